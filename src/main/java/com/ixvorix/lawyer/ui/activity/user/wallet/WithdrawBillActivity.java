/*
 * Shows a paged list of withdrawal bills from WalletApiIO in a recycler view. getBillList loads
 * the first page behind a loading dialog and replaces any existing rows. onLoadMoreRequested is
 * called by the adapter when more rows are wanted, and it appends the page numbered by mPage. Both
 * paths advance mPage only after a successful response and tell the adapter whether more data
 * remains.
 */
package com.ixvorix.lawyer.ui.activity.user.wallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.wallet.WithdrawBillAdapter;
import com.ixvorix.lawyer.entity.common.wallet.WithdrawCashBillJson;
import com.ixvorix.lawyer.io.api.WalletApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 功能：提现账单
 */
public class WithdrawBillActivity extends BaseTranBarActivity implements OnNavigationBarClickListener
        , BaseQuickAdapter.RequestLoadMoreListener {

    private NavigationBarLayout nav_withdraw_bill;
    private MRecyclerView rcv_withdraw_bill;

    private WithdrawBillAdapter mWithdrawBillAdapter;
    /**
     * Number of the next page to request. getBillList sets it to 1, and each successful page
     * increments it, so after page 3 loads it holds 4.
     */
    private int mPage;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_withdraw_bill;
    }

    @Override
    protected void onInitView() {
        nav_withdraw_bill = findViewById(R.id.nav_withdraw_bill);
        rcv_withdraw_bill = findViewById(R.id.rcv_withdraw_bill);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {

        initAdapter();

        getBillList();
    }

    private void initAdapter() {
        rcv_withdraw_bill.setLayoutManager(new LinearLayoutManager(mContext));
        mWithdrawBillAdapter = new WithdrawBillAdapter(new ArrayList<>());
        mWithdrawBillAdapter.setCenterEmpty(getLayoutInflater(), rcv_withdraw_bill);
        mWithdrawBillAdapter.bindToRecyclerView(rcv_withdraw_bill);
    }

    @Override
    protected void onInitListener() {
        nav_withdraw_bill.setOnNavigationBarClickListener(this);
        // Needs initAdapter to have run already, because the adapter is created in onInitData;
        // load-more is tied to rcv_withdraw_bill.
        mWithdrawBillAdapter.setOnLoadMoreListener(this, rcv_withdraw_bill);

    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onLoadMoreRequested() {
        // Unlike getBillList, this shows no loading dialog, so its onComplete has nothing to
        // close.
        WalletApiIO.getInstance().getWithdrawCashBillList(
                mPage,
                new APIRequestCallback<WithdrawCashBillJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(WithdrawCashBillJson withdrawCashBillJson) {
                        // Returns without touching mPage or the list if the adapter is absent.
                        if (null == mWithdrawBillAdapter) return;

                        // mPage moves on only after success, so a failed page is requested again
                        // with the same number on the next load-more.
                        mPage++;
                        mWithdrawBillAdapter.addData(withdrawCashBillJson.getData());
                        // CommonUtils judges from the returned list whether another page may
                        // exist. loadMoreEnd stops further requests, while loadMoreComplete allows
                        // the next one.
                        if (CommonUtils.isHasMoreData(withdrawCashBillJson.getData())) {
                            mWithdrawBillAdapter.loadMoreComplete();
                        } else {
                            mWithdrawBillAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // Marks the load-more footer as failed; mPage stays unchanged.
                        mWithdrawBillAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    //获取提现账单

    private void getBillList() {
        showLoadingDialog();
        // Reset to 1 so this call always fetches the first page; success then leaves mPage at 2
        // for the first load-more.
        mPage = 1;
        WalletApiIO.getInstance().getWithdrawCashBillList(
                mPage,
                new APIRequestCallback<WithdrawCashBillJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(WithdrawCashBillJson withdrawCashBillJson) {
                        if (null == mWithdrawBillAdapter) return;

                        mPage++;
                        // Clearing before adding makes this a replace rather than an append,
                        // unlike onLoadMoreRequested.
                        mWithdrawBillAdapter.getData().clear();
                        mWithdrawBillAdapter.addData(withdrawCashBillJson.getData());
                        if (CommonUtils.isHasMoreData(withdrawCashBillJson.getData())) {
                            mWithdrawBillAdapter.loadMoreComplete();
                        } else {
                            mWithdrawBillAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        mWithdrawBillAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Closes the dialog opened at the start of getBillList.
                        dismissDialog();
                    }
                }
        );
    }
}
