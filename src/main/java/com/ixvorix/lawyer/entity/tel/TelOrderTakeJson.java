/*
 * Wraps the reply to taking a phone order: data holds a status, an iscall flag and a phone number,
 * all strings with plain accessors and no checks.
 */
package com.ixvorix.lawyer.entity.tel;

import com.melrovel.library.entity.BaseJson;

/**
 * 接单json
 */

public class TelOrderTakeJson extends BaseJson {


    private TelOrderTakeData data;

    public TelOrderTakeData getData() {
        return data;
    }

    public void setData(TelOrderTakeData data) {
        this.data = data;
    }

    public static class TelOrderTakeData {

        private String status;
        /**
         * Kept as a string flag, so callers compare its text rather than reading a boolean.
         */
        private String iscall;
        private String telnum;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIscall() {
            return iscall;
        }

        public void setIscall(String iscall) {
            this.iscall = iscall;
        }

        public String getTelnum() {
            return telnum;
        }

        public void setTelnum(String telnum) {
            this.telnum = telnum;
        }
    }
}
