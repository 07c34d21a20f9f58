/*
 * Shows a paged list of the lawyer's point bill entries. onInitData builds the adapter and loads
 * page 1, and pull-to-refresh repeats that full load. The adapter's load-more callback then
 * fetches further pages. The field mPage is shared by both paths: a full load resets it to 1, and
 * every successful response increments it, so it always names the next page to request.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.data.vip;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.data.bill.LawyerPointBillAdapter;
import com.ixvorix.lawyer.entity.lawyer.vip.VPointsBillJson;
import com.ixvorix.lawyer.io.api.VAuthApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 功能描述：律师积分账单
 */

public class LawyerPointBillActivity extends BaseTranBarActivity
        implements OnNavigationBarClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    // 视图组件
    private NavigationBarLayout nav_l_point_bill;
    /**
     * Its refreshing state tells getBillList whether a swipe started the load, which decides
     * whether a loading dialog is also shown.
     */
    private MSwipeRefreshLayout refresh_l_point_bill;
    private MRecyclerView rcv_l_point_bill;

    // 全局变量
    private int mPage;
    /**
     * Created in initAdapter, so initAdapter must run before onInitListener, which dereferences it
     * to register load-more.
     */
    private LawyerPointBillAdapter mBillAdapter;

    /**
     * 获取布局文件资源 ID
     *
     * @return 布局文件资源 ID
     */
    @Override
    public int getTranBarResID() {
        return R.layout.activity_lawyer_point_bill;
    }

    /**
     * findViewById 初始化实例对象，获取控件资源
     */
    @Override
    protected void onInitView() {
        nav_l_point_bill = findViewById(R.id.nav_l_point_bill);
        refresh_l_point_bill = findViewById(R.id.refresh_l_point_bill);
        rcv_l_point_bill = findViewById(R.id.rcv_l_point_bill);
    }

    /**
     * 初始化并加载数据
     *
     * @param bundle 上一个页面传递过来
     */
    @Override
    protected void onInitData(Bundle bundle) {
        initAdapter();
        getBillList();
    }

    /**
     * 初始化 Adapter
     */
    private void initAdapter() {
        // The layout manager is set before the adapter is bound so the recycler can lay out rows
        // as soon as data arrives.
        rcv_l_point_bill.setLayoutManager(new LinearLayoutManager(mContext));
        mBillAdapter = new LawyerPointBillAdapter(new ArrayList<>());
        mBillAdapter.setCenterEmpty(getLayoutInflater(), rcv_l_point_bill);
        mBillAdapter.bindToRecyclerView(rcv_l_point_bill);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void onInitListener() {
        nav_l_point_bill.setOnNavigationBarClickListener(this);
        refresh_l_point_bill.setOnRefreshListener(this);
        // Binding load-more to the recycler makes the adapter call onLoadMoreRequested when the
        // list is scrolled to its end.
        mBillAdapter.setOnLoadMoreListener(this, rcv_l_point_bill);
    }

    /**
     * 相关组件点击事件
     *
     * @param v 当前点击的组件 view
     */
    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onRefresh() {
        // A swipe restarts from page 1 and replaces the list rather than appending to it.
        getBillList();
    }

    @Override
    public void onLoadMoreRequested() {
        // mPage already holds the next page, e.g. 2 after the first successful load, so this
        // page's rows are appended.
        VAuthApiIO.getInstance().getLawyerVBillList(mPage,
                new APIRequestCallback<VPointsBillJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(VPointsBillJson json) {

                        if (mBillAdapter == null) {
                            return;
                        }

                        // mPage is incremented only on success, so a failed page is requested
                        // again with the same number on the next load-more.
                        mPage++;
                        mBillAdapter.addData(json.getData());
                        // loadMoreComplete keeps load-more active for another page, while
                        // loadMoreEnd stops further requests.
                        if (CommonUtils.isHasMoreData(json.getData())) {
                            mBillAdapter.loadMoreComplete();
                        } else {
                            mBillAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errTp2) {
                        ToastUtils.showShort(errTp2._2);
                        // Marks the load-more as failed so it can be triggered again; mPage and
                        // the existing rows are left unchanged.
                        mBillAdapter.loadMoreFail();
                    }

                    // Nothing to clean up here, since load-more starts neither the dialog nor the
                    // refresh spinner.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取账单列表
     */
    private void getBillList() {
        // During a swipe the refresh spinner already shows progress, so the dialog is skipped to
        // avoid two indicators.
        if (!refresh_l_point_bill.isRefreshing()) {
            showLoadingDialog();
        }
        // Resetting to 1 makes every full load, including a refresh, start from the first page.
        mPage = 1;
        VAuthApiIO.getInstance().getLawyerVBillList(mPage,
                new APIRequestCallback<VPointsBillJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(VPointsBillJson json) {

                        if (mBillAdapter == null) {
                            return;
                        }

                        mPage++;
                        // Old rows are cleared only once new data has arrived, so a failed refresh
                        // keeps the previous list on screen.
                        mBillAdapter.getData().clear();
                        mBillAdapter.notifyDataSetChanged();
                        mBillAdapter.addData(json.getData());
                        if (CommonUtils.isHasMoreData(json.getData())) {
                            mBillAdapter.loadMoreComplete();
                        } else {
                            mBillAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errTp2) {
                        ToastUtils.showShort(errTp2._2);
                        // A failed first load also goes through the load-more state, so loading
                        // can be triggered again.
                        mBillAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Stops whichever indicator getBillList started, the swipe spinner or the
                        // loading dialog.
                        refresh_l_point_bill.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }
}
