/*
 * Shows a paged, pull-to-refresh list of ranked lawyers under a header that opens a guarantee
 * dialog when tapped. getLawyerList loads page 1 and replaces the adapter's rows, while
 * onLoadMoreRequested appends the page held in mPage. Both advance mPage only on success, and both
 * let the returned list decide whether the adapter keeps offering more pages. Tapping a row opens
 * LawyerDetailActivity with that row's lawyer id, and the leave-message button starts a RongIM
 * private chat. The adapter is created in onInitData, so onInitListener and the request callbacks
 * rely on that having run first.
 */
package com.ixvorix.lawyer.ui.fragment.user.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.gold.GoldLawyerAdapter;
import com.ixvorix.lawyer.common.decoration.ActGoldLawyerItemDecoration;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerRankingJson;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerDetailActivity;
import com.ixvorix.lawyer.ui.widget.dialog.GoldLawyerGuaranteedDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * @功能:金牌律师排行榜 Fragment (用户版)
 */
public class GoldRankingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.OnItemClickListener
        , BaseQuickAdapter.OnItemChildClickListener
        , BaseQuickAdapter.RequestLoadMoreListener {
    private MSwipeRefreshLayout refresh_gold_lawyer;
    private MRecyclerView rcv_gold_lawyer;
    private GoldLawyerAdapter mLawyerAdapter;
    /**
     * Next page number to ask the server for. getLawyerList resets it to 1, and each successful
     * response adds one, so after the first page arrives it is 2 and the next load-more asks for
     * page 2. A failed request leaves it unchanged, so a retry asks for the same page.
     */
    private int mPage;

    public GoldRankingFragment() {}

    public static GoldRankingFragment newInstance() {
        return new GoldRankingFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_gold_ranking;
    }

    @Override
    protected void onInitView(View fragmentRootView) {
        refresh_gold_lawyer = (MSwipeRefreshLayout) fragmentRootView.findViewById(R.id.refresh_gold_lawyer);
        rcv_gold_lawyer = (MRecyclerView) fragmentRootView.findViewById(R.id.rcv_gold_lawyer);
    }

    @Override
    protected void onInitData() {
        // The adapter has to exist before the first request, because that request's success
        // callback fills it.
        initAdapter();
        getLawyerList();
    }

    private void initAdapter() {
        this.rcv_gold_lawyer.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.rcv_gold_lawyer.addItemDecoration(ActGoldLawyerItemDecoration.getItemDPDecoration());
        this.mLawyerAdapter = new GoldLawyerAdapter(this.mContext, new ArrayList<>());
        // Keeps the header visible together with the empty view when the ranking comes back empty.
        this.mLawyerAdapter.setHeaderAndEmpty(true);
        this.mLawyerAdapter.addHeaderView(getHeaderView());
        this.mLawyerAdapter.setCommonEmpty(getLayoutInflater(), this.rcv_gold_lawyer);
        this.mLawyerAdapter.bindToRecyclerView(this.rcv_gold_lawyer);
    }

    private View getHeaderView() {
        // Inflated against the list's parent with attachToRoot false, so its layout params resolve
        // without the view being added there; the adapter then places it as the list header.
        final View headerView = getLayoutInflater()
                .inflate(R.layout.header_gold_lawyer, (ViewGroup) this.rcv_gold_lawyer.getParent(), false);
        headerView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View view) {
                // Shown through the child fragment manager under the tag "guaranteed_dialog".
                GoldLawyerGuaranteedDialog.newInstance().show(getChildFragmentManager(), "guaranteed_dialog");
            }
        });
        return headerView;
    }

    @Override
    protected void onInitListener() {
        // Uses mLawyerAdapter, so this must run after initAdapter or it throws a
        // NullPointerException.
        this.refresh_gold_lawyer.setOnRefreshListener(this);
        this.mLawyerAdapter.setOnItemClickListener(this);
        this.mLawyerAdapter.setOnItemChildClickListener(this);
        this.mLawyerAdapter.setOnLoadMoreListener(this, this.rcv_gold_lawyer);
    }

    @Override
    public void widgetClick(View view) {
        /*No Click Event*/
    }

    @Override
    public void onRefresh() {
        // A swipe reloads from page 1 rather than re-fetching the pages already shown.
        getLawyerList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards the getItem call below against a position outside the loaded data.
        if (CommonUtils.isArrayIndexOutOfBounds(this.mLawyerAdapter.getData(), position)) return;
        Intent intent = new Intent(this.mContext, LawyerDetailActivity.class);
        intent.putExtra("keyLawyerId", this.mLawyerAdapter.getItem(position).getLawyerId());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LawyerRankingJson.LawyerRankingData data = this.mLawyerAdapter.getItem(position);
        // A row without a lawyer id cannot be chatted with, so the click is ignored.
        if (data == null || StringUtils.isEmpty(data.getLawyerId())) return;
        // Of the child views, only the leave-message button reacts; any other child click falls
        // through to default.
        switch (view.getId()) {
            case R.id.btn_gold_lawyer_leave_msg:
                // The chat is skipped quietly when no RongIM instance is available.
                if (RongIM.getInstance() == null) return;
                RongIM.getInstance().startPrivateChat(this.mContext, data.getLawyerId()
                        , StringUtils.getTextViewString(data.getNickname()));
                break;
            default:
                break;
        }
    }

    /**
     * Called by the adapter when the user scrolls near the end; it requests the page in mPage and
     * appends it below the existing rows.
     */
    @Override
    public void onLoadMoreRequested() {
        UserApiIO.getInstance()
                .getGoldRankingLawyerList(this.mPage, new APIRequestCallback<LawyerRankingJson
                        , Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(LawyerRankingJson lawyerRankingJson) {
                        if (null == mLawyerAdapter) return;
                        GoldRankingFragment.this.mPage++;
                        mLawyerAdapter.addData(lawyerRankingJson.getData());
                        // When more data is indicated, loadMoreComplete lets further scrolling ask
                        // for the next page; otherwise loadMoreEnd stops further load-more calls.
                        if (CommonUtils.isHasMoreData(lawyerRankingJson.getData())) {
                            mLawyerAdapter.loadMoreComplete();
                        } else {
                            mLawyerAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // Puts the load-more footer into its failed state. mPage was not advanced,
                        // so the page number stays the same.
                        GoldRankingFragment.this.mLawyerAdapter.loadMoreFail();
                    }

                    // The refresh spinner and the loading dialog are only started by
                    // getLawyerList, so there is nothing to reset here.
                    @Override
                    public void onComplete() {
                        // No Action
                    }
                });
    }

    /**
     * Reloads from page 1 and replaces every row, dropping any pages appended by load-more.
     */
    private void getLawyerList() {
        // While the swipe spinner is showing it already signals loading, so the dialog is used
        // only when the call does not come from a swipe.
        if (!this.refresh_gold_lawyer.isRefreshing()) showLoadingDialog();
        this.mPage = 1;
        UserApiIO.getInstance().getGoldRankingLawyerList(this.mPage
                , new APIRequestCallback<LawyerRankingJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(LawyerRankingJson lawyerRankingJson) {
                        if (null == mLawyerAdapter) return;
                        GoldRankingFragment.this.mPage++;
                        mLawyerAdapter.setNewData(lawyerRankingJson.getData());
                        if (CommonUtils.isHasMoreData(lawyerRankingJson.getData())) {
                            mLawyerAdapter.loadMoreComplete();
                        } else {
                            mLawyerAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        GoldRankingFragment.this.mLawyerAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Ends both loading indicators, so either way of starting the request is
                        // cleaned up.
                        GoldRankingFragment.this.refresh_gold_lawyer.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }
}
