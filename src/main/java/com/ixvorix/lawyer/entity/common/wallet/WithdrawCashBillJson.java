/*
 * Response body whose data is directly a list of withdrawal entries with time, amount and status
 * strings; unlike WalletBillJson there is no intermediate object.
 */
package com.ixvorix.lawyer.entity.common.wallet;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 提现记录json
 */

public class WithdrawCashBillJson extends BaseJson {

    private List<WithdrawCashBillList> data;

    public List<WithdrawCashBillList> getData() {
        return data;
    }

    public void setData(List<WithdrawCashBillList> data) {
        this.data = data;
    }

    public static class WithdrawCashBillList {

        private String createtime;
        private String money;
        /**
         * An unchecked string; turning it into display text is the caller's job, and an unknown
         * value passes through untouched.
         */
        private String status;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
