/*
 * Shows the detail of one cooperation order and drives a single action button from it. onInitData
 * reads the order id and cooperation type from the arguments. It sets field labels and visibility
 * by type, then requests the detail from the server. The reply fills the views and stores the
 * order state, offer id and ownership flag, and the button click reads those three fields to open
 * the enlist list, the voucher screen or a price input dialog. A price entered in the dialog is
 * posted and the button is disabled locally. Returning from the enlist or voucher screens with
 * result code 1 reloads the detail.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.cooperation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.AutoLineFeedLayout;
import com.melrovel.library.ui.widget.layout.ImageTextTextLayout;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.cooperation.CooperationInfoJson;
import com.ixvorix.lawyer.io.api.CooperationApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.cooperation.CooperationEnlistActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.cooperation.CooperationVoucherActivity;
import com.ixvorix.lawyer.ui.widget.dialog.InputContentDialog;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * Implements the input dialog's listener so an entered price reaches onInputContentSuccess, which
 * forwards it to doOfferPrice.
 */
public class CooperationDetailFragment extends BaseFragment implements InputContentDialog.OnInputContentListener {

    private CircleImageView iv_cooperation_detail_avatar;
    private ImageView iv_cooperation_detail_seal;
    private ImageTextTextLayout ittl_cooperation_detail_region, ittl_cooperation_detail_type,
            ittl_cooperation_detail_data, ittl_cooperation_detail_standard_money, ittl_cooperation_detail_fee, ittl_cooperation_detail_expire_time;
    private AutoLineFeedLayout ll_auto_cooperation_detail_available_data;
    private TextView tv_cooperation_detail_name, tv_cooperation_detail_money, tv_cooperation_detail_address, tv_cooperation_detail_time,
            tv_cooperation_detail_desc;
    private Button btn_cooperation_enlist_quote;

    /**
     * The order state, offer id and ownership flag stay null until the first detail reply reaches
     * setData, so a click before then matches no branch in doEnlistAndQuote and does nothing.
     */
    private String mOrderId, mOrderStatus, mCooperationType, mOfferId, isSelf;
    private int mAvailableDataTextPadding, mAvailableTextHeight;//可办理数据ui增加宽高
    /**
     * Request codes for the screens opened from doEnlistAndQuote; onActivityResult reloads the
     * detail only for these two codes.
     */
    private final int REQ_RESPONSE_LIST_CODE = 1;
    private final int REQ_SUBMIT_CERTIFICATE_CODE = 2;

    public CooperationDetailFragment() {
    }

    /**
     * Stores the order id and type under "keyOrderId" and "keyCooperationType", the same keys
     * onInitData reads back; setViewData handles only the types "1", "3" and "4".
     */
    public static CooperationDetailFragment newInstance(String type, String orderId) {
        Bundle argument = new Bundle();
        argument.putString("keyOrderId", orderId);
        argument.putString("keyCooperationType", type);
        CooperationDetailFragment f = new CooperationDetailFragment();
        f.setArguments(argument);
        return f;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_cooperation_detail;
    }

