/*
 * Keeps the application Context for the image picker; getContext returns null until init has been
 * called.
 */
package com.melrovel.library.pickerimage;

import android.content.Context;

/**
 * 图片选择模块的全局 Context，在 Application 中初始化
 */
public class PickImageApplication {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
