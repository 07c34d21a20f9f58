/*
 * Drives a settings screen: it binds a fixed set of rows and a logout button, sends each tap in
 * widgetClick to another screen, a dialog or a network call, and writes the results back into the
 * rows. On start it disables avatar and nickname editing, loads the user profile, and re-enables
 * both only for a level "2" account. It also measures the Glide cache size on a worker thread,
 * which posts the result back through mHandler. Avatar picking, nickname editing and the
 * install-permission settings screen return through onActivityResult, while dialog confirmations
 * arrive in onSure and share choices in onShareClick. isNeedSetResult records whether the avatar
 * or nickname changed, and onDestroy releases the share helper and drops the handler.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.me.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.pickerimage.PickImageHelper;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.ActionSheetDialog;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.LogoutHelp;
import com.ixvorix.lawyer.common.help.ShareHelp;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.common.UpdateVersionJson;
import com.ixvorix.lawyer.entity.user.info.UserJson;
import com.ixvorix.lawyer.im.model.CurrentUser;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.LoginApiIO;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.io.service.DownloadService;
import com.ixvorix.lawyer.ui.activity.common.FeedbackActivity;
import com.ixvorix.lawyer.ui.activity.common.ReplaceFragmentActivity;
import com.ixvorix.lawyer.ui.activity.common.WebActivity;
import com.ixvorix.lawyer.ui.activity.user.data.BindAlipayActivity;
import com.ixvorix.lawyer.ui.activity.user.data.BindMobileActivity;
import com.ixvorix.lawyer.ui.widget.dialog.ShareDialog;
import com.ixvorix.lawyer.utils.FileUtils;
import com.ixvorix.lawyer.utils.GlideCatchUtil;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.StringUtilsEx;
import com.ixvorix.lawyer.utils.ToastUtils;
import com.ixvorix.lawyer.utils.VersionUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;

public class LSystemSettingFragment extends BaseFragment implements ShareDialog.OnShareClickListener, OnSureCancelListener {
    /**
     * Request codes matched in onActivityResult. The avatar code is also handed to
     * PickImageHelper, so the cropped image comes back under it.
     */
    private final int REQ_MODIFY_AVATAR_CODE = 1;
    private final int REQ_MODIFY_NICKNAME_CODE = 2;
    private final int REQ_MODIFY_MOBILE_CODE = 3;
    private final int REQ_INSTALL_PERMISSION = 4;

    /**
     * Dialog types given to MaterialDialog through DialogParams.setType and compared in onSure. 1
     * is the update offer built in doCheckUpdate, and 2 is the install-permission prompt built in
     * checkInstallApkPermission.
     */
    private final int TYPE_DIALOG_UPLOAD = 1;
    private final int TYPE_DIALOG_INSTALL = 2;

    private FrameLayout ff_l_setting_photo;
    private CircleImageView iv_l_setting_avatar;
    private TextTextArrowLayout ttal_l_setting_nickanme;
    private TextTextArrowLayout ttal_l_setting_mobile;
    private TextTextArrowLayout ttal_l_setting_alipay;
    private TextTextArrowLayout ttal_l_setting_modify_pwd;
    private TextTextArrowLayout ttal_l_setting_msg_push;
    private TextTextArrowLayout ttal_l_setting_knows;
    private TextTextArrowLayout ttal_l_setting_feedback;
    private TextTextArrowLayout ttal_l_setting_version;
    private TextTextArrowLayout ttal_l_setting_share;
    private TextTextArrowLayout ttal_l_setting_clear_cache;
    private TextTextArrowLayout ttal_l_setting_about_us;
    private TextTextArrowLayout ttal_l_setting_privacy;
    private TextTextArrowLayout ttal_l_setting_cancel_account;
    private Button btn_l_setting_logout;

    private ShareHelp mShareHelp;
    /**
     * Set to true after a successful avatar upload or when the nickname screen returns result code
     * 1. It is never reset here and is exposed through isNeedSetResult().
     */
    private boolean isNeedSetResult;

    /**
     * Built on the first avatar tap and reused for every later pick.
     */
    private PickImageHelper.PickImageOption pickImgOption;

    /**
     * Filled by doCheckUpdate only when an update is offered. startDownloadApkService reads them
     * later, after the user confirms and install permission is held.
     */
    private String mDownloadUrl;
    private String mVersionName;

    /**
     * What codes for mHandler. Both cache workers send their result here, so the rows are updated
     * on the handler's thread rather than on the worker.
     */
    private final int MSG_WHAT_CLEAR_CACHE_CODE = 1;
    private final int MSG_WHAT_LOAD_CACHE_CODE = 2;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the fragment. onDestroy sets it to null, and the worker threads check for that
     * before sending.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_LOAD_CACHE_CODE:
                    // msg.obj is the size string from GlideCatchUtil.getCacheSize, shown as the
                    // row's right-hand text.
                    ttal_l_setting_clear_cache.setArrowText((String) msg.obj);
                    break;
                case MSG_WHAT_CLEAR_CACHE_CODE:
                    // After disk clearing finishes, the size is measured again so the row shows
                    // the value after clearing. The msg.obj from clearCacheDiskSelf is not read
                    // here.
                    dismissDialog();
                    getGlideCache();
                    break;
            }
        }
    };

    @Override
    protected int getResID() {
        return R.layout.fragment_l_system_setting;
    }

    public static LSystemSettingFragment newInstance() {
        return new LSystemSettingFragment();
    }

    @Override
    protected void onInitView(View view) {
        ff_l_setting_photo = view.findViewById(R.id.ff_l_setting_photo);
        iv_l_setting_avatar = view.findViewById(R.id.iv_l_setting_avatar);

        ttal_l_setting_nickanme = view.findViewById(R.id.ttal_l_setting_nickanme);
        ttal_l_setting_mobile = view.findViewById(R.id.ttal_l_setting_mobile);
        ttal_l_setting_alipay = view.findViewById(R.id.ttal_l_setting_alipay);
        ttal_l_setting_modify_pwd = view.findViewById(R.id.ttal_l_setting_modify_pwd);

        ttal_l_setting_msg_push = view.findViewById(R.id.ttal_l_setting_msg_push);

        ttal_l_setting_knows = view.findViewById(R.id.ttal_l_setting_knows);
        ttal_l_setting_feedback = view.findViewById(R.id.ttal_l_setting_feedback);
        ttal_l_setting_version = view.findViewById(R.id.ttal_l_setting_version);
        ttal_l_setting_share = view.findViewById(R.id.ttal_l_setting_share);
        ttal_l_setting_clear_cache = view.findViewById(R.id.ttal_l_setting_clear_cache);
        ttal_l_setting_about_us = view.findViewById(R.id.ttal_l_setting_about_us);
        ttal_l_setting_privacy = view.findViewById(R.id.ttal_l_setting_privacy);
        ttal_l_setting_cancel_account = view.findViewById(R.id.ttal_l_setting_cancel_account);
        btn_l_setting_logout = view.findViewById(R.id.btn_l_setting_logout);
    }

    @Override
    protected void onInitData() {
        // Editing stays off until setUserData sees a level "2" account, so a disabled row ignores
        // taps while the profile is still loading.
        ff_l_setting_photo.setEnabled(false);
        ttal_l_setting_nickanme.setEnabled(false);
        // Prefixes the installed version name with the label "当前版本V".
        ttal_l_setting_version.setArrowText("当前版本V" + VersionUtils.getVersionName());

        // Both calls start asynchronous work, so the cache row and the profile fill in
        // independently as each finishes.
        getGlideCache();
        getUserInfo();
    }

    @Override
    protected void onInitListener() {
        // Every row registers the fragment itself as its click listener, and each tap is then
        // handled by view id in widgetClick.
        ff_l_setting_photo.setOnClickListener(this);

        ttal_l_setting_nickanme.setOnClickListener(this);
        ttal_l_setting_mobile.setOnClickListener(this);
        ttal_l_setting_alipay.setOnClickListener(this);
        ttal_l_setting_modify_pwd.setOnClickListener(this);

        ttal_l_setting_msg_push.setOnClickListener(this);

        ttal_l_setting_knows.setOnClickListener(this);
        ttal_l_setting_feedback.setOnClickListener(this);
        ttal_l_setting_version.setOnClickListener(this);
        ttal_l_setting_share.setOnClickListener(this);
        ttal_l_setting_clear_cache.setOnClickListener(this);
        ttal_l_setting_about_us.setOnClickListener(this);
        ttal_l_setting_privacy.setOnClickListener(this);
        ttal_l_setting_cancel_account.setOnClickListener(this);
        btn_l_setting_logout.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        // Rows that open another screen pass a keyType extra to ReplaceFragmentActivity or
        // WebActivity. Only the nickname screen is started for a result; the other screens'
        // outcomes are not read here.
        switch (v.getId()) {
            case R.id.ff_l_setting_photo:
                initPickerImage();
                break;
            case R.id.ttal_l_setting_nickanme:
                Intent nickIntent = new Intent(mContext, ReplaceFragmentActivity.class);
                nickIntent.putExtra("keyType", 1);
                // The current nickname text is sent under keyName, and the edited value comes back
                // under the same key with result code 1.
                nickIntent.putExtra("keyName", ttal_l_setting_nickanme.getArrowText());

                startActivityForResult(nickIntent, REQ_MODIFY_NICKNAME_CODE);
                break;
            case R.id.ttal_l_setting_mobile:
                startActivity(new Intent(mContext, BindMobileActivity.class));
                break;
            case R.id.ttal_l_setting_alipay:
                startActivity(new Intent(mContext, BindAlipayActivity.class));
                break;
            case R.id.ttal_l_setting_modify_pwd:
                Intent modifyIntent = new Intent(mContext, ReplaceFragmentActivity.class);
                modifyIntent.putExtra("keyType", 2);
                startActivity(modifyIntent);
                break;
            case R.id.ttal_l_setting_msg_push:
                Intent msgIntent = new Intent(mContext, ReplaceFragmentActivity.class);
                msgIntent.putExtra("keyType", 8);
                startActivity(msgIntent);
                break;
            case R.id.ttal_l_setting_knows:
                Intent webIntent = new Intent(mContext, WebActivity.class);
                webIntent.putExtra("keyType", 7);
                startActivity(webIntent);
                break;
            case R.id.ttal_l_setting_feedback:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;

            case R.id.ttal_l_setting_version:
                doCheckUpdate();
                break;
            case R.id.ttal_l_setting_share:
                ShareDialog.newInstance().show(getChildFragmentManager(), "share_dialog");
                break;
            case R.id.ttal_l_setting_clear_cache:
                clearCacheDialog();
                break;
            case R.id.ttal_l_setting_about_us:
                startActivity(new Intent(mContext, WebActivity.class).putExtra("keyType", 2));
                break;
            case R.id.ttal_l_setting_privacy:
                startActivity(new Intent(mContext, WebActivity.class).putExtra("keyType", 8));
                break;
            case R.id.ttal_l_setting_cancel_account:
                // Account cancellation, logout and cache clearing each go through a one-item
                // action sheet first, so a single tap on the row does not start the action.
                showCancelAccountSure();
                break;
            case R.id.btn_l_setting_logout:
                doLogout();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ share result codes
        if (requestCode == 10103 || requestCode == 10104) {
            if (mShareHelp != null){
                mShareHelp.qqResult(requestCode, resultCode, data);
            }
        }else if (resultCode == Activity.RESULT_OK || requestCode == REQ_INSTALL_PERMISSION) {
            switch (requestCode) {
                case REQ_MODIFY_AVATAR_CODE:
                    // PickImageHelper returns the cropped file path under "file_path". An empty
                    // path makes doModifyAvatar return early.
                    doModifyAvatar(data.getStringExtra("file_path"));
                    break;
                case REQ_INSTALL_PERMISSION:
                    if (checkInstallApkPermission()) {
                        startDownloadApkService();
                    }
                    break;
            }
        } else if (resultCode == 1) {
            if (requestCode == REQ_MODIFY_NICKNAME_CODE) {
                isNeedSetResult = true;
                if (data != null) {
                    ttal_l_setting_nickanme.setArrowText(data.getStringExtra("keyName"));
                }
            }
        }
    }

    @Override
    public void onShareClick(int type) {
        // The helper is created lazily and kept in a field, so onActivityResult can forward the
        // 10103 and 10104 results to it and onDestroy can release it.
        if (mShareHelp == null) {
            mShareHelp = new ShareHelp(getActivity());
        }

        // Types 1 and 2 both call wxShareUrl and differ only in its boolean first argument, while
        // 3 and 4 use qqShare and qqZoneShare. All four share the same title, summary and URL with
        // a null last argument, and any other type value does nothing.
        switch (type) {
            case 1:
                mShareHelp.wxShareUrl(true,
                        getString(R.string.text_share_app_title),
                        getString(R.string.text_share_app_summary),
                        "https://www.app-share.example/spread/about",
                        null);
                break;
            case 2:
                mShareHelp.wxShareUrl(false,
                        getString(R.string.text_share_app_title),
                        getString(R.string.text_share_app_summary),
                        "https://www.app-share.example/spread/about",
                        null);
                break;
            case 3:
                mShareHelp.qqShare(getString(R.string.text_share_app_title),
                        getString(R.string.text_share_app_summary),
                        "https://www.app-share.example/spread/about",
                        null);
                break;
            case 4:
                mShareHelp.qqZoneShare(getString(R.string.text_share_app_title),
                        getString(R.string.text_share_app_summary),
                        "https://www.app-share.example/spread/about",
                        null);
                break;
        }
    }

    @Override
    public void onSure(int dialogType, String value) {
        // Type 1 is the update offer. If install permission is already held, the download starts
        // at once; otherwise checkInstallApkPermission shows the type 2 prompt instead.
        if (dialogType == TYPE_DIALOG_UPLOAD) {
            if (checkInstallApkPermission()) {
                startDownloadApkService();
            }
        } else if (dialogType == TYPE_DIALOG_INSTALL) {
            // The unknown-sources settings screen opened here exists from API 26. On older
            // releases, confirming the prompt does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                toInStallPermissionSettingActivity();
            }
        }
    }

    @Override
    public void onCancel(int dialogType, String value) {

    }

    /**
     * 图片选择
     */
    private void initPickerImage() {
        // Crops a single image to 360 by 360. The options object is built only once and then
        // reused.
        if (pickImgOption == null) {
            pickImgOption = new PickImageHelper.PickImageOption();

            pickImgOption.crop = true;
            pickImgOption.multiSelect = false;
            pickImgOption.cropOutputImageWidth = 360;
            pickImgOption.cropOutputImageHeight = 360;
        }
        PickImageHelper.pickImageFromAlbum(mContext, REQ_MODIFY_AVATAR_CODE, pickImgOption);
    }

    /**
     * 更新头像
     *
     * @param headImagePath
     */
    private void doModifyAvatar(String headImagePath) {
        // A null or empty path returns before the loading dialog is shown, so no dialog is left
        // open.
        if (StringUtils.isEmpty(headImagePath)) {
            return;
        }
        File file = new File(headImagePath);
        showLoadingDialog(R.string.text_uploading_dot);

        // The progress listener is empty, so the loading dialog is the only feedback shown during
        // the upload.
        CommonApiIO.getInstance().uploadAvatarImage(file, (progress, total, done, filePos) -> {

        }, new APIRequestCallback<StringJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringJson json) {
                isNeedSetResult = true;
                // json.getData() is turned into a loadable URL by StringUtilsEx.getImageUrl and
                // shown at once, without reloading the profile.
                GlideUtils.loadAvatar(mContext, iv_l_setting_avatar, StringUtilsEx.getImageUrl(json.getData()));

                // The RongIM user cache is refreshed with the current id and name plus the new
                // avatar URI. This step is skipped when RongIM.getInstance() returns null.
                if (RongIM.getInstance() != null) {
                    UserInfo userInfo = new UserInfo(CurrentUser.getUserId(),
                            CurrentUser.getName(),
                            Uri.parse(StringUtilsEx.getImageUrl(json.getData())));
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMessage) {
                ToastUtils.showShort(errorMessage._2);
            }

            @Override
            public void onComplete() {
                // Runs after either outcome and closes the dialog opened before the upload.
                dismissDialog();
            }
        });
    }

    /**
     * 下载更新包
     */
    private void startDownloadApkService() {
        // A URL that StringUtils.isHttp rejects produces a toast instead of starting the service.
        if (!StringUtils.isHttp(mDownloadUrl)) {
            ToastUtils.showShort("非法下载地址");
            return;
        }

        // DownloadService receives the URL under keyUrl and the version name under keyName, and
        // the download itself runs in that service.
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("keyUrl", mDownloadUrl);
        intent.putExtra("keyName", mVersionName);

        mContext.startService(intent);
    }

    /**
     * 检测安装apk权限
     */
    private boolean checkInstallApkPermission() {
        // When the permission is missing, this returns false and shows the type 2 prompt.
        // Confirming that prompt goes through onSure to the settings screen, whose answer comes
        // back under REQ_INSTALL_PERMISSION.
        if (!FileUtils.checkInstallPakPermission(mContext)) {
            MaterialDialog.newInstance(new DialogParams()
                    .setType(2)
                    .setTitle(getString(R.string.text_open_install_permission))
                    .setContent(getString(R.string.text_install_unkonw_apk_permission))
                    .setCancelText(getString(R.string.text_cancel))
                    .setSureText(getString(R.string.text_sure))).show(getChildFragmentManager(), "permission_dialog");
            return false;
        }
        return true;
    }

    /**
     * 跳转安装app权限设置界面
     */
    private void toInStallPermissionSettingActivity() {
        // The package: URI points the settings screen at this app's own entry.
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, REQ_INSTALL_PERMISSION);
    }

    /**
     * 检测新版本
     */
    private void doCheckUpdate() {
        showLoadingDialog();

        CommonApiIO.getInstance().checkAppUpdate(new APIRequestCallback<UpdateVersionJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UpdateVersionJson json) {
                // An update is offered only when versionUp equals "1" and a download URL is
                // present. In every other case, including versionUp "1" with an empty URL, the
                // user is told the version is current.
                if ("1".equals(json.getData().getVersionUp()) && !StringUtils.isEmpty(json.getData().getDownloadUrl())) {
                    mVersionName = json.getData().getVersion();
                    mDownloadUrl = json.getData().getDownloadUrl();

                    MaterialDialog.newInstance(new DialogParams()
                            .setType(1)
                            .setContent(getString(R.string.text_update_app_tips))
                            .setCancelText(getString(R.string.text_cruel_refuse))
                            .setSureText(getString(R.string.text_upload_now))).show(getChildFragmentManager(), "tips_dialog");
                } else {
                    ToastUtils.showShort(R.string.text_version_is_new);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMessage) {
                ToastUtils.showShort(errorMessage._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 清除缓存-glide
     */
    private void clearGlideCache() {
        // The memory cache is cleared on the calling thread, while disk clearing runs on a worker
        // thread. When that finishes, the handler's MSG_WHAT_CLEAR_CACHE_CODE case measures the
        // size again.
        GlideCatchUtil.getInstance().clearCacheMemory();

        new Thread(() -> {
            Message msg = new Message();
            msg.what = MSG_WHAT_CLEAR_CACHE_CODE;
            msg.obj = GlideCatchUtil.getInstance().clearCacheDiskSelf();
            // The field is copied to a local before the null check, because onDestroy may set it
            // to null while this thread runs. After that point the result is simply dropped.
            Handler handler = mHandler;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void clearCacheDialog() {
        // The single sheet item is the confirmation step. Cancelling or tapping outside leaves the
        // cache untouched.
        new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("清除缓存", ActionSheetDialog.SheetItemColor.Black,
                        item -> clearGlideCache()).show();
    }

    private void doLogout() {
        new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.text_logout), ActionSheetDialog.SheetItemColor.Black,
                        item -> doLogoutRequest()).show();
    }

    private void showCancelAccountSure() {
        new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.text_cancel_account), ActionSheetDialog.SheetItemColor.Black,
                        item -> doCancelAccount()).show();
    }

    /**
     * 取消账号
     */
    private void doCancelAccount() {
        // Only a successful cancellation shows the server message and runs the local logout. On
        // error the toast is shown and the user stays signed in.
        showLoadingDialog();

        LoginApiIO.getInstance().doCancelAccount(new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson json) {
                ToastUtils.showShort(json.getMsg());
                LogoutHelp.doLogout(true);
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMessage) {
                ToastUtils.showShort(errorMessage._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 获取缓存-glide
     */
    private void getGlideCache() {
        // The cache is measured off the calling thread, and the size string is posted under
        // MSG_WHAT_LOAD_CACHE_CODE.
        new Thread(() -> {
            Message msg = new Message();
            msg.what = MSG_WHAT_LOAD_CACHE_CODE;
            msg.obj = GlideCatchUtil.getInstance().getCacheSize();
            Handler handler = mHandler;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 注销
     */
    private void doLogoutRequest() {
        showLoadingDialog();

        LoginApiIO.getInstance().doLogout(new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson json) {

            }

            @Override
            public void onError(Tuple2<Integer, String> errorMessage) {
                ToastUtils.showShort(errorMessage._2);
            }

            // The local logout runs in onComplete, so it happens whether the server logout
            // succeeded or failed. The loading dialog is dismissed first, before LogoutHelp runs.
            @Override
            public void onComplete() {
                dismissDialog();
                LogoutHelp.doLogout(true);
            }
        });
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        showLoadingDialog();

        // Opens the loading dialog before the request; onComplete closes it after either outcome.
        UserApiIO.getInstance().getUserInfo(new APIRequestCallback<UserJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UserJson json) {
                setUserData(json.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMessage) {
                ToastUtils.showShort(errorMessage._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 更新资料信息
     */
    private void setUserData(UserJson.UserData data) {
        //个人信息
        GlideUtils.loadAvatar(mContext, iv_l_setting_avatar, data.getUinfo().getAvatar());
        ttal_l_setting_nickanme.setArrowText(data.getUinfo().getNickname());

        // "2".equals also copes with a null level id. Any value other than "2", including null,
        // leaves both controls disabled as set in onInitData.
        if ("2".equals(data.getUinfo().getLevelid())) {
            ff_l_setting_photo.setEnabled(true);
            ttal_l_setting_nickanme.setEnabled(true);
        }
    }

    /**
     * Reports whether the avatar or nickname changed while this fragment was shown.
     */
    public boolean isNeedSetResult() {
        return isNeedSetResult;
    }

    @Override
    public void onDestroy() {
        // Releases the share helper and removes any queued cache messages. Setting mHandler to
        // null makes a worker thread that finishes later skip sending, instead of updating views
        // that are gone.
        if (mShareHelp != null) {
            mShareHelp.releaseResource();
            mShareHelp = null;
        }
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
}
