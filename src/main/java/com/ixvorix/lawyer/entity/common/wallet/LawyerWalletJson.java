/*
 * Models a wallet response as BaseJson plus one LawyerWalletData holding balance, deposit,
 * discount and lawyerId values. Every amount is stored and returned as an unconverted String, so a
 * reader must parse numbers itself and handle null when a value was never set. Getters and setters
 * are plain field access with no shared state and no required call order.
 */
package com.ixvorix.lawyer.entity.common.wallet;

import com.melrovel.library.entity.BaseJson;

public class LawyerWalletJson extends BaseJson {
    /**
     * Null until setData is called, so callers of getData() should expect null.
     */
    private LawyerWalletData data;

    public LawyerWalletData getData() {
        return data;
    }

    public void setData(LawyerWalletData data) {
        this.data = data;
    }

    public static class LawyerWalletData {
        /**
         * Amounts in this class stay text; for example a value of "12.50" is returned as the
         * string "12.50", and any arithmetic needs an explicit parse by the caller.
         */
        private String frozennmt;
        private String alipay;
        private String availablebalance;
        private String deposit;

        /**
         * canWithdrawMoney and originMoney sit beside availablebalance with no code linking them,
         * so nothing here keeps the three consistent.
         */
        private String canWithdrawMoney;
        private String originMoney;

        private String lawyerId;
        /**
         * discount and discountMoney are independent fields; no method derives one from the other
         * or from originMoney.
         */
        private String discount;
        private String discountMoney;

        public String getLawyerId() {
            return lawyerId;
        }

        public void setLawyerId(String lawyerId) {
            this.lawyerId = lawyerId;
        }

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

        public String getCanWithdrawMoney() {
            return canWithdrawMoney;
        }

        public void setCanWithdrawMoney(String canWithdrawMoney) {
            this.canWithdrawMoney = canWithdrawMoney;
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
    }
}
