/*
 * Dialog confirm and cancel callbacks, each getting a type code and a string.
 */
package com.melrovel.library.listener;

/**
 * 对话框确定/取消监听
 */
public interface OnSureCancelListener {

    void onSure(int type, String params);

    void onCancel(int type, String params);
}
