/*
 * Handles the step of logging in with an SMS code. It shows the mobile number from the launching
 * intent, formatted by getMobileFormat334, and runs a 60-second countdown that keeps the resend
 * button disabled. It submits the code once four characters have been typed. On success it stores
 * the token and user info, then routes by identity: "2" opens the lawyer home and clears the task,
 * "1" opens the user home, and any other value opens role selection. Result code 0x01 is set
 * before finishing so the caller can close as well.
 */
package com.ixvorix.lawyer.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.melrovel.library.help.time.TimeCount;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.MCountDownListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.login.LoginJson;
import com.ixvorix.lawyer.entity.login.SendCodeV1Json;
import com.ixvorix.lawyer.entity.user.info.UserInfoEntity;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.LoginApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.MainLawyerActivity;
import com.ixvorix.lawyer.ui.activity.user.MainUserActivity;
import com.ixvorix.lawyer.utils.SharedPreUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

public class VerificationCodeActivity extends BaseTranBarActivity implements OnNavigationBarClickListener, MCountDownListener {

    /**
     * Serves both as the request code for ChooseRoleActivity and as the result code returned to
     * the caller. onActivityResult compares the incoming result against the literal 0x01, which
     * equals this value.
     */
    private final int REQ_CHOOSE_ROLE_CODE = 0x01;

    private NavigationBarLayout nav_login_by_code;
    private TextView tv_login_by_code_mobile;
    private TextView tv_login_by_code_resend;
    private EditText et_login_by_code_value;
    private String mobile;
    private String randomId;
    private TimeCount mTimeCount;

    @Override
    protected void onInitView() {
        nav_login_by_code = findViewById(R.id.nav_login_by_code);
        tv_login_by_code_mobile = findViewById(R.id.tv_login_by_code_mobile);
        tv_login_by_code_resend = findViewById(R.id.tv_login_by_code_resend);
        et_login_by_code_value = findViewById(R.id.et_login_by_code_value);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        mobile = getStringExtra("keyMobile");
        // randomId is never read here. It is passed unchanged to the code check and to
        // ChooseRoleActivity.
        randomId = getStringExtra("keyRandomId");
        tv_login_by_code_mobile.setText(String.format(getString(R.string.text_format_please_input_the_received_mobile_code), StringUtils.getMobileFormat334(mobile)));

        // The countdown totals 60000 ms and ticks every 1000 ms. It starts at once, with no send
        // request made from this screen.
        mTimeCount = new TimeCount(1000L * 60, 1000L);
        mTimeCount.start();
    }

    @Override
    protected void onInitListener() {
        nav_login_by_code.setOnNavigationBarClickListener(this);
        tv_login_by_code_resend.setOnClickListener(this);
        et_login_by_code_value.addTextChangedListener(new OnTextWatcher());

        // With this listener set, each tick disables resend and shows the remaining seconds, and
        // the finish callback re-enables it.
        mTimeCount.setCountDownListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        // Only the resend view is routed here. The code field submits through OnTextWatcher
        // instead.
        switch (v.getId()) {
            case R.id.tv_login_by_code_resend:
                doSendVerificationCode();
                break;
        }
    }

    @Override
    public void onEditClick(View view) {
        //点击编辑按钮
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        tv_login_by_code_resend.setEnabled(false);//倒计时期间禁止获取
        // Integer division truncates the remaining time, so 59400 ms shows as 59.
        tv_login_by_code_resend.setText(String.format(getString(R.string.text_format_resend_second), millisUntilFinished / 1000));
    }

    @Override
    public void onTimerFinish() {
        tv_login_by_code_resend.setText(getString(R.string.text_resend_code));
        tv_login_by_code_resend.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when role selection for this request reported 0x01. It then passes the same
        // code on and closes, so the login screen can close too.
        if (resultCode == 0x01 && requestCode == REQ_CHOOSE_ROLE_CODE) {
            setResult(REQ_CHOOSE_ROLE_CODE);
            finish();
        }
    }

