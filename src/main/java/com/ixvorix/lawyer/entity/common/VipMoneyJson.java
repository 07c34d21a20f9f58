/*
 * Holds VIP pricing: the outer object wraps one VipMoneyData whose values are all Strings, so any
 * arithmetic on price or discountPrice needs parsing first.
 */
package com.ixvorix.lawyer.entity.common;

import com.melrovel.library.entity.BaseJson;

public class VipMoneyJson extends BaseJson {

    private VipMoneyData data;

    public VipMoneyData getData() {
        return data;
    }

    public void setData(VipMoneyData data) {
        this.data = data;
    }

    public static class VipMoneyData {
        private String price; //当前开通vip的价格
        private String discountPrice; //当前开通vip的折扣价
        /**
         * Compare as text, e.g. "1".equals(getIsUserVip()); a null value then gives false.
         */
        private String isUserVip; //1 是 0 否

        /**
         * These accessors come before their field, vipDiscount, which Java permits because member
         * order inside a class does not matter.
         */
        public String getVipDiscount() {
            return vipDiscount;
        }

        public void setVipDiscount(String vipDiscount) {
            this.vipDiscount = vipDiscount;
        }

        private String vipDiscount;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getIsUserVip() {
            return isUserVip;
        }

        public void setIsUserVip(String isUserVip) {
            this.isUserVip = isUserVip;
        }
    }
}
