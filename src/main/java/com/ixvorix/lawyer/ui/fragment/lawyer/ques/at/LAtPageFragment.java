/*
 * Shows the signed-in lawyer a paged list of questions that mention them, lets them take an order
 * from a row, and opens a private chat with the client. onInitView finds the views, onInitData
 * builds the adapter and loads page 1, and onInitListener wires refresh, click and load-more to
 * this fragment. onInitListener uses the adapter built in initAdapter, so it has to run after
 * onInitData. getQuesList and onLoadMoreRequested share mPage, which holds the next page to
 * request, and both write into the same adapter list.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.ques.at;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.ques.at.AtMePageAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.lawyer.ques.AtMeQuesJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.at.AtQuesDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * Description：律师 @ 我的提问 Fragment
 */
public class LAtPageFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private MSwipeRefreshLayout refresh_at_me_page;
    private MRecyclerView rcv_at_me_page;
    private AtMePageAdapter mAtMePageAdapter;
    /**
     * Next page number to fetch; getQuesList sets it to 1, and each successful request adds one.
     */
    private int mPage;
    /**
     * Used both as the request code when starting the detail screen and as the result code that
     * onActivityResult checks for.
     */
    private final int REQ_AT_QUES_DETAIL_CODE = 1;

    @Override
    protected int getResID() {
        return R.layout.fragment_l_at_page;
    }

    public static LAtPageFragment newInstance() {
        return new LAtPageFragment();
    }

    @Override
    protected void onInitView(View view) {
        refresh_at_me_page = (MSwipeRefreshLayout) view.findViewById(R.id.refresh_at_me_page);
        rcv_at_me_page = (MRecyclerView) view.findViewById(R.id.rcv_at_me_page);
    }

    @Override
    protected void onInitData() {
        initAdapter();
        getQuesList();
    }

    private void initAdapter() {
        rcv_at_me_page.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_at_me_page.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10, 12));
        // Starts with an empty list so the view has an adapter before the first response arrives.
        mAtMePageAdapter = new AtMePageAdapter(mContext, new ArrayList<AtMeQuesJson.AtMeQuesList>());
        // Sets the centred empty view before binding, so it appears while the list has no rows.
        mAtMePageAdapter.setCenterEmpty(getLayoutInflater(), rcv_at_me_page);
        mAtMePageAdapter.bindToRecyclerView(rcv_at_me_page);
    }

    @Override
    protected void onInitListener() {
        refresh_at_me_page.setOnRefreshListener(this);
        mAtMePageAdapter.setOnItemChildClickListener(this);
        mAtMePageAdapter.setOnItemClickListener(this);
        mAtMePageAdapter.setOnLoadMoreListener(this, rcv_at_me_page);
    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * The list reloads from page 1 only when both the result code and the request code equal 1;
     * any other combination is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case REQ_AT_QUES_DETAIL_CODE:
                switch (requestCode) {
                    case REQ_AT_QUES_DETAIL_CODE:
                        getQuesList();
                        break;
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        getQuesList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.btn_at_me_ques_now:
                doTakeAtOrder(position);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a click on a position that no longer exists, for example after a refresh
        // has shrunk the list.
        if (CommonUtils.isArrayIndexOutOfBounds(mAtMePageAdapter.getData(), position))
            return;
        Intent atQuesDetailIntent = new Intent(mContext, AtQuesDetailActivity.class);
        // The detail screen reads the order id under the key "keyOrderId".
        atQuesDetailIntent.putExtra("keyOrderId", mAtMePageAdapter.getItem(position).getOrderid());
        startActivityForResult(atQuesDetailIntent, REQ_AT_QUES_DETAIL_CODE);
    }

    /**
     * 模块 : 操作[触发/跳转]
     * 功能 : 跳转IM
     * <p>
     * 1.RongIM对象是否存在
     * 2.用户id是否存在
     * 3.触发,跳转 私聊
     */
    private void toChat(String userId, String title) {
        // Without an IM instance no chat can start, so the user sees a toast instead.
        if (RongIM.getInstance() == null) {
            ToastUtils.showShort(R.string.text_exception_im_service);
            return;
        }

        if (StringUtils.isEmpty(userId)) {
            ToastUtils.showShort(R.string.text_exception_user_id);
            return;
        }

        RongIM.getInstance().startPrivateChat(mContext, userId, title);
    }

    /**
     * Takes the order for the row at position, or only opens a chat when the row can no longer be
     * taken.
     */
    private void doTakeAtOrder(final int position) {
        if (CommonUtils.isArrayIndexOutOfBounds(mAtMePageAdapter.getData(), position))
            return;

        final AtMeQuesJson.AtMeQuesList itemData = mAtMePageAdapter.getItem(position);

        /**
         * vip_status 不为 1 时不再接单
         * 仅当该问题的律师是自己时进入聊天
         **/
        if (!"1".equals(itemData.getVip_status())) {
            if (UserInfoSingleton.getInstance().getGlobalUserId().equals(itemData.getLaywerid())) {
                //客户和律师聊天
                toChat(itemData.getUserid(), itemData.getNickname());
            }
            return;
        }

        // An order can't be taken without its id, so a toast is shown and no request is sent.
        if (StringUtils.isEmpty(itemData.getOrderid())) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }

        showLoadingDialog();
        // Sends "2" when the current user is already the row's lawyer and "3" otherwise; the
        // success branch stores the same value as the row's new vip_status.
        OrderApiIO.getInstance().doTakeAtOrder(itemData.getOrderid(),
                UserInfoSingleton.getInstance().getGlobalUserId().equals(itemData.getLaywerid()) ? "2" : "3",
                new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(BaseJson data) {
                        // The list may have been reloaded or shortened while the request ran, so
                        // the position is checked again before the row is written.
                        if (CommonUtils.isArrayIndexOutOfBounds(mAtMePageAdapter.getData(), position))
                            return;
                        itemData.setVip_status(UserInfoSingleton.getInstance().getGlobalUserId().equals(itemData.getLaywerid()) ? "2" : "3");
                        // After taking the order, the row's lawyer id and name become the current
                        // user's, so a later tap goes down the chat-only branch.
                        itemData.setLaywerid(UserInfoSingleton.getInstance().getGlobalUserId());
                        itemData.setLaywername(UserInfoSingleton.getInstance().getGlobalUserNickName());
                        // Writes the updated item back at the same position, which redraws that
                        // row.
                        mAtMePageAdapter.setData(position, itemData);

                        //客户和律师聊天
                        toChat(itemData.getUserid(), itemData.getNickname());
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> data) {
                        ToastUtils.showShort(data._2);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after either success or error, closing the dialog opened before the
                        // request.
                        dismissDialog();
                    }
                });
    }

    /**
     * Requests page mPage and appends it. Worked example: after a refresh mPage is 2, so this asks
     * for page 2 and then moves mPage to 3.
     */
    @Override
    public void onLoadMoreRequested() {
        LawyerApiIO.getInstance().getAtMeQuesList(mPage, new APIRequestCallback<AtMeQuesJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AtMeQuesJson data) {
                if (mAtMePageAdapter == null)
                    return;

                // mPage only advances on success, so after an error the next load-more asks for
                // the same page again.
                mPage++;

                mAtMePageAdapter.addData(data.getData().getList());
                // loadMoreComplete leaves paging on; loadMoreEnd stops further load-more calls
                // until the list is reloaded.
                if (CommonUtils.isHasMoreData(data.getData().getList()))
                    mAtMePageAdapter.loadMoreComplete();
                else
                    mAtMePageAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Tuple2<Integer, String> data) {
                ToastUtils.showShort(data._2);
                // Marks the load-more footer as failed so the user can trigger it again.
                mAtMePageAdapter.loadMoreFail();
            }

            // No refresh spinner or dialog is started for load-more, so nothing needs to be closed
            // here.
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 模块 : 获取@我的提问列表
     * 功能 : 获取@我的提问列表
     * <p>
     * 1.初始化数据
     * 2.调用远程接口
     */
    private void getQuesList() {
        //非下拉刷新时显示加载框
        if (!refresh_at_me_page.isRefreshing())
            showLoadingDialog();

        //初始化数据
        mPage = 1;

        //调用远程接口
        LawyerApiIO.getInstance().getAtMeQuesList(mPage, new APIRequestCallback<AtMeQuesJson, Tuple2<Integer, String>>() {
            // Before this call, getQuesList shows a loading dialog only when the swipe spinner
            // isn't already showing, then resets mPage to 1 and requests page 1.
            @Override
            public void onSuccess(AtMeQuesJson data) {
                if (mAtMePageAdapter == null)
                    return;

                // Moves mPage from 1 to 2, so the next load-more asks for the second page.
                mPage++;

                // Old rows are removed and the view is notified before page 1 is added, so a
                // refresh replaces the list instead of adding to it.
                mAtMePageAdapter.getData().clear();
                mAtMePageAdapter.notifyDataSetChanged();
                mAtMePageAdapter.addData(data.getData().getList());
                if (CommonUtils.isHasMoreData(data.getData().getList()))
                    mAtMePageAdapter.loadMoreComplete();
                else
                    mAtMePageAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Tuple2<Integer, String> data) {
                ToastUtils.showShort(data._2);
                // Also resets the load-more footer, even though this is a first-page load.
                mAtMePageAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                // Stops the pull-to-refresh spinner and closes any loading dialog, whether the
                // request succeeded or failed.
                refresh_at_me_page.setRefreshing(false);
                dismissDialog();
            }
        });
    }
}
