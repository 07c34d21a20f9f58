/*
 * Holds a parsed reply count response: the BaseJson envelope wraps one data object with a single
 * count, kept as a String.
 */
package com.ixvorix.lawyer.entity.lawyer.ques;

import com.melrovel.library.entity.BaseJson;

/**
 * 回复数json
 */

public class ReplyNumJson extends BaseJson {

    private ReplyNumData data;

    public ReplyNumData getData() {
        return data;
    }

    public void setData(ReplyNumData data) {
        this.data = data;
    }

    public static class ReplyNumData {

        /**
         * Count as text; parse it before any arithmetic.
         */
        private String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
