/*
 * Immutable pair of a code and a display value. As picker data, the value is the text shown and
 * the code is the item's id.
 */
package com.melrovel.library.entity;

import com.melrovel.library.pickerview.model.IPickerViewData;

/**
 * 编码-名称对
 */
public class CodeValue implements IPickerViewData {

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

    @Override
    public String getPickerViewText() {
        return value;
    }

    @Override
    public String getPickerViewId() {
        return code;
    }
}
