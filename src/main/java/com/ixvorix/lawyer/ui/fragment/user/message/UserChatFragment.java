/*
 * Hosts a chat with one lawyer and decides, from server responses, how far the user may chat. It
 * embeds a UserConversationFragment built from a conversation URI, and swaps the default input
 * extension module for UserExtensionModule. It then asks the server whether chatting is forbidden,
 * open, paid for, or limited to a timed trial. The answer decides whether input is enabled,
 * whether a countdown and gold-service button appear, and whether a pay prompt is shown. Header
 * menu actions cover evaluation, red packets, phone calls and toggling the collected state.
 * Payment screens report back through onActivityResult, which posts a notification message into
 * the conversation and repeats the status check.
 */
package com.ixvorix.lawyer.ui.fragment.user.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.help.time.TimeCount;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.MCountDownListener;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.melrovel.library.utils.TimeUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.ChatSwitchJson;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.tel.CallTelStatusJson;
import com.ixvorix.lawyer.entity.user.collect.IsCollectJson;
import com.ixvorix.lawyer.entity.user.info.RongUserJson;
import com.ixvorix.lawyer.im.listener.OnChatUserInfoChangeListener;
import com.ixvorix.lawyer.im.message.MyNotificationMessage;
import com.ixvorix.lawyer.im.module.UserExtensionModule;
import com.ixvorix.lawyer.io.api.CollectApiIO;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.ServiceChargeApiIO;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.fee.ServiceFeeActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.tel.TelConsultActivity;
import com.ixvorix.lawyer.ui.activity.user.lawyers.TelOnlineLawyerActivity;
import com.ixvorix.lawyer.ui.activity.user.redpacket.SendRedPacketsActivity;
import com.ixvorix.lawyer.ui.widget.dialog.EvaluateLawyerDialog;
import com.ixvorix.lawyer.ui.widget.layout.ChatHeaderLawyerInfoLawyer;
import com.ixvorix.lawyer.ui.widget.layout.ChatHeaderMenuLayout;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 用户：聊天Fragment
 */
