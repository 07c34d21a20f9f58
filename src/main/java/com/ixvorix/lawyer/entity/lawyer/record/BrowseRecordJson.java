/*
 * Holds a browse-record response: data is a list of visit entries, each with ids, visit time and
 * count, names, a level and a VIP flag, all as strings. Values come back as stored, except the
 * avatar, whose getter passes the raw field through StringUtilsEx.getImageUrl on every call.
 */
package com.ixvorix.lawyer.entity.lawyer.record;

import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

/**
 * 浏览记录json
 */

public class BrowseRecordJson extends BaseJson {

    /**
     * Has no initializer, so it is null until setData runs; callers must check before iterating.
     */
    private List<BrowseRecordData> data;

    public List<BrowseRecordData> getData() {
        return data;
    }

    public void setData(List<BrowseRecordData> data) {
        this.data = data;
    }

    public static class BrowseRecordData {

        private String id;
        private String userId;
        /**
         * Spelled lawyerid, unlike userId; a JSON binder that matches by name needs this exact
         * spelling.
         */
        private String lawyerid;
        /**
         * scanTime and scanCount are kept as strings, so any sorting or arithmetic on them means
         * parsing first.
         */
        private String scanTime;
        private String scanCount;
        private String lawyerNickname;
        private String userNickname;
        private String userAvatar;
        private String remarkNickname;
        private String level;
        /**
         * Kept as text, not a boolean, so callers compare its string value.
         */
        private String isUserVip;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getLawyerid() {
            return lawyerid;
        }

        public void setLawyerid(String lawyerid) {
            this.lawyerid = lawyerid;
        }

        public String getScanTime() {
            return scanTime;
        }

        public void setScanTime(String scanTime) {
            this.scanTime = scanTime;
        }

        public String getScanCount() {
            return scanCount;
        }

        public void setScanCount(String scanCount) {
            this.scanCount = scanCount;
        }

        public String getLawyerNickname() {
            return lawyerNickname;
        }

        public void setLawyerNickname(String lawyerNickname) {
            this.lawyerNickname = lawyerNickname;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public String getRemarkNickname() {
            return remarkNickname;
        }

        public void setRemarkNickname(String remarkNickname) {
            this.remarkNickname = remarkNickname;
        }

        /**
         * Returns StringUtilsEx.getImageUrl(userAvatar), not the field itself. So after
         * setUserAvatar(x), this getter need not return x, and passing its result back to the
         * setter would feed an already processed value in again.
         */
        public String getUserAvatar() {
            return StringUtilsEx.getImageUrl(userAvatar);
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getIsUserVip() {
            return isUserVip;
        }

        public void setIsUserVip(String isUserVip) {
            this.isUserVip = isUserVip;
        }
    }
}
