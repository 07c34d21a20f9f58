/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imlib.RongIMClient, an in-process IM client.
 * Connects with a token from RongCloudServer, keeps each user's conversations and messages in
 * memory, sends message bodies encoded by their encode() and rebuilds received ones through
 * their byte[] constructor (types registered with registerMessageType).
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

/**
 * Everything runs inside the process and finishes on the calling thread, except connect, which is
 * posted to the main looper. The real client talks to RongCloud servers over the network and
 * returns most results later through its callbacks.
 */
public class RongIMClient {

    private static final String RECALL_COMMAND = "RC:RcCmd";
    private static final RongIMClient sInstance = new RongIMClient();

    public enum ErrorCode {
        RC_CLIENT_NOT_INIT(33001, "未连接"),
        PARAMETER_ERROR(33003, "参数错误"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "Token 无效"),
        REJECTED_BY_BLACKLIST(405, "已被对方加入黑名单");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum BlacklistStatus {IN_BLACK_LIST, NOT_IN_BLACK_LIST}

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {CONNECTED, DISCONNECTED, TOKEN_INCORRECT, KICKED_OFFLINE_BY_OTHER_CLIENT}

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /** 某个用户的本地消息库 */
    private static class Store {
        final List<Message> messages = new ArrayList<>();
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
    }

    private final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private final Map<String, Store> stores = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String currentUserId;
    private int lastMessageId;
    private ConnectionStatusListener connectionStatusListener;
    private OnReceiveMessageListener onReceiveMessageListener;
    private Runnable onChangedListener;

    private RongIMClient() {
        types.put("RC:TxtMsg", TextMessage.class);
        types.put("RC:RcNtf", RecallNotificationMessage.class);
    }

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /** 连接在主线程稍后完成，和真实 SDK 一样是异步的 */
    public static void connect(final String token, final ConnectCallback callback) {
        sInstance.handler.post(() -> sInstance.doConnect(token, callback));
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        sInstance.types.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sInstance.connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sInstance.onReceiveMessageListener = listener;
    }

