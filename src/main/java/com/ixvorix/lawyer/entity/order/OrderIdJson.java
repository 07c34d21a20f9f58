/*
 * Wraps a single order id in a BaseJson subclass; data holds an OrderIdData whose orderid is
 * returned exactly as set, or null if never set.
 */
package com.ixvorix.lawyer.entity.order;

import com.melrovel.library.entity.BaseJson;

/**
 * 订单号json
 */

public class OrderIdJson extends BaseJson {

    private OrderIdData data;

    public OrderIdData getData() {
        return data;
    }

    public void setData(OrderIdData data) {
        this.data = data;
    }

    public static class OrderIdData {

        private String orderid;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }
    }
}
