/*
 * Draws either a single straight line or a fixed gradient band, with its look read from
 * LineViewStyleable attributes in the constructor. init picks the mode once. With line_shadow set,
 * it builds a top-to-bottom GradientDrawable and leaves the Paint and Path null. Otherwise it
 * builds a stroke Paint, dashed when line_dot is set, and a reusable Path. onMeasure makes the
 * cross axis at least as large as the line thickness. onDraw either fills the band across the full
 * width or strokes a line at half the thickness from the top or left edge, trimming padding at
 * either end when asked.
 */
package com.melrovel.library.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrovel.library.R;

public class LineView extends BaseView {

    private int mOrientation;

    private int mLineHeight;
    private int mLineColor;
    private int mLinePadding;
    private boolean mHasLineStartPadding;
    private boolean mHasLineEndPadding;
    private boolean mShowShadow;
    private Paint mPaint;
    private Path mPath;
    private boolean isDot;
    private GradientDrawable mGradientDrawable;
    private Rect mShadowRect = new Rect();

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineViewStyleable);

        // Thickness in pixels, defaulting to 1px; it sets the stroke width, the shadow band height
        // and the minimum cross-axis size.
        mLineHeight = typedArray.getDimensionPixelOffset(R.styleable.LineViewStyleable_line_height, 1);
        mLineColor = typedArray.getColor(R.styleable.LineViewStyleable_line_color, getColor(R.color.color_line));

        // One padding value shared by both ends; it applies only to an end whose has_start_padding
        // or has_end_padding flag is true.
        mLinePadding = typedArray.getDimensionPixelOffset(R.styleable.LineViewStyleable_line_padding, 0);

        mHasLineStartPadding = typedArray.getBoolean(R.styleable.LineViewStyleable_line_has_start_padding, false);
        mHasLineEndPadding = typedArray.getBoolean(R.styleable.LineViewStyleable_line_has_end_padding, false);
        mShowShadow = typedArray.getBoolean(R.styleable.LineViewStyleable_line_shadow, false);
        isDot = typedArray.getBoolean(R.styleable.LineViewStyleable_line_dot, false);

        // Read from android:orientation; any value other than LinearLayout.VERTICAL draws a
        // horizontal line.
        mOrientation = typedArray.getInt(R.styleable.LineViewStyleable_android_orientation, LinearLayout.HORIZONTAL);

        typedArray.recycle();

        // The mode is fixed here. In shadow mode mPaint and mPath stay null and onDraw never
        // touches them; in line mode mGradientDrawable stays null. The branch in onDraw must
        // therefore test the same flag.
        if (mShowShadow) {
            mShadowRect = new Rect();

            // 创建一个drawable用作背景
            mGradientDrawable = new GradientDrawable();
            mGradientDrawable.setDither(true);// 设置抖动
            mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            mGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            // The band always uses these two colors, running from the first at the top to the
            // second at the bottom, and ignores line_color.
            mGradientDrawable.setColors(new int[]{getColor(R.color.color_80dfdfdf),
                    getColor(R.color.color_1adfdfdf)});
        } else {
            mPaint = new Paint();
            mPath = new Path();

            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mLineColor);
            // A stroke is centered on its path, so with the path placed at mLineHeight / 2, a
            // stroke of width mLineHeight covers exactly 0 to mLineHeight on the cross axis.
            mPaint.setStrokeWidth(mLineHeight);
            mPaint.setAntiAlias(true);

            if (isDot) {
                // Dashes and gaps are 8px each, and phase 0 starts the line with a dash.
                DashPathEffect effect = new DashPathEffect(new float[]{8, 8, 8, 8}, 0);
                mPaint.setPathEffect(effect);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The line thickness is passed to the inherited measure helpers as the default size for
        // both axes.
        int widthMeasuredLength = measureWidth(widthMeasureSpec, mLineHeight);
        int heightMeasuredLength = measureHeight(heightMeasureSpec, mLineHeight);

        // Only the cross axis is raised to the thickness, so a vertical line is never narrower,
        // and a horizontal one never shorter, than mLineHeight. For example, with thickness 3 and
        // an exact height of 1, a horizontal line measures 3 high.
        if (mOrientation == LinearLayout.VERTICAL) {
            widthMeasuredLength = Math.max(widthMeasuredLength, mLineHeight);
        } else {
            heightMeasuredLength = Math.max(heightMeasuredLength, mLineHeight);
        }

        setMeasuredDimension(widthMeasuredLength, heightMeasuredLength);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowShadow) {
            // The band always spans the full measured width and mLineHeight down from the top,
            // whatever the orientation or padding flags.
            mShadowRect.left = 0;
            mShadowRect.top = 0;
            mShadowRect.right = getMeasuredWidth();
            mShadowRect.bottom = mShadowRect.top + mLineHeight;
            mGradientDrawable.setBounds(mShadowRect);
            mGradientDrawable.draw(canvas);
        } else {
            // The same Path object is reused on every frame, so it is reset before the new segment
            // is added.
            mPath.reset();
            // 垂直时绘制垂直线条，水平时绘制水平线条
            if (mOrientation == LinearLayout.VERTICAL) {
                mPath.moveTo((float) (0 + ((double) mLineHeight / 2)),
                        mHasLineStartPadding ? 0 + mLinePadding : 0);
                mPath.lineTo((float) (0 + ((double) mLineHeight / 2)),
                        mHasLineEndPadding ? getHeight() - mLinePadding : getHeight());
            } else {
                // For a width of 100, thickness 2 and padding 10 with both flags set, the line
                // runs from (10, 1) to (90, 1).
                mPath.moveTo(mHasLineStartPadding ? 0 + mLinePadding : 0,
                        (float) (0 + ((double) mLineHeight / 2)));
                mPath.lineTo(mHasLineEndPadding ? getWidth() - mLinePadding : getWidth(),
                        (float) (0 + ((double) mLineHeight / 2)));
            }
            canvas.drawPath(mPath, mPaint);
        }
    }
}
