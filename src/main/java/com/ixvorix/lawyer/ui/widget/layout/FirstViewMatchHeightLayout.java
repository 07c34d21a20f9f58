/*
 * Vertical stack in which every child after the first keeps its measured height and the first
 * child is stretched to fill the rest. onMeasure measures the others first and then gives the
 * first child exactly what remains; when the base measured height is 0, all children are measured
 * normally and the layout wraps them. onLayout stacks the children top to bottom with their
 * margins and aligns each horizontally by the gravity set through setChildViewGravity.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.ui.widget.view.BaseViewGroup;

/**
 * 第一的子View会撑满此布局的高度.
 */
public class FirstViewMatchHeightLayout extends BaseViewGroup {
    /**
     * Horizontal alignment values for setChildViewGravity; left is the default.
     */
    public static final int GRAVITY_LEF = 0x01;
    public static final int GRAVITY_CENTER = 0x02;
    public static final int GRAVITY_RIGHT = 0x03;

    private int mGravity = GRAVITY_LEF;

    public FirstViewMatchHeightLayout(Context context) {
        this(context, null);
    }

    public FirstViewMatchHeightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FirstViewMatchHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);

        // With fewer than two children, no child is measured at all.
        if (getChildCount() < 2) {
            setMeasuredDimension(measureWidth, measureHeight);
            return;
        }

        final int matchHeight = measureHeight;
        int unSpecifiedHeight = 0;
        // When a height is known the first child is skipped here and measured last, since its
        // height depends on the sum of the others.
        for (int i = matchHeight > 0 ? 1 : 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height));

            unSpecifiedHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (measureHeight == 0) {
            // Height 0: the first child was measured with the rest, so the layout wraps the whole
            // stack plus padding.
            measureHeight = unSpecifiedHeight + getPaddingTop() + getPaddingBottom();
        } else {
            final View matchView = getChildAt(0);
            final MarginLayoutParams lp = (MarginLayoutParams) matchView.getLayoutParams();

            int specifiedWidth = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            // Leftover height; e.g. 600 tall, no padding or margins, other children 100 and 50
            // tall leave the first child exactly 450.
            int specifiedHeightSpec = MeasureSpec.makeMeasureSpec(matchHeight - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin - unSpecifiedHeight, MeasureSpec.EXACTLY);
            matchView.measure(specifiedWidth, specifiedHeightSpec);
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Gives children inflated from XML MarginLayoutParams, which onMeasure and onLayout cast to.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected MarginLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected MarginLayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int unSpecifiedBottom = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();

            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childRight;
            // Centre uses the full width, ignoring padding and margins; right honours right
            // padding and margin; any other value lays out from the left.
            if (mGravity == GRAVITY_CENTER) {
                childRight = (getMeasuredWidth() + measuredWidth) / 2;
            } else if (mGravity == GRAVITY_RIGHT) {
                childRight = getMeasuredWidth() - getPaddingRight() - lp.rightMargin;
            } else {
                childRight = getPaddingLeft() + lp.leftMargin + measuredWidth;
            }
            unSpecifiedBottom += lp.topMargin + measuredHeight;
            child.layout(childRight - measuredWidth, unSpecifiedBottom - measuredHeight, childRight, unSpecifiedBottom);
            // The bottom margin is added after placing so the next child starts below it.
            unSpecifiedBottom += lp.bottomMargin;
        }
    }

    /**
     * Lays out again only when the value changes; any int is accepted, and values other than
     * centre or right align left.
     */
    public void setChildViewGravity(int gravity) {
        if (mGravity == gravity) return;
        mGravity = gravity;
        requestLayout();
    }
}
