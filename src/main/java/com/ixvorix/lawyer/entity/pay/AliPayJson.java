/*
 * Holds the result of requesting an Alipay payment: data carries the orderid and paymsg strings,
 * each returned unchanged by its getter.
 */
package com.ixvorix.lawyer.entity.pay;

import com.melrovel.library.entity.BaseJson;

/**
 * 支付宝支付json
 */

public class AliPayJson extends BaseJson {

    private AliPayData data;

    public AliPayData getData() {
        return data;
    }

    public void setData(AliPayData data) {
        this.data = data;
    }

    public static class AliPayData {

        private String orderid;
        /**
         * Kept as one opaque string; nothing in this class parses or validates it.
         */
        private String paymsg;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getPaymsg() {
            return paymsg;
        }

        public void setPaymsg(String paymsg) {
            this.paymsg = paymsg;
        }
    }
}
