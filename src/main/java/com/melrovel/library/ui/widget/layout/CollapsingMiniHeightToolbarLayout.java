/*
 * A CollapsingToolbarLayout whose minimum height is fixed once, at construction, to the
 * height_navigation_bar dimension plus the status bar height. Collapsing therefore stops with both
 * the toolbar row and the status bar area still showing.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

import com.melrovel.library.R;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * <p>CollapsingToolbarLayout 设置最小高度包括statusBar和title</p>
 */

public class CollapsingMiniHeightToolbarLayout extends CollapsingToolbarLayout {

    public CollapsingMiniHeightToolbarLayout(Context context) {
        this(context, null);
    }

    public CollapsingMiniHeightToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsingMiniHeightToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor preview, the status bar lookup is skipped and the default minimum
        // height is kept.
        if (isInEditMode()) {
            return;
        }
        setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar)
                + (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(context));
    }
}
