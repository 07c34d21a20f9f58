/*
 * Shows a paged list of legal aid questions loaded from LawServiceApiIO.getLawAidQuesList, with
 * pull-to-refresh, load-more and tap-to-open detail. getLawAidQuesList runs from the lazy load
 * hook and from a pull refresh. It resets mPage to 1 and replaces the adapter's rows, while
 * onLoadMoreRequested appends the page that mPage names. Both paths share mPage, which rises only
 * after a successful response, so it names the next page to fetch. onInitListener uses
 * mQuesAdapter, so initAdapter (through onInitData) must run first.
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
import com.ixvorix.lawyer.adapter.lawyer.ques.home.LawAidQuesAdapter;
import com.ixvorix.lawyer.common.decoration.ItemSpacesDecoration;
import com.ixvorix.lawyer.entity.lawyer.ques.LawAidQuesJson;
import com.ixvorix.lawyer.io.api.LawServiceApiIO;
import com.ixvorix.lawyer.ui.activity.user.aid.law.LawAidOrderDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 *      法律援助问答列表。
 *
 */

public class LawAidQuesFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private MSwipeRefreshLayout refresh_law_aid_ques;
    private MRecyclerView rcv_law_aid_ques;

    private LawAidQuesAdapter mQuesAdapter; // 列表的适配器
    /**
     * Next page to request. A full reload sets it to 1 and each success adds one. For example, a
     * reload fetches page 1 and leaves 2, then a load-more fetches page 2 and leaves 3.
     */
    private int mPage;  // 页码

    public static LawAidQuesFragment newInstance() {
        return new LawAidQuesFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_law_aid_ques;
    }

    @Override
    protected void onInitView(View v) {
        refresh_law_aid_ques = v.findViewById(R.id.refresh_law_aid_ques);
        rcv_law_aid_ques = v.findViewById(R.id.rcv_law_aid_ques);
    }

    @Override
    protected void onInitData() {
        initAdapter();
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        rcv_law_aid_ques.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_law_aid_ques.addItemDecoration(ItemSpacesDecoration.getItemLTRDPDecoration(10, 12));
        mQuesAdapter = new LawAidQuesAdapter(new ArrayList<>());
        mQuesAdapter.setCenterEmpty(getLayoutInflater(), rcv_law_aid_ques);
        mQuesAdapter.bindToRecyclerView(rcv_law_aid_ques);
    }

    @Override
    protected void onInitListener() {
        refresh_law_aid_ques.setOnRefreshListener(this);
        mQuesAdapter.setOnItemClickListener(this);
        mQuesAdapter.setOnLoadMoreListener(this, rcv_law_aid_ques);
    }

    @Override
    protected void lazyLoadData() {
        // 获取网络上的数据列表
        getLawAidQuesList();
    }

    @Override
    public void onRefresh() {
        // A pull refresh reruns the full reload. The refresh spinner is already showing, so
        // getLawAidQuesList does not open the loading dialog as well.
        getLawAidQuesList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores a click whose position is outside the adapter's current data.
        if (CommonUtils.isArrayIndexOutOfBounds(mQuesAdapter.getData(), position)) return;
        LawAidQuesJson.LawAidQuesData item = mQuesAdapter.getItem(position);
        Intent intent = new Intent(mContext, LawAidOrderDetailActivity.class);
        // The detail screen gets this item's sueid under the key keyOrderId.
        intent.putExtra("keyOrderId", item.getSueid());
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // 加载更多
        LawServiceApiIO.getInstance().getLawAidQuesList(mPage, new APIRequestCallback<LawAidQuesJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawAidQuesJson data) {
                if (mQuesAdapter == null) return;
                // The page rises only on success, so after a failed request the next load-more
                // asks for the same page again.
                mPage++; // 若请求成功，则自增
                mQuesAdapter.addData(data.getData());
                // 若有更多数据则设置加载完成，否则提示全部加载完成
                if (CommonUtils.isHasMoreData(data.getData())) mQuesAdapter.loadMoreComplete();
                else mQuesAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // Marks the load-more as failed so it can be retried; mPage is left unchanged.
                mQuesAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取问答列表
     */
    private void getLawAidQuesList() {
        // 弹出加载对话框
        if (!refresh_law_aid_ques.isRefreshing())
            showLoadingDialog();
        // 重置页码
        mPage = 1;
        // Before this request, the loading dialog opens only if the refresh spinner isn't already
        // showing. The page is also reset to 1 so the first page is fetched.
        LawServiceApiIO.getInstance().getLawAidQuesList(mPage, new APIRequestCallback<LawAidQuesJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawAidQuesJson data) {

                if (mQuesAdapter == null) return;
                mPage++; // 若请求成功，则自增
                // Clears the old rows and notifies the adapter before adding the new page, so a
                // reload replaces the list instead of appending to it.
                mQuesAdapter.getData().clear();
                mQuesAdapter.notifyDataSetChanged();
                mQuesAdapter.addData(data.getData());
                // 若有更多数据则设置加载完成，否则提示全部加载完成
                if (CommonUtils.isHasMoreData(data.getData())) mQuesAdapter.loadMoreComplete();
                else mQuesAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                mQuesAdapter.loadMoreFail();
            }

            // Hides whichever indicator was shown for this load, the refresh spinner or the
            // loading dialog. The load-more callback shows neither, so it has no such step.
            @Override
            public void onComplete() {
                // 收回下拉刷新
                refresh_law_aid_ques.setRefreshing(false);
                // 收回加载对话框
                dismissDialog();
            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }
}
