/*
 * Pair of code and value strings with no validation; AuthInfoJson uses it for the items of
 * fieldcodelist.
 */
package com.ixvorix.lawyer.entity.common.field;

/**
 * 领域实体类(领域编码、领域名称)
 */

public class FieldEntity {

    private String code;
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
