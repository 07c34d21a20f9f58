/*
 * Response body whose data is a list of label items, each with an id and a tabName string.
 */
package com.ixvorix.lawyer.entity.common.comment;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 评价标签json
 */

public class EvaluateLabelJson extends BaseJson {

    private List<EvaluateLabelData> data;

    public List<EvaluateLabelData> getData() {
        return data;
    }

    public void setData(List<EvaluateLabelData> data) {
        this.data = data;
    }

    public static class EvaluateLabelData {

        /**
         * A string id, so matching a chosen label back to its item uses equals, not ==.
         */
        private String id;
        private String tabName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }
    }
}
