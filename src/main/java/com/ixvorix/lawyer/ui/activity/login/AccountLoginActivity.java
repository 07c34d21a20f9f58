/*
 * Runs the password login screen. It checks the typed mobile number, the password and whether the
 * agreement is ticked, then sends them with the push registration ID through LoginApiIO. A
 * successful reply is stored via SharedPreUtils as a token and a UserInfoEntity, the returned
 * identity picks which main screen opens, and this screen then finishes with result 1. The
 * agreement TextView both toggles the tick and carries two link spans, so the span handlers and
 * widgetClick share the isClickLinkSpan flag to stop a link tap from also toggling the tick.
 */
package com.ixvorix.lawyer.ui.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.textview.ClearEditText;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.login.LoginJson;
import com.ixvorix.lawyer.entity.user.info.UserInfoEntity;
import com.ixvorix.lawyer.io.api.LoginApiIO;
import com.ixvorix.lawyer.ui.activity.common.WebActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.MainLawyerActivity;
import com.ixvorix.lawyer.ui.activity.user.MainUserActivity;
import com.ixvorix.lawyer.utils.SharedPreUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 用户账号登陆
 */
public class AccountLoginActivity extends BaseTranBarActivity {

    private ImageView iv_account_login_close;
    private ClearEditText et_account_login_mobile;
    private TextEditLayout tel_account_login_pwd;
    private Button btn_account_login;
    private TextView tv_login_with_mobile_code, tv_account_login_agreement;

    /**
     * isAgreeAgreement starts false, so login is refused until the agreement text has been tapped
     * once; isClickLinkSpan is set by a link span and cleared by the next click on the agreement
     * text.
     */
    private boolean isAgreeAgreement, isClickLinkSpan;

    @Override
    protected void onInitView() {
        iv_account_login_close = (ImageView) findViewById(R.id.iv_account_login_close);
        et_account_login_mobile = (ClearEditText) findViewById(R.id.et_account_login_mobile);
        tel_account_login_pwd = (TextEditLayout) findViewById(R.id.tel_account_login_pwd);
        btn_account_login = (Button) findViewById(R.id.btn_account_login);
        tv_login_with_mobile_code = (TextView) findViewById(R.id.tv_login_with_mobile_code);
        tv_account_login_agreement = (TextView) findViewById(R.id.tv_account_login_agreement);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        setAgreementLink();
    }

