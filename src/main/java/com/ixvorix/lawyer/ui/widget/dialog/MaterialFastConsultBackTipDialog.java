/*
 * Shows a modal message with confirm and cancel buttons, and reports which one was pressed to a
 * host listener, together with a type and a params string taken from the DialogParams passed to
 * newInstance. onAttach picks the host: the parent fragment if there is one, otherwise the
 * attached context. onCreateDialog builds the full-width, dimmed window and sets the highlighted
 * text. The back key and outside touches cannot close it. show and dismiss both allow state loss,
 * and show ignores a second request while a fragment with the same tag is already added.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.R;

import java.lang.reflect.Field;

public class MaterialFastConsultBackTipDialog extends BaseDialogFragment {

    private Dialog mDialog;

    private TextView tv_md_fast_consult_back_content;
    private Button btn_fast_consult_back_sure;
    private Button btn_fast_consult_back_cancel;

    /**
     * Set in onAttach. It stays null when the host does not implement OnSureCancelListener, and
     * then both buttons only dismiss the dialog.
     */
    private OnSureCancelListener onSureListener;
    /**
     * Copied from DialogParams in onCreateDialog and handed back unchanged to onSure or onCancel.
     * Without arguments they keep the defaults 0 and null.
     */
    private int mType;
    private String mParams;

    /**
     * Stores params under "keyObject", the key onCreateDialog reads back. A null params is
     * replaced there by a default DialogParams.
     */
    public static MaterialFastConsultBackTipDialog newInstance(DialogParams params) {
        Bundle args = new Bundle();
        args.putSerializable("keyObject", params);
        MaterialFastConsultBackTipDialog fragment = new MaterialFastConsultBackTipDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A parent fragment takes precedence over the context, so a dialog shown from a child
            // fragment manager reports to that fragment rather than to the activity.
            if(getParentFragment() != null) {
                onSureListener = (OnSureCancelListener) getParentFragment();
            } else {
                onSureListener = (OnSureCancelListener) context;
            }
        } catch (ClassCastException e) {
            String error = "";
            if(getParentFragment() != null) {
                error = getParentFragment().toString();
            } else {
                error = context.toString();
            }
            LogUtils.e(error + " must implement OnSureCancelListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.MaterialDialogStyle);

        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_material_fast_consult_back_tip, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(false);
        // Together with the key listener below, which returns true only for the back key and so
        // consumes it, this leaves the two buttons as the only way to close the dialog.
        mDialog.setCancelable(false);
        // 屏蔽返回键
        mDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        //找到控件
        tv_md_fast_consult_back_content = (TextView) contentView.findViewById(R.id.tv_md_fast_consult_back_content);
        btn_fast_consult_back_sure = (Button) contentView.findViewById(R.id.btn_fast_consult_back_sure);
        btn_fast_consult_back_cancel = (Button) contentView.findViewById(R.id.btn_fast_consult_back_cancel);

        //设置窗口属性
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // 设置宽度为屏宽、居中显示。
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;

        wlp.dimAmount = 0.5f;
        // MATCH_PARENT width plus the dim flag added after setAttributes give a full-width dialog
        // over a background dimmed by half (dimAmount 0.5).
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Each button dismisses first and only then calls the host.
        btn_fast_consult_back_sure.setOnClickListener(v -> {
            dismiss();
            if(onSureListener != null) {
                onSureListener.onSure(mType, mParams);
            }
        });

        btn_fast_consult_back_cancel.setOnClickListener(v -> {
            dismiss();
            if(onSureListener != null) {
                onSureListener.onCancel(mType, mParams);
            }
        });

        //绑定数据
        Bundle arguments = getArguments();
        // Without arguments, the content text keeps its layout value and no type or params are
        // read.
        if (arguments != null) {
            DialogParams params = (DialogParams) arguments.getSerializable("keyObject");
            if (params == null) {
                params = new DialogParams();
            }

            mType = params.getType();
            mParams = params.getParams();

            // The colour span covers indices 0 to 5, which is "100W+", and the italic span covers
            // 0 to 4, which is "100W". End indices are exclusive.
            SpannableStringBuilder builder = new SpannableStringBuilder("100W+朋友已在这里解决了问题赶紧问问吧！");
            builder.setSpan(new ForegroundColorSpan(getColor(R.color.color_main)), 0, 5, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.ITALIC), 0, 4, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_md_fast_consult_back_content.setText(builder);


        }

        return mDialog;

    }

    /**
     * 对原有控制显示dialog的方法进行调整
     * @param manager   FragmentManager
     * @param tag       当前dialog的标识
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // If a fragment is already added under the same tag, this call does nothing, so repeated
        // show calls do not stack dialogs.
        Fragment sameFrag = manager.findFragmentByTag(tag);
        if(sameFrag != null && sameFrag.isAdded()) {
            //相同的已经存在
        } else {
            try {
                // Sets the dismissed and shown flags that DialogFragment.show would normally set,
                // because super.show is bypassed here. The fields are looked up on the direct
                // superclass only. If they are missing, the stack trace is printed and the dialog
                // is still added.
                Field fDismss = getClass().getSuperclass().getDeclaredField("mDismissed");
                Field fShow = getClass().getSuperclass().getDeclaredField("mShownByMe");
                fDismss.setAccessible(true);
                fShow.setAccessible(true);
                fDismss.setBoolean(this, false);
                fShow.setBoolean(this, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // commitAllowingStateLoss lets the dialog be added after the host has saved its state,
            // where a plain commit throws IllegalStateException.
            ft.commitAllowingStateLoss();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        // Every dismiss, including the button clicks, goes through dismissAllowingStateLoss, so
        // dismissing after the host saved its state does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the host reference once the fragment is destroyed.
        onSureListener = null;
    }
}
