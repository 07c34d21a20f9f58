/*
 * Holds one process-wide in-memory copy of the logged-in user's token and profile, loaded from
 * SharedPreUtils the first time a getter finds it missing. Profile edits change the cached object
 * and write it straight back to preferences. destroyUserSingleton only drops the memory copies, so
 * the next read reloads from storage. When no profile is stored, getters return null, empty or
 * false rather than throwing.
 */
package com.ixvorix.lawyer.common.help;

import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.entity.user.info.UserInfoEntity;
import com.ixvorix.lawyer.utils.SharedPreUtils;

public class UserInfoSingleton {
    private UserInfoEntity userData;
    /**
     * The token is reloaded from preferences whenever it is empty, so an empty stored token means
     * a preferences read on every call.
     */
    private String mGlobalUserToken; //Token


    public static UserInfoSingleton getInstance(){
        return UserTokenSingletonInner.instance;
    }

    public String getGlobalUserToken() {
        if (StringUtils.isEmpty(mGlobalUserToken)) {
            mGlobalUserToken = SharedPreUtils.getInstance().getUserToken();
        }
        return mGlobalUserToken;
    }

    public UserInfoEntity getGlobalUserData() {
        if (userData == null) {//读取本地用户信息
            userData = SharedPreUtils.getInstance().getUserInfo();
        }
        return userData;
    }

    /**
     * Three outcomes: null when no profile is stored, an empty string when the profile has no id,
     * otherwise the id.
     */
    public String getGlobalUserId() {
        if (userData == null) {
            userData = SharedPreUtils.getInstance().getUserInfo();
        }
        return userData == null ? null : (userData.getUserId() != null ? userData.getUserId() : "");
    }

    public String getGlobalUserRole() {
        if (userData == null) {
            userData = SharedPreUtils.getInstance().getUserInfo();
        }
        // Unlike getGlobalUserId, a missing profile gives an empty string here, not null.
        return userData == null ? "" : (userData.getRole() != null ? userData.getRole() : "");
    }

    public String getGlobalUserAvatar() {
        if (userData == null) {
            userData = SharedPreUtils.getInstance().getUserInfo();
        }
        return userData == null ? null : userData.getAvatar();
    }

    public String getGlobalUserNickName() {
        if (userData == null) {
            userData = SharedPreUtils.getInstance().getUserInfo();
        }
        return userData == null ? null : userData.getRealname();
    }

    public String getGlobalUserMobile() {
        if (userData == null) {
            userData = SharedPreUtils.getInstance().getUserInfo();
        }
        return userData == null ? null : userData.getMobile();
    }

    public boolean getIsLawyerRole() {
        if (userData == null) {
            userData = SharedPreUtils.getInstance().getUserInfo();
        }
        // True only when role is exactly the string "2"; a missing profile or role gives false.
        return userData != null && "2".equals(userData.getRole())? true : false;
    }

    /**
     * Forces a reload even when a profile is already cached and returns whether preferences held
     * one. A miss leaves the cache null.
     */
    public boolean refreshUserSingleton() {
        userData = SharedPreUtils.getInstance().getUserInfo();
        if (userData != null) {
            return true;
        }
        return false;
    }

    public boolean refreshUserAvatarAndNickname(String avatar, String nickname) {
        // An empty avatar rejects the whole update, nickname included. The nickname itself is not
        // checked, so null is stored as given.
        if (StringUtils.isEmpty(avatar)) return false;
        if (userData == null) {
            userData = SharedPreUtils.getInstance().getUserInfo();
        }
        if (userData != null) {
            userData.setAvatar(avatar);
            userData.setRealname(nickname);
            // The whole profile is saved, so the cache and preferences agree. false means there
            // was no stored profile to update.
            SharedPreUtils.getInstance().saveUseInfo(userData);
            return true;
        }
        return false;
    }


    public boolean refreshUserAvatar(String avatar) {
        if (StringUtils.isEmpty(avatar)) return false;
        if (userData == null) {
            userData = SharedPreUtils.getInstance().getUserInfo();
        }
        if (userData != null) {
            userData.setAvatar(avatar);
            SharedPreUtils.getInstance().saveUseInfo(userData);
            return true;
        }
        return false;
    }

    public boolean refreshUserNickname(String nickname) {
        if (StringUtils.isEmpty(nickname)) return false;
        if (userData == null) {
            userData = SharedPreUtils.getInstance().getUserInfo();
        }
        if (userData != null) {
            userData.setRealname(nickname);
            SharedPreUtils.getInstance().saveUseInfo(userData);
            return true;
        }
        return false;
    }

    /**
     * Clears memory only, and the next getter reloads whatever preferences still hold.
     */
    public void destroyUserSingleton() {
        mGlobalUserToken = null;
        userData = null;
    }

    private UserInfoSingleton(){}

    // 静态内部类持有实例，保证延迟加载和唯一性
    private static class UserTokenSingletonInner{
        private static UserInfoSingleton instance = new UserInfoSingleton();
    }
}
