/*
 * Holds contact details: the outer object wraps one ServiceContactInfoData with a phone number and
 * service-hours text, all read and written through plain getters and setters with no checks.
 */
package com.ixvorix.lawyer.entity.common;

import com.melrovel.library.entity.BaseJson;

public class ServiceContactInfoJson extends BaseJson {

    private ServiceContactInfoData data;

    public ServiceContactInfoData getData() {
        return data;
    }

    public void setData(ServiceContactInfoData data) {
        this.data = data;
    }

    public static class ServiceContactInfoData {
        /**
         * Kept as a String, so any formatting such as separators stays exactly as set.
         */
        private String tel;
        private String week; //服务时间，如：周一至周日8:30-18:00
        /**
         * The hours are stored both as one combined text in week and split into two halves here;
         * no code in this class derives one from the other.
         */
        private String servicetime_am; //服务时间，上午，如：8:30-12:00
        private String servicetime_pm; //服务时间，下午，如：13:00-18:00

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getServicetime_am() {
            return servicetime_am;
        }

        public void setServicetime_am(String servicetime_am) {
            this.servicetime_am = servicetime_am;
        }

        public String getServicetime_pm() {
            return servicetime_pm;
        }

        public void setServicetime_pm(String servicetime_pm) {
            this.servicetime_pm = servicetime_pm;
        }
    }
}
