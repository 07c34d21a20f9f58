/*
 * Shows a paged list of legal aid orders and opens an order's detail screen when one is tapped.
 * The lazy first load and a swipe refresh both call getLawAidOrderList, which restarts at page 1
 * and replaces the list. Scrolling to the end calls onLoadMoreRequested, which appends the next
 * page. Both paths share mPage and the adapter, and set the adapter's load-more state from each
 * response. The adapter is created in onInitData, so listener setup and both loads need it to
 * exist first.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.ques.aid;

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
import com.ixvorix.lawyer.adapter.lawyer.ques.order.LAidOrderAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.entity.order.LawAidOrderJson;
import com.ixvorix.lawyer.io.api.LawServiceApiIO;
import com.ixvorix.lawyer.ui.activity.user.aid.law.LawAidOrderDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

public class LLawAidOrderFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private MSwipeRefreshLayout refresh_l_aid_order;
    private MRecyclerView rcv_l_aid_order;

    private LAidOrderAdapter mOrderAdapter;
    /**
     * Page number the next load-more request asks for. A reload sends 1 and a successful reply
     * moves it to 2; a following load-more sends 2 and moves it to 3. A failed request leaves it
     * unchanged, so the same page is asked for again.
     */
    private int mPage;

    public static LLawAidOrderFragment newInstance() {
        return new LLawAidOrderFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_l_law_aid_order;
    }

    @Override
    protected void onInitView(View view) {
        refresh_l_aid_order = (MSwipeRefreshLayout) view.findViewById(R.id.refresh_l_aid_order);
        rcv_l_aid_order = (MRecyclerView) view.findViewById(R.id.rcv_l_aid_order);
    }

    @Override
    protected void onInitData() {
        initAdapter();
    }

    private void initAdapter() {
        rcv_l_aid_order.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_l_aid_order.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10, 12));
        mOrderAdapter = new LAidOrderAdapter(mContext, new ArrayList<>());
        mOrderAdapter.setCenterEmpty(getLayoutInflater(), rcv_l_aid_order);
        mOrderAdapter.bindToRecyclerView(rcv_l_aid_order);
    }

    @Override
    protected void onInitListener() {
        refresh_l_aid_order.setOnRefreshListener(this);
        mOrderAdapter.setOnItemClickListener(this);
        mOrderAdapter.setOnLoadMoreListener(this, rcv_l_aid_order);
    }

    @Override
    protected void lazyLoadData() {
        getLawAidOrderList();
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onRefresh() {
        getLawAidOrderList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LawAidOrderJson.LawAidOrderList entity = mOrderAdapter.getItem(position);
        // getItem gives no entry for a position outside the data, so the tap is ignored rather
        // than opening a detail screen with no order id.
        if (entity == null) {
            return;
        }
        Intent intent = new Intent(mContext, LawAidOrderDetailActivity.class);
        // The entry's sueid is passed to the detail screen under the "keyOrderId" extra.
        intent.putExtra("keyOrderId", entity.getSueid());
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        LawServiceApiIO.getInstance().getLawServiceOrderList(mPage,
                new APIRequestCallback<LawAidOrderJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(LawAidOrderJson json) {
                        // Drops a reply that arrives while no adapter exists.
                        if (mOrderAdapter == null) {
                            return;
                        }
                        // Advanced only on success, so after a failure the retry asks for the same
                        // page.
                        mPage++;
                        mOrderAdapter.addData(json.getData());
                        // Whether more pages remain is judged from this page's items; loadMoreEnd
                        // stops further load-more calls, while loadMoreComplete lets the next one
                        // happen.
                        if (CommonUtils.isHasMoreData(json.getData())) {
                            mOrderAdapter.loadMoreComplete();
                        } else {
                            mOrderAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> e) {
                        ToastUtils.showShort(e._2);
                        mOrderAdapter.loadMoreFail();
                    }

                    // Load-more shows neither the dialog nor the swipe spinner, so there is
                    // nothing to clear here.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getLawAidOrderList() {
        // A swipe refresh already shows its own spinner, so the loading dialog is shown only for
        // loads that did not start from a swipe, such as the lazy first load.
        if (!refresh_l_aid_order.isRefreshing()) {
            showLoadingDialog();
        }
        // Every reload starts from the first page and discards the paging progress so far.
        mPage = 1;
        LawServiceApiIO.getInstance().getLawServiceOrderList(mPage,
                new APIRequestCallback<LawAidOrderJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(LawAidOrderJson json) {
                        if (mOrderAdapter == null) {
                            return;
                        }
                        mPage++;
                        // Old items are dropped and the list is redrawn before the new page is
                        // added, so a refresh replaces the list instead of appending to it.
                        mOrderAdapter.getData().clear();
                        mOrderAdapter.notifyDataSetChanged();
                        mOrderAdapter.addData(json.getData());
                        if (CommonUtils.isHasMoreData(json.getData())) {
                            mOrderAdapter.loadMoreComplete();
                        } else {
                            mOrderAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> e) {
                        ToastUtils.showShort(e._2);
                        mOrderAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Clears both the swipe spinner and the dialog, since either one may have
                        // been shown when the load started.
                        refresh_l_aid_order.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }
}
