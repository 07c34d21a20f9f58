/*
 * Shows the user's law aid orders fetched from LawServiceApiIO, in a list with pull-to-refresh and
 * load-more paging. The lazy first load and pull-to-refresh both go through getLawAidOrderList,
 * which resets paging and replaces the rows, and onLoadMoreRequested appends the page held in
 * mPage. Unlike the other order lists, the request takes only the page number, and the response's
 * getData() is the row list itself. A row tap opens LawAidOrderDetailActivity, except for rows of
 * type "2". onInitListener uses the adapter built in initAdapter, so it must run after onInitData.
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
import com.ixvorix.lawyer.adapter.user.order.UserLawAidOrderAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.entity.order.LawAidOrderJson;
import com.ixvorix.lawyer.io.api.LawServiceApiIO;
import com.ixvorix.lawyer.ui.activity.user.aid.law.LawAidOrderDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 描述：我的-法律援助-订单记录Fragment
 */
public class ULawAidOrderFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    // ==============
    //
    // 小部件，常量，变量申明
    //
    // ==============

    private MSwipeRefreshLayout refresh_law_aid_order;
    private MRecyclerView rcv_law_aid_order;

    /**
     * Built in initAdapter with the fragment's context and shared by every callback below.
     */
    private UserLawAidOrderAdapter mLawAidOrderAdapter;
    /**
     * Next page to request. getLawAidOrderList sets it to 1 and success raises it to 2, so the
     * first load-more asks for page 2. A failure leaves it unchanged.
     */
    private int mPage;

    // ==============
    //
    // 初始化Fragment
    //
    // ==============

    /**
     * be used to create a instance of {@link ULawAidOrderFragment}
     */
    public static ULawAidOrderFragment newInstance() {
        return new ULawAidOrderFragment();
    }

    // ==============
    //
    // create views，applyData，setListener
    //
    // ==============

    @Override
    protected void onInitView(View rootView) {
        refresh_law_aid_order = rootView.findViewById(R.id.refresh_law_aid_order);
        rcv_law_aid_order = rootView.findViewById(R.id.rcv_law_aid_order);
    }

    @Override
    protected void onInitData() {
        initAdapter();
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        // 设置adapter
        rcv_law_aid_order.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_law_aid_order.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10, 12));
        // Starts empty, and rows arrive only through addData in the request callbacks.
        mLawAidOrderAdapter = new UserLawAidOrderAdapter(mContext, new ArrayList<>());
        mLawAidOrderAdapter.bindToRecyclerView(rcv_law_aid_order);
        mLawAidOrderAdapter.setCenterEmpty(getLayoutInflater(), rcv_law_aid_order);
    }

    @Override
    protected void onInitListener() {
        refresh_law_aid_order.setOnRefreshListener(this);
        mLawAidOrderAdapter.setOnItemClickListener(this);
        // Ties load-more to this RecyclerView, so reaching the end of the list calls
        // onLoadMoreRequested.
        mLawAidOrderAdapter.setOnLoadMoreListener(this, rcv_law_aid_order);
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_law_aid_order;
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected void lazyLoadData() {
        // The first visible load takes the same reset path as pull-to-refresh.
        getLawAidOrderList();
    }

    /**
     * 下拉刷新获取数据
     */
    @Override
    public void onRefresh() {
        getLawAidOrderList();
    }

    /**
     * 打开详情界面
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for a position outside the data. Checking null first in the
        // condition below keeps getType from being called on it.
        LawAidOrderJson.LawAidOrderList data = mLawAidOrderAdapter.getItem(position);
        if (data == null || "2".equals(data.getType())) {
            // 类型为2的订单不触发事件
            return;
        }

        Intent intent = new Intent(mContext, LawAidOrderDetailActivity.class);
        // The sue id is sent under keyOrderId, the same key the other order lists use for their
        // order ids.
        intent.putExtra("keyOrderId", data.getSueid());
        startActivity(intent);
    }

    /**
     * 上滑加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Requests page mPage without clearing the current rows. No dialog is shown here, so
        // onComplete has nothing to dismiss.
        LawServiceApiIO.getInstance().getLawServiceOrderList(mPage,
                new APIRequestCallback<LawAidOrderJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(LawAidOrderJson json) {
                        if (mLawAidOrderAdapter == null) {
                            return;
                        }

                        // Advanced only on success, so a failed page is asked for again on the
                        // next load-more.
                        mPage++;
                        mLawAidOrderAdapter.addData(json.getData());
                        // The returned page decides the footer: loadMoreComplete allows another
                        // load-more, and loadMoreEnd shows that everything has loaded.
                        if (CommonUtils.isHasMoreData(json.getData())) {
                            mLawAidOrderAdapter.loadMoreComplete();
                        } else {
                            // 显示数据全部加载结束
                            mLawAidOrderAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // error._2 is the message half of the error tuple and is shown to the user
                        // as is.
                        ToastUtils.showShort(error._2);
                        // 显示数据加载异常
                        mLawAidOrderAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 请求数据
     */
    private void getLawAidOrderList() {
        // During pull-to-refresh the swipe spinner already shows progress, so the dialog appears
        // only for other callers, such as the lazy first load.
        if (!refresh_law_aid_order.isRefreshing()) {
            showLoadingDialog();
        }

        // Reset before the call so that this request always asks for page 1.
        mPage = 1;
        LawServiceApiIO.getInstance().getLawServiceOrderList(mPage,
                new APIRequestCallback<LawAidOrderJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(LawAidOrderJson json) {
                        if (mLawAidOrderAdapter == null) {
                            return;
                        }

                        // Page 1 is now in the list, so the next load-more asks for page 2.
                        mPage++;
                        // The old rows are dropped and the adapter is notified before addData, so
                        // the response replaces the list instead of being appended to it.
                        mLawAidOrderAdapter.getData().clear();
                        mLawAidOrderAdapter.notifyDataSetChanged();
                        mLawAidOrderAdapter.addData(json.getData());
                        if (CommonUtils.isHasMoreData(json.getData())) {
                            mLawAidOrderAdapter.loadMoreComplete();
                        } else {
                            // 显示数据全部加载结束
                            mLawAidOrderAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // 显示数据加载异常
                        mLawAidOrderAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Clears whichever progress indicator the check at the start of the method
                        // left showing.
                        refresh_law_aid_order.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }

}
