/*
 * Lists, for the lawyer id passed to newInstance, the questions returned by
 * LawyerApiIO.getLawyerTakeOrderList, as a paged, pull-to-refresh list. onInitData reads the id
 * back from the arguments, builds the adapter and calls getTakeOrderList, which loads page 1 and
 * replaces the rows. onLoadMoreRequested appends the page held in mPage, and both requests advance
 * mPage only on success.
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
import com.ixvorix.lawyer.adapter.lawyer.ques.adopt.AdoptListAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.entity.lawyer.ques.QuesJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Description：我的采纳
 */
public class LAdoptedListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private MSwipeRefreshLayout refresh_adopt_list;
    private MRecyclerView rcv_adopt_list;
    private AdoptListAdapter mAdoptListAdapter;
    /**
     * Next page to request. getTakeOrderList sends 1 and sets this to 2 on success, and each
     * successful load-more adds one.
     */
    private int mPage;
    /**
     * Read from the "keyLawyerId" argument in onInitData and sent with every request. When it is
     * empty, getTakeOrderList sends nothing.
     */
    private String mLawyerId;

    @Override
    protected int getResID() {
        return R.layout.fragment_l_adopted_list;
    }

    public static LAdoptedListFragment newInstance(String lawyerId) {
        Bundle args = new Bundle();
        // The id travels in the arguments Bundle under "keyLawyerId", the key onInitData reads
        // back.
        args.putString("keyLawyerId", lawyerId);

        LAdoptedListFragment fragment = new LAdoptedListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitView(View view) {
        refresh_adopt_list = (MSwipeRefreshLayout) view.findViewById(R.id.refresh_adopt_list);
        rcv_adopt_list = (MRecyclerView) view.findViewById(R.id.rcv_adopt_list);
    }

    @Override
    protected void onInitData() {
        mLawyerId = getStringArguments("keyLawyerId");
        // The adapter is built before the first request so that the request's callback has a list
        // to fill.
        initAdapter();
        getTakeOrderList();
    }

    private void initAdapter() {
        rcv_adopt_list.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_adopt_list.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10, 12));
        mAdoptListAdapter = new AdoptListAdapter(mContext, new ArrayList<>());
        mAdoptListAdapter.setCenterEmpty(getLayoutInflater(), rcv_adopt_list);
        mAdoptListAdapter.bindToRecyclerView(rcv_adopt_list);
    }

    @Override
    protected void onInitListener() {
        refresh_adopt_list.setOnRefreshListener(this);
        mAdoptListAdapter.setOnLoadMoreListener(this, rcv_adopt_list);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1. Because the spinner is already on, no loading
        // dialog is added.
        getTakeOrderList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for page mPage for the same lawyer id. The load-more footer shows progress instead
        // of a dialog.
        LawyerApiIO.getInstance().getLawyerTakeOrderList(mLawyerId, mPage, new APIRequestCallback<QuesJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(QuesJson data) {
                if (mAdoptListAdapter == null)
                    return;

                // Advanced only after a successful reply, so an error leaves the same page to be
                // requested again.
                mPage++;

                mAdoptListAdapter.addData(data.getData().getList());
                // If more data is reported, the load-more footer stays active; otherwise
                // loadMoreEnd marks the list as complete.
                if (CommonUtils.isHasMoreData(data.getData().getList()))
                    mAdoptListAdapter.loadMoreComplete();
                else
                    mAdoptListAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Tuple2<Integer, String> data) {
                ToastUtils.showShort(data._2);
                // Puts the footer in its failed state, keeping the rows already loaded.
                mAdoptListAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 模块 : 获取我的采纳列表
     * 功能 : 获取我的采纳列表
     * <p>
     * 1.判断律师id是否存在
     * 2.初始化数据
     * 3.调用远程接口
     */
    private void getTakeOrderList() {
        // With no lawyer id, no request is sent and the callback never runs. The spinner is
        // therefore stopped here, or a pull-to-refresh would keep spinning.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            refresh_adopt_list.setRefreshing(false);
            return;
        }

        //非下拉刷新时显示加载框
        if (!refresh_adopt_list.isRefreshing())
            showLoadingDialog();

        //初始化数据
        mPage = 1;

        //调用远程接口
        LawyerApiIO.getInstance().getLawyerTakeOrderList(mLawyerId, mPage, new APIRequestCallback<QuesJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(QuesJson data) {
                if (mAdoptListAdapter == null)
                    return;

                // After page 1 succeeds, mPage is 2, the first page a load-more will request.
                mPage++;

                // Clearing and notifying before adding makes page 1 replace the rows rather than
                // extend them.
                mAdoptListAdapter.getData().clear();
                mAdoptListAdapter.notifyDataSetChanged();
                mAdoptListAdapter.addData(data.getData().getList());
                if (CommonUtils.isHasMoreData(data.getData().getList()))
                    mAdoptListAdapter.loadMoreComplete();
                else
                    mAdoptListAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Tuple2<Integer, String> data) {
                ToastUtils.showShort(data._2);
                mAdoptListAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                // Ends both the spinner and the loading dialog, whichever of the two was started.
                refresh_adopt_list.setRefreshing(false);
                dismissDialog();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
