/*
 * Response body whose data is a list of one-field items, each carrying a single value string.
 */
package com.ixvorix.lawyer.entity.common;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 平台配置价格json
 */

public class PlatformConfigPriceJson extends BaseJson {

    private List<PlatformConfigPriceData> data;

    public List<PlatformConfigPriceData> getData() {
        return data;
    }

    public void setData(List<PlatformConfigPriceData> data) {
        this.data = data;
    }

    public static class PlatformConfigPriceData {

        /**
         * Kept as text; a caller using it as a price parses it and handles null or non-numeric
         * input.
         */
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
