/*
 * Shows the signed-in user's orders fetched from OrderApiIO with "2" as the first argument, in a
 * list with pull-to-refresh and load-more paging. Setup runs through onInitView, onInitData and
 * onInitListener, and onInitListener uses the adapter that initAdapter creates, so it must come
 * after onInitData. The lazy first load and pull-to-refresh both go through getConsultList, which
 * resets paging and replaces the rows. onLoadMoreRequested appends the page held in mPage. A row
 * tap opens AtQuesDetailActivity with the order id, and the row's chat button starts a RongIM
 * private chat with that row's lawyer.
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
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.order.UserAtOrderAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.user.consult.ConsultOrderJson;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.at.AtQuesDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * 描述：@订单 Fragment
 */
public class UAtOrderFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    // ==============
    //
    // 小部件，常量，变量申明
    //
    // ==============

    private MSwipeRefreshLayout refresh_u_at_order;
    private MRecyclerView rcv_u_at_order;

    /**
     * Created in initAdapter; every request callback below reads or changes its data list.
     */
    private UserAtOrderAdapter mOrderAdapter;
    /**
     * Next page to request. getConsultList sets it to 1 and each successful response adds one, so
     * after a refresh it holds 2 and the first load-more asks for page 2. A failed request leaves
     * it unchanged, so a retry asks for the same page.
     */
    private int mPage;

    // ==============
    //
    // 初始化Fragment
    //
    // ==============

    /**
     * be used to create a instance of {@link UAtOrderFragment}
     */
    public static UAtOrderFragment newInstance() {
        return new UAtOrderFragment();
    }

    // ==============
    //
    // create views，applyData，setListener
    //
    // ==============

    @Override
    protected void onInitView(View rootView) {
        refresh_u_at_order = rootView.findViewById(R.id.refresh_u_at_order);
        rcv_u_at_order = rootView.findViewById(R.id.rcv_u_at_order);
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
        rcv_u_at_order.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_u_at_order.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(12, 10));
        // Starts empty, and rows arrive only through addData in the request callbacks.
        mOrderAdapter = new UserAtOrderAdapter(new ArrayList<>());
        mOrderAdapter.setCenterEmpty(getLayoutInflater(), rcv_u_at_order);
        mOrderAdapter.bindToRecyclerView(rcv_u_at_order);
    }

    @Override
    protected void onInitListener() {
        refresh_u_at_order.setOnRefreshListener(this);
        mOrderAdapter.setOnItemClickListener(this);
        mOrderAdapter.setOnItemChildClickListener(this);
        // Ties load-more to this RecyclerView, so reaching the end of the list calls
        // onLoadMoreRequested.
        mOrderAdapter.setOnLoadMoreListener(this, rcv_u_at_order);
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_at_order;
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
        // Guards the get below, which would throw for a position outside the data list.
        if (CommonUtils.isArrayIndexOutOfBounds(mOrderAdapter.getData(), position)) {
            return;
        }

        Intent intent = new Intent(mContext, AtQuesDetailActivity.class);
        // keyOrderId is the extra key the other order lists in this package also use for their
        // detail screens.
        intent.putExtra("keyOrderId", mOrderAdapter.getData().get(position).getOrderid());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for a position outside the data, and the check below turns that
        // into a no-op.
        ConsultOrderJson.ConsultOrderList consultOrderList = mOrderAdapter.getItem(position);

        if (consultOrderList == null) {
            return;
        }

        // Only the chat button has an action; any other child view falls through to default.
        switch (view.getId()) {
            case R.id.btn_u_at_order_chat:
                // With no IM instance a chat cannot be opened, so a toast is shown instead.
                if (RongIM.getInstance() == null) {
                    ToastUtils.showShort(R.string.text_exception_im_service);
                    return;
                }
                // An empty lawyer id leaves no chat target, so it is rejected before
                // startPrivateChat.
                if (StringUtils.isEmpty(consultOrderList.getLaywerid())) {
                    ToastUtils.showShort(R.string.text_exception_lawyer_id);
                    return;
                }
                RongIM.getInstance().startPrivateChat(mContext, consultOrderList.getLaywerid(), consultOrderList.getLaywername());
                break;
            default:
                break;
        }
    }

    /**
     * 上滑加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Requests page mPage without clearing the current rows. No loading dialog is shown here,
        // which is why onComplete has nothing to dismiss.
        OrderApiIO.getInstance().getConsultOrderList("2", UserInfoSingleton.getInstance().getGlobalUserId(),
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
                        // load-more, and loadMoreEnd shows that all data has loaded.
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
        // only for other callers, such as the lazy first load.
        if (!refresh_u_at_order.isRefreshing()) {
            showLoadingDialog();
        }

        // Reset before the call so that this request always asks for page 1.
        mPage = 1;
        OrderApiIO.getInstance().getConsultOrderList("2",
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
                        // left showing, the swipe spinner or the dialog.
                        refresh_u_at_order.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }

}
