/*
 * Lays out TextView children in a fixed-column grid, each text capped to its cell width and
 * centred horizontally in the cell. onMeasure works out the cell width from the width minus
 * padding, caps and measures each TextView and sizes the group from the tallest one. onLayout
 * recomputes the same cell width from the measured width and places each child bottom-aligned
 * within its row.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melrovel.library.R;
import com.melrovel.library.ui.widget.view.BaseViewGroup;

/**
 * <p>FILE_NAME: com.melrovel.library.ui.widget.layout.FixedTextViewLayout</p>
 *
 */

public class FixedTextViewLayout extends BaseViewGroup {

    /**
     * Column count, three unless set in XML; it is a divisor, so it must be at least 1.
     */
    private int mMaxColumn = 3;

    private int mHorizontalSpace;

    private int mVerticalSpace;

    public FixedTextViewLayout(Context context) {
        this(context, null);
    }

    public FixedTextViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.FixedChildLayoutStyle);
        mMaxColumn = t.getInt(R.styleable.FixedChildLayoutStyle_fixed_child_max_column, mMaxColumn);
        mHorizontalSpace = t.getDimensionPixelOffset(R.styleable.FixedChildLayoutStyle_fixed_child_horizontal_space, 0);
        mVerticalSpace = t.getDimensionPixelOffset(R.styleable.FixedChildLayoutStyle_fixed_child_vertical_space, 0);
        t.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() < 1) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int selfWidth = widthSize - getPaddingLeft() - getPaddingRight();
        // With width 330, no padding, 3 columns and spacing 15, each cell is (330 - 30) / 3 = 100.
        int itemWidth = (selfWidth - (mMaxColumn - 1) * mHorizontalSpace) / mMaxColumn;
        int row = (int) Math.ceil(getChildCount() * 1.0 / mMaxColumn);

        int itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Non-TextView children are skipped here and are not measured by this pass.
            if (!(view instanceof TextView)) {
                continue;
            }
            ((TextView) view).setMaxWidth(itemWidth);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            itemHeight = Math.max(view.getMeasuredHeight(), itemHeight);
        }

        // Rows share the tallest child's height, and vertical padding is added back on top.
        int heightSize = itemHeight * row + mVerticalSpace * (row - 1) + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolveSize(selfWidth, widthMeasureSpec), resolveSize(heightSize, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int selfWidth = getMeasuredWidth();

        int itemWidth = (selfWidth - (mMaxColumn - 1) * mHorizontalSpace - getPaddingLeft() - getPaddingRight()) / mMaxColumn;

        int itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            itemHeight = Math.max(getChildAt(i).getMeasuredHeight(), itemHeight);
        }

        int currentWidth = 0;
        // Row starts at 0, so the first child at index 0 opens row 1 and sets the first cell's
        // right edge.
        int row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);

            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();

            if (i >= mMaxColumn * row) {
                row++;
                // The right edge of the first cell includes left padding plus one trailing gap,
                // e.g. 0 + 100 + 15 = 115.
                currentWidth = itemWidth + getPaddingLeft() + mHorizontalSpace;
            } else {
                currentWidth += itemWidth + mHorizontalSpace;
            }

            // 子控件在所在格子中水平居中
            int childRight = currentWidth - (itemWidth / 2 - childWidth / 2) - mHorizontalSpace;
            // Bottom of the current row including top padding; children are bottom-aligned to it.
            int currentHeight = itemHeight * row + mVerticalSpace * (row - 1) + getPaddingTop();

            view.layout(childRight - childWidth, currentHeight - childHeight, childRight, currentHeight);
        }
    }

}