    @Override
    protected void onInitView(View rootView) {
        iv_cooperation_detail_avatar = (CircleImageView) rootView.findViewById(R.id.iv_cooperation_detail_avatar);
        iv_cooperation_detail_seal = (ImageView) rootView.findViewById(R.id.iv_cooperation_detail_seal);
        ittl_cooperation_detail_region = (ImageTextTextLayout) rootView.findViewById(R.id.ittl_cooperation_detail_region);
        ittl_cooperation_detail_type = (ImageTextTextLayout) rootView.findViewById(R.id.ittl_cooperation_detail_type);
        ittl_cooperation_detail_data = (ImageTextTextLayout) rootView.findViewById(R.id.ittl_cooperation_detail_data);
        ittl_cooperation_detail_standard_money = (ImageTextTextLayout) rootView.findViewById(R.id.ittl_cooperation_detail_standard_money);
        ittl_cooperation_detail_fee = (ImageTextTextLayout) rootView.findViewById(R.id.ittl_cooperation_detail_fee);
        ittl_cooperation_detail_expire_time = (ImageTextTextLayout) rootView.findViewById(R.id.ittl_cooperation_detail_expire_time);
        ll_auto_cooperation_detail_available_data = (AutoLineFeedLayout) rootView.findViewById(R.id.ll_auto_cooperation_detail_available_data);
        tv_cooperation_detail_name = (TextView) rootView.findViewById(R.id.tv_cooperation_detail_name);
        tv_cooperation_detail_money = (TextView) rootView.findViewById(R.id.tv_cooperation_detail_money);
        tv_cooperation_detail_address = (TextView) rootView.findViewById(R.id.tv_cooperation_detail_address);
        tv_cooperation_detail_time = (TextView) rootView.findViewById(R.id.tv_cooperation_detail_time);
        tv_cooperation_detail_desc = (TextView) rootView.findViewById(R.id.tv_cooperation_detail_desc);
        btn_cooperation_enlist_quote = (Button) rootView.findViewById(R.id.btn_cooperation_enlist_quote);
    }

    @Override
    protected void onInitData() {
        // Converts dp to pixels once, so every available-data chip gets 12dp side padding and a
        // 30dp row height.
        mAvailableDataTextPadding = ScreenSizeUtils.dp2px(mContext, 12);
        mAvailableTextHeight = ScreenSizeUtils.dp2px(mContext, 30);
        mCooperationType = getStringArguments("keyCooperationType");
        mOrderId = getStringArguments("keyOrderId");
        // Runs before the request so labels and row visibility depend only on the argument type
        // and are set before any network reply arrives.
        setViewData();
        getCooperationDetail();
    }

