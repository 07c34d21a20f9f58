/*
 * An empty spacer view that fills the width its parent offers and has a fixed height. That height
 * is set once at construction: the system status bar height (on KitKat and later, outside the
 * layout editor) plus a navigation bar dimension resource.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.library.R;
import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * Describe: 状态栏
 */
public class StatusToolsBarView extends View {
    /**
     * Height in pixels, computed only in the constructor and never updated afterwards.
     */
    private int barHeight;

    public StatusToolsBarView(Context context) {
        this(context, null);
    }

    public StatusToolsBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusToolsBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below KitKat, or in edit mode, the status bar part is 0, so only the navigation bar
        // dimension is left.
        if (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT() && !isInEditMode()) {
            barHeight = (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(context);
        } else {
            barHeight = 0;
        }
        //加上导航栏的高度
        barHeight += context.getResources().getDimensionPixelOffset(R.dimen.height_navigation_bar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        // The height spec is ignored entirely, so even an exact or match_parent height is replaced
        // by barHeight.
        int height = barHeight;
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;

        // UNSPECIFIED gives a width of 0. Both AT_MOST and EXACTLY take the full spec size, so
        // wrap_content behaves like match_parent.
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    /**
     * Returns the spec size for AT_MOST or EXACTLY, otherwise 1.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 1;
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;

    }
}
