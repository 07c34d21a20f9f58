/*
 * Holds a set of consultation orders: data is a ConsultOrderData pairing one isUserVip string with
 * a list of ConsultOrderList rows. Each row is a flat record of fourteen strings, such as orderid,
 * urgent_orderid, status, paytype, money, answer_nu, laywername and nickname. Fields are stored
 * and returned as given, with no parsing.
 */
package com.ixvorix.lawyer.entity.user.consult;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 咨询订单列表json
 */

public class ConsultOrderJson extends BaseJson {

    private ConsultOrderData data;

    public ConsultOrderData getData() {
        return data;
    }

    public void setData(ConsultOrderData data) {
        this.data = data;
    }

    public static class ConsultOrderData {

        /**
         * Sits once at the data level, while each row has its own vip_status, so the two can
         * differ and neither is derived from the other.
         */
        private String isUserVip;
        /**
         * May be null or empty; nothing here provides a default list.
         */
        private List<ConsultOrderList> list;

        public String getIsUserVip() {
            return isUserVip;
        }

        public void setIsUserVip(String isUserVip) {
            this.isUserVip = isUserVip;
        }

        public List<ConsultOrderList> getList() {
            return list;
        }

        public void setList(List<ConsultOrderList> list) {
            this.list = list;
        }
    }

    public static class ConsultOrderList {

        /**
         * A count held as text; it must be parsed before being compared or incremented.
         */
        private String answer_nu;
        private String avatar;
        private String content;
        private String createtime;
        private String field_name;
        /**
         * Spelled laywer, and getLaywerid and getLaywername follow that spelling exactly.
         */
        private String laywerid;
        private String laywername;
        /**
         * Kept as text; parse it before summing or formatting, and guard against null.
         */
        private String money;
        private String nickname;
        /**
         * orderid and urgent_orderid are separate fields, each possibly null, and nothing here
         * links them.
         */
        private String orderid;
        /**
         * paytype and status are codes kept as strings; compare with equals and decide how null is
         * handled.
         */
        private String paytype;
        private String status;
        private String urgent_orderid;
        private String vip_status;

        public String getAnswer_nu() {
            return answer_nu;
        }

        public void setAnswer_nu(String answer_nu) {
            this.answer_nu = answer_nu;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getField_name() {
            return field_name;
        }

        public void setField_name(String field_name) {
            this.field_name = field_name;
        }

        public String getLaywerid() {
            return laywerid;
        }

        public void setLaywerid(String laywerid) {
            this.laywerid = laywerid;
        }

        public String getLaywername() {
            return laywername;
        }

        public void setLaywername(String laywername) {
            this.laywername = laywername;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUrgent_orderid() {
            return urgent_orderid;
        }

        public void setUrgent_orderid(String urgent_orderid) {
            this.urgent_orderid = urgent_orderid;
        }

        public String getVip_status() {
            return vip_status;
        }

        public void setVip_status(String vip_status) {
            this.vip_status = vip_status;
        }
    }
}
