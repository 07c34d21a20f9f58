/*
 * Shows the fee for a paid chat with one lawyer and takes payment for it. On init the fragment
 * reads the lawyer ID from its arguments, loads the lawyer's avatar and nickname, and fetches the
 * service price. The price response decides whether the discounted VIP price or the full price is
 * displayed and stored in mPayMoney. The pay button opens a PayDialog whose Alipay, WeChat and
 * wallet callbacks each create a server order for the same lawyer ID and pay type. Every
 * successful route ends in doPaySuccess, which returns result code 1 and finishes; WeChat results
 * are recognised through an EventBus event, so the fragment registers in onInitListener and
 * unregisters in onDestroy.
 */
package com.ixvorix.lawyer.ui.fragment.user.fee;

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
import com.melrovel.library.ui.widget.textview.BorderTextView;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.common.VipMoneyJson;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.entity.user.info.RongUserJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.user.vip.VipPrivilegeActivity;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：聊天费用
 */
public class ChatFeeFragment extends BaseFragment implements PayManager.PayResultListener, PayDialog.OnPayClickListener {

    /**
     * Type sent with the price query, while TYPE_SERVICE_PAY is the type sent with each of the
     * three order requests.
     */
    private final String TYPE_SERVICE = "5";
    private final String TYPE_SERVICE_PAY = "1";

    private CircleImageView iv_chat_fee_avatar; // 头像
    private TextView tv_chat_fee_name; // 用户名

    private TextTextArrowLayout ttal_chat_fee_1vs1;
    private TextView tv_chat_fee_vip_discount; // 超级VIP

    private TextView tv_chat_fee_price; // 费用
    private BorderTextView tv_chat_fee_old_price; // 原价
    private Button btn_chat_fee_pay; // 确认支付

    private String mLawyerId; // 律师ID
    /**
     * Holds the price string chosen in getServiceMoney and stays null until that request succeeds;
     * doPay passes it to the PayDialog.
     */
    private String mPayMoney; // 支付金额
    /**
     * Set from the price response and returned to the caller under "keyBoolean" once payment
     * succeeds.
     */
    private boolean isUserVip; // 是否为VIP

    /**
     * Created in onInitData and cleared in onDestroy, which is why the order callbacks check it
     * for null before using it.
     */
    private PayManager mPayManager;


    /**
     * Stores the lawyer ID under "keyLawyerId", the same key onInitData reads back.
     */
    public static ChatFeeFragment newInstance(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("keyLawyerId", uid);

        ChatFeeFragment fragment = new ChatFeeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_chat_fee;
    }

    @Override
    protected void onInitView(View rootView) {
        iv_chat_fee_avatar = rootView.findViewById(R.id.iv_chat_fee_avatar);
        tv_chat_fee_name = rootView.findViewById(R.id.tv_chat_fee_name);

        tv_chat_fee_vip_discount = rootView.findViewById(R.id.tv_chat_fee_vip_discount);

        tv_chat_fee_price = rootView.findViewById(R.id.tv_chat_fee_price);
        tv_chat_fee_old_price = rootView.findViewById(R.id.tv_chat_fee_old_price);
        btn_chat_fee_pay = rootView.findViewById(R.id.btn_chat_fee_pay);
    }

    @Override
    protected void onInitData() {
        mLawyerId = getStringArguments("keyLawyerId");
        // onInitListener calls setPayResultListener on this field, so it depends on this method
        // having run first.
        mPayManager = new PayManager(getActivity());
        getTargetUserInfo();
        getServiceMoney();
    }

    @Override
    protected void onInitListener() {
        tv_chat_fee_vip_discount.setOnClickListener(this);
        btn_chat_fee_pay.setOnClickListener(this);
        mPayManager.setPayResultListener(this);
        // The check avoids registering twice, because EventBus throws when the same subscriber is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chat_fee_vip_discount:
                // The request code 9901 is matched in onActivityResult so that returning from the
                // VIP page can refresh the price.
                startActivityForResult(new Intent(mContext, VipPrivilegeActivity.class), 9901);
                break;

            case R.id.btn_chat_fee_pay:
                doPay();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A user who returns with result 1, for example after becoming VIP, gets the price
        // refetched and then sees the discounted price.
        if (resultCode == 1 && requestCode == 9901) {
            getServiceMoney();
        }
    }

    @Override
    public void onPaySuccess(String payWay) {
        doPaySuccess();
    }

