/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imkit.RongContext, IMKit's application context.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {

    private static RongContext sContext;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        Context app = context.getApplicationContext();
        if (sContext == null || sContext.getBaseContext() != app) sContext = new RongContext(app);
    }

    public static RongContext getInstance() {
        return sContext;
    }
}