    private void saveLoginInfo(LoginJson.LoginData loginData) {
        // A null payload makes this a no-op, so nothing is stored.
        if (loginData == null) return;
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        userInfoEntity.setUserId(loginData.getUnioncode());
        userInfoEntity.setRole(loginData.getIdentity());
        userInfoEntity.setRealname(loginData.getNickname());
        userInfoEntity.setAvatar(loginData.getPoritu());
        // The token is stored apart from the entity. The entity maps unioncode to userId, identity
        // to role, nickname to realname and poritu to avatar.
        SharedPreUtils.getInstance().saveUserToken(loginData.getToken());
        SharedPreUtils.getInstance().saveUseInfo(userInfoEntity);
    }

    //验证验证码
    private void checkVerificationCode() {
        //设备号(极光)
        String deviceId = JPushInterface.getRegistrationID(mContext);
        // The JPush registration ID is sent along as the device identifier. The mobile number is
        // checked before the code.
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort(R.string.text_hint_please_input_mobile_num);
            return;
        }
        // Final so the callback can forward the same code to ChooseRoleActivity.
        final String code = StringUtils.getEditTextString(et_login_by_code_value.getText());
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showShort(R.string.text_hint_please_input_verification_code);
            return;
        }
        //验证验证码
        showLoadingDialog();
        // onComplete dismisses the loading dialog after either outcome. onError only shows the
        // server's message, errorInfo._2.
        LoginApiIO.getInstance().checkVerificationCode(mobile, code, randomId, deviceId, new APIRequestCallback<LoginJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LoginJson response) {
                //验证成功保存用户信息，
                saveLoginInfo(response.getData());
                Intent intent = new Intent();
                // Comparing from the literal means a null identity matches neither role and falls
                // through to role selection.
                if ("2".equals(response.getData().getIdentity())) {
                    intent.setClass(mContext, MainLawyerActivity.class);
                    // NEW_TASK together with CLEAR_TASK drops this screen and the login screens
                    // from the back stack. The user branch sets no flags and relies on the result
                    // code for the caller to close.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    //通知登录页关闭
                    setResult(REQ_CHOOSE_ROLE_CODE);
                    finish();
                } else if ("1".equals(response.getData().getIdentity())) {
                    intent.setClass(mContext, MainUserActivity.class);
                    intent.putExtra("keyFrom",true);
                    startActivity(intent);
                    //通知登录页关闭
                    setResult(REQ_CHOOSE_ROLE_CODE);
                    finish();
                } else {//第一次验证，跳转到选择身份页面
                    // Opened for result, and this screen stays open. onActivityResult closes it
                    // only if role selection returns 0x01.
                    intent.setClass(mContext, ChooseRoleActivity.class);
                    intent.putExtra("keyMobile", mobile);
                    intent.putExtra("keyRandomId", randomId);
                    intent.putExtra("keyCode", code);
                    startActivityForResult(intent, REQ_CHOOSE_ROLE_CODE);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                ToastUtils.showShort(errorInfo._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    //发送验证码
    private void doSendVerificationCode() {
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort(R.string.text_hint_please_input_mobile_num);
            return;
        }
        showLoadingDialog();
        CommonApiIO.getInstance().getVerifyCode(mobile, new APIRequestCallback<SendCodeV1Json, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(SendCodeV1Json response) {
                // The countdown restarts only after the server accepts the request, so a failed
                // send leaves resend enabled. The null check covers a reply that arrives after
                // onDestroy has cleared the timer.
                if (mTimeCount != null) {
                    mTimeCount.start();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                ToastUtils.showShort(errorInfo._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mTimeCount != null) {
            // The listener is detached before cancelling so that no tick or finish callback
            // touches views after destruction.
            mTimeCount.setCountDownListener(null);
            mTimeCount.cancel();
            mTimeCount = null;
        }
        super.onDestroy();
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_verification_code;
    }

    class OnTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = StringUtils.getEditTextLength(s);
            // Submission happens whenever the reported length reaches exactly 4. Deleting the last
            // digit and retyping it submits again.
            if (length == 4) {//验证码已输入完毕，开始登录
                checkVerificationCode();
            }
        }
    }
}
