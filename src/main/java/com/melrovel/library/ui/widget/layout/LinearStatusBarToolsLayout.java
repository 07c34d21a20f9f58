/*
 * A LinearLayout whose top padding is grown once, at construction, by the status bar height plus
 * the height_navigation_bar dimension, so its content begins below both the status bar and a
 * toolbar-sized strip. The status bar part is 0 before KitKat and in the layout editor, but the
 * toolbar dimension is always added.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrovel.library.R;
import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 设置沉浸式的顶部布局
 */

public class LinearStatusBarToolsLayout extends LinearLayout {

    public LinearStatusBarToolsLayout(Context context) {
        this(context, null);
    }

    public LinearStatusBarToolsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearStatusBarToolsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int statusBarHeight = 0;
        if (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT() && !isInEditMode()) {
            statusBarHeight = (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(context);
        }
        // Example: a status bar 24 pixels tall, a dimension of 48 pixels and 8 pixels of XML
        // padding give a top padding of 80.
        int heightToolBar = context.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar);

        setPadding(getPaddingLeft(), statusBarHeight + heightToolBar + getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

}
