/*
 * Shows one legal news article and its paged comments. onInitData reads the article id from the
 * "keyId" extra, builds the comment adapter with an inflated header for the article, then requests
 * the article. Once the article arrives, its fields fill the header and the first comment page is
 * requested. Later pages are fetched through the adapter's load-more callback, using the last
 * comment id as the cursor. The loading dialog opened for the article request stays up until the
 * comment request finishes or fails. A comment sent from InputCommentDialog is put at the front of
 * the list without reloading.
 */
package com.ixvorix.lawyer.ui.activity.user.aid.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.webview.WebViewLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.aid.LawNewsDetailAdapter;
import com.ixvorix.lawyer.entity.user.news.NewsCommentJson;
import com.ixvorix.lawyer.entity.user.news.NewsDetailJson;
import com.ixvorix.lawyer.entity.user.news.SendCommentJson;
import com.ixvorix.lawyer.io.api.CommentApiIO;
import com.ixvorix.lawyer.io.api.NewsApiIO;
import com.ixvorix.lawyer.ui.widget.dialog.InputCommentDialog;
import com.ixvorix.lawyer.ui.widget.layout.LawNewsInputCommentLayout;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.StringUtilsEx;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 法律资讯详情
 */
public class LawNewsDetailActivity extends BaseTranBarActivity implements
        OnNavigationBarClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        InputCommentDialog.OnInputCommentListener {

    /**
     * Read once from the intent; when empty, no request is sent.
     */
    private String mNewsId;         //新闻id

    /**
     * Built from the article thumbnail in setNewsData and loaded into the header cover image.
     */
    private String mCoverUrl;       //封面图

    /**
     * Paging cursor taken from each comment response; null asks for the first page.
     */
    private String mLastCommentId;  //最后一个评论id

    /**
     * The views below are looked up in onInitView, except the header views, which getHeaderView
     * assigns.
     */
    private NavigationBarLayout nav_law_news_detail;

    private MRecyclerView rcv_law_news_detail;

    private LawNewsDetailAdapter mLawNewsDetailAdapter;

    private ImageView iv_law_news_detail_cover;

    private TextView tv_law_news_detail_title;          //标题
    private TextView tv_law_news_detail_source;         //来源
    private TextView tv_law_news_detail_time;           //日期
    private TextView tv_law_news_detail_peoples;        //参与人数
    private WebViewLayout fl_law_news_webview;          //详情

    private LawNewsInputCommentLayout ll_law_news_detail_comment;   //评论框

    @Override
    public int getTranBarResID() {
        // Layout that the base activity inflates as its content.
        return R.layout.activity_law_news_detail;
    }

    @Override
    protected void onInitView() {
        nav_law_news_detail = (NavigationBarLayout) findViewById(R.id.nav_law_news_detail);
        rcv_law_news_detail = (MRecyclerView) findViewById(R.id.rcv_law_news_detail);
        ll_law_news_detail_comment = (LawNewsInputCommentLayout) findViewById(R.id.ll_law_news_detail_comment);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        mNewsId = getStringExtra("keyId");
        // Must run before getNewsDetail, because the header views it creates are the ones
        // setNewsData fills.
        initAdapter();
        //请求新闻详情
        getNewsDetail();
    }

    private void initAdapter() {
        rcv_law_news_detail.setLayoutManager(new LinearLayoutManager(mContext));
        //设置adapter
        mLawNewsDetailAdapter = new LawNewsDetailAdapter(new ArrayList<NewsCommentJson.NewsCommentList>());
        mLawNewsDetailAdapter.addHeaderView(getHeaderView());
        // Keeps the article header visible while the empty-comments view is showing, so an article
        // with no comments still shows its body.
        mLawNewsDetailAdapter.setHeaderAndEmpty(true);
        mLawNewsDetailAdapter.setCommonEmpty(getLayoutInflater(), rcv_law_news_detail);
        mLawNewsDetailAdapter.setEmptyText(R.string.text_empty_comment);
        // Binding to the RecyclerView lets the adapter run load-more and show the empty view in
        // that list.
        mLawNewsDetailAdapter.bindToRecyclerView(rcv_law_news_detail);
    }

    private View getHeaderView() {
        // Passing the parent gives the header correct layout params; attachToRoot is false because
        // the adapter adds the view itself.
        View inflate = getLayoutInflater().inflate(R.layout.header_law_news_detail, (ViewGroup) rcv_law_news_detail.getParent(), false);
        iv_law_news_detail_cover = (ImageView) inflate.findViewById(R.id.iv_law_news_detail_cover);
        tv_law_news_detail_title = (TextView) inflate.findViewById(R.id.tv_law_news_detail_title);
        tv_law_news_detail_source = (TextView) inflate.findViewById(R.id.tv_law_news_detail_source);
        tv_law_news_detail_time = (TextView) inflate.findViewById(R.id.tv_law_news_detail_time);
        tv_law_news_detail_peoples = (TextView) inflate.findViewById(R.id.tv_law_news_detail_peoples);
        // The WebView is created below in code and given WRAP_CONTENT height so the article grows
        // with its HTML inside the scrolling list.
        fl_law_news_webview = (WebViewLayout) inflate.findViewById(R.id.fl_law_news_webview);
        //init webview
        fl_law_news_webview.addWebView(false, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return inflate;
    }

    @Override
    protected void onInitListener() {
        nav_law_news_detail.setOnNavigationBarClickListener(this);
        // The count label toggles between the article and the comments; the input label opens the
        // comment dialog.
        ll_law_news_detail_comment.getCountTextView().setOnClickListener(new OnCommentCountClick());
        ll_law_news_detail_comment.getInputTextView().setOnClickListener(new OnInputCommentClick());
        //评论列表
        mLawNewsDetailAdapter.setOnLoadMoreListener(this, rcv_law_news_detail);
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onBackClick(View view) {
        // Back just closes the screen; the edit and widget callbacks below do nothing.
        finish();
    }

    @Override
    public void widgetClick(View view) {

    }

    //查看评论点击
    class OnCommentCountClick extends CheckDoubleClickListener {
        @Override
        public void onCheckDoubleClick(View v) {
            // Position 0 is always the article header, because it is the only header added.
            RecyclerView.LayoutManager layoutManager = rcv_law_news_detail.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                int firstItemPosition = manager.findFirstVisibleItemPosition();
                int lastItemPosition = manager.findLastVisibleItemPosition();
                // If only the header is on screen (first and last visible are both 0), jump to
                // position 1, the first comment or the empty view; otherwise the user is already
                // past the header, so go back to the top.
                if (firstItemPosition == 0 && lastItemPosition == 0) {
                    rcv_law_news_detail.scrollToPosition(1);
                } else {
                    rcv_law_news_detail.scrollToPosition(0);
                }
            }
        }
    }

    //输入评论
    class OnInputCommentClick extends CheckDoubleClickListener {
        @Override
        public void onCheckDoubleClick(View v) {
            // The dialog gets the news id; the sent comment comes back through
            // onInputCommentClick.
            InputCommentDialog.newInstance(mNewsId).show(getSupportFragmentManager(), "input_dialog");
        }
    }

    @Override
    public void onInputCommentClick(SendCommentJson.SendCommentData entity) {
        // Guards against a callback that arrives before the adapter exists.
        if (mLawNewsDetailAdapter == null) {
            return;
        }
        //更新评论计数
        ll_law_news_detail_comment.setCommentCount(StringUtils.getInt(entity.getCommnet_count()));
        //添加一条评论
        NewsCommentJson.NewsCommentList item = new NewsCommentJson.NewsCommentList();
        item.setAvatar(entity.getAvatar());
        item.setComment(entity.getComment());
        item.setComment_time(entity.getComment_time());
        item.setNickname(entity.getNickname());
        // Index 0 of the data puts the new comment first among comments, just under the header;
        // mLastCommentId stays unchanged.
        mLawNewsDetailAdapter.addData(0, item);
    }

    @Override
    public void onLoadMoreRequested() {
        CommentApiIO.getInstance()
                .getNewsComments(mNewsId, mLastCommentId, new APIRequestCallback<NewsCommentJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(NewsCommentJson json) {
                        if (mLawNewsDetailAdapter == null) {
                            return;
                        }
                        mLastCommentId = json.getData().getLast_id();
                        // Appends rather than replaces, unlike getCommentsList.
                        mLawNewsDetailAdapter.addData(json.getData().getList());
                        // isHasMoreData decides whether the footer stays ready for another page or
                        // shows that the list has ended.
                        if (CommonUtils.isHasMoreData(json.getData().getList())) {
                            mLawNewsDetailAdapter.loadMoreComplete();
                        } else {
                            mLawNewsDetailAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        // Marks the load as failed so the footer lets the user try again.
                        mLawNewsDetailAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Also closes the loading dialog in case the first-page request is still
                        // showing it.
                        dismissDialog();
                    }
                });
    }

    /**
     * 获取评论列表
     */
    private void getCommentsList() {
        // Reached with the loading dialog already open from getNewsDetail, so it must be closed
        // before returning.
        if (StringUtils.isEmpty(mNewsId)) {
            //id为空
            dismissDialog();
            return;
        }
        // Resetting the cursor makes this a fresh first-page request.
        mLastCommentId = null;
        CommentApiIO.getInstance()
                .getNewsComments(mNewsId, mLastCommentId, new APIRequestCallback<NewsCommentJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(NewsCommentJson json) {
                        if (mLawNewsDetailAdapter == null) {
                            return;
                        }
                        mLastCommentId = json.getData().getLast_id();
                        // Clearing first makes repeated calls replace the list instead of adding
                        // duplicates.
                        mLawNewsDetailAdapter.getData().clear();
                        mLawNewsDetailAdapter.addData(json.getData().getList());
                        if (CommonUtils.isHasMoreData(json.getData().getList())) {
                            mLawNewsDetailAdapter.loadMoreComplete();
                        } else {
                            mLawNewsDetailAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        mLawNewsDetailAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Closes the dialog that getNewsDetail opened, on both success and
                        // failure.
                        dismissDialog();
                    }
                });
    }

    //获取新闻详情
    private void getNewsDetail() {
        // A missing id only shows a message; no dialog has been opened yet, so there is none to
        // close.
        if (StringUtils.isEmpty(mNewsId)) {
            ToastUtils.showShort(R.string.text_exception_id);
            return;
        }
        showLoadingDialog();
        NewsApiIO.getInstance()
                .getNewsDetail(mNewsId, new APIRequestCallback<NewsDetailJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(NewsDetailJson json) {
                        //set data
                        setNewsData(json.getData());
                        //获取评论
                        getCommentsList();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // On failure no comment request follows, so the dialog is closed here.
                        dismissDialog();
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void setNewsData(NewsDetailJson.NewsDetailData data) {
        if (data == null) {
            // An empty object lets the getter calls below run on missing data instead of failing.
            data = new NewsDetailJson.NewsDetailData();
        }
        //封面
        mCoverUrl = StringUtilsEx.getImageUrl(data.getThumb());
        GlideUtils.loadRectangleImage(mContext, iv_law_news_detail_cover, mCoverUrl);
        //富文本
        fl_law_news_webview.loadHtml("https://www.sample-host.example", data.getContent());
        //标题、来源、时间、参与人数
        tv_law_news_detail_title.setText(data.getTitle());
        // Source and participant count pass through StringUtils converters before formatting, so
        // missing values are not printed raw.
        tv_law_news_detail_source.setText(String.format(getString(R.string.text_format_source),
                StringUtils.getNullEmptyConvert__(data.getSource())));
        tv_law_news_detail_peoples.setText(String.format(getString(R.string.text_format_people_join),
                StringUtils.getNullEmptyConvertZero(data.getComment_count())));
        tv_law_news_detail_time.setText(data.getCreate_time());
        //评论数量
        ll_law_news_detail_comment.setCommentCount(StringUtils.getInt(data.getComment_count()));
    }

    @Override
    protected void onDestroy() {
        // The field is only set once the header has been built, so it can be null if the screen
        // closes before then.
        if (fl_law_news_webview != null) {
            // The WebView is released before super.onDestroy, while the activity is still alive.
            fl_law_news_webview.destroyWebView();
        }
        super.onDestroy();
    }

}
