/*
 * Sets up the app-wide cache folder through StorageUtils, rooted either at FilePathUtils' root
 * path or at a directory the caller gives, and the one-argument form also initialises the image
 * picker.
 */
package com.ixvorix.lawyer.common.help;

import android.content.Context;

import com.melrovel.library.pickerimage.PickImageApplication;
import com.melrovel.library.utils.FilePathUtils;
import com.melrovel.library.utils.storage.StorageUtils;
import com.ixvorix.lawyer.App;

/**
 * 设置全局参数
 */
public class AppConfig {
    /**
     * 初始化全局缓存文件
     */
    public static void init(Context context) {
        //初始化全局缓存文件夹
        StorageUtils.init(context, getAppCacheDir(context));
        // Uses the App singleton's application context, not the passed context, so App must
        // already be created before this runs.
        PickImageApplication.init(App.getInstance().getApplicationContext());
    }

    public static void init(Context context, String appCacheDir) {
        //初始化全局缓存文件夹
        StorageUtils.init(context, appCacheDir);
    }

    public static String getAppCacheDir(Context context) {
        return FilePathUtils.getInstance().getRootPath();
    }
}
