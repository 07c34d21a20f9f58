/*
 * Shows one consultation order: a header with the question's details and a list of lawyer replies,
 * both filled from OrderApiIO.getOrderDetail. onInitData reads the order id, builds the adapter
 * and header, then loads page 1. Pull-to-refresh and successful returns from child screens reload
 * page 1 through getOrderDetail, while load-more fetches later pages using mPage. Depending on the
 * VIP, paid and urgent flags, a page-1 response shows either every reply with paging, or only the
 * first reply plus an avatar row that leads to the VIP screen. Child clicks inside rows are routed
 * by view type to unlock, adopt, lawyer-card or chat actions.
 */
package com.ixvorix.lawyer.ui.fragment.user.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.ArrowExpandLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.ui.widget.textview.BorderTextView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.user.consult.ConsultDetailAdapter;
import com.ixvorix.lawyer.common.decoration.ConsultDetailItemDecoration;
import com.ixvorix.lawyer.common.listener.OnNeedSetResultListener;
import com.ixvorix.lawyer.entity.user.consult.ConsultReplyJson;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.ui.activity.common.ReplaceFragmentActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerDetailActivity;
import com.ixvorix.lawyer.ui.activity.user.vip.VipPrivilegeActivity;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * Description：咨询详情
 * <p>
 */
