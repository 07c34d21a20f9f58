/*
 * Runs the lawyer side of a one-to-one chat screen. It reads the peer id, name and conversation
 * type from its arguments, embeds a LawyerConversationFragment for that target, and swaps the IM
 * default extension module for the lawyer module so the quick-reply and lawyer-card plugins call
 * back here. On init it asks the server for the chat switch status, which decides whether input is
 * blocked, whether the header menu is enabled and whether the gold-chat toggle shows; on the fully
 * allowed path it then logs a chat record and fetches the peer's display name and avatar for the
 * host activity. Header menu items open consult, service-fee and legal-aid screens, or create a
 * phone-call charge order; fee results and plugin clicks go out as RongIM custom or text messages.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.pickerview.OptionsPickerView;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.common.ChatSwitchJson;
import com.ixvorix.lawyer.entity.lawyer.info.QuickReplyJson;
import com.ixvorix.lawyer.entity.order.CreateServiceChargeOrderJson;
import com.ixvorix.lawyer.entity.user.info.RongUserJson;
import com.ixvorix.lawyer.im.listener.OnChatUserInfoChangeListener;
import com.ixvorix.lawyer.im.message.LawyerCardMessage;
import com.ixvorix.lawyer.im.message.ServiceChargeMessage;
import com.ixvorix.lawyer.im.module.LawyerExtensionModule;
import com.ixvorix.lawyer.im.plugin.LawyerCardPlugin;
import com.ixvorix.lawyer.im.plugin.OnLawyerCardClickCallback;
import com.ixvorix.lawyer.im.plugin.OnQuickReplyClickCallback;
import com.ixvorix.lawyer.im.plugin.QuickReplyPlugin;
import com.ixvorix.lawyer.io.api.LawyerApiIO;
import com.ixvorix.lawyer.io.api.QuickReplyApiIO;
import com.ixvorix.lawyer.io.api.ServiceChargeApiIO;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.user.aid.law.ULawAidPublishActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.UserConsultActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.fee.ServiceFeeActivity;
import com.ixvorix.lawyer.ui.widget.layout.ChatHeaderMenuLayout;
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
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the header menu, quick-reply plugin and lawyer-card plugin callbacks, so menu taps
 * and extension-panel taps all land in this fragment.
 */
public class LawyerChatFragment extends BaseFragment implements ChatHeaderMenuLayout.OnChatHeaderMenuClickListener,OnQuickReplyClickCallback,OnLawyerCardClickCallback{

    private ChatHeaderMenuLayout ll_chat_menu;
    /**
     * Created in setUri and read by the getLawyerStatus callback, so setUri must run before that
     * request returns.
     */
    private LawyerConversationFragment mChatFragment;

    /**
     * Peer id from the arguments; it is the targetId of the conversation URI and of every message
     * sent here.
     */
    private String mUserId;
    private String mUserName;
    private Conversation.ConversationType mConversationType;

    /**
     * Host activity cast in onAttach; it stays null if the host does not implement the interface,
     * and getTargetUserInfo then skips the update.
     */
    private OnChatUserInfoChangeListener onChatUserInfoChangeListener;

    /**
     * Built lazily on the first showPickerView call and reused afterwards.
     */
    private OptionsPickerView pvOptions;
    /**
     * Cache of quick replies; the server is queried only while this list is empty.
     */
    private List<QuickReplyJson.QuickReplyData> mQuickReplyList;
    /**
     * 支付服务费的请求码
     */
    private final int REQ_SEND_SERVICE_CHARGE_CODE = 1;

    /**
     * Gold-chat toggle; shown only when the lawyer level id is "1", and its selected state mirrors
     * the server switch.
     */
    private TextView tv_chat_lawyer_switch;

