/*
 * Holds the detail of one phone consultation order: data is a CallTelDetailData of nine string
 * fields covering callstatus, isdel, name, avatar, paymoney, paytime, stars, createtime and
 * updatetime. All values stay as text with no conversion, so every field reads as null until set.
 */
package com.ixvorix.lawyer.entity.tel;

import com.melrovel.library.entity.BaseJson;

/**
 * 电话咨询订单详情json
 */

public class CallTelDetailJson extends BaseJson {

    private CallTelDetailData data;

    public CallTelDetailData getData() {
        return data;
    }

    public void setData(CallTelDetailData data) {
        this.data = data;
    }

    public static class CallTelDetailData {

        private String avatar;
        /**
         * A status code kept as a string; compare it with equals and handle null.
         */
        private String callstatus;
        private String createtime;
        /**
         * A flag held as text, not a boolean; callers decide what null or an unexpected value
         * means.
         */
        private String isdel;
        private String name;
        /**
         * paymoney and paytime are separate strings; nothing here requires that a set amount has a
         * time.
         */
        private String paymoney;
        private String paytime;
        /**
         * Kept as text, so showing it as a rating needs a parse that copes with null or
         * non-numeric values.
         */
        private String stars;
        private String updatetime;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCallstatus() {
            return callstatus;
        }

        public void setCallstatus(String callstatus) {
            this.callstatus = callstatus;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getIsdel() {
            return isdel;
        }

        public void setIsdel(String isdel) {
            this.isdel = isdel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPaymoney() {
            return paymoney;
        }

        public void setPaymoney(String paymoney) {
            this.paymoney = paymoney;
        }

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public String getStars() {
            return stars;
        }

        public void setStars(String stars) {
            this.stars = stars;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }
    }
}
