/*
 * Creates the given cache directory with any missing parents, and logs rather than throws when
 * that fails.
 */
package com.melrovel.library.utils.storage;

import android.content.Context;

import com.melrovel.library.utils.LogUtils;

import java.io.File;

/**
 * 全局缓存目录
 */
public class StorageUtils {

    /**
     * 初始化缓存目录，不存在则创建
     */
    public static void init(Context context, String cacheDir) {
        File dir = new File(cacheDir);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.e("创建缓存目录失败: " + cacheDir);
        }
    }
}