    /**
     * The "keyUserId", "keyName" and "keyType" keys must match those read back in onInitData.
     */
    public static  LawyerChatFragment newInstance(String gUserId, String name, Conversation.ConversationType conversationType){
        Bundle bundle = new Bundle();
        bundle.putString("keyUserId",gUserId);
        bundle.putString("keyName",name);
        bundle.putSerializable("keyType",conversationType);
        LawyerChatFragment chatFragment = new LawyerChatFragment();
        chatFragment.setArguments(bundle);
        return chatFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A ClassCastException is only logged, leaving the listener null instead of failing
            // the attach.
            this.onChatUserInfoChangeListener = (OnChatUserInfoChangeListener) context;
        }catch (ClassCastException e){
            LogUtils.e(context.toString()+"must implements OnChatUserInfoChangeListener");
        }
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_lawyer_chat;
    }

    @Override
    protected void onInitView(View rootView) {
        ll_chat_menu = (ChatHeaderMenuLayout) rootView.findViewById(R.id.ll_chat_menu);
        tv_chat_lawyer_switch = (TextView) rootView.findViewById(R.id.tv_chat_lawyer_switch);
        // The menu starts disabled and is enabled only after the status check passes in
        // getLawyerStatus.
        ll_chat_menu.setMenuEnable(false);
    }

    @Override
    protected void onInitData() {
        mUserId = getStringArguments("keyUserId");
        mUserName = getStringArguments("keyName");
        mConversationType = (Conversation.ConversationType) getSerializableArguments("keyType");
        ll_chat_menu.changeMenuStatus("2");
        setPlugin();
        // setUri must come before getLawyerStatus because the status callback calls methods on
        // mChatFragment.
        setUri();
        getLawyerStatus();
    }


    /**
     * Only the first DefaultExtensionModule found is replaced; the plugin callbacks are pointed at
     * this fragment only in that branch, so nothing changes when no default module is registered.
     */
    private void setPlugin(){
        //用律师端的扩展模块替换默认扩展模块
        DefaultExtensionModule defaultModule = null;
        List<IExtensionModule> moudleList = RongExtensionManager.getInstance().getExtensionModules();
        if(moudleList != null) {
            for(IExtensionModule module : moudleList) {
                if(module instanceof DefaultExtensionModule) {
                    defaultModule = (DefaultExtensionModule) module;
                    break;
                }
            }
            if(defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new LawyerExtensionModule());
                QuickReplyPlugin.getInstance().setOnQuickReplyClickCallback(this);
                LawyerCardPlugin.getInstance().setLawyerCardClickCallback(this);
            }
        }
    }

    private void setUri(){
        //聊天界面
        Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mUserId).build();

        mChatFragment= new LawyerConversationFragment();
        mChatFragment.setUri(uri);

        // The conversation fragment fills the fl_chat_lawyer_content container.
        replaceFragment(mChatFragment,R.id.fl_chat_lawyer_content);
    }


    @Override
    protected void onInitListener() {
        ll_chat_menu.setOnChatHeaderMenuClickListener(this);
        // The switch view's id is handled in widgetClick, which starts the toggle request.
        tv_chat_lawyer_switch.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_chat_lawyer_switch){
            doChatSwitchOpenOrClose();
        }
    }

    @Override
    public void onMenuOneClick(View view) {
        startActivity(new Intent(mContext, UserConsultActivity.class).putExtra("keyUserId",mUserId));
    }

    @Override
    public void onMenuTwoClick(View view) {
        // Opens the fee screen with request code REQ_SEND_SERVICE_CHARGE_CODE; onActivityResult
        // turns its result into a charge message.
        startActivityForResult(new Intent(mContext,ServiceFeeActivity.class)
                .putExtra("keyType", 2)
                .putExtra("keyUserId",mUserId),REQ_SEND_SERVICE_CHARGE_CODE);
    }

    @Override
    public void onMenuThreeClick(View view) {
        exchangePhone();
    }

    @Override
    public void onMenuFourClick(View view) {
        // Legal-aid publishing is opened with "-1" as keyType plus the peer id.
        startActivity(new Intent(mContext, ULawAidPublishActivity.class).putExtra("keyType","-1").putExtra("keyUserId",mUserId));
    }

    @Override
    public void onLawyerCardClick() {
        sendLawyerCardMsg();
    }

    @Override
    public void onQuickCardClick() {
        getQuickReplyList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fee screen signals success with result code 1, not Activity.RESULT_OK (which is -1),
        // so the check compares against 1.
        if(resultCode == 1){
            if(requestCode == REQ_SEND_SERVICE_CHARGE_CODE && data != null){
                // The fee screen's money, title, order id and discount extras become a charge
                // message of type "1"; exchangePhone sends type "2" through the same method.
                sendServiceChargeMsg(data.getStringExtra("keyMoney"),
                        data.getStringExtra("keyTitle"), data.getStringExtra("keyOrderId"),
                        "1","收服务费", data.getStringExtra("keyDiscount"));
            }
        }
    }

    /**
     * 发送收费通知消息
     * @param money
     * @param title
     * @param orderId
     * @param pushContent
     */
    private void sendServiceChargeMsg(String money,String title,String orderId,String type,String pushContent,String discount){
        // Returns silently when RongIM is not available. The current IM user's cached info is
        // attached so the receiver can show the sender, and pushContent becomes the notification
        // text. The callback bodies are empty, so the send outcome is not handled here.
        if(RongIM.getInstance() == null) {
            return;
        }
        ServiceChargeMessage serviceChargeMessage = ServiceChargeMessage.obtain(money,title,orderId,type,discount);

        serviceChargeMessage.setUserInfo(RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId()));

        RongIM.getInstance().sendMessage(Message.obtain(mUserId,mConversationType, serviceChargeMessage), pushContent, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        //消息保存到本地数据库之后，“消息发送中”（attach阶段）
                    }

                    @Override
                    public void onSuccess(Message message) {
                        //消息通过网络已经发送给服务器（即服务器收到消息）
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        //消息发送异常
                    }
                });
    }

    /**
     * 发送个律卡片
     */
    private void sendLawyerCardMsg(){
        if(RongIM.getInstance() == null) {
            return;
        }
        // The sender is looked up by the app's global user id in the IM user cache; with no cached
        // entry the card is not sent.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(
                UserInfoSingleton.getInstance().getGlobalUserId());
        if(userInfo == null) {
            return;
        }
        // A null portrait becomes an empty string so the card always has a URI text, and the
        // card's title doubles as the push text.
        LawyerCardMessage lawyerCardMessage = LawyerCardMessage.obtain(userInfo.getUserId(),userInfo.getName(),
                userInfo.getPortraitUri() == null ? "" : userInfo.getPortraitUri().toString());
        lawyerCardMessage.setUserInfo(userInfo);
        RongIM.getInstance().sendMessage(Message.obtain(mUserId,mConversationType, lawyerCardMessage), lawyerCardMessage.getTitle(), null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        //消息保存到本地数据库之后，“消息发送中”（attach阶段）
                    }

                    @Override
                    public void onSuccess(Message message) {
                        //消息通过网络已经发送给服务器（即服务器收到消息）
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        //消息发送异常
                    }
                });
    }

    /**
     * 发送快捷回复
     * @param content
     */
    private void sendFastReply(String content){
        if(RongIM.getInstance() == null) {
            return;
        }
        // Quick replies go out as plain text messages carrying the current IM user's info, with
        // the reply text also used as push content.
        TextMessage textMessage = TextMessage.obtain(content);
        textMessage.setUserInfo(RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId()));
        RongIM.getInstance().sendMessage(Message.obtain(mUserId,mConversationType, textMessage), StringUtils.getNoNullString(content), null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        //消息保存到本地数据库之后，“消息发送中”（attach阶段）
                    }
                    @Override
                    public void onSuccess(Message message) {
                        //消息通过网络已经发送给服务器（即服务器收到消息）
                    }
                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        //消息发送异常
                    }
                });
    }

    /**
     * 交换电话
     */
    private void exchangePhone(){
        // Without a peer id no order can be created, so a toast is shown instead.
        if(mUserId == null){
            ToastUtils.showShort(R.string.text_exception_user_id);
            return;
        }
        showLoadingDialog();
        // Creates a charge order of type "4" for the peer with the three optional arguments null;
        // on success the returned money and order id go out as a charge message titled "电话沟通" with
        // type "2" and an empty discount.
        ServiceChargeApiIO.getInstance().createServiceChargeOrder(mUserId,"4",null,null,null,new APIRequestCallback<CreateServiceChargeOrderJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CreateServiceChargeOrderJson json) {
                dismissDialog();
                sendServiceChargeMsg(json.getData().getMoney(),"电话沟通",json.getData().getOrderid(),"2","电话沟通","");
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                dismissDialog();
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 展示底部弹窗
     */
    private void showPickerView(){
        // An empty cache shows the "add a quick reply first" toast, which also covers a server
        // reply with zero items.
        if(CommonUtils.isEmptyList(mQuickReplyList)){
            ToastUtils.showShort(R.string.text_please_add_quick_reply_first);
            return;
        }
        if(pvOptions == null){
            //条件选择器
            pvOptions = new OptionsPickerView.Builder(mContext, (options1, options2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                if(CommonUtils.isArrayIndexOutOfBounds(mQuickReplyList,options1)){
                    return;
                }
                sendFastReply(mQuickReplyList.get(options1).getQuick_reply());
            }).setTitleText("").build();
            pvOptions.setPicker(mQuickReplyList);
        }
        pvOptions.show();
    }

    /**
     * 获取快捷回复列表
     */
    private void getQuickReplyList(){
        // When the cache already holds items the picker opens at once; otherwise the list is
        // fetched, replaces the cache contents, and the picker opens.
        if(mQuickReplyList == null){
            mQuickReplyList = new ArrayList<>();
        }
        if(!CommonUtils.isEmptyList(mQuickReplyList)){
            showPickerView();
            return;
        }
        showLoadingDialog();
        QuickReplyApiIO.getInstance().getQuickReplyList(new APIRequestCallback<QuickReplyJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(QuickReplyJson json) {
                // Clears and refills the same list object instead of assigning a new one, so the
                // picker built around that list sees the new items.
                if(mQuickReplyList == null){
                    return;
                }
                mQuickReplyList.clear();
                mQuickReplyList.addAll(json.getData());
                showPickerView();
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
     * 获取用户状态
     */
    private void getLawyerStatus(){
        // Status codes decide the screen: user status "6" or "7" blocks input and stops there. A
        // lawyer level id other than "0" or "1" shows the not-authenticated hint and stops with
        // the menu still disabled. Otherwise input and menu are enabled, level "1" shows the gold
        // toggle (selected when the data type is "7"), and addRecord runs.
        showLoadingDialog();
        LawyerApiIO.getInstance().getChatConsultSwitchStatus(mUserId, "99",new APIRequestCallback<ChatSwitchJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(ChatSwitchJson json) {
                if("6".equals(json.getData().getUserStatus()) || "7".equals(json.getData().getUserStatus())){
                    //屏蔽聊天
                    mChatFragment.setHint(getString(R.string.text_forbidden_chat));
                    mChatFragment.setClickable(false);
                    return;
                }
                ChatSwitchJson.PayMonthService payMonthService = json.getData().getPayMonthService();
                if(!"0".equals(payMonthService.getLawyerLevelId()) && !"1".equals(payMonthService.getLawyerLevelId())){
                    //不是认证客户，文字聊天不可点击
                    mChatFragment.setHint(getString(R.string.text_not_auth_lawyer));
                    return;
                }
                mChatFragment.setClickable(true);
                ll_chat_menu.setMenuEnable(true);
                if("1".equals(payMonthService.getLawyerLevelId())){
                    tv_chat_lawyer_switch.setVisibility(View.VISIBLE);
                    //金牌律师
                    tv_chat_lawyer_switch.setSelected("7".equals(json.getData().getType()));
                    tv_chat_lawyer_switch.setCompoundDrawablesWithIntrinsicBounds(tv_chat_lawyer_switch.isSelected()?R.mipmap.icon_switch_gold_chat_on:R.mipmap.icon_switch_gold_chat_off,0,0,0);
                    tv_chat_lawyer_switch.setText(tv_chat_lawyer_switch.isSelected()?R.string.text_gold_chat_delayed_open:R.string.text_gold_chat_delayed_close);
                }else{
                    tv_chat_lawyer_switch.setVisibility(View.GONE);
                }
                // The record, and the peer-info lookup chained after it, run only on this fully
                // allowed path.
                addRecord();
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
     * Success and error are both ignored; the peer-info fetch is started from onComplete so it
     * does not depend on which of the two ran.
     */
    private void addRecord(){
        LawyerApiIO.getInstance().addChatRecord(UserInfoSingleton.getInstance().getGlobalUserId(), mUserId, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson json) {}

            @Override
            public void onError(Tuple2<Integer, String> error) {}

            @Override
            public void onComplete() {
                //记录完成后获取对方用户信息
                getTargetUserInfo();
            }
        });
    }

    /**
     * 是否切换沟通类型
     */
    private void doChatSwitchOpenOrClose(){
        showLoadingDialog();
        // Sends "8" when the toggle is currently on and "7" when it is off. For example, selected
        // true sends "8", and on success the toggle flips to unselected with the off icon and the
        // delayed-close text.
        LawyerApiIO.getInstance().setChatConsultSwitch(mUserId, tv_chat_lawyer_switch.isSelected()?"8":"7",new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson json) {
                // The view is flipped only after the server accepts the change, so a failed
                // request leaves the toggle as it was.
                tv_chat_lawyer_switch.setSelected(!tv_chat_lawyer_switch.isSelected());
                tv_chat_lawyer_switch.setCompoundDrawablesWithIntrinsicBounds(tv_chat_lawyer_switch.isSelected()?R.mipmap.icon_switch_gold_chat_on:R.mipmap.icon_switch_gold_chat_off,0,0,0);
                tv_chat_lawyer_switch.setText(tv_chat_lawyer_switch.isSelected()?R.string.text_gold_chat_delayed_open:R.string.text_gold_chat_delayed_close);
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

    private void getTargetUserInfo(){
        UserApiIO.getInstance().getUserInfoById(mUserId, new APIRequestCallback<RongUserJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(RongUserJson json) {
                RongUserJson.RongUserData userJson = json.getData();
                if(onChatUserInfoChangeListener == null){
                    return;
                }
                // A non-empty remark takes precedence over the nickname as the title shown by the
                // host; the avatar is passed along unchanged.
                onChatUserInfoChangeListener.onChatUserInfoChange(StringUtils.isEmpty(userJson.getRemarks())?userJson.getNickname():userJson.getRemarks(),userJson.getAvatar());
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {}

            @Override
            public void onComplete() {}
        });
    }
}
