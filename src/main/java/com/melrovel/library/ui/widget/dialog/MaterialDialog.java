/*
 * Two-button confirm dialog hosted directly as a DialogFragment, without the base class helpers.
 * newInstance stores a DialogParams under "keyObject". onAttach picks the OnSureCancelListener.
 * onCreateDialog resolves the params, using a default DialogParams when there are no arguments or
 * no stored object. It then builds a dimmed, centered dialog whose width can come from the params,
 * and hands the params to setParamsData to fill the views. The buttons dismiss and then report the
 * stored type and string to the listener. show and dismiss avoid state-loss exceptions.
 */
package com.melrovel.library.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.R;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.utils.LogUtils;

import java.lang.reflect.Field;

/**
 * Function:MaterialDialog
 * Description: MaterialDialog的使用是一个包含两个按钮的dialog
 * （一般为取消和确定，可根据DialogParams改变）
 *
 * 通过DialogFragment管理
 **/

public class MaterialDialog extends DialogFragment {
    private TextView tv_md_title, tv_md_content;
    private Button btn_md_dialog_sure, btn_md_dialog_cancel;
    private OnSureCancelListener onSureListener;
    /**
     * Taken from the params in setParamsData and passed back unchanged by either button.
     */
    private String mParams;
    private int mType;
    private Dialog mDialog;
    public static MaterialDialog newInstance(DialogParams params) {
        Bundle mBundle=new Bundle();
        mBundle.putSerializable("keyObject", params);
        MaterialDialog mMaterialDialog= new MaterialDialog();
        mMaterialDialog.setArguments(mBundle);
        return mMaterialDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A nested dialog reports to its parent fragment; otherwise it reports to the host
            // context. If that object doesn't implement OnSureCancelListener, the error is only
            // logged and the listener stays null, so the buttons just dismiss.
            if(getParentFragment()!=null){
                onSureListener = (OnSureCancelListener) getParentFragment();
            }else{
                onSureListener = (OnSureCancelListener) context;
            }
        } catch (ClassCastException e) {
            LogUtils.e((getParentFragment()!=null?getParentFragment().toString():context.toString())
                    + " must implement OnSureCancelListener");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A missing Bundle and a missing "keyObject" entry both lead to a default DialogParams, so
        // the views are always filled from some params.
        Bundle bundle = getArguments();
        DialogParams params;
        if (bundle != null) {
            params = (DialogParams) bundle.getSerializable("keyObject");
        } else {
            params = new DialogParams();
        }
        if(params==null){
            params = new DialogParams();
        }
        mDialog = new Dialog(getActivity(), R.style.MaterialDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_material, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(params.isCanceledOnTouchOutside());
        mDialog. setCancelable(false);
        // The key listener swallows BACK, so that key never closes the dialog.
        mDialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        tv_md_title = (TextView)view.findViewById(R.id.tv_md_title);
        tv_md_content = (TextView)view.findViewById(R.id.tv_md_content);
        btn_md_dialog_sure = (Button) view.findViewById(R.id.btn_md_dialog_sure);
        btn_md_dialog_cancel = (Button) view.findViewById(R.id.btn_md_dialog_cancel);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.gravity=Gravity.CENTER;
        lp.dimAmount = 0.5f;
        // A positive getMaxWidth is used as the window width in pixels, so 800 gives an 800 px
        // wide dialog. Zero or a negative value falls back to MATCH_PARENT.
        lp.width =  params.getMaxWidth()>0?params.getMaxWidth(): WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//用于设置对话框以外的其他内容颜色变暗

        btn_md_dialog_sure.setOnClickListener(view1 -> {
            // Dismisses first, then notifies. With no listener, either button only closes the
            // dialog.
            dismiss();
            if (onSureListener != null) {
                onSureListener.onSure(mType, mParams);
            }
        });

        btn_md_dialog_cancel.setOnClickListener(view1 -> {
            dismiss();
            if (onSureListener != null) {
                onSureListener.onCancel(mType, mParams);
            }
        });

        // Must run after the views are looked up above, because setParamsData writes into them and
        // also sets mType and mParams for the button handlers.
        setParamsData(params);
        return mDialog;
    }

    /**
     * A zero color or size keeps the layout's value, and a non-zero size is read as sp, so 16
     * gives 16sp. A null button text keeps the layout's label.
     */
    private void setParamsData( DialogParams params){
        mType=params.getType();
        mParams=params.getParams();
        if(params.getTitleColor()!=0)tv_md_title.setTextColor(params.getTitleColor());
        if(params.getTitleSize()!= 0)tv_md_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,params.getTitleSize());
        tv_md_title.setText(params.getTitle());
        tv_md_title.setVisibility(params.isShowTitle()?View.VISIBLE:View.GONE);
        if(params.getContentColor()!=0)tv_md_content.setTextColor(params.getContentColor());
        if(params.getContentSize()!=0)tv_md_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,params.getContentSize());
        tv_md_content.setText(params.getContent());
        tv_md_content.setGravity(params.isContentCenter()?Gravity.CENTER_HORIZONTAL:Gravity.LEFT);
        if(params.getCancelText()!=null)btn_md_dialog_cancel.setText(params.getCancelText());
        if(params.getSureText()!=null)btn_md_dialog_sure.setText(params.getSureText());
        btn_md_dialog_cancel.setVisibility(params.isShowCancel()?View.VISIBLE:View.GONE);
        //根据是否显示取消按钮，修改确定按钮背景
        btn_md_dialog_sure.setBackgroundResource(params.isShowCancel()?R.drawable.selector_btn_dialog_bottom_right:R.drawable.selector_btn_dialog_bottom_l_r);
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Matches any fragment under this tag, not only this instance. If one is already added,
        // the call does nothing.
        Fragment frag = manager.findFragmentByTag(tag);
        if (frag == null || frag.isAdded() == false) {
            try {
                // Looks up mDismissed and mShownByMe on the direct superclass of the runtime class
                // and sets them to false and true. It then adds the fragment with
                // commitAllowingStateLoss, so showing after the host has saved its state doesn't
                // throw. A failed lookup or write only prints the stack trace, and the fragment is
                // still added.
                Class c = getClass().getSuperclass();
                Field mDismissedField = c.getDeclaredField("mDismissed");
                Field mShownByMeField = c.getDeclaredField("mShownByMe");
                mDismissedField.setAccessible(true);
                mShownByMeField.setAccessible(true);
                mDismissedField.setBoolean(this, false);
                mShownByMeField.setBoolean(this, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss(){
        // Every dismiss, including the ones from the button handlers, goes through
        // dismissAllowingStateLoss, so it doesn't throw after the host's state is saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // The listener is cleared after the parent teardown, so this fragment no longer refers to
        // its parent fragment or activity.
        super.onDestroy();
        onSureListener=null;
    }
}