    @Override
    protected void onInitListener() {
        // The quote button is the only view wired to a click here, and widgetClick handles only
        // its id.
        btn_cooperation_enlist_quote.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cooperation_enlist_quote:
                doEnlistAndQuote();
                break;
        }
    }

    @Override
    public void onInputContentSuccess(int type, String content) {
        doOfferPrice(content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the custom result code 1 triggers a reload; RESULT_CANCELED (0) and RESULT_OK (-1)
        // leave the screen unchanged.
        if (resultCode == 1) {
            if (requestCode == REQ_RESPONSE_LIST_CODE ||
                    requestCode == REQ_SUBMIT_CERTIFICATE_CODE) {
                getCooperationDetail();
            }
        }
    }

    /**
     * Picks the action from the ownership flag and state that setData stored. These branches match
     * the states in which setData enables the button, so a disabled button's states lead nowhere.
     */
    private void doEnlistAndQuote() {
        Intent intent;
        // Owner: states "0" and "2" open the enlist list and wait for a result, while "1" and "3"
        // open the voucher screen in mode 1 without waiting.
        if ("1".equals(isSelf)) {
            if ("0".equals(mOrderStatus)
                    || "2".equals(mOrderStatus)) {
                intent = new Intent(mContext, CooperationEnlistActivity.class);
                intent.putExtra("keyOrderId", mOrderId);
                intent.putExtra("keyType", 1);
                intent.putExtra("keyCooperationType", mCooperationType);
                startActivityForResult(intent, REQ_RESPONSE_LIST_CODE);
            } else if ("1".equals(mOrderStatus)
                    || "3".equals(mOrderStatus)) {
                intent = new Intent(mContext, CooperationVoucherActivity.class);
                intent.putExtra("keyType", 1);
                intent.putExtra("keyOrderId", mOrderId);
                intent.putExtra("keyId", mOfferId);
                intent.putExtra("keyCooperationType", mCooperationType);
                startActivity(intent);
            }
        } else if ("0".equals(isSelf)) {
            if ("1-1".equals(mOrderStatus)) {
                intent = new Intent(mContext, CooperationVoucherActivity.class);
                intent.putExtra("keyId", mOfferId);
                intent.putExtra("keyCooperationType", mCooperationType);
                intent.putExtra("keyType", 2);
                startActivityForResult(intent, REQ_SUBMIT_CERTIFICATE_CODE);
            } else if ("2-0".equals(mOrderStatus)) {
                // The dialog is created with type 4, but onInputContentSuccess ignores the type
                // and treats any content as a price.
                InputContentDialog.newInstance(4).show(getChildFragmentManager(), "input_dialog");
            }
        }
    }

    /**
     * Checks the order id first, then the amount; either empty check shows a toast and returns
     * without any request.
     */
    private void doOfferPrice(String money) {
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        if (StringUtils.isEmpty(money)) {
            ToastUtils.showShort(R.string.text_hint_please_input_money);
            return;
        }
        // The loading dialog shown here is dismissed only in onComplete, not in onSuccess or
        // onError.
        showLoadingDialog();
        CooperationApiIO.getInstance().doCooperationOfferPrice(mOrderId, money, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(BaseJson baseJson) {
                ToastUtils.showShort(baseJson.getMsg());
                // Updates the state locally instead of reloading. With the non-owner flag "0",
                // state "0" matches no branch in doEnlistAndQuote, and the button is disabled
                // anyway.
                mOrderStatus = "0";
                btn_cooperation_enlist_quote.setEnabled(false);
                btn_cooperation_enlist_quote.setText(R.string.text_already_offer_price_and_wait_agree);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // Shows only the message half of the error tuple; the integer half is unused.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * Called on first load and after a qualifying activity result. Each reply runs setData again,
     * which resets the chips, the seal and the button.
     */
    private void getCooperationDetail() {
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        showLoadingDialog();
        // The detail reply's data object is passed straight to setData.
        CooperationApiIO.getInstance().getCooperationDetail(mOrderId, new APIRequestCallback<CooperationInfoJson, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(CooperationInfoJson cooperationInfoJson) {
                setData(cooperationInfoJson.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    private void setData(CooperationInfoJson.CooperationInfoData data) {
        // One builder is reused: first for the money text, then cleared and refilled with the
        // region text.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        GlideUtils.loadAvatar(mContext, iv_cooperation_detail_avatar, data.getAvatar());
        tv_cooperation_detail_name.setText(data.getNickname());
        tv_cooperation_detail_time.setText(data.getCreatetime());
        tv_cooperation_detail_address.setText(data.getCity());
        // When money is empty, the money view keeps whatever text it already had.
        if (!StringUtils.isEmpty(data.getMoney())) {
            spannableString.append(getString(R.string.text_cny_mark));
            spannableString.append(data.getMoney());
            // The span starts at index 1, skipping the first character. With a one-character
            // currency mark and money "1500", the builder has length 5 and indices 1–4 ("1500")
            // become 26sp while the mark keeps the view's size.
            spannableString.setSpan(new AbsoluteSizeSpan(ScreenSizeUtils.sp2Px(mContext, 26)), 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_cooperation_detail_money.setText(spannableString);
        }
        // Spans are removed before the text is cleared. Otherwise the collapsed size span, which
        // includes its start, could stretch over the region text appended next.
        spannableString.clearSpans();
        spannableString.clear();
        // Joins province, city and area, adding a space only after a non-empty part. For example,
        // province "A", empty city and area "C" give "A C".
        spannableString.append(StringUtils.getNoNullString(data.getProvincename()));
        if (!StringUtils.isEmpty(data.getProvincename())) {
            spannableString.append(" ");
        }
        spannableString.append(StringUtils.getNoNullString(data.getCityname()));
        if (!StringUtils.isEmpty(data.getCityname())) {
            spannableString.append(" ");
        }
        spannableString.append(StringUtils.getNoNullString(data.getAreaname()));
        ittl_cooperation_detail_region.setSecondText(spannableString);
        // Type "1" shows the consult type; every other type shows the problem types.
        ittl_cooperation_detail_type.setSecondText("1".equals(mCooperationType) ?
                data.getConsult_type() : data.getProblem_types());
        // Old chips are removed first so a reload does not duplicate them.
        ll_auto_cooperation_detail_available_data.removeAllViews();
        if (!StringUtils.isEmpty(data.getAvailable_data())) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mAvailableTextHeight);
            // Splits on the ideographic comma U+3001. For example, "x、y、z" gives three chips, each
            // WRAP_CONTENT wide and mAvailableTextHeight tall.
            String[] strArr = data.getAvailable_data().split("\u3001");
            for (String text : strArr) {
                ll_auto_cooperation_detail_available_data.addView(getAvailableDataTextView(text), layoutParams);
            }
        }
        // The target amount is written only for type "3", the one type for which setViewData shows
        // that row.
        if ("3".equals(mCooperationType)) {
            ittl_cooperation_detail_standard_money.setSecondText(
                    String.format(getString(R.string.text_format_cny_mark),
                            StringUtils.getNullEmptyConvert__(data.getTarget_amount())));
        }
        // The fee row is formatted for every type; getNullEmptyConvert__ supplies the value for
        // the currency format.
        ittl_cooperation_detail_fee.setSecondText(
                String.format(getString(R.string.text_format_cny_mark),
                        StringUtils.getNullEmptyConvert__(data.getExpected_referral_fee())));
        ittl_cooperation_detail_expire_time.setSecondText(data.getOvertime());
        tv_cooperation_detail_desc.setText(data.getDescription());
        // These three values are what doEnlistAndQuote reads on the next click.
        mOrderStatus = data.getState();
        mOfferId = data.getOfferid();
        isSelf = data.getIsoneself();
        // The seal is hidden first and shown again only for owner states "1" and "3" or non-owner
        // state "1-3". If the flag is neither "0" nor "1", the button keeps its previous look.
        iv_cooperation_detail_seal.setVisibility(View.GONE);
        // Owner: "0" and "2" enable the enlist list, "1" and "3" enable the cooperation detail,
        // and any other state shows the order as closed.
        if ("1".equals(isSelf)) {
            if ("0".equals(mOrderStatus)) {
                btn_cooperation_enlist_quote.setEnabled(true);
                btn_cooperation_enlist_quote.setText(R.string.text_enlist_list);
            } else if ("1".equals(mOrderStatus) || "3".equals(mOrderStatus)) {
                btn_cooperation_enlist_quote.setEnabled(true);
                btn_cooperation_enlist_quote.setText(R.string.text_cooperation_detail);
                iv_cooperation_detail_seal.setVisibility(View.VISIBLE);
            } else if ("2".equals(mOrderStatus)) {
                btn_cooperation_enlist_quote.setEnabled(true);
                btn_cooperation_enlist_quote.setText(R.string.text_enlist_list);
            } else {
                btn_cooperation_enlist_quote.setEnabled(false);
                btn_cooperation_enlist_quote.setText(R.string.text_order_closed);
            }
        } else if ("0".equals(isSelf)) {
            // Non-owner: only "1-1" (upload certificate) and "2-0" (enlist and quote) enable the
            // button. The other listed states each get their own disabled label, and any unlisted
            // state falls through to the done label.
            if ("1-6".equals(mOrderStatus)) {
                btn_cooperation_enlist_quote.setEnabled(false);
                btn_cooperation_enlist_quote.setText(R.string.text_already_offer_price_and_wait_agree);
            } else if ("1-1".equals(mOrderStatus)) {
                btn_cooperation_enlist_quote.setEnabled(true);
                btn_cooperation_enlist_quote.setText(R.string.text_agreed_and_please_upload_certificate);
            } else if ("1-2".equals(mOrderStatus)) {
                btn_cooperation_enlist_quote.setEnabled(false);
                btn_cooperation_enlist_quote.setText(R.string.text_uploaded_certificate_and_wait);
            } else if ("1-3".equals(mOrderStatus)) {
                iv_cooperation_detail_seal.setVisibility(View.VISIBLE);
                btn_cooperation_enlist_quote.setEnabled(false);
                btn_cooperation_enlist_quote.setText(R.string.text_done_and_finish);
            } else if ("1-4".equals(mOrderStatus)) {
                btn_cooperation_enlist_quote.setEnabled(false);
                btn_cooperation_enlist_quote.setText(R.string.text_order_closed);
            } else if ("2-0".equals(mOrderStatus)) {
                btn_cooperation_enlist_quote.setEnabled(true);
                btn_cooperation_enlist_quote.setText(R.string.text_enlist_and_quote);
            } else if ("2-2".equals(mOrderStatus)
                    || "1-5".equals(mOrderStatus)) {
                btn_cooperation_enlist_quote.setEnabled(false);
                btn_cooperation_enlist_quote.setText(R.string.text_in_cooperation);
            } else {
                btn_cooperation_enlist_quote.setEnabled(false);
                btn_cooperation_enlist_quote.setText(R.string.text_cooperation_done);
            }
        }
    }

    //获取可办理数据文本ui
    private AppCompatTextView getAvailableDataTextView(String text) {
        // Builds one chip: 13sp grey text, vertically centred. setSelected(false) makes the
        // selector background draw its unselected look.
        AppCompatTextView textView = new AppCompatTextView(mContext);
        textView.setPadding(mAvailableDataTextPadding, 0, mAvailableDataTextPadding, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        textView.setTextColor(ColorUtils.getColorById(mContext, R.color.color_666666));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSelected(false);
        textView.setBackgroundResource(R.drawable.selector_bkg_border_round3_eee_color_main);
        textView.setText(text);
        return textView;
    }

    private void setViewData() {
        // A null type returns early, and a type other than "1", "3" or "4" leaves the layout's
        // default labels and visibility.
        if (mCooperationType == null) return;
        switch (mCooperationType) {
            // Type "1" uses consult labels and shows the available-data row and chips but hides
            // the target amount.
            case "1":
                ittl_cooperation_detail_region.setText(R.string.text_consult_files_region);
                ittl_cooperation_detail_type.setText(R.string.text_consult_files_type);
                ittl_cooperation_detail_data.setVisibility(View.VISIBLE);
                ll_auto_cooperation_detail_available_data.setVisibility(View.VISIBLE);
                ittl_cooperation_detail_standard_money.setVisibility(View.GONE);
                ittl_cooperation_detail_fee.setVisibility(View.VISIBLE);
                ittl_cooperation_detail_expire_time.setVisibility(View.VISIBLE);
                break;
            // Type "3" uses lawyer and question labels, hides available data and shows the target
            // amount.
            case "3":
                ittl_cooperation_detail_region.setText(R.string.text_lawyer_region);
                ittl_cooperation_detail_type.setText(R.string.text_question_type);
                ittl_cooperation_detail_data.setVisibility(View.GONE);
                ll_auto_cooperation_detail_available_data.setVisibility(View.GONE);
                ittl_cooperation_detail_standard_money.setVisibility(View.VISIBLE);
                ittl_cooperation_detail_fee.setVisibility(View.VISIBLE);
                ittl_cooperation_detail_expire_time.setVisibility(View.VISIBLE);
                break;
            // Type "4" uses the same labels as "3" but hides both the available data and the
            // target amount, leaving only fee and expiry.
            case "4":
                ittl_cooperation_detail_region.setText(R.string.text_lawyer_region);
                ittl_cooperation_detail_type.setText(R.string.text_question_type);
                ittl_cooperation_detail_data.setVisibility(View.GONE);
                ll_auto_cooperation_detail_available_data.setVisibility(View.GONE);
                ittl_cooperation_detail_standard_money.setVisibility(View.GONE);
                ittl_cooperation_detail_fee.setVisibility(View.VISIBLE);
                ittl_cooperation_detail_expire_time.setVisibility(View.VISIBLE);
                break;
        }
    }
}
