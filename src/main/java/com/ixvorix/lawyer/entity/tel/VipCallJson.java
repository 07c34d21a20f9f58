/*
 * Wraps a VIP call reply whose data carries a lawyer id, a lawyer nickname and an order id as
 * strings. The field and accessor names keep their underscores, as in getLawyer_id; renaming
 * either changes the property name a name-matching JSON binder looks for.
 */
package com.ixvorix.lawyer.entity.tel;

import com.melrovel.library.entity.BaseJson;

/**
 * VIP电话json
 */

public class VipCallJson extends BaseJson {


    private VipCallData data;

    public VipCallData getData() {
        return data;
    }

    public void setData(VipCallData data) {
        this.data = data;
    }

    /**
     * Plain holder with no checks; any of its three fields may be null.
     */
    public static class VipCallData {

        private String lawyer_id;
        private String lawyer_nickname;
        private String orderid;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getLawyer_id() {
            return lawyer_id;
        }

        public void setLawyer_id(String lawyer_id) {
            this.lawyer_id = lawyer_id;
        }

        public String getLawyer_nickname() {
            return lawyer_nickname;
        }

        public void setLawyer_nickname(String lawyer_nickname) {
            this.lawyer_nickname = lawyer_nickname;
        }
    }
}
