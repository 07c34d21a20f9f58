/*
 * A payment screen for one lawyer's consultation fee, offering two options: a full-price payment,
 * discounted for VIP users, and a fast "gold plan" payment. onInitData selects full pay by default
 * and starts three independent requests: the fast price, the full price with the user's VIP
 * status, and the lawyer's avatar and name. setData draws the prices only once both price fields
 * hold values. When the user confirms, PayDialog calls back into one of the Alipay, WeChat or
 * wallet handlers, and mCurrentChooseType routes each call to either an OrderApiIO (full) or a
 * ServiceChargeApiIO (fast) request. Success can arrive through the PayManager listener, an
 * EventBus WeChat event or a wallet response, and each of these ends in doPaySuccess, which sets
 * the result and finishes.
 */
package com.ixvorix.lawyer.ui.fragment.user.fee;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.textview.BorderTextView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.common.PlatformConfigPriceJson;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.common.VipMoneyJson;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.entity.user.info.RongUserJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.io.api.ServiceChargeApiIO;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.user.vip.VipPrivilegeActivity;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 咨询费支付(黄金策划)
 */
public class ServiceFeeFastFragment extends BaseFragment implements PayManager.PayResultListener, PayDialog.OnPayClickListener {
    /**
     * TYPE_WHOLE_PAY and TYPE_SPECIAL_PAY are the values held in mCurrentChooseType. Every branch
     * compares only against TYPE_WHOLE_PAY, so any other value takes the fast path.
     */
    private final int TYPE_WHOLE_PAY = 1;//全额支付
    private final int TYPE_SPECIAL_PAY = 2;//快速支付
    /**
     * Sent as the service type to getServiceMoneyNewApi when loading the full price and VIP
     * status.
     */
    private final String TYPE_SERVICE = "5";//服务类型
    /**
     * Placed under "keyFrom" in the result intent, but only after a successful full payment.
     */
    public static final String TYPE_FEE_GOLD_SERVICE = "goldServiceFee";//支付成功后返回的来源标识
    /**
     * Passed to all three OrderApiIO full-payment calls (Alipay, WeChat, wallet).
     */
    private final String TYPE_SERVICE_PAY = "1";//服务支付
    //全款支付界面（VIP折扣，原价，现价）
    private TextView tv_service_fee_fast_whole, tv_service_fee_fast_whole_tips, tv_service_fee_fast_whole_money, tv_service_fee_fast_vip_discount;
    /**
     * Shows the list price mWholePayOldMoney. setData makes it visible only for VIP users and
     * hides it (GONE) otherwise.
     */
    private BorderTextView tv_service_fee_fast_whole_old_money;
    //全款支付，快速支付布局
    private ConstraintLayout cstl_service_fee_whole, cstl_service_fee_special;
    //快速支付界面
    private TextView tv_service_fee_fast_special, tv_service_fee_fast_special_tips, tv_service_fee_fast_special_money;
    //确认支付
    private Button btn_service_fast_fee_pay;
    //律师ID
    private String mLawyerId;
    //当前选择的支付类型
    private int mCurrentChooseType;
    //VIP会员总的支付费用，VIP总的原价，快速支付费用
    private String mWholePayMoney, mWholePayOldMoney, mFastPayMoney;
    //用户是否为VIP
    private boolean isUserVip;
    //支付管理
    private PayManager mPayManager;
    //用户头像，名称
    private CircleImageView iv_service_fee_fast_avatar;
    private TextView tv_service_fee_fast_name;

    /**
     * The lawyer id is stored under "keyLawyerId", and onInitData reads it back with the same key.
     * A null or empty id makes the price loaders and doPay show a toast instead of sending
     * requests.
     */
    public static ServiceFeeFastFragment newInstance(String lawyerId) {
        Bundle mBundle = new Bundle();
        mBundle.putString("keyLawyerId", lawyerId);
        ServiceFeeFastFragment mServiceFeeFastFragment = new ServiceFeeFastFragment();
        mServiceFeeFastFragment.setArguments(mBundle);
        return mServiceFeeFastFragment;
    }

