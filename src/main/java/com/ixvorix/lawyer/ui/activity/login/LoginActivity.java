/*
 * Runs a phone-number login screen. It checks that a mobile number was entered and the agreement
 * box is ticked, asks the server for a verification code, and on success opens the code-entry
 * screen with the number and the returned check factor. The agreement text carries two clickable
 * links at its end, and a tap elsewhere on it toggles the tick. A flag shared by the link handlers
 * and the view click keeps a link tap from also toggling the tick. Either child login screen
 * returning result code 1 closes this one, and a kickedByOtherClient extra shows a one-button
 * notice dialog.
 */
package com.ixvorix.lawyer.ui.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.textview.ClearEditText;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.login.SendCodeV1Json;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.ui.activity.common.WebActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

public class LoginActivity extends BaseTranBarActivity {

    private final int REQ_LOGIN_CODE = 0x01;
    private final int REQ_ACCOUNT_LOGIN_CODE = 0x02;
    /**
     * Static and public, so it reflects across the app whether a LoginActivity is in the
     * foreground: true from onResume, false from onPause.
     */
    public static boolean isActive = false;
    private ClearEditText et_login_mobile;
    private Button btn_login;
    private TextView tv_login_with_account_pwd;
    private TextView tv_login_agreement;//登录协议
    private boolean isAgreeAgreement = false;

    /**
     * Set by either agreement link's onClick and cleared by the next widgetClick on the agreement
     * TextView, so one tap on a link does not also flip the checkbox.
     */
    private boolean isClickLinkSpan = false;

    @Override
    protected void onInitView() {
        et_login_mobile = findViewById(R.id.et_login_mobile);
        btn_login = findViewById(R.id.btn_login);
        tv_login_with_account_pwd = findViewById(R.id.tv_login_with_account_pwd);
        tv_login_agreement = findViewById(R.id.tv_login_agreement);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        setAgreementLink();//设置用户协议点击事件
        showOfflineDialog();
    }

    @Override
    protected void onInitListener() {
        tv_login_agreement.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_login_with_account_pwd.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                doSendVerificationCode();
                break;
            case R.id.tv_login_agreement:
                // A link tap reaches here too, with the flag already set by the span. The flag is
                // only reset, which skips the toggle; any other tap on the text inverts the
                // current agreement state.
                if (isClickLinkSpan) {
                    isClickLinkSpan = false;
                } else {
                    switchAgree(!isAgreeAgreement);
                }
                break;
            case R.id.tv_login_with_account_pwd:
                //账号密码登录
                Intent intent = new Intent(mContext, AccountLoginActivity.class);
                startActivityForResult(intent, REQ_ACCOUNT_LOGIN_CODE);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Discards everything the superclass saved, so a recreated activity starts without
        // restored view or fragment state.
        outState.clear();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showOfflineDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from either child screen closes this activity. Any other result, such
        // as a back press, leaves the login screen open.
        if (resultCode == 0x01) {
            if (requestCode == REQ_LOGIN_CODE) {
                finish();
            }else if(requestCode == REQ_ACCOUNT_LOGIN_CODE){
                finish();
            }
        }
    }

    //发送验证码
    private void doSendVerificationCode() {
        // The empty-number check runs before the agreement check, so with both missing the user
        // sees only the mobile-number toast.
        final String mobile = StringUtils.getEditTextString(et_login_mobile.getText());
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort(R.string.text_hint_please_input_mobile_num);
            return;
        }
        if (!isAgreeAgreement) {//同意政策
            ToastUtils.showShort(R.string.text_please_read_and_agree_register_privacy_agreement);
            return;
        }
        // The loading dialog is dismissed in the callback's onComplete.
        showLoadingDialog();
        CommonApiIO.getInstance().getVerifyCode(mobile, new APIRequestCallback<SendCodeV1Json, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(SendCodeV1Json response) {
                Intent intent = new Intent(mContext, VerificationCodeActivity.class);
                intent.putExtra("keyMobile", mobile);
                // The server's check factor travels to the code screen as keyRandomId, next to the
                // mobile number, for use in the following step.
                intent.putExtra("keyRandomId", response.getData().getCheckFactor());
                startActivityForResult(intent, REQ_LOGIN_CODE);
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

    private void switchAgree(boolean isChecked) {
        // Guard against toggling while a link tap is pending. widgetClick calls this only after
        // the flag is cleared, so it normally passes.
        if (isClickLinkSpan) return;
        this.isAgreeAgreement = isChecked;
        if (isChecked) {
            tv_login_agreement.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_p, 0, 0, 0);
        } else {
            tv_login_agreement.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_n, 0, 0, 0);
        }
    }

    private void setAgreementLink() {
        String userAgreement = getString(R.string.text_user_agreement_mark);
        String privacyAgreement = getString(R.string.text_privacy_agreement_mark);
        String isAgreeAgreementStr = String.format(getString(R.string.text_format_login_is_agree_agreement), userAgreement, privacyAgreement);
        SpannableStringBuilder ssb = new SpannableStringBuilder(isAgreeAgreementStr);
        // Offsets assume the formatted text ends with the user mark directly followed by the
        // privacy mark. For example, with total length 20 and both marks of length 6, the user
        // link spans 8 to 14 and the privacy link 14 to 20. Text after or between the marks would
        // shift both links.
        int userAgreementStart = ssb.length() - userAgreement.length() - privacyAgreement.length();
        int userAgreementEnd = ssb.length() - privacyAgreement.length();

        int privacyAgreementStart = ssb.length() - privacyAgreement.length();
        int privacyAgreementEnd = ssb.length();

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                isClickLinkSpan = true;
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("keyType", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.color_5e68e0));
                ds.setUnderlineText(false);
            }
        }, userAgreementStart, userAgreementEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Same behaviour as the user-agreement link, differing only in the keyType extra passed to
        // WebActivity.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                isClickLinkSpan = true;
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("keyType", 8);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.color_5e68e0));
                ds.setUnderlineText(false);
            }
        }, privacyAgreementStart, privacyAgreementEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the spans receive taps. The transparent highlight hides
        // the tint a tapped link would otherwise get.
        tv_login_agreement.setHighlightColor(Color.TRANSPARENT);
        tv_login_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_login_agreement.setText(ssb);
    }

    private void showOfflineDialog() {
        // Read from the current intent, which onNewIntent replaces first, so a re-delivered intent
        // can also show the dialog.
        if (getBooleanExtra("kickedByOtherClient", false)) {
            DialogParams dialogParams = new DialogParams();
            dialogParams.setShowCancel(false)
                    .setContent(getString(R.string.text_login_by_other_client))
                    .setSureText(getString(R.string.text_i_know));
            MaterialDialog dialog = MaterialDialog.newInstance(dialogParams);
            dialog.show(getSupportFragmentManager(), "tips_dialog");
        }
    }

    @Override
    public int getTranBarResID() {
        // Layout resource the base class inflates for this screen.
        return R.layout.activity_login;
    }
}
