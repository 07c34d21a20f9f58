/*
 * Shows a paged list of cooperation items in a pull-to-refresh RecyclerView and opens a detail
 * screen for a tapped row. The base fragment's hooks wire it up: onInitView finds the two views,
 * onInitData builds the adapter, onInitListener attaches listeners to that adapter, and
 * lazyLoadData fetches the first page. getCooperationQuesList restarts from page 1 and replaces
 * the adapter's rows, while onLoadMoreRequested appends the page held in mPage. Both requests
 * share mPage, and each successful response advances it by one.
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
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.ques.home.CooperationQuesAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.entity.lawyer.info.CooperationQuesJson;
import com.ixvorix.lawyer.io.api.CooperationApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.cooperation.CooperationDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 描述	：合作列表
 */
public class CooperationQuesFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private MSwipeRefreshLayout refresh_cooperation_ques;
    private MRecyclerView rcv_cooperation_ques;

    private CooperationQuesAdapter mQuesAdapter;
    /**
     * Next page to request. A full reload resets it to 1 and it grows only on success, so after
     * page 1 loads it is 2, the next load-more asks for page 2 and leaves it at 3. A failed
     * request leaves it unchanged, so a retry asks for the same page.
     */
    private int mPage;

    /**
     * List type sent with both the full reload and every load-more request.
     */
    private final String TYPE_COOPERATION_QUES_LIST = "0";

    public static CooperationQuesFragment newInstance() {
        return new CooperationQuesFragment();
    }

    @Override
    protected void onInitView(View rootView) {
        refresh_cooperation_ques = rootView.findViewById(R.id.refresh_cooperation_ques);
        rcv_cooperation_ques = rootView.findViewById(R.id.rcv_cooperation_ques);
    }

    @Override
    protected void onInitData() {
        initAdapter();
    }

    private void initAdapter() {
        rcv_cooperation_ques.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_cooperation_ques.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10, 12));

        mQuesAdapter = new CooperationQuesAdapter(mContext, new ArrayList<CooperationQuesJson.CooperationQuesData>());
        mQuesAdapter.setCenterEmpty(getLayoutInflater(), rcv_cooperation_ques);
        mQuesAdapter.bindToRecyclerView(rcv_cooperation_ques);
    }

    @Override
    protected void onInitListener() {
        refresh_cooperation_ques.setOnRefreshListener(this);

        // Needs the adapter built in onInitData; if this ran first, these calls would throw a
        // NullPointerException.
        mQuesAdapter.setOnItemChildClickListener(this);
        mQuesAdapter.setOnItemClickListener(this);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the user scrolls
        // to the end of the list.
        mQuesAdapter.setOnLoadMoreListener(this, rcv_cooperation_ques);
    }

    @Override
    protected void lazyLoadData() {
        getCooperationQuesList();
    }

    @Override
    public void onRefresh() {
        // A pull gesture restarts from page 1 instead of appending.
        getCooperationQuesList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the enlist button has a child handler, and it opens the same detail screen as a row
        // tap.
        switch (view.getId()) {
            case R.id.btn_cooperation_ques_enlist:
                toDetail(position);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        toDetail(position);
    }

    /**
     * Opens CooperationDetailActivity with the row's type and order id as extras. A position
     * outside the adapter's current data does nothing.
     */
    private void toDetail(final int position) {
        if (CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position))
            return;

        CooperationQuesJson.CooperationQuesData itemData = mQuesAdapter.getItem(position);
        Intent intent = new Intent(mContext, CooperationDetailActivity.class);
        intent.putExtra("keyCooperationType", itemData.getType());
        intent.putExtra("keyOrderId", itemData.getOrderid());
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // Appends the page in mPage. It shows no loading dialog, so its onComplete has nothing to
        // stop.
        CooperationApiIO.getInstance().getCooperationQuesList(TYPE_COOPERATION_QUES_LIST, mPage,
                new APIRequestCallback<CooperationQuesJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(CooperationQuesJson cooperationQuesJson) {
                        if (mQuesAdapter == null) return;

                        mPage++;
                        mQuesAdapter.addData(cooperationQuesJson.getData());
                        // When CommonUtils.isHasMoreData accepts the page, load-more stays
                        // enabled; otherwise loadMoreEnd ends paging until the next full reload.
                        if (CommonUtils.isHasMoreData(cooperationQuesJson.getData()))
                            mQuesAdapter.loadMoreComplete();
                        else
                            mQuesAdapter.loadMoreEnd();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorInfo) {
                        ToastUtils.showShort(errorInfo._2);
                        // Marks the load-more footer as failed; mPage is not advanced, so a retry
                        // requests the same page.
                        mQuesAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    private void getCooperationQuesList() {
        // The dialog is shown only for loads not started by a pull gesture, so the swipe spinner
        // and the dialog never show together.
        if (!refresh_cooperation_ques.isRefreshing())
            showLoadingDialog();

        mPage = 1;
        CooperationApiIO.getInstance().getCooperationQuesList(TYPE_COOPERATION_QUES_LIST, mPage,
                new APIRequestCallback<CooperationQuesJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CooperationQuesJson cooperationQuesJson) {
                // Skips the update when the adapter has not been created.
                if (mQuesAdapter == null) return;

                mPage++;
                // Clears the old rows and notifies before addData, so the new first page replaces
                // the previous contents instead of following them.
                mQuesAdapter.getData().clear();
                mQuesAdapter.notifyDataSetChanged();
                mQuesAdapter.addData(cooperationQuesJson.getData());
                if (CommonUtils.isHasMoreData(cooperationQuesJson.getData()))
                    mQuesAdapter.loadMoreComplete();
                else
                    mQuesAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                ToastUtils.showShort(errorInfo._2);
                // A failed reload also marks load-more as failed and keeps the rows already shown.
                mQuesAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                // Stops both the swipe spinner and the loading dialog, since either one may have
                // been started above.
                refresh_cooperation_ques.setRefreshing(false);
                dismissDialog();
            }
        });
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_cooperation_ques;
    }

    @Override
    protected void widgetClick(View v) {}
}
