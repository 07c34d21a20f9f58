/*
 * A LinearLayout whose measured height is capped at a fraction of the screen height, with the
 * fraction read from rtlRatio and defaulting to 0.8. The cap is computed once in the constructor,
 * and onMeasure lets LinearLayout measure as usual and then lowers the height whenever it exceeds
 * the cap.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrovel.library.R;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 在布局中xml中可通过设置矩形比例的方式来配置布局的大小
 */
public class LinearByScreenHeightLayout extends LinearLayout {
    private int mHeight;
    private float ratio;

    public LinearByScreenHeightLayout(Context context) {
        this(context,null);
    }

    public LinearByScreenHeightLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LinearByScreenHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayoutStyleable, defStyleAttr, 0);
        ratio = typedArray.getFloat(R.styleable.RatioLayoutStyleable_rtlRatio,0.8f);
        typedArray.recycle();
        // Example: a screen height of 2000 pixels with the default ratio gives a cap of 1600
        // pixels.
        mHeight = (int) (ScreenSizeUtils.getHeight(context) * ratio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // Content shorter than the cap keeps its size; the children are not measured again after
        // capping, so they keep the sizes LinearLayout gave them.
        int heightSize = Math.min(height, mHeight);
        setMeasuredDimension(getMeasuredWidth(), heightSize);
    }
}
