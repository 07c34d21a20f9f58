/*
 * Holds a phone-order response whose data list feeds a multi-type list. Each CallTelOrderList is a
 * content row by default, and a caller can turn an entry into a time row with
 * setItemType(TYPE_ITEM_TEL_ORDER_TIME). All other fields are strings with plain accessors, except
 * the avatar, whose getter runs the stored value through StringUtilsEx.getImageUrl.
 */
package com.ixvorix.lawyer.entity.tel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

/**
 * 电话订单json
 */

public class CallTelOrderJson extends BaseJson {


    /**
     * The row types getItemType reports are 1 for a time row and 2 for an order-content row; a
     * multi-type adapter picks a layout for each.
     */
    public static final int TYPE_ITEM_TEL_ORDER_TIME = 1;
    public static final int TYPE_ITEM_TEL_ORDER_CONTENT = 2;

    private List<CallTelOrderList> data;

    public List<CallTelOrderList> getData() {
        return data;
    }

    public void setData(List<CallTelOrderList> data) {
        this.data = data;
    }

    public static class CallTelOrderList implements MultiItemEntity {

        private String name;
        private String avatar;
        private String orderid;
        /**
         * Spelled laywerid; a JSON binder that matches by name needs this exact spelling.
         */
        private String laywerid;
        private String createtime;
        private String updatetime;
        private String callstatus;
        private String userid;
        /**
         * Defaults to 2, so every entry built by binding is a content row until changed.
         */
        private int itemType = TYPE_ITEM_TEL_ORDER_CONTENT;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the processed value, not the raw field, so the getter and setter do not
         * round-trip.
         */
        public String getAvatar() {
            return StringUtilsEx.getImageUrl(avatar);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getLaywerid() {
            return laywerid;
        }

        public void setLaywerid(String laywerid) {
            this.laywerid = laywerid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getCallstatus() {
            return callstatus;
        }

        public void setCallstatus(String callstatus) {
            this.callstatus = callstatus;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }


        public void setItemType(int itemType){
            this.itemType = itemType;
        }

        /**
         * Returns itemType when it is 1 or 2, else -404. For example, setItemType(0) makes this
         * return -404, which matches neither row constant.
         */
        @Override
        public int getItemType() {
            // 未知类型返回 -404
            return itemType == TYPE_ITEM_TEL_ORDER_TIME ||
                    itemType == TYPE_ITEM_TEL_ORDER_CONTENT ?
                    itemType :
                    -404;
        }
    }
}
