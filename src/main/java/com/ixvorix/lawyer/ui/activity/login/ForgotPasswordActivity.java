/*
 * Resets a forgotten password through an SMS verification code. Views are bound first, then a
 * 60-second countdown is created, then listeners are wired, so the views and timer exist before
 * any listener uses them. The send-code link checks the mobile number and requests a code; only a
 * successful request starts the countdown, which keeps the link disabled and shows the seconds
 * left. Confirm checks mobile, code and new password in turn, then submits them. A loading dialog
 * covers each request, and onDestroy detaches and stops the timer.
 */
package com.ixvorix.lawyer.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melrovel.library.help.time.TimeCount;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.MCountDownListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.layout.TextEditTextLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.LoginApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 忘记密码
 */
public class ForgotPasswordActivity extends BaseTranBarActivity implements OnNavigationBarClickListener, MCountDownListener {

    private NavigationBarLayout nav_forgot_pwd;
    private TextEditLayout tel_forgot_pwd_mobile, tel_forgot_pwd_new;
    private TextEditTextLayout tetl_forgot_pwd_code;
    private Button btn_forgot_pwd_confirm;

    /**
     * Created in onInitData and set to null in onDestroy, so code that can run later checks it for
     * null.
     */
    private TimeCount mTimeCount;

    @Override
    protected void onInitView() {
        nav_forgot_pwd = (NavigationBarLayout) findViewById(R.id.nav_forgot_pwd);
        tel_forgot_pwd_mobile = (TextEditLayout) findViewById(R.id.tel_forgot_pwd_mobile);
        tetl_forgot_pwd_code = (TextEditTextLayout) findViewById(R.id.tetl_forgot_pwd_code);
        tel_forgot_pwd_new = (TextEditLayout) findViewById(R.id.tel_forgot_pwd_new);
        btn_forgot_pwd_confirm = (Button) findViewById(R.id.btn_forgot_pwd_confirm);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Total length is 60000 ms, with a tick every 1000 ms.
        mTimeCount = new TimeCount(60 * 1000, 1000);
    }

    @Override
    protected void onInitListener() {
        nav_forgot_pwd.setOnNavigationBarClickListener(this);
        // The activity itself is the listener, and widgetClick below picks the confirm button out
        // by its id.
        btn_forgot_pwd_confirm.setOnClickListener(this);
        // The send-code link gets its own listener and never reaches widgetClick.
        tetl_forgot_pwd_code.getArrowTextView().setOnClickListener(new OnSendSmsClick());
        mTimeCount.setCountDownListener(this);
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forgot_pwd_confirm:
                doForgotPassword();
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

    @Override
    public void onTimerTick(long millisUntilFinished) {
        // Disabled again on every tick, so the link cannot be tapped while the countdown runs.
        tetl_forgot_pwd_code.setArrowTextEnable(false);
        // Integer division drops the remainder, so a tick at 59400 ms left shows 59.
        tetl_forgot_pwd_code.setArrowText(String.format(
                getString(R.string.text_format_resend_second),
                millisUntilFinished / 1000)
        );
    }

    @Override
    public void onTimerFinish() {
        // The label is reset before the link is enabled again, so it never becomes tappable while
        // still showing a countdown.
        tetl_forgot_pwd_code.setArrowText(getString(R.string.text_resend_code));
        tetl_forgot_pwd_code.setArrowTextEnable(true);
    }

    /**
     * 执行忘记密码
     */
    private void doForgotPassword() {
        // The first check that fails shows its own toast and returns, so the user sees one message
        // at a time and no request is sent.
        String mobile = tel_forgot_pwd_mobile.getEditText();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort(R.string.text_hint_please_input_mobile_num);
            return;
        }
        if (!StringUtils.isPhone(mobile)) {
            ToastUtils.showShort(R.string.text_please_input_true_mobile);
            return;
        }

        String code = tetl_forgot_pwd_code.getEditText();
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showShort(R.string.text_hint_please_input_verification_code);
            return;
        }

        String pwd = tel_forgot_pwd_new.getEditText();
        // Anything shorter than six characters is rejected, so "12345" fails and "123456" passes.
        if (StringUtils.isEmpty(pwd) || pwd.length() < 6) {
            ToastUtils.showShort(R.string.text_hint_input_new_pwd);
            return;
        }

        // Dismissed in the callback's onComplete.
        showLoadingDialog();
        // The API takes the password before the code, which is not the order the fields appear on
        // screen.
        LoginApiIO.getInstance().doForgotPassword(
                mobile,
                pwd,
                code,
                new APIRequestCallback<StringJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(StringJson data) {
                        ToastUtils.showShort(data.getMsg());
                        // The screen closes only on success. After an error the user stays and can
                        // correct the input.
                        finish();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // Only the message text of the error pair is shown, and its integer part
                        // is ignored.
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                }
        );
    }

    /**
     * 点击发送验证码
     */
    class OnSendSmsClick extends CheckDoubleClickListener {

        /**
         * Sends a new code the same way whether this is the first request or a resend.
         */
        @Override
        public void onCheckDoubleClick(View v) {
            sendSms();
        }

    }

    /**
     * 发送短信验证码
     */
    private void sendSms() {
        String mobile = tel_forgot_pwd_mobile.getEditText();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort(R.string.text_hint_please_input_mobile_num);
            return;
        }
        if (!StringUtils.isPhone(mobile)) {
            ToastUtils.showShort(R.string.text_please_input_true_mobile);
            return;
        }

        showLoadingDialog();
        // The mobile number is checked the same way as in doForgotPassword, and the fixed "4" is
        // passed to the API unchanged.
        CommonApiIO.getInstance().sendSmsCode(
                mobile,
                "4",
                new APIRequestCallback<StringJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(StringJson data) {
                        // The response can arrive after onDestroy has cleared the timer, so a null
                        // timer is skipped.
                        if (mTimeCount != null) {
                            // If the request fails, the timer is not started and the link stays
                            // enabled so the user can try again.
                            mTimeCount.start();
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
                }
        );
    }

    @Override
    protected void onDestroy() {
        if (mTimeCount != null) {
            // The listener is removed before cancelling, so no tick or finish callback touches the
            // views of a destroyed screen.
            mTimeCount.setCountDownListener(null);
            mTimeCount.cancel();
            mTimeCount = null;
        }
        super.onDestroy();
    }

}
