/*
 * Runs the user settings screen, opening other screens for most rows and handling update checks,
 * sharing, cache clearing, logout and account cancellation itself. A version check stores the
 * download URL and version name from the server. The update dialog's sure button then reaches
 * onSure, which checks the install-unknown-apps permission and either starts DownloadService or
 * shows the permission dialog, whose sure button opens system settings. The settings screen's
 * result comes back through onActivityResult, which checks the permission again. Cache size is
 * read and cleared on worker threads, and the results come back through mHandler. onDestroy
 * removes pending messages and sets mHandler to null so late results are dropped.
 */
package com.ixvorix.lawyer.ui.fragment.user.me.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.ActionSheetDialog;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.LogoutHelp;
import com.ixvorix.lawyer.common.help.ShareHelp;
import com.ixvorix.lawyer.entity.common.UpdateVersionJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.LoginApiIO;
import com.ixvorix.lawyer.io.service.DownloadService;
import com.ixvorix.lawyer.ui.activity.common.FeedbackActivity;
import com.ixvorix.lawyer.ui.activity.common.ReplaceFragmentActivity;
import com.ixvorix.lawyer.ui.activity.common.WebActivity;
import com.ixvorix.lawyer.ui.widget.dialog.ShareDialog;
import com.ixvorix.lawyer.utils.FileUtils;
import com.ixvorix.lawyer.utils.GlideCatchUtil;
import com.ixvorix.lawyer.utils.ToastUtils;
import com.ixvorix.lawyer.utils.VersionUtils;

public class USystemSettingFragment extends BaseFragment implements ShareDialog.OnShareClickListener, OnSureCancelListener {
    /**
     * onSure compares its viewId against these. The values match the setType numbers used for the
     * update dialog (1) and the install-permission dialog (2).
     */
    private final int TYPE_DIALOG_UPLOAD = 1,
            TYPE_DIALOG_INSTALL = 2;
    /**
     * Request code for the unknown-app-sources settings screen, checked again in onActivityResult.
     */
    private final static int REQ_INSTALL_PERMISSION = 1;
    private TextTextArrowLayout ttal_u_setting_msg_push,
            ttal_u_setting_version,
            ttal_u_setting_share,
            ttal_u_setting_about_us,
            ttal_u_setting_agreement,
            ttal_u_setting_privacy_policy,
            ttal_u_setting_feedback,
            ttal_u_setting_evaluate_us,
            ttal_u_setting_clear_cache,
            ttal_u_setting_cancel_account;
    private Button btn_u_setting_logout;

    /**
     * Both are set only by a successful update check and are read later by
     * startDownloadApkService, so the download needs a prior check that found an update.
     */
    private String mDownloadUrl, mVersionName;
    private ShareHelp mShareHelp;

