/*
 * Shows the signed-in user's wallet: the available balance, and for role "2" a frozen amount and a
 * deposit, above a paged list of bills. At start-up the role picks either the lawyer wallet
 * request or the general one. That request's onComplete then loads the first page of bills, and
 * scrolling to the end fetches later pages through the shared mPage counter. The bind, recharge
 * and withdraw buttons open other screens for a result. A result of 1 from recharge or withdraw
 * reloads the wallet and bills, and makes this screen return 1 when it closes. The app bar's
 * collapse offset fades the navigation bar in and changes its icon and title colours.
 */
package com.ixvorix.lawyer.ui.activity.user.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.textview.BorderTextView;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.wallet.WalletBillAdapter;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.common.wallet.LawyerWalletJson;
import com.ixvorix.lawyer.entity.common.wallet.WalletBillJson;
import com.ixvorix.lawyer.entity.common.wallet.WalletJson;
import com.ixvorix.lawyer.io.api.WalletApiIO;
import com.ixvorix.lawyer.ui.activity.user.data.BindAlipayActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Acts as its own listener for navigation-bar clicks, app-bar offset changes and adapter load-more
 * requests, and handles button clicks through widgetClick.
 */
public class UserWalletActivity extends BaseTranBarActivity implements OnNavigationBarClickListener, AppBarLayout.OnOffsetChangedListener
        , BaseQuickAdapter.RequestLoadMoreListener {

    private NavigationBarLayout nav_user_wallet;
    private AppBarLayout app_bar_wallet_page;
    private TextTextArrowLayout ttal_wallet_balance;
    private TextView tv_wallet_bind_alipay;
    private TextView tv_wallet_frozen_and_all_money;
    private TextView tv_wallet_recharge;
    private BorderTextView tv_wallet_withdraw_cash;
    private MRecyclerView rcv_wallet_bill;

    //绑定支付宝账户请求码
    private final int REQ_BIND_ALI_PAI_CODE = 0x01;
    //充值请求码
    private final int REQ_RECHARGE_CODE = 0x02;
    //提现请求码
    private final int REQ_WITHDRAW_CODE = 0x03;

    //AppBar可滚动总距离
    private int mAppBarTotalScrollRange;

    /**
     * Holds the bill rows. The first-page load replaces its data, and each load-more appends to
     * it.
     */
    private WalletBillAdapter mWalletBillAdapter;
    /**
     * Next page to request. getBillList resets it to 1, and each successful page adds one, so
     * after the first page it is 2. A failed request leaves it unchanged, so the retry asks for
     * the same page again.
     */
    private int mPage;

    /**
     * Set only when recharge or withdraw returns result 1. It is never cleared, so doFinish passes
     * result 1 back for the rest of this activity's life.
     */
    private boolean isNeedSetResult;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_user_wallet;
    }

    @Override
    protected void onInitView() {
        nav_user_wallet = findViewById(R.id.nav_user_wallet);
        app_bar_wallet_page = findViewById(R.id.app_bar_wallet_page);
        ttal_wallet_balance = findViewById(R.id.ttal_wallet_balance);
        tv_wallet_bind_alipay = findViewById(R.id.tv_wallet_bind_alipay);
        tv_wallet_frozen_and_all_money = findViewById(R.id.tv_wallet_frozen_and_all_money);

        tv_wallet_recharge = findViewById(R.id.tv_wallet_recharge);
        tv_wallet_withdraw_cash = findViewById(R.id.tv_wallet_withdraw_cash);

        rcv_wallet_bill = findViewById(R.id.rcv_wallet_bill);
    }


    @Override
    protected void onInitData(Bundle savedInstanceState) {

        // Posting defers the read until after layout. Read earlier, the range would still be 0,
        // and onOffsetChanged skips its work while the range is 0.
        app_bar_wallet_page.post(() -> mAppBarTotalScrollRange = app_bar_wallet_page.getTotalScrollRange());

        initAdapter();

        // Role "2" uses the lawyer wallet endpoint; every other role value, including null, uses
        // the general one.
        if ("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole())) {
            getLawyerWalletInfo();
        } else {
            getWalletInfo();
        }
    }

    private void initAdapter() {
        rcv_wallet_bill.setLayoutManager(new LinearLayoutManager(mContext));
        mWalletBillAdapter = new WalletBillAdapter(new ArrayList<>());
        // The empty view is set up before binding, so an empty first page shows it instead of a
        // blank list.
        mWalletBillAdapter.setCommonEmpty(getLayoutInflater(), rcv_wallet_bill);
        mWalletBillAdapter.bindToRecyclerView(rcv_wallet_bill);
    }

    @Override
    protected void onInitListener() {

        nav_user_wallet.setOnNavigationBarClickListener(this);

        app_bar_wallet_page.addOnOffsetChangedListener(this);

        tv_wallet_bind_alipay.setOnClickListener(this);
        tv_wallet_recharge.setOnClickListener(this);
        tv_wallet_withdraw_cash.setOnClickListener(this);

        // Registers this activity's onLoadMoreRequested as the source of pages after the first.
        mWalletBillAdapter.setOnLoadMoreListener(this, rcv_wallet_bill);

    }

    @Override
    public void widgetClick(View v) {
        // Each button starts its screen with its own request code. onActivityResult acts only on
        // the recharge and withdraw codes.
        switch (v.getId()) {
            case R.id.tv_wallet_bind_alipay:
                startActivityForResult(new Intent(mContext, BindAlipayActivity.class), REQ_BIND_ALI_PAI_CODE);
                break;
            case R.id.tv_wallet_recharge:
                startActivityForResult(new Intent(mContext, RechargeActivity.class), REQ_RECHARGE_CODE);
                break;
            case R.id.tv_wallet_withdraw_cash:
                startActivityForResult(new Intent(mContext, WithdrawCashActivity.class), REQ_WITHDRAW_CODE);
                break;
        }
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        // Goes through doFinish so the navigation back button sets the same result as the hardware
        // back key.
        doFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through doFinish and returning true consumes it, so the default
        // back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doFinish() {

        // Without the flag, no result is set, and the caller receives the platform default.
        if (isNeedSetResult) {
            setResult(1);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 counts as a change that needs a reload.
        if (resultCode == 1) {
            if (requestCode == REQ_RECHARGE_CODE || requestCode == REQ_WITHDRAW_CODE) {
                isNeedSetResult = true;
                // Reloads with the same role rule as onInitData. That reload also reloads the
                // bills from page 1.
                if ("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole())) {
                    getLawyerWalletInfo();
                } else {
                    getWalletInfo();
                }
            }

        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Guards the division below while the range has not yet been measured.
        if (mAppBarTotalScrollRange > 0) {
            // The offset runs from 0 when fully expanded down to minus the range when collapsed,
            // so the rate runs from 0 to 1. For example, with a range of 300, an offset of -90
            // gives 0.3.
            float rate = Math.abs(verticalOffset * 1.0f) / mAppBarTotalScrollRange;

            // Hands the rate and white to ColorUtils.changeAlpha, so the bar's background follows
            // the scroll position.
            nav_user_wallet.setBackgroundColor(ColorUtils.changeAlpha(Color.WHITE, rate));

            // With a range of 300, an offset of -60 gives exactly 0.2, which keeps the white icon
            // and title; -90 gives 0.3, which switches to the dark icon and black title.
            if (rate > 0.2) {
                nav_user_wallet.setBackImageResource(R.mipmap.icon_back);
                nav_user_wallet.setNavBarTitleColor(R.color.color_main_black);
            } else {
                nav_user_wallet.setBackImageResource(R.mipmap.icon_back_white);
                nav_user_wallet.setNavBarTitleColor(R.color.white);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests page mPage with no loading dialog and without clearing the list, so the results
        // are appended below the rows already shown.
        WalletApiIO.getInstance().getWalletBillList(
                mPage,
                new APIRequestCallback<WalletBillJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(WalletBillJson walletBillJson) {
                        // A response that arrives with no adapter is dropped.
                        if (null == mWalletBillAdapter) return;

                        // The page number advances only after a successful response.
                        mPage++;
                        mWalletBillAdapter.addData(walletBillJson.getData().getList());
                        // CommonUtils.isHasMoreData's verdict on this page's list chooses between
                        // allowing another load (loadMoreComplete) and showing the end of the list
                        // (loadMoreEnd).
                        if (CommonUtils.isHasMoreData(walletBillJson.getData().getList())) {
                            mWalletBillAdapter.loadMoreComplete();
                        } else {
                            mWalletBillAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // Marks the load as failed, so the adapter can offer a retry, which
                        // requests the same page.
                        mWalletBillAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    //获取钱包账单
    private void getBillList() {
        showLoadingDialog();
        // Resetting to 1 here is what lets a refresh after recharge or withdraw start over.
        mPage = 1;

        WalletApiIO.getInstance().getWalletBillList(
                mPage,
                new APIRequestCallback<WalletBillJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(WalletBillJson walletBillJson) {

                        if (null == mWalletBillAdapter) return;

                        mPage++;
                        // Clears the old rows before adding the new page, so a reload replaces the
                        // list instead of duplicating rows.
                        mWalletBillAdapter.getData().clear();
                        mWalletBillAdapter.addData(walletBillJson.getData().getList());
                        if (CommonUtils.isHasMoreData(walletBillJson.getData().getList())) {
                            mWalletBillAdapter.loadMoreComplete();
                        } else {
                            mWalletBillAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        mWalletBillAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Closes the loading dialog that was shown at the start of this method.
                        dismissDialog();
                    }
                }
        );
    }


    //获取钱包信息
    private void getWalletInfo() {
        showLoadingDialog();

        WalletApiIO.getInstance().getWalletInfo(
                new APIRequestCallback<WalletJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(WalletJson walletJson) {
                        // The balance text comes straight from the response.
                        ttal_wallet_balance.setArrowText(walletJson.getData().getAvailablebalance());

                        if ("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole())) {
                            tv_wallet_frozen_and_all_money.setText(String.format(
                                    getString(R.string.text_format_frozen_and_all_money),
                                    StringUtils.getNotNumberConvertZeroPrice(walletJson.getData().getFrozennmt()),
                                    StringUtils.getNotNumberConvertZeroPrice(walletJson.getData().getDeposit())));
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // Closes the dialog and shows the server message.
                        dismissDialog();
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        // Chains the first bill page after the wallet request, which shows its own
                        // loading dialog.
                        getBillList();
                    }
                }
        );
    }


    //获取律师钱包信息
    private void getLawyerWalletInfo() {
        showLoadingDialog();

        WalletApiIO.getInstance().getLawyerWalletInfo(
                new APIRequestCallback<LawyerWalletJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(LawyerWalletJson walletJson) {
                        ttal_wallet_balance.setArrowText(walletJson.getData().getAvailablebalance());

                        if ("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole())) {
                            // Each amount passes through StringUtils.getNotNumberConvertZeroPrice
                            // before filling the format string, frozen amount first and deposit
                            // second.
                            tv_wallet_frozen_and_all_money.setText(String.format(
                                    getString(R.string.text_format_frozen_and_all_money),
                                    StringUtils.getNotNumberConvertZeroPrice(walletJson.getData().getFrozennmt()),
                                    StringUtils.getNotNumberConvertZeroPrice(walletJson.getData().getDeposit())));
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // Closes the dialog and shows the server message.
                        dismissDialog();
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        // Starts the first bill page once this request completes.
                        getBillList();
                    }
                }
        );
    }
}