    @Override
    public void onPayFail(String code, String message) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus message) {
        // Only status 1 with page "9" counts as success; "9" is the tag passed to slingWXPay
        // below, so WeChat results meant for other pages are ignored.
        if (1 == message.getPayStatus() && "9".equals(message.getPayPage())) {
            doPaySuccess();
        }
    }

    private void doPaySuccess() {
        // Result code 1 tells the caller the fee was paid, and the extra says whether VIP pricing
        // applied.
        setResult(1, new Intent().putExtra("keyBoolean", isUserVip));
        finish();
    }

    @Override
    public void onPayByAliPayClick() {
        showLoadingDialog();
        // Creates an Alipay order on the server, and PayManager then runs the returned payment
        // message, reporting back through onPaySuccess.
        OrderApiIO.getInstance().doServiceFeeAlipay(mLawyerId, TYPE_SERVICE_PAY, null,
                new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {

                    @Override
                    public void onError(Tuple2<Integer, String> errorResponse) {
                        ToastUtils.showShort(errorResponse._2);
                    }

                    @Override
                    public void onSuccess(AliPayJson response) {
                        // The response can arrive after onDestroy has cleared the manager, and in
                        // that case the payment is not started.
                        if (mPayManager == null) {
                            return;
                        }
                        mPayManager.slingAiPay(response.getData().getPaymsg());

                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    @Override
    public void onPayByWXPayClick() {
        showLoadingDialog();
        // Creates a WeChat order and tags the payment with "9", so onEventMainThread can match the
        // result event to this screen.
        OrderApiIO.getInstance().doServiceFeeWXPay(mLawyerId, TYPE_SERVICE_PAY, null,
                new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {

                    @Override
                    public void onError(Tuple2<Integer, String> errorResponse) {
                        ToastUtils.showShort(errorResponse._2);
                    }

                    @Override
                    public void onSuccess(WeiXinPayJson response) {
                        if (mPayManager == null) {
                            return;
                        }
                        mPayManager.slingWXPay(response.getData().getPaymsg(), "9");
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    @Override
    public void onPayByWalletPay() {
        showLoadingDialog();
        // A wallet payment is settled by the server request itself, so success goes straight to
        // doPaySuccess with no payment SDK step.
        OrderApiIO.getInstance().doServiceFeeWalletPay(mLawyerId, TYPE_SERVICE_PAY, null,
                new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {

                    @Override
                    public void onSuccess(BaseJson response) {
                        doPaySuccess();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorResponse) {
                        ToastUtils.showShort(errorResponse._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }


    private void doPay() {
        // Without a lawyer ID no order can be created, so the dialog is not shown.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        // 支付
        PayDialog.newInstance(new PayDialogParams().setMoney(mPayMoney).setCheckUserVip(true).setShowVipDiscount(true))
                .show(getChildFragmentManager(), "pay_dialog");
    }


    /**
     * 获取服务金额
     */
    private void getServiceMoney() {
        // This shows the same toast as doPay, while getTargetUserInfo returns silently on the same
        // condition, so a missing ID produces one toast at init.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        showLoadingDialog();
        CommonApiIO.getInstance().getServiceMoneyNewApi(mLawyerId, TYPE_SERVICE,
                new APIRequestCallback<VipMoneyJson, Tuple2<Integer, String>>() {

                    @Override
                    public void onSuccess(VipMoneyJson response) {
                        // Only the exact string "1" marks a VIP, and any other value, including
                        // null, means the full price.
                        isUserVip = "1".equals(response.getData().getIsUserVip());
                        // If the price is "100" and the discount price is "80", a VIP stores "80"
                        // and a non-VIP stores "100".
                        mPayMoney = isUserVip ? response.getData().getDiscountPrice() : response.getData().getPrice();
                        // A VIP sees the discounted price with the full price as the old price,
                        // and the VIP offer link is hidden.
                        if (isUserVip) {
                            tv_chat_fee_vip_discount.setVisibility(View.GONE);
                            tv_chat_fee_old_price.setVisibility(View.VISIBLE);
                            tv_chat_fee_price.setText(String.format(getString(R.string.text_format_money_unit_sign), StringUtils.getNullEmptyConvert__(response.getData().getDiscountPrice())));
                            tv_chat_fee_old_price.setText(String.format(getString(R.string.text_format_money_unit_sign), StringUtils.getNullEmptyConvert__(response.getData().getPrice())));
                        } else {
                            tv_chat_fee_vip_discount.setVisibility(View.VISIBLE);
                            tv_chat_fee_vip_discount.setText(String.format(getString(R.string.text_format_discount_for_vip_pay), "8"));
                            tv_chat_fee_old_price.setVisibility(View.GONE);
                            tv_chat_fee_price.setText(String.format(getString(R.string.text_format_money_unit_sign), StringUtils.getNullEmptyConvert__(response.getData().getPrice())));
                        }
                        // The pay button is enabled here, once a price has been stored.
                        btn_chat_fee_pay.setEnabled(true);
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorResponse) {
                        ToastUtils.showShort(errorResponse._2);
                    }

                    @Override
                    public void onComplete() {
                        // Dismisses the loading dialog shown before the request.
                        dismissDialog();
                    }
                });
    }

    /**
     * 获取对方信息
     */
    private void getTargetUserInfo() {
        if (StringUtils.isEmpty(mLawyerId)) {
            return;
        }
        // Only fills the header, so errors are ignored and the avatar and name stay unset on
        // failure.
        UserApiIO.getInstance().getUserInfoById(mLawyerId, new APIRequestCallback<RongUserJson, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(RongUserJson response) {
                GlideUtils.loadAvatar(mContext, iv_chat_fee_avatar, response.getData().getAvatar());
                tv_chat_fee_name.setText(response.getData().getNickname());
            }

            @Override
            public void onError(Tuple2<Integer, String> errorResponse) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering mirrors the conditional registration in onInitListener.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mPayManager) {
            // Releases the manager's payment registration and nulls the field, so late order
            // callbacks see null and return.
            mPayManager.destroyPayRegister();
            mPayManager = null;
        }
        super.onDestroy();
    }
}
