/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imkit.model.ProviderTag, binds a message
 * provider to its MessageContent type and says how its bubble is laid out.
 */
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    boolean showReadState() default false;

    boolean showPortrait() default true;

    boolean showSummaryWithName() default true;

    boolean centerInHorizontal() default false;
}
