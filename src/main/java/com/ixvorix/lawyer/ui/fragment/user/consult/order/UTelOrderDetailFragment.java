/*
 * Shows the details of one phone consultation order in a list header above a paged list of call
 * records, and lets the user open a text chat, call the lawyer again or rate the lawyer.
 * onInitData reads the order and lawyer arguments and builds the adapter and header. It then calls
 * getOrderDetail, which fills the header and, only after that succeeds, loads the first page of
 * records. onLoadMoreRequested appends later pages, and it shares the page counter mPage with
 * getCallTelRecord. A successful rating re-runs getOrderDetail, which refreshes both the header
 * and the records.
 */
package com.ixvorix.lawyer.ui.fragment.user.consult.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.ratingbar.CustomRatingBar;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.order.UserCallLogAdapter;
import com.ixvorix.lawyer.entity.tel.CallTelDetailJson;
import com.ixvorix.lawyer.entity.tel.CallTelRecordJson;
import com.ixvorix.lawyer.entity.tel.CallTelStatusJson;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.tel.TelConsultActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.TelOnlineLawyerActivity;
import com.ixvorix.lawyer.ui.widget.dialog.EvaluateLawyerDialog;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * 电话咨询订单详情页
 */
public class UTelOrderDetailFragment extends BaseFragment implements
        BaseQuickAdapter.RequestLoadMoreListener, EvaluateLawyerDialog.OnEvaluateLawyerSuccessListener {

    private MRecyclerView rcv_tel_order_detail;
    /**
     * These header widgets are assigned only in getHeaderView, so they stay null until initAdapter
     * has run; setOrderDetail is the only place that writes data into them.
     */
    private TextView tv_tel_order_detail_status;
    private TextView tv_tel_order_detail_nickname;
    private TextTextArrowLayout ttal_tel_order_detail_end_time;
    private CircleImageView iv_tel_order_detail_avatar;
    private TextTextArrowLayout ttal_tel_order_detail_pay_time;
    private CustomRatingBar rating_tel_order_detail_star;
    private TextTextArrowLayout ttal_tel_order_detail_money;
    private TextTextArrowLayout ttal_tel_order_start_time;
    private Button btn_tel_order_detail_chat;
    private Button btn_tel_order_detail_dial;

    /**
     * Created in initAdapter with an empty list; the record callbacks null-check it before adding
     * data.
     */
    private UserCallLogAdapter mCallLogAdapter;

    private float mRatingStar;
    /**
     * The next page number to request: getCallTelRecord resets it to 1 and each successful
     * response increments it, so after the first page it is 2, and after one load-more it is 3. A
     * failed request leaves it unchanged, so a retry asks for the same page again.
     */
    private int mPage;
    /**
     * The order id drives the detail and record requests and the rating dialog; the lawyer id and
     * name are used only by chat and call-again.
     */
    private String mOrderId;
    private String mLawyerId;
    private String mLawyerName;
    private String mIsOrderCancelStatus;

    /**
     * The argument keys written here must match the ones read back with getStringArguments in
     * onInitData.
     */
    public static UTelOrderDetailFragment newInstance(String orderId, String lawyerId, String lawyerName) {
        Bundle args = new Bundle();
        args.putString("keyOrderId", orderId);
        args.putString("keyLawyerId", lawyerId);
        args.putString("keyName", lawyerName);

        UTelOrderDetailFragment fragment = new UTelOrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitView(View view) {
        rcv_tel_order_detail = view.findViewById(R.id.rcv_tel_order_detail);
        btn_tel_order_detail_chat = view.findViewById(R.id.btn_tel_order_detail_chat);
        btn_tel_order_detail_dial = view.findViewById(R.id.btn_tel_order_detail_dial);
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_tel_order_detail;
    }

    @Override
    protected void onInitData() {
        mOrderId = getStringArguments("keyOrderId");
        mLawyerId = getStringArguments("keyLawyerId");
        mLawyerName = getStringArguments("keyName");

        // initAdapter must run before getOrderDetail, because setOrderDetail writes to header
        // views that only getHeaderView assigns.
        initAdapter();

        getOrderDetail();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        rcv_tel_order_detail.setLayoutManager(new LinearLayoutManager(mContext));
        mCallLogAdapter = new UserCallLogAdapter(new ArrayList<>());
        mCallLogAdapter.addHeaderView(getHeaderView());
        // This keeps the header visible when the empty view is shown, so the order details still
        // appear when there are no call records.
        mCallLogAdapter.setHeaderAndEmpty(true);
        mCallLogAdapter.setCommonEmpty(getLayoutInflater(), rcv_tel_order_detail);
        mCallLogAdapter.bindToRecyclerView(rcv_tel_order_detail);
    }

    /**
     * 获取列表头布局View
     */
    private View getHeaderView() {
        // The view is inflated against the list's parent for layout params but not attached, since
        // addHeaderView adds it to the adapter.
        View headerView = getLayoutInflater().inflate(R.layout.header_tel_order_detail,
                (ViewGroup) rcv_tel_order_detail.getParent(), false);

        tv_tel_order_detail_status = headerView.findViewById(R.id.tv_tel_order_detail_status);
        tv_tel_order_detail_nickname = headerView.findViewById(R.id.tv_tel_order_detail_nickname);
        iv_tel_order_detail_avatar = headerView.findViewById(R.id.iv_tel_order_detail_avatar);
        ttal_tel_order_detail_money = headerView.findViewById(R.id.ttal_tel_order_detail_money);
        ttal_tel_order_detail_pay_time = headerView.findViewById(R.id.ttal_tel_order_detail_pay_time);
        ttal_tel_order_start_time = headerView.findViewById(R.id.ttal_tel_order_start_time);
        ttal_tel_order_detail_end_time = headerView.findViewById(R.id.ttal_tel_order_detail_end_time);
        rating_tel_order_detail_star = headerView.findViewById(R.id.rating_tel_order_detail_star);
        // The fragment is the click listener, so a tap on the rating bar reaches widgetClick and
        // opens the rating dialog.
        rating_tel_order_detail_star.setOnClickListener(this);

        return headerView;
    }

    @Override
    protected void onInitListener() {
        btn_tel_order_detail_dial.setOnClickListener(this);
        btn_tel_order_detail_chat.setOnClickListener(this);

        // When the list scrolls near its end, the adapter calls onLoadMoreRequested to fetch the
        // next page.
        mCallLogAdapter.setOnLoadMoreListener(this, rcv_tel_order_detail);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tel_order_detail_chat:
                // 点击了文字聊天按钮，进入IM会话
                doChat();
                break;
            case R.id.btn_tel_order_detail_dial:
                // 点击了重新拨打按钮，进入电话咨询
                doCallTelAgain();
                break;
            case R.id.rating_tel_order_detail_star:
                // 点击了评价星级布局，打开弹窗
                doEvaluate();
                break;
        }
    }

    @Override
    public void onEvaluateLawyerSuccess() {
        getOrderDetail();
    }

    /**
     * 点击了文字聊天，进入IM聊天页面
     */
    private void doChat() {
        // Chat opens only when the IM instance exists and a lawyer id was passed; only a null id
        // is rejected here.
        if(RongIM.getInstance() == null) {
            ToastUtils.showShort(R.string.text_exception_im_service);
            return;
        }

        if(mLawyerId == null) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }

        RongIM.getInstance().startPrivateChat(mContext, mLawyerId, mLawyerName);
    }

    /**
     * 获取电话咨询状态
     */
    private void doCallTelAgain() {
        // This asks the server for the lawyer's call status first, and the consultation screen
        // opens only on success. Error code 101 sends the user to the online lawyer list, and any
        // other error shows the server message. The loading dialog is closed in onComplete.
        if(StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }

        showLoadingDialog();
        TelApiIO.getInstance().getCallTelStatus(mLawyerId,
                new APIRequestCallback<CallTelStatusJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CallTelStatusJson json) {
                Intent intent = new Intent(mContext, TelConsultActivity.class);
                intent.putExtra("keyLawyerId", mLawyerId);
                intent.putExtra("keyLawyerName", mLawyerName);
                startActivity(intent);
            }

            @Override
            public void onError(Tuple2<Integer, String> tuple) {
                if(tuple._1 == 101) {
                    // 错误码101时跳到在线律师列表
                    startActivity(new Intent(mContext, TelOnlineLawyerActivity.class));
                } else {
                    // 打开电话咨询失败
                    ToastUtils.showShort(tuple._2);
                }
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 进入律师评价弹窗
     */
    private void doEvaluate() {
        // The dialog is shown through the child fragment manager with the current order id.
        EvaluateLawyerDialog evaluateLawyerDialog = EvaluateLawyerDialog.newInstance(mOrderId, 1);
        evaluateLawyerDialog.show(getChildFragmentManager(), "evaluate_dialog");
    }

    @Override
    public void onLoadMoreRequested() {
        // 获取更多电话咨询记录
        TelApiIO.getInstance().getCallTelRecordList(mOrderId, mPage,
                new APIRequestCallback<CallTelRecordJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CallTelRecordJson json) {
                if(mCallLogAdapter == null) return;

                mPage++;
                mCallLogAdapter.addData(json.getData());

                // isHasMoreData decides whether paging goes on; loadMoreEnd stops the adapter from
                // asking for further pages.
                if(CommonUtils.isHasMoreData(json.getData())) {
                    mCallLogAdapter.loadMoreComplete();
                } else {
                    mCallLogAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> tuple) {
                ToastUtils.showShort(tuple._2);
                // loadMoreFail keeps loading possible, and since mPage was not incremented, the
                // retry requests the same page.
                mCallLogAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() { }
        });
    }

    /**
     * 获取电话咨询记录列表
     */
    private void getCallTelRecord() {
        // This is the refresh path: it starts again from page 1 and replaces the list rather than
        // appending to it.
        if(StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }

        showLoadingDialog();
        mPage = 1;
        TelApiIO.getInstance().getCallTelRecordList(mOrderId, mPage,
                new APIRequestCallback<CallTelRecordJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CallTelRecordJson json) {
                if(mCallLogAdapter == null) return;

                mPage++;
                // The list is cleared before adding, so a reload after rating replaces the old
                // records instead of duplicating them.
                mCallLogAdapter.getData().clear();
                mCallLogAdapter.addData(json.getData());

                if(CommonUtils.isHasMoreData(json.getData())) {
                    mCallLogAdapter.loadMoreComplete();
                } else {
                    mCallLogAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> tuple) {
                ToastUtils.showShort(tuple._2);
                mCallLogAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        if(StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }

        showLoadingDialog();
        // The records are requested only from this success callback, so if the detail request
        // fails, the record list is not loaded or refreshed.
        TelApiIO.getInstance().getCallTelOrderDetail(mOrderId,
                new APIRequestCallback<CallTelDetailJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CallTelDetailJson json) {
                setOrderDetail(json.getData());

                // 再获取一遍电话咨询记录列表
                getCallTelRecord();
            }

            @Override
            public void onError(Tuple2<Integer, String> tuple) {
                ToastUtils.showShort(tuple._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 设置电话咨询详情信息
     * @param data 订单信息
     */
    private void setOrderDetail(CallTelDetailJson.CallTelDetailData data) {
        // A missing payload is swapped for an empty data object, so the getters below run on an
        // object instead of failing on null.
        if(data == null) {
            data = new CallTelDetailJson.CallTelDetailData();
        }

        // 设置获取的到的数据
        mIsOrderCancelStatus = data.getIsdel();
        // The star text is parsed to a float and stored alongside the cancel flag for later use.
        mRatingStar = StringUtils.getFloat(data.getStars());

        GlideUtils.loadAvatar(mContext, iv_tel_order_detail_avatar, data.getAvatar());
        tv_tel_order_detail_nickname.setText(data.getName());
        tv_tel_order_detail_status.setText(data.getCallstatus());
        // The paid amount goes through getNullEmptyConvert__ and is then placed into the
        // money-unit format string.
        ttal_tel_order_detail_money.setArrowText(
                String.format(getString(R.string.text_format_money_unit),
                StringUtils.getNullEmptyConvert__(data.getPaymoney())));
        ttal_tel_order_detail_pay_time.setArrowText(data.getPaytime());
        ttal_tel_order_start_time.setArrowText(data.getCreatetime());
        ttal_tel_order_detail_end_time.setArrowText(data.getUpdatetime());
        rating_tel_order_detail_star.setStar(data.getStars());

        // 默认显示咨询按钮
        btn_tel_order_detail_dial.setVisibility(View.VISIBLE);
        btn_tel_order_detail_chat.setVisibility(View.VISIBLE);
    }

}
