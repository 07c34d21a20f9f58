/*
 * Shows one service-charge order and lets a role "1" user pay it. onInitData reads the order and
 * target ids from the arguments, then loads the order detail and the target user's avatar and
 * name. setData turns the detail into the shown prices and sets isUserVip, isDiscount and
 * mPayMoney, which doPay and doPaySuccess later read. PayDialog calls back one of the three pay
 * methods; the AliPay and WX paths hand a server payload to PayManager, while the wallet path is
 * settled by the server alone. Every success path, including the WX EventBus event, ends in
 * doPaySuccess, which returns result 1 and closes.
 */
package com.ixvorix.lawyer.ui.fragment.user.fee;

import android.content.Intent;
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
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.order.ServiceChargeOrderJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.entity.user.info.RongUserJson;
import com.ixvorix.lawyer.io.api.ServiceChargeApiIO;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.user.vip.VipPrivilegeActivity;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceFeeFragment extends BaseFragment implements PayManager.PayResultListener, PayDialog.OnPayClickListener {

    private CircleImageView ivServiceFeeAvatar;
    private TextView tvServiceFeeName;
    private TextView tvServiceFeeSurprise;
    private TextView tvServiceFeeVipDiscount;
    private TextView tvServiceFeePrice;
    private TextView tvServiceFeeOldPrice;
    private TextView tvServiceFeePayTips;
    private TextTextArrowLayout ttalServiceFeeStatus;
    private TextTextArrowLayout ttalServiceFeeExplain;
    private TextTextArrowLayout ttalServiceFeeTime;
    private Button btnServiceFeePay;

    /**
     * Read from the "keyOrderId" argument; when it is empty, getServiceOrderDetail and doPay show
     * a toast and stop.
     */
    private String mOrderId; // 支付的订单ID
    /**
     * Amount handed to PayDialog; it stays null until the order detail has loaded.
     */
    private String mPayMoney;
    private PayManager mPayManager; // 支付管理器
    private boolean isDiscount; // 是否具有优惠
    private boolean isUserVip; // 是否是VIP
    /**
     * Id of the user whose avatar and name are shown; when it is empty, the lookup is skipped.
     */
    private String mTargetId;


    /**
     * The argument keys must match the ones onInitData reads back.
     */
    public static ServiceFeeFragment newInstance(String orderId, String targetId){
        Bundle args = new Bundle();
        args.putString("keyOrderId", orderId);
        args.putString("keyId", targetId);
        ServiceFeeFragment serviceFeeFragment = new ServiceFeeFragment();
        serviceFeeFragment.setArguments(args);
        return serviceFeeFragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_service_fee;
    }

    @Override
    protected void onInitView(View view) {
        ivServiceFeeAvatar = view.findViewById(R.id.iv_service_fee_avatar);
        tvServiceFeeName = view.findViewById(R.id.tv_service_fee_name);
        tvServiceFeeSurprise = view.findViewById(R.id.tv_service_fee_surprise);
        tvServiceFeeVipDiscount = view.findViewById(R.id.tv_service_fee_vip_discount);
        tvServiceFeePrice = view.findViewById(R.id.tv_service_fee_price);
        tvServiceFeeOldPrice = view.findViewById(R.id.tv_service_fee_old_price);
        tvServiceFeePayTips = view.findViewById(R.id.tv_service_fee_pay_tips);
        ttalServiceFeeStatus = view.findViewById(R.id.ttal_service_fee_status);
        ttalServiceFeeExplain = view.findViewById(R.id.ttal_service_fee_explain);
        ttalServiceFeeTime = view.findViewById(R.id.ttal_service_fee_time);
        btnServiceFeePay = view.findViewById(R.id.btn_service_fee_pay);

    }

    @Override
    protected void onInitData() {
        mOrderId = getStringArguments("keyOrderId");
        mTargetId = getStringArguments("keyId");
        mPayManager = new PayManager(getActivity());
        // Only role "1" sees the pay button and tips here; setData hides them again once the order
        // turns out to be paid.
        btnServiceFeePay.setVisibility("1".equals(UserInfoSingleton.getInstance().getGlobalUserRole())? View.VISIBLE : View.GONE);
        tvServiceFeePayTips.setVisibility("1".equals(UserInfoSingleton.getInstance().getGlobalUserRole())? View.VISIBLE : View.GONE);
        // The two requests run independently, so either one may finish first.
        getServiceOrderDetail();
        getUserInfo();
    }

    @Override
    protected void onInitListener() {
        tvServiceFeeVipDiscount.setOnClickListener(this);
        btnServiceFeePay.setOnClickListener(this);
        // This uses the mPayManager created in onInitData, so onInitData must run first or this
        // line throws a NullPointerException.
        mPayManager.setPayResultListener(this);
        // greenrobot EventBus throws if the same subscriber registers twice, so the check keeps a
        // repeated call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tv_service_fee_vip_discount: // VIP优惠，如果当前不是VIP，则跳转至VIP优惠特权页面
                // A user who is already VIP gets no reaction from this tap.
                if (isUserVip) return;
                // The 9901 request code is the one onActivityResult checks.
                startActivityForResult(new Intent(mContext, VipPrivilegeActivity.class), 9901);
                break;
            case R.id.btn_service_fee_pay: // 支付
                doPay();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1 from request 9901 reloads the order, so the VIP flag and prices are
        // refreshed; any other result is ignored.
        if (1 == resultCode && 9901 == requestCode){
            getServiceOrderDetail();
        }
    }

    @Override
    public void onPaySuccess(String payType) {
        doPaySuccess();
    }

    @Override
    public void onPayFail(String errorCode, String errorMsg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus event) {
        // A WX result arrives as this event instead of through onPaySuccess. It counts as success
        // only with status 1 and page "13", the tag passed to slingWXPay below, so events for
        // other pages are ignored.
        if (1 == event.getPayStatus() && "13".equals(event.getPayPage())){
            doPaySuccess();
        }
    }

    /**
     * Shared end of every success path: it returns result code 1 with isUserVip under
     * "keyBoolean", then closes.
     */
    private void doPaySuccess(){
        Intent intent = new Intent();
        intent.putExtra("keyBoolean", isUserVip);
        setResult(1, intent);
        finish();
    }

    // 支付宝支付
    @Override
    public void onPayByAliPayClick() {
        showLoadingDialog();
        ServiceChargeApiIO.getInstance().doServiceChargeAliPay(mOrderId, new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AliPayJson aliPayJson) {
                // onDestroy nulls mPayManager, so a response that arrives after destruction is
                // dropped.
                if (null == mPayManager) return;
                mPayManager.slingAiPay(aliPayJson.getData().getPaymsg());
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

    // 微信支付
    @Override
    public void onPayByWXPayClick() {
        showLoadingDialog();
        ServiceChargeApiIO.getInstance().doServiceChargeWXPay(mOrderId, new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(WeiXinPayJson weiXinPayJson) {
                // Same late-response guard as in the AliPay callback.
                if (null == mPayManager) return;
                // "13" is the page tag that onEventMainThread matches.
                mPayManager.slingWXPay(weiXinPayJson.getData().getPaymsg(), "13");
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

    @Override
    public void onPayByWalletPay() {
        showLoadingDialog();
        // The server settles a wallet payment itself, so a successful response already means the
        // order is paid and no PayManager step follows.
        ServiceChargeApiIO.getInstance().doServiceChargeWalletPay(mOrderId, new APIRequestCallback<StringJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringJson stringJson) {
                doPaySuccess();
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

    private void doPay(){
        if(StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        // The dialog offers the VIP discount only when the order has no discount of its own.
        PayDialog.newInstance(new PayDialogParams().setMoney(mPayMoney).setCheckUserVip(true).setShowVipDiscount(!isDiscount)).show(getChildFragmentManager(), "pay_dialog");
    }

    // 获取服务订单详情
    private void getServiceOrderDetail(){
        if(StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        showLoadingDialog();
        ServiceChargeApiIO.getInstance().getServiceChargeOrderDetail(mOrderId, new APIRequestCallback<ServiceChargeOrderJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ServiceChargeOrderJson serviceChargeOrderJson) {
                // onComplete still dismisses the loading dialog, whether this succeeds or fails.
                setData(serviceChargeOrderJson.getData());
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

    private void setData(ServiceChargeOrderJson.ServiceChargeOrderData data) {
        // A user counts as VIP only when the server sends "1"; isDiscountValue decides whether a
        // discount applies.
        isUserVip = "1".equals(data.getIsUserVip());
        isDiscount = StringUtils.isDiscountValue(data.getDiscount());

        ttalServiceFeeTime.setArrowText(data.getCreatetime());
        ttalServiceFeeExplain.setArrowText(data.getRemarks());

        // Example: money 100 and discountedMoney 80. A VIP sees 100 as the old price and 80 as the
        // price, and pays 80. A non-VIP first gets an empty old price and 80, which later code may
        // replace.
        if (isDiscount) {
            mPayMoney = data.getDiscountedMoney();
            tvServiceFeeOldPrice.setText(isUserVip ? String.format(getString(R.string.text_format_money_unit_sign), StringUtils.getNullEmptyConvert__(data.getMoney())) : "");
            tvServiceFeePrice.setText(String.format(getString(R.string.text_format_money_unit_sign), StringUtils.getNullEmptyConvert__(data.getDiscountedMoney())));
        } else {
            mPayMoney = data.getMoney();
            // Without a discount there is no old price to compare, so it is cleared.
            tvServiceFeeOldPrice.setText(null);
            tvServiceFeePrice.setText(String.format(getString(R.string.text_format_money_unit_sign), StringUtils.getNullEmptyConvert__(data.getMoney())));
        }

        // Status "2" is a paid order; all pay controls are hidden for every role.
        if ("2".equals(data.getStatus())){ // 订单已支付
            ttalServiceFeeStatus.setArrowText(R.string.text_paid);

            tvServiceFeeSurprise.setVisibility(View.GONE);
            tvServiceFeeVipDiscount.setVisibility(View.GONE);
            btnServiceFeePay.setVisibility(View.GONE);
            tvServiceFeePayTips.setVisibility(View.GONE);
        } else { // 订单未支付
            ttalServiceFeeStatus.setArrowText(R.string.text_unpaid);

            if ("1".equals(UserInfoSingleton.getInstance().getGlobalUserRole())){ // 可支付订单的角色
                // The surprise text is shown only to a non-VIP when a discount exists.
                tvServiceFeeSurprise.setVisibility(!isUserVip && isDiscount ? View.VISIBLE : View.GONE);

                if (!isUserVip){
                    if (!isDiscount) {
                        // A non-VIP on an order without a discount is pointed to the VIP offer
                        // that widgetClick opens.
                        tvServiceFeeVipDiscount.setVisibility(View.VISIBLE);
                        tvServiceFeeVipDiscount.setText(R.string.text_discount_for_vip_pay);
                    } else {
                        // A payable non-VIP does not get the discount: with money 100 and
                        // discountedMoney 80, the 80 set above is replaced, and the dialog charges
                        // 100.
                        mPayMoney = data.getMoney();
                        tvServiceFeeOldPrice.setText(null);
                        tvServiceFeePrice.setText(String.format(getString(R.string.text_format_money_unit_sign), StringUtils.getNullEmptyConvert__(data.getMoney())));
                    }
                } else {
                    // A VIP sees the VIP-price label, and tapping it does nothing.
                    tvServiceFeeVipDiscount.setVisibility(View.VISIBLE);
                    tvServiceFeeVipDiscount.setText(R.string.text_vip_price);
                }

                // getUserInfo also enables the button, so whichever response comes first turns it
                // on.
                btnServiceFeePay.setEnabled(true);

            } else { // 其他角色隐藏支付相关控件
                // Other roles keep no pay controls, even on an unpaid order.
                tvServiceFeeSurprise.setVisibility(View.GONE);
                tvServiceFeeVipDiscount.setVisibility(View.GONE);
                btnServiceFeePay.setVisibility(View.GONE);
                tvServiceFeePayTips.setVisibility(View.GONE);
            }
        }
    }

    private void getUserInfo(){
        // Without a target id, no request is made and the avatar and name stay blank.
        if (StringUtils.isEmpty(mTargetId)) return;
        UserApiIO.getInstance().getUserInfoById(mTargetId, new APIRequestCallback<RongUserJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(RongUserJson rongUserJson) {
                GlideUtils.loadAvatar(mContext, ivServiceFeeAvatar, rongUserJson.getData().getAvatar());
                tvServiceFeeName.setText(rongUserJson.getData().getNickname());
                btnServiceFeePay.setEnabled(true);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            // This request never shows a loading dialog, so there is nothing to dismiss here.
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Mirrors the guarded register in onInitListener.
        if (EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().unregister(this);
        }
        // Nulling the manager after release lets the pay callbacks above detect that the fragment
        // is gone.
        if (null != mPayManager) { // 释放支付管理器
            mPayManager.destroyPayRegister();
            mPayManager = null;
        }
        super.onDestroy();
    }

}
