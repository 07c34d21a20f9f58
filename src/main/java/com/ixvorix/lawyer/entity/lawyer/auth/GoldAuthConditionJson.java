/*
 * Models a response whose data holds a list of CodeValueTitle items plus totalCondition and
 * needNum strings. All three are plain fields with direct accessors, so nothing here counts the
 * list or compares its size with needNum.
 */
package com.ixvorix.lawyer.entity.lawyer.auth;

import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.entity.common.CodeValueTitle;

import java.util.List;

public class GoldAuthConditionJson extends BaseJson {
    private GoldAuthConditionData data;

    public GoldAuthConditionData getData() {
        return data;
    }

    public void setData(GoldAuthConditionData data) {
        this.data = data;
    }

    public static class GoldAuthConditionData {

        /**
         * Null until set; the getter returns this same list, so changes made through it are
         * visible here.
         */
        private List<CodeValueTitle> list;
        private String totalCondition;
        private String needNum;

        public List<CodeValueTitle> getList() {
            return list;
        }

        public void setList(List<CodeValueTitle> list) {
            this.list = list;
        }

        public String getTotalCondition() {
            return totalCondition;
        }

        public void setTotalCondition(String totalCondition) {
            this.totalCondition = totalCondition;
        }

        public String getNeedNum() {
            return needNum;
        }

        public void setNeedNum(String needNum) {
            this.needNum = needNum;
        }
    }
}
