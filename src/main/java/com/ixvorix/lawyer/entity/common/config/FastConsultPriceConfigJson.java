/*
 * Response body whose data is a list of code and value string pairs, the same shape as
 * CodeValueTitle and FieldEntity but declared separately.
 */
package com.ixvorix.lawyer.entity.common.config;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 快速咨询价格配置json
 */

public class FastConsultPriceConfigJson extends BaseJson {

    private List<FastConsultPriceConfigData> data;

    public List<FastConsultPriceConfigData> getData() {
        return data;
    }

    public void setData(List<FastConsultPriceConfigData> data) {
        this.data = data;
    }

    public static class FastConsultPriceConfigData {

        private String code;
        /**
         * Held as text; a caller using it as an amount parses it and must handle null or
         * non-numeric input.
         */
        private String value;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
