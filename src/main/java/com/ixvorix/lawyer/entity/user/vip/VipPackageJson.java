/*
 * Models the list of membership plans on offer. data holds a list of VipPackageList entries. Each
 * entry has an id, title, promotional message, call count, gift days and two money values,
 * pay_money and show_money. Both money values are Strings and nothing here ties one to the other,
 * so display and checkout code choose which one to use.
 */
package com.ixvorix.lawyer.entity.user.vip;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 会员套餐json
 */

public class VipPackageJson extends BaseJson {

    private VipPackageData data;

    public VipPackageData getData() {
        return data;
    }

    public void setData(VipPackageData data) {
        this.data = data;
    }

    public static class VipPackageData {

        /**
         * Null when the response omits it, so check it before iterating.
         */
        private List<VipPackageList> list;

        public List<VipPackageList> getList() {
            return list;
        }

        public void setList(List<VipPackageList> list) {
            this.list = list;
        }
    }

    /**
     * One plan, identified by id. The money fields must be parsed before plans are compared, for
     * example "199.00" to 199.00.
     */
    public static class VipPackageList {

        private String adv_msg;
        /**
         * Call count as text. Parse it to an int before any arithmetic.
         */
        private String call_num;
        /**
         * Gift days as text, with no conversion done here.
         */
        private String gift_days;
        private String id;
        private String pay_money;
        private String show_money;
        private String title;

        public String getAdv_msg() {
            return adv_msg;
        }

        public void setAdv_msg(String adv_msg) {
            this.adv_msg = adv_msg;
        }

        public String getCall_num() {
            return call_num;
        }

        public void setCall_num(String call_num) {
            this.call_num = call_num;
        }

        public String getGift_days() {
            return gift_days;
        }

        public void setGift_days(String gift_days) {
            this.gift_days = gift_days;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public String getShow_money() {
            return show_money;
        }

        public void setShow_money(String show_money) {
            this.show_money = show_money;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
