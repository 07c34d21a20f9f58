/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imlib.MessageTag, the object name and
 * storage flags of a MessageContent type. ISPERSISTED: kept in the conversation;
 * ISCOUNTED: also counted as unread when received.
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 2;

    String value();

    int flag() default ISPERSISTED;
}