    @Override
    protected void onInitView(View view) {
        // changeChooseType, setData and onInitListener all use these views, so they must be bound
        // before those methods run.
        iv_service_fee_fast_avatar = view.findViewById(R.id.iv_service_fee_fast_avatar);
        cstl_service_fee_whole = view.findViewById(R.id.cstl_service_fee_whole);
        cstl_service_fee_special = view.findViewById(R.id.cstl_service_fee_special);
        tv_service_fee_fast_name = view.findViewById(R.id.tv_service_fee_fast_name);
        tv_service_fee_fast_whole = view.findViewById(R.id.tv_service_fee_fast_whole);
        tv_service_fee_fast_whole_tips = view.findViewById(R.id.tv_service_fee_fast_whole_tips);
        tv_service_fee_fast_whole_money = view.findViewById(R.id.tv_service_fee_fast_whole_money);
        tv_service_fee_fast_vip_discount = view.findViewById(R.id.tv_service_fee_fast_vip_discount);
        tv_service_fee_fast_whole_old_money = view.findViewById(R.id.tv_service_fee_fast_whole_old_money);
        tv_service_fee_fast_special = view.findViewById(R.id.tv_service_fee_fast_special);
        tv_service_fee_fast_special_tips = view.findViewById(R.id.tv_service_fee_fast_special_tips);
        tv_service_fee_fast_special_money = view.findViewById(R.id.tv_service_fee_fast_special_money);
        btn_service_fast_fee_pay = view.findViewById(R.id.btn_service_fast_fee_pay);
    }

    @Override
    protected void onInitData() {
        mLawyerId = getStringArguments("keyLawyerId");
        // mPayManager is created here, so onInitListener relies on this step having already run.
        // changeChooseType then makes full pay the default selection before any price is known.
        mPayManager = new PayManager(getActivity());
        changeChooseType(TYPE_WHOLE_PAY);
        //获取服务费
        getServiceFastPayMoney();
        //获取普通律师咨询费
        getServiceMoney();
        //获取律师信息
        getUserInfo();
    }

    @Override
    protected void onInitListener() {
        // setPayResultListener dereferences mPayManager, which onInitData creates. The
        // isRegistered check keeps EventBus from registering this fragment twice if listener setup
        // runs again.
        cstl_service_fee_whole.setOnClickListener(this);
        cstl_service_fee_special.setOnClickListener(this);
        tv_service_fee_fast_vip_discount.setOnClickListener(this);
        btn_service_fast_fee_pay.setOnClickListener(this);
        //支付结果回调
        mPayManager.setPayResultListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_service_fee_fast;
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.cstl_service_fee_whole://全额支付选择方式
                changeChooseType(TYPE_WHOLE_PAY);
                break;
            case R.id.cstl_service_fee_special://快速支付选择方式
                changeChooseType(TYPE_SPECIAL_PAY);
                break;
            case R.id.tv_service_fee_fast_vip_discount://VIP服务特权
                // VIP users already get the discounted price, so the tap is ignored. Everyone else
                // opens VipPrivilegeActivity with request code 9901, which onActivityResult
                // checks.
                if (isUserVip) {
                    return;
                }
                startActivityForResult(new Intent(mContext, VipPrivilegeActivity.class), 9901);
                break;
            case R.id.btn_service_fast_fee_pay://确认支付
                doPay();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //VIP购买成功后重新获取咨询费
        if (resultCode == 1 && requestCode == 9901) {
            getServiceMoney();
        }
    }

    @Override
    public void onPaySuccess(String type) {
        //此处这里都是用户支付，所以无需判断回调状态
        doPaySuccess();
    }

