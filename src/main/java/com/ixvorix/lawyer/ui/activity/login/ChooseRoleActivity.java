/*
 * Finishes a verification-code login once the user picks a role. The mobile number, random ID and
 * code arrive as intent extras, and tapping the consultant or lawyer item sends them with type "1"
 * or "2" and the push registration ID through LoginApiIO. A successful reply is saved via
 * SharedPreUtils and routed by the identity the server returns, the same way as in the password
 * login, then this screen finishes with result 1.
 */
package com.ixvorix.lawyer.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.login.LoginJson;
import com.ixvorix.lawyer.entity.user.info.UserInfoEntity;
import com.ixvorix.lawyer.io.api.LoginApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.MainLawyerActivity;
import com.ixvorix.lawyer.ui.activity.user.MainUserActivity;
import com.ixvorix.lawyer.ui.widget.layout.LeftTopBottomLayout;
import com.ixvorix.lawyer.utils.SharedPreUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 选择角色身份
 */
public class ChooseRoleActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    private NavigationBarLayout nav_choose_identity;
    private LeftTopBottomLayout ll_choose_consultant, ll_choose_lawyer;

    /**
     * Filled once in onInitData and reused for every role tap, so a retry after an error sends the
     * same code and random ID.
     */
    private String mobile;
    private String randomId;
    private String verificationCode;

    @Override
    protected void onInitView() {
        nav_choose_identity = (NavigationBarLayout) findViewById(R.id.nav_choose_identity);
        ll_choose_consultant = (LeftTopBottomLayout) findViewById(R.id.ll_choose_consultant);
        ll_choose_lawyer = (LeftTopBottomLayout) findViewById(R.id.ll_choose_lawyer);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        mobile = getStringExtra("keyMobile");
        randomId = getStringExtra("keyRandomId");
        verificationCode = getStringExtra("keyCode");
    }

    @Override
    protected void onInitListener() {
        nav_choose_identity.setOnNavigationBarClickListener(this);
        ll_choose_consultant.setOnClickListener(this);
        ll_choose_lawyer.setOnClickListener(this);
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_choose_role;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_consultant:
                // Type "1" is the consultant choice and "2" the lawyer choice; the screen opened
                // afterwards depends on the identity in the reply, not on this argument.
                doLogin("1");
                break;
            case R.id.ll_choose_lawyer:
                doLogin("2");
                break;
        }
    }

    @Override
    public void onEditClick(View v) {
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    /**
     * Same mapping as the account login: the reply's fields go into a UserInfoEntity saved with
     * the token, and a null reply saves nothing.
     */
    private void saveLoginInfo(LoginJson.LoginData loginData) {
        if (loginData == null) return;
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        userInfoEntity.setUserId(loginData.getUnioncode());
        userInfoEntity.setRole(loginData.getIdentity());
        userInfoEntity.setRealname(loginData.getNickname());
        userInfoEntity.setAvatar(loginData.getPoritu());
        SharedPreUtils.getInstance().saveUserToken(loginData.getToken());
        SharedPreUtils.getInstance().saveUseInfo(userInfoEntity);
    }

    private void doLogin(final String type) {
        // Only the mobile number is checked; randomId and verificationCode are sent exactly as
        // they came in the extras.
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort(R.string.text_hint_please_input_mobile_num);
            return;
        }
        final String registrationId = JPushInterface.getRegistrationID(mContext);

        // Closed again only in onComplete.
        showLoadingDialog();
        LoginApiIO.getInstance().doLoginByVerificationCode(
                mobile,
                randomId,
                type,
                verificationCode,
                registrationId,
                new APIRequestCallback<LoginJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(LoginJson data) {
                        saveLoginInfo(data.getData());

                        Intent intent = new Intent();
                        // "2" starts the lawyer main screen in a cleared new task and "1" the user
                        // main screen with keyFrom true; any other identity only shows a toast and
                        // leaves this screen open without a result.
                        if ("2".equals(data.getData().getIdentity())) {
                            intent.setClass(mContext, MainLawyerActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        } else if ("1".equals(data.getData().getIdentity())) {
                            intent.setClass(mContext, MainUserActivity.class);
                            intent.putExtra("keyFrom", true);
                        } else {
                            ToastUtils.showShort(R.string.text_exception_user_role);
                            return;
                        }

                        // One startActivity after the branch covers both roles; the unknown-role
                        // branch returns before reaching it.
                        startActivity(intent);
                        setResult(1);
                        // Qualified with the outer class because this runs inside the anonymous
                        // callback.
                        ChooseRoleActivity.this.finish();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                }
        );
    }

}
