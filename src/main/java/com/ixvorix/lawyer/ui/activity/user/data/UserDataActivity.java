/*
 * Shows the user's profile, meaning the avatar and nickname fetched from the user API, along with
 * entry points for changing the avatar, nickname, mobile number and password. An avatar change
 * opens the album picker with a 360×360 crop, uploads the chosen file, then updates the image view
 * and the RongIM user cache. A nickname change goes through ReplaceFragmentActivity and comes back
 * with result code 1. isNeedSetResult records whether the avatar or nickname changed. When the
 * page closes through back, that flag decides whether the caller gets result 1.
 */
package com.ixvorix.lawyer.ui.activity.user.data;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.pickerimage.PickImageHelper;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.user.info.UserJson;
import com.ixvorix.lawyer.im.model.CurrentUser;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.common.ReplaceFragmentActivity;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.StringUtilsEx;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;

/**
 * 描述：个人资料页面
 *
 */
public class UserDataActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    private NavigationBarLayout nav_user_data;

    private CircleImageView iv_user_data_avatar;

    private TextView tv_user_data_modify_avatar;

    /**
     * The nickname row's arrow text holds the current nickname; it is sent to the editor and
     * replaced from the editor's result.
     */
    private TextTextArrowLayout ttal_user_data_nickname, ttal_user_data_mobile, ttal_user_data_password;

    //返回时是否需要设置结果
    private boolean isNeedSetResult;


    //头像
    private final int REQ_MODIFY_AVATAR_CODE = 0x01;

    //昵称
    private final int REQ_MODIFY_NICKNAME_CODE = 0x02;

    //手机号
    private final int REQ_MODIFY_MOBILE_CODE = 0x02;


    /**
     * Created on the first avatar click and reused for later picks.
     */
    private PickImageHelper.PickImageOption pickImgOption;


    @Override
    protected void onInitView() {
        nav_user_data = findViewById(R.id.nav_user_data);
        iv_user_data_avatar = findViewById(R.id.iv_user_data_avatar);
        tv_user_data_modify_avatar = findViewById(R.id.tv_user_data_modify_avatar);
        ttal_user_data_nickname = findViewById(R.id.ttal_user_data_nickname);
        ttal_user_data_mobile = findViewById(R.id.ttal_user_data_mobile);
        ttal_user_data_password = findViewById(R.id.ttal_user_data_password);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        getUserInfo();
    }

    @Override
    protected void onInitListener() {
        nav_user_data.setOnNavigationBarClickListener(this);
        // Every click lands in widgetClick and is dispatched by view id.
        tv_user_data_modify_avatar.setOnClickListener(this);
        ttal_user_data_nickname.setOnClickListener(this);
        ttal_user_data_mobile.setOnClickListener(this);
        ttal_user_data_password.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_data_modify_avatar:
                initPickerImage();
                break;
            case R.id.ttal_user_data_nickname:
                // Opens the shared host with keyType 1 and the current nickname under keyName; it
                // is started for result so the new name comes back through onActivityResult.
                Intent intent2 = new Intent(mContext, ReplaceFragmentActivity.class);
                intent2.putExtra("keyType", 1);
                intent2.putExtra("keyName", ttal_user_data_nickname.getArrowText());
                startActivityForResult(intent2, REQ_MODIFY_NICKNAME_CODE);
                break;
            case R.id.ttal_user_data_mobile:
                // Started without a result, so this page does not refresh after a mobile change.
                startActivity(new Intent(mContext, BindMobileActivity.class));
                break;
            case R.id.ttal_user_data_password:
                // Same host activity with keyType 2 for the password row; no result is expected.
                Intent intent = new Intent(mContext, ReplaceFragmentActivity.class);
                intent.putExtra("keyType", 2);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackClick(View v) {
        doFinish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The system back key also goes through doFinish so the result is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doFinish() {
        // True only after a successful avatar upload or a nickname result with code 1.
        if (isNeedSetResult) {
            setResult(1);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two result conventions apply: the nickname editor returns custom code 1, while the image
        // picker returns RESULT_OK. A nickname result sets the flag even when no intent comes
        // back; only the row text update needs data.
        if (resultCode == 1) {
            if (requestCode == REQ_MODIFY_NICKNAME_CODE) {
                isNeedSetResult = true;
                if (data != null) {
                    ttal_user_data_nickname.setArrowText(data.getStringExtra("keyName"));
                }
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == REQ_MODIFY_AVATAR_CODE) {
                // The cropped file path arrives in the file_path extra; a null or empty path is
                // dropped by doModifyAvatar.
                String image = data.getStringExtra("file_path");
                doModifyAvatar(image);
            }
        }
    }

    /**
     * 图片选择
     */
    private void initPickerImage() {
        if (pickImgOption == null) {
            pickImgOption = new PickImageHelper.PickImageOption();

            // 裁剪
            pickImgOption.crop = true;
            // 是否支持多张选择
            pickImgOption.multiSelect = false;
            // 裁剪之后的图片大小
            pickImgOption.cropOutputImageWidth = 360;
            pickImgOption.cropOutputImageHeight = 360;
        }
        // Uses REQ_MODIFY_AVATAR_CODE so the picked image is routed to the RESULT_OK branch.
        PickImageHelper.pickImageFromAlbum(mContext, REQ_MODIFY_AVATAR_CODE, pickImgOption);
    }

    /**
     * 修改头像
     *
     * @param headPortrait 文件路径
     */
    private void doModifyAvatar(String headPortrait) {
        // Returns before any dialog is shown when there is no path.
        if (StringUtils.isEmpty(headPortrait)) {
            return;
        }

        File avatar = new File(headPortrait);

        showLoadingDialog(R.string.text_uploading_dot);
        // The progress listener is empty, so only the uploading dialog text shows while the upload
        // runs.
        CommonApiIO.getInstance().uploadAvatarImage(avatar, (bytesWritten, contentLength, done, id) -> {
        }, new APIRequestCallback<StringJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringJson data) {
                // Marks a change so that leaving the page returns result 1 to the caller.
                isNeedSetResult = true;
                // The response data is turned into a full URL by StringUtilsEx.getImageUrl; the
                // same conversion feeds both the view and the IM cache.
                GlideUtils.loadAvatar(mContext, iv_user_data_avatar, StringUtilsEx.getImageUrl(data.getData()));
                // The IM cache is refreshed only when a RongIM instance exists; it keeps the
                // current user id and name and replaces only the portrait URI.
                if (RongIM.getInstance() != null) {
                    UserInfo userInfo = new UserInfo(CurrentUser.getUserId(),
                            CurrentUser.getName(),
                            Uri.parse(StringUtilsEx.getImageUrl(data.getData())));
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // Runs after success or error, so the uploading dialog always closes.
                dismissDialog();
            }
        });
    }

    /**
     * 获取用户资料
     */
    private void getUserInfo() {
        showLoadingDialog();
        UserApiIO.getInstance().getUserInfo(new APIRequestCallback<UserJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(UserJson data) {
                // Fills the header and nickname row from the loaded profile.
                setUserData(data.getData());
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

    private void setUserData(UserJson.UserData data) {
        // Only the avatar and nickname are set here; the mobile and password rows keep their
        // layout text.
        GlideUtils.loadAvatar(mContext, iv_user_data_avatar, data.getUinfo().getAvatar());
        ttal_user_data_nickname.setArrowText(data.getUinfo().getNickname());
    }

    @Override
    public int getTranBarResID() {
        // Layout inflated by the base activity for this page.
        return R.layout.activity_user_data;
    }

}
