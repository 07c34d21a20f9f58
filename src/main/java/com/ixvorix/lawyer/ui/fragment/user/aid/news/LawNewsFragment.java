/*
 * Shows a paged list of news items for one category, passed in as the "keyId" argument, and opens
 * a detail screen when an item is tapped. The first page is fetched on lazy load and on
 * pull-to-refresh, both through getNewsList, which resets the page counter, replaces the adapter's
 * data and hides the refresh spinner and loading dialog when the request completes. Further pages
 * come from onLoadMoreRequested, which appends to the adapter. Both paths share mPage, which after
 * any successful fetch holds the number of the next page to request.
 */
package com.ixvorix.lawyer.ui.fragment.user.aid.news;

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
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.aid.LawNewsAdapter;
import com.ixvorix.lawyer.entity.user.news.NewsJson;
import com.ixvorix.lawyer.io.api.NewsApiIO;
import com.ixvorix.lawyer.ui.activity.user.aid.news.LawNewsDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

public class LawNewsFragment extends BaseLazyFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    //数据
    private int mPage;
    /**
     * Category id read from the "keyId" argument; if it is empty, getNewsList shows an error toast
     * and sends no request.
     */
    private String mCategoryId;
    //控件
    private LawNewsAdapter mLawNewsAdapter;
    private MSwipeRefreshLayout refresh_law_news;
    private MRecyclerView rcv_law_news;

    /**
     * Stores the category id under "keyId", the same key onInitData reads back.
     */
    public static LawNewsFragment newInstance(String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("keyId", categoryId);
        LawNewsFragment lawNewsFragment = new LawNewsFragment();
        lawNewsFragment.setArguments(bundle);
        return lawNewsFragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_law_news;
    }

    @Override
    protected void onInitView(View rootView) {
        refresh_law_news = rootView.findViewById(R.id.refresh_law_news);
        rcv_law_news = rootView.findViewById(R.id.rcv_law_news);
    }

    @Override
    protected void onInitData() {
        mCategoryId = getStringArguments("keyId");
        // The adapter is created here because onInitListener attaches the click and load-more
        // listeners to it.
        initAdapter();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        rcv_law_news.setLayoutManager(new LinearLayoutManager(mContext));
        mLawNewsAdapter = new LawNewsAdapter(new ArrayList<>());
        mLawNewsAdapter.setCenterEmpty(getLayoutInflater(), rcv_law_news);
        mLawNewsAdapter.bindToRecyclerView(rcv_law_news);
    }

    @Override
    protected void onInitListener() {
        refresh_law_news.setOnRefreshListener(this);
        mLawNewsAdapter.setOnItemClickListener(this);
        mLawNewsAdapter.setOnLoadMoreListener(this, rcv_law_news);
    }

    @Override
    protected void lazyLoadData() {
        getNewsList();
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onRefresh() {
        getNewsList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem gives null for a position outside the data, and such a tap is ignored.
        NewsJson.NewsList newsList = mLawNewsAdapter.getItem(position);
        if (newsList == null) {
            return;
        }
        Intent intent = new Intent(mContext, LawNewsDetailActivity.class);
        // The detail screen receives the tapped item's id under "keyId".
        intent.putExtra("keyId", newsList.getId());
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // The first-page fetch leaves mPage at 2, so the first load-more asks for page 2 and each
        // success moves it on by one. A failure leaves mPage unchanged, so the next load-more asks
        // for the same page again.
        NewsApiIO.getInstance().getNewsList(mCategoryId, mPage, new APIRequestCallback<NewsJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(NewsJson json) {
                if (mLawNewsAdapter == null) return;
                mPage++;
                mLawNewsAdapter.addData(json.getData().getList());
                // isHasMoreData decides whether the load-more footer stays active
                // (loadMoreComplete) or switches to the end state (loadMoreEnd).
                if (CommonUtils.isHasMoreData(json.getData().getList())) {
                    mLawNewsAdapter.loadMoreComplete();
                } else {
                    mLawNewsAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                mLawNewsAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取新闻列表
     */
    private void getNewsList() {
        // Without a category id nothing is fetched and no loading dialog appears.
        if (StringUtils.isEmpty(mCategoryId)) {
            ToastUtils.showShort(R.string.text_exception_id);
            return;
        }
        // A pull-to-refresh already shows its own spinner, so the dialog appears only for other
        // calls such as the lazy load.
        if (!refresh_law_news.isRefreshing()) {
            showLoadingDialog();
        }
        // Every refresh restarts paging at page 1, whatever pages were loaded before.
        mPage = 1;
        NewsApiIO.getInstance().getNewsList(mCategoryId, mPage, new APIRequestCallback<NewsJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(NewsJson json) {
                if (mLawNewsAdapter == null) return;
                mPage++;
                // Old items are cleared only after the new page arrives, so a failed refresh
                // leaves the previous list on screen.
                mLawNewsAdapter.getData().clear();
                mLawNewsAdapter.notifyDataSetChanged();
                mLawNewsAdapter.addData(json.getData().getList());
                if (CommonUtils.isHasMoreData(json.getData().getList())) {
                    mLawNewsAdapter.loadMoreComplete();
                } else {
                    mLawNewsAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                mLawNewsAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                // Both progress indicators are reset here, covering the spinner and the dialog
                // whichever one was shown.
                refresh_law_news.setRefreshing(false);
                dismissDialog();
            }
        });
    }

}
