/*
 * Shows the second step of a lawyer search by listing recommended lawyers that match a field id,
 * keywords and city code. These values come from the fragment arguments, or later from
 * refreshSearchLawyer. getRecommendList loads page 1 and replaces the list, and
 * onLoadMoreRequested appends further pages. Both use mPage, which each successful response
 * advances. Tapping a row opens that lawyer's detail screen, and a row's chat button opens quick
 * consult publishing. Back asks the host activity, obtained in onAttach, to return to step 1.
 */
package com.ixvorix.lawyer.ui.fragment.user.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.home.URecommendLawyerAdapter;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerJson;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.ConsultFastPublishActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

public class SearchLawyerStep2Fragment extends BaseFragment
        implements OnNavigationBarClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Host activity callback, and null if the host does not implement the interface.
     */
    private SearchLawyerStep1Fragment.OnLawyerSearchStepClickListener onLawyerSearchStepClickListener;

    private NavigationBarLayout nav_search_l_result;
    private MRecyclerView rcv_search_l_result;

    private URecommendLawyerAdapter mRecommendLawyerAdapter;

    /**
     * Current search criteria, which are sent with every page request.
     */
    private String mFieldId;
    private String mKeyWords;
    private String mCityCode;
    /**
     * Next page to request, which is reset to 1 by getRecommendList.
     */
    private int mPage;


    /**
     * The bundle keys written here must match the keys read back in onInitData.
     */
    public static SearchLawyerStep2Fragment newInstance(String classID, String keyWords, String cityID) {
        Bundle args = new Bundle();
        args.putString("keyId", classID);
        args.putString("keyLawyerName", keyWords);
        args.putString("keyCityID", cityID);

        SearchLawyerStep2Fragment fragment = new SearchLawyerStep2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the listener, the cast fails and only a log line is
        // written, so onBackClick later does nothing.
        try {
            onLawyerSearchStepClickListener = (SearchLawyerStep1Fragment.OnLawyerSearchStepClickListener) context;
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + " must implement OnLawyerSearchStepClickListener");
        }
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_search_lawyer_step2;
    }

    @Override
    protected void onInitView(View view) {
        nav_search_l_result = (NavigationBarLayout) view.findViewById(R.id.nav_search_l_result);
        rcv_search_l_result = (MRecyclerView) view.findViewById(R.id.rcv_search_l_result);
    }

    @Override
    protected void onInitData() {
        // Criteria are read before getRecommendList runs, so the first request uses them. The
        // adapter must also exist before onInitListener registers listeners on it.
        mCityCode = getStringArguments("keyCityID");
        mFieldId = getStringArguments("keyId");
        mKeyWords = getStringArguments("keyLawyerName");
        initAdapter();
        getRecommendList();
    }

    private void initAdapter() {
        rcv_search_l_result.setLayoutManager(new LinearLayoutManager(mContext));
        mRecommendLawyerAdapter = new URecommendLawyerAdapter(new ArrayList<LawyerJson.LawyerList>());
        // Gives the list a common empty view for when a search returns no lawyers.
        mRecommendLawyerAdapter.setCommonEmpty(getLayoutInflater(), rcv_search_l_result);
        mRecommendLawyerAdapter.bindToRecyclerView(rcv_search_l_result);
    }

    @Override
    protected void onInitListener() {
        nav_search_l_result.setOnNavigationBarClickListener(this);
        mRecommendLawyerAdapter.setOnItemClickListener(this);
        mRecommendLawyerAdapter.setOnItemChildClickListener(this);
        mRecommendLawyerAdapter.setOnLoadMoreListener(this, rcv_search_l_result);
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onBackClick(View view) {
        if (onLawyerSearchStepClickListener != null) {
            onLawyerSearchStepClickListener.onToStep1Click();
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the chat button is handled, and taps on other child views are ignored.
        switch (view.getId()) {
            case R.id.btn_u_recommend_l_chat:
                Intent intent = new Intent(mContext, ConsultFastPublishActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LawyerJson.LawyerList lawyers = mRecommendLawyerAdapter.getItem(position);
        // Guards against getItem returning no item for the tapped position.
        if (lawyers == null) {
            return;
        }
        Intent intent = new Intent(mContext, LawyerDetailActivity.class);
        intent.putExtra("keyLawyerId", lawyers.getId());
        startActivity(intent);
    }


    /**
     * Lets the fragment be reused for a new search: the criteria are replaced and the list reloads
     * from page 1, discarding the old rows.
     */
    public void refreshSearchLawyer(String classID, String keyWords, String cityID) {
        mFieldId = classID;
        mCityCode = cityID;
        mKeyWords = keyWords;
        getRecommendList();
    }


    @Override
    protected void widgetClick(View v) {

    }


    @Override
    public void onLoadMoreRequested() {
        // Sends the current mPage. After the first load succeeds, mPage is 2, so load-more
        // requests page 2, then 3, and so on. A failed request leaves mPage unchanged, so a retry
        // asks for the same page.
        UserApiIO.getInstance().getRecommendLawyerList(mFieldId, mKeyWords, mCityCode, mPage, new APIRequestCallback<LawyerJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawyerJson data) {
                // The callback can arrive after the adapter is gone, so the response is dropped in
                // that case.
                if (mRecommendLawyerAdapter == null) {
                    return;
                }
                mPage++;
                mRecommendLawyerAdapter.addData(data.getData().getUinfo());
                // CommonUtils.isHasMoreData judges the returned page. loadMoreEnd stops further
                // load-more requests, while loadMoreComplete allows the next one.
                if (CommonUtils.isHasMoreData(data.getData().getUinfo())) {
                    mRecommendLawyerAdapter.loadMoreComplete();
                } else {
                    mRecommendLawyerAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> status) {
                ToastUtils.showShort(status._2);
                mRecommendLawyerAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /***
     * 获取列表数据
     */
    private void getRecommendList() {
        // Every fresh search starts at page 1. On success mPage becomes 2, ready for the first
        // load-more.
        showLoadingDialog();
        mPage = 1;
        UserApiIO.getInstance().getRecommendLawyerList(mFieldId, mKeyWords, mCityCode, mPage, new APIRequestCallback<LawyerJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawyerJson data) {
                if (mRecommendLawyerAdapter == null) {
                    return;
                }
                mPage++;
                // The list is cleared before adding, so a refresh replaces the earlier results
                // instead of appending to them.
                mRecommendLawyerAdapter.getData().clear();
                mRecommendLawyerAdapter.addData(data.getData().getUinfo());
                if (CommonUtils.isHasMoreData(data.getData().getUinfo())) {
                    mRecommendLawyerAdapter.loadMoreComplete();
                } else {
                    mRecommendLawyerAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> status) {
                ToastUtils.showShort(status._2);
                // On failure the existing rows stay in place and the error text from the status
                // tuple is shown.
                mRecommendLawyerAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                // Closes the loading dialog opened at the start of this request, whether it
                // succeeded or failed.
                dismissDialog();
            }
        });
    }
}
