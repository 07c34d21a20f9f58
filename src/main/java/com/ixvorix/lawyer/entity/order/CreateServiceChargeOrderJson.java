/*
 * Carries the result of creating a service charge order: a BaseJson subclass whose data field
 * holds the order id and money, both kept as plain strings.
 */
package com.ixvorix.lawyer.entity.order;

import com.melrovel.library.entity.BaseJson;

/**
 * 创建服务收费订单json
 */

public class CreateServiceChargeOrderJson extends BaseJson {

    private CreateServiceChargeOrderData data;

    public CreateServiceChargeOrderData getData() {
        return data;
    }

    public void setData(CreateServiceChargeOrderData data) {
        this.data = data;
    }

    public static class CreateServiceChargeOrderData {

        /**
         * Money stays a string, so any arithmetic needs the caller to parse it and handle null or
         * malformed text.
         */
        private String money;
        private String orderid;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }
    }
}
