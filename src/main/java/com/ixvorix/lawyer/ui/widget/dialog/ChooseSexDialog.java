/*
 * Presents a bottom-anchored, full-width dialog where the user taps one of two text options and
 * then confirms. Tapping an option marks it selected and clears the other, so the views' selected
 * state is the only record of the choice. The confirm button reads that state back into a code
 * string, "1" for the boy view and "2" for the girl view. It hands that code to the listener taken
 * from the host activity in onAttach, then closes the dialog. The cancel arrow closes the dialog
 * without calling the listener.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.R;

public class ChooseSexDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextTextArrowLayout ttal_dialog_choose_sex_cancel;
    private TextView tv_dialog_choose_boy;
    private TextView tv_dialog_choose_girl;
    private Button btn_dialog_choose_sex_sure;

    private Dialog mDialog;

    private OnChooseSexTypeListener onChooseSexTypeListener;

    public static ChooseSexDialog newInstance() {
        return new ChooseSexDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity itself must implement the listener. If the cast fails, the error
            // is only logged, the field stays null and confirming later skips the callback.
            onChooseSexTypeListener = (OnChooseSexTypeListener) context;
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + "must implements OnChooseSexTypeListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.AddCartDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_sex, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        // Places the window at the bottom edge. The layout params below stretch it to the full
        // screen width and dim the content behind it by half.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0.5f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ttal_dialog_choose_sex_cancel = (TextTextArrowLayout) view.findViewById(R.id.ttal_dialog_choose_sex_cancel);
        tv_dialog_choose_boy = (TextView) view.findViewById(R.id.tv_dialog_choose_boy);
        tv_dialog_choose_girl = (TextView) view.findViewById(R.id.tv_dialog_choose_girl);
        btn_dialog_choose_sex_sure = (Button) view.findViewById(R.id.btn_dialog_choose_sex_sure);

        tv_dialog_choose_boy.setOnClickListener(this);
        tv_dialog_choose_girl.setOnClickListener(this);
        btn_dialog_choose_sex_sure.setOnClickListener(this);

        // Cancel goes through CheckDoubleClickListener and only dismisses, so the listener hears
        // nothing when the user backs out this way.
        ttal_dialog_choose_sex_cancel.getArrowTextView().setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View view) {
                dismiss();
            }
        });

        initData();
        return mDialog;
    }

    private void initData() {
        mContext = getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_choose_boy:
                switchSexType("1");
                break;

            case R.id.tv_dialog_choose_girl:
                switchSexType("2");
                break;

            case R.id.btn_dialog_choose_sex_sure:
                doSure();
                break;

            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void doSure() {
        // Starts as null, so confirming with neither option selected passes null to the listener.
        String sex = null;

        if (tv_dialog_choose_boy.isSelected()) {
            sex = "1";
        } else if (tv_dialog_choose_girl.isSelected()) {
            sex = "2";
        }

        if (onChooseSexTypeListener != null) {
            onChooseSexTypeListener.onChooseSexType(sex);
        }
        dismiss();
    }

    /**
     * Setting each view by comparison keeps at most one option selected. Any code other than "1"
     * or "2" clears both.
     */
    private void switchSexType(String sexType) {
        tv_dialog_choose_boy.setSelected("1".equals(sexType));
        tv_dialog_choose_girl.setSelected("2".equals(sexType));
    }

    @Override
    public void onDestroy() {
        mDialog = null;
        super.onDestroy();
    }

    /**
     * Implemented by the host activity. Receives "1", "2" or null when the user confirms.
     */
    public interface OnChooseSexTypeListener {
        void onChooseSexType(String sexType);
    }
}
