/*
 * Shows the lawyer's phone-consultation orders as a paged list with pull-to-refresh, and opens an
 * order's detail screen when a row is tapped. The first lazy load and each pull-to-refresh go
 * through getTelOrderList, which requests page 1 and replaces the list. Scrolling to the end calls
 * onLoadMoreRequested, which requests the page in mPage and appends it. The shared mPage counter
 * advances only on a successful response. onInitView must run before onInitData, and onInitData
 * before onInitListener, because the adapter needs the recycler view and the listeners need the
 * adapter.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.ques.tel;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.order.UserTelOrderAdapter;
import com.ixvorix.lawyer.entity.tel.CallTelOrderJson;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.tel.TelOrderDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 律师端语音订单列表
 */

public class LTelOrderFragment extends BaseLazyFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private MSwipeRefreshLayout refresh_l_tel_order;
    private MRecyclerView rcv_l_tel_order;

    /**
     * Holds the next page to request. Example: a refresh loads page 1 and leaves 2 here, so the
     * following load-more calls request pages 2 and then 3.
     */
    private int mPage;
    private UserTelOrderAdapter mTelOrderAdapter;

    public static LTelOrderFragment newInstance() {
        return new LTelOrderFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_l_tel_order;
    }

    @Override
    protected void onInitView(View rootView) {
        refresh_l_tel_order = rootView.findViewById(R.id.refresh_l_tel_order);
        rcv_l_tel_order = rootView.findViewById(R.id.rcv_l_tel_order);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void onInitData() {
        initAdapter();
    }

    private void initAdapter() {
        rcv_l_tel_order.setLayoutManager(new LinearLayoutManager(mContext));
        mTelOrderAdapter = new UserTelOrderAdapter(new ArrayList<>());
        mTelOrderAdapter.bindToRecyclerView(rcv_l_tel_order);
        mTelOrderAdapter.setCenterEmpty(getLayoutInflater(), rcv_l_tel_order);
    }

    @Override
    protected void onInitListener() {
        refresh_l_tel_order.setOnRefreshListener(this);

        mTelOrderAdapter.setOnItemClickListener(this);
        // Passing the recycler view lets the adapter call onLoadMoreRequested when the user
        // scrolls to the end of the list.
        mTelOrderAdapter.setOnLoadMoreListener(this, rcv_l_tel_order);
    }

    @Override
    protected void lazyLoadData() {
        getTelOrderList();
    }

    @Override
    public void onRefresh() {
        getTelOrderList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view,
                            int position) {
        // Ignores clicks whose position falls outside the current data, so getItem is never given
        // an out-of-range index.
        if (CommonUtils.isArrayIndexOutOfBounds(mTelOrderAdapter.getData(), position)) return;
        CallTelOrderJson.CallTelOrderList item = mTelOrderAdapter.getItem(position);
        // getItemViewType expects an adapter position, and that position counts header rows, so
        // the header count is added. With one header, data row 0 is adapter position 1.
        int itemType = adapter.getItemViewType(
                adapter.getHeaderLayoutCount() + position);
        // only items of view type 2 open the order detail
        if (itemType != 2) return;
        Intent intent = new Intent(mContext, TelOrderDetailActivity.class);
        // Hands the order id, lawyer id, name and user id to the detail screen under these extra
        // keys.
        intent.putExtra("keyOrderId", item.getOrderid());
        intent.putExtra("keyLawyerId", item.getLaywerid());
        intent.putExtra("keyName", item.getName());
        intent.putExtra("keyUserId", item.getUserid());
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the current mPage without resetting it. Unlike a refresh, it shows no loading
        // dialog, and its onComplete does nothing.
        TelApiIO.getInstance().getCallTelOrderList(
                mPage, new APIRequestCallback<CallTelOrderJson,
                        Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(CallTelOrderJson targetData) {
                        if (mTelOrderAdapter == null) return;
                        // The counter moves forward only after a successful response.
                        mPage++;
                        mTelOrderAdapter.addData(targetData.getData());
                        // loadMoreComplete keeps further paging enabled, while loadMoreEnd stops
                        // the adapter from requesting more pages.
                        if (CommonUtils.isHasMoreData(targetData.getData())) {
                            mTelOrderAdapter.loadMoreComplete();
                        } else {
                            mTelOrderAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorData) {
                        ToastUtils.showShort(errorData._2);
                        // mPage is unchanged after a failure, so retrying the load asks for the
                        // same page again.
                        mTelOrderAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取语音订单列表
     */
    private void getTelOrderList() {
        // The dialog is skipped while the swipe spinner is already showing, so only one loading
        // indicator is visible.
        if (!refresh_l_tel_order.isRefreshing()) showLoadingDialog();
        // A refresh always starts again from the first page.
        mPage = 1;
        TelApiIO.getInstance().getCallTelOrderList(mPage,
                new APIRequestCallback<CallTelOrderJson,
                        Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(CallTelOrderJson targetData) {
                        if (mTelOrderAdapter == null) return;
                        mPage++;
                        // The old rows are cleared and the adapter notified before the new page is
                        // added, so a refresh replaces the list instead of appending to it.
                        mTelOrderAdapter.getData().clear();
                        mTelOrderAdapter.notifyDataSetChanged();
                        mTelOrderAdapter.addData(targetData.getData());
                        if (CommonUtils.isHasMoreData(targetData.getData())) {
                            mTelOrderAdapter.loadMoreComplete();
                        } else {
                            mTelOrderAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorData) {
                        ToastUtils.showShort(errorData._2);
                        mTelOrderAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Hides whichever indicator getTelOrderList showed, either the swipe
                        // spinner or the loading dialog.
                        refresh_l_tel_order.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }
}
