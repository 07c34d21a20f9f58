/*
 * A ConstraintLayout that adds the status bar height to its own top padding once, in the
 * constructor, so its content starts below the status bar area.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * <p>自适应状态栏高度</p>
 */

public class ConstraintStatusBarLayout extends ConstraintLayout {

    public ConstraintStatusBarLayout(Context context) {
        this(context, null);
    }

    public ConstraintStatusBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintStatusBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below KitKat, or in the editor preview, 0 is added and the padding stays as declared.
        // With a 24px status bar and an XML paddingTop of 8, the top padding becomes 32.
        int statusBarHeight = AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT() && !isInEditMode()
                ? (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(context) : 0;
        // Any later setPadding call replaces this combined value.
        setPadding(getPaddingLeft(), statusBarHeight + getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }
}
