/*
 * Application class that holds off third-party SDK setup until the stored agreement flag is set.
 * onCreate records the singleton and pre-initialises the analytics SDK only in the main process,
 * then calls initAllSDK. initAllSDK can be called again later and returns early unless the
 * instance exists, the agreement has been accepted and the caller runs in the main process.
 * getCurProcessName tells processes apart by matching the current pid against the running
 * processes.
 */
package com.ixvorix.lawyer;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.ServiceSettings;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.ixvorix.lawyer.common.help.AppConfig;
import com.ixvorix.lawyer.im.IMAppContext;
import com.ixvorix.lawyer.utils.SharedPreUtils;

import io.rong.imkit.RongIM;

/**
 * 各SDK在用户同意隐私政策后才初始化，见 {@link #initAllSDK()}
 */
public class App extends MultiDexApplication {

    /**
     * Set only in the main process, so it stays null in other processes and makes initAllSDK
     * return there.
     */
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // If getCurProcessName gives null, equals is false and the process is treated as not the
        // main one.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            instance = this;

            UMConfigure.preInit(this, null, null);
        }
        initAllSDK();
    }

    /**
     * 初始化信息收集SDK
     * Bugly(腾讯),Umeng(友盟),JPush(极光),RongCloud(融云)等
     */
    public static void initAllSDK() {
        if (App.getInstance() == null) {
            return;
        }
        // onCreate calls this on every launch, so before agreement it returns here, and
        // initialisation waits for a later call made after the user agrees.
        if (!SharedPreUtils.getInstance().isAgreeAgreement()) {
            return;
        }
        // 主进程才需要执行，避免其他进程重复初始化
        if (!App.getInstance().getApplicationInfo().packageName.equals(getCurProcessName(App.getInstance().getApplicationContext()))) {
            return;
        }

        AppConfig.init(App.getInstance().getApplicationContext());

        RongIM.init(App.getInstance());

        IMAppContext.init(App.getInstance());

        JPushInterface.setDebugMode(false);
        JPushInterface.init(App.getInstance());

        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.init(App.getInstance(), UMConfigure.DEVICE_TYPE_PHONE, null);

        CrashReport.initCrashReport(App.getInstance().getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // The map location and search services are told that the privacy notice was shown and
        // accepted, in line with the agreement checked above.
        AMapLocationClient.updatePrivacyShow(App.getInstance(), true, true);
        AMapLocationClient.updatePrivacyAgree(App.getInstance(), true);
        ServiceSettings.updatePrivacyShow(App.getInstance(), true, true);
        ServiceSettings.updatePrivacyAgree(App.getInstance(), true);

    }

    public static App getInstance() {
        return instance;
    }

    /**
     * 获取进程名
     *
     * @param context
     * @return 进程名
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // Null when no running process has this pid.
        return null;
    }

}
