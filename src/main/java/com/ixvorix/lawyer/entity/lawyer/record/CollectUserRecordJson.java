/*
 * Holds a parsed list of collected users: the BaseJson envelope with data as a flat list. Each
 * entry gives the user's identifier, nickname, avatar, a remark nickname, VIP flag and creation
 * time. All entry values are Strings, and lists and values are returned exactly as stored.
 */
package com.ixvorix.lawyer.entity.lawyer.record;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 收藏用户列表json
 */

public class CollectUserRecordJson extends BaseJson {

    /**
     * Stays null until setData; empty and null lists are separate cases.
     */
    private List<CollectUserRecordData> data;

    public List<CollectUserRecordData> getData() {
        return data;
    }

    public void setData(List<CollectUserRecordData> data) {
        this.data = data;
    }

    /**
     * One collected user entry; unset fields read as null.
     */
    public static class CollectUserRecordData {

        private String createtime;
        /**
         * VIP flag as a string, so compare it as text.
         */
        private String isUserVip;
        /**
         * Held apart from userNickname; the two are set independently, and either may be null.
         */
        private String remarkNickname;
        private String userAvatar;
        private String userNickname;
        private String userid;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getIsUserVip() {
            return isUserVip;
        }

        public void setIsUserVip(String isUserVip) {
            this.isUserVip = isUserVip;
        }

        public String getRemarkNickname() {
            return remarkNickname;
        }

        public void setRemarkNickname(String remarkNickname) {
            this.remarkNickname = remarkNickname;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
