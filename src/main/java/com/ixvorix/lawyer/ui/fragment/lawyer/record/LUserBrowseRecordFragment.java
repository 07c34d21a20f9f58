/*
 * Shows a paged list of browse records and opens a private chat with the record's user when a row
 * is tapped. Unlike a lazy fragment, it loads page 1 as soon as the adapter is created in
 * onInitData. A tap passes three checks in order: the record's level must be a positive integer,
 * the chat client must be available, and the user id must be present. Reloads reset mPage and
 * replace the rows, while load-more appends the page mPage points at.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.record;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.data.record.LUserBrowseRecordAdapter;
import com.ixvorix.lawyer.entity.lawyer.record.BrowseRecordJson;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class LUserBrowseRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.OnItemClickListener,BaseQuickAdapter.RequestLoadMoreListener,OnSureCancelListener {

    private MSwipeRefreshLayout refresh_l_u_browse_record;
    private MRecyclerView rcv_l_u_browse_record;
    private LUserBrowseRecordAdapter mBrowseRecordAdapter;

    /**
     * Next page to request; 1 before a reload, 2 after it succeeds, and one higher after each
     * successful load-more.
     */
    private int mPage;//页码

    public static LUserBrowseRecordFragment  newInstance() {
        return new LUserBrowseRecordFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_l_user_browse_record;
    }

    @Override
    protected void onInitView(View view) {
        refresh_l_u_browse_record=(MSwipeRefreshLayout)view .findViewById(R.id.refresh_l_u_browse_record);
        rcv_l_u_browse_record=(MRecyclerView)view .findViewById(R.id.rcv_l_u_browse_record);
    }

    /**
     * The adapter must exist before the first load, because the response callback drops results
     * while it is null.
     */
    @Override
    protected void onInitData() {
        initAdapter();
        getReocrdList();
    }

    /**
     * Creates an empty adapter, sets its empty view and binds it to the list that load-more is
     * registered on.
     */
    private void initAdapter() {
        rcv_l_u_browse_record.setLayoutManager(new LinearLayoutManager(mContext));
        mBrowseRecordAdapter=new LUserBrowseRecordAdapter(new ArrayList<>());
        mBrowseRecordAdapter.setCenterEmpty(getLayoutInflater(),rcv_l_u_browse_record);
        mBrowseRecordAdapter.bindToRecyclerView(rcv_l_u_browse_record);
    }

    @Override
    protected void onInitListener() {
        refresh_l_u_browse_record.setOnRefreshListener(this);
        mBrowseRecordAdapter.setOnItemClickListener(this);
        mBrowseRecordAdapter.setOnLoadMoreListener(this,rcv_l_u_browse_record);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onRefresh() {
        getReocrdList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores taps at positions outside the adapter's data.
        if(CommonUtils.isArrayIndexOutOfBounds(mBrowseRecordAdapter.getData(),position))
            return;
        BrowseRecordJson.BrowseRecordData browseRecordData= mBrowseRecordAdapter.getItem(position);
        // A level that is not a positive integer, such as "0" or an empty value, shows the notice
        // dialog instead of opening a chat.
        if(!StringUtils.isPositiveIntNumber(browseRecordData.getLevel())){
            showVAuthDialog();
            return;
        }
        // Unlike the missing-level case, an unavailable chat client is reported with a toast.
        if(RongIM.getInstance()==null){
            ToastUtils.showShort(R.string.text_exception_im_service);
            return;
        }
        if(StringUtils.isEmpty(browseRecordData.getUserId())){
            ToastUtils.showShort(R.string.text_exception_user_id);
            return;
        }
        // The chat title is always the record's user nickname; no remark name is consulted here.
        RongIM.getInstance().startPrivateChat(mContext, browseRecordData.getUserId(), browseRecordData.getUserNickname());
    }

    /**
     * Dialog with only a confirm button, shown through the child fragment manager under the tag
     * "tips_dialog".
     */
    private void showVAuthDialog() {
        MaterialDialog.newInstance(new DialogParams().setContent(getString(R.string.text_only_v_auth_can_check_record))
                .setShowCancel(false)).show(getChildFragmentManager(),"tips_dialog");
    }

    /**
     * Appends the page held in mPage; since mPage advances only on success, a failed attempt
     * repeats the same page.
     */
    @Override
    public void onLoadMoreRequested() {
        LawyerApiIO.getInstance().getBrowserLawyerRecordList(mPage, new APIRequestCallback<BrowseRecordJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BrowseRecordJson browseRecordJson) {
                if(mBrowseRecordAdapter==null)
                    return;
                mPage++;
                mBrowseRecordAdapter.addData(browseRecordJson.getData());
                // When more data is reported, load-more stays open; otherwise loadMoreEnd stops
                // further requests.
                if(CommonUtils.isHasMoreData(browseRecordJson.getData())){
                    mBrowseRecordAdapter.loadMoreComplete();
                }else{
                    mBrowseRecordAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                ToastUtils.showShort(errorInfo._2);
                mBrowseRecordAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getReocrdList() {
        // The loading dialog is skipped during a swipe refresh, whose spinner is already visible.
        if (!refresh_l_u_browse_record.isRefreshing())
            showLoadingDialog();
        // Every reload starts from page 1, and success moves mPage to 2.
        mPage=1;
        LawyerApiIO.getInstance().getBrowserLawyerRecordList(mPage, new APIRequestCallback<BrowseRecordJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BrowseRecordJson browseRecordJson) {
                if(mBrowseRecordAdapter==null)
                    return;
                mPage++;
                // Old rows are cleared and the list notified before page 1 is added, so earlier
                // results do not stay on screen.
                mBrowseRecordAdapter.getData().clear();
                mBrowseRecordAdapter.notifyDataSetChanged();
                mBrowseRecordAdapter.addData(browseRecordJson.getData());
                if(CommonUtils.isHasMoreData(browseRecordJson.getData())){
                    mBrowseRecordAdapter.loadMoreComplete();
                }else{
                    mBrowseRecordAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                ToastUtils.showShort(errorInfo._2);
                mBrowseRecordAdapter.loadMoreFail();
            }

            // Stops the swipe spinner and dismisses the loading dialog.
            @Override
            public void onComplete() {
                refresh_l_u_browse_record.setRefreshing(false);
                dismissDialog();
            }
        });
    }

    @Override
    public void onCancel(int position, String value) {

    }

    @Override
    public void onSure(int position, String value) {

    }
}
