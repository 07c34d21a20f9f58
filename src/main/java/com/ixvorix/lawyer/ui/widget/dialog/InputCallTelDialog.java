/*
 * Shows a bottom-sheet dialog that collects a mobile number, checks it and saves it through
 * LawyerApiIO, then hands the number to its host. onCreateDialog builds a full-width bottom window
 * and wires the cancel arrow and the confirm button. It also posts a keyboard request on the input
 * field. doSure rejects an empty or badly formatted number before showing a loading dialog and
 * sending the request. On success the listener, taken in onAttach from the parent fragment or the
 * activity, receives the number and the dialog closes; on error it stays open.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.utils.CommonUtilsEx;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 输入通话手机号dialog
 */

public class InputCallTelDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextTextArrowLayout ttal_dialog_l_call_tel_cancel;
    private EditText et_dialog_l_call_tel;
    private Button btn_dialog_l_call_tel_sure;

    private Dialog mDialog;
    /**
     * Stays null when the host does not implement the interface, because the failed cast in
     * onAttach is only logged.
     */
    private OnInputCallTelNumListener onInputCallTelNumListener;

    public static InputCallTelDialog newInstance() {
        return new InputCallTelDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A parent fragment is preferred over the activity as the receiver of the entered
            // number.
            if (getParentFragment() != null) {
                onInputCallTelNumListener = (OnInputCallTelNumListener) getParentFragment();
            } else {
                onInputCallTelNumListener = (OnInputCallTelNumListener) context;
            }
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + "must implements OnInputCallTelNumListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //定义Dialog布局和参数
        mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_call_tell, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        // Outside touches do not close this dialog; the cancel arrow or a successful save closes
        // it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;// 设置重力
        wl.dimAmount = 0.5f;// 设置背景灰色深度
        // MATCH_PARENT width with BOTTOM gravity makes the dialog a sheet across the screen
        // bottom.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 设置该属性，dialog 会变暗

        ttal_dialog_l_call_tel_cancel = contentView.findViewById(R.id.ttal_dialog_l_call_tel_cancel);
        et_dialog_l_call_tel = contentView.findViewById(R.id.et_dialog_l_call_tel);
        btn_dialog_l_call_tel_sure = contentView.findViewById(R.id.btn_dialog_l_call_tel_sure);

        btn_dialog_l_call_tel_sure.setOnClickListener(this);
        // Only the arrow text view of the cancel row closes the dialog, through dismiss() so the
        // keyboard is hidden first.
        ttal_dialog_l_call_tel_cancel.getArrowTextView().setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                dismiss();
            }
        });

        initData();
        // Posting defers the keyboard request until the field has been attached and laid out;
        // calling it at once could find no window to show it on.
        et_dialog_l_call_tel.post(() -> showKeyboard(et_dialog_l_call_tel));

        return mDialog;
    }

    private void initData() {
        // Sets the context used by the base class helpers.
        mContext = getActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dialog_l_call_tel_sure:
                doSure();
                break;
        }
    }

    /**
     * 点击确定
     */
    private void doSure() {
        String mobile = StringUtils.getEditTextString(et_dialog_l_call_tel.getText());
        // 判断手机号是否为空
        if (CommonUtilsEx.checkParamsFail(mobile, R.string.text_hint_please_input_mobile)) {
            return;
        }

        // 判断手机号格式是否正确
        if (CommonUtilsEx.checkMobileFail(mobile)) {
            return;
        }

        showLoadingDialog();
        LawyerApiIO.getInstance().setVLawyerCallTelNum(mobile, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson baseJson) {
                ToastUtils.showShort(baseJson.getMsg());
                if (onInputCallTelNumListener != null) {
                    // The number sent to the server is the one passed on, taken from the field at
                    // the moment of the click.
                    onInputCallTelNumListener.onInputSuccess(mobile);
                }
                // dismissAllowingStateLoss still closes the dialog if the host's state was saved
                // while the request was pending.
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMessage) {
                // Only the message part of the error pair is shown; the typed number stays in the
                // field for another try.
                ToastUtils.showShort(errorMessage._2);
            }

            @Override
            public void onComplete() {
                // Closes the loading dialog opened before the request.
                dismissDialog();
            }
        });
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard first when the EditText holds focus.
        View view = getDialog().getCurrentFocus();
        if (view instanceof EditText) {
            hideKeyboard(view);
        }
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also covers closings that do not go through the dismiss override.
        View view = ((Dialog) dialog).getCurrentFocus();
        if (view instanceof EditText) {
            hideKeyboard(view);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        // Drops the dialog reference when the fragment is destroyed.
        mDialog = null;
        super.onDestroy();
    }

    public interface OnInputCallTelNumListener {
        void onInputSuccess(String number);
    }

}
