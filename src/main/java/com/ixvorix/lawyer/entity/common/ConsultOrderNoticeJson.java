/*
 * Response body carrying a list of notice entries, each with a lawyer id and two nicknames as
 * plain strings, filled through setters with no derived values.
 */
package com.ixvorix.lawyer.entity.common;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 咨询订单通知(轮播)json
 */

public class ConsultOrderNoticeJson extends BaseJson {

    /**
     * Null until setData runs, so readers check it before iterating or taking its size.
     */
    private List<ConsultOrderNoticeList> data;

    public List<ConsultOrderNoticeList> getData() {
        return data;
    }

    public void setData(List<ConsultOrderNoticeList> data) {
        this.data = data;
    }

    public static class ConsultOrderNoticeList {

        /**
         * Held as a string, so matching it against another id uses equals rather than ==.
         */
        private String lawyerId;
        private String lawyerNickname;
        private String userNickname;

        public String getLawyerId() {
            return lawyerId;
        }

        public void setLawyerId(String lawyerId) {
            this.lawyerId = lawyerId;
        }

        public String getLawyerNickname() {
            return lawyerNickname;
        }

        public void setLawyerNickname(String lawyerNickname) {
            this.lawyerNickname = lawyerNickname;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }
    }
}
