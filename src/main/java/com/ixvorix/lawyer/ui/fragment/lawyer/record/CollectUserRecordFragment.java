/*
 * Shows a paged list of collect-user records in a swipe-refresh list. A row's chat button opens a
 * private chat, and any other child click opens the user detail screen. Views are bound in
 * onInitView, the adapter is built in onInitData, and listeners are attached in onInitListener,
 * which needs that adapter to exist already. A full reload replaces the list with page 1, while
 * scrolling to the end appends the next page, and both paths share mPage.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.record;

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
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.data.record.CollectUserRecordAdapter;
import com.ixvorix.lawyer.entity.lawyer.record.CollectUserRecordJson;
import com.ixvorix.lawyer.io.api.CollectApiIO;
import com.ixvorix.lawyer.ui.activity.user.data.UserDetailActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class CollectUserRecordFragment extends BaseLazyFragment
        implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.RequestLoadMoreListener{

    private MSwipeRefreshLayout refresh_communication_record;
    private MRecyclerView rcv_communication_record;
    private CollectUserRecordAdapter mRecordAdapter;

    /**
     * Next page to request: a reload resets it to 1 and each successful response adds one, so it
     * is 2 after a reload and 3 after one load-more.
     */
    private int mPage;
    /**
     * Request code for the detail screen; onActivityResult also requires the result code to equal
     * this value.
     */
    private final int REQ_USER_INFO_CODE=1;

    public static CollectUserRecordFragment  newInstance() {
        return new CollectUserRecordFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_communication_record;
    }

    @Override
    protected void onInitView(View view) {
        refresh_communication_record=(MSwipeRefreshLayout)view .findViewById(R.id.refresh_communication_record);
        rcv_communication_record=(MRecyclerView)view .findViewById(R.id.rcv_communication_record);
    }

    @Override
    protected void onInitData() {
        initAdapter();
    }

    /**
     * The adapter starts with an empty list that later responses append to, and it is bound to the
     * same list view that load-more is registered on.
     */
    private void initAdapter() {
        rcv_communication_record.setLayoutManager(new LinearLayoutManager(mContext));
        mRecordAdapter=new CollectUserRecordAdapter(new ArrayList<>());
        mRecordAdapter.setCenterEmpty(getLayoutInflater(),rcv_communication_record);
        mRecordAdapter.bindToRecyclerView(rcv_communication_record);
    }

    @Override
    protected void onInitListener() {
        refresh_communication_record.setOnRefreshListener(this);
        mRecordAdapter.setOnItemChildClickListener(this);
        mRecordAdapter.setOnLoadMoreListener(this,rcv_communication_record);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both request code and result code are 1; any other result leaves the
        // list unchanged.
        if(resultCode==REQ_USER_INFO_CODE && requestCode==REQ_USER_INFO_CODE){
            lazyLoadData();
        }
    }

    @Override
    protected void lazyLoadData() {
        getCollectRecordList();
    }

    @Override
    public void onRefresh() {
        getCollectRecordList();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores clicks whose position lies outside the adapter's current data.
        if(CommonUtils.isArrayIndexOutOfBounds(mRecordAdapter.getData(),position))
            return;
        CollectUserRecordJson.CollectUserRecordData collectUserRecordData=mRecordAdapter.getItem(position);
        switch (view.getId()){
            case R.id.tv_communication_record_check://私信
                if(RongIM.getInstance()==null)
                    return;
                if(StringUtils.isEmpty(collectUserRecordData.getUserid())){
                    ToastUtils.showShort(R.string.text_exception_user_id);
                    return;
                }
                // Uses the remark nickname as the chat title, falling back to the user's own
                // nickname when the remark is empty.
                String nickName=StringUtils.isEmpty(collectUserRecordData.getRemarkNickname())? collectUserRecordData.
                        getUserNickname(): collectUserRecordData.getRemarkNickname();
                RongIM.getInstance().startPrivateChat(mContext, collectUserRecordData.getUserid(), nickName);//启动发送消息会话界面
                break;
            // Every child view other than the chat button opens the user detail screen for this
            // user id and waits for its result.
            default:
                startActivityForResult(new Intent(mContext, UserDetailActivity.class)
                        .putExtra("keyUserId",collectUserRecordData.getUserid()),REQ_USER_INFO_CODE);
                break;
        }
    }

    /**
     * Requests the page in mPage and appends it; mPage advances only on success, so a failed
     * load-more asks for the same page again.
     */
    @Override
    public void onLoadMoreRequested() {
        CollectApiIO.getInstance().getCollectUserList(mPage, new APIRequestCallback<CollectUserRecordJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CollectUserRecordJson collectUserRecordJson) {
                if(mRecordAdapter==null)
                    return;
                mPage++;
                mRecordAdapter.addData(collectUserRecordJson.getData());
                // When the check reports more data, load-more stays enabled; otherwise loadMoreEnd
                // stops further requests.
                if(CommonUtils.isHasMoreDoubleData(collectUserRecordJson.getData())){
                    mRecordAdapter.loadMoreComplete();
                }else{
                    mRecordAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                ToastUtils.showShort(errorInfo._2);
                mRecordAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getCollectRecordList() {
        // A swipe refresh already shows its own spinner, so the dialog appears only for other
        // reloads.
        if(!refresh_communication_record.isRefreshing()){
            showLoadingDialog();
        }
        // Always restarts at page 1; on success mPage becomes 2, so the next load-more fetches
        // page 2.
        mPage=1;
        CollectApiIO.getInstance().getCollectUserList(mPage, new APIRequestCallback<CollectUserRecordJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CollectUserRecordJson collectUserRecordJson) {
                if(mRecordAdapter==null)
                    return;
                mPage++;
                // Clears and notifies before appending, so rows from an earlier load do not remain
                // above the new first page.
                mRecordAdapter.getData().clear();
                mRecordAdapter.notifyDataSetChanged();
                mRecordAdapter.addData(collectUserRecordJson.getData());
                if(CommonUtils.isHasMoreDoubleData(collectUserRecordJson.getData())){
                    mRecordAdapter.loadMoreComplete();
                }else{
                    mRecordAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                ToastUtils.showShort(errorInfo._2);
                mRecordAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                refresh_communication_record.setRefreshing(false);
                dismissDialog();
            }
        });
    }
}
