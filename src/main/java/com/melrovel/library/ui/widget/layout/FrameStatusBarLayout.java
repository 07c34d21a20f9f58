/*
 * Pushes a FrameLayout's content below the status bar by adding to its top padding, once, in the
 * constructor.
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
 * FrameLayout that adds the status bar height to its top padding.
 */
public class FrameStatusBarLayout extends FrameLayout {
    private int mTop = 0;

    public FrameStatusBarLayout(Context context) {
        this(context, null);
    }

    public FrameStatusBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameStatusBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusBarViewStyleable);
            // Optional extra top space from sbs_top_pd; it stays 0 when no attributes are given.
            mTop = typedArray.getDimensionPixelOffset(R.styleable.StatusBarViewStyleable_sbs_top_pd, 0);
        }
        // In the layout editor, or when the KitKat check fails, no status bar height is added.
        int defHeight = (!isInEditMode() && AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT()) ? (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(context) : 0;
        // Adds to any XML top padding rather than replacing it; for example, 10 px of padding, 8
        // px of extra space and a 24 px status bar give 42 px.
        setPadding(getPaddingLeft(), defHeight + getPaddingTop() + mTop, getPaddingRight(), getPaddingBottom());
    }
}
