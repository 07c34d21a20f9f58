/*
 * Shows the signed-in user's collected lawyers as a paged list. Setup creates the adapter, then
 * loads page 1. Pull-to-refresh reloads page 1 and replaces the list. Scrolling to the end fetches
 * the page held in mPage and appends it. Both loaders share mPage: a full load resets it to 1, and
 * every successful response advances it. Tapping a row opens that lawyer's detail screen.
 */
package com.ixvorix.lawyer.ui.activity.user.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.collect.UserCollectAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.entity.user.collect.CollectLawyerJson;
import com.ixvorix.lawyer.io.api.CollectApiIO;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 用户收藏
 */
public class UserCollectActivity extends BaseTranBarActivity implements OnNavigationBarClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Next page to request. After page 1 loads successfully it holds 2, so the first load-more
     * asks for page 2.
     */
    private int mPage;          //页码

    private NavigationBarLayout nav_user_collect;
    private MSwipeRefreshLayout refresh_user_collect;
    private MRecyclerView rcv_user_collect;

    private UserCollectAdapter mCollectAdapter;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_user_collect;
    }

    @Override
    protected void onInitView() {
        nav_user_collect = (NavigationBarLayout) findViewById(R.id.nav_user_collect);
        refresh_user_collect = (MSwipeRefreshLayout) findViewById(R.id.refresh_user_collect);
        rcv_user_collect = (MRecyclerView) findViewById(R.id.rcv_user_collect);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        initAdapter();
        //请求收藏列表
        getMyCollectLawyer();
    }

    /**
     * Starts the adapter with an empty list that responses fill later. onInitListener calls
     * methods on mCollectAdapter, so this must have run before it.
     */
    private void initAdapter() {
        rcv_user_collect.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_user_collect.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10, 12));
        //设置adapter
        mCollectAdapter = new UserCollectAdapter(new ArrayList<CollectLawyerJson.CollectLawyerList>());
        mCollectAdapter.setCenterEmpty(getLayoutInflater(), rcv_user_collect);
        mCollectAdapter.bindToRecyclerView(rcv_user_collect);
    }

    @Override
    protected void onInitListener() {
        nav_user_collect.setOnNavigationBarClickListener(this);
        refresh_user_collect.setOnRefreshListener(this);
        mCollectAdapter.setOnItemClickListener(this);
        // Passing the recycler view lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        mCollectAdapter.setOnLoadMoreListener(this, rcv_user_collect);
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position can fall outside the loaded data, for example on an empty or footer row. In
        // that case no item comes back and nothing opens.
        CollectLawyerJson.CollectLawyerList item = mCollectAdapter.getItem(position);
        if (item == null) {
            return;
        }
        //律师详情页
        Intent intent = new Intent(mContext, LawyerDetailActivity.class);
        // This key string must match the one the detail screen uses to read the lawyer id.
        intent.putExtra("keyLawyerId", item.getId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // A refresh reuses the full load, so it resets to page 1 and replaces the list instead of
        // appending to it.
        getMyCollectLawyer();
    }

    //下一页
    @Override
    public void onLoadMoreRequested() {
        // The page number is not reset here. The request uses whatever the last successful load
        // left in mPage.
        CollectApiIO.getInstance()
                .getCollectLawyerList(mPage, new APIRequestCallback<CollectLawyerJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(CollectLawyerJson json) {
                        if (mCollectAdapter == null) {
                            return;
                        }
                        // The counter only moves on success. A failed page is therefore requested
                        // again with the same number on retry.
                        mPage++;
                        mCollectAdapter.addData(json.getData().getList());
                        // loadMoreComplete lets the adapter request another page later.
                        // loadMoreEnd stops further load-more calls once the utility reports no
                        // more data.
                        if (CommonUtils.isHasMoreData(json.getData().getList())) {
                            mCollectAdapter.loadMoreComplete();
                        } else {
                            mCollectAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        mCollectAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //获取我收藏的律师列表
    private void getMyCollectLawyer() {
        // When the swipe spinner is already showing, the dialog is skipped so the user never sees
        // two progress indicators at once.
        if (!refresh_user_collect.isRefreshing()) {
            showLoadingDialog();
        }
        // Resetting before the request makes this always fetch the first page, whatever earlier
        // load-more calls advanced mPage to.
        mPage = 1;
        CollectApiIO.getInstance()
                .getCollectLawyerList(mPage, new APIRequestCallback<CollectLawyerJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(CollectLawyerJson json) {
                        if (mCollectAdapter == null) {
                            return;
                        }
                        mPage++;
                        // The old rows are cleared and the adapter is notified before adding, so
                        // page 1 replaces the list instead of stacking on top of it.
                        mCollectAdapter.getData().clear();
                        mCollectAdapter.notifyDataSetChanged();
                        mCollectAdapter.addData(json.getData().getList());
                        if (CommonUtils.isHasMoreData(json.getData().getList())) {
                            mCollectAdapter.loadMoreComplete();
                        } else {
                            mCollectAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        ToastUtils.showShort(error._2);
                        mCollectAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Both indicators this load may have started are hidden here. The
                        // load-more callback's onComplete stays empty because it shows neither.
                        refresh_user_collect.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }
}
