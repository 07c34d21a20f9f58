/*
 * Models the monthly service state. data says whether the user is in service, which lawyer serves
 * them and how much time remains. It also nests a serviceinfo block holding the company and user
 * service texts and the username. The flag and the remaining time are Strings, so testing
 * is_in_service or counting down remaining_time means comparing or parsing text in the caller.
 */
package com.ixvorix.lawyer.entity.user.info;

import com.melrovel.library.entity.BaseJson;

/**
 * 包月服务json
 */

public class MonthlySubscribeJson extends BaseJson {

    private MonthlySubscribeData data;

    public MonthlySubscribeData getData() {
        return data;
    }

    public void setData(MonthlySubscribeData data) {
        this.data = data;
    }

    public static class MonthlySubscribeData {

        /**
         * A String flag rather than a boolean. Callers compare its text, and it may be null when
         * the response omits it.
         */
        private String is_in_service;
        private String lawyerAvatar;
        private String lawyerNickname;
        /**
         * Remaining time as text. This class fixes no unit or format for it.
         */
        private String remaining_time;
        /**
         * Nested block that stays null when not set. The lawyer's avatar and nickname sit one
         * level up in MonthlySubscribeData, not in here.
         */
        private MonthlySubscribeInfo serviceinfo;

        public String getIs_in_service() {
            return is_in_service;
        }

        public void setIs_in_service(String is_in_service) {
            this.is_in_service = is_in_service;
        }

        public String getLawyerAvatar() {
            return lawyerAvatar;
        }

        public void setLawyerAvatar(String lawyerAvatar) {
            this.lawyerAvatar = lawyerAvatar;
        }

        public String getLawyerNickname() {
            return lawyerNickname;
        }

        public void setLawyerNickname(String lawyerNickname) {
            this.lawyerNickname = lawyerNickname;
        }

        public String getRemaining_time() {
            return remaining_time;
        }

        public void setRemaining_time(String remaining_time) {
            this.remaining_time = remaining_time;
        }

        public MonthlySubscribeInfo getServiceinfo() {
            return serviceinfo;
        }

        public void setServiceinfo(MonthlySubscribeInfo serviceinfo) {
            this.serviceinfo = serviceinfo;
        }
    }

    /**
     * The service fields here are plain Strings. Callers decide how to show or interpret them.
     */
    public static class MonthlySubscribeInfo {

        private String month_company_service;
        private String month_user_service;
        private String username;

        public String getMonth_company_service() {
            return month_company_service;
        }

        public void setMonth_company_service(String month_company_service) {
            this.month_company_service = month_company_service;
        }

        public String getMonth_user_service() {
            return month_user_service;
        }

        public void setMonth_user_service(String month_user_service) {
            this.month_user_service = month_user_service;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
