/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.common.RLog, the SDK's log helper.
 */
package io.rong.common;

import android.util.Log;

public class RLog {

    public static int d(String tag, String msg) {
        return Log.d(tag, msg);
    }
}
