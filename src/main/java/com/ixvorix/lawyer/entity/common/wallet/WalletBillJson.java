/*
 * Response body nested two levels: data holds an object whose list holds bill entries with time,
 * sender, message, amount and type, all strings. Reading one entry goes through getData, getList
 * and an index, and each step may be null.
 */
package com.ixvorix.lawyer.entity.common.wallet;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 钱包账单json
 */

public class WalletBillJson extends BaseJson {

    private WalletBillData data;

    public WalletBillData getData() {
        return data;
    }

    public void setData(WalletBillData data) {
        this.data = data;
    }

    public static class WalletBillData {

        private List<WalletBillList> list;

        public List<WalletBillList> getList() {
            return list;
        }

        public void setList(List<WalletBillList> list) {
            this.list = list;
        }
    }

    /**
     * Declared at the outer level, not inside WalletBillData, so it is named
     * WalletBillJson.WalletBillList.
     */
    public static class WalletBillList {

        private String createtime;
        private String from_user;
        private String message;
        /**
         * Stored exactly as received, so summing entries needs parsing plus null and format checks
         * by the caller.
         */
        private String money;
        /**
         * Free text here; nothing in this class restricts its values.
         */
        private String type;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getFrom_user() {
            return from_user;
        }

        public void setFrom_user(String from_user) {
            this.from_user = from_user;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
