/*
 * Places its visible children left to right and wraps them onto a new row when the next child
 * would pass the right padding edge. Gaps between children and between rows can be set, and an
 * optional row cap limits the rows. onMeasure walks the children's measured widths to count rows
 * and size the view, and onLayout repeats a similar walk to place each child. The two passes
 * therefore need matching wrap tests. The gap fields are shared by both passes and can be changed
 * at runtime through setters that request a new layout. Optional top and bottom border lines,
 * inset by their own left and right paddings, are drawn in onDraw.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.melrovel.library.R;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * description：自动换行布局
 */
public class AutoLineFeedLayout extends BaseViewGroup {

    private int grivate = Gravity.LEFT;
    private int horizontal_space = 0;
    private int vertical_space = 0;
    /**
     * Zero means no cap; a positive value fixes the measured row count and ends layout once a row
     * index exceeds it.
     */
    private int mMaxRows = 0;

    private int mBorderWidth;
    private int mBorderLeftPadding;
    private int mBorderRightPadding;
    private int mBorderColor;
    private boolean hasTopBorder;
    private boolean hasBottomBorder;
    private Paint mPaint;
    private Path mPath;

    public AutoLineFeedLayout(Context context) {
        this(context, null);
    }

    public AutoLineFeedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLineFeedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults when an attribute is absent: no gaps, no row cap, a 1px border and no border
        // insets.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoLineFeedStyleable, defStyleAttr, 0);
        if (array != null) {
            grivate = array.getInt(R.styleable.AutoLineFeedStyleable_android_gravity, Gravity.LEFT);
            horizontal_space = array.getDimensionPixelOffset(R.styleable.AutoLineFeedStyleable_autoHorizontalSpace, horizontal_space);
            vertical_space = array.getDimensionPixelOffset(R.styleable.AutoLineFeedStyleable_autoVerticalSpace, vertical_space);
            mMaxRows = array.getInt(R.styleable.AutoLineFeedStyleable_autoFeedMaxRow, 0);

            hasTopBorder = array.getBoolean(R.styleable.AutoLineFeedStyleable_autoTopBorder, false);
            hasBottomBorder = array.getBoolean(R.styleable.AutoLineFeedStyleable_autoBottomBorder, false);
            mBorderWidth = array.getDimensionPixelSize(R.styleable.AutoLineFeedStyleable_autoBorderWidth, 1);
            mBorderLeftPadding = array.getDimensionPixelOffset(R.styleable.AutoLineFeedStyleable_autoBorderLeftPadding, 0);
            mBorderRightPadding = array.getDimensionPixelOffset(R.styleable.AutoLineFeedStyleable_autoBorderRightPadding, 0);
            mBorderColor = array.getColor(R.styleable.AutoLineFeedStyleable_autoBorderColor, getColor(R.color.color_d8d8d8));

            array.recycle();
        }

