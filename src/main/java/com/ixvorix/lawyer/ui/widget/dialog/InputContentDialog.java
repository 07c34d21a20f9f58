/*
 * Reuses one bottom-sheet layout to collect a single value whose meaning comes from one of the
 * TYPE_INPUT_DIALOG_ codes. newInstance stores the type, plus an optional name and minimum price,
 * in the arguments. initData reads them back and, per type, sets the title, keyboard kind, input
 * filter, hint and the tip line under the field. Confirm runs doSure, which rejects empty input
 * and, when a minimum was given, values below it, then reports the type and text to the listener
 * and closes. The sheet cannot be cancelled, so only the title's cancel arrow or a successful
 * confirm closes it.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.library.help.filter.CashierInputFilter;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 输入报价弹框
 */
public class InputContentDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextTextArrowLayout ttal_dialog_offer_price_cancel;
    private EditText et_dialog_offer_price;
    private TextView tv_dialog_offer_price_min;
    private Button btn_dialog_offer_price_sure;

    private Dialog mDialog;
    /**
     * Read from the arguments and sent back unchanged with the result, so one listener can tell
     * several of these dialogs apart.
     */
    private int mInputType;
    /**
     * mTypeName only feeds the tip for TYPE_INPUT_DIALOG_OFFER_PRICE, while mLowPrice is enforced
     * in doSure for whatever type was given.
     */
    private String mTypeName, mLowPrice;

    /**
     * 输入报价
     */
    public static final int TYPE_INPUT_DIALOG_OFFER_PRICE = 1;

    /**
     * 输入擅长领域
     */
    public static final int TYPE_INPUT_DIALOG_BEST_AT = 2;

    /**
     * 输入黄金会员服务费价格
     */
    public static final int TYPE_INPUT_DIALOG_GOLD_SERVICE_PRICE = 3;

    /**
     * 输入合作报价
     */
    public static final int TYPE_INPUT_DIALOG_COOPERATION_QUOTE_PRICE = 4;

    /**
     * 输入收费折扣
     */
    public static final int TYPE_INPUT_DIALOG_CHARGE_FEE_DISCOUNT = 5;

    /**
     * 输入手机号
     */
    public static final int TYPE_INPUT_DIALOG_MOBILE = 6;

    /**
     * 输入标准金额
     */
    public static final int TYPE_INPUT_DIALOG_STANDARD_MONEY = 7;

    /**
     * 输入期望金额
     */
    public static final int TYPE_INPUT_DIALOG_EXPERT_MONEY = 8;

    /**
     * 诉讼关联案件金额
     */
    public static final int TYPE_INPUT_DIALOG_LITIGATION_LNK_CASE_MONEY = 9;

    /**
     * Stores null as both name and minimum, so no minimum is passed in and doSure only rejects
     * empty input.
     */
    public static InputContentDialog newInstance(int inputType) {
        return newInstance(inputType, null, null);
    }

    /**
     * All three values go into the arguments so they survive the fragment being recreated;
     * initData reads them back with the same keys.
     */
    public static InputContentDialog newInstance(int inputType, String typeName, String lowPrice) {
        Bundle args = new Bundle();
        args.putInt("keyType", inputType);
        args.putString("keyName", typeName);
        args.putString("keyMoney", lowPrice);
        InputContentDialog fragment = new InputContentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onAttach from the parent fragment first, then from the host context; it stays null if
     * neither implements the interface.
     */
    private OnInputContentListener onInputContentListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (getParentFragment() != null) {
                onInputContentListener = (OnInputContentListener) getParentFragment();
            } else {
                onInputContentListener = (OnInputContentListener) context;
            }
        } catch (ClassCastException e) {
            // On a failed cast the listener stays null, and doSure then does nothing.
            LogUtils.e(context.toString() + "must implements OnInputContentListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View viewDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_content, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        // Both cancel paths are off, so back press and outside taps leave the sheet open until the
        // user confirms or taps the cancel arrow.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        Window window = mDialog.getWindow();
        // The later params.gravity = BOTTOM replaces the LEFT | BOTTOM set here, since both write
        // the same window attribute.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.5f;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ttal_dialog_offer_price_cancel = viewDialog.findViewById(R.id.ttal_dialog_offer_price_cancel);
        et_dialog_offer_price = viewDialog.findViewById(R.id.et_dialog_offer_price);
        tv_dialog_offer_price_min = viewDialog.findViewById(R.id.tv_dialog_offer_price_min);
        btn_dialog_offer_price_sure = viewDialog.findViewById(R.id.btn_dialog_offer_price_sure);

        btn_dialog_offer_price_sure.setOnClickListener(this);
        ttal_dialog_offer_price_cancel.getArrowTextView().setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View view) {
                dismiss();
            }
        });


        // initData needs the views found above, because it sets them up for the type.
        initData();

        // Posting waits until the field is laid out, so the keyboard request takes effect.
        et_dialog_offer_price.post(() ->
                showKeyboard(et_dialog_offer_price));
        return mDialog;
    }

    private void initData() {
        mContext = getActivity();
        // These keys must match the ones newInstance writes.
        mInputType = getIntExtra("keyType");
        mTypeName = getStringExtra("keyName");
        mLowPrice = getStringExtra("keyMoney");
        switch (mInputType) {
            case TYPE_INPUT_DIALOG_OFFER_PRICE:
                ttal_dialog_offer_price_cancel.setText(R.string.text_offer_price);
                et_dialog_offer_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // setFilters replaces the whole filter array, so each case keeps only the filter
                // it sets here.
                et_dialog_offer_price.setFilters(new InputFilter[]{new CashierInputFilter()});
                et_dialog_offer_price.setHint(R.string.text_hint_offer_price);
                // Both the type name and the minimum pass through getNullEmptyConvert__ before
                // they are put into the format string.
                tv_dialog_offer_price_min.setText(String.format(getString(R.string.text_format_law_aid_min_price),
                        StringUtils.getNullEmptyConvert__(mTypeName),
                        StringUtils.getNullEmptyConvert__(mLowPrice)));
                break;
            case TYPE_INPUT_DIALOG_BEST_AT:
                ttal_dialog_offer_price_cancel.setText(R.string.text_best_at);
                et_dialog_offer_price.setInputType(InputType.TYPE_CLASS_TEXT);
                // Plain text, at most 8 characters, with no tip line.
                et_dialog_offer_price.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                et_dialog_offer_price.setHint(R.string.text_hint_please_input_best_at_field);
                tv_dialog_offer_price_min.setText(null);
                break;
            case TYPE_INPUT_DIALOG_GOLD_SERVICE_PRICE:
                ttal_dialog_offer_price_cancel.setText(R.string.text_gold_service_price);
                et_dialog_offer_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et_dialog_offer_price.setFilters(new InputFilter[]{new CashierInputFilter()});
                et_dialog_offer_price.setHint(R.string.text_hint_please_input_price_unit);
                // Only the minimum goes into this tip; mTypeName plays no part for this type.
                tv_dialog_offer_price_min.setText(String.format(getString(R.string.text_format_sweet_tip_for_set_low_price),
                        StringUtils.getNullEmptyConvert__(mLowPrice)));
                break;
            case TYPE_INPUT_DIALOG_COOPERATION_QUOTE_PRICE:
                ttal_dialog_offer_price_cancel.setText(R.string.text_quote_price);
                et_dialog_offer_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et_dialog_offer_price.setFilters(new InputFilter[]{new CashierInputFilter()});
                et_dialog_offer_price.setHint(R.string.text_hint_please_input_quote_price);
                tv_dialog_offer_price_min.setText(null);
                break;
            case TYPE_INPUT_DIALOG_CHARGE_FEE_DISCOUNT:
                ttal_dialog_offer_price_cancel.setText(R.string.text_selling_discount);
                et_dialog_offer_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et_dialog_offer_price.setFilters(new InputFilter[]{new CashierInputFilter()});
                et_dialog_offer_price.setHint(R.string.text_hint_please_input_discount_value);
                // This tip is a fixed string resource, not a formatted one.
                tv_dialog_offer_price_min.setText(R.string.text_sweet_tips_charge_discount);
                break;
            case TYPE_INPUT_DIALOG_MOBILE:
                ttal_dialog_offer_price_cancel.setText(R.string.text_mobile);
                // Digits only, without the decimal flag, at most 11 characters; nothing here
                // checks the number further.
                et_dialog_offer_price.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_dialog_offer_price.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                et_dialog_offer_price.setHint(R.string.text_hint_please_input_mobile);
                tv_dialog_offer_price_min.setText(null);
                break;
            case TYPE_INPUT_DIALOG_STANDARD_MONEY:
                ttal_dialog_offer_price_cancel.setText(R.string.text_standard_money);
                et_dialog_offer_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et_dialog_offer_price.setFilters(new InputFilter[]{new CashierInputFilter()});
                et_dialog_offer_price.setHint(R.string.text_please_input_standard_money);
                tv_dialog_offer_price_min.setText(null);
                break;
            case TYPE_INPUT_DIALOG_EXPERT_MONEY:
                ttal_dialog_offer_price_cancel.setText(R.string.text_expect_fee);
                et_dialog_offer_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et_dialog_offer_price.setFilters(new InputFilter[]{new CashierInputFilter()});
                et_dialog_offer_price.setHint(R.string.text_please_input_expect_fee);
                tv_dialog_offer_price_min.setText(null);
                break;
            case TYPE_INPUT_DIALOG_LITIGATION_LNK_CASE_MONEY:
                ttal_dialog_offer_price_cancel.setText(R.string.text_amount_involve_in_this_case);
                et_dialog_offer_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et_dialog_offer_price.setFilters(new InputFilter[]{new CashierInputFilter()});
                et_dialog_offer_price.setHint(R.string.text_please_case_involve_money);
                tv_dialog_offer_price_min.setText(null);
                break;
            // An unknown type keeps the layout's own title, hint and input settings, and confirm
            // still reports that type code.
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_offer_price_sure:
                doSure();
                break;
            default:
                break;
        }
    }

    private void doSure() {
        // With no listener, confirm does nothing at all: no check, no toast, and the sheet stays
        // open.
        if (onInputContentListener == null) {
            return;
        }
        String offerPrice = StringUtils.getEditTextString(et_dialog_offer_price.getText());
        if (StringUtils.isEmpty(offerPrice)) {
            // The hint set per type in initData doubles as the empty-input message.
            ToastUtils.showShort(et_dialog_offer_price.getHint());
            return;
        }

        // Example: newInstance(TYPE_INPUT_DIALOG_GOLD_SERVICE_PRICE, null, "50") with "30" typed:
        // offerPrice and mLowPrice are both non-empty, and if "30" fails judgeGreaterEqualNumber
        // against "50", the tip line's text is toasted and the sheet stays open.
        if (!StringUtils.isEmpty(mLowPrice)) {
            if (!StringUtils.judgeGreaterEqualNumber(offerPrice, mLowPrice)) {
                ToastUtils.showShort(tv_dialog_offer_price_min.getText());
                return;
            }
        }
        // The listener gets the typed string, not a parsed number, together with the type code.
        onInputContentListener.onInputContentSuccess(mInputType, offerPrice);
        dismiss();
    }

    @Override
    public void dismiss() {
        // Hiding the keyboard from the focused field before the window closes keeps it from
        // lingering over the host screen.
        View view = getDialog().getCurrentFocus();
        if (view instanceof EditText) {
            hideKeyboard(view);
        }
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Closing through dismiss also ends here, so the keyboard check runs whichever way the
        // sheet is closed.
        View view = ((Dialog) dialogInterface).getCurrentFocus();
        if (view instanceof EditText) {
            hideKeyboard(view);
        }
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onDestroy() {
        // Dropping the reference lets the destroyed fragment let go of the dialog and its views.
        mDialog = null;
        super.onDestroy();
    }

    /**
     * The parent fragment or the host activity implements this; inputType is the code passed to
     * newInstance.
     */
    public interface OnInputContentListener {
        void onInputContentSuccess(int inputType, String mInputPrice);
    }
}
