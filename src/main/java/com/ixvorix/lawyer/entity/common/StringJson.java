/*
 * Response body whose data is one bare string, null until setData is called.
 */
package com.ixvorix.lawyer.entity.common;

import com.melrovel.library.entity.BaseJson;

/**
 * 字符串json
 */

public class StringJson extends BaseJson {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
