/*
 * Holds a parsed legal aid question list: the BaseJson envelope with data as a flat list of
 * entries. Each entry gives the poster's profile, city, creation time, detail text, amount,
 * status, sueid and a type name. All entry values are Strings, and the list is stored and returned
 * by reference.
 */
package com.ixvorix.lawyer.entity.lawyer.ques;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 法律援助问题json
 */

public class LawAidQuesJson extends BaseJson {

    /**
     * Stays null until setData; an empty list and null are distinct cases for callers.
     */
    private List<LawAidQuesData> data;

    public List<LawAidQuesData> getData() {
        return data;
    }

    public void setData(List<LawAidQuesData> data) {
        this.data = data;
    }

    /**
     * One question entry with plain getters and setters; unset fields read as null.
     */
    public static class LawAidQuesData {

        private String avatar;
        private String city;
        /**
         * Creation time as raw text, in whatever format the data source set.
         */
        private String createtime;
        private String detail;
        /**
         * Amount kept as text, so any arithmetic needs parsing first.
         */
        private String money;
        private String nickname;
        /**
         * Status as a string, so checks on it are string comparisons.
         */
        private String status;
        private String sueid;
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

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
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

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }
    }
}
