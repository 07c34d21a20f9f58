/*
 * Models a wallet response: BaseJson plus one WalletData with deposit, balance and discount
 * strings and a nested UserJson.UserVipData. It carries the same money fields as LawyerWalletJson
 * except lawyerId and canWithdrawMoney, and adds vipInfo. Each accessor is a direct field read or
 * write, so unset values come back null.
 */
package com.ixvorix.lawyer.entity.common.wallet;

import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.entity.user.info.UserJson;

public class WalletJson extends BaseJson {
    private WalletData data;

    public WalletData getData() {
        return data;
    }

    public void setData(WalletData data) {
        this.data = data;
    }

    public static class WalletData {
        /**
         * Stored as raw strings; parsing and formatting of amounts are left to callers.
         */
        private String frozennmt;
        private String alipay;
        private String availablebalance;
        private String deposit;
        private String originMoney;
        private String discount;
        private String discountMoney;
        /**
         * Reuses the VIP type nested in UserJson, so a change to that class reshapes this wallet
         * data too; it is null when never set.
         */
        private UserJson.UserVipData vipInfo;

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getFrozennmt() {
            return frozennmt;
        }

        public void setFrozennmt(String frozennmt) {
            this.frozennmt = frozennmt;
        }

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public String getAvailablebalance() {
            return availablebalance;
        }

        public void setAvailablebalance(String availablebalance) {
            this.availablebalance = availablebalance;
        }

        public String getOriginMoney() {
            return originMoney;
        }

        public void setOriginMoney(String originMoney) {
            this.originMoney = originMoney;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscountMoney() {
            return discountMoney;
        }

        public void setDiscountMoney(String discountMoney) {
            this.discountMoney = discountMoney;
        }

        /**
         * Returns the stored reference itself, so edits made through the returned object change
         * this wallet's vipInfo as well.
         */
        public UserJson.UserVipData getVipInfo() {
            return vipInfo;
        }

        public void setVipInfo(UserJson.UserVipData vipInfo) {
            this.vipInfo = vipInfo;
        }
    }
}
