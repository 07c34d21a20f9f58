/*
 * Welcome screen that waits three seconds after creation and then routes the user. In the meantime
 * it asks the server whether a newer build exists. The delayed handler message is the single
 * decision point: it shows the agreement dialog if the terms are not yet accepted, otherwise the
 * update prompt if checkVersion has filled both update fields, otherwise the guide, home or login
 * screen. The dialog callbacks (onSure, onCancel, onAgree, onRefuse) continue from there, and
 * accepting an update may detour through the system install-permission settings before the
 * download service starts.
 */
package com.ixvorix.lawyer.ui.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.ixvorix.lawyer.App;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.common.UpdateVersionJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.service.DownloadService;
import com.ixvorix.lawyer.ui.activity.lawyer.MainLawyerActivity;
import com.ixvorix.lawyer.ui.activity.login.LoginActivity;
import com.ixvorix.lawyer.ui.activity.user.MainUserActivity;
import com.ixvorix.lawyer.ui.widget.dialog.AgreementDialog;
import com.ixvorix.lawyer.utils.FileUtils;
import com.ixvorix.lawyer.utils.SharedPreUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 描述: Welcome 首页
 */
public class WelcomeActivity extends AppCompatActivity implements
        OnSureCancelListener,
        AgreementDialog.OnAgreeAgreementListener {

    /**
     * Request code for the unknown-sources settings screen, matched in onActivityResult.
     */
    private final int REQ_INSTALL_PERMISSION = 1;   // 安装应用权限
    /**
     * Dialog type values let onSure and onCancel tell the update prompt (1) from the
     * install-permission prompt (2).
     */
    private final int TYPE_DIALOG_UPLOAD = 1;       // 更新对话框
    private final int TYPE_DIALOG_INSTALL = 2;      // 安装对话框

    private final int MSG_WHAT_NEXT = 1;    // 跳转页面
    private final int DELAY_MILLIS = 3 * 1000;

    private Context mContext;
    private ImageView iv_welcome_ad;

    private String mVersionName, mDownloadUrl;
    /**
     * Created without a Looper argument during construction, so it posts to the main thread.
     * Because it reads mDownloadUrl only when the message fires, an update reply that arrives
     * after the three-second delay is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_NEXT) {
                // 是否同意用户协议
                if (!SharedPreUtils.getInstance().isAgreeAgreement()) {
                    // 显示用户协议对话框
                    AgreementDialog.newInstance().show(getSupportFragmentManager(), "tips_dialog");
                    // Routing stops here; onAgree or onRefuse decides what happens next, so an
                    // accepted agreement goes straight to showMainActivity without the update
                    // prompt.
                    return;
                }

                // 存在更新时
                if (!StringUtils.isEmpty(mDownloadUrl) && !StringUtils.isEmpty(mVersionName)) {
                    showUpdateDialog();
                } else {
                    showMainActivity();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // 从保存的状态恢复时，替换为空的 Intent
        if (savedInstanceState != null) {
            Intent intent = new Intent();
            this.setIntent(intent);
        }

        mContext = this;
        // Starts the version request and arms the delayed routing message.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 是否同意用户协议
        if (!SharedPreUtils.getInstance().isAgreeAgreement()) {
            return;
        }

        MobclickAgent.onPageStart("welcome");
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 是否同意用户协议
        if (!SharedPreUtils.getInstance().isAgreeAgreement()) {
            return;
        }

        MobclickAgent.onPageEnd("welcome");
        MobclickAgent.onPause(mContext);
    }

    /**
     * The version request and the timer run in parallel; nothing waits for the network reply.
     */
    private void initData() {
        checkVersion();

        mHandler.sendEmptyMessageDelayed(MSG_WHAT_NEXT, DELAY_MILLIS);
    }

    private void showMainActivity() {
        Intent intent = new Intent();
        // 如果已经显示过了，就直接跳转进主页
        if (!SharedPreUtils.getInstance().isAppGuided()) {
            intent.setClass(this, GuideActivity.class);
        } else {
            // 本地是否存在
            if (!StringUtils.isEmpty(UserInfoSingleton.getInstance().getGlobalUserToken())
                    && !StringUtils.isEmpty(UserInfoSingleton.getInstance().getGlobalUserRole())) {
                // 角色为律师时进入律师端
                if ("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole())) {
                    intent.setClass(this, MainLawyerActivity.class);

                } else {
                    intent.setClass(this, MainUserActivity.class);
                }
            } else {
                intent.setClass(this, LoginActivity.class);
            }
        }

        startActivity(intent);
        // Finishing removes the welcome screen from the back stack.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The inner check makes the request code the only deciding factor: returning from the
        // settings screen re-checks the permission whatever the result code is.
        if (resultCode == Activity.RESULT_OK || requestCode == REQ_INSTALL_PERMISSION) {
            if (requestCode == REQ_INSTALL_PERMISSION) {
                // If the permission is still missing, the permission dialog is shown again instead
                // of downloading.
                if (this.checkInstallApkPermission()) {
                    startDownloadApkService();
                }
            }
        }
    }

    @Override
    public void onSure(int dialogType, String tag) {
        // 版本更新提示
        if (dialogType == TYPE_DIALOG_UPLOAD) {
            if (this.checkInstallApkPermission()) {
                startDownloadApkService();
            }
            return;
        }

        // 安装应用权限提示
        if (dialogType == TYPE_DIALOG_INSTALL) {
            // Below Android O this branch does nothing and the user stays on the dialog's outcome.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.toInStallPermissionSettingActivity();
            }
        }
    }

    @Override
    public void onCancel(int dialogType, String tag) {
        // Cancelling either the update prompt or the permission prompt continues into the app
        // without updating.
        this.showMainActivity();
    }

    // ------------------------- 重写 Agreement 接口 -------------------------

    @Override
    public void onRefuse() {
        // Refusing the agreement closes the welcome screen without opening any other screen.
        finish();
    }

    @Override
    public void onAgree() {
        SharedPreUtils.getInstance().saveAgreeAgreement(true);
        // Third-party SDKs are started only after consent has been saved.
        App.initAllSDK();

        this.showMainActivity();
    }

    // ------------------------- 检测版本 -------------------------

    /**
     * 获取版本信息
     */
    private void checkVersion() {
        CommonApiIO.getInstance().checkAppUpdate(new APIRequestCallback<UpdateVersionJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UpdateVersionJson updateVersionJson) {
                // Both fields are set only when versionUp is "1" and a download URL is present.
                // Otherwise they stay null and the handler goes straight to showMainActivity.
                // Errors are ignored with the same result.
                if ("1".equals(updateVersionJson.getData().getVersionUp())
                        && !StringUtils.isEmpty(updateVersionJson.getData().getDownloadUrl())) {
                    mVersionName = updateVersionJson.getData().getVersion();
                    mDownloadUrl = updateVersionJson.getData().getDownloadUrl();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorValue) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 启动下载服务
     */
    private void startDownloadApkService() {
        // A URL that fails the http check falls back to normal navigation with a toast.
        if (!StringUtils.isHttp(mDownloadUrl)) {
            ToastUtils.showShort("非法下载地址");
            this.showMainActivity();
            return;
        }

        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("keyUrl", mDownloadUrl);
        intent.putExtra("keyName", mVersionName);
        // The activity is not finished after the service starts, so the welcome screen stays open
        // while the download runs.
        startService(intent);
    }

    /**
     * 检测是否允许安装未知来源应用所需要的权限
     *
     * @return : 是否给予
     */
    private boolean checkInstallApkPermission() {
        // When the permission is missing, this shows the TYPE_DIALOG_INSTALL prompt and returns
        // false; the download then resumes from onActivityResult.
        if (!FileUtils.checkInstallPakPermission(mContext)) {
            MaterialDialog.newInstance(new DialogParams()
                    .setType(TYPE_DIALOG_INSTALL)
                    .setTitle(getString(R.string.text_open_install_permission))
                    .setContent(getString(R.string.text_install_unkonw_apk_permission))
                    .setCancelText(getString(R.string.text_cancel))
                    .setSureText(getString(R.string.text_sure)))
                    .show(getSupportFragmentManager(), "permission_dialog");

            return false;
        }

        return true;
    }

    // ------------------------- 弹出对话框 -------------------------

    /**
     * 用于弹出版本更新提示
     */
    private void showUpdateDialog() {
        // The sure button leads to onSure with type 1, and the cancel button leads to onCancel.
        MaterialDialog.newInstance(new DialogParams()
                .setType(TYPE_DIALOG_UPLOAD)
                .setContent(getString(R.string.text_update_app_tips))
                .setCancelText(getString(R.string.text_cruel_refuse))
                .setSureText(getString(R.string.text_upload_now)))
                .show(getSupportFragmentManager(), "tips_dialog");
    }

    /**
     * 跳转到设置-允许安装未知来源-页面
     */
    private void toInStallPermissionSettingActivity() {
        // The package URI points the system unknown-sources screen directly at this app's entry.
        Uri uri = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
        startActivityForResult(intent, REQ_INSTALL_PERMISSION);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Dropping pending messages keeps handleMessage from showing dialogs or starting
            // activities on a destroyed screen.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        mVersionName = null;
        mDownloadUrl = null;

        super.onDestroy();
    }
}
