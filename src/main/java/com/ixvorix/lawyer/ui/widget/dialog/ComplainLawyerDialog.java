/*
 * Lets the user write a complaint about one lawyer and send it to the server. newInstance puts the
 * lawyer id into the fragment arguments, and onCreateDialog builds a centered, full-width, dimmed
 * dialog, wires the submit button and reads the id back. On submit, doComplain checks the id and
 * the text, shows a loading indicator and calls the complaint API. On success it shows the server
 * message, notifies the listener resolved in onAttach and closes itself; the keyboard is hidden on
 * every dismissal.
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

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

public class ComplainLawyerDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Type code passed unchanged as the second argument of every complaint request.
     */
    private final String TYPE_COMPLAIN = "1";
    private EditText et_complain_lawyer_content;
    private Button btn_complain_lawyer_submit;

    private Dialog mDialog;

    private String mLawyerId;

    private OnComplainLawyerSuccessListener onComplainLawyerSuccessListener;

    /**
     * The key must match the one read in initData; arguments survive fragment recreation, unlike
     * constructor parameters.
     */
    public static ComplainLawyerDialog newInstance(String lawyerId) {
        Bundle bundle = new Bundle();
        bundle.putString("keyLawyerId", lawyerId);
        ComplainLawyerDialog fragment = new ComplainLawyerDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A parent fragment takes precedence over the activity. If the chosen host does not
            // implement the interface, the failed cast is only logged and the listener stays null,
            // so a successful complaint still closes the dialog but notifies no one.
            if (getParentFragment() != null) {
                onComplainLawyerSuccessListener = (OnComplainLawyerSuccessListener) getParentFragment();
            } else {
                onComplainLawyerSuccessListener = (OnComplainLawyerSuccessListener) context;
            }
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + "must implements OnComplainLawyerSuccessListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();

        mDialog = new Dialog(getActivity(), R.style.MaterialDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_complain_lawyer, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // With FLAG_DIM_BEHIND added below, the content behind the dialog is darkened by half, and
        // MATCH_PARENT stretches the dialog to the window width.
        layoutParams.dimAmount = 0.5f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        et_complain_lawyer_content = (EditText) view.findViewById(R.id.et_complain_lawyer_content);
        btn_complain_lawyer_submit = (Button) view.findViewById(R.id.btn_complain_lawyer_submit);

        btn_complain_lawyer_submit.setOnClickListener(this);

        // Runs on each dialog creation, so the id is re-read from the arguments after recreation.
        initData();
        return mDialog;
    }

    private void initData() {
        mLawyerId = getStringExtra("keyLawyerId");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_complain_lawyer_submit) {
            doComplain();
        }
    }

    private void doComplain() {
        // Without a lawyer id no request is sent; the user only sees a toast.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }

        String content = StringUtils.getEditTextString(et_complain_lawyer_content.getText());

        if (StringUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.text_hint_complain_content);
            return;
        }

        // Hidden again by dismissDialog in onComplete.
        showLoadingDialog();

        CommonApiIO.getInstance().doComplain(mLawyerId, TYPE_COMPLAIN, content, new APIRequestCallback<StringJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringJson model) {
                ToastUtils.showShort(model.getMsg());
                if (onComplainLawyerSuccessListener != null) {
                    onComplainLawyerSuccessListener.onComplainLawyerSuccess();
                }

                // Tolerates the response arriving after the host has saved its state, where a
                // plain dismiss would throw.
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(Tuple2<Integer, String> t) {
                // The second tuple element carries the message shown to the user; the dialog stays
                // open so the complaint can be resubmitted.
                ToastUtils.showShort(t._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard before closing so it does not stay on screen for a field that is
        // gone.
        View view = getDialog().getCurrentFocus();
        if (view instanceof EditText) {
            hideKeyboard(view);
        }
        super.dismiss();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Also covers cancellation by back press or outside touch, which close the dialog without
        // calling dismiss().
        View view = ((Dialog) dialog).getCurrentFocus();
        if (view instanceof EditText) {
            hideKeyboard(view);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        // Drops the dialog reference so it is not kept after the fragment is destroyed.
        mDialog = null;
        super.onDestroy();
    }

    public interface OnComplainLawyerSuccessListener {
        void onComplainLawyerSuccess();
    }

}
