/*
 * Draws an image like a normal ImageView, then strokes optional straight lines along any of its
 * four edges and across its horizontal middle, all with one paint. The constructor reads the edge
 * flags, stroke width, edge padding and color from the BorderLayoutStyle attributes and builds the
 * paint once. onDraw reuses a single path and draws the lines over the image after super.onDraw.
 */
package com.melrovel.library.ui.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.melrovel.library.R;
import com.melrovel.library.utils.ColorUtils;

/**
 * 边框imageview
 */

public class BorderImageView extends AppCompatImageView {
    private boolean hasLeftBorder;
    private boolean hasTopBorder;
    private boolean hasRightBorder;
    private boolean hasBottomBorder;
    private boolean hasCenterBorder;
    private int     mBorderWidth;
    private int     mBorderPadding;
    private int     mBorderColor;
    private Paint mPaint;
    private Path mPath;

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Without attributes every edge flag keeps its false default, so onDraw draws only the
        // image.
        if (null != attrs) {
            TypedArray styleArray = context.obtainStyledAttributes(attrs, R.styleable.BorderLayoutStyle, defStyleAttr, 0);

            hasLeftBorder = styleArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_left, false);
            hasTopBorder = styleArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_top, false);
            hasRightBorder = styleArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_right, false);
            hasBottomBorder = styleArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_bottom, false);
            hasCenterBorder = styleArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_center_horizontal, false);
            // When the attributes are absent, the width falls back to 1 px and the color to the
            // color_d8d8d8 resource.
            mBorderWidth = styleArray.getDimensionPixelSize(R.styleable.BorderLayoutStyle_my_border_width, 1);
            mBorderPadding = styleArray.getDimensionPixelOffset(R.styleable.BorderLayoutStyle_my_border_padding, 0);
            mBorderColor = styleArray.getColor(R.styleable.BorderLayoutStyle_my_border_color, ColorUtils.getColorById(context, R.color.color_d8d8d8));

            styleArray.recycle();
        }

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBorderColor);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setAntiAlias(true);

        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centered on the path, so each edge line sits half the width inside the view
        // to keep the whole stroke visible. With a width of 4 the left line runs at x = 2 and
        // covers x 0 to 4. The padding shortens the line at both ends, so height 100 and padding
        // 10 give y 10 to 90.
        if (hasLeftBorder) {
            // Resetting drops the previous edge's segment; otherwise each drawPath would stroke
            // the earlier lines again.
            mPath.reset();
            mPath.moveTo((float) (0 + mBorderWidth / 2D), 0 + mBorderPadding);
            mPath.lineTo((float) (0 + mBorderWidth / 2D), getHeight() - mBorderPadding);
            canvas.drawPath(mPath, mPaint);
        }

        if (hasTopBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, (float) (0 + mBorderWidth / 2D));
            mPath.lineTo(getWidth() - mBorderPadding, (float) (0 + mBorderWidth / 2D));
            canvas.drawPath(mPath, mPaint);
        }

        if (hasRightBorder) {
            mPath.reset();
            mPath.moveTo((float) (getWidth() - mBorderWidth / 2D), 0 + mBorderPadding);
            mPath.lineTo((float) (getWidth() - mBorderWidth / 2D), getHeight() - mBorderPadding);
            canvas.drawPath(mPath, mPaint);
        }

        if (hasBottomBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, (float) (getHeight() - mBorderWidth / 2D));
            mPath.lineTo(getWidth() - mBorderPadding, (float) (getHeight() - mBorderWidth / 2D));
            canvas.drawPath(mPath, mPaint);
        }

        // The middle line spans the full width, ignores the padding and the half-width offset, and
        // uses integer division, so a height of 45 puts it at y 22.
        if (hasCenterBorder) {
            mPath.reset();
            mPath.moveTo(0, getHeight() / 2);
            mPath.lineTo(getWidth(), getHeight() / 2);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
