/*
 * Shows the detail of one cooperation offer and lets the lawyer mark it complete. The order and
 * offer ids come from the fragment arguments, and onInitData reads them before getDetail loads the
 * detail by offer id. setData then fills the profile and fee views and picks one of two layouts by
 * state. In the open layout the counterpart's phone can be dialled, and the tip text carries a
 * clickable span that fetches and dials the customer service number. The sure button opens a
 * confirmation dialog, and onSure sends the completion request, which on success switches the
 * screen to the finished layout.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.cooperation;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.ActionSheetDialog;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.AutoLineFeedLayout;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.ServiceContactInfoJson;
import com.ixvorix.lawyer.entity.lawyer.cooperation.CooperationReplyJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.CooperationApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.cooperation.CooperationVoucherActivity;
import com.ixvorix.lawyer.ui.widget.textview.FieldTextView;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * @Purpose:协办-待完成
 */
public class CooperationDoneFragment extends BaseFragment implements OnSureCancelListener {

    private CircleImageView iv_cooperation_done_avatar;
    private TextView tv_cooperation_done_name, tv_cooperation_done_work_years, tv_cooperation_done_work_office, tv_coop_done_phone, tv_coop_done_tip;
    private AutoLineFeedLayout ll_cooperation_done_field;
    private TextTextArrowLayout ttal_cooperation_done_money;
    private Button btn_coop_done_look, btn_coop_done_sure;

    /**
     * Argument values read in onInitData; mOfferId is stored under the "keyId" key, and the
     * completion call needs both ids while the detail call needs only mOfferId.
     */
    private String mCooperationType;
    /**
     * Caches the customer service number after the first successful fetch, so later taps on the
     * tip dial it without another request.
     */
    private String mCustomerServiceTel;
    private String mOrderId, mOfferId;

    /**
     * The keys written here must match those read back in onInitData and also those passed on to
     * the voucher activity.
     */
    public static CooperationDoneFragment newInstance(String mCooperationType, String mOrderId, String mOfferId) {
        Bundle args = new Bundle();
        args.putString("keyCooperationType", mCooperationType);
        args.putString("keyOrderId", mOrderId);
        args.putString("keyId", mOfferId);
        CooperationDoneFragment fragment = new CooperationDoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_cooperation_done;
    }

    @Override
    protected void onInitView(View view) {
        iv_cooperation_done_avatar = view.findViewById(R.id.iv_cooperation_done_avatar);
        tv_cooperation_done_name = view.findViewById(R.id.tv_cooperation_done_name);
        tv_cooperation_done_work_years = view.findViewById(R.id.tv_cooperation_done_work_years);
        tv_cooperation_done_work_office = view.findViewById(R.id.tv_cooperation_done_work_office);
        tv_coop_done_phone = view.findViewById(R.id.tv_coop_done_phone);
        tv_coop_done_tip = view.findViewById(R.id.tv_coop_done_tip);
        ll_cooperation_done_field = view.findViewById(R.id.ll_cooperation_done_field);
        ttal_cooperation_done_money = view.findViewById(R.id.ttal_cooperation_done_money);
        btn_coop_done_look = view.findViewById(R.id.btn_coop_done_look);
        btn_coop_done_sure = view.findViewById(R.id.btn_coop_done_sure);
    }

    @Override
    protected void onInitData() {
        mCooperationType = getStringArguments("keyCooperationType");
        mOrderId = getStringArguments("keyOrderId");
        mOfferId = getStringArguments("keyId");
        // Runs after the arguments are read because getDetail checks mOfferId before making the
        // request.
        getDetail();
    }

