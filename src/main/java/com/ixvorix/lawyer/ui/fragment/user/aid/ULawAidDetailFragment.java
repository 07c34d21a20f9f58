/*
 * Loads one legal-aid order by its id, shows the order's details, and lets the user open a chat
 * with the lawyer who took it. The order id arrives through the fragment arguments written in
 * newInstance and is read back in onInitData. getLawAidOrderDetail fetches the order and
 * setOrderData fills the views. setOrderData also stores the lawyer id and nickname that
 * widgetClick later uses for the chat, and it sets the status label and button state from the
 * order's status and type codes.
 */
package com.ixvorix.lawyer.ui.fragment.user.aid;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.order.LawAidOrderInfoJson;
import com.ixvorix.lawyer.entity.order.LawAidOrderJson;
import com.ixvorix.lawyer.io.api.LawServiceApiIO;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;

public class ULawAidDetailFragment extends BaseFragment {

    private CircleImageView iv_law_aid_detail_avatar;
    private TextView tv_law_aid_detail_status;
    private TextView tv_law_aid_detail_nickname;
    private TextTextArrowLayout ttal_law_aid_detail_money;
    private TextTextArrowLayout ttal_law_aid_detail_time;
    private TextTextArrowLayout ttal_law_aid_detail_type;
    private TextTextArrowLayout ttal_law_aid_detail_client;
    private TextTextArrowLayout ttal_law_aid_detail_classify;
    private TextView tv_law_aid_detail_content;
    private Button btn_law_aid_detail;

    /**
     * Read from the "keyOrderId" argument. If it is empty, no request is sent.
     */
    private String mOrderId;
    /**
     * Stays null until setOrderData runs. A tap before the response arrives, or on an order with
     * no lawyer, therefore only shows the missing-lawyer toast.
     */
    private String mLawyerId;
    private String mLawyerNickname;

    /**
     * The order id travels in the arguments bundle under "keyOrderId", the same key that
     * onInitData reads back.
     */
    public static ULawAidDetailFragment newInstance(String orderId) {
        Bundle mBundle = new Bundle();
        mBundle.putString("keyOrderId", orderId);
        ULawAidDetailFragment mFragment = new ULawAidDetailFragment();
        mFragment.setArguments(mBundle);

        return mFragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_u_law_aid_detail;
    }

    @Override
    protected void onInitView(View view) {
        iv_law_aid_detail_avatar = (CircleImageView) view.findViewById(R.id.iv_law_aid_detail_avatar);
        tv_law_aid_detail_status = (TextView) view.findViewById(R.id.tv_law_aid_detail_status);
        tv_law_aid_detail_nickname = (TextView) view.findViewById(R.id.tv_law_aid_detail_nickname);
        ttal_law_aid_detail_money = (TextTextArrowLayout) view.findViewById(R.id.ttal_law_aid_detail_money);
        ttal_law_aid_detail_time = (TextTextArrowLayout) view.findViewById(R.id.ttal_law_aid_detail_time);
        ttal_law_aid_detail_type = (TextTextArrowLayout) view.findViewById(R.id.ttal_law_aid_detail_type);
        ttal_law_aid_detail_client = (TextTextArrowLayout) view.findViewById(R.id.ttal_law_aid_detail_client);
        ttal_law_aid_detail_classify = (TextTextArrowLayout) view.findViewById(R.id.ttal_law_aid_detail_classify);
        tv_law_aid_detail_content = (TextView) view.findViewById(R.id.tv_law_aid_detail_content);
        btn_law_aid_detail = (Button) view.findViewById(R.id.btn_law_aid_detail);
    }

    @Override
    protected void onInitData() {
        mOrderId = getStringArguments("keyOrderId");
        getLawAidOrderDetail();
    }

    @Override
    protected void onInitListener() {
        btn_law_aid_detail.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_law_aid_detail:
                if (StringUtils.isEmpty(mLawyerId)) {
                    ToastUtils.showShort(R.string.text_exception_lawyer_id);
                    return;
                }
                // The chat opens only when a RongIM instance is available; otherwise the tap does
                // nothing.
                if (RongIM.getInstance() != null)
                    RongIM.getInstance().startPrivateChat(mContext, mLawyerId, mLawyerNickname);
                break;
        }
    }

    private void getLawAidOrderDetail() {
        // Without an id, the fragment shows a toast and leaves every view at its layout default,
        // and no loading dialog appears.
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }

        showLoadingDialog();
        LawServiceApiIO.getInstance().getLawAidOrderDetail(mOrderId, new APIRequestCallback<LawAidOrderInfoJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawAidOrderInfoJson data) {
                setOrderData(data.getData());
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

    private void setOrderData(LawAidOrderJson.LawAidOrderList data) {
        // A null payload is replaced with an empty order, so the getters below never run on null
        // and the screen shows blank or converted values instead.
        data = data == null ? new LawAidOrderJson.LawAidOrderList() : data;
        GlideUtils.loadAvatar(mContext, iv_law_aid_detail_avatar, data.getAvatar());
        tv_law_aid_detail_nickname.setText(StringUtils.getNullEmptyConvert__(data.getNickname()));
        ttal_law_aid_detail_money.setArrowText(String.format(getString(R.string.text_format_money_unit), StringUtils.getNullEmptyConvert__(data.getMoney())));
        ttal_law_aid_detail_time.setArrowText(data.getCreatetime());
        ttal_law_aid_detail_type.setArrowText(data.getTypename());
        ttal_law_aid_detail_client.setArrowText(data.getBaile());
        ttal_law_aid_detail_classify.setArrowText(data.getField());
        tv_law_aid_detail_content.setText(data.getDetail());
        mLawyerId = data.getLawyerid();
        mLawyerNickname = data.getLawyer_nickname();

        // Types "1" and "2" are treated as platform-confirmed orders. For those types the button
        // is never enabled, and it shows a waiting or confirmation text instead of the contact
        // action.
        boolean isTypeOneOrTwo = "1".equals(data.getType()) || "2".equals(data.getType());
        // Statuses "2" and "4" differ only in the status label. For example, status "4" with type
        // "3" shows the ongoing label and an enabled contact-lawyer button, while type "1" shows a
        // disabled platform-confirm text.
        if ("2".equals(data.getStatus())) {
            tv_law_aid_detail_status.setText(R.string.text_order_already_done);
            btn_law_aid_detail.setEnabled(!isTypeOneOrTwo);
            btn_law_aid_detail.setText(!isTypeOneOrTwo ? R.string.text_contact_order_taking_lawyer : R.string.text_platform_is_confirm_order);
        } else if ("4".equals(data.getStatus())) {
            tv_law_aid_detail_status.setText(R.string.text_order_ongoing);
            btn_law_aid_detail.setEnabled(!isTypeOneOrTwo);
            btn_law_aid_detail.setText(!isTypeOneOrTwo ? R.string.text_contact_order_taking_lawyer : R.string.text_platform_is_confirm_order);
        } else if ("1".equals(data.getStatus())) {
            tv_law_aid_detail_status.setText(isTypeOneOrTwo ? R.string.text_waiting_for_service_confirm : R.string.text_wait_for_take_order);
            btn_law_aid_detail.setText(!isTypeOneOrTwo ? R.string.text_wait_for_take_order : R.string.text_waiting_for_service_confirm);
            btn_law_aid_detail.setEnabled(false);
        } else {
            tv_law_aid_detail_status.setText(R.string.text_order_expired);
            btn_law_aid_detail.setText(R.string.text_order_expired);
            btn_law_aid_detail.setEnabled(false);
        }
    }
}
