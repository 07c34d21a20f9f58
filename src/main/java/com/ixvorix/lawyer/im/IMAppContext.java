/*
 * Wires the app into the RongIM chat SDK. Creating the single instance registers each custom
 * message type with its display template. It also installs this object as user-info provider,
 * connection listener, receive listener and conversation-list click handler. init must therefore
 * run once, after RongIM.init, and getInstance returns null before that. Names and avatars come
 * from the signed-in user for the current id, otherwise from RongUserInfoManager's cache, and from
 * the server on a cache miss. Received messages also feed that cache. Connection changes and two
 * notification types are re-posted as EventBus events.
 */
package com.ixvorix.lawyer.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.common.help.LogoutHelp;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.event.ChatMsgEventBus;
import com.ixvorix.lawyer.entity.event.RongConnectSuccessEvent;
import com.ixvorix.lawyer.entity.user.info.RongUserJson;
import com.ixvorix.lawyer.im.message.ConsultMessage;
import com.ixvorix.lawyer.im.message.ConsultMessageProvider;
import com.ixvorix.lawyer.im.message.LawyerCardMessage;
import com.ixvorix.lawyer.im.message.LawyerCardMessageProvider;
import com.ixvorix.lawyer.im.message.MyNotificationMessage;
import com.ixvorix.lawyer.im.message.MyNotificationProvider;
import com.ixvorix.lawyer.im.message.ServiceChargeMessage;
import com.ixvorix.lawyer.im.message.ServiceChargeMessageProvider;
import com.ixvorix.lawyer.im.message.TextMultiMessage;
import com.ixvorix.lawyer.im.message.TextMultiMessageProvider;
import com.ixvorix.lawyer.im.message.rp.RedPacketMessage;
import com.ixvorix.lawyer.im.message.rp.RedPacketMessageProvider;
import com.ixvorix.lawyer.im.message.rp.RedPacketOpenedMessage;
import com.ixvorix.lawyer.im.message.rp.RedPacketOpenedMessageProvider;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.common.SystemMessageActivity;
import com.ixvorix.lawyer.utils.SharedPreUtils;

import org.greenrobot.eventbus.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * 融云初始化后的应用层设置：注册自定义消息及其展示模板、用户信息提供者、连接状态、收消息和会话列表点击监听
 */
