/*
 * Holds a parsed cooperation list response: the BaseJson envelope with data as a flat list of
 * entries. Each entry describes one posted cooperation with the poster's profile, city, time,
 * type, amount and state. The list sits directly under data rather than inside a wrapper object,
 * unlike several other responses in this package. Every entry field is a String, so flags, amounts
 * and times need parsing by callers.
 */
package com.ixvorix.lawyer.entity.lawyer.info;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 合作列表json
 */

public class CooperationQuesJson extends BaseJson {

    /**
     * Stays null until setData is called; an empty list and a null list are distinct states the
     * caller must tell apart.
     */
    private List<CooperationQuesData> data;

    public List<CooperationQuesData> getData() {
        return data;
    }

    public void setData(List<CooperationQuesData> data) {
        this.data = data;
    }

    /**
     * One cooperation entry; each getter returns exactly what its setter stored, and unset fields
     * read as null.
     */
    public static class CooperationQuesData {

        private String avatar;
        private String city;
        /**
         * Creation time kept as raw text, in whatever format the data source supplied.
         */
        private String createtime;
        private String description;
        /**
         * Flag kept as a string, so checks on it must be string comparisons rather than boolean
         * tests.
         */
        private String issend;
        private String money;
        private String nickname;
        private String orderid;
        private String state;
        private String type;
        private String typename;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIssend() {
            return issend;
        }

        public void setIssend(String issend) {
            this.issend = issend;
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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }
    }
}
