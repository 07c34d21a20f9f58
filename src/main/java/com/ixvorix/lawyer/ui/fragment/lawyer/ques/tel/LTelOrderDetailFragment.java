/*
 * Shows a lawyer the detail of one voice-call order: the order id, lawyer id, user name and user
 * id come in as arguments. onInitData reads them, builds the call-record list with a header view,
 * and requests the order detail. When the detail arrives it fills the header and then loads the
 * first page of call records. Later pages come through the adapter's load-more callback, which
 * shares the mPage counter with the first-page load. The dial button asks the server to call again
 * for this order, and the chat button opens a private RongIM conversation with the user.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.ques.tel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.entity.BaseJson;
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
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * 语音订单详情
 */

public class LTelOrderDetailFragment extends BaseFragment
        implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * These four fields are set only in onInitData, from the argument keys that newInstance
     * stores.
     */
    private String mOrderId;            //订单id
    private String mLawyerId;           //律师id
    private String mUserName;           //用户名
    private String mUserId;             //用户id

    private MRecyclerView rcv_tel_order_detail;
    private Button btn_tel_order_detail_chat;
    private Button btn_tel_order_detail_dial;

    private UserCallLogAdapter mCallLogAdapter;
    private TextView tv_tel_order_detail_status;
    private TextView tv_tel_order_detail_nickname;
    private CircleImageView iv_tel_order_detail_avatar;
    private TextTextArrowLayout ttal_tel_order_detail_money;
    private TextTextArrowLayout ttal_tel_order_detail_pay_time;
    private TextTextArrowLayout ttal_tel_order_start_time;
    private TextTextArrowLayout ttal_tel_order_detail_end_time;
    private CustomRatingBar rating_tel_order_detail_star;
    /**
     * Next page number to request. getCallTelRecord resets it to 1, and each successful load adds
     * one, so after the first page it is 2 and onLoadMoreRequested asks for page 2.
     */
    private int mPage;

    /**
     * The argument keys here must match those read in onInitData; renaming one side alone leaves
     * the matching field unset.
     */
    public static LTelOrderDetailFragment newInstance(String orderId, String lawyerId,
                                                      String userName, String userId) {
        Bundle args = new Bundle();
        args.putString("keyOrderId", orderId);
        args.putString("keyLawyerId", lawyerId);
        args.putString("keyName", userName);
        args.putString("keyUserId", userId);
        LTelOrderDetailFragment fragment = new LTelOrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_tel_order_detail;
    }

    @Override
    protected void onInitView(View rootView) {
        // Only the list and the two buttons live in the fragment layout; the header widgets are
        // looked up in getHeaderView instead.
        rcv_tel_order_detail = rootView.findViewById(R.id.rcv_tel_order_detail);
        btn_tel_order_detail_chat = rootView.findViewById(R.id.btn_tel_order_detail_chat);
        btn_tel_order_detail_dial = rootView.findViewById(R.id.btn_tel_order_detail_dial);
    }

    @Override
    protected void onInitData() {
        mOrderId = getStringArguments("keyOrderId");
        mLawyerId = getStringArguments("keyLawyerId");
        mUserName = getStringArguments("keyName");
        mUserId = getStringArguments("keyUserId");
        // initAdapter must run before getOrderDetail, because the detail callback writes into
        // header views that only exist once getHeaderView has run.
        initAdapter();
        getOrderDetail();
    }

    private void initAdapter() {
        rcv_tel_order_detail.setLayoutManager(new LinearLayoutManager(mContext));

        mCallLogAdapter = new UserCallLogAdapter(new ArrayList<>());
        // The header is added before binding. setHeaderAndEmpty(true) keeps the header showing
        // next to the empty view, so the order detail stays visible even when there are no call
        // records.
        mCallLogAdapter.addHeaderView(getHeaderView());
        mCallLogAdapter.setHeaderAndEmpty(true);
        mCallLogAdapter.setCommonEmpty(getLayoutInflater(), rcv_tel_order_detail);
        mCallLogAdapter.bindToRecyclerView(rcv_tel_order_detail);
    }

    private View getHeaderView() {
        // Inflated against the RecyclerView's parent for layout params but not attached, since the
        // adapter attaches it as a header.
        View rootView = getLayoutInflater().inflate(R.layout.header_tel_order_detail,
                (ViewGroup) rcv_tel_order_detail.getParent(), false);
        tv_tel_order_detail_status = rootView.findViewById(R.id.tv_tel_order_detail_status);
        tv_tel_order_detail_nickname = rootView.findViewById(R.id.tv_tel_order_detail_nickname);
        iv_tel_order_detail_avatar = rootView.findViewById(R.id.iv_tel_order_detail_avatar);
        ttal_tel_order_detail_money = rootView.findViewById(R.id.ttal_tel_order_detail_money);
        ttal_tel_order_detail_pay_time = rootView.findViewById(R.id.ttal_tel_order_detail_pay_time);
        ttal_tel_order_start_time = rootView.findViewById(R.id.ttal_tel_order_start_time);
        ttal_tel_order_detail_end_time = rootView.findViewById(R.id.ttal_tel_order_detail_end_time);
        rating_tel_order_detail_star = rootView.findViewById(R.id.rating_tel_order_detail_star);
        return rootView;
    }

    @Override
    protected void onInitListener() {
        // Both buttons report to this fragment; widgetClick tells them apart by view id.
        btn_tel_order_detail_dial.setOnClickListener(this);
        btn_tel_order_detail_chat.setOnClickListener(this);
        // Needs mCallLogAdapter, so initAdapter must already have run; each load-more trigger from
        // the list calls onLoadMoreRequested.
        mCallLogAdapter.setOnLoadMoreListener(this, rcv_tel_order_detail);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tel_order_detail_dial://再次拨打
                doCallTelAgain();
                break;
            case R.id.btn_tel_order_detail_chat://聊天
                doChat();
                break;
        }
    }

    /**
     * 打开聊天对话
     */
    private void doChat() {
        // The chat is opened only when the IM instance exists and a user id is known; otherwise a
        // toast explains which is missing.
        if (RongIM.getInstance() == null) {
            ToastUtils.showShort(R.string.text_exception_im_service);
            return;
        }

        if (mUserId == null) {
            ToastUtils.showShort(R.string.text_exception_user_id);
            return;
        }

        RongIM.getInstance().startPrivateChat(mContext, mUserId, mUserName);
    }

    /**
     * 再次拨打电话
     */
    private void doCallTelAgain() {
        // Both ids must be non-empty to go on, though only the order id is sent with the call
        // request.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        } else {
            // The loading dialog shown here is closed in onComplete rather than in the success or
            // error branch.
            showLoadingDialog();
            TelApiIO.getInstance().doCallUp(mOrderId, new APIRequestCallback<BaseJson,
                    Tuple2<Integer, String>>() {
                @Override
                public void onSuccess(BaseJson targetData) {
                    ToastUtils.showShort(targetData.getMsg());
                }

                @Override
                public void onError(Tuple2<Integer, String> errorData) {
                    ToastUtils.showShort(errorData._2);
                }

                @Override
                public void onComplete() {
                    dismissDialog();
                }
            });
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses mPage as it stands, without resetting it. No loading dialog is shown, and
        // onComplete has nothing to close.
        TelApiIO.getInstance().getCallTelRecordList(mOrderId, mPage,
                new APIRequestCallback<CallTelRecordJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(CallTelRecordJson targetData) {
                        // Drops the response if the adapter is not there when it arrives.
                        if (mCallLogAdapter == null) return;

                        // The page number moves forward only on success, so a failed page is asked
                        // for again with the same number.
                        mPage++;
                        mCallLogAdapter.addData(targetData.getData());
                        // CommonUtils.isHasMoreData judges from the returned list:
                        // loadMoreComplete lets the list trigger another load, while loadMoreEnd
                        // stops further requests.
                        if (CommonUtils.isHasMoreData(targetData.getData())) {
                            mCallLogAdapter.loadMoreComplete();
                        } else {
                            mCallLogAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorData) {
                        ToastUtils.showShort(errorData._2);
                        // Marks the footer as failed so the same page can be requested again.
                        mCallLogAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the first page of call records; it is called only from the success branch of
     * getOrderDetail.
     */
    private void getCallTelRecord() {
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
        } else {
            showLoadingDialog();
            // The reset makes every reload start from page 1, whatever pages were loaded before.
            mPage = 1;
            TelApiIO.getInstance().getCallTelRecordList(mOrderId, mPage,
                    new APIRequestCallback<CallTelRecordJson,
                            Tuple2<Integer, String>>() {
                        @Override
                        public void onSuccess(CallTelRecordJson targetData) {
                            if (mCallLogAdapter == null) return;
                            mPage++;
                            // Clearing before adding makes page 1 replace the list rather than
                            // append to it.
                            mCallLogAdapter.getData().clear();
                            mCallLogAdapter.addData(targetData.getData());
                            if (CommonUtils.isHasMoreData(targetData.getData())) {
                                mCallLogAdapter.loadMoreComplete();
                            } else {
                                mCallLogAdapter.loadMoreEnd();
                            }
                        }

                        @Override
                        public void onError(Tuple2<Integer, String> errorData) {
                            ToastUtils.showShort(errorData._2);
                            mCallLogAdapter.loadMoreFail();
                        }

                        @Override
                        public void onComplete() {
                            dismissDialog();
                        }
                    });
        }
    }

    /**
     * 获取语音订单详情
     */
    private void getOrderDetail() {
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
        } else {
            showLoadingDialog();
            // Call records are requested only after the detail succeeds; on error the list stays
            // empty and the header keeps its inflated values.
            TelApiIO.getInstance().getCallTelOrderDetail(mOrderId,
                    new APIRequestCallback<CallTelDetailJson,
                            Tuple2<Integer, String>>() {
                        @Override
                        public void onSuccess(CallTelDetailJson targetData) {
                            setOrderDetail(targetData.getData());
                            getCallTelRecord();
                        }

                        @Override
                        public void onError(Tuple2<Integer, String> errorData) {
                            ToastUtils.showShort(errorData._2);
                        }

                        @Override
                        public void onComplete() {
                            dismissDialog();
                        }
                    });
        }
    }

    /**
     * 设置订单详情
     */
    private void setOrderDetail(CallTelDetailJson.CallTelDetailData data) {
        // A null payload is swapped for an empty data object, so the setters below run on its
        // values instead of throwing on a null reference.
        if (data == null) {
            data = new CallTelDetailJson.CallTelDetailData();
        }
        GlideUtils.loadAvatar(mContext, iv_tel_order_detail_avatar,
                data.getAvatar());
        tv_tel_order_detail_nickname.setText(data.getName());
        tv_tel_order_detail_status.setText(data.getCallstatus());
        // The pay amount is passed through StringUtils.getNullEmptyConvert__ and then through the
        // money-unit format string.
        ttal_tel_order_detail_money.setArrowText(String.format(
                getString(R.string.text_format_money_unit),
                StringUtils.getNullEmptyConvert__(data.getPaymoney())));
        ttal_tel_order_detail_pay_time.setArrowText(data.getPaytime());
        ttal_tel_order_start_time.setArrowText(data.getCreatetime());
        ttal_tel_order_detail_end_time.setArrowText(data.getUpdatetime());
        rating_tel_order_detail_star.setStar(data.getStars());

        // The dial and chat buttons are made visible here, after a detail response has come back
        // successfully.
        btn_tel_order_detail_dial.setVisibility(View.VISIBLE);
        btn_tel_order_detail_chat.setVisibility(View.VISIBLE);
    }
}