    /** 本地数据变化时回调（IMKit 的界面据此刷新） */
    public void setOnChangedListener(Runnable listener) {
        onChangedListener = listener;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * Logout here only forgets the signed-in user and reports nothing to the connection status
     * listener or to RongCloudServer. The real client also disconnects from the server and stops
     * push for the device.
     */
    public void logout() {
        currentUserId = null;
        changed();
    }

    /**
     * The whole send finishes before this method returns: onAttached, then onSuccess or onError,
     * all on the calling thread, with delivery done at once by RongCloudServer.route. The real
     * client reports the outcome later, once the server has answered.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        Store store = store();
        if (store == null || message.getContent() == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) callback.onError(message, store == null ? ErrorCode.RC_CLIENT_NOT_INIT : ErrorCode.PARAMETER_ERROR);
            return;
        }
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        message.setObjectName(tag.value());
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        message.setUId(UUID.randomUUID().toString());
        save(store, message, tag.flag(), false);
        if (callback != null) callback.onAttached(message);

        RongCloudServer.Envelope e = envelope(message.getConversationType(), message.getTargetId(), tag.value(), message.getContent().encode());
        e.sentTime = message.getSentTime();
        e.uId = message.getUId();
        ErrorCode error = RongCloudServer.route(e);
        message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        changed();
        if (callback != null) {
            if (error == null) callback.onSuccess(message);
            else callback.onError(message, error);
        }
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, ResultCallback<Message> callback) {
        Store store = store();
        if (store == null) {
            if (callback != null) callback.onError(ErrorCode.RC_CLIENT_NOT_INIT);
            return;
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        Message message = Message.obtain(targetId, type, content);
        message.setObjectName(tag.value());
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setReceivedStatus(receivedStatus);
        message.setSentTime(System.currentTimeMillis());
        save(store, message, tag.flag(), !receivedStatus.isRead());
        changed();
        if (callback != null) callback.onSuccess(message);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Store store = store();
        if (store == null) callback.onError(ErrorCode.RC_CLIENT_NOT_INIT);
        else callback.onSuccess(store.conversations.get(key(type, targetId)));
    }

    /** 置顶的在前，其余按最后一条消息时间倒序 */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        Store store = store();
        if (store == null) {
            callback.onError(ErrorCode.RC_CLIENT_NOT_INIT);
            return;
        }
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : store.conversations.values()) {
            for (Conversation.ConversationType type : types) {
                if (c.getConversationType() == type) list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        callback.onSuccess(list);
    }

    /** 最新的 count 条消息，新的在前 */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        Store store = store();
        if (store == null) {
            callback.onError(ErrorCode.RC_CLIENT_NOT_INIT);
            return;
        }
        List<Message> list = new ArrayList<>();
        for (int i = store.messages.size() - 1; i >= 0 && list.size() < count; i--) {
            Message m = store.messages.get(i);
            if (m.getConversationType() == type && m.getTargetId().equals(targetId)) list.add(m);
        }
        callback.onSuccess(list);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Store store = store();
        Conversation c = store != null ? store.conversations.get(key(type, targetId)) : null;
        if (c != null) {
            c.setUnreadMessageCount(0);
            for (Message m : store.messages) {
                if (m.getConversationType() == type && m.getTargetId().equals(targetId)) m.getReceivedStatus().setRead();
            }
            changed();
        }
        if (callback != null) callback.onSuccess(c != null);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        Store store = store();
        boolean deleted = false;
        if (store != null) {
            for (Iterator<Message> it = store.messages.iterator(); it.hasNext(); ) {
                Message m = it.next();
                for (int id : messageIds) {
                    if (m.getMessageId() == id) {
                        it.remove();
                        deleted = true;
                        Conversation c = store.conversations.get(key(m.getConversationType(), m.getTargetId()));
                        if (c.getLatestMessage() == m) c.setLatestMessage(latestOf(store, c));
                    }
                }
            }
            changed();
        }
        if (callback != null) callback.onSuccess(deleted);
    }

    /** 撤回自己发出的消息：双方的这条消息都换成撤回通知 */
    public void recallMessage(Message message, String pushContent) {
        if (store() == null || message.getMessageDirection() != Message.MessageDirection.SEND
                || message.getSentStatus() != Message.SentStatus.SENT) {
            return;
        }
        message.setContent(new RecallNotificationMessage(currentUserId));
        message.setObjectName("RC:RcNtf");
        RongCloudServer.route(envelope(message.getConversationType(), message.getTargetId(), RECALL_COMMAND, message.getUId().getBytes()));
        changed();
    }

    public void cancelSendMediaMessage(Message message, OperationCallback callback) {
        if (message.getSentStatus() == Message.SentStatus.SENDING) {
            message.setSentStatus(Message.SentStatus.CANCELED);
            changed();
        }
        if (callback != null) callback.onSuccess();
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        Store store = store();
        Conversation c = store != null ? store.conversations.get(key(type, targetId)) : null;
        if (c != null) {
            c.setTop(isTop);
            changed();
        }
        if (callback != null) {
            if (store == null) callback.onError(ErrorCode.RC_CLIENT_NOT_INIT);
            else callback.onSuccess(c != null);
        }
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        if (currentUserId == null) {
            if (callback != null) callback.onError(ErrorCode.RC_CLIENT_NOT_INIT);
            return;
        }
        RongCloudServer.blacklistOf(currentUserId).add(userId);
        if (callback != null) callback.onSuccess();
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        if (currentUserId == null) {
            if (callback != null) callback.onError(ErrorCode.RC_CLIENT_NOT_INIT);
            return;
        }
        RongCloudServer.blacklistOf(currentUserId).remove(userId);
        if (callback != null) callback.onSuccess();
    }