    @Override
    protected void onInitListener() {
        iv_account_login_close.setOnClickListener(this);
        btn_account_login.setOnClickListener(this);
        tv_login_with_mobile_code.setOnClickListener(this);
        tv_account_login_agreement.setOnClickListener(this);
        // The forgot-password text inside the password layout gets its own listener instead of
        // going through widgetClick.
        tel_account_login_pwd.getTextView().setOnClickListener(new ForgotPwdOnClick());
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_account_login;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_login_close:
                finish();
                break;
            case R.id.btn_account_login:
                doLogin();
                break;
            // Like the close button, this only finishes, returning to the previous screen in the
            // stack.
            case R.id.tv_login_with_mobile_code:
                finish();
                break;
            case R.id.tv_account_login_agreement:
                // A tap on a link span also reaches this click listener; the span's onClick has
                // already set the flag, so the tap is swallowed and the flag reset instead of
                // flipping the tick.
                if (isClickLinkSpan) {
                    isClickLinkSpan = false;
                    return;
                }
                switchAgree(!this.isAgreeAgreement);
                break;
        }
    }

    /**
     * Copies the reply's fields into a new UserInfoEntity and saves it together with the token; a
     * null reply saves nothing and leaves earlier stored values as they were.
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

    /**
     * 执行账号登陆
     */
    private void doLogin() {
        final String registrationId = JPushInterface.getRegistrationID(mContext);

        // Checks run in order: mobile empty, mobile format, password empty, agreement; the first
        // failure shows its toast and returns before any dialog or request.
        String mobile = StringUtils.getEditTextString(et_account_login_mobile.getText());
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort(R.string.text_hint_please_input_mobile_num);
            return;
        }
        if (!StringUtils.isPhone(mobile)) {
            ToastUtils.showShort(R.string.text_please_input_true_mobile);
            return;
        }

        String pwd = tel_account_login_pwd.getEditText();
        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.showShort(R.string.text_hint_input_password);
            return;
        }

        if (!isAgreeAgreement) {
            ToastUtils.showShort(R.string.text_please_read_and_agree_register_privacy_agreement);
            return;
        }

        // This loading dialog is closed only in onComplete.
        showLoadingDialog();
        LoginApiIO.getInstance().doLoginByAccount(
                mobile,
                pwd,
                registrationId,
                new APIRequestCallback<LoginJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(LoginJson data) {
                        saveLoginInfo(data.getData());

                        Intent intent = new Intent();
                        // Routing follows the identity the server returns: "2" opens the lawyer
                        // main screen in a cleared new task, removing this and earlier screens,
                        // while "1" opens the user main screen with keyFrom true on top of the
                        // existing stack.
                        if ("2".equals(data.getData().getIdentity())) {
                            intent.setClass(mContext, MainLawyerActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else if ("1".equals(data.getData().getIdentity())) {
                            intent.setClass(mContext, MainUserActivity.class);
                            intent.putExtra("keyFrom", true);
                            startActivity(intent);
                        } else {
                            // Any other identity leaves this screen open with no result set,
                            // although the token and user info were already saved.
                            ToastUtils.showShort(R.string.text_exception_user_role);
                            return;
                        }

                        // Result code 1 is reached only for the two known roles.
                        setResult(1);
                        finish();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // Only the message in _2 is shown; the Integer in _1 is not used here.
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
     * 切换协议同意
     */
    private void switchAgree(boolean agree) {
        // While a link tap is pending, the tick is left unchanged.
        if (isClickLinkSpan) {
            return;
        }
        this.isAgreeAgreement = agree;
        // The left compound drawable shows the state: icon_check_p when agreed, icon_check_n
        // otherwise.
        if (isAgreeAgreement) {
            tv_account_login_agreement.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_p, 0, 0, 0);
        } else {
            tv_account_login_agreement.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_n, 0, 0, 0);
        }
    }

    /**
     * 设置协议链接
     */
    private void setAgreementLink() {
        String userAgreement = getString(R.string.text_user_agreement_mark);
        String privacyAgreement = getString(R.string.text_privacy_agreement_mark);
        SpannableStringBuilder spannableStrings = new SpannableStringBuilder(String.format(
                getString(R.string.text_format_login_is_agree_agreement),
                userAgreement,
                privacyAgreement));
        // Offsets assume the formatted text ends with the user agreement mark followed directly by
        // the privacy mark. For example, a 20-character text with two 6-character marks gives user
        // 8 to 14 and privacy 14 to 20. If the format string puts anything after the marks, the
        // spans land on the wrong characters.
        int userStart = spannableStrings
                .length() - userAgreement.length() - privacyAgreement.length();
        int userEnd = spannableStrings
                .length() - privacyAgreement.length();
        int privacyStart = spannableStrings.length() - privacyAgreement.length();
        int privacyEnd = spannableStrings.length();
        ClickableSpan userClickable = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Links are drawn in color_5e68e0 without an underline.
                ds.setColor(ContextCompat.getColor(mContext, R.color.color_5e68e0));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Set before starting WebActivity so that the TextView's own click for this same
                // tap is ignored by widgetClick.
                isClickLinkSpan = true;
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("keyType", 1);
                startActivity(intent);
            }
        };
        ClickableSpan privacyClickable = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.color_5e68e0));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                isClickLinkSpan = true;
                Intent intent = new Intent(mContext, WebActivity.class);
                // Same as the user link, but with keyType 8.
                intent.putExtra("keyType", 8);
                startActivity(intent);
            }
        };
        spannableStrings.setSpan(userClickable, userStart, userEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStrings.setSpan(privacyClickable, privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the background painted behind a pressed span; setting
        // LinkMovementMethod is what lets the spans receive taps at all.
        tv_account_login_agreement.setHighlightColor(Color.TRANSPARENT);
        tv_account_login_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_account_login_agreement.setText(spannableStrings);
    }

    /**
     * 忘记密码点击事件
     */
    private class ForgotPwdOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, ForgotPasswordActivity.class);
            startActivity(intent);
        }

    }

}
