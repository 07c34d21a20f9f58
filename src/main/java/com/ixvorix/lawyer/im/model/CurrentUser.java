/*
 * Static helpers that look up the connected IM user's id and read names and avatars through the IM
 * kit's own RongUserInfoManager. That class is imported from io.rong.imkit, not the same-named
 * class in this app's im package.
 */
package com.ixvorix.lawyer.im.model;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * 当前融云登录用户及聊天用户信息的便捷读取
 */
public class CurrentUser {

    /**
     * 当前连接融云的用户id，未连接时为null
     */
    public static String getUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public static String getName() {
        return getNameById(getUserId());
    }

    public static String getNameById(String userId) {
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(userId);
        // Null when the kit has no entry for the id.
        return userInfo != null ? userInfo.getName() : null;
    }

    public static String getUserIconById(String userId) {
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(userId);
        return userInfo != null && userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : null;
    }
}