    /**
     * Message codes for mHandler. Clearing the cache triggers a fresh size read, so the label
     * always shows the size after clearing.
     */
    private final int MSG_WHAT_CLEAR_CACHE_CODE = 1,
            MSG_WHAT_LOAD_CACHE_CODE = 2;
    /**
     * Receives results from the worker threads on the thread this Handler was created on, so views
     * are only touched there. onDestroy sets it to null, which the threads check before sending.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_CLEAR_CACHE_CODE:
                    dismissDialog();
                    // Reloads the size after disk clearing so the cache row shows the new value.
                    getGlideCache();
                    break;
                case MSG_WHAT_LOAD_CACHE_CODE:
                    // msg.obj is the size value produced by getCacheSize in getGlideCache.
                    ttal_u_setting_clear_cache.setArrowText((String) msg.obj);
                    break;
            }
        }
    };

    public static USystemSettingFragment newInstance() {
        return new USystemSettingFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_u_system_setting;
    }

    @Override
    protected void onInitView(View view) {
        ttal_u_setting_msg_push = view.findViewById(R.id.ttal_u_setting_msg_push);
        ttal_u_setting_version = view.findViewById(R.id.ttal_u_setting_version);
        ttal_u_setting_share = view.findViewById(R.id.ttal_u_setting_share);
        ttal_u_setting_about_us = view.findViewById(R.id.ttal_u_setting_about_us);
        ttal_u_setting_agreement = view.findViewById(R.id.ttal_u_setting_agreement);
        ttal_u_setting_privacy_policy = view.findViewById(R.id.ttal_u_setting_privacy_policy);
        ttal_u_setting_feedback = view.findViewById(R.id.ttal_u_setting_feedback);
        ttal_u_setting_evaluate_us = view.findViewById(R.id.ttal_u_setting_evaluate_us);
        ttal_u_setting_clear_cache = view.findViewById(R.id.ttal_u_setting_clear_cache);
        ttal_u_setting_cancel_account = view.findViewById(R.id.ttal_u_setting_cancel_account);
        btn_u_setting_logout = view.findViewById(R.id.btn_u_setting_logout);
    }

    @Override
    protected void onInitData() {
        // Runs on a worker thread, so the cache row fills in later through mHandler rather than
        // during setup.
        getGlideCache();
        ttal_u_setting_version.setArrowText("当前版本V" + VersionUtils.getVersionName())
        ;
    }

    @Override
    protected void onInitListener() {
        ttal_u_setting_msg_push.setOnClickListener(this);
        ttal_u_setting_version.setOnClickListener(this);
        ttal_u_setting_share.setOnClickListener(this);
        ttal_u_setting_about_us.setOnClickListener(this);
        ttal_u_setting_agreement.setOnClickListener(this);
        ttal_u_setting_privacy_policy.setOnClickListener(this);
        ttal_u_setting_feedback.setOnClickListener(this);
        ttal_u_setting_evaluate_us.setOnClickListener(this);
        ttal_u_setting_clear_cache.setOnClickListener(this);
        ttal_u_setting_cancel_account.setOnClickListener(this);
        btn_u_setting_logout.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        // Each row has its own case. A click with an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.ttal_u_setting_msg_push:
                // The receiving activity chooses its content from keyType. The same number 8 is
                // also sent to WebActivity below, but each receiver reads it on its own terms.
                startActivity(new Intent(mContext, ReplaceFragmentActivity.class).putExtra("keyType", 8));
                break;
            case R.id.ttal_u_setting_version:
                doCheckUpdate();
                break;
            case R.id.ttal_u_setting_share:
                ShareDialog.newInstance().show(getChildFragmentManager(), "share_dialog");
                break;
            case R.id.ttal_u_setting_about_us:
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("keyType", 2);
                startActivity(intent);
                break;
            case R.id.ttal_u_setting_agreement:
                Intent intent_agree = new Intent(mContext, WebActivity.class);
                intent_agree.putExtra("keyType", 1);
                startActivity(intent_agree);
                break;
            case R.id.ttal_u_setting_privacy_policy:
                Intent intent_policy = new Intent(mContext, WebActivity.class);
                intent_policy.putExtra("keyType", 8);
                startActivity(intent_policy);
                break;
            case R.id.ttal_u_setting_feedback:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.ttal_u_setting_clear_cache:
                clearCacheDialog();
                break;
            case R.id.ttal_u_setting_cancel_account:
                showCancelAccountSure();
                break;
            case R.id.btn_u_setting_logout:
                doLogout();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ share / QZone share results
        if (requestCode == 10103 || requestCode == 10104) {
            if (mShareHelp != null) {
                mShareHelp.qqResult(requestCode, resultCode, data);
            }
        } else {
            // Because of the OR, the install request code enters even when the settings screen
            // returns RESULT_CANCELED. Example: the user comes back with resultCode 0 and
            // requestCode 1, the permission is checked again, and the download starts if it is now
            // granted; otherwise the permission dialog is shown again.
            if (resultCode == Activity.RESULT_OK || requestCode == REQ_INSTALL_PERMISSION) {
                if (requestCode == REQ_INSTALL_PERMISSION) {
                    if (checkInstallApkPermission()) {
                        startDownloadApkService();
                    }
                }
            }
        }
    }

    @Override
    public void onShareClick(int type) {
        // The share helper is created on the first share and reused, so onActivityResult can only
        // forward results to it after a share has been started.
        if (mShareHelp == null) {
            mShareHelp = new ShareHelp(getActivity());
        }
        // Types 1 to 4 pick the target. Any other value is ignored.
        switch (type) {
            case 1:
                // 微信好友
                mShareHelp.wxShareUrl(true, getString(R.string.text_share_app_title), getString(R.string.text_share_app_summary), "https://www.share-host.example/spread/about", null);
                break;
            case 2:
                // 微信朋友圈
                mShareHelp.wxShareUrl(false, getString(R.string.text_share_app_title), getString(R.string.text_share_app_summary), "https://www.share-host.example/spread/about", null);
                break;
            case 3:
                // QQ好友
                mShareHelp.qqShare(getString(R.string.text_share_app_title), getString(R.string.text_share_app_summary), "https://www.share-host.example/spread/about", null);
                break;
            case 4:
                // QQ空间
                mShareHelp.qqZoneShare(getString(R.string.text_share_app_title), getString(R.string.text_share_app_summary), "https://www.share-host.example/spread/about", null);
                break;
        }
    }

    @Override
    public void onSure(int viewId, String data) {
        if (viewId == TYPE_DIALOG_UPLOAD) {
            // Reached from the update dialog. If the permission is missing, the permission dialog
            // is shown instead, and the download waits for the settings round trip.
            if (checkInstallApkPermission()) {
                startDownloadApkService();
            }
        } else if (viewId == TYPE_DIALOG_INSTALL) {
            // 8.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                toInStallPermissionSettingActivity();
            }
        }
    }

    @Override
    public void onCancel(int viewId, String data) {

    }

    private void startDownloadApkService() {
        // Also catches a null URL when no update check has succeeded, since mDownloadUrl is only
        // set in doCheckUpdate.
        if (!StringUtils.isHttp(mDownloadUrl)) {
            ToastUtils.showShort("非法下载地址");
            return;
        }
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("keyUrl", mDownloadUrl);
        intent.putExtra("keyName", mVersionName);
        // The service gets the URL and version name as extras, so the download runs outside this
        // fragment's lifecycle.
        mContext.startService(intent);
    }

    /**
     * Returns true only when installs are already allowed. Otherwise it shows the type 2 dialog
     * and returns false, and the caller must not start the download.
     */
    private boolean checkInstallApkPermission() {
        if (!FileUtils.checkInstallPakPermission(mContext)) {
            MaterialDialog.newInstance(new DialogParams().setType(2).setTitle(getString(R.string.text_open_install_permission))
                    .setContent(getString(R.string.text_install_unkonw_apk_permission)).setCancelText(getString(R.string.text_cancel)).setSureText(getString(R.string.text_sure)))
                    .show(getChildFragmentManager(), "permission_dialog");
            return false;
        } else {
            return true;
        }
    }

