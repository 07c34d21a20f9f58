/*
 * Arranges children in a grid with a fixed number of columns, giving every child the same exact
 * width and every row the same height. onMeasure divides the width into equal columns, measures
 * each child at that width and sizes the group from the tallest child. onLayout then relies on
 * those measured sizes to place children row by row, left to right. Column count and spacing come
 * from XML attributes and can later be changed through the spacing setters.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.library.R;
import com.melrovel.library.ui.widget.view.BaseViewGroup;

/**
 * <p>FILE_NAME: com.melrovel.library.ui.widget.layout.FixedChildLayout</p>
 *
 */

public class FixedChildLayout extends BaseViewGroup {

    /**
     * Column count, read from XML; used as a divisor, so it must be at least 1.
     */
    private int mMaxColumn = 2;

    private int mHorizontalSpace;

    private int mVerticalSpace;

    public FixedChildLayout(Context context) {
        this(context, null);
    }

    public FixedChildLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedChildLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults stay in place when an attribute is absent; the array is recycled once read.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.FixedChildLayoutStyle);
        if (t != null) {
            mMaxColumn = t.getInt(R.styleable.FixedChildLayoutStyle_fixed_child_max_column, mMaxColumn);
            mHorizontalSpace = t.getDimensionPixelOffset(R.styleable.FixedChildLayoutStyle_fixed_child_horizontal_space, 0);
            mVerticalSpace = t.getDimensionPixelOffset(R.styleable.FixedChildLayoutStyle_fixed_child_vertical_space, 0);
            t.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() < 1) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
            return;
        }

        int measureWidth = measureWidth(widthMeasureSpec);
        // Equal column width after removing the gaps between columns, e.g. width 500, 2 columns,
        // spacing 20 gives (500 - 20) / 2 = 240.
        int itemWidth = (measureWidth - (mMaxColumn - 1) * mHorizontalSpace) / mMaxColumn;
        // Rows round up, so 5 children in 2 columns need 3 rows.
        int row = (int) Math.ceil(getChildCount() * 1.0 / mMaxColumn);

        // Row height starts from the base value and grows to the tallest measured child.
        int itemHeight = measureHeight(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                            view.getLayoutParams().height));
            itemHeight = Math.max(view.getMeasuredHeight(), itemHeight);
        }

        // Gaps appear only between rows, so 3 rows add 2 vertical spacings.
        int measureHeight = itemHeight * row + mVerticalSpace * (row - 1);

        setMeasuredDimension(resolveSize(measureWidth, widthMeasureSpec),
                resolveSize(measureHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int currentWidth = 0;
        int row = 1;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // A shared row height from visible children makes every row the same height.
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }

            int itemWidth = view.getMeasuredWidth();
            int itemHeight = view.getMeasuredHeight();
            // A new row starts when the index reaches columns times rows, e.g. with 2 columns
            // index 2 opens row 2 and resets the running right edge.
            if (i >= mMaxColumn * row) {
                row++;
                // currentWidth holds the child's right edge plus one trailing gap, e.g. width 240
                // and spacing 20 give 260, then 520 for the second column.
                currentWidth = itemWidth + mHorizontalSpace;
            } else {
                currentWidth += itemWidth + mHorizontalSpace;
            }
            // Bottom of the current row; the child's top is this minus the row height.
            int currentHeight = rowHeight * row + mVerticalSpace * (row - 1);

            view.layout(currentWidth - itemWidth - mHorizontalSpace, currentHeight - rowHeight,
                    currentWidth - mHorizontalSpace, currentHeight - rowHeight + itemHeight);

        }
    }

    /**
     * 设置水平间距
     * @param space 水平间距
     */
    public void setHorizontalSpace(int space) {
        mHorizontalSpace = space;
        // Only requests a redraw; the new spacing is used on the next measure and layout pass.
        postInvalidate();
    }

    /**
     * 设置竖直间距
     * @param space 竖直间距
     */
    public void setVerticalSpace(int space) {
        mVerticalSpace = space;
        postInvalidate();
    }
}
