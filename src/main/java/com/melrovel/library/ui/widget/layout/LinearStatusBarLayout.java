/*
 * A LinearLayout that grows its top padding by the status bar height once, at construction, so its
 * content starts below a translucent status bar. The extra padding is added only on KitKat or
 * newer and never in the layout editor, where it is 0. Any top padding already set in XML is kept
 * and the status bar height is added to it.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 针对状态栏使用沉浸式的布局
 */
public class LinearStatusBarLayout extends LinearLayout{
    public LinearStatusBarLayout(Context context) {
        this(context, null);
    }

    public LinearStatusBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearStatusBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int statusBarHeight = 0;
        //适配4.4以上版本
        if (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT() && !isInEditMode()) {
            statusBarHeight = (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(context);
        }
        //设置padding
        setPadding(getPaddingLeft(), statusBarHeight + getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }
}