    private void toInStallPermissionSettingActivity() {
        // The package: URI opens the settings page for this app only.
        Uri packageUri = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(intent, REQ_INSTALL_PERMISSION);
    }

    private void doCheckUpdate() {
        // The loading dialog is dismissed in onComplete, so it closes whether the check succeeds
        // or fails.
        showLoadingDialog();
        CommonApiIO.getInstance().checkAppUpdate(new APIRequestCallback<UpdateVersionJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UpdateVersionJson updateVersionJson) {
                // An update is offered only when versionUp is exactly "1" and a download URL is
                // present. Any other value, or an empty URL, shows the up-to-date toast instead.
                if ("1".equals(updateVersionJson.getData().getVersionUp()) && !StringUtils.isEmpty(updateVersionJson.getData().getDownloadUrl())) {
                    mVersionName = updateVersionJson.getData().getVersion();
                    // 版本更新
                    mDownloadUrl = updateVersionJson.getData().getDownloadUrl();
                    MaterialDialog.newInstance(new DialogParams().setType(1)
                            .setContent(getString(R.string.text_update_app_tips)).setCancelText(getString(R.string.text_cruel_refuse)).setSureText(getString(R.string.text_upload_now)))
                            .show(getChildFragmentManager(), "tips_dialog");
                } else {
                    // 已经是最新版本
                    ToastUtils.showShort(R.string.text_version_is_new);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    private void clearGlideCache() {
        // Memory is cleared on the calling thread, and disk clearing runs on a new thread so file
        // deletion does not block the screen.
        GlideCatchUtil.getInstance().clearCacheMemory();
        new Thread(() -> {
            Message message = new Message();
            message.what = MSG_WHAT_CLEAR_CACHE_CODE;
            message.obj = GlideCatchUtil.getInstance().clearCacheDiskSelf();
            // The field is copied into a local once, so a null set by onDestroy between the check
            // and the send cannot cause a crash. After onDestroy the result is simply dropped.
            Handler handler = mHandler;
            if (handler != null) {
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The one sheet item starts clearing. Cancelling the sheet leaves the cache untouched.
     */
    private void clearCacheDialog() {
        new ActionSheetDialog(mContext)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("清除缓存", ActionSheetDialog.SheetItemColor.Black,
                        which -> clearGlideCache()).show();
    }

    /**
     * Account cancellation needs this extra confirmation from the action sheet before any request
     * is sent.
     */
    private void showCancelAccountSure() {
        new ActionSheetDialog(mContext)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.text_cancel_account), ActionSheetDialog.SheetItemColor.Black,
                        which -> doCancelAccount()).show();
    }

    private void doLogout() {
        new ActionSheetDialog(mContext)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.text_logout), ActionSheetDialog.SheetItemColor.Black,
                        which -> doLogoutRequest()).show();
    }

    private void getGlideCache() {
        new Thread(() -> {
            Message message = new Message();
            message.what = MSG_WHAT_LOAD_CACHE_CODE;
            // Computing the size can walk the disk cache, which is why it runs here and not on the
            // main thread.
            message.obj = GlideCatchUtil.getInstance().getCacheSize();
            Handler handler = mHandler;
            if (handler != null) {
                handler.sendMessage(message);
            }
        }).start();
    }

    private void doCancelAccount() {
        showLoadingDialog();
        LoginApiIO.getInstance().doCancelAccount(new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson baseJson) {
                ToastUtils.showShort(baseJson.getMsg());
                // Local logout happens only on success. On error the user stays signed in and sees
                // the server message.
                LogoutHelp.doLogout(true);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    private void doLogoutRequest() {
        showLoadingDialog();
        LoginApiIO.getInstance().doLogout(new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson baseJson) {
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
                // Local logout runs in onComplete rather than onSuccess, so the session ends
                // whenever the callback completes and not only when the server confirms.
                LogoutHelp.doLogout(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Frees the share helper's resources and sets it to null so a later share would create a
        // new one.
        if (mShareHelp != null) {
            mShareHelp.releaseResource();
            mShareHelp = null;
        }
        if (mHandler != null) {
            // Pending cache messages are removed and the field set to null before the parent call,
            // so worker threads that finish later see null and send nothing.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
}