public class IMAppContext implements RongIM.UserInfoProvider, RongIMClient.ConnectionStatusListener,
        RongIMClient.OnReceiveMessageListener, RongIM.ConversationListBehaviorListener {

    /**
     * Static singleton set only by init. Nothing in this class clears it, so the listeners
     * registered by the constructor stay in place.
     */
    private static IMAppContext instance;

    private IMAppContext() {
        // Registration runs in the constructor, so the null check in init is what prevents a
        // second set of listeners from being installed.
        initListener();
    }

    /**
     * 在 RongIM.init 之后调用
     */
    public static void init(Context context) {
        // A later call keeps the existing instance and its listeners unchanged.
        if (instance == null) {
            instance = new IMAppContext();
        }
    }

    public static IMAppContext getInstance() {
        return instance;
    }

    private void initListener() {
        // Each custom content class is registered so the SDK can decode incoming messages of that
        // type. The templates below define how each one is drawn.
        RongIM.registerMessageType(TextMultiMessage.class);
        RongIM.registerMessageType(MyNotificationMessage.class);
        RongIM.registerMessageType(ServiceChargeMessage.class);
        RongIM.registerMessageType(LawyerCardMessage.class);
        RongIM.registerMessageType(ConsultMessage.class);
        RongIM.registerMessageType(RedPacketOpenedMessage.class);
        RongIM.registerMessageType(RedPacketMessage.class);

        // One provider per registered type, seven in each list. A new message class needs an entry
        // in both lists.
        RongIM.registerMessageTemplate(new TextMultiMessageProvider());
        RongIM.registerMessageTemplate(new MyNotificationProvider());
        RongIM.registerMessageTemplate(new ServiceChargeMessageProvider());
        RongIM.registerMessageTemplate(new LawyerCardMessageProvider());
        RongIM.registerMessageTemplate(new ConsultMessageProvider());
        RongIM.registerMessageTemplate(new RedPacketMessageProvider());
        RongIM.registerMessageTemplate(new RedPacketOpenedMessageProvider());

        // From here on, the SDK calls back into this instance for user lookups, connection
        // changes, incoming messages and conversation-list clicks.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setConnectionStatusListener(this);
        RongIM.setOnReceiveMessageListener(this);
        RongIM.setConversationListBehaviorListener(this);
    }

    /**
     * 会话列表中点击置顶的系统会话：打开系统消息页面，其他会话照常进入聊天
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation conversation) {
        if (conversation.getConversationType() != Conversation.ConversationType.SYSTEM) {
            // Returning false leaves the SDK's default click handling in place.
            return false;
        }
        Intent intent = new Intent(context, SystemMessageActivity.class);
        intent.putExtra("keyType", SystemMessageActivity.TYPE_SYSTEM_MSG_COMMON);
        // The system conversation's target id is passed on as keyId.
        intent.putExtra("keyId", conversation.getConversationTargetId());
        context.startActivity(intent);
        // Returning true marks the click as consumed, so the SDK's default handling does not run
        // as well.
        return true;
    }

    /**
     * 融云需要展示某个用户时调用：自己的信息取登录信息，其他人先查本地，没有则向服务器获取后刷新
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfoSingleton user = UserInfoSingleton.getInstance();
        // The current user's own id skips both the cache and the network. The avatar goes through
        // getNoNullString before Uri.parse.
        if (userId.equals(user.getGlobalUserId())) {
            return new UserInfo(userId, user.getGlobalUserNickName(), Uri.parse(StringUtils.getNoNullString(user.getGlobalUserAvatar())));
        }
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(userId);
        // On a cache miss this returns null now and starts an asynchronous fetch. The SDK receives
        // the result later through refreshUserInfoCache. Repeated lookups of the same uncached id
        // each start another fetch until one response fills the cache.
        if (userInfo == null) {
            getUserInfoFromServer(userId);
        }
        return userInfo;
    }

    private void getUserInfoFromServer(final String userId) {
        UserApiIO.getInstance().getUserInfoById(userId, new APIRequestCallback<RongUserJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(RongUserJson json) {
                RongUserJson.RongUserData data = json.getData();
                // Remarks win when non-empty. For example, remarks "Case 12" with nickname "abc"
                // gives "Case 12", while empty remarks fall back to "abc".
                UserInfo userInfo = new UserInfo(userId, !StringUtils.isEmpty(data.getRemarks()) ? data.getRemarks() : data.getNickname(),
                        Uri.parse(StringUtils.getNoNullString(data.getAvatar())));
                // The local cache is filled before the SDK refresh, so the next getUserInfo call
                // for this id returns it without another fetch.
                RongUserInfoManager.getInstance().putUserInfoCache(userId, userInfo);
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // Failure is only logged. The id stays uncached, so the next lookup tries again.
                LogUtils.e("getUserInfoById error: " + error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 连接成功通知主界面注册未读数监听；被其他设备登录挤下线则强制退出登录
     */
    @Override
    public void onChanged(ConnectionStatus status) {
        LogUtils.d("Rong ConnectionStatus: " + status);
        switch (status) {
            case CONNECTED:
                // Posted on every report of CONNECTED, so subscribers must tolerate repeated
                // events after reconnects.
                EventBus.getDefault().post(new RongConnectSuccessEvent());
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                LogoutHelp.doLogout(true, true);
                break;
            case TOKEN_INCORRECT:
                // token失效，下次重新向服务器获取
                SharedPreUtils.getInstance().saveRongoken(null);
                break;
            // Other statuses only reach the log line above.
            default:
                break;
        }
    }

    /**
     * 收到消息：记下消息携带的发送者信息，律师开关延时沟通的通知转给聊天界面
     */
    @Override
    public boolean onReceived(Message message, int left) {
        MessageContent content = message.getContent();
        if (content == null) {
            // A message without content is skipped before any caching or event posting.
            return false;
        }
        if (content.getUserInfo() != null) {
            // Sender info carried inside the message updates the cache, so later getUserInfo calls
            // for that id need no server request.
            RongUserInfoManager.getInstance().putUserInfoCache(content.getUserInfo().getUserId(), content.getUserInfo());
        }
        if (content instanceof MyNotificationMessage) {
            String type = ((MyNotificationMessage) content).getmType();
            // Type "7" posts the open event and "8" the close event. Any other type of this class
            // posts nothing.
            if ("7".equals(type)) {
                EventBus.getDefault().post(new ChatMsgEventBus(ChatMsgEventBus.TYPE_RECEIVE_CHAT_SWITCH_OPEN_MSG));
            } else if ("8".equals(type)) {
                EventBus.getDefault().post(new ChatMsgEventBus(ChatMsgEventBus.TYPE_RECEIVE_CHAT_SWITCH_CLOSE_MSG));
            }
        }
        // Every path returns false.
        return false;
    }
}
