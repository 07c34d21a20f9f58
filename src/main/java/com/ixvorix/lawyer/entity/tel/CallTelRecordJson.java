/*
 * Holds call records: data is directly a List of CallTelRecordList, each with byetype, duration
 * and starttime as strings.
 */
package com.ixvorix.lawyer.entity.tel;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 通话记录json
 */

public class CallTelRecordJson extends BaseJson {

    /**
     * The list sits directly under data, not inside a wrapper object with its own list field, so
     * it can be null as well as empty.
     */
    private List<CallTelRecordList> data;

    public List<CallTelRecordList> getData() {
        return data;
    }

    public void setData(List<CallTelRecordList> data) {
        this.data = data;
    }

    public static class CallTelRecordList {

        private String byetype;
        /**
         * Text, not a number; formatting it as a time span needs a parse first.
         */
        private String duration;
        private String starttime;

        public String getByetype() {
            return byetype;
        }

        public void setByetype(String byetype) {
            this.byetype = byetype;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }
    }
}
