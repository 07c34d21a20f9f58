/*
 * Models the user profile response. data splits into uinfo, the account profile, and vipInfo, the
 * membership state, and either may be null on its own. The profile covers payout account, balance,
 * level, contact details and names. The membership part covers expiry, free call and urgent
 * counts, a VIP flag and the plan name. All values are Strings, including the balance and counts,
 * so any numeric check must parse them first, for example whether free calls remain.
 */
package com.ixvorix.lawyer.entity.user.info;

import com.melrovel.library.entity.BaseJson;

/**
 * 用户信息json
 */

public class UserJson extends BaseJson {

    private UserData data;

    public UserData getData() {
        return data;
    }

    public void setData(UserData data) {
        this.data = data;
    }

    public static class UserData {

        /**
         * Account profile. It is null if the response lacks it, so read getUinfo() with a null
         * check.
         */
        private UserInfo uinfo;
        /**
         * Membership state is held separately, so a missing membership block still leaves the
         * profile readable.
         */
        private UserVipData vipInfo;

        public UserInfo getUinfo() {
            return uinfo;
        }

        public void setUinfo(UserInfo uinfo) {
            this.uinfo = uinfo;
        }

        public UserVipData getVipInfo() {
            return vipInfo;
        }

        public void setVipInfo(UserVipData vipInfo) {
            this.vipInfo = vipInfo;
        }
    }

    public static class UserInfo {

        private String alipay;
        /**
         * Balance as text. Parse it before comparing it with a price, for example "35.50" to
         * 35.50.
         */
        private String availablebalance;
        private String avatar;
        private String level;
        /**
         * An id value kept beside level, the name shown to the user.
         */
        private String levelid;
        private String mobile;
        private String nickname;
        private String realname;

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public String getAvailablebalance() {
            return availablebalance;
        }

        public void setAvailablebalance(String availablebalance) {
            this.availablebalance = availablebalance;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelid() {
            return levelid;
        }

        public void setLevelid(String levelid) {
            this.levelid = levelid;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }

    public static class UserVipData {

        private String expiredTime;
        /**
         * Free call count as text. Parse it to an int before testing it against zero.
         */
        private String freeCallNum;
        private String freeUrgentNum;
        /**
         * Same String flag as in RongUserJson.RongUserData, compared as text.
         */
        private String isUserVip;
        private String name;

        public String getExpiredTime() {
            return expiredTime;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public String getFreeCallNum() {
            return freeCallNum;
        }

        public void setFreeCallNum(String freeCallNum) {
            this.freeCallNum = freeCallNum;
        }

        public String getFreeUrgentNum() {
            return freeUrgentNum;
        }

        public void setFreeUrgentNum(String freeUrgentNum) {
            this.freeUrgentNum = freeUrgentNum;
        }

        public String getIsUserVip() {
            return isUserVip;
        }

        public void setIsUserVip(String isUserVip) {
            this.isUserVip = isUserVip;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
