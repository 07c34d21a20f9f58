/*
 * Response body whose data list is typed as Object, so each element must be cast or inspected by
 * the caller.
 */
package com.ixvorix.lawyer.entity.common;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 用户咨询案例(轮播)json
 */

public class ConsultCaseNoticeJson extends BaseJson {

    private List<Object> data;

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
