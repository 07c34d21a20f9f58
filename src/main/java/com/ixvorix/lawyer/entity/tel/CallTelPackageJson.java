/*
 * Holds phone consultation packages: data is a CallTelPackageData combining one
 * CallTelPackageInfo, which has only a nickname, with a list of CallTelPackageList entries, each
 * with callid, content, money, name and times. The info and the list are independent fields, so
 * either can be null while the other is set.
 */
package com.ixvorix.lawyer.entity.tel;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 电话咨询套餐json
 */

public class CallTelPackageJson extends BaseJson {

    private CallTelPackageData data;

    public CallTelPackageData getData() {
        return data;
    }

    public void setData(CallTelPackageData data) {
        this.data = data;
    }

    public static class CallTelPackageData {

        private CallTelPackageInfo info;
        /**
         * May be null or empty; nothing here orders or filters the entries.
         */
        private List<CallTelPackageList> list;

        public CallTelPackageInfo getInfo() {
            return info;
        }

        public void setInfo(CallTelPackageInfo info) {
            this.info = info;
        }

        public List<CallTelPackageList> getList() {
            return list;
        }

        public void setList(List<CallTelPackageList> list) {
            this.list = list;
        }
    }

    public static class CallTelPackageInfo {

        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    public static class CallTelPackageList {

        /**
         * Each entry's identifier, stored as a string and not checked for uniqueness across the
         * list.
         */
        private String callid;
        private String content;
        private String money;
        private String name;
        /**
         * times and money are strings; a caller pricing per unit must parse both and guard against
         * null or zero.
         */
        private String times;

        public String getCallid() {
            return callid;
        }

        public void setCallid(String callid) {
            this.callid = callid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }
    }
}
