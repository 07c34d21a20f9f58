/*
 * Shows a paged, pull-to-refresh ranking of lawyers under a static header. getLawyerList fetches
 * page 1 and replaces the rows, and onLoadMoreRequested appends the page held in mPage. mPage is
 * shared by both and advances by one only after a successful response. Tapping a row opens
 * LawyerDetailActivity with the row's lawyer id, and tapping any child view of a row starts a
 * RongIM private chat with that lawyer. The adapter is created in onInitData, which onInitListener
 * and the callbacks depend on.
 */
package com.ixvorix.lawyer.ui.fragment.user.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.ranking.LawyerRankingAdapter;
import com.ixvorix.lawyer.common.decoration.LawyerRankingItemDecoration;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerRankingJson;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * @功能:优秀律师排行榜 Fragment (用户版)
 */
public class GoodRankingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.OnItemClickListener
        , BaseQuickAdapter.OnItemChildClickListener
        , BaseQuickAdapter.RequestLoadMoreListener {
    private MSwipeRefreshLayout refresh_lawyer_ranking;
    private MRecyclerView rcv_lawyer_ranking;
    private LawyerRankingAdapter mRankingAdapter;
    /**
     * Next page to request. It is reset to 1 before the first-page call and raised after each
     * success, e.g. 1 is requested, 2 is stored, and the next load-more asks for 2. An error
     * leaves it as it was.
     */
    private int mPage;

    public GoodRankingFragment() {/*NO Specific Purpose*/}

    public static GoodRankingFragment newInstance() {
        return new GoodRankingFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_good_ranking;
    }

    @Override
    protected void onInitView(View fragmentRootView) {
        this.refresh_lawyer_ranking = (MSwipeRefreshLayout) fragmentRootView.findViewById(R.id.refresh_lawyer_ranking);
        this.rcv_lawyer_ranking = (MRecyclerView) fragmentRootView.findViewById(R.id.rcv_lawyer_ranking);
    }

    @Override
    protected void onInitData() {
        initAdapter();
        // The adapter must be built before the request, since the success callback writes into it.
        getLawyerList();
    }

    private void initAdapter() {
        this.rcv_lawyer_ranking.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.rcv_lawyer_ranking.addItemDecoration(LawyerRankingItemDecoration.getItemDPDecoration());
        this.mRankingAdapter = new LawyerRankingAdapter(this.mContext, new ArrayList<>());
        // Lets the header stay on screen together with the empty view when no lawyers are
        // returned.
        this.mRankingAdapter.setHeaderAndEmpty(true);
        this.mRankingAdapter.addHeaderView(headerView());
        this.mRankingAdapter.setCommonEmpty(getLayoutInflater(), this.rcv_lawyer_ranking);
        this.mRankingAdapter.bindToRecyclerView(this.rcv_lawyer_ranking);
    }

    private View headerView() {
        // The list's parent is passed with attachToRoot false only so the header's layout params
        // resolve; the adapter adds the view as its header.
        return getLayoutInflater()
                .inflate(R.layout.header_lawyer_ranking, (ViewGroup) this.rcv_lawyer_ranking.getParent(), false);
    }

    @Override
    protected void onInitListener() {
        this.refresh_lawyer_ranking.setOnRefreshListener(this);
        // Depends on mRankingAdapter from initAdapter; called before it exists, this would throw a
        // NullPointerException.
        this.mRankingAdapter.setOnItemClickListener(this);
        this.mRankingAdapter.setOnItemChildClickListener(this);
        this.mRankingAdapter.setOnLoadMoreListener(this, this.rcv_lawyer_ranking);
    }

    @Override
    public void widgetClick(View view) {
        /*NO Action*/
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts at page 1.
        getLawyerList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stops getItem below from being called with a position outside the data list.
        if (CommonUtils.isArrayIndexOutOfBounds(this.mRankingAdapter.getData(), position)) return;
        Intent intent = new Intent(this.mContext, LawyerDetailActivity.class);
        intent.putExtra("keyLawyerId", this.mRankingAdapter.getItem(position).getLawyerId());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LawyerRankingJson.LawyerRankingData data = this.mRankingAdapter.getItem(position);
        // Without a lawyer id there is no chat target, so nothing happens.
        if (data == null || StringUtils.isEmpty(data.getLawyerId())) return;
        // Unlike a row click, every child view of the row leads to the chat; it is skipped when no
        // RongIM instance is available.
        if (RongIM.getInstance() == null) return;
        RongIM.getInstance().startPrivateChat(this.mContext, data.getLawyerId()
                , StringUtils.getTextViewString(data.getNickname()));
    }

    /**
     * Adapter callback for scrolling near the end: requests page mPage and adds the result below
     * the current rows.
     */
    @Override
    public void onLoadMoreRequested() {
        UserApiIO.getInstance()
                .getGoodRankingLawyerList(this.mPage, new APIRequestCallback<LawyerRankingJson
                        , Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(LawyerRankingJson lawyerRankingJson) {
                        if (null == mRankingAdapter) return;
                        GoodRankingFragment.this.mPage++;
                        mRankingAdapter.addData(lawyerRankingJson.getData());
                        // More data keeps load-more active through loadMoreComplete; otherwise
                        // loadMoreEnd shows the end state and stops further requests.
                        if (CommonUtils.isHasMoreData(lawyerRankingJson.getData())) {
                            mRankingAdapter.loadMoreComplete();
                        } else {
                            mRankingAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // Marks the load-more footer as failed; because mPage was not raised,
                        // asking again requests the same page.
                        GoodRankingFragment.this.mRankingAdapter.loadMoreFail();
                    }

                    // Load-more uses the adapter footer, not the spinner or the dialog, so there
                    // is nothing to close.
                    @Override
                    public void onComplete() {
                        // No Action
                    }
                });
    }

    /**
     * Restarts paging at page 1 and replaces all rows through setNewData.
     */
    private void getLawyerList() {
        // A swipe already shows its own spinner, so the dialog appears only when the call did not
        // come from a swipe.
        if (!this.refresh_lawyer_ranking.isRefreshing()) {
            showLoadingDialog();
        }
        this.mPage = 1;
        UserApiIO.getInstance().getGoodRankingLawyerList(this.mPage
                , new APIRequestCallback<LawyerRankingJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(LawyerRankingJson lawyerRankingJson) {
                        if (null == mRankingAdapter) return;
                        GoodRankingFragment.this.mPage++;
                        mRankingAdapter.setNewData(lawyerRankingJson.getData());
                        if (CommonUtils.isHasMoreData(lawyerRankingJson.getData())) {
                            mRankingAdapter.loadMoreComplete();
                        } else {
                            mRankingAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        GoodRankingFragment.this.mRankingAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Stops whichever loading indicator this request started.
                        GoodRankingFragment.this.refresh_lawyer_ranking.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }
}
