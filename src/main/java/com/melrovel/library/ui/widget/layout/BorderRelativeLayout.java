/*
 * Draws optional straight border lines along the edges of a RelativeLayout, plus an optional
 * horizontal line through its middle. The constructor reads the side flags, stroke width, inset
 * and colour from styled attributes and sets up one shared stroke Paint. onDraw then refills a
 * single reused Path for each enabled line and strokes it. The setters change a flag or the Paint
 * and call postInvalidate so the next draw uses the new values.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melrovel.library.R;
import com.melrovel.library.utils.ColorUtils;

/**
 * <p>
 * 带边框的RelativeLayout
 *
 */

public class BorderRelativeLayout extends RelativeLayout {

    /**
     * Fallback for every side flag when its attribute is absent, so no line is drawn unless it is
     * asked for.
     */
    private final boolean defaultHas = false;

    private boolean hasLeftBorder;

    private boolean hasTopBorder;

    private boolean hasRightBorder;

    private boolean hasBottomBorder;

    private boolean hasCenterBorder;

    /**
     * Resolved once in the constructor from a colour resource and used only as the fallback when
     * my_border_color is not set.
     */
    private final int defaultColor;

    /**
     * Fallback stroke width in pixels when my_border_width is not set.
     */
    private final int defaultWidth = 1;

    private int mBorderWidth;

    /**
     * Inset in pixels trimmed from both ends of each edge line. For example, height 100 with
     * padding 10 draws the left line from y=10 to y=90. The centre line ignores this inset.
     */
    private int mBorderPadding;

    private int mBorderColor;

    private Paint mPaint;

    private Path mPath;


    public BorderRelativeLayout(Context context) {
        this(context, null);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be resolved before the attributes are read, because it is the default passed to
        // getColor below.
        defaultColor = ColorUtils.getColorById(context, R.color.color_d8d8d8);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BorderLayoutStyle, defStyleAttr,
                0);
        hasLeftBorder = ta.getBoolean(R.styleable.BorderLayoutStyle_my_border_left, defaultHas);
        hasTopBorder = ta.getBoolean(R.styleable.BorderLayoutStyle_my_border_top, defaultHas);
        hasRightBorder = ta.getBoolean(R.styleable.BorderLayoutStyle_my_border_right, defaultHas);
        hasBottomBorder = ta.getBoolean(R.styleable.BorderLayoutStyle_my_border_bottom, defaultHas);
        hasCenterBorder = ta.getBoolean(R.styleable.BorderLayoutStyle_my_border_center_horizontal, defaultHas);
        mBorderWidth = ta.getDimensionPixelSize(R.styleable.BorderLayoutStyle_my_border_width, defaultWidth);
        mBorderPadding = ta.getDimensionPixelOffset(R.styleable.BorderLayoutStyle_my_border_padding, 0);
        mBorderColor = ta.getColor(R.styleable.BorderLayoutStyle_my_border_color, defaultColor);
        // The TypedArray must not be touched after recycle, so every attribute is copied into a
        // field first.
        ta.recycle();

        mPaint = new Paint();
        mPath = new Path();
        mPaint.setDither(true);
        // STROKE draws the Path as a line mBorderWidth thick, centred on the path.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBorderColor);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setAntiAlias(true);

        // ViewGroups skip onDraw by default; without this call no border would ever appear.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw, so a child can cover these lines.
        super.onDraw(canvas);
        if (hasLeftBorder) {
            mPath.reset();
            // The stroke is centred on the path, so shifting it by half the width keeps the whole
            // stroke inside the view. A width of 3 puts the line at x=1.5, covering 0 to 3.
            mPath.moveTo(0 + (float) (mBorderWidth / 2.0), 0 + mBorderPadding);
            mPath.lineTo(0 + (float) (mBorderWidth / 2.0), getHeight() - mBorderPadding);
            canvas.drawPath(mPath, mPaint);
        }

        if (hasTopBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, 0 + (float) (mBorderWidth / 2.0));
            mPath.lineTo(getWidth() - mBorderPadding, 0 + (float) (mBorderWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }

        if (hasRightBorder) {
            mPath.reset();
            // Mirrors the left edge. With a view width of 200 and a stroke of 3, the line sits at
            // x=198.5, covering 197 to 200.
            mPath.moveTo((float) (getWidth() - mBorderWidth / 2.0), 0 + mBorderPadding);
            mPath.lineTo((float) (getWidth() - mBorderWidth / 2.0), getHeight() - mBorderPadding);
            canvas.drawPath(mPath, mPaint);
        }

        if (hasBottomBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, (float) (getHeight() - mBorderWidth / 2.0));
            mPath.lineTo(getWidth() - mBorderPadding, (float) (getHeight() - mBorderWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }

        if (hasCenterBorder) {
            mPath.reset();
            // Integer division: height 45 gives y=22. No inset and no half-width offset are
            // applied here.
            mPath.moveTo(0, getHeight() / 2);
            mPath.lineTo(getWidth(), getHeight() / 2);
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * 设置线宽
     */
    public void setBorderWidth(int borderWidth) {
        // Both the field and the Paint are updated: the Paint sets the thickness, while onDraw
        // uses the field for the half-width offset, so the two must match.
        mBorderWidth = borderWidth;
        if (mPaint != null) {
            mPaint.setStrokeWidth(borderWidth);
        }
        postInvalidate();
    }

    /**
     * 设置边框颜色
     */
    public void setLineColor(int borderColor) {
        // onDraw reads the colour from the Paint; the field only records the value.
        mBorderColor = borderColor;
        if (mPaint != null) {
            mPaint.setColor(borderColor);
        }
        postInvalidate();
    }

    /**
     * 左边框
     *
     * @param hasLeftBorder true显示
     */
    public void setHasLeftBorder(boolean hasLeftBorder) {
        // postInvalidate requests a redraw and may be called from any thread.
        this.hasLeftBorder = hasLeftBorder;
        postInvalidate();
    }

    /**
     * 上边框
     *
     * @param hasTopBorder true显示
     */
    public void setHasTopBorder(boolean hasTopBorder) {
        this.hasTopBorder = hasTopBorder;
        postInvalidate();
    }

    /**
     * 右边框
     *
     * @param hasRightBorder true显示
     */
    public void setHasRightBorder(boolean hasRightBorder) {
        this.hasRightBorder = hasRightBorder;
        postInvalidate();
    }

    /**
     * 下边框
     *
     * @param hasBottomBorder true显示
     */
    public void setHasBottomBorder(boolean hasBottomBorder) {
        this.hasBottomBorder = hasBottomBorder;
        postInvalidate();
    }

    /**
     * 水平中间分割线
     *
     * @param hasCenterBorder true显示
     */
    public void setHasCenter(boolean hasCenterBorder) {
        this.hasCenterBorder = hasCenterBorder;
        postInvalidate();
    }
}
