/*
 * Looks up the app's own PackageInfo on each call and returns its version name or code. If the
 * lookup fails, it falls back to an empty string or 0.
 */
package com.ixvorix.lawyer.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixvorix.lawyer.App;

/**
 * 应用版本信息
 */
public class VersionUtils {

    private static PackageInfo getPackageInfo() {
        try {
            return App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 版本名，如 1.0
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    // 版本号，版本更新检测时传给后台
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }
}
