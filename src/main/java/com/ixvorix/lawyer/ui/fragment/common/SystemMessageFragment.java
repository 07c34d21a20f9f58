/*
 * Shows a paged, pull-to-refresh list of system messages and opens a detail screen when a message
 * is tapped. onInitView finds the views, onInitData builds the adapter and loads page one, and
 * onInitListener attaches refresh, click and load-more to this fragment, so onInitData must run
 * before onInitListener or the adapter is still null. The mPage field is shared by the full reload
 * and by load-more: the first resets it, both advance it after a successful response, and
 * load-more requests whatever value it holds.
 */
package com.ixvorix.lawyer.ui.fragment.common;

import android.content.Intent;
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
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.message.SystemMessageAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.entity.common.message.SysMsgJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.at.AtQuesDetailActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.detail.ConsultDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * describe: 系统消息Fragment
 */
public class SystemMessageFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener
        , BaseQuickAdapter.RequestLoadMoreListener {

    private MSwipeRefreshLayout refresh_system_msg;
    private MRecyclerView rcv_system_msg;

    private SystemMessageAdapter mSystemMessageAdapter;
    /**
     * Next page number to request; a full reload sets it to 1 and a successful response raises it,
     * so after the first load it is 2.
     */
    private int mPage;

    public static SystemMessageFragment newInstance() {
        return new SystemMessageFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_system_message;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void onInitView(View view) {
        refresh_system_msg = view.findViewById(R.id.refresh_system_msg);
        rcv_system_msg = view.findViewById(R.id.rcv_system_msg);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onInitData() {
        initAdapter();

        getSysMsg();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        rcv_system_msg.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_system_msg.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(5, 5));
        // The adapter starts with an empty list and is filled only when a response arrives.
        mSystemMessageAdapter = new SystemMessageAdapter(new ArrayList<SysMsgJson.SysMsgList>());
        mSystemMessageAdapter.setCenterEmpty(getLayoutInflater(), rcv_system_msg);
        mSystemMessageAdapter.bindToRecyclerView(rcv_system_msg);
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void onInitListener() {
        refresh_system_msg.setOnRefreshListener(SystemMessageFragment.this);
        mSystemMessageAdapter.setOnItemClickListener(SystemMessageFragment.this);
        // Passing the recycler view lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        mSystemMessageAdapter.setOnLoadMoreListener(SystemMessageFragment.this, rcv_system_msg);
    }

    @Override
    protected void widgetClick(View view) {

    }

    /**
     * 开始刷新
     */
    @Override
    public void onRefresh() {
        getSysMsg();
    }

    /**
     * describe: 获取系统消息
     */
    private void getSysMsg() {
        // A swipe already shows its own spinner, so the dialog is shown only for loads not started
        // by the gesture; onComplete hides both.
        if (!refresh_system_msg.isRefreshing()) {
            showLoadingDialog();
        }
        // A full reload always starts again from the first page, even after several load-more
        // pages.
        mPage = 1;

        CommonApiIO.getInstance().getSystemMsg(mPage,
                new APIRequestCallback<SysMsgJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(SysMsgJson json) {
                        if (mSystemMessageAdapter == null) return;

                        mPage++;
                        // Clearing the old items before adding the new page makes a refresh
                        // replace the list instead of appending to it.
                        mSystemMessageAdapter.getData().clear();
                        mSystemMessageAdapter.notifyDataSetChanged();
                        mSystemMessageAdapter.addData(json.getData().getList());
                        // CommonUtils.isHasMoreData judges from the returned list whether another
                        // page may exist, choosing between re-enabling load-more and showing the
                        // end state.
                        if (CommonUtils.isHasMoreData(json.getData().getList())) {
                            mSystemMessageAdapter.loadMoreComplete();
                        } else {
                            mSystemMessageAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);

                        // The load-more footer is set to its failed state even when the full
                        // reload is what failed.
                        mSystemMessageAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after success or error, so the swipe indicator and dialog are
                        // cleared either way.
                        refresh_system_msg.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }

    /**
     * 适配器item的点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns early when the position falls outside the adapter's data, before getItem is
        // called.
        if (CommonUtils.isArrayIndexOutOfBounds(mSystemMessageAdapter.getData(), position)) return;

        Intent intent;
        SysMsgJson.SysMsgList item = mSystemMessageAdapter.getItem(position);

        // 按消息类型跳转到对应的详情
        switch (adapter.getItemViewType(adapter.getHeaderLayoutCount() + position)) {
            // The view type is read at header count plus position because the adapter counts
            // header rows first; types 6, 8 and 9 open question detail, 7 opens consult detail,
            // and any other type does nothing.
            case 6:
            case 8:
            case 9:
                // 问答详情
                intent = new Intent(mContext, AtQuesDetailActivity.class);
                intent.putExtra("keyOrderId", item.getOrderid());
                startActivity(intent);
                break;
            case 7:
                // 咨询详情
                intent = new Intent(mContext, ConsultDetailActivity.class);
                // Both detail screens receive the order id under the same "keyOrderId" extra.
                intent.putExtra("keyOrderId", item.getOrderid());
                startActivity(intent);
                break;
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Unlike getSysMsg, this keeps the current mPage, so after one successful full load it
        // requests page 2.
        CommonApiIO.getInstance().getSystemMsg(mPage,
                new APIRequestCallback<SysMsgJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(SysMsgJson json) {
                        if (mSystemMessageAdapter == null) return;

                        // mPage advances only on success, so after an error the same page is
                        // requested again.
                        mPage++;
                        mSystemMessageAdapter.addData(json.getData().getList());
                        if (CommonUtils.isHasMoreData(json.getData().getList())) {
                            mSystemMessageAdapter.loadMoreComplete();
                        } else {
                            mSystemMessageAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);

                        mSystemMessageAdapter.loadMoreFail();
                    }

                    // Nothing to dismiss here, since load-more shows neither the dialog nor the
                    // swipe spinner.
                    @Override
                    public void onComplete() {

                    }
                });
    }

}
