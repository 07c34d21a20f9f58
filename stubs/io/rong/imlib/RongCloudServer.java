/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: the RongCloud servers themselves (no SDK class; they
 * can't be had). Lives in this process: issues tokens for user ids (what the app's server asks
 * RongCloud for), routes encoded messages between users, keeps them for users who are not
 * connected, holds each user's blacklist, and signs a user's other client out when the user
 * signs in elsewhere.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public final class RongCloudServer {

    private static final String TOKEN_SUFFIX = "@rongcloud.local";

    /** 一条在途消息：编码后的消息体和路由信息 */
    static final class Envelope {
        Conversation.ConversationType type;
        String fromUserId;
        String toUserId;
        String objectName;
        byte[] data;
        long sentTime;
        String uId;
    }

    private static final Map<String, List<Envelope>> mailboxes = new HashMap<>();
    private static final Map<String, Set<String>> blacklists = new HashMap<>();

    private RongCloudServer() {
    }

    /** 为用户签发连接 token（应用服务端的取 token 接口调用） */
    public static String getToken(String userId) {
        // Tokens here are the user id in URL-safe Base64 followed by TOKEN_SUFFIX, and userIdOf
        // turns one back into the id; RongCloud issues tokens through its server API and clients
        // never parse them.
        return Base64.encodeToString(userId.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE) + TOKEN_SUFFIX;
    }

    /** 另一个用户（或系统账号）发来一条消息 */
    public static synchronized RongIMClient.ErrorCode send(String fromUserId, String toUserId,
                                                          Conversation.ConversationType type, MessageContent content) {
        Envelope e = new Envelope();
        e.type = type;
        e.fromUserId = fromUserId;
        e.toUserId = toUserId;
        e.objectName = content.getClass().getAnnotation(MessageTag.class).value();
        e.data = content.encode();
        e.sentTime = System.currentTimeMillis();
        e.uId = UUID.randomUUID().toString();
        return route(e);
    }

    /**
     * 应用服务端经融云服务端接口发一条单聊消息（消息体为 JSON，如红包消息）；像推送一样在主线程送达
     */
    public static void publish(String fromUserId, String toUserId, String objectName, String json) {
        final Envelope e = new Envelope();
        e.type = Conversation.ConversationType.PRIVATE;
        e.fromUserId = fromUserId;
        e.toUserId = toUserId;
        e.objectName = objectName;
        e.data = json.getBytes(StandardCharsets.UTF_8);
        e.sentTime = System.currentTimeMillis();
        e.uId = UUID.randomUUID().toString();
        // 发给收件人，也送到发件人自己的客户端（发件人在会话里看到自己发出的这条）
        new Handler(Looper.getMainLooper()).post(() -> {
            if (route(e) == null) deliver(e, fromUserId);
        });
    }

    /** 用户在另一台设备登录：本进程中该用户的连接被踢下线 */
    public static synchronized void signIn(String userId) {
        RongIMClient client = RongIMClient.getInstance();
        if (userId.equals(client.getCurrentUserId())) {
            client.onKicked();
        }
    }

    static String userIdOf(String token) {
        if (token == null || !token.endsWith(TOKEN_SUFFIX)) return null;
        try {
            String id = new String(Base64.decode(token.substring(0, token.length() - TOKEN_SUFFIX.length()),
                    Base64.NO_WRAP | Base64.URL_SAFE), StandardCharsets.UTF_8);
            return id.isEmpty() ? null : id;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static synchronized RongIMClient.ErrorCode route(Envelope e) {
        if (blacklistOf(e.toUserId).contains(e.fromUserId)) {
            return RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST;
        }
        deliver(e, e.toUserId);
        return null;
    }

    /**
     * Undelivered envelopes wait in memory only as long as this process lives; RongCloud keeps
     * offline messages on its servers for a limited time.
     */
    private static synchronized void deliver(Envelope e, String userId) {
        RongIMClient client = RongIMClient.getInstance();
        if (userId.equals(client.getCurrentUserId())) {
            client.onReceived(e, 0);
        } else {
            List<Envelope> box = mailboxes.get(userId);
            if (box == null) mailboxes.put(userId, box = new ArrayList<>());
            box.add(e);
        }
    }

    /** 用户连上后投递离线消息 */
    static synchronized void online(String userId) {
        List<Envelope> box = mailboxes.remove(userId);
        if (box == null) return;
        for (int i = 0; i < box.size(); i++) {
            RongIMClient.getInstance().onReceived(box.get(i), box.size() - 1 - i);
        }
    }

    static synchronized Set<String> blacklistOf(String userId) {
        Set<String> set = blacklists.get(userId);
        if (set == null) blacklists.put(userId, set = new HashSet<>());
        return set;
    }
}
