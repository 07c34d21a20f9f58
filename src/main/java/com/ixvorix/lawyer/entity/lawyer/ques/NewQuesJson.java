/*
 * Holds a parsed latest question list: the BaseJson envelope wraps one data object whose orderlist
 * holds the entries. Each entry carries the asker's profile, city name, field name, content, time,
 * amount, pay type, status, answer count, VIP flag and two order identifiers, all as Strings.
 * Reading an entry goes getData then getOrderlist, and either can return null. The entry shape is
 * close to QuesJson's, but it uses city_name and field_name where QuesJson has distance and
 * field_value.
 */
package com.ixvorix.lawyer.entity.lawyer.ques;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 最新问题json
 */

public class NewQuesJson extends BaseJson {

    /**
     * Stays null until setData, so check it before calling getOrderlist.
     */
    private NewQuesData data;

    public NewQuesData getData() {
        return data;
    }

    public void setData(NewQuesData data) {
        this.data = data;
    }

    /**
     * Adds one nesting level so the entries sit under orderlist rather than directly under data.
     */
    public static class NewQuesData {

        /**
         * Stored and returned by reference, not copied.
         */
        private List<NewQuesList> orderlist;

        public List<NewQuesList> getOrderlist() {
            return orderlist;
        }

        public void setOrderlist(List<NewQuesList> orderlist) {
            this.orderlist = orderlist;
        }
    }

    /**
     * One question entry; getters return what setters stored, null when unset.
     */
    public static class NewQuesList {

        /**
         * Count kept as text, so comparisons or increments need parsing first.
         */
        private String answer_nu;
        private String avatar;
        private String city_name;
        private String content;
        private String createtime;
        private String field_name;
        /**
         * VIP flag as a string; test it with string comparison.
         */
        private String isUserVip;
        private String money;
        private String nickname;
        private String orderid;
        private String paytype;
        private String status;
        /**
         * Kept apart from orderid; each is set and read on its own, and either may be null.
         */
        private String urgent_orderid;

        public String getAnswer_nu() {
            return answer_nu;
        }

        public void setAnswer_nu(String answer_nu) {
            this.answer_nu = answer_nu;
        }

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

        public String getField_name() {
            return field_name;
        }

        public void setField_name(String field_name) {
            this.field_name = field_name;
        }

        public String getIsUserVip() {
            return isUserVip;
        }

        public void setIsUserVip(String isUserVip) {
            this.isUserVip = isUserVip;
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

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUrgent_orderid() {
            return urgent_orderid;
        }

        public void setUrgent_orderid(String urgent_orderid) {
            this.urgent_orderid = urgent_orderid;
        }
    }
}
