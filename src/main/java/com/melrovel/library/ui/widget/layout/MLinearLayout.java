/*
 * Lays out children in a single row or column, like a LinearLayout, with a fixed gap between
 * neighbours taken from m_linear_horizontal_space or m_linear_vertical_space. onMeasure sums the
 * children along the orientation, takes the largest across it and adds one gap per pair of
 * neighbours. onLayout then places each child from the top-left corner using those measured sizes.
 * Orientation defaults to horizontal, and every other value is treated as vertical.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melrovel.library.R;
import com.melrovel.library.ui.widget.view.BaseViewGroup;

/**
 * 在Linearlayout基础上的操作，添加了单个子view水平线方向的间隔值和间隔值
 */
public class MLinearLayout extends BaseViewGroup {
    private int mHorizontalSpace;
    private int mVerticalSpace;
    private int mOrientation = LinearLayout.HORIZONTAL;


    public MLinearLayout(Context context) {
        this(context, null);
    }

    public MLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MLayoutLayoutStyle);
        mOrientation = typedArray.getInt(R.styleable.MLayoutLayoutStyle_android_orientation, LinearLayout.HORIZONTAL);

        mHorizontalSpace = typedArray.getDimensionPixelOffset(R.styleable.MLayoutLayoutStyle_m_linear_horizontal_space, 0);
        mVerticalSpace = typedArray.getDimensionPixelOffset(R.styleable.MLayoutLayoutStyle_m_linear_vertical_space, 0);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //单个view的宽高使用系统的计算方法
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);

        int width = 0;
        int height = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            if (mOrientation == LinearLayout.HORIZONTAL) {
                width += view.getMeasuredWidth();
                height = Math.max(view.getMeasuredHeight(), height);
            } else {
                width = Math.max(view.getMeasuredWidth(), width);
                height += view.getMeasuredHeight();
            }
        }
        //添加间隔距离
        if (mOrientation == LinearLayout.HORIZONTAL) {
            // Example: horizontal children 50, 60 and 70 wide with a 10-pixel space measure 180 +
            // 2 × 10 = 200; with no children the added term is minus one space.
            width += (getChildCount() - 1) * mHorizontalSpace;
        } else {
            height += (getChildCount() - 1) * mVerticalSpace;
        }
        // A nonzero size from the base helper takes priority over the summed content size, and
        // resolveSize then fits either value to the parent's spec.
        width = measureWidth == 0 ? width : measureWidth;
        height = measureHeight == 0 ? height : measureHeight;

        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //父级的padding值没有进行计算(left,top)
        int parentLeft = 0;
        int parentTop = 0;
        int heightAccept = parentTop;//childView的总高度
        int widthAccept = parentLeft;//childView的总宽度
        // Children are placed from x = 0 with every top at 0: with widths 50 and 60 and a space of
        // 10, the first spans 0 to 50 and the second 60 to 120.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);

            int childMeasuredWidth = view.getMeasuredWidth();
            int childMeasuredHeight = view.getMeasuredHeight();
            if (mOrientation == LinearLayout.HORIZONTAL) {
                if (getMeasuredWidth() < 0) {
                    widthAccept = childMeasuredWidth + mHorizontalSpace;
                } else {
                    widthAccept = childMeasuredWidth + mHorizontalSpace + widthAccept;
                }
                heightAccept = childMeasuredHeight;
                //left,top,right,bottom
                view.layout(widthAccept - childMeasuredWidth - mHorizontalSpace, heightAccept - childMeasuredHeight,
                        widthAccept - mHorizontalSpace, heightAccept);
            } else {
                // In the vertical branch the children stack downward from y = 0 with
                // mVerticalSpace between them, all aligned to the left edge.
                heightAccept = childMeasuredHeight + mVerticalSpace + heightAccept;
                //left,top,right,bottom
                view.layout(parentLeft + 0, heightAccept - childMeasuredHeight - mVerticalSpace, parentLeft + childMeasuredWidth,
                        heightAccept - mVerticalSpace);
                widthAccept = childMeasuredWidth;
            }

        }
    }
}
