/*
 * A ConstraintLayout whose height is forced to its width times rtlRatio. onMeasure first takes the
 * width from the parent's spec with getDefaultSize, then lets ConstraintLayout measure its
 * children against that exact width and an exact height of width × ratio.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.melrovel.library.R;

/**
 * 自定义矩阵尺寸的ConstraintLayout
 */

public class RatioConstraintLayout extends ConstraintLayout {
    private float ratio;
    public RatioConstraintLayout(Context context) {
        this(context,null);
    }

    public RatioConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayoutStyleable, defStyleAttr, 0);
        // The ratio defaults to 0, which makes the height 0 unless the attribute is set.
        ratio = typedArray.getFloat(R.styleable.RatioLayoutStyleable_rtlRatio,0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a size of 0 returns the spec size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0,widthMeasureSpec),getDefaultSize(0,heightMeasureSpec));
        int width = getMeasuredWidth();
        // Example: a width of 1080 and a ratio of 0.5 give an exact height of 540; the int cast
        // drops any fraction.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (width*ratio), MeasureSpec.EXACTLY));
    }
}
