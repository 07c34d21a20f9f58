/*
 * Carries one chat user's profile fetched from the server. IMAppContext turns it into the SDK's
 * UserInfo: it shows remarks instead of nickname when remarks is non-empty and uses avatar as the
 * portrait Uri.
 */
package com.ixvorix.lawyer.entity.user.info;

import com.melrovel.library.entity.BaseJson;

/**
 * 融云用户信息json
 */

public class RongUserJson extends BaseJson {

    private RongUserData data;

    public RongUserData getData() {
        return data;
    }

    public void setData(RongUserData data) {
        this.data = data;
    }

    public static class RongUserData {

        private String avatar;
        /**
         * Text flag, compared as a String by whichever code reads it.
         */
        private String isUserVip;
        private String nickname;
        /**
         * Takes precedence over nickname as the display name whenever it is non-empty.
         */
        private String remarks;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIsUserVip() {
            return isUserVip;
        }

        public void setIsUserVip(String isUserVip) {
            this.isUserVip = isUserVip;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
