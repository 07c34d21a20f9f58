/*
 * Shows a paged, pull-to-refresh list of the newest questions fetched through
 * LawyerApiIO.getNewQuesList. The lazy first load and swipe refresh both go through getQuesList,
 * which restarts at page 1 and replaces the list, while scrolling to the end goes through
 * onLoadMoreRequested, which appends the page held in mPage. Tapping a row opens
 * ConsultDetailActivity and tapping the answer button opens LReplyQuesActivity, both for a result
 * carrying the order id and row position. When either returns result code 1, only that row's reply
 * count is refetched and patched in place.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.home;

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
import com.ixvorix.lawyer.adapter.lawyer.ques.home.NewestQuesAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.entity.lawyer.ques.NewQuesJson;
import com.ixvorix.lawyer.entity.lawyer.ques.ReplyNumJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.reply.LReplyQuesActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.detail.ConsultDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 最新问题Fragment
 *
 */

public class NewestQuesFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private MSwipeRefreshLayout refresh_newest_ques;
    private MRecyclerView rcv_newest_ques;

    private NewestQuesAdapter mQuesAdapter;

    /**
     * Both request codes are handled the same way in onActivityResult; they only tell apart which
     * screen was opened.
     */
    private final int REQ_QUES_DETAIL_CODE = 1; // 查看问题详情Code
    private final int REQ_REPLY_QUES_CODE = 2; // 回复问题Code

    /**
     * Number of the next page to request: getQuesList sets 1 and a successful load moves it to 2,
     * then each successful load-more requests the current value and adds one (2 to 3, and so on).
     */
    private int mPage;

    public static NewestQuesFragment newInstance() {
        return new NewestQuesFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_newest_ques;
    }

    @Override
    protected void onInitView(View view) {
        refresh_newest_ques = (MSwipeRefreshLayout) view.findViewById(R.id.refresh_newest_ques);
        rcv_newest_ques = (MRecyclerView) view.findViewById(R.id.rcv_newest_ques);
    }

    @Override
    protected void onInitData() {
        initAdapter();
    }

    private void initAdapter() {
        rcv_newest_ques.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_newest_ques.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10, 12));
        mQuesAdapter = new NewestQuesAdapter(new ArrayList<>());
        mQuesAdapter.setCenterEmpty(getLayoutInflater(), rcv_newest_ques);
        // The adapter must exist here before onInitListener runs, since that method attaches every
        // listener to mQuesAdapter.
        mQuesAdapter.bindToRecyclerView(rcv_newest_ques);
    }

    @Override
    protected void onInitListener() {
        refresh_newest_ques.setOnRefreshListener(this);
        mQuesAdapter.setOnItemChildClickListener(this);
        mQuesAdapter.setOnItemClickListener(this);
        mQuesAdapter.setOnLoadMoreListener(this, rcv_newest_ques);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void lazyLoadData() {
        getQuesList();
    }

    @Override
    public void onRefresh() {
        getQuesList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 triggers a refresh; any other result, such as backing out, leaves the
        // row unchanged.
        if (resultCode == 1) {
            switch (requestCode) {
                case REQ_QUES_DETAIL_CODE: // 查看问题详情 回复数量可能变化
                case REQ_REPLY_QUES_CODE: // 回复问题 回复数会变化 可以重新获取数据显示
                    if (data == null) {
                        return;
                    }
                    // A missing position defaults to -1, which the bounds check in
                    // getReplyNumByOrderId then rejects.
                    getReplyNumByOrderId(data.getStringExtra("keyOrderId"),
                            data.getIntExtra("keyPos", -1));
                    break;
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a click position that no longer matches the adapter data, for example
        // after a refresh has shrunk the list.
        if (CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position)) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.btn_newest_ques_answer) {
            Intent intent = new Intent(mContext, LReplyQuesActivity.class);
            intent.putExtra("keyType", 1);
            intent.putExtra("keyOrderId",
                    mQuesAdapter.getItem(position).getOrderid());
            // The row position travels with the order id so the returned result can patch exactly
            // this row.
            intent.putExtra("keyPos", position);
            startActivityForResult(intent, REQ_REPLY_QUES_CODE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position)) {
            return;
        }
        NewQuesJson.NewQuesList data = mQuesAdapter.getItem(position);
        Intent intent = new Intent(mContext, ConsultDetailActivity.class);
        intent.putExtra("keyOrderId", data.getOrderid());
        intent.putExtra("keyPos", position);
        startActivityForResult(intent, REQ_QUES_DETAIL_CODE);
    }

    // 根据问题编号刷新回复数量
    private void getReplyNumByOrderId(final String orderId, final int position) {
        if (StringUtils.isEmpty(orderId)
                || CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position)) {
            return;
        }
        // The list may have been refreshed while the other screen was open, so the row at this
        // position is patched only if it still holds the same order id.
        if (!orderId.equals(mQuesAdapter.getItem(position).getOrderid())) {
            return;
        }
        LawyerApiIO.getInstance().getConsultOrderReplyNum(orderId,
                new APIRequestCallback<ReplyNumJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(ReplyNumJson json) {
                        // The position and order id are checked again because the list can change
                        // between sending the request and receiving the count.
                        if (CommonUtils
                                .isArrayIndexOutOfBounds(mQuesAdapter.getData(), position)) {
                            return;
                        }
                        NewQuesJson.NewQuesList data = mQuesAdapter.getItem(position);
                        if (orderId.equals(data.getOrderid())) {
                            data.setAnswer_nu(json.getData().getCount());
                            // setData replaces the item at this position, so only this row is
                            // redrawn instead of the whole list.
                            mQuesAdapter.setData(position, data);
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        LawyerApiIO.getInstance().getNewQuesList(mPage,
                new APIRequestCallback<NewQuesJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(NewQuesJson json) {
                        if (mQuesAdapter == null) {
                            return;
                        }
                        // The page advances only on success, so after a failure the next load-more
                        // asks for the same page again.
                        mPage++;
                        mQuesAdapter.addData(json.getData().getOrderlist());
                        // If the returned page suggests more data, the footer is reset for the
                        // next request; otherwise loadMoreEnd stops further load-more calls.
                        if (CommonUtils.isHasMoreData(json.getData().getOrderlist())) {
                            mQuesAdapter.loadMoreComplete();
                        } else {
                            mQuesAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // loadMoreFail keeps the rows already loaded and lets the user retry from
                        // the footer.
                        mQuesAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void getQuesList() {
        // During a swipe refresh the layout's own spinner is already visible, so the dialog is
        // shown only for the lazy first load.
        if (!refresh_newest_ques.isRefreshing()) {
            showLoadingDialog();
        }
        // A refresh always restarts from the first page, whatever mPage had reached.
        mPage = 1;
        LawyerApiIO.getInstance().getNewQuesList(mPage,
                new APIRequestCallback<NewQuesJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(NewQuesJson json) {
                        if (mQuesAdapter == null) {
                            return;
                        }
                        mPage++;
                        // The old rows are removed only once new data has arrived, so a failed
                        // refresh keeps the current list; notifyDataSetChanged syncs the view with
                        // the list cleared directly before the new page is added.
                        mQuesAdapter.getData().clear();
                        mQuesAdapter.notifyDataSetChanged();
                        mQuesAdapter.addData(json.getData().getOrderlist());
                        // The same has-more rule as load-more decides whether scrolling may
                        // request page 2.
                        if (CommonUtils.isHasMoreData(json.getData().getOrderlist())) {
                            mQuesAdapter.loadMoreComplete();
                        } else {
                            mQuesAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // On a failed refresh the existing rows stay, and the footer is put into
                        // its failed state.
                        mQuesAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Both loading indicators are cleared here, so whichever one getQuesList
                        // showed is hidden in one place.
                        refresh_newest_ques.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }
}
