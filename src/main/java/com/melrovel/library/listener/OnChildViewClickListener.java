/*
 * Callback that a composite view uses to report which child view inside the parent view was
 * clicked.
 */
package com.melrovel.library.listener;

import android.view.View;

/**
 * 组合控件子View点击监听
 */
public interface OnChildViewClickListener {

    void onChildViewClick(View parentView, View childView);
}
