/*
 * Holds the detail of one order in a BaseJson subclass whose data is an AtOrderInfo of eleven
 * string fields, among them userid, laywerid, laywername, nickname, city_name, content, money and
 * vip_status. Every accessor simply stores or returns its field, so unset values read as null.
 */
package com.ixvorix.lawyer.entity.order.at;

import com.melrovel.library.entity.BaseJson;

/**
 * @律师订单详情json
 */

public class AtOrderInfoJson extends BaseJson {

    private AtOrderInfo data;

    public AtOrderInfo getData() {
        return data;
    }

    public void setData(AtOrderInfo data) {
        this.data = data;
    }

    public static class AtOrderInfo {

        private String avatar;
        private String city_name;
        private String content;
        private String createtime;
        private String field;
        /**
         * The spelling laywer is part of the accessor names getLaywerid and getLaywername, so
         * callers must use it as written; renaming here would break every caller.
         */
        private String laywerid;
        private String laywername;
        /**
         * Kept as text; parse it before any arithmetic or comparison, and handle null.
         */
        private String money;
        /**
         * nickname and laywername are separate fields; nothing here says which name a view should
         * show.
         */
        private String nickname;
        private String userid;
        /**
         * Its getter keeps the underscore as getVip_status; compare the value with equals, not by
         * reference.
         */
        private String vip_status;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getLaywerid() {
            return laywerid;
        }

        public void setLaywerid(String laywerid) {
            this.laywerid = laywerid;
        }

        public String getLaywername() {
            return laywername;
        }

        public void setLaywername(String laywername) {
            this.laywername = laywername;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getVip_status() {
            return vip_status;
        }

        public void setVip_status(String vip_status) {
            this.vip_status = vip_status;
        }
    }
}
