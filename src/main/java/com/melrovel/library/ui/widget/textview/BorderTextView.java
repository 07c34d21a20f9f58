/*
 * Draws a rounded outline around the text view on top of its normal rendering. The outline takes
 * the current text colour on every draw, so it follows enabled, pressed or selected colour states.
 * The constructor fixes stroke width and corner radius once, and onDraw only recomputes the
 * rectangle from the current size.
 */
package com.melrovel.library.ui.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 带圆角边框的TextView，边框颜色跟随当前文字颜色（随启用/选中状态变化）
 */
public class BorderTextView extends AppCompatTextView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mRadius;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // At least one pixel, so a 0.5dp width that converts to 0 px on a low-density screen still
        // draws a line.
        mBorderPaint.setStrokeWidth(Math.max(1, ScreenSizeUtils.dp2px(context, 0.5f)));
        mRadius = ScreenSizeUtils.dp2px(context, 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBorderPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the whole line inside the view; a stroke centred on
        // the bounds would lose its outer half to clipping.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mBorderPaint.setColor(getCurrentTextColor());
        canvas.drawRoundRect(mRect, mRadius, mRadius, mBorderPaint);
    }
}
