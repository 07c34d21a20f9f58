/*
 * Loads and shows one tab of a paged cooperation list inside a pull-to-refresh recycler, fetching
 * data only when the fragment is first shown. The tab type comes from the "keyType" argument set
 * in newInstance, and it goes both to the adapter and to every list request. The first load and
 * each pull to refresh go back to page 1 and replace the list, while scrolling to the end fetches
 * the page held in mPage and appends it. Each successful response moves mPage on by one, so it
 * always names the next page to ask for. Tapping an entry opens a detail screen for it.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.cooperation;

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
import com.ixvorix.lawyer.adapter.lawyer.cooperation.LMyCooperationAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.entity.lawyer.info.CooperationQuesJson;
import com.ixvorix.lawyer.io.api.CooperationApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.cooperation.CooperationDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

public class LMyCooperationFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener{

    private MSwipeRefreshLayout refresh_l_my_cooperation;
    private MRecyclerView rcv_l_my_cooperation;
    private LMyCooperationAdapter mCooperationAdapter;
    /**
     * Next page number to request: set to 1 before a full reload and raised after each success, so
     * a reload leaves it at 2 and one load-more then leaves it at 3.
     */
    private int mPage;
    private String mTabType;

    public static LMyCooperationFragment newInstance(String type){
        Bundle bundle = new Bundle();
        bundle.putString("keyType",type);
        LMyCooperationFragment fragment = new LMyCooperationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_lmy_cooperation;
    }

    @Override
    protected void onInitView(View view) {
        refresh_l_my_cooperation = (MSwipeRefreshLayout) view.findViewById(R.id.refresh_l_my_cooperation);
        rcv_l_my_cooperation = (MRecyclerView) view.findViewById(R.id.rcv_l_my_cooperation);
    }

    @Override
    protected void onInitData() {
        // The tab type is read before initAdapter, which hands it to the adapter, and it is reused
        // by every request below.
        mTabType = getStringArguments("keyType");
        initAdapter();
    }

    private void initAdapter(){
        rcv_l_my_cooperation.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_l_my_cooperation.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10,12));

        mCooperationAdapter = new LMyCooperationAdapter(mContext,new ArrayList<>());
        mCooperationAdapter.setCenterEmpty(getLayoutInflater(),rcv_l_my_cooperation);
        mCooperationAdapter.bindToRecyclerView(rcv_l_my_cooperation);
        mCooperationAdapter.setAdapterType(mTabType);
    }

    @Override
    protected void onInitListener() {
        refresh_l_my_cooperation.setOnRefreshListener(this);

        mCooperationAdapter.setOnItemClickListener(this);
        // The load-more listener is tied to the recycler so that reaching the bottom calls
        // onLoadMoreRequested.
        mCooperationAdapter.setOnLoadMoreListener(this,rcv_l_my_cooperation);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void lazyLoadData() {
        getCooperationQuesList();
    }

    @Override
    public void onRefresh() {
        getCooperationQuesList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap whose position lies outside the adapter's data is ignored instead of opening the
        // detail screen.
        if(CommonUtils.isArrayIndexOutOfBounds(mCooperationAdapter.getData(),position)) return;

        CooperationQuesJson.CooperationQuesData data = mCooperationAdapter.getItem(position);
        Intent intent = new Intent(mContext,CooperationDetailActivity.class);
        // The item's type and order id are passed under these keys to the detail screen.
        intent.putExtra("keyCooperationType",data.getType());
        intent.putExtra("keyOrderId",data.getOrderid());
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // Unlike a reload, this request uses the current mPage without resetting it.
        CooperationApiIO.getInstance().getCooperationQuesList(mTabType, mPage, new APIRequestCallback<CooperationQuesJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(final CooperationQuesJson json) {
                // If the adapter is gone, the response is dropped and mPage is left unchanged.
                if(mCooperationAdapter == null) return;

                mPage ++ ;
                mCooperationAdapter.addData(json.getData());

                // loadMoreComplete keeps paging enabled, and loadMoreEnd marks the list as
                // finished when isHasMoreData says the page holds no more.
                if(CommonUtils.isHasMoreData(json.getData())){
                    mCooperationAdapter.loadMoreComplete();
                }else{
                    mCooperationAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> resultAPIException) {
                // The message from the second tuple element is shown, and the load-more footer is
                // marked failed; mPage was not advanced, so a retry asks for the same page.
                ToastUtils.showShort(resultAPIException._2);
                mCooperationAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取列表
     */
    private void getCooperationQuesList(){
        // The dialog is skipped during a pull to refresh, since the swipe spinner already shows
        // progress.
        if(!refresh_l_my_cooperation.isRefreshing()) showLoadingDialog();
        mPage = 1;
        CooperationApiIO.getInstance().getCooperationQuesList(mTabType, mPage, new APIRequestCallback<CooperationQuesJson, Tuple2<Integer,String>>() {
            @Override
            public void onSuccess(final CooperationQuesJson json) {
                if(mCooperationAdapter == null) return;

                mPage ++ ;

                // setNewData replaces the whole list, unlike addData in the load-more path.
                mCooperationAdapter.setNewData(json.getData());

                if(CommonUtils.isHasMoreData(json.getData())){
                    mCooperationAdapter.loadMoreComplete();
                }else{
                    mCooperationAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer,String> resultAPIException) {
                ToastUtils.showShort(resultAPIException._2);
                mCooperationAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                // Both the spinner and the dialog are cleared here, whichever one was shown; the
                // load-more callback leaves its onComplete empty.
                refresh_l_my_cooperation.setRefreshing(false);
                dismissDialog();
            }
        });
    }
}
