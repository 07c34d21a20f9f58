/*
 * Shows a paged list of pending questions a lawyer can grab, lets the lawyer take one, and then
 * opens a private chat with the asker. getQuesOrderList reloads page 1 on lazy load, on
 * pull-to-refresh and on return from the detail screen, and replaces the list. onLoadMoreRequested
 * appends the next page. Both share the mPage counter. Tapping a row opens the detail screen for a
 * result, while the row's button takes the order through OrderApiIO and updates that row in place.
 * onInitListener uses the adapter that onInitData creates.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.ques.home.GrabAtQuesAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.lawyer.ques.GrabAtQuesJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.at.AtQuesDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * 描述	：待接问题-列表
 */
public class GrabAtQuesFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private MSwipeRefreshLayout refresh_grab_at_ques;
    private MRecyclerView rcv_grab_at_ques;

    private GrabAtQuesAdapter mQuesAdapter;
    /**
     * Holds the next page to request: it is reset to 1 on reload and increased only after a
     * successful response, so a failed load-more retries the same page.
     */
    private int mPage;

    /**
     * Used both as the request code and as the result code the detail screen must return for the
     * list to reload.
     */
    private final int REQ_AT_QUES_DETAIL_CODE = 0x01;

    public GrabAtQuesFragment() {}

    public static GrabAtQuesFragment newInstance() {
        return new GrabAtQuesFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_grab_at_ques;
    }

    @Override
    protected void onInitView(View rootView) {
        refresh_grab_at_ques = rootView.findViewById(R.id.refresh_grab_at_ques);
        rcv_grab_at_ques = rootView.findViewById(R.id.rcv_grab_at_ques);
    }

    @Override
    protected void onInitData() {
        initAdapter();
    }

    private void initAdapter() {
        rcv_grab_at_ques.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_grab_at_ques.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10, 12));

        mQuesAdapter = new GrabAtQuesAdapter(mContext, new ArrayList<GrabAtQuesJson.GrabAtQuesList>());
        // The empty view is attached before binding, so an empty first page shows it instead of a
        // blank list.
        mQuesAdapter.setCenterEmpty(getLayoutInflater(), rcv_grab_at_ques);
        mQuesAdapter.bindToRecyclerView(rcv_grab_at_ques);
    }

    @Override
    protected void onInitListener() {
        refresh_grab_at_ques.setOnRefreshListener(this);

        mQuesAdapter.setOnItemClickListener(this);
        mQuesAdapter.setOnItemChildClickListener(this);
        // Load-more is tied to the recycler so that scrolling near the end calls
        // onLoadMoreRequested.
        mQuesAdapter.setOnLoadMoreListener(this, rcv_grab_at_ques);
    }

    @Override
    protected void lazyLoadData() {
        getQuesOrderList();
    }

    @Override
    public void onRefresh() {
        getQuesOrderList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen finishes with result code 1; any other result,
        // including a cancel, leaves the list as it is.
        if (resultCode == REQ_AT_QUES_DETAIL_CODE && requestCode == REQ_AT_QUES_DETAIL_CODE)
            getQuesOrderList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.btn_grab_at_ques_now: // 立即抢单
                doTakeAtOrder(position);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a stale position after a reload has shrunk the list.
        if (CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position)) return;

        Intent intent = new Intent(mContext, AtQuesDetailActivity.class);
        intent.putExtra("keyOrderId", mQuesAdapter.getData().get(position).getOrderid());
        startActivityForResult(intent, REQ_AT_QUES_DETAIL_CODE);
    }

    /**
     * Each failed precondition shows its own toast and stops before a chat is started.
     */
    private void toChat(String userId, String userNickname) {
        if (RongIM.getInstance() == null) {
            ToastUtils.showShort(R.string.text_exception_im_service);
            return;
        }
        if (StringUtils.isEmpty(userId)) {
            ToastUtils.showShort(R.string.text_exception_user_id);
            return;
        }
        RongIM.getInstance().startPrivateChat(mContext, userId, userNickname);
    }

    private void doTakeAtOrder(final int position) {
        if (CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position)) return;

        final GrabAtQuesJson.GrabAtQuesList itemData = mQuesAdapter.getItem(position);
        // Any status other than "1" means the row cannot be grabbed. In that case the button only
        // opens the chat, and only when the current user is the lawyer already on the order;
        // otherwise it does nothing.
        if (!"1".equals(itemData.getVip_status())) { // 非可抢状态：仅当前律师为接单律师时进入聊天
            if (UserInfoSingleton.getInstance().getGlobalUserId().equals(itemData.getLaywerid()))
                toChat(itemData.getUserid(), itemData.getNickname());
            return;
        }

        // An order without an id is rejected before the loading dialog appears, so no dialog is
        // left showing.
        if (StringUtils.isEmpty(itemData.getOrderid())) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }

        showLoadingDialog();
        // Sends "2" when the current user is already the order's lawyer and "3" otherwise.
        // onSuccess stores the same value locally.
        OrderApiIO.getInstance().doTakeAtOrder(itemData.getOrderid(),
                UserInfoSingleton.getInstance().getGlobalUserId().equals(itemData.getLaywerid()) ? "2" : "3",
                new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson baseJson) {
                // The list may have been reloaded while the request was in flight; if it now has
                // fewer rows, the local update and chat are skipped.
                if (CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position))
                    return;

                // The new status must be computed before laywerid is overwritten on the next line;
                // in the reverse order the comparison would always match and give "2".
                itemData.setVip_status(UserInfoSingleton.getInstance().getGlobalUserId().equals(itemData.getLaywerid()) ? "2" : "3");
                itemData.setLaywerid(UserInfoSingleton.getInstance().getGlobalUserId());
                itemData.setLaywername(UserInfoSingleton.getInstance().getGlobalUserNickName());
                // Replaces the row at the same position with the updated item, so its button shows
                // the new status without a reload.
                mQuesAdapter.setData(position, itemData);
                toChat(itemData.getUserid(), itemData.getNickname());
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                ToastUtils.showShort(errorInfo._2);
            }

            @Override
            public void onComplete() {
                // Runs after either outcome, so the dialog opened before the request is always
                // dismissed.
                dismissDialog();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        LawyerApiIO.getInstance().getAtGrabQuesList(mPage,
                new APIRequestCallback<GrabAtQuesJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(GrabAtQuesJson grabAtQuesJson) {
                if (mQuesAdapter == null) return;

                // For example, after a reload mPage is 2, so this call fetches page 2 and then
                // leaves mPage at 3.
                mPage++;
                mQuesAdapter.addData(grabAtQuesJson.getData().getList());
                // Marks the load as done when more pages may follow, or ends load-more so the
                // footer stops asking.
                if (CommonUtils.isHasMoreData(grabAtQuesJson.getData().getList()))
                    mQuesAdapter.loadMoreComplete();
                else
                    mQuesAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                ToastUtils.showShort(errorInfo._2);
                // Shows the retry footer; mPage is unchanged, so retrying fetches the same page.
                mQuesAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {}
        });
    }

    private void getQuesOrderList() {
        // During a pull-to-refresh the swipe spinner already shows progress, so the dialog is
        // shown only for other reloads; onComplete clears both.
        if (!refresh_grab_at_ques.isRefreshing())
            showLoadingDialog();

        mPage = 1;
        LawyerApiIO.getInstance().getAtGrabQuesList(mPage,
                new APIRequestCallback<GrabAtQuesJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(GrabAtQuesJson grabAtQuesJson) {
                if (mQuesAdapter == null) return;

                // After page 1 succeeds, mPage becomes 2 for the first load-more.
                mPage++;
                // The old rows are cleared and the adapter notified before the new page is added,
                // so the list holds only page 1.
                mQuesAdapter.getData().clear();
                mQuesAdapter.notifyDataSetChanged();
                mQuesAdapter.addData(grabAtQuesJson.getData().getList());
                if (CommonUtils.isHasMoreData(grabAtQuesJson.getData().getList()))
                    mQuesAdapter.loadMoreComplete();
                else
                    mQuesAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                ToastUtils.showShort(errorInfo._2);
                // A failed reload keeps the current rows and switches the footer to its failed
                // state.
                mQuesAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                // Stops the swipe spinner and the dialog whichever way the request ends.
                refresh_grab_at_ques.setRefreshing(false);
                dismissDialog();
            }
        });
    }

    @Override
    protected void widgetClick(View v) {}
}
