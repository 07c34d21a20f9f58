/*
 * Caps its measured height at a fraction of the screen height, read once in the constructor from
 * the rtlRatio attribute with a default of 0.7, while shorter content keeps its own height.
 */
package com.melrovel.library.ui.widget.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.melrovel.library.R;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 最大高度为屏幕高度一定比例的RecyclerView，内容不足时按内容高度
 */
public class RecyclerViewByScreenHeight extends RecyclerView {
    private int mMaxHeight;

    public RecyclerViewByScreenHeight(Context context) {
        this(context, null);
    }

    public RecyclerViewByScreenHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewByScreenHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayoutStyleable, defStyle, 0);
        float ratio = typedArray.getFloat(R.styleable.RatioLayoutStyleable_rtlRatio, 0.7f);
        typedArray.recycle();
        // Example: a 2000 px screen and ratio 0.7 give a 1400 px cap, computed only here.
        mMaxHeight = (int) (ScreenSizeUtils.getHeight(context) * ratio);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced; AT_MOST lets content shorter than the cap wrap.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST));
    }
}
