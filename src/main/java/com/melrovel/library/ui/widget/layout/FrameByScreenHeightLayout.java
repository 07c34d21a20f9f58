/*
 * Sizes a FrameLayout's height from the screen height: the constructor fixes a target height once
 * from XML attributes, and onMeasure replaces the measured height with that target, or with the
 * smaller of the two when rtlShowMinHeight is set.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melrovel.library.R;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * FrameLayout whose height is a ratio of the screen height,
 * optionally capped by the measured height.
 */
public class FrameByScreenHeightLayout extends FrameLayout {
    private float ratio;
    private int mHeight;
    private boolean mShowMinHeight;

    public FrameByScreenHeightLayout(Context context) {
        this(context, null);
    }

    public FrameByScreenHeightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameByScreenHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayoutStyleable, defStyleAttr, 0);
        ratio = typedArray.getFloat(R.styleable.RatioLayoutStyleable_rtlRatio, 0.7f);
        mShowMinHeight = typedArray.getBoolean(R.styleable.RatioLayoutStyleable_rtlShowMinHeight, false);
        typedArray.recycle();
        // For example, a screen height of 2000 px at ratio 0.7 gives 1400; the value is never
        // recomputed afterwards.
        mHeight = (int) (ScreenSizeUtils.getHeight(context) * ratio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // For example, 900 px of measured content against a 1400 px target yields 900 only when
        // rtlShowMinHeight is true, otherwise 1400.
        int minHeight = Math.min(height, mHeight);

        setMeasuredDimension(width, mShowMinHeight ? minHeight : mHeight);
    }
}