public class UserChatFragment extends BaseFragment implements ChatHeaderLawyerInfoLawyer.OnExpandChangeListener
        , ChatHeaderMenuLayout.OnChatHeaderMenuClickListener, OnSureCancelListener {

    /**
     * Its expanded state drives the menu's visibility through onExpandChange, and
     * getTargetUserInfo loads the lawyer's avatar into its avatar view.
     */
    private ChatHeaderLawyerInfoLawyer ll_chat_lawyer_info;
    /**
     * Starts disabled in onInitView; judgeIsMonthly enables it when a status response arrives and
     * disables it again when the request fails.
     */
    private ChatHeaderMenuLayout ll_chat_menu;
    private TextView tv_chat_timer;
    private ImageView iv_chat_gold_service;

    /**
     * Mirrors the server's collected state. onMenuFourClick reads it to choose collect or cancel,
     * and only successful requests change it.
     */
    private boolean isCollectLawyer;

    private String mLawyerId;
    private String mLawyerName;
    private UserConversationFragment mChatFragment;

    private Conversation.ConversationType mConversationType;

    /**
     * At most one countdown exists at a time: startTimeCount does nothing while this is non-null,
     * and destroyTimer sets it back to null.
     */
    private TimeCount mTimeCount;
    private SpannableStringBuilder mBuilder;
    /**
     * Milliseconds counted by timer ticks since the last server resync. destroyTimer does not
     * reset it, so a later countdown starts from whatever value remains.
     */
    private long mChaTotalTime;

    /**
     * Request codes that onActivityResult switches on; each payment-related result triggers a
     * fresh judgeIsMonthly.
     */
    private final int REQ_GOLD_SERVICE_PAY_CODE = 1;
    private final int REQ_SEND_RP_CODE = 2;
    private final int REQ_GOLD_SERVICE_FEE_FAST_PAY = 3;
    public final static int REQ_SEND_SERVICE_FEE_PAY = 4;

    /**
     * Same value as the type given to the tips dialog in notInService; onSure compares its flag
     * against this constant.
     */
    private final int TYPE_DIALOG_PAY_TIPS = 1;
    private OnChatUserInfoChangeListener onChatUserInfoChangeListener;

    /**
     * The bundle keys written here are the ones onInitData reads back. The conversation type is
     * stored as a Serializable because Conversation.ConversationType is passed through whole.
     */
    public static UserChatFragment newInstance(String lawyerId, String title,
                                               Conversation.ConversationType conversationType) {
        Bundle args = new Bundle();
        args.putString("keyLawyerId", lawyerId);
        args.putString("keyLawyerName", title);
        args.putSerializable("keyType", conversationType);
        UserChatFragment fragment = new UserChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity is expected to implement the listener. If the cast fails, only a
            // log line is written and the field stays null, yet getTargetUserInfo calls it without
            // a null check.
            onChatUserInfoChangeListener = (OnChatUserInfoChangeListener) context;
        } catch (ClassCastException e) {
            LogUtils.e(context.toString() + "must implements OnChatUserInfoChangeListener");
        }
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_user_chat;
    }

    @Override
    protected void onInitView(View view) {
        ll_chat_lawyer_info = view.findViewById(R.id.ll_chat_lawyer_info);
        ll_chat_menu = view.findViewById(R.id.ll_chat_menu);
        tv_chat_timer = view.findViewById(R.id.tv_chat_timer);
        iv_chat_gold_service = view.findViewById(R.id.iv_chat_gold_service);
        // The menu stays disabled until the first status response arrives, so its actions cannot
        // run before the service state is known.
        ll_chat_menu.setMenuEnable(false);
    }

    @Override
    protected void onInitData() {
        mLawyerId = getStringArguments("keyLawyerId");
        mLawyerName = getStringArguments("keyLawyerName");
        // keyType must be present, because setUri calls getName on this value.
        mConversationType = (Conversation.ConversationType) getSerializableArguments("keyType");
        ll_chat_menu.changeMenuStatus("1");
        // The calls that follow depend on their order. setUri must create mChatFragment before
        // judgeIsMonthly runs, because the status callbacks set hints and clickability on it.
        ll_chat_lawyer_info.setLawyerId(mLawyerId);

        //设置插件
        setPlugin();
        //设置会话页面的Fragment
        setUri();
        //判断是否处于服务期
        judgeIsMonthly();
        //判断是否收藏过用户
        judgeIsCollectLawyer();
        //获取聊天对象用户信息
        getTargetUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because the header view is only assigned once onInitView has run.
        if (ll_chat_lawyer_info != null) {
            ll_chat_lawyer_info.startScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (ll_chat_lawyer_info != null) {
            ll_chat_lawyer_info.stopScroll();
        }
    }

    /**
     * 1 设置插件
     */
    private void setPlugin() {
        // Finds the first DefaultExtensionModule in the extension manager's registered list. The
        // manager is a process-wide singleton, so the swap outlasts this fragment.
        IExtensionModule defaultModule = null;
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            // The replacement is registered only when a default module was found. An empty or null
            // list, or one without a default module, leaves the registered modules unchanged.
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new UserExtensionModule());
            }
        }
    }

    /**
     * 2 设置会话页面的Fragment
     */
    private void setUri() {
        Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mLawyerId)
                .build();
        mChatFragment = new UserConversationFragment();
        mChatFragment.setUri(uri);
        replaceFragment(mChatFragment, R.id.fl_chat_user_content);
    }

    @Override
    protected void onInitListener() {
        ll_chat_lawyer_info.setOnExpandChangeListener(this);
        ll_chat_menu.setOnChatHeaderMenuClickListener(this);
        iv_chat_gold_service.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat_gold_service://金牌服务
                Intent intent = new Intent(mContext, ServiceFeeActivity.class);
                // keyType 3 is used for the gold-service button; onSure opens the same screen with
                // keyType 4.
                intent.putExtra("keyType", 3);
                intent.putExtra("keyLawyerId", mLawyerId);
                startActivityForResult(intent, REQ_GOLD_SERVICE_PAY_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 counts as success here. Any other code, including cancellation,
        // leaves the chat state untouched and sends no message.
        if (resultCode == 1) {
            switch (requestCode) {
                case REQ_GOLD_SERVICE_PAY_CODE://金牌服务支付
                    // Notification type "6" marks a gold-service payment. prePay comes from the
                    // result's keyBoolean extra and defaults to false when no data is returned.
                    sendMyNtfMsg("6", data != null ? data.getBooleanExtra
                            ("keyBoolean", false) : false);
                    judgeIsMonthly();
                    break;
                case REQ_SEND_RP_CODE:
                    judgeIsMonthly();
                    break;
                case REQ_GOLD_SERVICE_FEE_FAST_PAY://金牌服务快速支付
                    // A fast-pay result sends type "9" by default. For example, if keyFrom is
                    // "goldServiceFee", the type becomes "6", the same as a normal gold-service
                    // payment.
                    String ntfType = "9";
                    if (data != null && "goldServiceFee".equals(data.getStringExtra
                            ("keyFrom"))) {
                        ntfType = "6";
                    }
                    sendMyNtfMsg(ntfType, data != null ? data.getBooleanExtra("keyBoolean", false)
                            : false);
                    judgeIsMonthly();
                    break;
                case REQ_SEND_SERVICE_FEE_PAY://发送服务费
                    sendMyNtfMsg("3", data != null ? data.getBooleanExtra
                            ("keyBoolean", false) : false);
                    judgeIsMonthly();
                    break;
            }
        }
    }

    /**
     * [增加监听]入口布局展开触发的监听
     */
    @Override
    public void onExpandChange(boolean isExpand) {
        ll_chat_menu.setVisibility(isExpand ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMenuOneClick(View view) {//评价
        EvaluateLawyerDialog.newInstance(mLawyerId, 2).show(getChildFragmentManager(),
                "evaluate_dialog");
    }

    @Override
    public void onMenuTwoClick(View view) {//红包
        // The red packet screen gets the lawyer id, and its result only repeats the service-status
        // check, without sending a notification.
        startActivityForResult(new Intent(mContext, SendRedPacketsActivity.class).putExtra
                ("keyLawyerId", mLawyerId), REQ_SEND_RP_CODE);
    }

    @Override
    public void onMenuThreeClick(View view) {//电话
        doCallLawyerTel();
    }

    @Override
    public void onMenuFourClick(View view) {//收藏
        // Chooses the request from the cached flag, so the action and the icon stay in step only
        // while isCollectLawyer matches the server.
        if (isCollectLawyer) {
            doCancelCollect();
        } else {
            doCollect();
        }
    }

    @Override
    public void onSure(int flag, String content) {
        if (flag == TYPE_DIALOG_PAY_TIPS) {//去支付金牌服务
            // Reached when the tips dialog is confirmed; the payment result comes back as
            // REQ_GOLD_SERVICE_FEE_FAST_PAY.
            startActivityForResult(new Intent(mContext, ServiceFeeActivity.class).putExtra("keyType", 4)
                    .putExtra("keyLawyerId", mLawyerId), REQ_GOLD_SERVICE_FEE_FAST_PAY);
        }
    }

    @Override
    public void onCancel(int flag, String s) {

    }

    /**
     * 拨打电话
     */
    private void doCallLawyerTel() {
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        showLoadingDialog();
        // The returned status object is not inspected: any success opens the phone consultation
        // screen with the lawyer's id and name.
        TelApiIO.getInstance().getCallTelStatus(mLawyerId, new APIRequestCallback<CallTelStatusJson,
                Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CallTelStatusJson data) {
                Intent intent = new Intent(mContext, TelConsultActivity.class);
                intent.putExtra("keyLawyerId", mLawyerId);
                intent.putExtra("keyLawyerName", mLawyerName);
                startActivity(intent);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // Error code 101 sends the user to the online phone-lawyer list instead of showing
                // the error text.
                if (error._1 == 101) {
                    startActivity(new Intent(mContext, TelOnlineLawyerActivity.class));
                } else {
                    ToastUtils.showShort(error._2);
                }
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 收藏用户
     */
    private void doCollect() {
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        showLoadingDialog();
        CollectApiIO.getInstance().doCollectLawyer(mLawyerId, new APIRequestCallback<BaseJson,
                Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson data) {
                // The flag and the filled icon change only after the server confirms; a failure
                // leaves both as they were.
                isCollectLawyer = true;
                ll_chat_menu.setMenu4ImageSrc(R.mipmap.icon_menu_chat_collect_p);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 取消收藏用户
     */
    private void doCancelCollect() {
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        showLoadingDialog();
        CollectApiIO.getInstance().doCancelCollectLawyer(mLawyerId, new APIRequestCallback<BaseJson,
                Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson data) {
                // Restores the outline icon once the server confirms removal, keeping the flag and
                // icon in step for the next toggle.
                isCollectLawyer = false;
                ll_chat_menu.setMenu4ImageSrc(R.mipmap.icon_menu_chat_collect);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 判断是否收藏过指定用户
     */
    private void judgeIsCollectLawyer() {
        if (StringUtils.isEmpty(mLawyerId)) {
            return;
        }
        CollectApiIO.getInstance().isCollectUserOrLawyer(mLawyerId, new APIRequestCallback<IsCollectJson,
                        Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(IsCollectJson data) {
                        // Both "1" and "3" count as collected; any other value leaves the default
                        // uncollected state. Errors are ignored, which also leaves the state
                        // unchanged.
                        if ("1".equals(data.getData().getIscollerct()) || "3".equals(data.getData()
                                .getIscollerct())) {
                            isCollectLawyer = true;
                            ll_chat_menu.setMenu4ImageSrc(R.mipmap.icon_menu_chat_collect_p);
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * 获取用户id对应的用户信息
     */
    private void getTargetUserInfo() {
        UserApiIO.getInstance().getUserInfoById(mLawyerId, new APIRequestCallback<RongUserJson,
                Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(RongUserJson data) {
                RongUserJson.RongUserData userInfo = data.getData();
                // The name passed to the host prefers the user's remarks and falls back to the
                // nickname when the remarks are empty.
                GlideUtils.loadAvatar(mContext, ll_chat_lawyer_info.getAvatarView(), userInfo.getAvatar());
                onChatUserInfoChangeListener.onChatUserInfoChange(!StringUtils.isEmpty(userInfo.getRemarks()) ?
                        userInfo.getRemarks() : userInfo.getNickname(), userInfo.getAvatar());
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 判断是否处于服务期
     */
    public void judgeIsMonthly() {
        // Public and called again after each returning payment screen, so the fragment's input
        // state always follows the latest server answer.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        showLoadingDialog();
        LawyerApiIO.getInstance().getChatConsultSwitchStatus(mLawyerId, "6", new APIRequestCallback<ChatSwitchJson,
                Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ChatSwitchJson data) {
                // The menu is enabled on every successful response, including the forbidden case.
                ll_chat_menu.setMenuEnable(true);
                // A user_status of "6" or "7" blocks chatting: the input gets a forbidden hint and
                // both clickable flags are false.
                if ("6".equals(data.getUser_status()) || "7".equals(data.getUser_status())) {//不允许咨询
                    dismissDialog();
                    mChatFragment.setHint(getString(R.string.text_forbidden_chat));
                    mChatFragment.setClickable(false, false);

                } else {//允许，查看是否为金牌律师
                    ChatSwitchJson.PayMonthService payMonthService = data.getData().getPayMonthService();
                    // A lawyer level of "1" is handled as gold: chat opens if the month service is
                    // active or the data type is "7"; otherwise the fast-purchase check decides.
                    if ("1".equals(payMonthService.getLawyerLevelId())) {

                        //当前状态，是否处于服务期
                        if ("1".equals(payMonthService.getIsInService()) || "7".equals(data.getData().getType())) {//处于
                            inService(false);
                        } else {//不处于,判断是否快速支付过
                            // Returns without dismissing the dialog, because isBuyFastFee shows
                            // its own loading dialog and dismisses it in onComplete.
                            isBuyFastFee();
                            return;
                        }
                    } else if ("0".equals(payMonthService.getLawyerLevelId())) {//普通律师
                        // Level "0" always opens chat with the timer and gold button hidden. Any
                        // other level only enables the menu and leaves the input as it was.
                        inService(false);
                    }
                }
                dismissDialog();
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                dismissDialog();
                ToastUtils.showShort(error._2);
                // A failed status check disables the menu and applies the restricted state, which
                // also shows the pay tips dialog.
                ll_chat_menu.setMenuEnable(false);
                notInService(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 判断是否金牌服务快速支付过
     */
    private void isBuyFastFee() {
        showLoadingDialog();
        ServiceChargeApiIO.getInstance().getIsBuyFastService(mLawyerId, new APIRequestCallback<StringJson,
                Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringJson data) {
                // "1" means a fast purchase already exists, so chat opens; any other value falls
                // back to asking for the remaining trial minutes.
                if ("1".equals(data.getData())) {
                    inService(false);
                } else {
                    doChatTimeCount();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 请示后台剩余聊天时间
     */
    private void doChatTimeCount() {
        UserApiIO.getInstance().doChatTimeCountdown(mLawyerId, new APIRequestCallback<StringJson,
                Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringJson data) {
                // A numeric reply is read as minutes left. For example, "6" shows the timer and
                // gold button and starts a 360000 ms countdown.
                if (StringUtils.isNumber(data.getData())) {
                    inService(true);
                    startTimeCount(Integer.parseInt(data.getData()));
                } else {
                    // A non-numeric reply only stops any running countdown; the input and hint
                    // keep their current state.
                    destroyTimer();
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                // A failed trial request applies the restricted state and shows the pay prompt.
                notInService(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 处于服务期设置
     */
    public void inService(boolean isTimerFinish) {
        // true shows the countdown text and the gold-service button; false hides both. In both
        // cases input is fully enabled and the hint is cleared.
        if (isTimerFinish) {
            tv_chat_timer.setVisibility(View.VISIBLE);
        } else {
            tv_chat_timer.setVisibility(View.GONE);
        }
        // Because the field is declared as UserConversationFragment, this instanceof check only
        // fails when mChatFragment is null.
        if (mChatFragment instanceof UserConversationFragment) {
            mChatFragment.setHint(null);
            mChatFragment.setClickable(true, true);
            if (isTimerFinish) {
                iv_chat_gold_service.setVisibility(View.VISIBLE);
            } else {
                iv_chat_gold_service.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 不处于服务期设置
     */
    private void notInService(boolean isTimerFinish) {
        if (isTimerFinish) {
            if (mBuilder == null) {
                mBuilder = new SpannableStringBuilder();
            }
            mBuilder.clearSpans();
            mBuilder.clear();
            mBuilder.append(getString(R.string.text_you_can_experience_gold_service_time));

            tv_chat_timer.setVisibility(View.VISIBLE);
            tv_chat_timer.setText(mBuilder);
        }
        // The restricted state keeps a limited form of input and shows the gold-service button, so
        // the user can pay from here.
        if (mChatFragment instanceof UserConversationFragment) {
            mChatFragment.setHint("金牌律师回答更专业，点击右方金牌服务按钮，付费后畅享金牌律师服务。");
            mChatFragment.setLimitClickable(true, false);
            iv_chat_gold_service.setVisibility(View.VISIBLE);
        }
        // The dialog is shown every time this method runs. Its type 1 matches
        // TYPE_DIALOG_PAY_TIPS, the flag that onSure turns into a fast-pay request.
        MaterialDialog.newInstance(new DialogParams()
                .setType(1)
                .setContent(getString(R.string.text_gold_lawyer_consult_pay_dialog_tips))
                .setCancelText(getString(R.string.text_cancel))
                .setSureText(getString(R.string.text_to_experience)))
                .show(getChildFragmentManager(), "tips_dialog");
    }

    /**
     * 开启倒计时
     */
    private void startTimeCount(int minute) {
        // The minute count converts to milliseconds with a one-second tick. For example, 6 minutes
        // gives 6 × 60000 = 360000 ms.
        if (mTimeCount == null) {
            mTimeCount = new TimeCount(minute * 60000, 1000L);
            mTimeCount.setCountDownListener(new MCountDownListener() {
                @Override
                public void onTimerTick(long millisUntilFinished) {
                    // The builder is shared with notInService and is cleared before each tick, so
                    // only the current remaining time is shown.
                    if (mBuilder == null) {
                        mBuilder = new SpannableStringBuilder();
                    }
                    mBuilder.clearSpans();
                    mBuilder.clear();
                    mBuilder.append("您可体验6分钟金牌律师解答服务，当前剩余");
                    mBuilder.append(TimeUtils.timeParse(millisUntilFinished));
                    tv_chat_timer.setText(mBuilder);

                    //超过一分钟后去请求一下
                    if (mChaTotalTime > 60000L) {
                        // Starting from 0, the counter grows by 1000 per tick. The 61st tick
                        // leaves 61000, so the 62nd resets it and resyncs with the server. Because
                        // mTimeCount is still set, the new minute count does not restart the
                        // countdown; the resync only reapplies inService(true), or stops the timer
                        // on a non-numeric reply.
                        mChaTotalTime = 0;
                        doChatTimeCount();
                    } else {
                        mChaTotalTime += 1000;
                    }
                }

                @Override
                public void onTimerFinish() {
                    // When the trial runs out, the restricted state and pay prompt are applied
                    // first, then the timer is released.
                    notInService(false);
                    destroyTimer();
                }
            });
            mTimeCount.start();
        }
    }

    /**
     * 发送一条通知消息
     */
    private void sendMyNtfMsg(String type, boolean prePay) {
        // The message carries the payment type, a fixed "1" and the prePay flag. It is sent as the
        // current user, taken from the cached user info.
        MyNotificationMessage ntfMsg = MyNotificationMessage.obtain(type, "1", prePay);
        ntfMsg.setUserInfo(RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance()
                .getCurrentUserId()));
        // Sent to the lawyer in the same conversation type as the chat. All callbacks are empty,
        // so a failed send shows nothing to the user.
        RongIM.getInstance().sendMessage(Message.obtain(mLawyerId, mConversationType, ntfMsg), null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /**
     * 销毁定时器
     */
    private void destroyTimer() {
        if (mTimeCount != null) {
            // The listener is removed before cancel so that no further tick or finish callback
            // reaches this fragment.
            mTimeCount.setCountDownListener(null);
            mTimeCount.cancel();
            mTimeCount = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown before the fragment is torn down, so tick callbacks never touch
        // views of a destroyed fragment.
        destroyTimer();
        super.onDestroy();
    }
}