    @Override
    protected void onInitListener() {
        tv_coop_done_phone.setOnClickListener(this);
        btn_coop_done_look.setOnClickListener(this);
        btn_coop_done_sure.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            // The number is taken from the view's current text, which setData fills with the
            // counterpart's mobile only in the open layout.
            case R.id.tv_coop_done_phone:
                //呼叫委托方
                dialTel(StringUtils.getTextViewString(tv_coop_done_phone.getText()));
                break;
            case R.id.btn_coop_done_look://查看协办凭证
                Intent intent = new Intent(mContext, CooperationVoucherActivity.class);
                // Forwards a fixed type 3 together with the ids and cooperation type received by
                // this fragment.
                intent.putExtra("keyType", 3);
                intent.putExtra("keyOrderId", mOrderId);
                intent.putExtra("keyId", mOfferId);
                intent.putExtra("keyCooperationType", mCooperationType);
                startActivity(intent);
                break;
            case R.id.btn_coop_done_sure:
                // Completion is not sent here; it only shows a confirmation dialog, and the
                // request starts from onSure.
                final DialogParams mDialogParams = new DialogParams()
                        .setContent(getString(R.string.text_confirm_done_mark));
                MaterialDialog.newInstance(mDialogParams)
                        .show(getChildFragmentManager(), "tips_dialog");
                break;
            default:
                break;
        }
    }

    /**
     * OnSureCancelListener callback; it starts the completion request without any further state
     * check, and onCancel leaves the screen unchanged.
     */
    @Override
    public void onSure(int requestCode, String tag) {
        //确认完成
        doCooperationDone();
    }

    @Override
    public void onCancel(int requestCode, String tag) {

    }

    /**
     * Both ids are required here, unlike getDetail; if either is empty only a toast appears and no
     * request is made.
     */
    private void doCooperationDone() {
        if (StringUtils.isEmpty(mOrderId) || StringUtils.isEmpty(mOfferId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }

        showLoadingDialog();
        CooperationApiIO.getInstance().doCooperationDone(mOrderId, mOfferId, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson data) {
                ToastUtils.showShort(data.getMsg());
                //完成后不可点击
                tv_coop_done_phone.setEnabled(false);
                tv_coop_done_phone.setText(R.string.text_order_already_done);
                tv_coop_done_phone.setCompoundDrawablesWithIntrinsicBounds(null,
                        ContextCompat.getDrawable(mContext, R.mipmap.icon_seal_finished), null, null);
                btn_coop_done_sure.setVisibility(View.GONE);
                tv_coop_done_tip.setVisibility(View.GONE);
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

    /**
     * Loads the detail once per onInitData call; on failure the server message is toasted and the
     * views keep their layout defaults.
     */
    private void getDetail() {
        if (StringUtils.isEmpty(mOfferId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        showLoadingDialog();
        CooperationApiIO.getInstance().getCooperationReplyDetail(mOfferId, new APIRequestCallback<CooperationReplyJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CooperationReplyJson data) {
                setData(data.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // The loading dialog opened above is dismissed here in place of in onSuccess or
                // onError, so both outcomes close it.
                dismissDialog();
            }
        });
    }

    /**
     * The profile, years, institution and fee are set the same way for every state; only the phone
     * view, tip and sure button depend on the state.
     */
    private void setData(CooperationReplyJson.CooperationReplyData cooperationReplyData) {
        //头像
        GlideUtils.loadAvatar(mContext, iv_cooperation_done_avatar, cooperationReplyData.getAvatar());
        //姓名
        tv_cooperation_done_name.setText(cooperationReplyData.getNickname());
        //从业年限
        tv_cooperation_done_work_years.setText(String.format(getString(R.string.text_format_work_years),
                StringUtils.getNullEmptyConvert__(cooperationReplyData.getPractice_years())));
        //执业机构
        tv_cooperation_done_work_office.setText(cooperationReplyData.getInstitution());
        //劳务费
        ttal_cooperation_done_money.setArrowText(String.format(getString(R.string.text_format_cny_mark),
                StringUtils.getNullEmptyConvert__(cooperationReplyData.getMoney())));

        //擅长领域
        ll_cooperation_done_field.removeAllViews();
        // The field container is cleared first so that a repeated load replaces the chips instead
        // of appending duplicates; an empty or missing list leaves it empty.
        if (!CommonUtils.isEmptyList(cooperationReplyData.getField())) {
            for (int i = 0; i < cooperationReplyData.getField().size(); i++) {
                FieldTextView tv = new FieldTextView(mContext);
                tv.setText(cooperationReplyData.getField().get(i).getValue());
                ll_cooperation_done_field.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        //未完成
        if ("1".equals(cooperationReplyData.getState()) || "2".equals(cooperationReplyData.getState())) {
            //联系方式
            tv_coop_done_phone.setText(cooperationReplyData.getMobile());
            // The phone icon goes on the left here, while the finished layout puts a seal icon on
            // top, and passing null for the other sides removes any previous drawable.
            tv_coop_done_phone.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_tel_consult),
                    null, null, null);
            //提示
            setDialCustomerServiceTelTips();

            // Made visible again explicitly because the finished layout sets it GONE, and this
            // view may have been hidden earlier.
            btn_coop_done_sure.setVisibility(View.VISIBLE);
        } else {//已完成
            tv_coop_done_phone.setEnabled(false);
            tv_coop_done_phone.setText(R.string.text_order_already_done);
            tv_coop_done_phone.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(mContext, R.mipmap.icon_seal_finished), null, null);
            btn_coop_done_sure.setVisibility(View.GONE);
            tv_coop_done_tip.setVisibility(View.GONE);
        }
    }

    /**
     * An empty number returns silently. Otherwise an action sheet lists the number, and choosing
     * it opens the dialer with the number filled in through ACTION_DIAL, which does not place the
     * call itself.
     */
    private void dialTel(final String telNumber) {
        if (StringUtils.isEmpty(telNumber)) return;
        new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(telNumber, ActionSheetDialog.SheetItemColor.Black, which -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + telNumber);
                    intent.setData(data);
                    startActivity(intent);
                }).show();
    }

    private void setDialCustomerServiceTelTips() {
        // Restores the tip because the finished layout hides it with GONE.
        if (tv_coop_done_tip.getVisibility() == View.GONE)
            tv_coop_done_tip.setVisibility(View.VISIBLE);
        // A transparent highlight stops the whole span from being tinted while pressed.
        tv_coop_done_tip.setHighlightColor(Color.TRANSPARENT);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tv_coop_done_tip.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = new SpannableStringBuilder(mContext.getString(R.string.text_cooperation_unable_complete_tips));
        // Characters from index 14 up to index 18 (four characters) become an orange underlined
        // link only when the string is longer than 18 characters; a shorter string is shown as
        // plain text.
        if (builder.length() > 18) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(mContext, R.color.color_f38141));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    getCustomerServiceInfo();
                }
            }, 14, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv_coop_done_tip.setText(builder);
    }

    /**
     * With a cached number it dials directly. Otherwise it fetches the number, caches it and dials
     * it; if the fetched number is empty, dialTel does nothing and nothing is shown.
     */
    private void getCustomerServiceInfo() {
        if (!StringUtils.isEmpty(mCustomerServiceTel)) {
            dialTel(mCustomerServiceTel);
            return;
        }
        showLoadingDialog();
        CommonApiIO.getInstance().getCustomerServiceInfo(new APIRequestCallback<ServiceContactInfoJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ServiceContactInfoJson data) {
                mCustomerServiceTel = data.getData().getTel();
                dialTel(mCustomerServiceTel);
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
}
