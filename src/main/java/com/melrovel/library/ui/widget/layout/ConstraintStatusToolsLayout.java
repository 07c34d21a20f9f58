/*
 * A ConstraintLayout that pushes its content down by the status bar height plus the
 * height_navigation_bar dimension, added to its top padding in the constructor, leaving room for a
 * toolbar drawn above it.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.melrovel.library.R;
import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * <p>定义了Toolbar的高度的header</p>
 */

public class ConstraintStatusToolsLayout extends ConstraintLayout {

    public ConstraintStatusToolsLayout(Context context) {
        this(context, null);
    }

    public ConstraintStatusToolsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintStatusToolsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below KitKat, or in the editor preview, the status bar part is 0 and only the toolbar
        // height is added.
        int statusBarHeight = AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT() && !isInEditMode()
                ? (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(context) : 0;
        int height = context.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar);
        // For example, a status bar of 24, a bar height of 48 and an XML paddingTop of 0 give a
        // top padding of 72.
        setPadding(getPaddingLeft(), statusBarHeight + height + getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

}
