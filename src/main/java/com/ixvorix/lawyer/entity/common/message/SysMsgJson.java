/*
 * Holds a page of notification records: the outer object wraps one SysMsgData, which carries an
 * end_flag string and a list of SysMsgList entries. Each entry implements MultiItemEntity, so a
 * multi-type adapter from that library calls getItemType to pick a layout, and getItemType turns
 * the textual message_type into one of the int constants declared here. Avatar getters pass the
 * stored value through StringUtilsEx.getImageUrl on every read, while setters store raw input.
 * Everything else is plain storage.
 */
package com.ixvorix.lawyer.entity.common.message;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

public class SysMsgJson extends BaseJson {

    /**
     * Fallback returned for any message_type code not listed in getItemType, including null.
     */
    public static final int TYPE_DEFAULT = 0; //默认
    public static final int TYPE_TXT = 1;
    public static final int TYPE_DOUC = 2;
    public static final int TYPE_LETTER = 3;
    public static final int TYPE_MONTHLY = 4;
    public static final int TYPE_MONTHLY_REMAINING = 5;
    public static final int TYPE_PUB_AT = 6;
    public static final int TYPE_ORDER = 7;
    public static final int TYPE_ACCEPT_AT = 8;
    public static final int TYPE_ACCEPT_AT_lAWYER = 9;
    public static final int TYPE_lAWYER_AUTHEN = 10;
    /**
     * The constants run 0 to 12, but the last two do not match their source codes: TYPE_TEL_ORDER
     * (11) comes from message_type "23" and TYPE_SUIT (12) from "24".
     */
    public static final int TYPE_TEL_ORDER = 11;
    public static final int TYPE_SUIT = 12;

    private SysMsgData data;

    public SysMsgData getData() {
        return data;
    }

    public void setData(SysMsgData data) {
        this.data = data;
    }

    public static class SysMsgData {
        /**
         * Stored as text; this class does not interpret it, so paging decisions are up to callers.
         */
        private String end_flag;
        /**
         * Null if never set, so check before iterating.
         */
        private List<SysMsgList> list;

        public String getEnd_flag() {
            return end_flag;
        }

        public void setEnd_flag(String end_flag) {
            this.end_flag = end_flag;
        }

        public List<SysMsgList> getList() {
            return list;
        }

        public void setList(List<SysMsgList> list) {
            this.list = list;
        }
    }

    /**
     * Each list entry is one adapter item; its view type comes from getItemType below.
     */
    public static class SysMsgList implements MultiItemEntity{
        private String id;
        private String message;
        private String orderid;
        private String message_type;
        private String createtime;
        private String ans_nu; //answer里的id
        private String uid; //接收通知的人
        private String laywerid; //律师id
        private String user_avatar; //icon从服务器返回

        /**
         * The laywer_levelid accessors sit above its field, declared further down; Java allows
         * members in any order.
         */
        public String getLaywer_levelid() {
            return laywer_levelid;
        }

        public void setLaywer_levelid(String laywer_levelid) {
            this.laywer_levelid = laywer_levelid;
        }

        private String laywer_avatar; //icon从服务器返回
        private String user_nickname; //昵称
        private String laywer_nickname; //昵称

        private String laywer_levelid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getMessage_type() {
            return message_type;
        }

        public void setMessage_type(String message_type) {
            this.message_type = message_type;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getAns_nu() {
            return ans_nu;
        }

        public void setAns_nu(String ans_nu) {
            this.ans_nu = ans_nu;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getLaywerid() {
            return laywerid;
        }

        public void setLaywerid(String laywerid) {
            this.laywerid = laywerid;
        }

        /**
         * Returns the stored value after StringUtilsEx.getImageUrl, while the setter keeps the raw
         * input, so reading back right after a set may not equal what was passed in.
         */
        public String getUser_avatar() {
            return StringUtilsEx.getImageUrl(user_avatar);
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getLaywer_avatar() {
            return StringUtilsEx.getImageUrl(laywer_avatar);
        }

        public void setLaywer_avatar(String laywer_avatar) {
            this.laywer_avatar = laywer_avatar;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getLaywer_nickname() {
            return laywer_nickname;
        }

        public void setLaywer_nickname(String laywer_nickname) {
            this.laywer_nickname = laywer_nickname;
        }


        /**
         * Maps message_type by exact text match: "1" through "10" give the constants of the same
         * number, e.g. "7" gives TYPE_ORDER (7); "23" gives TYPE_TEL_ORDER (11), "24" gives
         * TYPE_SUIT (12), and anything else, such as "11", " 1" or null, gives TYPE_DEFAULT (0).
         */
        @Override
        public int getItemType() {
            // The literal sits on the left, so a null message_type makes each test false instead
            // of throwing, and the method falls through to TYPE_DEFAULT.
            if ("1".equals(getMessage_type())) {
                return TYPE_TXT;

            } else if ("2".equals(getMessage_type())) { //付费提问
                return TYPE_DOUC;

            } else if ("3".equals(getMessage_type())) {
                return TYPE_LETTER;

            } else if ("4".equals(getMessage_type())) {
                return TYPE_MONTHLY;

            } else if ("5".equals(getMessage_type())) {
                return TYPE_MONTHLY_REMAINING; //服务达到期限提醒

            } else if ("6".equals(getMessage_type())) { //免费提问
                return TYPE_PUB_AT;

            } else if ("7".equals(getMessage_type())) {
                return TYPE_ORDER; //律师收到付费提问

            } else if ("8".equals(getMessage_type())) {
                return TYPE_ACCEPT_AT; //律师收到免费提问

            } else if ("9".equals(getMessage_type())) {
                return TYPE_ACCEPT_AT_lAWYER;

            } else if ("10".equals(getMessage_type())) {
                return TYPE_lAWYER_AUTHEN; //律师认证成功

            } else if ("23".equals(getMessage_type())) {
                return TYPE_TEL_ORDER; //律师收到付费电话咨询订单

            } else if ("24".equals(getMessage_type())) {
                return TYPE_SUIT;

            } else {
                return TYPE_DEFAULT;
            }
        }
    }



}
