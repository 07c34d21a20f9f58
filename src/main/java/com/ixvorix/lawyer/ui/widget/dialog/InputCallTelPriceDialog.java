/*
 * Collects three call prices for a gold lawyer in a bottom sheet and saves them on the server.
 * onAttach takes the listener from the parent fragment if there is one, otherwise from the host
 * context. onCreateDialog builds and styles the window and wires the buttons. Confirm runs doSure,
 * which checks all three fields, notifies the listener, then sends the prices through LawyerApiIO
 * and closes the sheet on success. dismiss and onDismiss both hide the soft keyboard so it does
 * not stay up after the sheet closes.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 输入金牌律师的通话费用
 */
public class InputCallTelPriceDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Built in onCreateDialog, returned to the framework as this fragment's dialog, and cleared in
     * onDestroy.
     */
    private Dialog mDialog;
    private TextTextArrowLayout ttal_dialog_tel_price_cancel;
    private TextEditLayout et_dialog_tel_price1, et_dialog_tel_price2, et_dialog_tel_price3;
    private TextView tv_dialog_tel_price_min;
    private Button btn_dialog_tel_price_sure;

    public static InputCallTelPriceDialog newInstance() {
        return new InputCallTelPriceDialog();
    }

    /**
     * Set in onAttach; it stays null if the host does not implement the interface, and doSure
     * checks for null before calling it.
     */
    private OnTelPriceInputListener onTelPriceInputListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A parent fragment wins over the activity, so a dialog shown from a child fragment
            // manager reports to that fragment.
            if (getParentFragment() != null) {
                onTelPriceInputListener = (OnTelPriceInputListener) getParentFragment();
            } else {
                onTelPriceInputListener = (OnTelPriceInputListener) context;
            }
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + "must implements OnTelPriceInputListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.AddCartDialogStyle);
        View viewDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_call_tel_price, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        // Back press and outside taps cancel the sheet, which reaches onDismiss rather than
        // dismiss, so both methods hide the keyboard.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        Window window = mDialog.getWindow();
        // setGravity writes into the same attributes read on the next line, so the later
        // params.gravity = BOTTOM replaces LEFT | BOTTOM; the sheet ends up at the bottom, full
        // width, with the screen behind dimmed by half.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.5f;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ttal_dialog_tel_price_cancel = viewDialog.findViewById(R.id.ttal_dialog_tel_price_cancel);
        et_dialog_tel_price1 = viewDialog.findViewById(R.id.et_dialog_tel_price1);
        et_dialog_tel_price2 = viewDialog.findViewById(R.id.et_dialog_tel_price2);
        et_dialog_tel_price3 = viewDialog.findViewById(R.id.et_dialog_tel_price3);
        tv_dialog_tel_price_min = viewDialog.findViewById(R.id.tv_dialog_tel_price_min);
        btn_dialog_tel_price_sure = viewDialog.findViewById(R.id.btn_dialog_tel_price_sure);

        et_dialog_tel_price1.setCashierInputFilter();
        et_dialog_tel_price2.setCashierInputFilter();
        et_dialog_tel_price3.setCashierInputFilter();

        btn_dialog_tel_price_sure.setOnClickListener(this);
        ttal_dialog_tel_price_cancel.getArrowTextView().setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View view) {
                dismiss();
            }
        });


        // Runs after the views are found; it only stores the activity in the inherited mContext.
        initData();
        return mDialog;
    }

    private void initData() {
        mContext = getActivity();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_tel_price_sure:
                doSure();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Hiding the keyboard from the focused field before the window goes away keeps it from
        // staying open over the host screen.
        View view = getDialog().getCurrentFocus();
        if (view instanceof EditText) {
            hideKeyboard(view);
        }
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // A cancel by back press or outside tap comes here without passing through dismiss, so the
        // keyboard is hidden on this path too.
        View view = ((Dialog) dialogInterface).getCurrentFocus();
        if (view instanceof EditText) {
            hideKeyboard(view);
        }
        super.onDismiss(dialogInterface);
    }

    private void doSure() {
        String mInputTelPrice1 = et_dialog_tel_price1.getEditText();
        String mInputTelPrice2 = et_dialog_tel_price2.getEditText();
        String mInputTelPrice3 = et_dialog_tel_price3.getEditText();

        // Each of the three strings must pass judgeGreaterNumber against "0"; if any one fails,
        // nothing is sent and only the money hint toast appears.
        if (StringUtils.judgeGreaterNumber(mInputTelPrice1, "0") &&
                StringUtils.judgeGreaterNumber(mInputTelPrice2, "0") &&
                StringUtils.judgeGreaterNumber(mInputTelPrice3, "0")) {

            // The listener is told before the request starts, so it gets the values whatever the
            // server answers.
            if (onTelPriceInputListener != null) {
                onTelPriceInputListener.onTelPriceInputSuccess(mInputTelPrice1, mInputTelPrice2, mInputTelPrice3);
            }
            // The loading indicator shown here is hidden again in onComplete.
            showLoadingDialog();
            LawyerApiIO.getInstance().setGoldLawyerCallTelPrice(mInputTelPrice1, mInputTelPrice2, mInputTelPrice3,
                    new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                        @Override
                        public void onSuccess(BaseJson data) {
                            ToastUtils.showShort(data.getMsg());
                            // dismissAllowingStateLoss lets the sheet close even if the response
                            // arrives after the host has saved its state, where plain dismiss
                            // would throw.
                            dismissAllowingStateLoss();
                        }

                        @Override
                        public void onError(Tuple2<Integer, String> error) {
                            // On error the sheet stays open with the typed prices, so the user can
                            // correct them and confirm again.
                            ToastUtils.showShort(error._2);
                        }

                        @Override
                        public void onComplete() {
                            dismissDialog();
                        }
                    });
        } else {
            ToastUtils.showShort(R.string.text_hint_please_input_money);
        }

    }

    @Override
    public void onDestroy() {
        // Dropping the reference lets the destroyed fragment let go of the dialog and its views.
        mDialog = null;
        super.onDestroy();
    }


    /**
     * The parent fragment or the host activity implements this to receive the three prices, in the
     * order of the three fields.
     */
    public interface OnTelPriceInputListener {
        void onTelPriceInputSuccess(String mTelPrice1, String mTelPrice2, String mTelPrice3);
    }

}
