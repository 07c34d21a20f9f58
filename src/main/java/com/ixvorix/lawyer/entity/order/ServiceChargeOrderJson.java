/*
 * Holds the detail of one service charge order: the BaseJson subclass keeps a
 * ServiceChargeOrderData with seven string fields, including money, discount, discountedMoney and
 * isUserVip. The class does no pricing; all amounts arrive already set, so nothing here ties
 * discountedMoney to money and discount.
 */
package com.ixvorix.lawyer.entity.order;

import com.melrovel.library.entity.BaseJson;

/**
 * 服务收费订单详情json
 */

public class ServiceChargeOrderJson extends BaseJson {

    private ServiceChargeOrderData data;

    public ServiceChargeOrderData getData() {
        return data;
    }

    public void setData(ServiceChargeOrderData data) {
        this.data = data;
    }

    public static class ServiceChargeOrderData {

        private String createtime;
        private String discount;
        /**
         * Stored independently of money and discount; a caller wanting one derived from the others
         * must compute it, parsing each string first.
         */
        private String discountedMoney;
        /**
         * A string rather than a boolean, so checks must compare its text and treat null
         * explicitly.
         */
        private String isUserVip;
        private String money;
        private String remarks;
        private String status;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscountedMoney() {
            return discountedMoney;
        }

        public void setDiscountedMoney(String discountedMoney) {
            this.discountedMoney = discountedMoney;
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

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
