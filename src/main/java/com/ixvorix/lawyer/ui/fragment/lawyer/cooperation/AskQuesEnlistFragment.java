/*
 * Shows the answers posted under one reward question and lets the question's owner adopt one of
 * them. Arguments written by newInstance are read back in onInitData, which builds the adapter and
 * requests page 1. Swipe-to-refresh repeats that first-page request, while the adapter's load-more
 * callback requests the page held in mPage, which each successful load advances. Tapping an
 * answer's adopt button opens a confirmation dialog carrying the item position. Confirming sends
 * the adopt request, after which that answer is marked chosen and the adapter is switched to the
 * adopted state.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.cooperation;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.cooperation.AskQuesEnlistAdapter;
import com.ixvorix.lawyer.adapter.lawyer.cooperation.AskQuesReplyJson;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.io.api.CooperationApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * PS: 悬赏回答列表
 */

public class AskQuesEnlistFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        OnSureCancelListener {

    private MSwipeRefreshLayout refresh_cooperation_enlist;
    private MRecyclerView rcv_cooperation_enlist;

    private String mOrderId;
    private AskQuesEnlistAdapter mEnlistAdapter;
    /**
     * Next page number to request. It is set to 1 before a first-page load and raised by one after
     * each successful load, so after page 1 succeeds it holds 2 for the following load-more.
     */
    private int mPage;
    /**
     * Both flags come from the fragment arguments and are only passed on to the adapter. After a
     * successful adopt the adapter's adopted flag is set to true, while this field stays
     * unchanged.
     */
    private boolean isSelfOrder, isAdopted;

    /**
     * 查询悬赏下的回答列表
     *
     * @param orderId     订单id
     * @param isSelf    是否是本人的悬赏
     * @param isAdopted 是否采纳了回答
     * @return fragment
     */
    public static AskQuesEnlistFragment newInstance(String orderId, boolean isSelf, boolean isAdopted) {

        // These keys must match the ones read in onInitData. The adopted flag is stored under
        // "isAdopt", not under the parameter's name.
        Bundle arguments = new Bundle();
        arguments.putString("keyOrderId", orderId);
        arguments.putBoolean("isSelf", isSelf);
        arguments.putBoolean("isAdopt", isAdopted);

        AskQuesEnlistFragment fragment = new AskQuesEnlistFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_cooperation_enlist;
    }

    @Override
    protected void onInitView(View view) {
        refresh_cooperation_enlist = (MSwipeRefreshLayout) view.findViewById(R.id.refresh_cooperation_enlist);
        rcv_cooperation_enlist = (MRecyclerView) view.findViewById(R.id.rcv_cooperation_enlist);
    }

    @Override
    protected void onInitData() {

        // Arguments are read before initAdapter because the adapter receives both flags when it is
        // set up, and the first request needs the order id.
        mOrderId = getStringArguments("keyOrderId");
        isSelfOrder = getBooleanArguments("isSelf");
        isAdopted = getBooleanArguments("isAdopt");

        initAdapter();

        getAskQuesReplyList();

    }

