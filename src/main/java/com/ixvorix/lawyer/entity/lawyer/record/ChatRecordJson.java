/*
 * Holds a chat-record response: data is a list of chat partners, each with an update time, user
 * id, nickname, remark nickname, avatar and three flags, all as strings. Only the avatar getter
 * changes its value, passing it through StringUtilsEx.getImageUrl; every other accessor returns
 * exactly what was set.
 */
package com.ixvorix.lawyer.entity.lawyer.record;

import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

/**
 * 聊天记录json
 */

public class ChatRecordJson extends BaseJson {

    /**
     * Has no initializer, so it is null until setData runs.
     */
    private List<ChatRecordData> data;

    public List<ChatRecordData> getData() {
        return data;
    }

    public void setData(List<ChatRecordData> data) {
        this.data = data;
    }

    public static class ChatRecordData {

        private String updatetime;
        private String userid;
        private String nickname;
        private String avatar;
        /**
         * isred and iscollect are string flags, so callers test their text rather than a boolean.
         */
        private String isred;
        private String iscollect;
        private String remarkNickname;
        private String isUserVip;

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Transforms the stored avatar on each call, so the getter and setter do not round-trip
         * the same value.
         */
        public String getAvatar() {
            return StringUtilsEx.getImageUrl(avatar);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIsred() {
            return isred;
        }

        public void setIsred(String isred) {
            this.isred = isred;
        }

        public String getIscollect() {
            return iscollect;
        }

        public void setIscollect(String iscollect) {
            this.iscollect = iscollect;
        }

        public String getRemarkNickname() {
            return remarkNickname;
        }

        public void setRemarkNickname(String remarkNickname) {
            this.remarkNickname = remarkNickname;
        }

        public String getIsUserVip() {
            return isUserVip;
        }

        public void setIsUserVip(String isUserVip) {
            this.isUserVip = isUserVip;
        }
    }
}
