/*
 * Response body whose data is a plain list of strings, null until setData is called.
 */
package com.ixvorix.lawyer.entity.common;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 字符串列表json
 */

public class StringListJson extends BaseJson {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
