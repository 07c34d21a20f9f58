/*
 * Lists, for the lawyer id passed to newInstance, the questions returned by
 * LawyerApiIO.getLawyerTakeOrderList, as a paged, pull-to-refresh list with item clicks wired to
 * this fragment. onInitData reads the id from the "keyLawyerId" argument, builds the adapter and
 * calls getTakeOrderList, which loads page 1 and replaces the rows. onLoadMoreRequested then
 * appends the page held in mPage. Both requests advance mPage only after a successful reply, so an
 * error leaves the same page to be requested again.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.ques.consult;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.ques.order.OrderTakingListAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.entity.lawyer.ques.QuesJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Description：待抢问题或者是抢到的问题
 */
public class LTakeOrderListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private MSwipeRefreshLayout refresh_order_taking_list;
    private MRecyclerView rcv_order_taking_list;
    //待抢问题或者是抢到的问题Adapter
    private OrderTakingListAdapter mOrderTakingListAdapter;
    /**
     * Next page to request. It is set to 1 before the full reload, becomes 2 when that succeeds,
     * and grows by one with each successful load-more.
     */
    private int mPage;
    /**
     * Sent with every request. Taken from the arguments in onInitData; when it is empty, no full
     * reload is sent.
     */
    private String mLawyerId;

    @Override
    protected int getResID() {
        return R.layout.fragment_l_take_order_list;
    }

    public static LTakeOrderListFragment newInstance(String lawyerId) {
        Bundle args = new Bundle();
        // Stored under "keyLawyerId", the key onInitData reads with getStringArguments.
        args.putString("keyLawyerId", lawyerId);

        LTakeOrderListFragment fragment = new LTakeOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitView(View view) {
        refresh_order_taking_list = (MSwipeRefreshLayout) view.findViewById(R.id.refresh_order_taking_list);
        rcv_order_taking_list = (MRecyclerView) view.findViewById(R.id.rcv_order_taking_list);
    }

    @Override
    protected void onInitData() {
        mLawyerId = getStringArguments("keyLawyerId");
        initAdapter();
        // Runs after initAdapter, because the request's callback fills mOrderTakingListAdapter.
        getTakeOrderList();
    }

    private void initAdapter() {
        rcv_order_taking_list.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_order_taking_list.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10, 12));
        mOrderTakingListAdapter = new OrderTakingListAdapter(mContext, new ArrayList<>());
        mOrderTakingListAdapter.setCenterEmpty(getLayoutInflater(), rcv_order_taking_list);
        mOrderTakingListAdapter.bindToRecyclerView(rcv_order_taking_list);
    }

    @Override
    protected void onInitListener() {
        refresh_order_taking_list.setOnRefreshListener(this);
        mOrderTakingListAdapter.setOnItemClickListener(this);
        // LTakeOrderListFragment.this is this fragment. The RecyclerView argument ties load-more
        // to scrolling this list to its end.
        mOrderTakingListAdapter.setOnLoadMoreListener(LTakeOrderListFragment.this, rcv_order_taking_list);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1. The spinner is already showing, so no loading
        // dialog is added.
        getTakeOrderList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the current mPage, which getTakeOrderList leaves at 2 after its first success.
        LawyerApiIO.getInstance().getLawyerTakeOrderList(mLawyerId, mPage, new APIRequestCallback<QuesJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(QuesJson data) {
                if (mOrderTakingListAdapter == null)
                    return;

                // Only a successful reply moves to the next page.
                mPage++;

                mOrderTakingListAdapter.addData(data.getData().getList());
                // isHasMoreData chooses between keeping load-more enabled (loadMoreComplete) and
                // showing the end of the list (loadMoreEnd).
                if (CommonUtils.isHasMoreData(data.getData().getList()))
                    mOrderTakingListAdapter.loadMoreComplete();
                else
                    mOrderTakingListAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Tuple2<Integer, String> data) {
                ToastUtils.showShort(data._2);
                // loadMoreFail shows the footer's failed state; the next attempt requests the same
                // mPage.
                mOrderTakingListAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 模块 : 获取待抢问题列表
     * 功能 : 获取待抢问题列表
     * <p>
     * 1.判断律师id是否存在
     * 2.初始化数据
     * 3.调用远程接口
     */
    private void getTakeOrderList() {
        // No request is sent without a lawyer id. The spinner is stopped here because the
        // callback's onComplete will not run.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            refresh_order_taking_list.setRefreshing(false);
            return;
        }

        //非下拉刷新时显示加载框
        if (!refresh_order_taking_list.isRefreshing())
            showLoadingDialog();

        //初始化数据
        mPage = 1;

        //调用远程接口
        LawyerApiIO.getInstance().getLawyerTakeOrderList(mLawyerId, mPage, new APIRequestCallback<QuesJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(QuesJson data) {
                if (mOrderTakingListAdapter == null)
                    return;

                // After the first page, mPage is 2, so the first load-more asks for page 2.
                mPage++;

                // The old rows are cleared and the adapter notified before page 1 is added, so a
                // refresh replaces the list instead of appending a second copy.
                mOrderTakingListAdapter.getData().clear();
                mOrderTakingListAdapter.notifyDataSetChanged();
                mOrderTakingListAdapter.addData(data.getData().getList());

                // The same more-data check as in load-more decides whether the footer stays active
                // after the first page.
                if (CommonUtils.isHasMoreData(data.getData().getList()))
                    mOrderTakingListAdapter.loadMoreComplete();
                else
                    mOrderTakingListAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Tuple2<Integer, String> data) {
                ToastUtils.showShort(data._2);
                // A failed reload keeps the rows already on screen and marks load-more as failed.
                mOrderTakingListAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                // Stops the pull-to-refresh spinner and closes the loading dialog, covering
                // whichever of the two getTakeOrderList started.
                refresh_order_taking_list.setRefreshing(false);
                dismissDialog();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
