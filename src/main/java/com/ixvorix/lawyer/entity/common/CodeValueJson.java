/*
 * Response body whose data is a list of library CodeValue items, null until setData is called.
 */
package com.ixvorix.lawyer.entity.common;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.entity.CodeValue;

import java.util.List;

/**
 * 编码-值列表json
 */

public class CodeValueJson extends BaseJson {

    private List<CodeValue> data;

    public List<CodeValue> getData() {
        return data;
    }

    public void setData(List<CodeValue> data) {
        this.data = data;
    }
}
