/*
 * Draws a fixed, non-interactive row of numbered steps. Each column gets a filled main-color
 * circle with its 1-based number in white, a line to the next circle, and its label along the
 * bottom edge. The four labels are loaded in the constructor and never changed, and nothing tracks
 * progress, so every step looks the same. onMeasure reserves a dot diameter, the margin and one
 * text row, and onDraw splits the measured width into equal columns. A single Paint with one text
 * size draws the numbers, lines and labels.
 */
package com.ixvorix.lawyer.ui.widget.step;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.melrovel.library.ui.widget.view.BaseView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 文字快速咨询的步骤显示
 */

public class TextFastConsultStepLayout extends BaseView {
    private final List<String> mSteps;
    private final int mDotRadius;
    private final int mTopMargin;
    private final int mLineStrokeWidth;
    private final int mTextSize;
    private final int mTextColor;
    private final int mStepTextSize;
    private final int mColor;
    private final int mStepTextColor;
    private final Paint mPaint;

    public TextFastConsultStepLayout(Context context) {
        this(context, null);
    }

    public TextFastConsultStepLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextFastConsultStepLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSteps = new ArrayList<>();
        mColor = getColor(R.color.color_main);
        mDotRadius = ScreenSizeUtils.dp2px(context, 8);
        mTopMargin = ScreenSizeUtils.dp2px(context, 20);
        mLineStrokeWidth = ScreenSizeUtils.dp2px(context, 2);
        mTextSize = ScreenSizeUtils.sp2Px(context, 14);
        mTextColor = getColor(R.color.color_333333);
        mStepTextSize = ScreenSizeUtils.sp2Px(context, 14);
        mStepTextColor = getColor(R.color.white);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        //默认加载
        mSteps.add(getString(R.string.text_fast_consult_step1));
        mSteps.add(getString(R.string.text_fast_consult_step2));
        mSteps.add(getString(R.string.text_fast_consult_step3));
        mSteps.add(getString(R.string.text_fast_consult_step4));
    }

    /**
     * 重写onMeasure()方法
     *
     * @param widthMeasureSpec  宽度
     * @param heightMeasureSpec 高度,确定高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measureWidth = measureWidth(widthMeasureSpec);
        final int measureHeight = measureHeight(heightMeasureSpec);
        //测量文字高度
        int textHeight = (int) Math.ceil(mPaint.descent() - mPaint.ascent());
        // Example: radius 16, margin 40, text height 38 and no padding give 32 + 40 + 38 = 110 px.
        int calculatedHeight = mDotRadius * 2 + mTopMargin + textHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(measureWidth, Math.max(measureHeight, calculatedHeight));
    }

    /**
     * 重写onDraw()方法，绘制自己的图形
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //设置个数
        final int stepSize = CommonUtils.getListSize(mSteps);
        // Guards the division by stepSize below.
        if (stepSize <= 0) {
            return;
        }
        //重要参数
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        //父布局的平均宽度
        int averageShowWidth = getMeasuredWidth() / stepSize;
        // Example: width 400 with four steps gives columns of 100, with circle centres at 50, 150,
        // 250 and 350.
        int halfAverageShowWidth = averageShowWidth / 2;
        //绘制文字和图形
        for (int i = 0; i < stepSize; i++) {
            // Vertical centre of the dot row, shared by the circle and the connecting line.
            int top = getPaddingTop() + mDotRadius;
            mPaint.setStyle(Paint.Style.FILL);
            //设置颜色
            mPaint.setColor(mColor);
            //步骤序号的圆点
            int centerX = averageShowWidth * i + halfAverageShowWidth;
            canvas.drawCircle(centerX, top, mDotRadius, mPaint);
            // 计算使序号在圆点中垂直居中的baseline
            int centerY = getPaddingTop() + mDotRadius - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
            mPaint.setStyle(Paint.Style.FILL);
            //设置颜色
            mPaint.setColor(mStepTextColor);
            canvas.drawText(String.valueOf(i + 1), centerX, centerY, mPaint);
            //绘制连线
            top = getPaddingTop() + mDotRadius;
            //最后一个步骤之后不画线
            if (i < stepSize - 1) {
                // 设置连线宽度
                mPaint.setStrokeWidth(mLineStrokeWidth);
                mPaint.setStyle(Paint.Style.FILL);
                //设置颜色
                mPaint.setColor(mColor);
                // Runs from the right edge of this circle to the left edge of the next one; (i +
                // 1) * average - half is this column's centre.
                int startX = (i + 1) * averageShowWidth - halfAverageShowWidth + mDotRadius;
                int stopX = (i + 1) * averageShowWidth + halfAverageShowWidth - mDotRadius;
                canvas.drawLine(startX, top, stopX, top, mPaint);
            }
            //绘制文字
            top = getMeasuredHeight() - getPaddingBottom() - (fontMetrics.bottom - fontMetrics.top) / 2;
            // The label baseline sits half a font-box height above the bottom padding, independent
            // of the dot row.
            mPaint.setStyle(Paint.Style.FILL);
            //设置颜色
            mPaint.setColor(mTextColor);
            // Labels are centred under the circle because the Paint's alignment is CENTER.
            canvas.drawText(StringUtils.getNullEmptyConvert__(mSteps.get(i)), centerX, top, mPaint);
        }
    }

}
