/*
 * Builds absolute directory paths under primary external storage and under its public DCIM folder,
 * each ending in a separator. The singleton holds no state: every call recomputes the path from
 * Environment and creates no directories.
 */
package com.melrovel.library.utils;

import android.os.Environment;

import java.io.File;

/**
 * 应用文件存放路径（均以 / 结尾）
 */
public class FilePathUtils {

    private static final String ROOT_DIR_NAME = "lawyer";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FilePathUtils instance;

    public static FilePathUtils getInstance() {
        if (instance == null) {
            synchronized (FilePathUtils.class) {
                if (instance == null) {
                    instance = new FilePathUtils();
                }
            }
        }
        return instance;
    }

    // 应用根目录
    public String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_DIR_NAME + File.separator;
    }

    // 安装包下载目录
    public String getRootApkFilePath() {
        return getRootPath() + "apk" + File.separator;
    }

    // 保存图片到相册的目录
    public String getRootTakePhotoDCIMFilePath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + ROOT_DIR_NAME + File.separator;
    }
}
