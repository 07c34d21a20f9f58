/*
 * Holds the result of requesting a WeChat Pay payment. data is a WeiXinPayData with orderid and a
 * paymsg object, and paymsg is a WeiXinPayInfo carrying seven strings: appid, noncestr, packages,
 * partnerid, prepayid, sign and timestamp. No values are checked or combined; each is returned
 * exactly as set.
 */
package com.ixvorix.lawyer.entity.pay;

import com.melrovel.library.entity.BaseJson;

/**
 * 微信支付json
 */

public class WeiXinPayJson extends BaseJson {

    private WeiXinPayData data;

    public WeiXinPayData getData() {
        return data;
    }

    public void setData(WeiXinPayData data) {
        this.data = data;
    }

    public static class WeiXinPayData {

        private String orderid;
        /**
         * Unlike AliPayJson, where paymsg is a string, here it is a nested object, so callers read
         * its parts through getPaymsg and must null-check it first.
         */
        private WeiXinPayInfo paymsg;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public WeiXinPayInfo getPaymsg() {
            return paymsg;
        }

        public void setPaymsg(WeiXinPayInfo paymsg) {
            this.paymsg = paymsg;
        }
    }

    public static class WeiXinPayInfo {

        private String appid;
        private String noncestr;
        /**
         * package is a reserved word in Java and cannot be a field name, which is why this field
         * is called packages.
         */
        private String packages;
        private String partnerid;
        private String prepayid;
        /**
         * Stored as given; nothing in this class computes or checks it.
         */
        private String sign;
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getPackages() {
            return packages;
        }

        public void setPackages(String packages) {
            this.packages = packages;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
