/*
 * Reports whether the device runs API level 19 (KitKat) or higher.
 */
package com.melrovel.library.utils;

import android.os.Build;

/**
 * 应用/系统版本相关工具
 */
public class AppUtils {

    /**
     * 系统版本是否 >= 4.4（可沉浸式状态栏）
     */
    public static boolean isVersionCodeGreaterThanOrEqualToKITKAT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
