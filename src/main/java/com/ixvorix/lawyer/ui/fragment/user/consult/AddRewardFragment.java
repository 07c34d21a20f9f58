/*
 * Lets the user pay an extra reward on an order, either by picking one of six preset amounts in a
 * grid or by typing an amount. The grid and the input field stay in sync: tapping a preset writes
 * it into the field with the watcher detached, and typing clears the grid highlight. Paying opens
 * a PayDialog whose choice comes back as AliPay, WeChat or wallet; the first two fetch a pay
 * message from the server and hand it to PayManager, while the wallet path completes on the server
 * reply. AliPay success returns through onPaySuccess, WeChat success through an EventBus event
 * tagged "7", and every success path ends in doPaySuccess. onDestroy unregisters from EventBus and
 * releases the PayManager.
 */
package com.ixvorix.lawyer.ui.fragment.user.consult;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.layout.TextEditLayout;
import com.melrovel.library.ui.widget.listview.NoScrollGridView;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.consult.AddRewardMoneyAdapter;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddRewardFragment extends BaseFragment implements AdapterView.OnItemClickListener, PayManager.PayResultListener, PayDialog.OnPayClickListener {

    private NoScrollGridView gv_add_reward;
    private TextEditLayout tel_add_reward_money;
    private Button btn_add_reward_pay;

    private boolean isQuickClick = false;

    private String mOrderId;
    /**
     * Captured from the field when the pay button passes validation, and then sent unchanged by
     * whichever of the three payment methods is chosen.
     */
    private String mPayMoney;
    private AddRewardMoneyAdapter mRewardMoneyAdapter;
    /**
     * Created in onInitData and set to null in onDestroy; the API callbacks check for null because
     * a reply can arrive after the fragment is destroyed.
     */
    private PayManager mPayManager;

    public static AddRewardFragment newInstance(String orderId) {

        Bundle mBundle = new Bundle();
        mBundle.putString("keyOrderId", orderId);
        AddRewardFragment mFragment = new AddRewardFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }


    @Override
    public void onPayFail(String code, String error) {

    }

    @Override
    protected int getResID() {
        return R.layout.fragment_add_reward;
    }

    @Override
    protected void onInitView(View contentView) {

        gv_add_reward = (NoScrollGridView) contentView.findViewById(R.id.gv_add_reward);
        tel_add_reward_money = (TextEditLayout) contentView.findViewById(R.id.tel_add_reward_money);
        btn_add_reward_pay = (Button) contentView.findViewById(R.id.btn_add_reward_pay);
    }

    @Override
    protected void onInitData() {

        mOrderId = getStringArguments("keyOrderId");
        // The manager has to exist before onInitListener calls setPayResultListener on it.
        mPayManager = new PayManager(getActivity());
        initAdapter();
    }

    /**
     * The presets are stored as strings, so the adapter position maps directly to the amount
     * written into the field, e.g. position 2 gives "30".
     */
    private void initAdapter() {

        mRewardMoneyAdapter = new AddRewardMoneyAdapter(mContext);
        mRewardMoneyAdapter.add("10");
        mRewardMoneyAdapter.add("20");
        mRewardMoneyAdapter.add("30");
        mRewardMoneyAdapter.add("40");
        mRewardMoneyAdapter.add("50");
        mRewardMoneyAdapter.add("60");
        gv_add_reward.setAdapter(mRewardMoneyAdapter);
    }

    @Override
    protected void onInitListener() {

        gv_add_reward.setOnItemClickListener(this);
        btn_add_reward_pay.setOnClickListener(this);
        tel_add_reward_money.addTextChangedListener(onInputMoneyTextWatcher);
        mPayManager.setPayResultListener(this);

        //注册微信支付结果广播
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_reward_pay:
                doAddMoneyPay();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions outside the adapter's range are ignored, so no index is set and the field is
        // not touched.
        if (mRewardMoneyAdapter.isArrayIndexOutOfBounds(position)) {
            return;
        }
        mRewardMoneyAdapter.setCurrentIndex(position);
        mRewardMoneyAdapter.notifyDataSetChanged();
        // The watcher is detached while the preset is written, because its afterTextChanged would
        // otherwise reset the index just set back to -1 and clear the highlight.
        tel_add_reward_money.removeTextChangedListener(onInputMoneyTextWatcher);
        tel_add_reward_money.setEditText(mRewardMoneyAdapter.getItem(position));
        tel_add_reward_money.setSelection(mRewardMoneyAdapter.getItem(position));
        tel_add_reward_money.addTextChangedListener(onInputMoneyTextWatcher);
    }

    /**
     * 进行打赏支付
     */
    private void doAddMoneyPay() {

        //orderId不能为空
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        //输入金额不能为空
        mPayMoney = tel_add_reward_money.getEditText();
        // Only emptiness is checked here; a leading zero never reaches this point because the
        // watcher clears such input.
        if (StringUtils.isEmpty(mPayMoney)) {
            ToastUtils.showShort(R.string.text_hint_please_input_money);
            return;
        }

        // The method picked in this dialog arrives back through the OnPayClickListener methods
        // below, which all read mPayMoney.
        PayDialog.newInstance(new PayDialogParams().setMoney(mPayMoney)).show(getChildFragmentManager(), "pay_dialog");
    }

    @Override
    public void onPaySuccess(String s) {

        doPaySuccess();
    }

    /**
     * 支付宝支付
     */
    @Override
    public void onPayByAliPayClick() {
        showLoadingDialog();
        OrderApiIO.getInstance().addOrderMoneyAliPay(mOrderId, mPayMoney, new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AliPayJson json) {
                if (mPayManager == null) {
                    return;
                }
                // The server's pay message is handed to PayManager, whose outcome comes back later
                // through the PayResultListener methods.
                mPayManager.slingAiPay(json.getData().getPaymsg());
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
     * 微信支付
     */
    @Override
    public void onPayByWXPayClick() {

        showLoadingDialog();
        OrderApiIO.getInstance().addOrderMoneyWXPay(mOrderId, mPayMoney, new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(WeiXinPayJson json) {
                if (mPayManager == null) {
                    return;
                }
                // The tag "7" must match the page check in onEventMainThread, or a successful
                // WeChat payment will never finish this screen.
                mPayManager.slingWXPay(json.getData().getPaymsg(), "7");//7 为本页面的微信支付回调标识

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
     * 余额支付
     */
    @Override
    public void onPayByWalletPay() {
        showLoadingDialog();
        OrderApiIO.getInstance().addOrderMoneyWalletPay(mOrderId, mPayMoney, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson json) {
                // The wallet path has no third-party step, so a server success already means the
                // reward is paid.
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

    /**
     * Runs on the main thread so finishing the screen is safe here. It needs both status 1 and
     * page "7", so results from WeChat payments started on other screens are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus event) {

        if (1 == event.getPayStatus() && "7".equals(event.getPayPage())) {
            doPaySuccess();
        }
    }

    /**
     * 处理支付成功逻辑
     */
    private void doPaySuccess() {

        // Every successful payment path ends here; result 1 tells the opening screen that the
        // reward went through.
        setResult(1);
        finish();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Setting the manager to null makes late API replies hit the null guards in the pay
        // callbacks instead of starting a payment.
        if (mPayManager != null) {
            mPayManager.destroyPayRegister();
            mPayManager = null;
        }
        super.onDestroy();
    }

    /**
     * 金钱输入框监听
     */
    private TextWatcher onInputMoneyTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Typing by hand clears any preset highlight. The notify only happens when something
            // was actually selected.
            if (mRewardMoneyAdapter.getCurrentIndex() >= 0) {
                mRewardMoneyAdapter.setCurrentIndex(-1);
                mRewardMoneyAdapter.notifyDataSetChanged();
            }

            // Input that starts with "0" is wiped, e.g. "0" or "05" becomes empty, so the amount
            // can never start with a zero.
            if (s != null && s.toString().startsWith("0")) {
                tel_add_reward_money.setEditText("");
            }
        }
    };
}
