/*
 * Shows one legal-aid order, loaded by id, and drives an action button and a verification button
 * from its data. onInitData reads the id that newInstance stored and requests the detail;
 * setOrderData fills the views and, for orders not of type "1" or "2", stores the publisher's id,
 * nickname and order status. A click on the action button uses those stored values: for status "1"
 * it takes the order, then opens a private chat and closes the screen; otherwise it only opens the
 * chat. The verification button starts an activity whose result can trigger a reload of the
 * detail.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.ques.aid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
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
import com.ixvorix.lawyer.ui.activity.lawyer.data.vip.LawyerVipAuthActivity;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;

public class LLawAidDetailFragment extends BaseFragment {

    private CircleImageView iv_law_aid_detail_avatar;
    private TextView tv_law_aid_detail_nickname, tv_law_aid_detail_money, tv_law_aid_detail_time, tv_law_aid_detail_city, tv_law_aid_detail_content;
    private TextTextArrowLayout ttal_law_aid_detail_type, ttal_law_aid_detail_client, ttal_law_aid_detail_classify;
    private Button btn_law_aid_detail, btn_law_aid_detail_v_auth;

    /**
     * Filled only by setOrderData; they stay null until the detail loads, and also when the order
     * type is "1" or "2", because that branch returns before storing them.
     */
    private String mUserId, mUserNickname, mOrderId, mOrderStatus;
    /**
     * Used both as the request code and as the result code expected back from the verification
     * activity.
     */
    private final int REQ_V_AUTH_CODE = 0x01;

    /**
     * Stores the order id under "keyOrderId", the same key onInitData reads back.
     */
    public static LLawAidDetailFragment newInstance(String orderId) {
        Bundle args = new Bundle();
        args.putString("keyOrderId", orderId);
        LLawAidDetailFragment fragment = new LLawAidDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_l_law_aid_detail;
    }

    @Override
    protected void onInitView(View view) {
        iv_law_aid_detail_avatar = (CircleImageView) view.findViewById(R.id.iv_law_aid_detail_avatar);
        tv_law_aid_detail_nickname = (TextView) view.findViewById(R.id.tv_law_aid_detail_nickname);
        tv_law_aid_detail_money = (TextView) view.findViewById(R.id.tv_law_aid_detail_money);
        tv_law_aid_detail_time = (TextView) view.findViewById(R.id.tv_law_aid_detail_time);
        tv_law_aid_detail_city = (TextView) view.findViewById(R.id.tv_law_aid_detail_city);
        ttal_law_aid_detail_type = (TextTextArrowLayout) view.findViewById(R.id.ttal_law_aid_detail_type);
        ttal_law_aid_detail_client = (TextTextArrowLayout) view.findViewById(R.id.ttal_law_aid_detail_client);
        ttal_law_aid_detail_classify = (TextTextArrowLayout) view.findViewById(R.id.ttal_law_aid_detail_classify);
        tv_law_aid_detail_content = (TextView) view.findViewById(R.id.tv_law_aid_detail_content);
        btn_law_aid_detail = (Button) view.findViewById(R.id.btn_law_aid_detail);
        btn_law_aid_detail_v_auth = (Button) view.findViewById(R.id.btn_law_aid_detail_v_auth);
    }

    @Override
    protected void onInitData() {
        mOrderId = getStringArguments("keyOrderId");
        getLawAidOrderDetail();
    }

    @Override
    protected void onInitListener() {
        btn_law_aid_detail.setOnClickListener(this);
        btn_law_aid_detail_v_auth.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_law_aid_detail:
                doTakeOrderButtonClick();
                break;

            case R.id.btn_law_aid_detail_v_auth:
                startActivityForResult(new Intent(mContext, LawyerVipAuthActivity.class), REQ_V_AUTH_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both codes equal 1, so the verification activity must set result 1;
        // any other result leaves the shown data as it is.
        if (resultCode == REQ_V_AUTH_CODE && requestCode == REQ_V_AUTH_CODE) {
            getLawAidOrderDetail();
        }
    }

    private void doTakeOrderButtonClick() {
        // Guards clicks made before the detail has loaded, since the chat target comes from the
        // loaded order.
        if (StringUtils.isEmpty(mUserId)) {
            ToastUtils.showShort(R.string.text_exception_user_id);
            return;
        }

        // Any status other than "1" (for example "2" or "4" on the user's own order) skips the
        // take request and opens the chat directly.
        if (!"1".equals(mOrderStatus)) {
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().startPrivateChat(mContext, mUserId, mUserNickname);
            }
            return;
        }

        // The loading dialog is dismissed in onComplete, so it closes on both success and error.
        showLoadingDialog();
        LawServiceApiIO.getInstance().doTakeLawAidOrder(mOrderId,
                new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(BaseJson json) {
                        ToastUtils.showShort(json.getMsg());

                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().startPrivateChat(mContext, mUserId, mUserNickname);
                        }
                        // The screen closes after the chat is started, so going back does not
                        // return to the order in its old state.
                        finish();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> e) {
                        ToastUtils.showShort(e._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    private void getLawAidOrderDetail() {
        // Without an order id no request is made and no dialog is shown.
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }

        showLoadingDialog();
        LawServiceApiIO.getInstance().getLawAidOrderDetail(mOrderId,
                new APIRequestCallback<LawAidOrderInfoJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(LawAidOrderInfoJson json) {
                        // getData() may be null; setOrderData substitutes an empty entity in that
                        // case.
                        setOrderData(json.getData());
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> e) {
                        ToastUtils.showShort(e._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    private void setOrderData(LawAidOrderJson.LawAidOrderList entity) {
        // An empty entity lets every view be set without null checks on the entity itself.
        if (entity == null) {
            entity = new LawAidOrderJson.LawAidOrderList();
        }
        GlideUtils.loadAvatar(mContext, iv_law_aid_detail_avatar, entity.getAvatar());
        tv_law_aid_detail_nickname.setText(StringUtils.getNullEmptyConvert__(entity.getNickname()));
        // The money string, after the null/empty conversion, is put into the currency format
        // resource.
        tv_law_aid_detail_money.setText(String.format(getString(R.string.text_format_cny_mark), StringUtils.getNullEmptyConvert__(entity.getMoney())));
        tv_law_aid_detail_time.setText(entity.getCreatetime());
        ttal_law_aid_detail_type.setArrowText(entity.getTypename());
        ttal_law_aid_detail_client.setArrowText(entity.getBaile());
        ttal_law_aid_detail_classify.setArrowText(entity.getField());
        tv_law_aid_detail_content.setText(entity.getDetail());

        // For types "1" and "2", the action button is disabled and the verification button hidden,
        // and the method returns before the chat target and status are stored.
        if ("1".equals(entity.getType()) || "2".equals(entity.getType())) {
            btn_law_aid_detail.setEnabled(false);
            btn_law_aid_detail_v_auth.setVisibility(View.GONE);
            return;
        }
        mUserId = entity.getUid();
        mUserNickname = entity.getNickname();
        mOrderStatus = entity.getStatus();
        // Status "1" means the order can be taken: a lawyer level that is a positive integer shows
        // the take button, while any other level (for example "0" or empty) shows only the
        // verification button.
        if ("1".equals(mOrderStatus)) {
            if (StringUtils.isPositiveIntNumber(entity.getLawyerLevel())) {
                btn_law_aid_detail.setVisibility(View.VISIBLE);
                btn_law_aid_detail.setEnabled(true);
                btn_law_aid_detail_v_auth.setVisibility(View.GONE);
            } else {
                btn_law_aid_detail.setVisibility(View.GONE);
                btn_law_aid_detail_v_auth.setVisibility(View.VISIBLE);
                btn_law_aid_detail_v_auth.setEnabled(true);
            }
        } else if ("2".equals(mOrderStatus) || "4".equals(mOrderStatus)) {
            btn_law_aid_detail.setVisibility(View.VISIBLE);
            btn_law_aid_detail_v_auth.setVisibility(View.GONE);
            if ("1".equals(entity.getIsoneself())) {
                btn_law_aid_detail.setEnabled(true);
                btn_law_aid_detail.setText(R.string.text_contact_publish_order_user);
            } else {
                btn_law_aid_detail.setEnabled(false);
                btn_law_aid_detail.setText(R.string.text_order_received);
            }
        } else {
            // Any other status hides both buttons.
            btn_law_aid_detail.setVisibility(View.GONE);
            btn_law_aid_detail_v_auth.setVisibility(View.GONE);
        }
    }
}
