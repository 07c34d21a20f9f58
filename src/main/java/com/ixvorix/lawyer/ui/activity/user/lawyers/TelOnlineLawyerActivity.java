/*
 * Shows a paged, pull-to-refresh list of lawyers from TelApiIO.getCallOnlineLawyerList. Tapping a
 * row opens that lawyer's detail page, and tapping the consult icon starts a phone consultation.
 * The adapter is created in onInitData, so onInitListener must run after it, or the listener calls
 * would hit a null mLawyerAdapter. getOnlineLawyerList resets mPage to 1 and replaces the list.
 * onLoadMoreRequested appends the page mPage currently names, and each successful response
 * advances the counter. A consultation first checks the call status and opens TelConsultActivity
 * only when that request succeeds.
 */
package com.ixvorix.lawyer.ui.activity.user.lawyers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.tel.TelOnlineLawyerAdapter;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerJson;
import com.ixvorix.lawyer.entity.tel.CallTelStatusJson;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.tel.TelConsultActivity;
import com.ixvorix.lawyer.ui.widget.dialog.MaterialFastConsultBackTipDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 声讯在线律师
 */

public class TelOnlineLawyerActivity extends BaseTranBarActivity implements OnNavigationBarClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, OnSureCancelListener {

    //是否显示提示
    private boolean showTips;

    //专家选择列表适配器
    private TelOnlineLawyerAdapter mLawyerAdapter;

    //当前页数
    private int mPage;


    /**
     * Navigation bar whose back click is routed to onBackClick.
     */
    private NavigationBarLayout nav_call_online_lawyer;

    /**
     * Tip text, shown or hidden in onInitData from the "keyBoolean" extra.
     */
    private TextView tv_call_online_lawyer_tips;

    /**
     * Pull-to-refresh container; getOnlineLawyerList checks its refreshing state to decide whether
     * the loading dialog is also needed.
     */
    private MSwipeRefreshLayout refresh_call_online_lawyer;

    private MRecyclerView rcv_call_online_lawyer;

    @Override
    protected void onInitView() {
        this.nav_call_online_lawyer = this.findViewById(R.id.nav_call_online_lawyer);
        this.tv_call_online_lawyer_tips = this.findViewById(R.id.tv_call_online_lawyer_tips);
        this.refresh_call_online_lawyer = this.findViewById(R.id.refresh_call_online_lawyer);
        this.rcv_call_online_lawyer = this.findViewById(R.id.rcv_call_online_lawyer);

    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Read with true as the fallback, so the tips stay visible unless the starter passes
        // false.
        this.showTips = this.getBooleanExtra("keyBoolean", true);
        this.tv_call_online_lawyer_tips.setVisibility(this.showTips ? View.VISIBLE : View.GONE);
        // The adapter must exist before the first request returns, because the callbacks write
        // into it.
        this.initAdapter();
        //获取法律专家列表
        this.getOnlineLawyerList();
    }

    @Override
    protected void onInitListener() {
        this.nav_call_online_lawyer.setOnNavigationBarClickListener(this);
        this.refresh_call_online_lawyer.setOnRefreshListener(this);
        this.mLawyerAdapter.setOnItemClickListener(this);
        this.mLawyerAdapter.setOnItemChildClickListener(this);
        // Binds load-more to the recycler, so reaching the list end calls onLoadMoreRequested.
        this.mLawyerAdapter.setOnLoadMoreListener(this, this.rcv_call_online_lawyer);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_tel_online_lawyer;
    }

