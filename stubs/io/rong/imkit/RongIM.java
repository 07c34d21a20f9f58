/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imkit.RongIM, the IMKit front of the in-process
 * IMLib stand-in (RongIMClient). Adds what the UI layer owns: message providers, the user info
 * provider and cache, unread-count observers, and starting the conversation screen through the
 * rong://<package>/conversation/<type>?targetId=..&title=.. intent.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.RecallMessageItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final RongIM sInstance = new RongIM();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** 会话列表里的点击：返回 true 表示应用已处理，不再打开会话界面 */
    public interface ConversationListBehaviorListener {
        boolean onConversationClick(Context context, android.view.View view, UIConversation conversation);
    }

    private static ConversationListBehaviorListener sListBehaviorListener;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> providers = new HashMap<>();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers = new LinkedHashMap<>();
    private final List<Runnable> viewListeners = new ArrayList<>();

    /**
     * Only the text and recall message templates are registered here; real IMKit also registers
     * its own providers for image, voice, location, file and other built-in message types.
     */
    private RongIM() {
        RongIMClient.getInstance().setOnChangedListener(this::onChanged);
        putTemplate(new TextMessageItemProvider());
        putTemplate(new RecallMessageItemProvider());
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    /**
     * No app key is read here; the real RongIM.init takes the RongCloud app key from the manifest
     * meta-data and initializes IMLib with it.
     */
    public static void init(Context context) {
        RongContext.init(context);
        if (RongExtensionManager.getInstance().getExtensionModules().isEmpty()) {
            RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
        }
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        sInstance.putTemplate(provider);
    }

    private void putTemplate(IContainerItemProvider.MessageProvider provider) {
        providers.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        sListBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return sListBehaviorListener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    /** 消息类型对应的展示模板，未注册的返回 null */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return providers.get(type);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId);
        if (title != null) builder.appendQueryParameter("title", title);
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build()).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public long getDeltaTime() {
        return RongIMClient.getInstance().getDeltaTime();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, callback);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, callback);
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        RongIMClient.getInstance().getConversationList(callback, types);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getLatestMessages(type, targetId, count, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, callback);
    }

    public void recallMessage(Message message, String pushContent) {
        RongIMClient.getInstance().recallMessage(message, pushContent);
    }

    public void cancelSendMediaMessage(Message message, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().cancelSendMediaMessage(message, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, callback);
    }

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().addToBlacklist(userId, callback);
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeFromBlacklist(userId, callback);
    }

    public void getBlacklistStatus(String userId, RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> callback) {
        RongIMClient.getInstance().getBlacklistStatus(userId, callback);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
        onChanged();
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        unreadObservers.put(observer, types);
        observer.onCountChanged(unreadCount(types));
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unreadObservers.remove(observer);
    }

    /** 会话界面、会话列表登记刷新 */
    public void addViewListener(Runnable listener) {
        viewListeners.add(listener);
    }

    public void removeViewListener(Runnable listener) {
        viewListeners.remove(listener);
    }

    private void onChanged() {
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> e : new ArrayList<>(unreadObservers.entrySet())) {
            e.getKey().onCountChanged(unreadCount(e.getValue()));
        }
        for (Runnable listener : new ArrayList<>(viewListeners)) {
            listener.run();
        }
    }

    private int unreadCount(Conversation.ConversationType... types) {
        final int[] count = {0};
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation c : conversations) count[0] += c.getUnreadMessageCount();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, types);
        return count[0];
    }
}
