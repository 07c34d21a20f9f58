/*
 * Shows the user's telephone-consultation orders as a paged list with pull-to-refresh and
 * load-more. A lazy first load or a pull-to-refresh resets paging to page 1 and replaces the rows.
 * Reaching the list end fetches the page held in mPage and appends it. Both paths share mPage and
 * the adapter, and tapping an order row opens its detail screen.
 */
package com.ixvorix.lawyer.ui.fragment.user.consult.order;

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
 * 电话咨询订单Fragment
 */
public class UTelOrderFragment extends BaseLazyFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private MSwipeRefreshLayout refresh_tel_order;
    private MRecyclerView rcv_tel_order;

    private UserTelOrderAdapter mTelOrderAdapter;

    /**
     * Next page to request. It is reset to 1 by getTelOrderList and advanced only on a successful
     * fetch. Example: a successful refresh leaves it at 2, load-more then requests 2, and success
     * moves it to 3.
     */
    private int mPage;

    public static UTelOrderFragment newInstance() {
        return new UTelOrderFragment();
    }

    @Override
    protected void onInitView(View view) {
        refresh_tel_order = view.findViewById(R.id.refresh_tel_order);
        rcv_tel_order = view.findViewById(R.id.rcv_tel_order);
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_tel_order;
    }

    @Override
    protected void onInitData() {
        // Creates the adapter that onInitListener and both fetch callbacks dereference.
        initAdapter();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        rcv_tel_order.setLayoutManager(new LinearLayoutManager(mContext));
        mTelOrderAdapter = new UserTelOrderAdapter(new ArrayList<CallTelOrderJson.CallTelOrderList>());
        mTelOrderAdapter.bindToRecyclerView(rcv_tel_order);
        mTelOrderAdapter.setCenterEmpty(getLayoutInflater(), rcv_tel_order);
    }

    @Override
    protected void onInitListener() {
        refresh_tel_order.setOnRefreshListener(this);
        mTelOrderAdapter.setOnItemClickListener(this);
        // Passing the RecyclerView lets the adapter fire onLoadMoreRequested when the list is
        // scrolled to its end.
        mTelOrderAdapter.setOnLoadMoreListener(this, rcv_tel_order);
    }

    @Override
    protected void lazyLoadData() {
        getTelOrderList();
    }

    @Override
    protected void widgetClick(View v) {
        
    }

    @Override
    public void onRefresh() {
        // 刷新列表
        getTelOrderList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores clicks whose position is outside the current data list, so getItem below is not
        // reached with a bad index.
        if(CommonUtils.isArrayIndexOutOfBounds(mTelOrderAdapter.getData(), position)) return;
        
        CallTelOrderJson.CallTelOrderList telOrder = mTelOrderAdapter.getItem(position);

        // View types are looked up by adapter position, which counts header rows, while getItem
        // indexes data only. Hence the header count is added. Only type 2 rows open the detail
        // screen; other types do nothing.
        switch (adapter.getItemViewType(adapter.getHeaderLayoutCount() + position)) {
            case 2:
                // 点击了订单条目，跳到电话咨询订单详情页
                Intent intent = new Intent(mContext, TelOrderDetailActivity.class);
                intent.putExtra("keyOrderId", telOrder.getOrderid());
                intent.putExtra("keyLawyerId", telOrder.getLaywerid());
                intent.putExtra("keyName", telOrder.getName());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // 获取更多电话咨询订单列表
        TelApiIO.getInstance().getCallTelOrderList(mPage,
                new APIRequestCallback<CallTelOrderJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CallTelOrderJson json) {
                // A null adapter means there is no list to fill, so the response is dropped.
                if(mTelOrderAdapter == null) return;

                mPage++;
                mTelOrderAdapter.addData(json.getData());

                // When no further data is expected, loadMoreEnd stops the adapter from requesting
                // more pages.
                if(CommonUtils.isHasMoreData(json.getData())) {
                    mTelOrderAdapter.loadMoreComplete();
                } else {
                    mTelOrderAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> tuple) {
                ToastUtils.showShort(tuple._2);
                // mPage is left unchanged here, so the next load-more retries the same page.
                mTelOrderAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() { }
        });
    }

    /**
     * 获取电话咨询订单列表
     */
    private void getTelOrderList() {
        // During a pull-to-refresh the spinner already shows progress, so the loading dialog is
        // only shown for the lazy first load.
        if(!refresh_tel_order.isRefreshing()) {
            showLoadingDialog();
        }

        mPage = 1;

        TelApiIO.getInstance().getCallTelOrderList(mPage,
                new APIRequestCallback<CallTelOrderJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CallTelOrderJson json) {
                if(mTelOrderAdapter == null) return;

                mPage++;
                // Old rows are cleared before page 1 is added, so a refresh replaces the list
                // instead of appending a duplicate first page.
                mTelOrderAdapter.getData().clear();
                mTelOrderAdapter.notifyDataSetChanged();
                mTelOrderAdapter.addData(json.getData());

                if(CommonUtils.isHasMoreData(json.getData())) {
                    mTelOrderAdapter.loadMoreComplete();
                } else {
                    mTelOrderAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> tuple) {
                ToastUtils.showShort(tuple._2);
                // On failure the previously shown rows stay in place, and mPage remains 1.
                mTelOrderAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                // Hides whichever progress indicator was used: the refresh spinner for a pull, or
                // the dialog for the first load.
                refresh_tel_order.setRefreshing(false);
                dismissDialog();
            }
        });
    }

}
