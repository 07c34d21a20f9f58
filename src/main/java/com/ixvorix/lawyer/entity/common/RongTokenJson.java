/*
 * Response body whose data is one object holding a single token string, not a list.
 */
package com.ixvorix.lawyer.entity.common;

import com.melrovel.library.entity.BaseJson;

/**
 * 融云tokenjson
 */

public class RongTokenJson extends BaseJson {

    private RongTokenData data;

    public RongTokenData getData() {
        return data;
    }

    public void setData(RongTokenData data) {
        this.data = data;
    }

    public static class RongTokenData {

        /**
         * Null until set, so a caller checks it before handing it on.
         */
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
