/*
 * Keeps this linear layout square: it first takes its own width and height from the incoming
 * specs, then measures again with an exact spec of that width on both axes, so the height always
 * equals the width.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Describe: 宽和高相等的线性布局
 */
public class SquareLinearLayout extends LinearLayout {

    public SquareLinearLayout(Context context) {
        this(context, null);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 0 as the default size, an UNSPECIFIED width spec gives a width of 0 and the layout
        // ends up 0 by 0. AT_MOST and EXACTLY give the spec size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        //高度和宽度一样
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Passing the width spec for both axes makes the linear layout measure its children and
        // set its final size as width by width. The incoming height spec is dropped.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
