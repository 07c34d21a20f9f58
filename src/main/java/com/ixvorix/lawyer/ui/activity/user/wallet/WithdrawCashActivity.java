/*
 * Lets the signed-in user withdraw wallet balance to a bound Alipay account. onInitData reads the
 * global user role twice, once for the tips text and once to pick the wallet request. Role "2"
 * uses the lawyer wallet and lawyer withdraw endpoints, and any other role uses the plain ones.
 * The loaded balance is kept in mBalance for the withdraw-all shortcut, and a load enables the
 * withdraw button only when it returns a non-empty Alipay account. Pressing the button validates
 * the typed amount; role "2" then submits at once, other roles confirm in a dialog first, and a
 * successful submit sets result 1 and finishes.
 */
package com.ixvorix.lawyer.ui.activity.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.common.wallet.LawyerWalletJson;
import com.ixvorix.lawyer.entity.common.wallet.WalletJson;
import com.ixvorix.lawyer.io.api.WalletApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * describe: 提现界面
 */
public class WithdrawCashActivity extends BaseTranBarActivity implements OnNavigationBarClickListener
        , OnSureCancelListener {

    private NavigationBarLayout nav_withdraw_cash;
    private EditText et_withdraw_money;
    private TextView tv_withdraw_all,
            tv_withdraw_balance,
            tv_withdraw_cash_tips;
    private TextTextArrowLayout ttal_withdraw_account;
    private Button btn_withdraw_cash;

    /**
     * Withdrawable balance from the last successful wallet load, kept as the raw server string; it
     * stays null until a load succeeds, which is why the withdraw-all branch checks it for
     * emptiness first.
     */
    private String mBalance;

    /**
     * 初始化控件
     */
    @Override
    protected void onInitView() {
        nav_withdraw_cash = findViewById(R.id.nav_withdraw_cash);
        et_withdraw_money = findViewById(R.id.et_withdraw_money);
        tv_withdraw_all = findViewById(R.id.tv_withdraw_all);
        tv_withdraw_balance = findViewById(R.id.tv_withdraw_balance);
        tv_withdraw_cash_tips = findViewById(R.id.tv_withdraw_cash_tips);
        ttal_withdraw_account = findViewById(R.id.ttal_withdraw_account);
        btn_withdraw_cash = findViewById(R.id.btn_withdraw_cash);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // 如果是律师端，文字提示不一样
        tv_withdraw_cash_tips.setText(
                "2".equals(UserInfoSingleton.getInstance().getGlobalUserRole()) ?
                R.string.text_lawyer_withdraw_cash_tips : R.string.text_withdraw_cash_tips);

        // 如果是律师端，接口不同
        if ("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole())) {
            // Lawyers load from a separate endpoint, whose balance field is the can-withdraw
            // amount rather than the available balance.
            getLawyerWalletInfo();
        } else {
            getWalletInfo();
        }
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void onInitListener() {
        nav_withdraw_cash.setOnNavigationBarClickListener(this);
        tv_withdraw_all.setOnClickListener(WithdrawCashActivity.this);
        btn_withdraw_cash.setOnClickListener(WithdrawCashActivity.this);
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_withdraw_cash;
    }

    /**
     * 控件点击事件
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdraw_all:
                // 全部提现
                if (StringUtils.isEmpty(mBalance)) return;
                // Copies the exact balance string into the amount field, so a balance of "350.00"
                // becomes a typed amount of "350.00"; moving the cursor to the end lets further
                // edits continue after it.
                et_withdraw_money.setText(mBalance);
                et_withdraw_money.setSelection(mBalance.length());
                break;
            case R.id.btn_withdraw_cash:
                // 确定提现
                showWithdrawCashDialog();
                break;
        }
    }

    /**
     * 返回按钮点击事件
     */
    @Override
    public void onBackClick(View v) {
        // Leaves the activity result unset, so the caller can tell a plain back press from a
        // successful withdrawal, which sets 1.
        this.finish();
    }

    /**
     * 编辑按钮点击事件
     */
    @Override
    public void onEditClick(View v) {
        // 提现账单
        startActivity(new Intent(mContext, WithdrawBillActivity.class));
    }

    /**
     * 暂不提现
     */
    @Override
    public void onSure(int requestCode, String params) {
    }

    /**
     * 继续提现
     */
    @Override
    public void onCancel(int requestCode, String params) {
        // The dialog labels its sure button "not now" and its cancel button "continue", so going
        // ahead with the withdrawal arrives here, with params holding the amount that
        // showWithdrawCashDialog stored through setParams.
        doWithdrawCash(params);
    }

    /**
     * describe: 显示是否提现的提示对话框
     */
    private void showWithdrawCashDialog() {
        // The amount is checked in order: an empty field stops with an input prompt, then an
        // amount that judgeGreaterEqualNumber does not accept as at least 100, such as 99.99,
        // stops with the minimum-amount toast.
        String money = StringUtils.getEditTextString(et_withdraw_money.getText());
        // 如果为空
        if (StringUtils.isEmpty(money)) {
            ToastUtils.showShort(R.string.text_hint_please_input_withdraw_money);
            return;
        }
        // 判断金额是否不少于100元
        if (!StringUtils.judgeGreaterEqualNumber(money, 100.0F)) {
            ToastUtils.showShort(R.string.text_min_withdraw_money);
            return;
        }

        // 如果是律师端
        if ("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole())) {
            // Lawyers skip the confirmation dialog and submit the typed amount straight away.
            doLawyerWithdrawCash(money);
            return;
        }

        // 显示对话框
        DialogParams dialogParams = new DialogParams()
                .setContent(getString(R.string.text_user_withdraw_cash_tips))
                .setContentCenter(false)
                .setSureText(getString(R.string.text_no_withdraw_cash_by_now))
                .setCancelText(getString(R.string.text_withdraw_cash_continue))
                .setParams(money);

        // Nothing is submitted until the user picks the continue option; "tips_dialog" is the tag
        // the dialog is added under in the fragment manager.
        MaterialDialog.newInstance(dialogParams)
                .show(getSupportFragmentManager(), "tips_dialog");
    }

    /**
     * describe: 申请提现
     *
     * @param money 提现金额（元）
     */
    private void doWithdrawCash(String money) {
        // The loading dialog opened here is closed in onComplete rather than in the success or
        // error branch.
        showLoadingDialog();
        WalletApiIO.getInstance().applyWithdrawCash(money,
                new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(BaseJson json) {
                        ToastUtils.showShort(json.getMsg());
                        // Result code 1 marks a submitted withdrawal for the launching screen
                        // before this activity closes.
                        setResult(1);
                        WithdrawCashActivity.this.finish();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // Shows the String half of the error tuple and keeps the screen open, so
                        // the amount can be changed and submitted again.
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    /**
     * describe: 律师申请提现
     *
     * @param money 提现金额（元）
     */
    private void doLawyerWithdrawCash(String money) {
        showLoadingDialog();
        // Follows the same steps as doWithdrawCash but against the lawyer endpoint; the result
        // code and finish match, so the caller sees one outcome for both roles.
        WalletApiIO.getInstance().lawyerApplyWithdrawCash(money,
                new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(BaseJson json) {
                        ToastUtils.showShort(json.getMsg());
                        setResult(1);
                        WithdrawCashActivity.this.finish();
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
     * describe: 获取钱包信息
     */
    private void getWalletInfo() {
        showLoadingDialog();
        WalletApiIO.getInstance().getWalletInfo(
                new APIRequestCallback<WalletJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(WalletJson json) {
                        // The raw string is stored for withdraw-all, while the label shows it
                        // through getNotNumberConvertZeroPrice.
                        mBalance = json.getData().getAvailablebalance();
                        // 赋值余额
                        tv_withdraw_balance.setText(String.format(getString(R.string.text_format_available_balance),
                                StringUtils.getNotNumberConvertZeroPrice(mBalance)));

                        // 赋值支付宝账号
                        ttal_withdraw_account.setArrowText(String.format(getString(R.string.text_format_alipay_account),
                                StringUtils.getNullEmptyConvert__(json.getData().getAlipay())));

                        // 如果支付宝为空，先让绑定
                        if (StringUtils.isEmpty(json.getData().getAlipay())) {
                            // Without a bound Alipay account the method returns before the button
                            // is enabled, and the account row shows the getNullEmptyConvert__
                            // value instead.
                            ToastUtils.showShort(R.string.text_please_bind_alipay);
                            return;
                        }

                        // 按钮可点击
                        btn_withdraw_cash.setEnabled(true);
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // A failed load only shows a toast; mBalance keeps its earlier value and
                        // the button is not enabled here.
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    /**
     * describe: 获取律师钱包信息
     */
    private void getLawyerWalletInfo() {
        showLoadingDialog();
        WalletApiIO.getInstance().getLawyerWalletInfo(
                new APIRequestCallback<LawyerWalletJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(LawyerWalletJson json) {
                        // The lawyer payload supplies getCanWithdrawMoney as the balance; the rest
                        // repeats getWalletInfo, including enabling the button only when an Alipay
                        // account is bound.
                        mBalance = json.getData().getCanWithdrawMoney();
                        // 赋值余额
                        tv_withdraw_balance.setText(String.format(getString(R.string.text_format_available_balance),
                                StringUtils.getNotNumberConvertZeroPrice(mBalance)));

                        // 赋值支付宝账号
                        ttal_withdraw_account.setArrowText(String.format(getString(R.string.text_format_alipay_account),
                                StringUtils.getNullEmptyConvert__(json.getData().getAlipay())));

                        // 如果支付宝为空，先让绑定
                        if (StringUtils.isEmpty(json.getData().getAlipay())) {
                            ToastUtils.showShort(R.string.text_please_bind_alipay);
                            return;
                        }

                        // 按钮可点击
                        btn_withdraw_cash.setEnabled(true);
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
