/*
 * Contract for items shown on picker wheels, giving display text and an id.
 */
package com.melrovel.library.pickerview.model;

/**
 * 选择器条目：滚轮上显示 getPickerViewText()
 */
public interface IPickerViewData {
    String getPickerViewText();

    String getPickerViewId();
}