    /**
     * A failed payment leaves the user on this screen with no message, and the choice stays
     * unchanged.
     */
    @Override
    public void onPayFail(String payStatus, String payMessage) {

    }

    //微信支付回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus event) {
        //黄金策划支付成功
        if (1 == event.getPayStatus() && "13".equals(event.getPayPage())) {
            //执行回调
            doPaySuccess();
        }
    }

    /**
     * 支付成功后的处理
     */
    private void doPaySuccess() {
        //TYPE_WHOLE_PAY全款支付，返回1让上一层刷新数据。TYPE_SPECIAL_PAY快速支付
        if (mCurrentChooseType == TYPE_WHOLE_PAY) {
            setResult(1, new Intent().putExtra("keyBoolean", isUserVip).putExtra("keyFrom", TYPE_FEE_GOLD_SERVICE));
        } else {
            setResult(1);
        }
        finish();
    }

    @Override
    public void onPayByAliPayClick() {
        if (mCurrentChooseType == TYPE_WHOLE_PAY) {
            doAliPayByWhole();
        } else {
            doAliPayByFast();
        }
    }

    /**
     * 支付宝咨询费支付（全款）
     */
    private void doAliPayByWhole() {
        showLoadingDialog();
        // The full payment goes through OrderApiIO with TYPE_SERVICE_PAY and null as the third
        // argument. The fast variant calls ServiceChargeApiIO with the lawyer id alone.
        OrderApiIO.getInstance().doServiceFeeAlipay(mLawyerId, TYPE_SERVICE_PAY, null, new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AliPayJson json) {
                // onDestroy sets mPayManager to null, so a response that arrives after destruction
                // returns here instead of throwing a NullPointerException.
                if (null == mPayManager) {
                    return;
                }
                // The server's paymsg is handed to PayManager. Its outcome returns through
                // onPaySuccess or onPayFail, not through this callback.
                mPayManager.slingAiPay(json.getData().getPaymsg());
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMsg) {
                ToastUtils.showShort(errorMsg._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });

    }

    /**
     * 支付宝咨询费支付（黄金服务策划）
     */
    private void doAliPayByFast() {
        showLoadingDialog();
        ServiceChargeApiIO.getInstance().doServiceFastFeeAliPay(mLawyerId, new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AliPayJson json) {
                if (null == mPayManager) {
                    return;
                }
                mPayManager.slingAiPay(json.getData().getPaymsg());
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMsg) {
                ToastUtils.showShort(errorMsg._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    @Override
    public void onPayByWXPayClick() {
        if (mCurrentChooseType == TYPE_WHOLE_PAY) {
            doWxPayByWhole();
        } else {
            doWxPayByFast();
        }
    }

    /**
     * 微信咨询费支付（全款）
     */
    private void doWxPayByWhole() {
        showLoadingDialog();
        OrderApiIO.getInstance().doServiceFeeWXPay(mLawyerId, TYPE_SERVICE_PAY, null, new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(WeiXinPayJson json) {
                if (null == mPayManager) {
                    return;
                }
                // The "13" tag returns in PayWXEventBus.getPayPage(), and onEventMainThread
                // matches on it to recognise this screen's WeChat payment.
                mPayManager.slingWXPay(json.getData().getPaymsg(), "13");
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMsg) {
                ToastUtils.showShort(errorMsg._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 微信咨询费支付（黄金服务策划）
     */
    private void doWxPayByFast() {
        showLoadingDialog();
        ServiceChargeApiIO.getInstance().doServiceFastFeeWXPay(mLawyerId, new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(WeiXinPayJson json) {
                if (null == mPayManager) {
                    return;
                }
                // Uses the same "13" tag as the full WeChat payment, so the shared EventBus
                // handler covers both choices.
                mPayManager.slingWXPay(json.getData().getPaymsg(), "13");
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMsg) {
                ToastUtils.showShort(errorMsg._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    @Override
    public void onPayByWalletPay() {
        if (mCurrentChooseType == TYPE_WHOLE_PAY) {
            doWalletPayByWhole();
        } else {
            doWalletPayByFast();
        }
    }

    /**
     * 余额支付（全款）
     */
    private void doWalletPayByWhole() {
        showLoadingDialog();
        OrderApiIO.getInstance().doServiceFeeWalletPay(mLawyerId, TYPE_SERVICE_PAY, null, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson json) {
                // A wallet payment needs no third-party step, so a successful response counts as
                // paid and finishes immediately.
                doPaySuccess();
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMsg) {
                ToastUtils.showShort(errorMsg._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });

    }

    /**
     * 余额支付咨询费支付（黄金服务策划）
     */
    private void doWalletPayByFast() {
        showLoadingDialog();
        // This call returns StringJson, unlike the BaseJson of the full wallet call. The response
        // body is not read either way.
        ServiceChargeApiIO.getInstance().doServiceFastFeeWalletPay(mLawyerId, new APIRequestCallback<StringJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringJson json) {
                doPaySuccess();
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMsg) {
                ToastUtils.showShort(errorMsg._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 支付
     */
    private void doPay() {
        // Checked again here because the pay dialog would otherwise start a request with no lawyer
        // to charge.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        // For full pay, the dialog checks VIP status, shows the discount and uses mWholePayMoney.
        // For fast pay, both flags are false and mFastPayMoney is used.
        PayDialog.newInstance(new PayDialogParams().setCheckUserVip(mCurrentChooseType == TYPE_WHOLE_PAY).setShowVipDiscount(mCurrentChooseType == TYPE_WHOLE_PAY).setMoney(mCurrentChooseType == TYPE_WHOLE_PAY ? mWholePayMoney : mFastPayMoney)).show(getChildFragmentManager(), "pay_dialog");
    }

    /**
     * 获取黄金策划收费规则
     */
    private void getServiceFastPayMoney() {
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        showLoadingDialog();
        // This request takes no lawyer id, but the empty-id check above still blocks it.
        ServiceChargeApiIO.getInstance().getGoldServiceFastFee(new APIRequestCallback<PlatformConfigPriceJson, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(PlatformConfigPriceJson json) {
                // Only the first entry's value is used. An empty list leaves mFastPayMoney
                // unchanged, null on the first load, so setData returns early.
                if (!CommonUtils.isEmptyList(json.getData())) {
                    mFastPayMoney = json.getData().get(0).getValue();
                }
                //数据处理
                setData();
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMsg) {
                ToastUtils.showShort(errorMsg._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 获取全款咨询费及VIP信息
     */
    private void getServiceMoney() {
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        showLoadingDialog();
        CommonApiIO.getInstance().getServiceMoneyNewApi(mLawyerId, TYPE_SERVICE, new APIRequestCallback<VipMoneyJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(VipMoneyJson json) {
                // Only the string "1" counts as VIP; any other value makes the user non-VIP. A VIP
                // pays discountPrice and a non-VIP pays price, while mWholePayOldMoney always
                // keeps price for the crossed-out display.
                isUserVip = "1".equals(json.getData().getIsUserVip());
                mWholePayMoney = isUserVip ? json.getData().getDiscountPrice() : json.getData().getPrice();
                mWholePayOldMoney = json.getData().getPrice();
                //数据处理
                setData();
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMsg) {
                ToastUtils.showShort(errorMsg._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 数据处理
     */
    private void setData() {
        // Both loaders call setData, and the two requests can finish in either order. Example: if
        // the fast price arrives first, mWholePayMoney is still empty and this returns; when the
        // full price arrives, both are set and the screen renders.
        if (StringUtils.isEmpty(mWholePayMoney) || StringUtils.isEmpty(mFastPayMoney)) {
            return;
        }
        if (isUserVip) {
            tv_service_fee_fast_vip_discount.setVisibility(View.VISIBLE);
            tv_service_fee_fast_vip_discount.setText(R.string.text_vip_price);
            tv_service_fee_fast_whole_old_money.setVisibility(View.VISIBLE);
            // The list price is shown only for VIP users, because only then does it differ from
            // the amount charged.
            tv_service_fee_fast_whole_old_money.setText("¥" + StringUtils.getNullEmptyConvertZeroPrice(mWholePayOldMoney));
        } else {
            tv_service_fee_fast_vip_discount.setVisibility(View.VISIBLE);
            // Non-VIP users see a prompt formatted with the fixed argument "8". Tapping it opens
            // the VIP purchase screen.
            tv_service_fee_fast_vip_discount.setText(String.format(getString(R.string.text_format_discount_for_vip_pay), "8"));
            tv_service_fee_fast_whole_old_money.setVisibility(View.GONE);
        }
        // getNullEmptyConvertZeroPrice formats the stored strings after the "¥" prefix.
        tv_service_fee_fast_whole_money.setText("¥" + StringUtils.getNullEmptyConvertZeroPrice(mWholePayMoney));
        tv_service_fee_fast_special_money.setText("¥" + StringUtils.getNullEmptyConvertZeroPrice(mFastPayMoney));
        // The pay button is enabled here, after the guard above has confirmed both prices exist.
        btn_service_fast_fee_pay.setEnabled(true);
    }

    /**
     * 获取律师信息
     */
    private void getUserInfo() {
        // This returns without a toast; the price loaders already show one for an empty id.
        if (StringUtils.isEmpty(mLawyerId)) {
            return;
        }
        UserApiIO.getInstance().getUserInfoById(mLawyerId, new APIRequestCallback<RongUserJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(RongUserJson json) {
                // The response's avatar and nickname are shown in the header. onComplete below is
                // empty because this request shows no loading dialog.
                GlideUtils.loadAvatar(mContext, iv_service_fee_fast_avatar, json.getData().getAvatar());
                tv_service_fee_fast_name.setText(json.getData().getNickname());
            }

            @Override
            public void onError(Tuple2<Integer, String> errorMsg) {
                ToastUtils.showShort(errorMsg._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 转变选择类型
     *
     * @param type 支付类型
     */
    private void changeChooseType(int type) {
        // The type is stored first, because the pay handlers and doPaySuccess read it later. Both
        // groups of four views are then toggled so exactly one group is selected; any type other
        // than TYPE_WHOLE_PAY selects the fast group.
        this.mCurrentChooseType = type;
        //全款支付
        if (type == TYPE_WHOLE_PAY) {
            cstl_service_fee_whole.setSelected(true);
            tv_service_fee_fast_whole.setSelected(true);
            tv_service_fee_fast_whole_tips.setSelected(true);
            tv_service_fee_fast_whole_money.setSelected(true);
            cstl_service_fee_special.setSelected(false);
            tv_service_fee_fast_special.setSelected(false);
            tv_service_fee_fast_special_tips.setSelected(false);
            tv_service_fee_fast_special_money.setSelected(false);
        } else {
            cstl_service_fee_whole.setSelected(false);
            tv_service_fee_fast_whole.setSelected(false);
            tv_service_fee_fast_whole_tips.setSelected(false);
            tv_service_fee_fast_whole_money.setSelected(false);
            cstl_service_fee_special.setSelected(true);
            tv_service_fee_fast_special.setSelected(true);
            tv_service_fee_fast_special_tips.setSelected(true);
            tv_service_fee_fast_special_money.setSelected(true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops WeChat events from reaching this fragment after it is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        //销毁支付回调
        if (null != mPayManager) {
            // destroyPayRegister releases PayManager's registration. Setting the field to null
            // makes late Alipay and WeChat responses hit their null checks.
            mPayManager.destroyPayRegister();
            mPayManager = null;
        }
        super.onDestroy();
    }
}