    @Override
    public void onBackClick(View view) {
        // Back does not finish the activity directly; it shows a confirmation dialog instead, and
        // the closing is done in onCancel.
        MaterialFastConsultBackTipDialog.newInstance(new DialogParams())
                .show(this.getSupportFragmentManager(), "tips_dialog");
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onSure(int type, String data) {
    }

    @Override
    public void onCancel(int type, String data) {
        // Cancelling in the back-tip dialog leaves the screen; onSure does nothing, so the user
        // stays on the list.
        this.finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //跳转至专家个人主页
        LawyerJson.LawyerList lawyer = this.mLawyerAdapter.getItem(position);
        // BaseQuickAdapter.getItem returns null for a position outside the data, so a stale
        // position is ignored.
        if (null == lawyer)
            return;
        this.startActivity(new Intent(this.mContext, LawyerDetailActivity.class)
                .putExtra("keyLawyerId", lawyer.getId()));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the consult icon is handled; clicks on other child views fall through with no
        // action.
        int id = view.getId();
        switch (id) {
            //快速咨询
            case R.id.iv_tel_online_l_go:
                LawyerJson.LawyerList lawyer = this.mLawyerAdapter.getItem(position);
                if (null == lawyer)
                    return;
                this.getCallTelStatus(lawyer.getId(), lawyer.getNickname());
                break;
        }

    }

    @Override
    public void onRefresh() {
        this.getOnlineLawyerList();
    }

    /**
     * 获取 通话状态信息
     *
     * @param lawyerId 律师id
     */
    private void getCallTelStatus(final String lawyerId, final String lawyerName) {
        // 获取通话状态
        if (StringUtils.isEmpty(lawyerId)) {
            //找不到对应的律师信息,请您重新选择专家
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        // The dialog is dismissed in onComplete, so it closes after either success or error.
        this.showLoadingDialog();
        TelApiIO.getInstance().getCallTelStatus(lawyerId, new APIRequestCallback<CallTelStatusJson,
                Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CallTelStatusJson callTelStatusJson) {
                // The status body is not read; a successful request alone opens the consultation,
                // passing the id and name checked above.
                TelOnlineLawyerActivity.this.startActivity(new Intent(TelOnlineLawyerActivity.this.mContext,
                        TelConsultActivity.class).putExtra("keyLawyerId", lawyerId).putExtra
                        ("keyLawyerName", lawyerName));
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                ToastUtils.showShort(errorInfo._2);
            }

            @Override
            public void onComplete() {
                TelOnlineLawyerActivity.this.dismissDialog();
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // mPage is used as it stands. After the first page loads, it is already 2, so this asks
        // for page 2, then 3, and so on. On error the counter is not advanced, so a retry asks for
        // the same page again.
        TelApiIO.getInstance().getCallOnlineLawyerList(this.mPage, new APIRequestCallback<LawyerJson,
                Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawyerJson lawyerJson) {
                if (null == TelOnlineLawyerActivity.this.mLawyerAdapter)
                    return;
                //页数++
                ++TelOnlineLawyerActivity.this.mPage;
                TelOnlineLawyerActivity.this.mLawyerAdapter.addData(lawyerJson.getData().getUinfo());
                // Whether the page just received signals more data decides between
                // loadMoreComplete, which keeps loading enabled, and loadMoreEnd, which stops
                // further requests.
                if (CommonUtils.isHasMoreData(lawyerJson.getData().getUinfo())) {
                    TelOnlineLawyerActivity.this.mLawyerAdapter.loadMoreComplete();
                } else {
                    TelOnlineLawyerActivity.this.mLawyerAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                ToastUtils.showShort(errorInfo._2);
                // Marks the load-more footer as failed; the list keeps the items already shown.
                TelOnlineLawyerActivity.this.mLawyerAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取律师列表
     */
    private void getOnlineLawyerList() {
        // A pull gesture already shows the refresh spinner, so the dialog is shown only for loads
        // that do not come from a pull, such as the initial one.
        if (!this.refresh_call_online_lawyer.isRefreshing())
            this.showLoadingDialog();
        //分页数归为1
        this.mPage = 1;
        TelApiIO.getInstance().getCallOnlineLawyerList(this.mPage, new APIRequestCallback<LawyerJson,
                Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawyerJson lawyerJson) {
                if (null == TelOnlineLawyerActivity.this.mLawyerAdapter)
                    return;
                //页数++
                ++TelOnlineLawyerActivity.this.mPage;
                // Old rows are cleared and the view notified before the new page is added, so a
                // refresh replaces the list rather than appending to it.
                TelOnlineLawyerActivity.this.mLawyerAdapter.getData().clear();
                TelOnlineLawyerActivity.this.mLawyerAdapter.notifyDataSetChanged();
                TelOnlineLawyerActivity.this.mLawyerAdapter.addData(lawyerJson.getData().getUinfo());
                if (CommonUtils.isHasMoreData(lawyerJson.getData().getUinfo())) {
                    TelOnlineLawyerActivity.this.mLawyerAdapter.loadMoreComplete();
                } else {
                    TelOnlineLawyerActivity.this.mLawyerAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                ToastUtils.showShort(errorInfo._2);
                // A failed reload keeps the previous rows and marks load-more as failed.
                TelOnlineLawyerActivity.this.mLawyerAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                // Runs after success and error alike, stopping the pull spinner and closing any
                // loading dialog.
                TelOnlineLawyerActivity.this.refresh_call_online_lawyer.setRefreshing(false);
                TelOnlineLawyerActivity.this.dismissDialog();
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        this.rcv_call_online_lawyer.setLayoutManager(new LinearLayoutManager(this.mContext));
        // Starts with an empty list; rows arrive only through the list requests.
        this.mLawyerAdapter = new TelOnlineLawyerAdapter(new ArrayList<LawyerJson.LawyerList>());
        //设置居中空视图
        this.mLawyerAdapter.setCenterEmpty(this.getLayoutInflater(), this.rcv_call_online_lawyer);
        // Attaches the adapter to the recycler; the load-more listener set later uses this same
        // recycler.
        this.mLawyerAdapter.bindToRecyclerView(this.rcv_call_online_lawyer);
    }
}
