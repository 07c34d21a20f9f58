/*
 * Shows one consultation question order to a lawyer: a header with the asker's details and
 * question text, a paged list of replies, and a bottom bar with chat and reply actions. onInitData
 * reads the order id, builds the adapter and its header, then calls getOrderDetail. getOrderDetail
 * resets paging, fills the header through setQuesDetailEntity and replaces the list with the first
 * page; onLoadMoreRequested appends later pages through the shared mPage counter.
 * setQuesDetailEntity also stores the asker's id and name and sets the bottom-bar flags, which
 * doChat and sendConsult read when opening a chat. Results from the reply and V-auth screens
 * trigger a full reload.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.ques.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.ArrowExpandLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.ui.widget.textview.BorderTextView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.ques.detail.QuesDetailAdapter;
import com.ixvorix.lawyer.common.decoration.ConsultDetailItemDecoration;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.common.listener.OnNeedSetResultListener;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerLevelJson;
import com.ixvorix.lawyer.entity.user.consult.ConsultReplyJson;
import com.ixvorix.lawyer.im.message.ConsultMessage;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.data.vip.LawyerVipAuthActivity;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.reply.LReplyQuesActivity;
import com.ixvorix.lawyer.ui.widget.layout.QuesDetailBottomLayout;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;

public class QuesDetailFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        QuesDetailBottomLayout.OnQuesDetailBottomClick,
        BaseQuickAdapter.RequestLoadMoreListener,OnSureCancelListener
{
    /**
     * Request codes that let onActivityResult tell the reply screen's result apart from the V-auth
     * screen's result.
     */
    private final int REQ_REPLY_QUES_CODE = 1;
    private final int REQ_LAYER_V_AUTH_CODE = 2;
    /**
     * A single builder reused for the supplementary text, and reset before each use in
     * setQuesDetailEntity.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    /**
     * Set only when the host context implements the interface. Otherwise it stays null, so every
     * use must check for null.
     */
    private OnNeedSetResultListener onNeedSetResultListener;

    /**
     * Stores the order id under "keyOrderId", which onInitData reads back with getStringArguments.
     */
    public static QuesDetailFragment newInstance(String orderId){
        final Bundle args = new Bundle();
        args.putString("keyOrderId",orderId);
        QuesDetailFragment fragment = new QuesDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener is logged, not rejected, so the fragment
        // still works without result forwarding.
        try {
            onNeedSetResultListener = (OnNeedSetResultListener) context;
        } catch (ClassCastException e) {
            LogUtils.e(context.toString()+"must implement OnNeedSetResultListener");
        }
    }

    /**
     * Found in onInitView from the fragment layout. The header fields below are found separately
     * in getHeaderView.
     */
    private MSwipeRefreshLayout refresh_ques_detail;
    private MRecyclerView rcv_ques_detail;
        /**
         * These header views belong to the adapter's header and are null until initAdapter has run
         * getHeaderView.
         */
        private CircleImageView iv_ques_detail_avatar;
        private ImageView iv_ques_detail_urgent;
        private TextView tv_ques_detail_v_logo;
        private TextView tv_ques_detail_name;
        private TextView tv_ques_detail_time;
        private TextView tv_ques_detail_money;
        private TextView tv_ques_detail_field;
        private BorderTextView tv_ques_detail_supplementary_content;
        private QuesDetailAdapter mQuesDetailAdapter;
        private ArrowExpandLayout ll_ques_detail_content;
    private QuesDetailBottomLayout ll_ques_detail_bottom;
    private Button btn_ques_detail_v_auth;

    /**
     * Page number for the next request. getOrderDetail sets it to 1 and each successful load
     * increments it, so the first load-more asks for page 2.
     */
    private int mPage;

    @Override
    protected void onInitView(View mContentView) {
        refresh_ques_detail = mContentView.findViewById(R.id.refresh_ques_detail);
        rcv_ques_detail = mContentView.findViewById(R.id.rcv_ques_detail);
        ll_ques_detail_bottom = mContentView.findViewById(R.id.ll_ques_detail_bottom);
        btn_ques_detail_v_auth = mContentView.findViewById(R.id.btn_ques_detail_v_auth);
    }

    /**
     * mTargetId and mTargetName come from the loaded order in setQuesDetailEntity. Until a load
     * succeeds they are null, and sendConsult refuses to send.
     */
    private String mOrderId;
    private String mTargetId;
    private String mTargetName;
    private Conversation.ConversationType mConversationType;
    @Override
    protected void onInitData() {
        mOrderId = getStringArguments("keyOrderId");
        initAdapter();
        getOrderDetail();
    }

    private void initAdapter(){
        rcv_ques_detail.setLayoutManager(new LinearLayoutManager(mContext));
        rcv_ques_detail.addItemDecoration(ConsultDetailItemDecoration.getItemDPDecoration());
        mQuesDetailAdapter = new QuesDetailAdapter(new ArrayList<ConsultReplyJson.ConsultReplyList>());
        // Keeps the header visible even while the empty view is shown, so the question stays on
        // screen when there are no replies.
        mQuesDetailAdapter.setHeaderAndEmpty(true);
        // Building the header also assigns all header view fields as a side effect.
        mQuesDetailAdapter.addHeaderView(getHeaderView());
        mQuesDetailAdapter.setCommonEmpty(getLayoutInflater(),rcv_ques_detail);
        mQuesDetailAdapter.bindToRecyclerView(rcv_ques_detail);
    }

    private View getHeaderView(){
        // Inflated against the recycler's parent with attach set to false, so layout params
        // resolve without adding the view to that parent.
        final View mContentView = getLayoutInflater().inflate(R.layout.header_ques_detail,(ViewGroup) rcv_ques_detail.getParent(),false);
            iv_ques_detail_avatar = mContentView.findViewById(R.id.iv_ques_detail_avatar);
            iv_ques_detail_urgent = mContentView.findViewById(R.id.iv_ques_detail_urgent);
            tv_ques_detail_v_logo = mContentView.findViewById(R.id.tv_ques_detail_v_logo);
            tv_ques_detail_name = mContentView.findViewById(R.id.tv_ques_detail_name);
            tv_ques_detail_time = mContentView.findViewById(R.id.tv_ques_detail_time);
            tv_ques_detail_money = mContentView.findViewById(R.id.tv_ques_detail_money);
            tv_ques_detail_field = mContentView.findViewById(R.id.tv_ques_detail_field);
            tv_ques_detail_supplementary_content = mContentView.findViewById(R.id.tv_ques_detail_supplementary_content);
            ll_ques_detail_content = mContentView.findViewById(R.id.ll_ques_detail_content);
        return mContentView;
    }

    @Override
    protected void onInitListener() {
        refresh_ques_detail.setOnRefreshListener(this);
        ll_ques_detail_bottom.setOnQuesDetailBottomClick(this);
        btn_ques_detail_v_auth.setOnClickListener(this);
        // Load-more is bound to this recycler; the adapter calls onLoadMoreRequested when the list
        // nears its end.
        mQuesDetailAdapter.setOnLoadMoreListener(this,rcv_ques_detail);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_ques_detail_v_auth:
                // The auth screen's result comes back through onActivityResult under
                // REQ_LAYER_V_AUTH_CODE.
                startActivityForResult(new Intent(mContext, LawyerVipAuthActivity.class), REQ_LAYER_V_AUTH_CODE);
                break;
        }
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_ques_detail;
    }

    @Override
    public void onRefresh() {
        getOrderDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 triggers a reload. This is not Activity.RESULT_OK (-1), so the
        // started screens must return 1 explicitly.
        if (resultCode == 1){
            switch (requestCode){
                case REQ_REPLY_QUES_CODE:
                    // After a reply, the host is told it needs to set its own result. The page
                    // then reloads to show the new reply.
                    if (onNeedSetResultListener != null){
                        onNeedSetResultListener.onNeedSetResult();
                    }
                    getOrderDetail();
                    break;
                case REQ_LAYER_V_AUTH_CODE:
                    getOrderDetail();
                    break;
            }
        }
    }

    @Override
    public void onChatNowClick(View view) {
        doChat();
    }

    @Override
    public void onReplyClick(View view) {
        final Intent intent = new Intent(mContext, LReplyQuesActivity.class);
        // Passes type 1 and the order id to the reply screen, whose result returns under
        // REQ_REPLY_QUES_CODE.
        intent.putExtra("keyType",1);
        intent.putExtra("keyOrderId",mOrderId);
        startActivityForResult(intent,REQ_REPLY_QUES_CODE);
    }

    private void doChat(){
        // Uses the flags that setQuesDetailEntity placed on the bottom layout. A paid order needs
        // a V-authenticated lawyer before chat, and the tip dialog then offers no cancel button.
        if (ll_ques_detail_bottom.isPaymentOrder() && !ll_ques_detail_bottom.isLawyerVAuth()){
            MaterialDialog.newInstance(new DialogParams()
                    .setShowCancel(false)
                    .setContent(getString(R.string.text_only_v_can_chat)))
                    .show(getChildFragmentManager(),"tips_dialog");
            return;
        }
        // On success the dialog is left open for sendConsult to dismiss. The not-authenticated
        // branch and the error path dismiss it here.
        showLoadingDialog();
        LawyerApiIO.getInstance().getLawyerAuthStatus(new APIRequestCallback<LawyerLevelJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawyerLevelJson data) {
                // A level id of "0" or "1" continues to sending. Any other value, including null,
                // shows the not-authenticated toast.
                if ("1".equals(data.getData().getLevelid()) || "0".equals(data.getData().getLevelid())){
                    sendConsult();
                }else{
                    dismissDialog();
                    ToastUtils.showShort(R.string.text_not_auth_lawyer);
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                dismissDialog();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Checks both ids and builds a ConsultMessage from the order id, the asker, the current user's
     * id, a canned greeting and the question text held by the expand layout. It sends the message
     * through RongIM, then opens a private chat with the asker.
     */
    private void sendConsult(){
        if (StringUtils.isEmpty(mOrderId)){
            dismissDialog();
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        if (StringUtils.isEmpty(mTargetId)){
            dismissDialog();
            ToastUtils.showShort(R.string.text_exception_user_id);
            return;
        }

        showLoadingDialog();
        // Nothing else in this class assigns mConversationType, so it falls back to a private
        // conversation.
        if (mConversationType == null) mConversationType = Conversation.ConversationType.PRIVATE;
        final ConsultMessage consultMessage = ConsultMessage.obtain(mOrderId,mTargetId, UserInfoSingleton.getInstance().getGlobalUserId(),
                getString(R.string.text_i_have_read_ques_if_need_help_please_contact_me),ll_ques_detail_content.getExpandText());
        // Attaches the current user's cached Rong user info so the message carries the sender's
        // profile.
        consultMessage.setUserInfo(RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId()));
        // The second argument is the push notification text; no push data is sent.
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType,consultMessage), "咨询链接", null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                dismissDialog();
                if(RongIM.getInstance() != null){
                    RongIM.getInstance().startPrivateChat(mContext, mTargetId, mTargetName);
                }
            }

            // Send failures are not reported: the chat still opens, exactly as on success.
            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                dismissDialog();
                if(RongIM.getInstance() != null){
                    RongIM.getInstance().startPrivateChat(mContext, mTargetId, mTargetName);
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
         // Requests the current mPage without a loading dialog; the adapter's footer shows
         // progress. mPage only advances on success, so a failed page is requested again on retry.
         OrderApiIO.getInstance().getOrderDetail(mOrderId, mPage, new APIRequestCallback<ConsultReplyJson, Tuple2<Integer, String>>() {
             @Override
             public void onSuccess(ConsultReplyJson data) {
                 if (mQuesDetailAdapter == null) return;
                 mPage++;
                 mQuesDetailAdapter.addData(data.getData().getAnscntlist());
                 // isHasMoreData on the returned list decides whether the footer stays ready for
                 // another page or shows the end state.
                 if (CommonUtils.isHasMoreData(data.getData().getAnscntlist())){
                     mQuesDetailAdapter.loadMoreComplete();
                 }else {
                     mQuesDetailAdapter.loadMoreEnd();
                 }
             }
             @Override
             public void onError(Tuple2<Integer, String> error) {
                 ToastUtils.showShort(error._2);
                 // Puts the footer into its failed state so the user can retry, and leaves mPage
                 // unchanged.
                 mQuesDetailAdapter.loadMoreFail();
             }
             @Override
             public void onComplete() {
             }
         });
    }

    /**
     * Reloads from page 1: the header, the bottom-bar state and the reply list are all rebuilt.
     */
    private void getOrderDetail(){
        if (StringUtils.isEmpty(mOrderId)){
            // With no order id nothing loads, and the refresh spinner is stopped so it does not
            // spin forever.
            refresh_ques_detail.setRefreshing(false);
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }
        // A pull-to-refresh already shows a spinner, so the loading dialog is shown only for other
        // callers. onComplete clears both.
        if (!refresh_ques_detail.isRefreshing()) showLoadingDialog();
        mPage = 1;
        OrderApiIO.getInstance().getOrderDetail(mOrderId, mPage, new APIRequestCallback<ConsultReplyJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ConsultReplyJson data) {
                if (mQuesDetailAdapter == null) return;
                mPage ++;
                setQuesDetailEntity(data.getData());
                // Old replies are removed and the change is announced before new items are added,
                // so a refresh never mixes stale rows with new ones.
                mQuesDetailAdapter.getData().clear();
                mQuesDetailAdapter.notifyDataSetChanged();
                // A placeholder row with item type 1 is inserted ahead of the replies, and the
                // total answer count is handed to the adapter. The adapter decides how that row
                // renders.
                final ConsultReplyJson.ConsultReplyList mConsultReplyList = new ConsultReplyJson.ConsultReplyList();
                mConsultReplyList.setItemType(1);
                mQuesDetailAdapter.setTotalReply(data.getData().getAnswerCount());
                mQuesDetailAdapter.addData(mConsultReplyList);
                mQuesDetailAdapter.addData(data.getData().getAnscntlist());
                if (CommonUtils.isHasMoreData(data.getData().getAnscntlist())){
                    mQuesDetailAdapter.loadMoreComplete();
                }else {
                    mQuesDetailAdapter.loadMoreEnd();
                }
            }
            @Override
            public void onError(Tuple2<Integer, String> error) {
                // On error the existing header and list stay as they were; only a toast appears.
                ToastUtils.showShort(error._2);
            }
            @Override
            public void onComplete() {
                // The spinner and dialog are cleared here rather than in onSuccess or onError.
                refresh_ques_detail.setRefreshing(false);
                dismissDialog();
            }
        });
    }

    /**
     * Maps the order onto the header views and decides which bottom-bar actions and which auth
     * button are available.
     */
    private void setQuesDetailEntity(ConsultReplyJson.QuesDetailsData quesDetailsData){
        mTargetId = quesDetailsData.getUserid();
        mTargetName = quesDetailsData.getNickname();
        GlideUtils.loadAvatar(mContext,iv_ques_detail_avatar,quesDetailsData.getAvatar());
        tv_ques_detail_v_logo.setVisibility("1".equals(quesDetailsData.getIsUserVip()) ? View.VISIBLE : View.GONE);
            tv_ques_detail_name.setText(quesDetailsData.getNickname());
            tv_ques_detail_time.setText(quesDetailsData.getCreatetime());
            iv_ques_detail_urgent.setVisibility(StringUtils.isEmpty(quesDetailsData.getUrgent_orderid()) ? View.GONE:View.VISIBLE);
            // A reward amount is shown only for paytype "1"; for any other paytype the text is
            // cleared with null.
            tv_ques_detail_money.setText("1".equals(quesDetailsData.getPaytype())
                    ? String.format(getString(R.string.text_format_reward), StringUtils.getNullEmptyConvert__(quesDetailsData.getMoney())) : null);
            tv_ques_detail_field.setText(quesDetailsData.getField_name());
            ll_ques_detail_content.setExpandText(quesDetailsData.getContent());
        if (!StringUtils.isEmpty(quesDetailsData.getSupplement_content())) {
            // Spans and text are both cleared because the builder is reused. The color span covers
            // only the label, from 0 to its length. For example, with a 4-character label,
            // characters 0 to 3 turn orange and the content keeps the default color.
            mBuilder.clearSpans();
            mBuilder.clear();
            mBuilder.append(getString(R.string.text_supplementary_colon));
            int length = mBuilder.length();
            mBuilder.append(quesDetailsData.getSupplement_content());
            mBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.color_ff8e20)), 0, length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_ques_detail_supplementary_content.setVisibility(View.VISIBLE);
            tv_ques_detail_supplementary_content.setText(mBuilder);
        }else{
            tv_ques_detail_supplementary_content.setVisibility(View.GONE);
        }

            // These two flags are what doChat checks before allowing a chat.
            ll_ques_detail_bottom.setLawyerVAuth(StringUtils.isPositiveIntNumber(quesDetailsData.getLawyerLevel()));
            ll_ques_detail_bottom.setPaymentOrder("1".equals(quesDetailsData.getPaytype()));

            // Sets the actions by order state. Any status other than "1" disables both controls
            // and hides the auth button. Status "1" with a paid order and a positive lawyer level
            // enables everything and shows chat. A paid order without that level hides chat and
            // enables the button only when answerCount is positive. For example, with level "0"
            // and answerCount "0", the auth button shows and the button is disabled. Free orders
            // enable both controls, and chat visibility follows the level.
            if ("1".equals(quesDetailsData.getStatus())){
                if ("1".equals(quesDetailsData.getPaytype())){
                    if (StringUtils.isPositiveIntNumber(quesDetailsData.getLawyerLevel())){
                        btn_ques_detail_v_auth.setVisibility(View.GONE);
                        ll_ques_detail_bottom.setChatTextVisibility(true);
                        ll_ques_detail_bottom.setTextViewEnable(true);
                        ll_ques_detail_bottom.setButtonEnable(true);
                    }else{
                        ll_ques_detail_bottom.setChatTextVisibility(false);
                        ll_ques_detail_bottom.setTextViewEnable(true);
                        if (StringUtils.isPositiveIntNumber(quesDetailsData.getAnswerCount())){
                            btn_ques_detail_v_auth.setVisibility(View.GONE);
                            ll_ques_detail_bottom.setButtonEnable(true);
                        }else{
                            btn_ques_detail_v_auth.setVisibility(View.VISIBLE);
                            ll_ques_detail_bottom.setButtonEnable(false);
                        }
                    }
                }else{
                    if (StringUtils.isPositiveIntNumber(quesDetailsData.getLawyerLevel())){
                        ll_ques_detail_bottom.setChatTextVisibility(true);
                    }else{
                        ll_ques_detail_bottom.setChatTextVisibility(false);
                    }
                    btn_ques_detail_v_auth.setVisibility(View.GONE);
                    ll_ques_detail_bottom.setTextViewEnable(true);
                    ll_ques_detail_bottom.setButtonEnable(true);
                }
            }else{
                btn_ques_detail_v_auth.setVisibility(View.GONE);
                ll_ques_detail_bottom.setTextViewEnable(false);
                 ll_ques_detail_bottom.setButtonEnable(false);
            }
    }

    /**
     * Required by OnSureCancelListener; neither choice triggers any action here.
     */
    @Override
    public void onCancel(int code, String tag) {

    }

    @Override
    public void onSure(int code, String tag) {

    }
}
