/*
 * Pushes a FrameLayout's content below both the status bar and a fixed-height bar by adding their
 * heights to its top padding, once, in the constructor; the bar height comes from the
 * height_navigation_bar dimension resource, not from the device.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melrovel.library.R;
import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * FrameLayout that adds the status bar and navigation bar heights to its top padding.
 */
public class FrameStatusBarToolsLayout extends FrameLayout {
    private int mTop = 0;

    public FrameStatusBarToolsLayout(Context context) {
        this(context, null);
    }

    public FrameStatusBarToolsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameStatusBarToolsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusBarViewStyleable);
            mTop = typedArray.getDimensionPixelOffset(R.styleable.StatusBarViewStyleable_sbs_top_pd, 0);
        }
        // This is zero in the layout editor or when the KitKat check fails, but the bar height
        // below is still added.
        int defHeight = (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT() && !isInEditMode()) ? (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(context) : 0;
        int toolsHeight = context.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar);
        // For example, a 24 px status bar, a 48 px bar, 0 px of XML padding and 8 px from
        // sbs_top_pd give 80 px of top padding.
        setPadding(getPaddingLeft(), defHeight + toolsHeight + getPaddingTop() + mTop, getPaddingRight(), getPaddingBottom());
    }
}
