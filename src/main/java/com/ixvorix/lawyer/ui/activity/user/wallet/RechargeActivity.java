/*
 * Runs a wallet top-up screen: the user enters an amount and picks one of two payment methods, and
 * the activity asks OrderApiIO to create a matching order whose pay message is handed to
 * PayManager. A successful payment returns to the caller with result code 1. That success arrives
 * either through the PayManager listener callback or through an EventBus PayWXEventBus event
 * filtered by status and page. The chosen method is held in mCurrentPayType, which switchPayWay
 * keeps in step with the check icons. PayManager and the EventBus subscription are set up in the
 * init hooks and released in onDestroy.
 */
package com.ixvorix.lawyer.ui.activity.user.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseTranBarActivity implements OnNavigationBarClickListener, PayManager.PayResultListener {

    private NavigationBarLayout nav_recharge;
    private TextEditLayout tel_recharge_money;
    private TextTextArrowLayout ttal_recharge_ali_pay, ttal_recharge_wx_pay;
    private Button btn_recharge_pay;

    /**
     * Created in onInitData and used by the order callbacks; onDestroy releases its registration
     * and sets it to null.
     */
    private PayManager mPayManager;

    //支付方式：1 微信，2 支付宝
    private int mCurrentPayType;


    @Override
    public int getTranBarResID() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void onInitView() {
        nav_recharge = findViewById(R.id.nav_recharge);
        tel_recharge_money = findViewById(R.id.tel_recharge_money);
        ttal_recharge_ali_pay = findViewById(R.id.ttal_recharge_ali_pay);
        ttal_recharge_wx_pay = findViewById(R.id.ttal_recharge_wx_pay);
        btn_recharge_pay = findViewById(R.id.btn_recharge_pay);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        mPayManager = new PayManager(this);

        // mCurrentPayType still holds its default of 0 here, so this call checks the Alipay row
        // and leaves the WeChat row untouched.
        switchPayWay(2);
    }

    @Override
    protected void onInitListener() {
        nav_recharge.setOnNavigationBarClickListener(this);
        ttal_recharge_ali_pay.setOnClickListener(this);
        ttal_recharge_wx_pay.setOnClickListener(this);
        btn_recharge_pay.setOnClickListener(this);

        mPayManager.setPayResultListener(this);

        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy removes it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void widgetClick(View v) {
        // Row clicks only change the selected method; no request is sent until the pay button is
        // pressed.
        switch (v.getId()) {
            case R.id.btn_recharge_pay:
                doRechargePay();
                break;
            case R.id.ttal_recharge_ali_pay:
                switchPayWay(2);
                break;
            case R.id.ttal_recharge_wx_pay:
                switchPayWay(1);
                break;
        }
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    /**
     * Result path for payments started through PayManager; the message text is not used.
     */
    @Override
    public void onPaySuccess(String msg) {
        doPaySuccess();
    }

    @Override
    public void onPayFail(String status, String msg) {

    }

    /**
     * 微信支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus event) {
        //支付成功且来自充值页
        if (1 == event.getPayStatus()) {
            if ("1".equals(event.getPayPage())) {
                doPaySuccess();
            }
        }
    }

    private void doPaySuccess() {
        // Result code 1 tells the launching screen that the top-up went through before this
        // activity closes.
        setResult(1);
        finish();
    }

    /**
     * 点击支付
     */
    private void doRechargePay() {

        // Only emptiness is checked; the raw text is sent as the amount without being parsed.
        if (StringUtils.isEmpty(tel_recharge_money.getEditText())) {
            ToastUtils.showShort(R.string.text_hint_input_recharge_money);
            return;
        }

        // After onInitData the type is always 1 or 2, so exactly one of the two order requests
        // runs.
        switch (mCurrentPayType) {
            case 1:
                createWXPayOrder();
                break;
            case 2:
                createAlipayOrder();
                break;
        }
    }

    /**
     * 创建支付宝充值订单
     */
    private void createAlipayOrder() {
        // This loading dialog is closed in the callback's onComplete.
        showLoadingDialog();
        OrderApiIO.getInstance().createAlipayOrder(
                tel_recharge_money.getEditText(),
                getString(R.string.text_recharge),
                new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {

                    @Override
                    public void onSuccess(AliPayJson aliPayJson) {
                        // The server's pay message goes straight to PayManager, and the outcome
                        // comes back through onPaySuccess or onPayFail.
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
                }
        );
    }

    /**
     * 创建微信充值订单
     */
    private void createWXPayOrder() {
        showLoadingDialog();

        OrderApiIO.getInstance().createWXPayOrder(
                tel_recharge_money.getEditText(),
                getString(R.string.text_recharge),
                new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {

                    @Override
                    public void onSuccess(WeiXinPayJson weiXinPayJson) {
                        // The "1" passed here matches the page value that onEventMainThread
                        // accepts.
                        mPayManager.slingWXPay(weiXinPayJson.getData().getPaymsg(), "1");
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                }
        );
    }

    /**
     * Moves the checked icon from the old method's row to the new one and records the new type.
     * For example, switching from 2 to 1 unchecks the Alipay row, checks the WeChat row and stores
     * 1. A repeat selection returns early, and an old value of 0 matches no case, so nothing is
     * unchecked.
     */
    private void switchPayWay(int type) {
        if (mCurrentPayType == type) return;

        switch (mCurrentPayType) {
            case 1:
                ttal_recharge_wx_pay.setArrowRightDrawable(R.mipmap.icon_check_n);
                break;
            case 2:
                ttal_recharge_ali_pay.setArrowRightDrawable(R.mipmap.icon_check_n);
                break;
        }

        switch (type) {
            case 1:
                ttal_recharge_wx_pay.setArrowRightDrawable(R.mipmap.icon_check_p);
                break;
            case 2:
                ttal_recharge_ali_pay.setArrowRightDrawable(R.mipmap.icon_check_p);
                break;
        }

        mCurrentPayType = type;
    }

    @Override
    protected void onDestroy() {

        // PayManager is released and dropped, and the EventBus subscription removed, before the
        // base class runs its own destruction.
        if (mPayManager != null) {
            mPayManager.destroyPayRegister();
            mPayManager = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }
}
