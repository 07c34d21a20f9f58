/*
 * Shows a centered, full-width dialog over a half-dimmed background whose only button closes it.
 * onCreateDialog builds the Dialog from the inflated layout, sets up the window and attaches the
 * button listener, and onClick routes that button to dismiss(). Touching outside does nothing, but
 * the back key can still cancel it.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.ixvorix.lawyer.R;

/**
 * 金牌律师
 */

public class GoldLawyerGuaranteedDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button btn_gold_lawyer_guaranteed_know;

    private Dialog mDialog;

    public static GoldLawyerGuaranteedDialog newInstance() {
        return new GoldLawyerGuaranteedDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.MaterialDialogStyle);
        mContext = getActivity();
        //定义Dialog布局和参数
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gold_lawyer_guaranteed, null);
        btn_gold_lawyer_guaranteed_know = contentView.findViewById(R.id.btn_gold_lawyer_guaranteed_know);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        // Outside touches are ignored, while setCancelable(true) still lets the back key close the
        // dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;// 设置重力
        wl.dimAmount = 0.5f;// 设置背景灰色深度
        // MATCH_PARENT makes the dialog span the full screen width; the height is left as the
        // window already has it.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 设置该属性，dialog 会变暗
        // Writing wl back makes the window apply the gravity, dim amount and width set above.
        window.setAttributes(wl);


        btn_gold_lawyer_guaranteed_know.setOnClickListener(this);
        initData();
        return mDialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_gold_lawyer_guaranteed_know:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initData() {
    }

    @Override
    public void onDestroy() {
        // Clears the field so the destroyed fragment no longer holds the Dialog.
        mDialog = null;
        super.onDestroy();
    }

}
