/*
 * Measures a FrameLayout whose height follows its width times a ratio read from the layout's XML
 * attributes; with no positive ratio it measures like a plain FrameLayout.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melrovel.library.R;

/**
 * 自定义矩阵尺寸的Framelayout
 */

public class RatioFrameLayout extends FrameLayout {

    /**
     * Height-to-width factor; stays 0 when the attribute is absent, which turns the fixed height
     * off.
     */
    private float ratio;
    public RatioFrameLayout(Context context) {
        this(context,null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayoutStyleable, defStyleAttr, 0);
        ratio = typedArray.getFloat(R.styleable.RatioLayoutStyleable_rtlRatio,0);
        // Recycling returns the shared attribute array, so it must come after the ratio is read.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (ratio > 0){
            // Height is forced exactly: width 400 with ratio 0.5 gives 200, and the int cast drops
            // any fraction.
            super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec((int) (width*ratio),MeasureSpec.EXACTLY));
        }else {
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }
}
