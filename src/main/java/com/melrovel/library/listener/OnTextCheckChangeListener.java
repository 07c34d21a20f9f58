/*
 * Callback fired when the checked text view changes, passing the containing layout and the checked
 * view.
 */
package com.melrovel.library.listener;

import android.view.View;

/**
 * 文本选择切换监听
 */
public interface OnTextCheckChangeListener {

    void OnTextCheckChange(View baseLayout, View checkView);
}
