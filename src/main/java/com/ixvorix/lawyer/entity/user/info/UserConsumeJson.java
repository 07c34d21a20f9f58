/*
 * Wraps the user's consumption figures in a BaseJson response. data holds money and countMoney,
 * both as Strings, so totals and formatting are left to the caller.
 */
package com.ixvorix.lawyer.entity.user.info;

import com.melrovel.library.entity.BaseJson;

/**
 * 用户消费信息json
 */

public class UserConsumeJson extends BaseJson {

    private UserConsumeData data;

    public UserConsumeData getData() {
        return data;
    }

    public void setData(UserConsumeData data) {
        this.data = data;
    }

    public static class UserConsumeData {

        /**
         * A separate figure from money. Neither value is derived from the other here.
         */
        private String countMoney;
        private String money;

        public String getCountMoney() {
            return countMoney;
        }

        public void setCountMoney(String countMoney) {
            this.countMoney = countMoney;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
