package com.melrovel.library.entity;

/**
 * 编码-名称对
 */
public class CodeValue {

    private String code;
    private String value;

    public CodeValue(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
