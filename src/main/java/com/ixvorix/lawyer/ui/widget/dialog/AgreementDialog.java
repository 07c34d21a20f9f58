/*
 * Shows a centered, modal consent dialog that the user can leave only through its two buttons,
 * since back presses and outside taps are disabled. On attach it resolves its callback from the
 * parent fragment or, failing that, the host activity. The refuse and agree buttons report to that
 * callback and then dismiss. The two agreement text views each start WebActivity with a different
 * keyType extra and leave the dialog open underneath.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.textview.MTextView;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.activity.common.WebActivity;

/**
 * 功能：协议弹窗
 */
public class AgreementDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Built in onCreateDialog and handed back to the fragment framework.
     */
    private Dialog mDialog;

    /**
     * Stays null when neither the parent fragment nor the activity implements the interface, which
     * is why onClick checks it before each call.
     */
    private OnAgreeAgreementListener onAgreeAgreementListener;//确定回调接口

    private MTextView tv_dialog_privacy_agreement;//隐私协议
    private MTextView tv_dialog_user_agreement;//用户协议
    private Button btn_dialog_refuse_agreement;//不同意
    private Button btn_dialog_agree_agreement;//同意

    /**
     * 显示用户协议弹窗
     *
     * @return
     */
    public static AgreementDialog newInstance() {
        // Takes no arguments; all views and window settings are created later in onCreateDialog.
        return new AgreementDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // 如果被其他Fragment调用，那么回调父Fragment
            if (getParentFragment() != null) {
                // A parent fragment takes precedence, so a dialog shown from a child fragment
                // reports there rather than to the activity.
                onAgreeAgreementListener = (OnAgreeAgreementListener) getParentFragment();
            } else {
                // 否则回调宿主Activity
                onAgreeAgreementListener = (OnAgreeAgreementListener) context;
            }
        } catch (ClassCastException e) {
            // The cast failure is only logged, not rethrown, so the dialog still shows but its
            // buttons just dismiss it.
            LogUtils.e(context.toString() + "must implements OnAgreeAgreementListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext is set here because the click handler uses it to build the WebActivity intents.
        mContext = getActivity();
        mDialog = new Dialog(mContext, R.style.MaterialDialogStyle);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_agreement, null);
        // The no-title feature has to be requested before setContentView, because a window rejects
        // feature requests once content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);

        mDialog.setCanceledOnTouchOutside(false);
        // Together with the previous line this leaves the two buttons as the only way to close the
        // dialog.
        mDialog.setCancelable(false);

        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        //设置dialog的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        // Takes effect only because FLAG_DIM_BEHIND is added below.
        lp.dimAmount = 0.5f;//背景变暗程度

        // Forces full screen width whatever size the inflated layout's root asks for.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        //背景变暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        tv_dialog_privacy_agreement = (MTextView) contentView.findViewById(R.id.tv_dialog_privacy_agreement);
        tv_dialog_user_agreement = (MTextView) contentView.findViewById(R.id.tv_dialog_user_agreement);
        btn_dialog_refuse_agreement = (Button) contentView.findViewById(R.id.btn_dialog_refuse_agreement);
        btn_dialog_agree_agreement = (Button) contentView.findViewById(R.id.btn_dialog_agree_agreement);

        tv_dialog_privacy_agreement.setOnClickListener(this);
        tv_dialog_user_agreement.setOnClickListener(this);
        btn_dialog_refuse_agreement.setOnClickListener(this);
        btn_dialog_agree_agreement.setOnClickListener(this);
        //初始化数据
        initData();
        return mDialog;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mContext = getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_refuse_agreement://不同意

                // The listener is called before dismiss, so the caller reacts while the dialog is
                // still attached.
                if (onAgreeAgreementListener != null) {
                    onAgreeAgreementListener.onRefuse();
                }
                dismiss();
                break;
            case R.id.btn_dialog_agree_agreement://同意

                if (onAgreeAgreementListener != null) {
                    onAgreeAgreementListener.onAgree();
                }
                dismiss();
                break;
            case R.id.tv_dialog_user_agreement://用户协议

                Intent intent = new Intent(mContext, WebActivity.class);
                // The keyType value is the only thing that separates this page from the one opened
                // by the privacy view, which passes 8.
                intent.putExtra("keyType", 1);
                startActivity(intent);
                break;
            case R.id.tv_dialog_privacy_agreement://隐私协议
                Intent intentPrivacy = new Intent(mContext, WebActivity.class);
                intentPrivacy.putExtra("keyType", 8);
                startActivity(intentPrivacy);
                break;
        }
    }

    /**
     * Delegates unchanged to the base class dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 方便activity中或者fragment调用传值回调
     */
    public interface OnAgreeAgreementListener {
        //点击同意
        void onAgree();

        //点击不同意
        void onRefuse();
    }


}
