/*
 * Two-button confirm dialog hosted as a fragment on top of BaseDialogFragment. newInstance stores
 * a DialogParams under "keyObject". onAttach resolves the OnSureCancelListener from the parent
 * fragment or the host context. onCreateDialog builds a full-width, dimmed dialog that can't be
 * cancelled, applies the params to the title, content and buttons, and keeps the params' type and
 * string. Either button dismisses the fragment and then passes that type and string to the
 * listener. show and dismiss both use fragment transactions that tolerate state loss.
 */
package com.melrovel.library.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
 * Function:Material2Dialog
 * Description: MaterialDialog的使用是一个包含两个按钮的dialog
 * （一般为取消和确定，可根据DialogParams改变）
 *
 * 通过DialogFragment管理
 **/

public class Material2Dialog extends BaseDialogFragment {
    private TextView tv_md2_title, tv_md2_content;
    private Button btn_md2_dialog_sure;
    private Button btn_md2_dialog_cancel;
    private OnSureCancelListener onSureListener;
    /**
     * Copied from DialogParams in onCreateDialog and passed back unchanged by either button. They
     * stay 0 and null when the fragment has no arguments.
     */
    private String mParams;
    private int mType;
    /**
     * Private to this class and separate from the inherited protected mDialog of the same name.
     */
    private Dialog mDialog;

    public static Material2Dialog newInstance(DialogParams params) {
        Bundle mBundle=new Bundle();
        mBundle.putSerializable("keyObject", params);
        Material2Dialog mMaterial2Dialog= new Material2Dialog();
        mMaterial2Dialog.setArguments(mBundle);
        return mMaterial2Dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A nested dialog reports to its parent fragment; otherwise it reports to the host
            // context. If the chosen object doesn't implement OnSureCancelListener, the error is
            // only logged and the listener stays null, so the buttons just dismiss.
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
        mDialog = new Dialog(getActivity(), R.style.MaterialDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_material2, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Together with setCancelable(false) and the key listener that swallows BACK, this leaves
        // the two buttons as the only user actions that close the dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog. setCancelable(false);
        mDialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        tv_md2_title = (TextView) view.findViewById(R.id.tv_md2_title);
        tv_md2_content = (TextView)view.findViewById(R.id.tv_md2_content);
        btn_md2_dialog_sure = (Button) view.findViewById(R.id.btn_md2_dialog_sure);
        btn_md2_dialog_cancel = (Button) view.findViewById(R.id.btn_md2_dialog_cancel);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.gravity=Gravity.CENTER;
        lp.dimAmount = 0.5f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//用于设置对话框以外的其他内容颜色变暗

        btn_md2_dialog_sure.setOnClickListener(view1 -> {
            // The dialog is dismissed before the listener is notified. With a null listener the
            // button only closes the dialog.
            dismiss();
            if (onSureListener != null) {
                onSureListener.onSure(mType, mParams);
            }
        });

        btn_md2_dialog_cancel.setOnClickListener(view1 -> {
            dismiss();
            if (onSureListener != null) {
                onSureListener.onCancel(mType, mParams);
            }
        });

        Bundle bundle=getArguments();
        // Without arguments, the views keep their layout defaults. With arguments but no stored
        // object, a default DialogParams is applied instead.
        if(bundle!=null){
            DialogParams obj= (DialogParams) bundle.getSerializable("keyObject");
            if(obj==null){
                obj= new DialogParams();
            }
            mType=obj.getType();
            mParams=obj.getParams();
            // A zero color or size keeps the layout's value. A non-zero size is read as sp, so 18
            // gives 18sp text.
            if(obj.getTitleColor()!=0)tv_md2_title.setTextColor(obj.getTitleColor());
            if(obj.getTitleSize()!= 0)tv_md2_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,obj.getTitleSize());
            tv_md2_title.setText(obj.getTitle());
            tv_md2_title.setVisibility(obj.isShowTitle()?View.VISIBLE:View.GONE);
            if(obj.getContentColor()!=0)tv_md2_content.setTextColor(obj.getContentColor());
            if(obj.getContentSize()!=0)tv_md2_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,obj.getContentSize());
            tv_md2_content.setText(obj.getContent());
            tv_md2_content.setGravity(obj.isContentCenter()? Gravity.CENTER_HORIZONTAL:Gravity.LEFT);
            // A null button text keeps the layout's label. When showCancel is false, only the sure
            // button remains.
            if(obj.getCancelText()!=null)btn_md2_dialog_cancel.setText(obj.getCancelText());
            if(obj.getSureText()!=null)btn_md2_dialog_sure.setText(obj.getSureText());
            btn_md2_dialog_cancel.setVisibility(obj.isShowCancel()?View.VISIBLE:View.GONE);
        }

        return mDialog;
    }
    @Override
    public void show(FragmentManager manager, String tag) {

        // Same tag check as the base class: if a fragment under this tag is already added, the
        // call does nothing.
        Fragment frag = manager.findFragmentByTag(tag);
        if (frag == null || frag.isAdded() == false) {
            try {
                // mDismissed is set to false and mShownByMe to true by reflection on the direct
                // superclass of the runtime class. The fragment is then added with
                // commitAllowingStateLoss, so showing after the host has saved its state doesn't
                // throw. If either field can't be found or written, the stack trace is printed and
                // the fragment is still added.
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
        // The listener is dropped after teardown, so this fragment no longer refers to its parent
        // fragment or activity.
        super.onDestroy();
        onSureListener=null;
    }
}
