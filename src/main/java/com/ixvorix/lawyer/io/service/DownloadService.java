/*
 * Downloads an APK in the background from a URL passed in the start intent, shows progress in a
 * single notification and hands the finished file to the installer. onStartCommand reads the URL
 * and name, builds the notification, then calls downloadFile, which checks storage and starts the
 * request. The download listener stores progress in totals and currents and posts DOWN_UPDATE,
 * DOWN_OK or DOWN_ERROR to handler, which updates the notification, calls installApk or stops the
 * service. The manager and builder are shared fields, so createNotification must run before any
 * message reaches the handler.
 */
package com.ixvorix.lawyer.io.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;

import com.melrovel.library.listener.api.OnDownloadListener;
import com.melrovel.library.utils.FilePathUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.io.api.MainApiIO;
import com.ixvorix.lawyer.utils.FileUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * @Description 下载服务，用于app的后台下载
 */

public class DownloadService extends Service {

    /**
     * Used as the channel id string on API 26 and above; the notification itself is posted with
     * the literal id 1 in every notify call here.
     */
    private int mChannelId = 1;

    /**
     * Shared by createNotification, the handler and installApk; each update edits builder,
     * rebuilds notification and reposts it under id 1, so the same entry is replaced rather than
     * added.
     */
    Notification notification;
    NotificationManager notificationManager;
    Notification.Builder builder;

    private String mDownloadUrl;
    private String mVersionName;
    private static final int DOWN_OK = 1;
    private static final int DOWN_ERROR = 2;
    private static final int DOWN_UPDATE = 3;
    /**
     * Last total and current counts reported by the download listener, read by the DOWN_UPDATE
     * case to compute the percentage.
     */
    private long totals;
    private long currents;
    private String apkName;

    /**
     * Next percentage threshold at which progress is posted; raised by down_step after each post,
     * so the notification is not rebuilt on every callback.
     */
    private int updateCount = 0;
    private int down_step = 2;//更新进度百分比的增量

    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so the service stops and asks not to be recreated.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        mDownloadUrl = intent.getStringExtra("keyUrl");
        mVersionName = intent.getStringExtra("keyName");

        // Without a name the package name is used, and it becomes the APK file name in
        // downloadFile.
        if (mVersionName == null) {
            mVersionName = getPackageName();
        }

