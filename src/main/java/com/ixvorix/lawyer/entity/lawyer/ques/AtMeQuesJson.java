/*
 * Holds a parsed question list response: the BaseJson envelope wraps one data object whose list
 * holds the question entries. Each entry records asker and lawyer identifiers, names, avatar,
 * content, amount, an ago value and a VIP status, all as Strings. Reading an entry goes through
 * getData then getList, and each can return null.
 */
package com.ixvorix.lawyer.entity.lawyer.ques;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * @我的问题json
 */

public class AtMeQuesJson extends BaseJson {

    /**
     * Stays null until setData, so callers must check it before reaching the list.
     */
    private AtMeQuesData data;

    public AtMeQuesData getData() {
        return data;
    }

    public void setData(AtMeQuesData data) {
        this.data = data;
    }

    public static class AtMeQuesData {

        /**
         * Shared by reference with whoever set it; no copy is made.
         */
        private List<AtMeQuesList> list;

        public List<AtMeQuesList> getList() {
            return list;
        }

        public void setList(List<AtMeQuesList> list) {
            this.list = list;
        }
    }

    /**
     * One question entry; values are returned exactly as stored and read as null when never set.
     */
    public static class AtMeQuesList {

        /**
         * Held as given text; nothing here derives or recomputes it.
         */
        private String ago;
        private String avatar;
        private String content;
        /**
         * Field spellings are kept as they stand; if a mapper binds JSON keys by field name,
         * renaming these fields changes which keys they receive.
         */
        private String laywerid;
        private String laywername;
        private String money;
        private String nickname;
        private String orderid;
        private String userid;
        private String vip_status;

        public void setLaywername(String laywername) {
            this.laywername = laywername;
        }

        public String getAgo() {
            return ago;
        }

        public void setAgo(String ago) {
            this.ago = ago;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLaywerid() {
            return laywerid;
        }

        public void setLaywerid(String laywerid) {
            this.laywerid = laywerid;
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

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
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
