/*
 * Shows the lawyer's answered questions for one type in a paged, pull-to-refresh list, and opens
 * the consult detail for a tapped item. The type arrives as a fragment argument, is read in
 * onInitData, and is sent with every request. getQuesList runs on first lazy load and on swipe
 * refresh: it resets the page to 1 and replaces the list. onLoadMoreRequested appends the next
 * page. Both share mPage, which after each successful fetch points at the next page to request.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.ques.reply;

import android.content.Intent;
import android.os.Bundle;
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
import com.ixvorix.lawyer.adapter.lawyer.ques.reply.LMyReplyAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.entity.lawyer.ques.QuesJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.detail.ConsultDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 我的回复
 */
public class LMyReplyFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /** 刷新 */
    private MSwipeRefreshLayout refresh_l_my_reply;
    /** 内容 */
    private MRecyclerView rcv_l_my_reply;

    /** 页数 */
    private int mPage;
    /** 采纳类型 */
    private String mType;
    /** 适配器 */
    private LMyReplyAdapter mReplyAdapter;

    /**
     * The type is stored under "keyType", the key onInitData reads back, so the fragment should be
     * built through this method for mType to be set.
     */
    public static LMyReplyFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("keyType", type);
        LMyReplyFragment fragment = new LMyReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_l_my_reply;
    }

    @Override
    protected void onInitView(View rootView) {
        refresh_l_my_reply = (MSwipeRefreshLayout) rootView.findViewById(R.id.refresh_l_my_reply);
        rcv_l_my_reply = (MRecyclerView) rootView.findViewById(R.id.rcv_l_my_reply);
    }

    @Override
    protected void onInitData() {
        // Read before initAdapter and before any request, since every list call passes mType.
        mType = getStringArguments("keyType");
        initAdapter();
    }

    private void initAdapter() {
        rcv_l_my_reply.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_l_my_reply.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(12));
        // Starts empty and is filled only by the request callbacks; the empty view is set before
        // binding so it shows while no data has arrived.
        mReplyAdapter = new LMyReplyAdapter(new ArrayList<>());
        mReplyAdapter.setCenterEmpty(getLayoutInflater(), rcv_l_my_reply);
        mReplyAdapter.bindToRecyclerView(rcv_l_my_reply);
    }

    @Override
    protected void onInitListener() {
        refresh_l_my_reply.setOnRefreshListener(this);
        mReplyAdapter.setOnItemClickListener(this);
        // Binding load-more to the recycler lets the adapter call onLoadMoreRequested when the
        // user scrolls to the end.
        mReplyAdapter.setOnLoadMoreListener(this, rcv_l_my_reply);
    }

    @Override
    protected void lazyLoadData() {
        getQuesList();
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    public void onRefresh() {
        getQuesList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores taps on a position no longer in the data, for example after a refresh has
        // cleared the list.
        if (CommonUtils.isArrayIndexOutOfBounds(mReplyAdapter.getData(), position)) return;
        final Intent intent = new Intent(mContext, ConsultDetailActivity.class);
        // The detail screen receives the order id under "keyOrderId".
        intent.putExtra("keyOrderId", mReplyAdapter.getItem(position).getOrderid());
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the current mPage; after page 1 has loaded this is 2.
        LawyerApiIO.getInstance()
                .getAnsweredQuesList(mType, mPage, new APIRequestCallback<QuesJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(QuesJson json) {
                        // Returns without touching the list when the adapter is null.
                        if (mReplyAdapter == null) return;
                        // Advanced only on success, so a failed page is requested again next time:
                        // loading page 2 successfully moves mPage from 2 to 3.
                        mPage++;
                        mReplyAdapter.addData(json.getData().getList());
                        // If CommonUtils.isHasMoreData accepts this page, loading stays open;
                        // otherwise loadMoreEnd stops further load-more calls.
                        if (CommonUtils.isHasMoreData(json.getData().getList())) {
                            mReplyAdapter.loadMoreComplete();
                        } else {
                            mReplyAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // Marks load-more as failed while leaving mPage unchanged.
                        mReplyAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * 获取已回复列表
     */
    public void getQuesList() {
        // The blocking dialog is shown only when the swipe spinner is not already visible, so a
        // pull-to-refresh shows one indicator.
        if (!refresh_l_my_reply.isRefreshing()) showLoadingDialog();
        // Every refresh starts again from the first page, discarding any paging progress.
        mPage = 1;
        LawyerApiIO.getInstance()
                .getAnsweredQuesList(mType, mPage, new APIRequestCallback<QuesJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(QuesJson json) {
                        if (mReplyAdapter == null) return;
                        mPage++;
                        // Old items are cleared and the view notified before adding, so a refresh
                        // replaces the list instead of appending to it.
                        mReplyAdapter.getData().clear();
                        mReplyAdapter.notifyDataSetChanged();
                        mReplyAdapter.addData(json.getData().getList());
                        if (CommonUtils.isHasMoreData(json.getData().getList())) {
                            mReplyAdapter.loadMoreComplete();
                        } else {
                            mReplyAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        mReplyAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Both indicators are cleared here, so they are reset after success and
                        // after error.
                        refresh_l_my_reply.setRefreshing(false);
                        dismissDialog();
                    }

                });
    }

}