        // Paint and path exist only when a border is requested, and onDraw touches them only under
        // the same flags; setWillNotDraw(false) lets onDraw run.
        if (hasTopBorder || hasBottomBorder) {
            mPaint = new Paint();
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setAntiAlias(true);
            mPath = new Path();
            setWillNotDraw(false);
        }
        initTest();
    }

    private void initTest() {
        if (isInEditMode()) {
            // Posted so the empty check runs later than the constructor; the two sample tags are
            // added only to an empty layout in the editor preview.
            post(() -> {
                if (getChildCount() == 0) {
                    addView(getTestChild());
                    addView(getTestChild2());
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 在子View未测量之前，会先getWidth/Height，所以先获取原始的measuredWidth
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        // 一遍子View叠加的总宽
        int rowWidth = getPaddingLeft() + getPaddingRight();
        // 子View最大高度
        int height = 0;
        // 行数
        int rowNum = 1;
        // 当前行已放置的子View数
        int rowHeightNum = 0;

        // 计算行数
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // 先测量子View
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            int layoutChildWidth = child.getMeasuredWidth();
            // rowWidth holds the horizontal padding plus the widths on the current row, while
            // height ends as the tallest child of all rows and serves as every row's height.
            rowWidth += layoutChildWidth;
            height = Math.max(height, child.getMeasuredHeight());

            // 如果宽度还没请求到正确值，则以子view的height*n作为高度
            // 如果该子view的宽叠加后 > 总宽，则行数+1，并重置rowHeightNum为0，rowWidth为新行的宽
            if (measureWidth > 0) {
                // 后面叠加，因为是从0开始，所以+1
                // 这里要命，因为没加空格总是会增加的老大，就多加一个空格就可以了，或者rowWidth自增1
                if (horizontal_space * (rowHeightNum + 1) + rowWidth > measureWidth) {
                    rowNum++;
                    rowHeightNum = 0;
                    // The new row starts from the padding plus the child that did not fit;
                    // rowHeightNum returns to 0 although that child is on the row.
                    rowWidth = getPaddingLeft() + getPaddingRight() + child.getMeasuredWidth();
                } else {
                    // 该行第几个出现
                    rowHeightNum++;
                }
            }
        }

        // 设置了mMaxRows则按mMaxRows计算高度，否则按测量总行数
        int rows = mMaxRows > 0 ? mMaxRows : rowNum;
        // 如果测量宽度不大于0，则说明该AutoLineFeedLayout是可滚动的，那么该width则由rowWidth和间距计算
        int measuredWidth = measureWidth > 0 ? measureWidth : getPaddingLeft() + getPaddingRight() + rowWidth + horizontal_space * (getChildCount() - 1);
        // 解决不设置wrap_content和match_parent的情况，以及优先考虑高度
        int measuredHeight = Math.max(measureHeight, rows * (height + vertical_space) - vertical_space + getPaddingTop() + getPaddingBottom());
        // The result is handed to the superclass as EXACTLY specs.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    /**
     * @param changed 布局是否改变
     * @param l       本Layout左
     * @param t       本Layout顶
     * @param r       本Layout右
     * @param b       本Layout底
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 行数
        int rows = 0;
        // left tracks the right edge of the last placed child; a row's first child adds no gap
        // because left still equals the left padding.
        int left = getPaddingLeft();
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            left += left == getPaddingLeft() ? childWidth : (childWidth + horizontal_space);
            // top is the child's bottom edge; the row offset uses this child's own height, so rows
            // line up only when children share a height.
            int top = getPaddingTop() + ((childHeight + vertical_space) * rows) + childHeight;
            // 如果越过界，则新开一行，并重算top
            if (left > getMeasuredWidth() - getPaddingRight()) {
                left = getPaddingLeft() + childWidth;
                rows++;
                top = getPaddingTop() + ((childHeight + vertical_space) * rows) + childHeight;
            }
            child.layout(left - childWidth, top - childHeight, left, top);
            // 决定最大行数
            if (mMaxRows > 0) {
                // rows is zero-based and is checked after the child is laid out, so with mMaxRows
                // 2 the loop stops after placing the first child on row index 3.
                if (rows > mMaxRows) {
                    break;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasTopBorder) {
            mPath.reset();
            // Inset by the border paddings and drawn half a stroke width in from the edge so the
            // full stroke stays inside the view.
            mPath.moveTo(0 + mBorderLeftPadding, (float) (0 + mBorderWidth / 2.0));
            mPath.lineTo(getWidth() - mBorderRightPadding, (float) (0 + mBorderWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }
        if (hasBottomBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderLeftPadding, (float) (getHeight() - mBorderWidth / 2.0));
            mPath.lineTo(getWidth() - mBorderRightPadding, (float) (getHeight() - mBorderWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * Sample tag for the editor preview; the second setMinWidth call overrides the first and
     * leaves 56dp, and the vertical padding is 10 raw pixels.
     */
    private AppCompatTextView getTestChild() {
        AppCompatTextView tv = new AppCompatTextView(getContext());
        int padding = ScreenSizeUtils.dp2px(getContext(), 12);
        tv.setMinWidth(ScreenSizeUtils.dp2px(getContext(), 60));
        tv.setText("标签");
        tv.setPadding(padding, 10, padding, 10);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setMinWidth(ScreenSizeUtils.dp2px(getContext(), 56));
        tv.setTextColor(ColorUtils.getColorById(getContext(), R.color.color_ceb689));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setBackgroundResource(R.drawable.shape_label_border);
        return tv;
    }

    private AppCompatTextView getTestChild2() {
        AppCompatTextView tv = new AppCompatTextView(getContext());
        int padding = ScreenSizeUtils.dp2px(getContext(), 12);
        tv.setMinWidth(ScreenSizeUtils.dp2px(getContext(), 60));
        tv.setText("标签一下");
        tv.setMinWidth(ScreenSizeUtils.dp2px(getContext(), 56));
        tv.setPadding(padding, 10, padding, 10);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextColor(ColorUtils.getColorById(getContext(), R.color.color_ceb689));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setBackgroundResource(R.drawable.shape_label_border);
        return tv;
    }

    /**
     * Both setters take pixels and call requestLayout so measure and layout use the new gap.
     */
    public void setHorizontal_space(int horizontal_space) {
        this.horizontal_space = horizontal_space;
        requestLayout();
    }

    public void setVertical_space(int vertical_space) {
        this.vertical_space = vertical_space;
        requestLayout();
    }

    // 设置 AutoLineFeedLayout 子 View 的左右、上下间距
    public void setChildSpace(int horizontalSpace, int verticalSpace) {
        this.horizontal_space = horizontalSpace;
        this.vertical_space = verticalSpace;
        requestLayout();
    }
}