    private void initAdapter() {

        rcv_cooperation_enlist.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_cooperation_enlist.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10, 12));

        // Starts with an empty list; rows arrive only through the request callbacks below.
        mEnlistAdapter = new AskQuesEnlistAdapter(new ArrayList<AskQuesReplyJson.AskQuesReplyList>());
        mEnlistAdapter.setCenterEmpty(getLayoutInflater(), rcv_cooperation_enlist);
        mEnlistAdapter.setSelfOrder(isSelfOrder);
        mEnlistAdapter.setAdopted(isAdopted);
        mEnlistAdapter.bindToRecyclerView(rcv_cooperation_enlist);

    }

    @Override
    protected void onInitListener() {
        refresh_cooperation_enlist.setOnRefreshListener(this);
        mEnlistAdapter.setOnItemChildClickListener(this);
        // Load more is tied to the recycler view, from which the adapter triggers
        // onLoadMoreRequested.
        mEnlistAdapter.setOnLoadMoreListener(this, rcv_cooperation_enlist);
    }

    @Override
    protected void widgetClick(View view) {

    }

    @Override
    public void onRefresh() {
        // A pull always reloads from page 1 and replaces the list, dropping any pages loaded so
        // far.
        getAskQuesReplyList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a position that no longer exists in the adapter data, for example after a
        // refresh has shrunk the list.
        if (CommonUtils.isArrayIndexOutOfBounds(mEnlistAdapter.getData(), position)) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_ask_ques_enlist_agree:
                // 采纳回答，先弹出确认框
                DialogParams params = new DialogParams().setContent(getString(R.string.text_confirm_adopt_lawyer_reply))
                        .setType(position);
                MaterialDialog.newInstance(params).show(getChildFragmentManager(), "tips_dialog");
                break;

        }

    }

    @Override
    public void onSure(int position, String tag) {
        // 采纳回答
        doAdoptAnswer(position);
    }

    @Override
    public void onCancel(int position, String tag) {

    }

    /**
     * 采纳回答律师
     *
     * @param position 点击位置
     */
    private void doAdoptAnswer(final int position) {

        // The list may have changed while the dialog was open, so the position is checked again
        // before the item is read.
        if (CommonUtils.isArrayIndexOutOfBounds(mEnlistAdapter.getData(), position)) {
            return;
        }

        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }

        // offerId is captured now so the callback can confirm that the row at this position is
        // still the same answer.
        final String offerId = mEnlistAdapter.getItem(position).getOfferid();

        if (StringUtils.isEmpty(offerId)) {
            ToastUtils.showShort(R.string.text_exception_id);
            return;
        }

        // 加载工具框
        showLoadingDialog();

        CooperationApiIO.getInstance().doAdoptAskQuesAnswer(mOrderId, offerId,
                new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {

                    @Override
                    public void onSuccess(BaseJson json) {
                        ToastUtils.showShort(json.getMsg());
                        // A refresh or load-more may have replaced or moved rows during the
                        // request. If the position is gone or now holds a different offer id,
                        // nothing is marked, though the server message is still shown.
                        if (CommonUtils.isArrayIndexOutOfBounds(mEnlistAdapter.getData(), position)) {
                            return;
                        }

                        AskQuesReplyJson.AskQuesReplyList data = mEnlistAdapter.getItem(position);
                        if (!offerId.equals(data.getOfferid())) {
                            return;
                        }

                        // "1" marks this answer as chosen. The adopted flag is set on the adapter
                        // as a whole rather than per item, so notifyDataSetChanged redraws every
                        // row.
                        data.setIschoose("1");
                        mEnlistAdapter.setData(position, data);
                        // 标记为已采纳
                        mEnlistAdapter.setAdopted(true);
                        mEnlistAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Tuple2<Integer, String> tuple) {
                        ToastUtils.showShort(tuple._2);
                    }

                    @Override
                    public void onComplete() {
                        // 加载工具框
                        dismissDialog();
                    }
                });

    }

    @Override
    public void onLoadMoreRequested() {
        // mPage is only raised on success, so a retry after a failure requests the same page
        // again.
        CooperationApiIO.getInstance().getAskQuesAnswerList(mOrderId, mPage,
                new APIRequestCallback<AskQuesReplyJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(AskQuesReplyJson json) {

                        if (mEnlistAdapter == null) {
                            return;
                        }

                        mPage++;
                        // New rows are appended after the existing ones. When isHasMoreData
                        // reports no further data, loadMoreEnd marks the list as finished.
                        mEnlistAdapter.addData(json.getData());
                        if (CommonUtils.isHasMoreData(json.getData())) {
                            mEnlistAdapter.loadMoreComplete();
                        } else {
                            mEnlistAdapter.loadMoreEnd();
                        }

                    }

                    @Override
                    public void onError(Tuple2<Integer, String> tuple) {
                        ToastUtils.showShort(tuple._2);
                        // Marks this load-more attempt as failed while leaving mPage unchanged.
                        mEnlistAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 获取回答列表
     */
    private void getAskQuesReplyList() {

        // With no order id there is nothing to request. The swipe spinner is stopped here because
        // no callback will run to stop it.
        if (StringUtils.isEmpty(mOrderId)) {
            refresh_cooperation_enlist.setRefreshing(false);
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }

        // The blocking loading dialog is only shown when the call does not come from a pull, since
        // the swipe spinner already shows progress in that case.
        if (!refresh_cooperation_enlist.isRefreshing()) {
            // 加载工具框
            showLoadingDialog();
        }

        // Resetting to 1 restarts pagination; success then sets it to 2 for the next load-more.
        mPage = 1;

        CooperationApiIO.getInstance().getAskQuesAnswerList(mOrderId, mPage,
                new APIRequestCallback<AskQuesReplyJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(AskQuesReplyJson json) {
                        if (mEnlistAdapter == null) {
                            return;
                        }
                        mPage++;
                        // Existing rows are cleared and the adapter is notified before the new
                        // page is added, so a refresh replaces the list instead of appending to
                        // it.
                        mEnlistAdapter.getData().clear();
                        mEnlistAdapter.notifyDataSetChanged();
                        mEnlistAdapter.addData(json.getData());
                        if (CommonUtils.isHasMoreData(json.getData())) {
                            mEnlistAdapter.loadMoreComplete();
                        } else {
                            mEnlistAdapter.loadMoreEnd();
                        }

                    }

                    @Override
                    public void onError(Tuple2<Integer, String> tuple) {
                        ToastUtils.showShort(tuple._2);
                        mEnlistAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Both progress indicators are cleared here, whichever of them was shown.
                        refresh_cooperation_enlist.setRefreshing(false);

                        // 加载工具框
                        dismissDialog();
                    }
                });

    }

}
