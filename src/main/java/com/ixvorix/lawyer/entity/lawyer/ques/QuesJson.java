/*
 * Holds a parsed question list: the BaseJson envelope wraps one data object whose list holds the
 * question entries. Each entry gives the asker's profile, content, time, distance, field value,
 * amount, pay type, status, answer count, VIP flag and order identifiers, all as Strings. getData
 * then getList reaches the entries, and both can return null. Compared with NewQuesJson, the entry
 * has distance and field_value instead of city_name and field_name, and the list sits under list,
 * not orderlist.
 */
package com.ixvorix.lawyer.entity.lawyer.ques;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 问题列表json
 */

public class QuesJson extends BaseJson {

    /**
     * Stays null until setData, so callers check it before reading the list.
     */
    private QuesData data;

    public QuesData getData() {
        return data;
    }

    public void setData(QuesData data) {
        this.data = data;
    }

    /**
     * One nesting level between data and the entries.
     */
    public static class QuesData {

        /**
         * Same list reference as was given to setList, so edits to it show through here.
         */
        private List<QuesList> list;

        public List<QuesList> getList() {
            return list;
        }

        public void setList(List<QuesList> list) {
            this.list = list;
        }
    }

    /**
     * One question entry; values come back exactly as set, null when unset.
     */
    public static class QuesList {

        private String answer_nu;
        private String avatar;
        private String content;
        private String createtime;
        /**
         * Distance as text; any unit handling or sorting is left to callers after parsing.
         */
        private String distance;
        private String field_value;
        private String isUserVip;
        /**
         * Amount kept as text, so arithmetic needs parsing first.
         */
        private String money;
        private String nickname;
        private String orderid;
        private String paytype;
        private String status;
        /**
         * Kept apart from orderid; each may be null on its own.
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

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getField_value() {
            return field_value;
        }

        public void setField_value(String field_value) {
            this.field_value = field_value;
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
