/*
 * Lazily reads the install channel from the app's manifest meta-data and caches it in a singleton,
 * falling back to a fixed default name.
 */
package com.ixvorix.lawyer.utils;

import android.content.pm.PackageManager;

import com.ixvorix.lawyer.App;

/**
 * <p>
 * 描述：渠道获取工具类
 */
public class GetChannelUtil {

    private final String DEFAULT_CHANNEL = "ixvorix_app";
    private String umengChannel;

    private static class GetChannelSingletonInner {

        /**
         * The holder class defers creation until the first getInstance call, and class
         * initialization makes it happen once.
         */
        private static GetChannelUtil instance = new GetChannelUtil();
    }

    public static GetChannelUtil getInstance() {
        return GetChannelSingletonInner.instance;
    }

    // 获取渠道
    public String getChannelFromMetaData() {
        if (umengChannel == null) {
            if (App.getInstance() == null) {
                // Returning without caching lets a later call retry once App exists; a missing
                // entry or failed lookup also leaves the cache null and is retried next call.
                return DEFAULT_CHANNEL;
            }
            try {
                umengChannel = App.getInstance().getApplicationContext().getPackageManager().getApplicationInfo(App.getInstance().getApplicationContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return umengChannel == null ? DEFAULT_CHANNEL : umengChannel;
    }
}
