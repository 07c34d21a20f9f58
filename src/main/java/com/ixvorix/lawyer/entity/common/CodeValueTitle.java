/*
 * Plain pair of code and value strings, with no validation; both stay null until their setters
 * run.
 */
package com.ixvorix.lawyer.entity.common;

/**
 * 编码-值(金牌律师认证条件)
 */

public class CodeValueTitle {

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
