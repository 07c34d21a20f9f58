/*
 * Reports and clears Glide's caches through a singleton created when the holder class is first
 * loaded by getInstance. Size comes from a recursive walk of Glide's default disk cache folder
 * under the app cache directory and is formatted in 1024-based units. The clear methods return
 * false and do nothing when called on the wrong thread.
 */
package com.ixvorix.lawyer.utils;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.ixvorix.lawyer.App;

import java.io.File;
import java.util.Locale;

/**
 * Glide图片缓存：缓存大小、清除内存缓存和磁盘缓存
 */
public class GlideCatchUtil {

    private static class GlideCatchSingletonInner {
        private static GlideCatchUtil instance = new GlideCatchUtil();
    }

    public static GlideCatchUtil getInstance() {
        return GlideCatchSingletonInner.instance;
    }

    /**
     * 磁盘缓存大小，如 1.25MB（耗时，在子线程调用）
     */
    public String getCacheSize() {
        return formatSize(getFolderSize(getCacheDir()));
    }

    /**
     * 清除内存缓存（主线程调用）
     */
    public boolean clearCacheMemory() {
        // Glide's clearMemory must run on the main thread, so any other thread gets false and
        // nothing is cleared.
        if (Looper.myLooper() != Looper.getMainLooper()) return false;
        Glide.get(App.getInstance()).clearMemory();
        return true;
    }

    /**
     * 清除磁盘缓存（子线程调用）
     */
    public boolean clearCacheDiskSelf() {
        if (Looper.myLooper() == Looper.getMainLooper()) return false;
        Glide.get(App.getInstance()).clearDiskCache();
        return true;
    }

    private File getCacheDir() {
        return new File(App.getInstance().getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }

    private long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += getFolderSize(f);
        }
        return size;
    }

    private String formatSize(long size) {
        double kb = size / 1024d;
        // Example: 1,310,720 bytes is 1280 KB, then 1.25 MB, giving 1.25MB. Under 1024 bytes, the
        // raw count is shown with a B suffix.
        if (kb < 1) return size + "B";
        double mb = kb / 1024d;
        if (mb < 1) return String.format(Locale.CHINA, "%.2fKB", kb);
        double gb = mb / 1024d;
        if (gb < 1) return String.format(Locale.CHINA, "%.2fMB", mb);
        return String.format(Locale.CHINA, "%.2fGB", gb);
    }
}