public class ConsultDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private MSwipeRefreshLayout refresh_consult_detail;
    private MRecyclerView rcv_consult_detail;
    private ConsultDetailAdapter mConsultDetailAdapter;
    private String mOrderId;
    /**
     * Next page to request: getOrderDetail resets it to 1, and each successful response adds 1, so
     * after the first load it is 2. Load-more requests this value and adds 1 again on success. A
     * failed request leaves it unchanged, so a retry asks for the same page.
     */
    private int mPage;
    /**
     * Stays null if the host context does not implement the interface; onActivityResult checks for
     * null before using it.
     */
    private OnNeedSetResultListener onNeedSetResultListener;

    private TextView tv_consult_detail_supplementary;
    private TextView tv_consult_detail_add_reward;
    private CircleImageView iv_consult_detail_avatar;
    private TextView tv_consult_detail_name;
    private ArrowExpandLayout ll_consult_detail_content;
    private ImageView iv_consult_detail_urgent;
    private TextView tv_consult_detail_time;
    private TextView tv_consult_detail_money;
    private TextView tv_consult_detail_field;
    private BorderTextView tv_consult_detail_supplementary_content;

    /**
     * Request codes matched in onActivityResult; the VIP unlock screen uses the literal 9901
     * instead of a field.
     */
    private final int REQ_ADD_REWARD_CODE = 1;
    private final int REQ_QUES_SUPPLEMENTARY_CODE = 2;
    private final int REQ_ADOPTED_REPLY_CODE = 3;
    /**
     * Last non-empty supplement text from the server, passed to the supplement editor so it opens
     * with the current text; null until one is loaded.
     */
    private String mSupplementaryContent;

    /**
     * Reused on every header fill, so setQuesDetailEntity clears its spans and text before
     * building the new label.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    /**
     * Stores the order id and the adopt-button flag under "keyOrderId" and "keyBoolean", which
     * onInitData and initAdapter read back.
     */
    public static ConsultDetailFragment newInstance(String orderId, boolean isShowAdoptedButton) {
        Bundle args = new Bundle();
        args.putString("keyOrderId", orderId);
        args.putBoolean("keyBoolean", isShowAdoptedButton);
        ConsultDetailFragment fragment = new ConsultDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host is optional; a failed cast is only logged, so the fragment still works
            // without result callbacks.
            onNeedSetResultListener = (OnNeedSetResultListener) context;
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + "must implement OnNeedSetResultListener");
        }
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_consult_detail;
    }

    @Override
    protected void onInitView(View view) {
        refresh_consult_detail = view.findViewById(R.id.refresh_consult_detail);
        rcv_consult_detail = view.findViewById(R.id.rcv_consult_detail);
    }

    @Override
    protected void onInitData() {
        // Must be set before getOrderDetail, which refuses to load when the id is empty.
        mOrderId = getStringArguments("keyOrderId");
        // The adapter and its header views are built first because getOrderDetail's callback
        // writes into both.
        initAdapter();
        getOrderDetail();
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        rcv_consult_detail.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_consult_detail.addItemDecoration(ConsultDetailItemDecoration.getItemDPDecoration());
        mConsultDetailAdapter = new ConsultDetailAdapter(mContext, new ArrayList<>());
        // Lets the header stay visible while the empty view is shown, so the question details
        // appear even when there are no replies.
        mConsultDetailAdapter.setHeaderAndEmpty(true);
        mConsultDetailAdapter.addHeaderView(getHeaderView());
        mConsultDetailAdapter.setCommonEmpty(getLayoutInflater(), rcv_consult_detail);
        mConsultDetailAdapter.setShowAdoptButton(getBooleanArguments("keyBoolean"));
        // Attaches the adapter to the RecyclerView; setOnLoadMoreListener in onInitListener is
        // bound to the same RecyclerView.
        mConsultDetailAdapter.bindToRecyclerView(rcv_consult_detail);
    }

    /**
     * 返回头部
     *
     * @return View
     */
    private View getHeaderView() {
        // Inflated against the RecyclerView's parent only for layout params, with attachToRoot
        // false because the adapter adds the header itself.
        View header = getLayoutInflater().inflate(R.layout.header_consult_detail,
                (ViewGroup) rcv_consult_detail.getParent(), false);
        iv_consult_detail_avatar = header.findViewById(R.id.iv_consult_detail_avatar);
        iv_consult_detail_urgent = header.findViewById(R.id.iv_consult_detail_urgent);
        tv_consult_detail_name = header.findViewById(R.id.tv_consult_detail_name);
        tv_consult_detail_time = header.findViewById(R.id.tv_consult_detail_time);
        tv_consult_detail_money = header.findViewById(R.id.tv_consult_detail_money);
        tv_consult_detail_field = header.findViewById(R.id.tv_consult_detail_field);
        tv_consult_detail_add_reward = header.findViewById(R.id.tv_consult_detail_add_reward);
        tv_consult_detail_supplementary = header.findViewById(R.id.tv_consult_detail_supplementary);
        tv_consult_detail_supplementary_content = header.findViewById(R.id.tv_consult_detail_supplementary_content);
        ll_consult_detail_content = header.findViewById(R.id.ll_consult_detail_content);
        // Both header buttons report to this fragment and are told apart by id in widgetClick.
        tv_consult_detail_add_reward.setOnClickListener(this);
        tv_consult_detail_supplementary.setOnClickListener(this);
        return header;
    }

    @Override
    protected void onInitListener() {
        refresh_consult_detail.setOnRefreshListener(this);
        mConsultDetailAdapter.setOnItemChildClickListener(this);
        mConsultDetailAdapter.setOnLoadMoreListener(this, rcv_consult_detail);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // 补充提问
            case R.id.tv_consult_detail_supplementary:
                Intent toQuestionSupplementary = new Intent(mContext, ReplaceFragmentActivity.class);
                toQuestionSupplementary.putExtra("keyOrderId", mOrderId);
                // keyType tells ReplaceFragmentActivity which screen to host: 6 here for the
                // supplement editor, 5 for add-reward and 7 for adopting a reply.
                toQuestionSupplementary.putExtra("keyType", 6);
                toQuestionSupplementary.putExtra("keyTextContent", mSupplementaryContent);
                startActivityForResult(toQuestionSupplementary, REQ_QUES_SUPPLEMENTARY_CODE);
                break;
            case R.id.tv_consult_detail_add_reward:
                Intent toAddReward = new Intent(mContext, ReplaceFragmentActivity.class);
                toAddReward.putExtra("keyOrderId", mOrderId);
                toAddReward.putExtra("keyType", 5);
                startActivityForResult(toAddReward, REQ_ADD_REWARD_CODE);
                break;
        }
    }

    @Override
    public void onRefresh() {
        getOrderDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 triggers any work; cancelled or other results leave the screen
        // as it is.
        if (resultCode == 1) {
            if (requestCode == REQ_ADD_REWARD_CODE || requestCode == REQ_QUES_SUPPLEMENTARY_CODE
                    || requestCode == 9901
                    || requestCode == REQ_ADOPTED_REPLY_CODE) {

                // Adding a reward or adopting a reply also notifies the host through
                // onNeedSetResult; supplements and VIP unlock (9901) only reload this screen.
                if (requestCode == REQ_ADD_REWARD_CODE || requestCode == REQ_ADOPTED_REPLY_CODE) {
                    if (onNeedSetResultListener != null) onNeedSetResultListener.onNeedSetResult();
                }
                // Reloads from page 1, which rebuilds both the header and the reply list.
                getOrderDetail();
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the data list, while getItemViewType needs an adapter position that
        // counts header rows. With one header, data position 1 becomes adapter position 2.
        int realPosition = position + adapter.getHeaderLayoutCount();
        int itemViewType = adapter.getItemViewType(realPosition);
        switch (itemViewType) {
            // 头像列表
            case 3:
                switch (view.getId()) {
                    case R.id.btn_consult_detail_reply_unlock:
                        startActivityForResult(new Intent(mContext, VipPrivilegeActivity.class), 9901);
                        break;
                }
                break;
            // 回复
            case 2:
                if (CommonUtils.isArrayIndexOutOfBounds(mConsultDetailAdapter.getData(), position)) {
                    return;
                }
                ConsultReplyJson.ConsultReplyList item = mConsultDetailAdapter.getItem(position);
                switch (view.getId()) {
                    // 采纳
                    case R.id.btn_consult_detail_reply_adopt:
                        Intent toAdopted = new Intent(mContext, ReplaceFragmentActivity.class);
                        toAdopted.putExtra("keyType", 7);
                        toAdopted.putExtra("keyId", item.getId());
                        // Tells the adopt screen whether the order is already adopted;
                        // setQuesDetailEntity sets this from status "2".
                        toAdopted.putExtra("keyBoolean", mConsultDetailAdapter.isAdopted());
                        startActivityForResult(toAdopted, REQ_ADOPTED_REPLY_CODE);
                        break;
                    // 进入法律名片
                    case R.id.iv_consult_detail_reply_avatar:
                        Intent toLawyerDetail = new Intent(mContext, LawyerDetailActivity.class);
                        toLawyerDetail.putExtra("keyLawyerId", item.getLaywerid());
                        startActivity(toLawyerDetail);
                        break;
                    // 联系
                    case R.id.btn_consult_detail_reply_contact:
                        // The lawyer id is the chat target and the reply's nickname becomes the
                        // conversation title.
                        toChat(item.getLaywerid(), item.getNickname());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void toChat(String targetId, String title) {
        // Both guards end with a toast, so the user sees why the chat did not open when the IM
        // instance is missing or the lawyer id is empty.
        if (RongIM.getInstance() == null) {
            ToastUtils.showShort(R.string.text_exception_im_service);
            return;
        }
        if (StringUtils.isEmpty(targetId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        RongIM.getInstance().startPrivateChat(mContext, targetId, title);
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for page mPage of the same order; this path only appends replies and leaves the
        // header untouched.
        OrderApiIO.getInstance().getOrderDetail(mOrderId, mPage,
                new APIRequestCallback<ConsultReplyJson, Tuple2<Integer, String>>() {

                    @Override
                    public void onSuccess(ConsultReplyJson data) {
                        // The response may arrive after the adapter is gone, so it is dropped when
                        // the adapter is null.
                        if (mConsultDetailAdapter == null) return;
                        mPage++;
                        mConsultDetailAdapter.addData(data.getData().getAnscntlist());

                        // isHasMoreData decides whether the library may ask for another page
                        // (loadMoreComplete) or shows the end state (loadMoreEnd).
                        if (CommonUtils.isHasMoreData(data.getData().getAnscntlist())) {
                            mConsultDetailAdapter.loadMoreComplete();
                        } else {
                            mConsultDetailAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errResult) {
                        ToastUtils.showShort(errResult._2);
                        // loadMoreFail lets the user retry, and mPage is unchanged, so the retry
                        // asks for the same page.
                        mConsultDetailAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getOrderDetail() {
        // With no order id, the refresh spinner is stopped here because no request will run to
        // stop it in onComplete.
        if (StringUtils.isEmpty(mOrderId)) {
            refresh_consult_detail.setRefreshing(false);
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        // During pull-to-refresh the swipe spinner already shows progress, so the loading dialog
        // is shown only for other loads.
        if (!refresh_consult_detail.isRefreshing()) {
            showLoadingDialog();
        }
        mPage = 1;
        OrderApiIO.getInstance().getOrderDetail(mOrderId, mPage,
                new APIRequestCallback<ConsultReplyJson, Tuple2<Integer, String>>() {

                    @Override
                    public void onSuccess(ConsultReplyJson data) {
                        if (mConsultDetailAdapter == null) return;
                        // Page 1 is consumed, so a later load-more starts at page 2.
                        mPage++;
                        setQuesDetailEntity(data.getData());

                        // The old rows are cleared before rebuilding, so a refresh does not
                        // duplicate replies.
                        mConsultDetailAdapter.getData().clear();
                        mConsultDetailAdapter.notifyDataSetChanged();

                        // A placeholder row of type 1 goes first in the list, and the reply count
                        // is handed to the adapter with it.
                        ConsultReplyJson.ConsultReplyList ques = new ConsultReplyJson.ConsultReplyList();
                        ques.setItemType(1);
                        mConsultDetailAdapter.setTotalReply(data.getData().getAnswerCount());
                        mConsultDetailAdapter.addData(ques);

                        // The full reply list with paging is shown when the user is VIP, the order
                        // is paid ("1"), or it has an urgent order id; any one of these is enough.
                        if ("1".equals(data.getData().getIsUserVip()) || "1".equals(data.getData().getPaytype())
                                || !StringUtils.isEmpty(data.getData().getUrgent_orderid())) {
                            mConsultDetailAdapter.addData(data.getData().getAnscntlist());
                            if (CommonUtils.isHasMoreData(data.getData().getAnscntlist())) {
                                mConsultDetailAdapter.loadMoreComplete();
                            } else {
                                mConsultDetailAdapter.loadMoreEnd();
                            }
                        } else {
                            // 非会员且未付费：只显示第一条回复和头像列表
                            if (CommonUtils.getListSize(data.getData().getAnscntlist()) > 0) {
                                // Restricted view: 3 replies give a question row, reply 0 and an
                                // avatar row, so 3 data rows. 1 reply gives no avatar row, and 0
                                // replies gives only the question row.
                                mConsultDetailAdapter.addData(data.getData().getAnscntlist().get(0));
                            }
                            if (CommonUtils.getListSize(data.getData().getAnscntlist()) > 1) {
                                ConsultReplyJson.ConsultReplyList avatar = new ConsultReplyJson.ConsultReplyList();
                                avatar.setItemType(3);
                                // The avatar row is an empty type-3 item; the adapter gets the
                                // whole reply list separately, presumably to draw from it.
                                mConsultDetailAdapter.setAvatarList(data.getData().getAnscntlist());
                                mConsultDetailAdapter.addData(avatar);
                            }
                            // Paging is always closed in the restricted view, so load-more never
                            // fetches hidden replies.
                            mConsultDetailAdapter.loadMoreEnd();
                        }

                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errResult) {
                        ToastUtils.showShort(errResult._2);
                        // Marks load-more as failed even on a page-1 error; the header and rows
                        // from the previous load stay as they were.
                        mConsultDetailAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        // Clears both progress indicators, whichever one getOrderDetail started.
                        refresh_consult_detail.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }

    private void setQuesDetailEntity(ConsultReplyJson.QuesDetailsData quesDetailsData) {
        GlideUtils.loadAvatar(mContext, iv_consult_detail_avatar, quesDetailsData.getAvatar());
        tv_consult_detail_name.setText(quesDetailsData.getNickname());
        tv_consult_detail_time.setText(quesDetailsData.getCreatetime());
        iv_consult_detail_urgent.setVisibility(StringUtils.isEmpty(quesDetailsData.getUrgent_orderid())
                ? View.GONE : View.VISIBLE);
        // The reward amount is shown only for paid orders ("1"); otherwise the text is set to
        // null, which clears any earlier amount.
        tv_consult_detail_money.setText("1".equals(quesDetailsData.getPaytype())
                ? String.format(getString(R.string.text_format_reward),
                StringUtils.getNullEmptyConvert__(quesDetailsData.getMoney())) : null);
        tv_consult_detail_field.setText(quesDetailsData.getField_name());
        ll_consult_detail_content.setExpandText(quesDetailsData.getContent());
        if (!StringUtils.isEmpty(quesDetailsData.getSupplement_content())) {
            mSupplementaryContent = quesDetailsData.getSupplement_content();
            // Spans are cleared as well as text, because clear alone would leave the old color
            // span on the reused builder.
            mBuilder.clearSpans();
            mBuilder.clear();
            mBuilder.append(getString(R.string.text_supplementary_colon));
            // len is where the label ends. If the label is 3 characters, the span covers 0 to 3
            // and only the label is colored. Because the span is INCLUSIVE_EXCLUSIVE, the appended
            // content, which starts at its end point, gets no color.
            int len = mBuilder.length();
            mBuilder.append(mSupplementaryContent);
            mBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.color_ff8e20)), 0, len,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_consult_detail_supplementary_content.setVisibility(View.VISIBLE);
            tv_consult_detail_supplementary_content.setText(mBuilder);
        } else {
            // An empty supplement hides the label; mSupplementaryContent is not reset in this
            // branch.
            tv_consult_detail_supplementary_content.setVisibility(View.GONE);
        }

        // Status "2" marks the order as adopted; the adopt screen receives this flag through
        // isAdopted.
        mConsultDetailAdapter.setAdopted("2".equals(quesDetailsData.getStatus()));
    }

}
