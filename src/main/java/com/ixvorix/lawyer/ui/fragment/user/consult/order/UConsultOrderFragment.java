/*
 * Shows the signed-in user's orders fetched from OrderApiIO with "1" as the first argument, in a
 * list with pull-to-refresh and load-more paging. The lazy first load, pull-to-refresh and a
 * qualifying return from the detail screen all go through getConsultList, which resets paging and
 * replaces the rows. onLoadMoreRequested appends the page held in mPage. A row tap opens
 * ConsultDetailActivity for a result and forwards the boolean flag that newInstance(boolean)
 * stored in the fragment arguments. onInitListener uses the adapter built in initAdapter, so it
 * must run after onInitData.
 */
package com.ixvorix.lawyer.ui.fragment.user.consult.order;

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
import com.ixvorix.lawyer.adapter.user.order.UserConsultOrderAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.user.consult.ConsultOrderJson;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.detail.ConsultDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 描述：普通咨询订单Fragment
 */
public class UConsultOrderFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    // ==============
    //
    // 小部件，常量，变量申明
    //
    // ==============

    private MSwipeRefreshLayout refresh_user_consult_order;
    private MRecyclerView rcv_user_consult_order;

    /**
     * Created in initAdapter and shared by all request callbacks and click handlers below.
     */
    private UserConsultOrderAdapter mOrderAdapter;
    /**
     * Next page to request. getConsultList sets it to 1 and a successful response raises it to 2,
     * so the first load-more asks for page 2 and moves it to 3 on success. A failure leaves it
     * unchanged.
     */
    private int mPage;

    /**
     * 跳转到带有评论详情页的请求码
     */
    private final int REQ_CONSULT_DETAIL_CODE = 0x1;

    // ==============
    //
    // 初始化Fragment
    //
    // ==============

    /**
     * be used to create a instance of {@link UConsultOrderFragment}
     */
    public static UConsultOrderFragment newInstance() {
        // Delegates with false, so every instance has keyBoolean in its arguments.
        return newInstance(false);
    }

    /**
     * be used to create a instance of {@link UConsultOrderFragment}
     *
     * @param isNeedCallback 传给详情页的标记
     */
    public static UConsultOrderFragment newInstance(boolean isNeedCallback) {
        Bundle bundle = new Bundle();
        // Stored under keyBoolean, which onItemClick reads back and passes to the detail screen
        // under the same key.
        bundle.putBoolean("keyBoolean", isNeedCallback);

        UConsultOrderFragment fragment = new UConsultOrderFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    // ==============
    //
    // create views，applyData，setListener
    //
    // ==============

    @Override
    protected void onInitView(View rootView) {
        refresh_user_consult_order = rootView.findViewById(R.id.refresh_user_consult_order);
        rcv_user_consult_order = rootView.findViewById(R.id.rcv_user_consult_order);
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
        rcv_user_consult_order.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_user_consult_order.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(12, 10));
        // Starts empty, and rows arrive only through addData in the request callbacks.
        mOrderAdapter = new UserConsultOrderAdapter(new ArrayList<>());
        mOrderAdapter.setCenterEmpty(getLayoutInflater(), rcv_user_consult_order);
        mOrderAdapter.bindToRecyclerView(rcv_user_consult_order);
    }

    @Override
    protected void onInitListener() {
        refresh_user_consult_order.setOnRefreshListener(this);
        mOrderAdapter.setOnItemClickListener(this);
        // Ties load-more to this RecyclerView, so reaching the end of the list calls
        // onLoadMoreRequested.
        mOrderAdapter.setOnLoadMoreListener(this, rcv_user_consult_order);
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_consult_order;
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected void lazyLoadData() {
        // The first visible load takes the same reset path as pull-to-refresh.
        getConsultList();
    }

    /**
     * 跳转到详情页返回刷新或更新列表数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal REQ_CONSULT_DETAIL_CODE (1). Any
        // other result, such as the user simply backing out, leaves the list as it is.
        if (resultCode == REQ_CONSULT_DETAIL_CODE && requestCode == REQ_CONSULT_DETAIL_CODE) {
            getConsultList();
        }
    }

    /**
     * 下拉刷新获取数据
     */
    @Override
    public void onRefresh() {
        getConsultList();
    }

    /**
     * 打开详情界面
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for a position outside the data, and that case is dropped below.
        ConsultOrderJson.ConsultOrderList data = mOrderAdapter.getItem(position);
        if (data == null) {
            // 数据有误，不执行跳转传值
            return;
        }

        Intent intent = new Intent(mContext, ConsultDetailActivity.class);
        intent.putExtra("keyOrderId", data.getOrderid());
        // Hands the creation-time flag on to the detail screen unchanged.
        intent.putExtra("keyBoolean", getBooleanArguments("keyBoolean"));
        // Started for a result so that onActivityResult can reload the list when the detail screen
        // reports back with code 1.
        startActivityForResult(intent, REQ_CONSULT_DETAIL_CODE);
    }

    /**
     * 上滑加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Requests page mPage without clearing the current rows. No dialog is shown here, so
        // onComplete has nothing to dismiss.
        OrderApiIO.getInstance().getConsultOrderList("1",
                UserInfoSingleton.getInstance().getGlobalUserId(),
                mPage, new APIRequestCallback<ConsultOrderJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(ConsultOrderJson json) {
                        if (mOrderAdapter == null) {
                            return;
                        }
                        // Advanced only on success, so a failed page is asked for again on the
                        // next load-more.
                        mPage++;
                        mOrderAdapter.addData(json.getData().getList());
                        // The returned page decides the footer: loadMoreComplete allows another
                        // load-more, and loadMoreEnd shows that everything has loaded.
                        if (CommonUtils.isHasMoreData(json.getData().getList())) {
                            mOrderAdapter.loadMoreComplete();
                        } else {
                            // 显示数据全部加载结束
                            mOrderAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // error._2 is the message half of the error tuple and is shown to the user
                        // as is.
                        ToastUtils.showShort(error._2);
                        // 显示数据加载异常
                        mOrderAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 请求数据
     */
    private void getConsultList() {
        // During pull-to-refresh the swipe spinner already shows progress, so the dialog appears
        // only for other callers, such as the first load or a return from the detail screen.
        if (!refresh_user_consult_order.isRefreshing()) {
            showLoadingDialog();
        }

        // Reset before the call so that this request always asks for page 1.
        mPage = 1;
        OrderApiIO.getInstance().getConsultOrderList("1",
                UserInfoSingleton.getInstance().getGlobalUserId(), mPage,
                new APIRequestCallback<ConsultOrderJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(ConsultOrderJson json) {
                        if (mOrderAdapter == null) {
                            return;
                        }
                        // Page 1 is now in the list, so the next load-more asks for page 2.
                        mPage++;
                        // The old rows are dropped and the adapter is notified before addData, so
                        // the response replaces the list instead of being appended to it.
                        mOrderAdapter.getData().clear();
                        mOrderAdapter.notifyDataSetChanged();
                        mOrderAdapter.addData(json.getData().getList());
                        if (CommonUtils.isHasMoreData(json.getData().getList())) {
                            mOrderAdapter.loadMoreComplete();
                        } else {
                            // 显示数据全部加载结束
                            mOrderAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // 显示数据加载异常
                        mOrderAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Clears whichever progress indicator the check at the start of the method
                        // left showing.
                        refresh_user_consult_order.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }

}
