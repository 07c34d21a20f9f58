/*
 * Holds a V-point bill response: data is a list of entries, each with a creation time, the points
 * added, extra info and the current points, all as strings with plain accessors.
 */
package com.ixvorix.lawyer.entity.lawyer.vip;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * V点账单json
 */

public class VPointsBillJson extends BaseJson {

    private List<VPointsBillList> data;

    public List<VPointsBillList> getData() {
        return data;
    }

    public void setData(List<VPointsBillList> data) {
        this.data = data;
    }

    public static class VPointsBillList {

        private String createtime;
        /**
         * addPoint and currentPoint are strings. The class does not check that they are numeric,
         * so summing or comparing them needs parsing by the caller.
         */
        private String addPoint;
        private String extraInfo;
        private String currentPoint;

        public String getCurrentPoint() {
            return currentPoint;
        }

        public void setCurrentPoint(String currentPoint) {
            this.currentPoint = currentPoint;
        }

        public String getAddPoint() {
            return addPoint;
        }

        public void setAddPoint(String addPoint) {
            this.addPoint = addPoint;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
