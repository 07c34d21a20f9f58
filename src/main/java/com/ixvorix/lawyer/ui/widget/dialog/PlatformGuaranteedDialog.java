/*
 * Bottom-sheet notice dialog whose only control is a confirm button that dismisses it.
 * onCreateDialog builds the full-width dimmed window, wires the button and then runs initData,
 * which reads an optional "keyMoney" string argument into mTax.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.ixvorix.lawyer.R;

/**
 * 平台保障说明弹窗
 */
public class PlatformGuaranteedDialog extends BaseDialogFragment implements View.OnClickListener {
    //View
    //dialog
    private Dialog mDialog;
    //知道了
    private Button btn_platform_guaranteed_know;

    //数据
    //平台服务费
    private String mTax;

    public static PlatformGuaranteedDialog newInstance() {
        return new PlatformGuaranteedDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window setup matches the other bottom sheets: AddCartDialogStyle, cancelable by back
        // press or an outside touch, full width at the bottom with a 0.5 dim.
        mDialog = new Dialog(getActivity(), R.style.AddCartDialogStyle);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_platform_guaranteed, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(inflate);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        Window window = mDialog.getWindow();
        //显示在左下
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        //修改底部对话框的属性
        WindowManager.LayoutParams params = window.getAttributes();
        //显示在底部
        params.gravity = Gravity.BOTTOM;
        //背景变暗程度
        params.dimAmount = 0.5f;
        //宽度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        //背景变暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //初始化控件
        btn_platform_guaranteed_know = inflate.findViewById(R.id.btn_platform_guaranteed_know);

        btn_platform_guaranteed_know.setOnClickListener(this);
        //初始化默认数据
        initData();
        return mDialog;
    }

    /**
     * 初始化默认数据
     */
    private void initData() {
        mContext = getActivity();
        // newInstance sets no arguments, so on that path getArguments is null and mTax stays null.
        // Only a caller that supplies a bundle with "keyMoney" fills it.
        if (getArguments() != null) {
            mTax = getArguments().getString("keyMoney");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //知道了
            case R.id.btn_platform_guaranteed_know:
                // The confirm button is the only click source wired here, so every click ends in
                // dismiss.
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        // Drops the dialog reference before the superclass teardown.
        mDialog = null;
        super.onDestroy();
    }
}
