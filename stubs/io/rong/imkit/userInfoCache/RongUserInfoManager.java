/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imkit.userInfoCache.RongUserInfoManager, IMKit's
 * user info cache. A miss asks the app's RongIM.UserInfoProvider; what it returns is cached.
 */
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {

    private static final RongUserInfoManager sInstance = new RongUserInfoManager();
    private final Map<String, UserInfo> cache = new HashMap<>();
    private RongIM.UserInfoProvider provider;
    private boolean isCacheUserInfo = true;

    public static RongUserInfoManager getInstance() {
        return sInstance;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCacheUserInfo) {
        this.provider = provider;
        this.isCacheUserInfo = isCacheUserInfo;
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo info = cache.get(userId);
        if (info == null && provider != null) {
            // This stub calls the provider synchronously and returns its answer; IMKit fetches a
            // missed user on a worker thread and returns null at first.
            info = provider.getUserInfo(userId);
            if (info != null && isCacheUserInfo) cache.put(userId, info);
        }
        return info;
    }

    public void setUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) cache.put(info.getUserId(), info);
    }
}