        // Only an http URL starts work; anything else shows an error toast and stops the service.
        if (StringUtils.isHttp(mDownloadUrl)) {

            createNotification();//创建通知

            downloadFile();//下载文件

        } else {
            ToastUtils.showLong(getString(R.string.text_error_download_url));
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void createNotification() {

        // The manager must be set before getNotifivationBuilder, because on API 26 and above it is
        // used to create the channel.
        notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        builder = getNotifivationBuilder();//新建一个通知builder

        builder.setSmallIcon(R.mipmap.icon_app_logo)
                .setTicker("新消息")
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setProgress(100, 0, false)
                .setContentText("下载进度: 0%");

        notification = builder.build();

        notificationManager.notify(1, notification);//发送通知
    }


    /**
     * @Description 后台下载APK
     */
    private void downloadFile() {

        // Stops the service when judgeSDPermission fails; that method has already logged or shown
        // the reason.
        if (!judgeSDPermission()) {
            stopSelf();
            return;
        }

        ToastUtils.showLong(getString(R.string.text_downloading_in_notification));

        apkName = mVersionName + ".apk";

        MainApiIO.getInstance().postDownLoad(mDownloadUrl, FilePathUtils.getInstance().getRootApkFilePath(), apkName, new OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                //下载完成，通知调用安装
                Message message = new Message();
                message.what = DOWN_OK;
                handler.sendMessage(message);
            }

            @Override
            public void onDownloading(long total, long current) {

                // Throttles updates: with total 1000 and down_step 2, current 0 posts and sets the
                // threshold to 2; current 25 gives 100*25/1000 = 2, posts and raises it to 4. The
                // threshold rises one step per post, so a jump past several steps posts once and
                // later callbacks catch up.
                if (current == 0 || (100 * current) / total >= updateCount) {
                    //确定更新进度条
                    updateCount += down_step;
                    totals = total;
                    currents = current;
                    handler.sendEmptyMessage(DOWN_UPDATE);

                }

            }

            @Override
            public void onDownloadFailed(Exception e) {
                handler.sendEmptyMessage(DOWN_ERROR);
                LogUtils.e("e===" + e.toString());
            }
        });
    }

    /**
     * @return boolean
     * @Description 判断SD卡读取权限
     */
    private boolean judgeSDPermission() {

        if (!FileUtils.hasSdcard()) {
            LogUtils.e("没有插入SD卡");
            return false;
        }

        if (!FileUtils.checkExternalStorageCanWrite()) {
            ToastUtils.showLong("已禁用读写手机存储权限，请进入手机“设置-权限管理”页面手动授权");
            return false;
        }

        if (FileUtils.getSDFreeSize() < 60) {
            ToastUtils.showLong("手机剩余空间不足");
            return false;
        }

        // Creates the APK directory if it is missing; downloadFile saves into it and installApk
        // reads from the same path.
        if (!FileUtils.isExistDirOrMkdirs(FilePathUtils.getInstance().getRootApkFilePath())) {
            LogUtils.e("创建文件失败");
            return false;
        }

        return true;
    }

    /**
     * 处理下载进度、下载完成和下载失败的消息
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void handleMessage(Message msg) {

            // The Handler was created with the service, so these cases run on the main thread
            // rather than in the download callbacks.
            switch (msg.what) {
                case DOWN_UPDATE:

                    if (notificationManager != null) {
                        // Float arithmetic keeps the fraction from truncating to zero: currents
                        // 250 of totals 1000 gives 0.25 * 100 = 25.
                        int progress = (int) (currents * 1.f / totals * 100);
                        builder.setProgress(100, progress, false);
                        builder.setContentText("下载进度: " + progress + "%");
                        notification = builder.build();
                        notificationManager.notify(1, notification);//发送通知
                    }

                    break;

                case DOWN_OK:
                    installApk();
                    break;

                case DOWN_ERROR:
                    builder.setAutoCancel(true);
                    builder.setContentText("下载失败");
                    notification = builder.build();
                    notificationManager.notify(1, notification);//发送通知
                    stopSelf();
                    break;

                default:
                    break;
            }
        }
    };

    private void installApk() {

        // Rebuilt from the same directory and apkName that were passed to postDownLoad.
        File apkFile = new File(FilePathUtils.getInstance().getRootApkFilePath() + apkName);

        if (!apkFile.exists()) {
            LogUtils.e("文件" + apkName + "不存在");
            try {
                apkFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Marks completion at 100 percent and lets the user dismiss the entry before the service
        // stops and the install request is made.
        builder.setAutoCancel(true);
        builder.setContentText("下载完成");
        builder.setProgress(100, 100, false);
        notification = builder.build();
        notificationManager.notify(1, notification);//发送通知
        stopSelf();


        //通知系统下载文件打开
        FileUtils.InstallApk(this,apkFile);

    }

    /**
     * 获取NotifivationBuilder
     */
    private Notification.Builder getNotifivationBuilder() {

        // Reuses an existing builder, so repeated calls keep one builder and create the channel
        // only once.
        if (builder == null) {

            //如果运行在android 8.0即API26以上的设备
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = getTargetApiNotifivationBuilder();
            } else {
                builder = new Notification.Builder(this);
            }
        }

        // Only the first notify alerts the user; later progress updates change the entry silently.
        builder.setOnlyAlertOnce(true);//针对通知仅通知一次
        return builder;
    }


    /**
     * 获取运行在Android 8.0即API26以上的Notifivation.Builder
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder getTargetApiNotifivationBuilder() {
        //创建一个id=mChannelId
        NotificationChannel mchannel = new NotificationChannel(String.valueOf(mChannelId), "pugua", NotificationManager.IMPORTANCE_HIGH);
        // Creating the channel needs notificationManager, which createNotification sets before
        // calling here.
        notificationManager.createNotificationChannel(mchannel);

        builder = new Notification.Builder(this, String.valueOf(mChannelId));//根据id创建
        return builder;
    }
}
