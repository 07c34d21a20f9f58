/*
 * Describes a list of law aid orders: the BaseJson subclass holds data as a List of
 * LawAidOrderList, and each element is a flat record of seventeen string fields covering names,
 * ids, city, money, status and type. There is no logic; values pass through setters and getters
 * unchanged, and any field never set reads as null.
 */
package com.ixvorix.lawyer.entity.order;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 法律服务订单列表json
 */

public class LawAidOrderJson extends BaseJson {

    /**
     * May be null as well as empty; a caller iterating it must handle both, since nothing here
     * substitutes an empty list.
     */
    private List<LawAidOrderList> data;

    public List<LawAidOrderList> getData() {
        return data;
    }

    public void setData(List<LawAidOrderList> data) {
        this.data = data;
    }

    /**
     * One order row; its accessors follow the field names exactly, so getLawyer_nickname keeps the
     * underscore while getLawyerLevel uses camel case.
     */
    public static class LawAidOrderList {

        private String avatar;
        private String baile;
        private String city;
        private String createtime;
        private String detail;
        private String field;
        /**
         * Stored as text, not a boolean; any flag check must compare strings and decide how to
         * treat null.
         */
        private String isoneself;
        private String lawyerLevel;
        /**
         * Separate from nickname, so a row carries two display names side by side, one under
         * lawyer_nickname and one under nickname.
         */
        private String lawyer_nickname;
        private String lawyerid;
        /**
         * Kept as a string; a caller summing or formatting it must parse it first and handle null
         * or non-numeric text.
         */
        private String money;
        private String nickname;
        /**
         * Compared as text; use equals, since == on strings checks identity rather than content.
         */
        private String status;
        private String sueid;
        /**
         * type and typename are set independently, so nothing here keeps a code and its label
         * consistent.
         */
        private String type;
        private String typename;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBaile() {
            return baile;
        }

        public void setBaile(String baile) {
            this.baile = baile;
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

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getIsoneself() {
            return isoneself;
        }

        public void setIsoneself(String isoneself) {
            this.isoneself = isoneself;
        }

        public String getLawyerLevel() {
            return lawyerLevel;
        }

        public void setLawyerLevel(String lawyerLevel) {
            this.lawyerLevel = lawyerLevel;
        }

        public String getLawyer_nickname() {
            return lawyer_nickname;
        }

        public void setLawyer_nickname(String lawyer_nickname) {
            this.lawyer_nickname = lawyer_nickname;
        }

        public String getLawyerid() {
            return lawyerid;
        }

        public void setLawyerid(String lawyerid) {
            this.lawyerid = lawyerid;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSueid() {
            return sueid;
        }

        public void setSueid(String sueid) {
            this.sueid = sueid;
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

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
