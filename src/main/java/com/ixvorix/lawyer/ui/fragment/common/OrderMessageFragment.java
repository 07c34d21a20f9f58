/*
 * Shows order messages in a pull-to-refresh list with load-more, reusing the system-message layout
 * and its view ids. initAdapter binds an OrderMessageAdapter over a list of strings and appends
 * two empty strings, so the list starts with two rows. The refresh, item-child and load-more
 * callbacks have empty bodies, so those gestures change nothing here.
 */
package com.ixvorix.lawyer.ui.fragment.common;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.message.OrderMessageAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;

import java.util.ArrayList;

/**
 * describe: 订单消息的Fragment
 */
public class OrderMessageFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.OnItemChildClickListener
        , BaseQuickAdapter.RequestLoadMoreListener {

    private MSwipeRefreshLayout refresh_system_msg;
    private MRecyclerView rcv_system_msg;

    private OrderMessageAdapter mOrderMessageAdapter;

    public static OrderMessageFragment newInstance() {
        return new OrderMessageFragment();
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
        // The adapter must exist before onInitListener runs, because that method registers
        // listeners on it.
        initAdapter();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        rcv_system_msg.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_system_msg.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(5, 5));
        mOrderMessageAdapter = new OrderMessageAdapter(new ArrayList<String>());
        // The centered empty view shows only when the list has no items, which the two rows added
        // below prevent at start.
        mOrderMessageAdapter.setCenterEmpty(getLayoutInflater(), rcv_system_msg);
        mOrderMessageAdapter.bindToRecyclerView(rcv_system_msg);

        // Each addData call appends one empty-string item to the bound list, so the two calls give
        // two rows.
        mOrderMessageAdapter.addData("");
        mOrderMessageAdapter.addData("");
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void onInitListener() {
        refresh_system_msg.setOnRefreshListener(OrderMessageFragment.this);
        mOrderMessageAdapter.setOnItemChildClickListener(OrderMessageFragment.this);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when scrolling
        // reaches the end of the list.
        mOrderMessageAdapter.setOnLoadMoreListener(OrderMessageFragment.this, rcv_system_msg);
    }

    @Override
    protected void widgetClick(View view) {

    }

    /**
     * 开始刷新
     */
    @Override
    public void onRefresh() {

    }

    /**
     * 适配器item的点击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {

    }

}
