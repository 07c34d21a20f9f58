/*
 * Shows a paged list of reviews for one lawyer, read from the "keyLawyerId" extra, with four
 * filter tabs (all, good, normal, bad) that also display each category's count. Picking a tab or
 * pulling to refresh reloads page 1 through CommentApiIO and replaces the list. Scrolling to the
 * end appends the next page. mPage and mCurrentCommentType are shared by the first-page load and
 * the load-more path, so both always request the same category and the next unread page.
 */
package com.ixvorix.lawyer.ui.activity.user.lawyers;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.data.comment.LawyerCommentListAdapter;
import com.ixvorix.lawyer.entity.lawyer.comment.CommentJson;
import com.ixvorix.lawyer.io.api.CommentApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * @Package: com.ixvorix.lawyer.ui.activity.user.lawyers
 * @ClassName: LawyerCommentListActivity
 * @Description: 律师评价列表
 */

public class LawyerCommentListActivity extends BaseTranBarActivity implements OnNavigationBarClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private NavigationBarLayout  nav_lawyer_comment_list;
    private MSwipeRefreshLayout  refresh_lawyer_comment_list;
    private TextView             tv_lycmtlst_all_comment;     //全部评价
    private TextView             tv_lycmtlst_good_comment;    //好评
    private TextView             tv_lycmtlst_normal_comment;  //中评
    private TextView             tv_lycmtlst_bad_comment;     //差评
    private MRecyclerView        rcv_lawyer_comment_list;     //评价列表数据

    /**
     * Holds the next page to request, not the page last shown: a first-page load sets it to 1 and
     * then moves it to 2 on success, and each successful load-more then requests that value and
     * moves it up by one.
     */
    private int                  mPage;                       //分页
    /**
     * Holds one of "0" (all), "1" (bad), "2" (normal) or "3" (good), and stays null until the
     * first switchCommentType call.
     */
    private String               mCurrentCommentType;         //当前评价类型
    private String               mLawyerId;                   //律师id
    private LawyerCommentListAdapter mCommentListAdapter;     //律师评价列表适配器

    @Override
    protected void onInitView() {
        nav_lawyer_comment_list = findViewById(R.id.nav_lawyer_comment_list);
        refresh_lawyer_comment_list = findViewById(R.id.refresh_lawyer_comment_list);
        tv_lycmtlst_all_comment = findViewById(R.id.tv_lycmtlst_all_comment);
        tv_lycmtlst_good_comment = findViewById(R.id.tv_lycmtlst_good_comment);
        tv_lycmtlst_normal_comment = findViewById(R.id.tv_lycmtlst_normal_comment);
        tv_lycmtlst_bad_comment = findViewById(R.id.tv_lycmtlst_bad_comment);
        rcv_lawyer_comment_list = findViewById(R.id.rcv_lawyer_comment_list);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // If the extra is absent or empty, getLawyerCommentList stops before any request and shows
        // an error toast instead.
        mLawyerId = getStringExtra("keyLawyerId");

        // Fills every tab label with zero so the tabs show counts before the first response
        // arrives.
        setComemntCount("0", "0", "0", "0");
        initAdapter();
        // Because mCurrentCommentType is still null here, this call always passes the change check
        // in switchCommentType and starts the first load; initAdapter must run before it, since
        // that load clears and fills the adapter.
        switchCommentType("0");
    }

    /**
     * 初始化列表适配器
     */
    private void initAdapter() {
        rcv_lawyer_comment_list.setLayoutManager(new LinearLayoutManager(mContext));
        mCommentListAdapter = new LawyerCommentListAdapter(mContext, new ArrayList<>());
        // Sets the adapter's centered empty view for when a category has no reviews.
        mCommentListAdapter.setCenterEmpty(getLayoutInflater(), rcv_lawyer_comment_list);
        mCommentListAdapter.bindToRecyclerView(rcv_lawyer_comment_list);
    }

    @Override
    protected void onInitListener() {
        nav_lawyer_comment_list.setOnNavigationBarClickListener(this);
        refresh_lawyer_comment_list.setOnRefreshListener(this);
        tv_lycmtlst_all_comment.setOnClickListener(this);
        tv_lycmtlst_good_comment.setOnClickListener(this);
        tv_lycmtlst_normal_comment.setOnClickListener(this);
        tv_lycmtlst_bad_comment.setOnClickListener(this);
        mCommentListAdapter.setOnLoadMoreListener(this, rcv_lawyer_comment_list);
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_lawyer_comment_list;
    }

    @Override
    public void widgetClick(View view) {
        // Each tab maps to a fixed type code. The code is compared with mCurrentCommentType, so
        // tapping the tab that is already selected sends no request.
        switch (view.getId()) {
            case R.id.tv_lycmtlst_all_comment:
                switchCommentType("0");
                break;
            case R.id.tv_lycmtlst_good_comment:
                switchCommentType("3");
                break;
            case R.id.tv_lycmtlst_normal_comment:
                switchCommentType("2");
                break;
            case R.id.tv_lycmtlst_bad_comment:
                switchCommentType("1");
                break;
        }
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onRefresh() {
        getLawyerCommentList(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the current category and mPage. mPage is increased only after a successful page, so
        // a failed load-more asks for the same page again on retry.
        CommentApiIO.getInstance().getLawyerCommentList(mLawyerId, mCurrentCommentType, mPage, new APIRequestCallback<CommentJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CommentJson json) {
                if (mCommentListAdapter == null) {
                    return;
                }

                mPage++;
                mCommentListAdapter.addData(json.getData().getList());
                // CommonUtils.isHasMoreData looks at the returned page and picks the footer state:
                // loadMoreComplete allows another load-more, while loadMoreEnd shows the end of
                // the list and stops further requests.
                if (CommonUtils.isHasMoreData(json.getData().getList())) {
                    mCommentListAdapter.loadMoreComplete();
                } else {
                    mCommentListAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                mCommentListAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 切换评价类型
     *
     * @param commentType 评价类型
     */
    private void switchCommentType(String commentType) {
        // Ignores null and the category already shown. A new code updates the field first, because
        // getLawyerCommentList reads it for the request.
        if (commentType != null && !commentType.equals(mCurrentCommentType)) {
            mCurrentCommentType = commentType;

            // Exactly one tab is marked selected, matching the code just stored.
            tv_lycmtlst_all_comment.setSelected("0".equals(commentType));
            tv_lycmtlst_good_comment.setSelected("3".equals(commentType));
            tv_lycmtlst_normal_comment.setSelected("2".equals(commentType));
            tv_lycmtlst_bad_comment.setSelected("1".equals(commentType));

            getLawyerCommentList(true);
        }
    }

    /**
     * 获取律师评价列表
     *
     * @param isSwitch true:评价分类切换请求;false:常规下拉刷新请求
     */
    private void getLawyerCommentList(boolean isSwitch) {
        if (StringUtils.isEmpty(mLawyerId)) {
            // Also stops a pull-to-refresh spinner that may already be showing, so it does not
            // spin forever when no request is sent.
            refresh_lawyer_comment_list.setRefreshing(false);
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }

        // During a pull-to-refresh the swipe spinner is already visible, so the loading dialog is
        // shown only for tab switches and the first load.
        if (!refresh_lawyer_comment_list.isRefreshing()) {
            showLoadingDialog();
        }
        if (isSwitch) {
            // On a tab switch, clears the old category's rows at once so they are not shown under
            // the new tab while the request runs. A plain refresh keeps them until new data
            // arrives.
            mCommentListAdapter.getData().clear();
            mCommentListAdapter.notifyDataSetChanged();
        }
        // Every call to this method restarts paging from the first page, whatever load-more has
        // already fetched.
        mPage = 1;

        CommentApiIO.getInstance().getLawyerCommentList(mLawyerId, mCurrentCommentType, mPage, new APIRequestCallback<CommentJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CommentJson json) {
                if (mCommentListAdapter == null) {
                    return;
                }

                // Updates all four tab counts from each first-page response, even when only one
                // category's list was requested.
                setComemntCount(json.getData().getAll(), json.getData().getCount_good(),
                        json.getData().getMedium_review(), json.getData().getCount_bad());
                mPage++;
                // Replaces the list instead of appending, because this path always loads page 1.
                mCommentListAdapter.getData().clear();
                mCommentListAdapter.notifyDataSetChanged();
                mCommentListAdapter.addData(json.getData().getList());
                if (CommonUtils.isHasMoreData(json.getData().getList())) {
                    mCommentListAdapter.loadMoreComplete();
                } else {
                    mCommentListAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // Also marks load-more as failed, so the footer shows the failed state instead of
                // waiting on a page that will not arrive.
                mCommentListAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                // Stops both loading indicators here, because either one may be showing, depending
                // on how the load started.
                refresh_lawyer_comment_list.setRefreshing(false);
                dismissDialog();
            }
        });
    }

    /**
     * 设置评价数量
     *
     * @param countAll  全部评论
     * @param countGood 好评
     * @param countMid  中评
     * @param countBad  差评
     */
    private void setComemntCount(String countAll, String countGood, String countMid, String countBad) {
        // Each count goes through StringUtils.getNullEmptyConvertZero before it is placed into its
        // tab's label format string.
        tv_lycmtlst_all_comment.setText(String.format(getString(R.string.text_format_all_comment), StringUtils.getNullEmptyConvertZero(countAll)));
        tv_lycmtlst_good_comment.setText(String.format(getString(R.string.text_format_good_comment), StringUtils.getNullEmptyConvertZero(countGood)));
        tv_lycmtlst_normal_comment.setText(String.format(getString(R.string.text_format_normal_comment), StringUtils.getNullEmptyConvertZero(countMid)));
        tv_lycmtlst_bad_comment.setText(String.format(getString(R.string.text_format_bad_comment), StringUtils.getNullEmptyConvertZero(countBad)));
    }
}