    public void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        if (currentUserId == null) callback.onError(ErrorCode.RC_CLIENT_NOT_INIT);
        else callback.onSuccess(RongCloudServer.blacklistOf(currentUserId).contains(userId)
                ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
    }

    /** 与服务器的时间差：同一进程内为 0 */
    public long getDeltaTime() {
        return 0;
    }

    private void doConnect(String token, ConnectCallback callback) {
        String userId = RongCloudServer.userIdOf(token);
        if (userId == null) {
            status(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) callback.onTokenIncorrect();
            return;
        }
        currentUserId = userId;
        if (!stores.containsKey(userId)) stores.put(userId, new Store());
        status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) callback.onSuccess(userId);
        RongCloudServer.online(userId);
        changed();
    }

    void onKicked() {
        currentUserId = null;
        status(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        changed();
    }

    void onReceived(RongCloudServer.Envelope e, int left) {
        Store store = store();
        if (RECALL_COMMAND.equals(e.objectName)) {
            String uId = new String(e.data);
            for (Message m : store.messages) {
                if (uId.equals(m.getUId())) {
                    m.setContent(new RecallNotificationMessage(e.fromUserId));
                    m.setObjectName("RC:RcNtf");
                }
            }
            changed();
            return;
        }
        Class<? extends MessageContent> type = types.get(e.objectName);
        // A received type that was never registered leaves the content null here, whereas the real
        // client wraps such messages in an UnknownMessage.
        MessageContent content = null;
        try {
            if (type != null) content = type.getConstructor(byte[].class).newInstance((Object) e.data);
        } catch (ReflectiveOperationException ignored) {
        }
        // 服务端以本用户名义发出的消息（如红包）也送到本用户：放进与收件人的会话，方向为发出
        boolean mine = e.fromUserId.equals(currentUserId);
        Message message = Message.obtain(mine ? e.toUserId : e.fromUserId, e.type, content);
        message.setObjectName(e.objectName);
        message.setSenderUserId(e.fromUserId);
        message.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        if (mine) message.setSentStatus(Message.SentStatus.SENT);
        message.setSentTime(e.sentTime);
        message.setUId(e.uId);
        // 未注册的类型按“保存、不计未读”处理
        save(store, message, type != null ? type.getAnnotation(MessageTag.class).flag() : MessageTag.ISPERSISTED, !mine);
        if (onReceiveMessageListener != null) onReceiveMessageListener.onReceived(message, left);
        changed();
    }

    private void save(Store store, Message message, int flag, boolean countUnread) {
        message.setMessageId(++lastMessageId);
        if ((flag & MessageTag.ISPERSISTED) == 0) return;
        store.messages.add(message);
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation c = store.conversations.get(key);
        if (c == null) store.conversations.put(key, c = new Conversation(message.getConversationType(), message.getTargetId()));
        c.setLatestMessage(message);
        if (countUnread && (flag & MessageTag.ISCOUNTED) != 0) c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
    }

    private Message latestOf(Store store, Conversation c) {
        for (int i = store.messages.size() - 1; i >= 0; i--) {
            Message m = store.messages.get(i);
            if (m.getConversationType() == c.getConversationType() && m.getTargetId().equals(c.getTargetId())) return m;
        }
        return null;
    }

    private RongCloudServer.Envelope envelope(Conversation.ConversationType type, String targetId, String objectName, byte[] data) {
        RongCloudServer.Envelope e = new RongCloudServer.Envelope();
        e.type = type;
        e.fromUserId = currentUserId;
        e.toUserId = targetId;
        e.objectName = objectName;
        e.data = data;
        e.sentTime = System.currentTimeMillis();
        return e;
    }

    private Store store() {
        return currentUserId != null ? stores.get(currentUserId) : null;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private void status(ConnectionStatusListener.ConnectionStatus status) {
        if (connectionStatusListener != null) connectionStatusListener.onChanged(status);
    }

    private void changed() {
        if (onChangedListener != null) onChangedListener.run();
    }
}
