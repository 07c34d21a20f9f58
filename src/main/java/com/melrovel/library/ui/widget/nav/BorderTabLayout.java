/*
 * Draws optional straight lines along the edges of a tab bar, plus an optional horizontal line
 * through its middle. The constructor reads from XML attributes which lines to draw and their
 * width, end padding and color, and builds one stroke paint from them. onDraw lets the tab bar
 * draw first, then reuses a single path to stroke each enabled line on top.
 */
package com.melrovel.library.ui.widget.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.melrovel.library.R;
import com.melrovel.library.utils.ColorUtils;

public class BorderTabLayout extends TabLayout {

    private Paint mPaint;
    /**
     * One path is shared by every line and reset before each, so segments already drawn are not
     * stroked again.
     */
    private Path mPath;
    /**
     * 线宽
     */
    private int mBorderWidth;
    /**
     * 边框两端间距
     */
    private int mBorderPadding;
    /**
     * 边框颜色
     */
    private int mBorderColor;
    private boolean hasLeftBorder;
    private boolean hasTopBorder;
    private boolean hasRightBorder;
    private boolean hasBottomBorder;
    private boolean hasCenterBorder;

    public BorderTabLayout(Context context) {
        this(context, null);
    }

    public BorderTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without attributes every flag stays false, so no line is ever drawn.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderLayoutStyle, defStyle, 0);
            hasLeftBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_left, false);
            hasTopBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_top, false);
            hasRightBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_right, false);
            hasBottomBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_bottom, false);
            hasCenterBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_center_horizontal, false);
            // Defaults to 1 pixel when the attribute is absent; getDimensionPixelSize rounds,
            // while the padding below uses getDimensionPixelOffset, which truncates.
            mBorderWidth = a.getDimensionPixelSize(R.styleable.BorderLayoutStyle_my_border_width, 1);
            mBorderPadding = a.getDimensionPixelOffset(R.styleable.BorderLayoutStyle_my_border_padding, 0);
            mBorderColor = a.getColor(R.styleable.BorderLayoutStyle_my_border_color, ColorUtils.getColorById(context, R.color.color_d8d8d8));
            a.recycle();
        }

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // Color and width are copied into the paint only here, so the fields matter only at
        // construction.
        mPaint.setColor(mBorderColor);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setAntiAlias(true);
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (hasLeftBorder) {
            mPath.reset();
            // A stroke is centred on its path, so the line is moved half its width inward to stay
            // inside the view: width 4 puts it at x=2, covering 0 to 4. The padding shortens both
            // ends.
            mPath.moveTo(0 + mBorderWidth / 2f, 0 + mBorderPadding);
            mPath.lineTo(0 + mBorderWidth / 2f, getHeight() - mBorderPadding);
            canvas.drawPath(mPath, mPaint);
        }

        if (hasTopBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, 0 + mBorderWidth / 2f);
            mPath.lineTo(getWidth() - mBorderPadding, 0 + mBorderWidth / 2f);
            canvas.drawPath(mPath, mPaint);
        }

        if (hasRightBorder) {
            mPath.reset();
            // Mirrors the left line, moved half the width in from the right edge.
            mPath.moveTo(getWidth() - mBorderWidth / 2f, 0 + mBorderPadding);
            mPath.lineTo(getWidth() - mBorderWidth / 2f, getHeight() - mBorderPadding);
            canvas.drawPath(mPath, mPaint);
        }

        if (hasBottomBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, getHeight() - mBorderWidth / 2f);
            mPath.lineTo(getWidth() - mBorderPadding, getHeight() - mBorderWidth / 2f);
            canvas.drawPath(mPath, mPaint);
        }
        if (hasCenterBorder) {
            mPath.reset();
            // Integer division with no padding or half-width offset: height 49 gives y=24,
            // spanning the full width.
            mPath.moveTo(0, getHeight() / 2);
            mPath.lineTo(getWidth(), getHeight() / 2);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
