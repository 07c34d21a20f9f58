/*
 * Draws a horizontal step indicator. The label list is split into equal-width columns, and each
 * column gets its label on top, a check bitmap or an empty ring below it, and a line to the next
 * column. mCurrentStep decides what is highlighted; setSteps and selectedStep both update it and
 * call invalidate so that onDraw repaints. All draw helpers share one Paint, so each helper sets
 * its own style, color and filtering before drawing. onMeasure reserves height for one text row,
 * the margin and a dot ring.
 */
package com.ixvorix.lawyer.ui.widget.step;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.melrovel.library.ui.widget.view.BaseView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 电话咨询步骤显示
 */

public class TelConsultStepLayout extends BaseView {
    /**
     * Index of the reached step. Labels and dots up to and including it are highlighted, and
     * selectedStep keeps it within 0..mSteps.size().
     */
    private int mCurrentStep;
    private static final int START_STEP = 0;
    private final int mColor;
    private final int mSelectColor;
    private final int mDotRadius;
    private final int mDotStrokeWidth;
    private final int mLineStrokeWidth;
    private final int mTopMargin;
    private final int mBitmapSize;
    private final int mTextSize;
    private final int mTextColor;
    /**
     * Reused by drawChangeDot for every checked dot so onDraw allocates no rectangles. The source
     * always covers the whole bitmap, while the destination is rewritten for each step.
     */
    private final Rect mSrcRect;
    private final Rect mDestRect;
    private final List<String> mSteps;
    private final Paint mPaint;
    private final Bitmap mSelectBitmap;

    public TelConsultStepLayout(Context context) {
        this(context, null);
    }

    public TelConsultStepLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TelConsultStepLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCurrentStep = START_STEP;
        // Line width in raw pixels, not converted from dp like the other sizes.
        mLineStrokeWidth = 4;
        mSrcRect = new Rect();
        mDestRect = new Rect();
        mSteps = new ArrayList<>();
        mColor = getColor(R.color.color_e5e5e5);
        mSelectColor = getColor(R.color.color_main);
        mDotRadius = ScreenSizeUtils.dp2px(context, 5);
        mDotStrokeWidth = ScreenSizeUtils.dp2px(context, 2);
        mTopMargin = ScreenSizeUtils.dp2px(context, 20);
        mBitmapSize = ScreenSizeUtils.dp2px(context, 12);
        mTextSize = ScreenSizeUtils.sp2Px(context, 14);
        mTextColor = getColor(R.color.color_666666);
        // Decoded once, then drawn scaled into mDestRect for each reached step.
        mSelectBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_check_step_p);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        //默认加载
        mSteps.add(getString(R.string.text_select_package));
        mSteps.add(getString(R.string.text_wait_for_lawyer));
        mSteps.add(getString(R.string.text_ending_consult));
        mSteps.add(getString(R.string.text_finish_order));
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
        //中间圈圈的高
        int bigDotHeight = mDotRadius + mDotStrokeWidth;
        ///测量文字高度
        int textHeight = (int) Math.ceil(mPaint.descent() - mPaint.ascent());
        //设置总高度
        int calculatedHeight = bigDotHeight * 2 + textHeight + mTopMargin + getPaddingTop() + getPaddingBottom();
        // Takes the larger of the spec-derived height and the content height. Example: radius 10,
        // ring stroke 4, text 38, margin 40 and no padding give 2 * 14 + 38 + 40 = 106 px.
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
        // With no labels nothing is drawn, which also avoids dividing the width by zero below.
        if (stepSize <= 0) {
            return;
        }
        //重要参数
        int textMeasureHeight = (int) Math.ceil(mPaint.descent() - mPaint.ascent());
        // Each step owns an equal column, and integer division drops leftover pixels at the right
        // edge. Example: width 400 and four steps give columns of 100 with centres at 50, 150, 250
        // and 350.
        int averageShowWidth = getMeasuredWidth() / stepSize;
        int halfAverageShowWidth = averageShowWidth / 2;
        //绘制文字和图形
        for (int i = 0; i < stepSize; i++) {
            int left = averageShowWidth * i + halfAverageShowWidth;
            int top = getPaddingTop() + textMeasureHeight;
            drawStepText(canvas, i, left, top);
            // Moves from the text baseline down by the margin to the centre of the dot row.
            top += (mTopMargin + mDotRadius);
            drawChangeDot(canvas, i, left, top);
            drawStepLine(canvas, i, stepSize, left, top, averageShowWidth, halfAverageShowWidth);
        }
    }

    /**
     * 绘制步骤之间的连线
     *
     * @param canvas
     * @param index
     * @param stepSize
     * @param left
     * @param top
     * @param averageShowWidth
     * @param halfAverageShowWidth
     */
    private void drawStepLine(Canvas canvas, int index, int stepSize, int left, int top, int averageShowWidth, int halfAverageShowWidth) {
        //最后一个步骤之后不画线
        if (index != stepSize - 1) {
            mPaint.setStrokeWidth(mLineStrokeWidth);
            mPaint.setStyle(Paint.Style.STROKE);
            // The segment after step index is highlighted only when index < mCurrentStep, that is,
            // when the step it leads to has also been reached.
            mPaint.setColor(index < mCurrentStep ? mSelectColor : mColor);
            // (index + 1) * average - half equals this step's centre, so the segment runs from
            // just outside this ring to just outside the next one. Example: average 100, radius
            // 10, stroke 4 gives a segment from 50 + 12 = 62 to 150 - 12 = 138.
            int leftTmp = (index + 1) * averageShowWidth - halfAverageShowWidth + mDotRadius + mDotStrokeWidth / 2;
            int rightTmp = (index + 1) * averageShowWidth + halfAverageShowWidth - mDotRadius - mDotStrokeWidth / 2;
            canvas.drawLine(leftTmp, top, rightTmp, top, mPaint);
        }
    }

    /**
     * 绘制选中图标或圆圈
     *
     * @param canvas 画布
     * @param index  角标
     * @param left   左边位置
     * @param top    上部位置
     */
    private void drawChangeDot(Canvas canvas, int index, int left, int top) {
        // Step 0 is always drawn checked, because mCurrentStep is never below 0.
        if (index <= mCurrentStep) {
            mSrcRect.left = 0;
            mSrcRect.top = 0;
            mSrcRect.right = mSelectBitmap.getWidth();
            mSrcRect.bottom = mSelectBitmap.getHeight();

            // The bitmap's top-left corner is placed at the ring's outer bounding corner, and its
            // size comes from mBitmapSize rather than from the ring.
            mDestRect.left = left - mDotRadius - mDotStrokeWidth;
            mDestRect.top = top - mDotRadius - mDotStrokeWidth;
            mDestRect.right = mDestRect.left + mBitmapSize;
            mDestRect.bottom = mDestRect.top + mBitmapSize;

            // Filtering smooths the scaled bitmap; drawStepText turns it off again because the
            // Paint is shared.
            mPaint.setFilterBitmap(true);
            mPaint.setStyle(Paint.Style.FILL);

            canvas.drawBitmap(mSelectBitmap, mSrcRect, mDestRect, mPaint);
        } else {
            // Unreached steps get a grey hollow ring. The stroke width is reset here because
            // drawStepLine leaves the line width on the shared Paint.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDotStrokeWidth);
            mPaint.setColor(mColor);
            //绘制圆圈
            canvas.drawCircle(left, top, mDotRadius, mPaint);
        }
    }

    /**
     * 绘制文字
     *
     * @param canvas 画布
     * @param index  第几个角标
     * @param left   左边位置
     * @param top    上部位置
     */
    private void drawStepText(Canvas canvas, int index, int left, int top) {
        mPaint.setFilterBitmap(false);
        mPaint.setStyle(Paint.Style.FILL);
        // Reached labels use the main color and the rest use the grey text color.
        mPaint.setColor(index <= mCurrentStep ? mSelectColor : mTextColor);
        // The text is centred on left because the Paint's alignment is CENTER, and top is the
        // baseline.
        canvas.drawText(StringUtils.getNullEmptyConvert__(mSteps.get(index)), left, top, mPaint);
    }

    /**
     * 设置步骤
     *
     * @param steps 步骤
     */
    public void setSteps(List<String> steps) {
        // Copies the given labels into the owned list; null leaves the list empty, so onDraw draws
        // nothing.
        mSteps.clear();
        if (steps != null) {
            mSteps.addAll(steps);
        }
        // Replacing the labels resets progress to the first step and triggers a repaint.
        selectedStep(START_STEP);
    }

    /**
     * 选中步骤
     *
     * @param currentStep 当前步骤
     */
    public void selectedStep(int currentStep) {
        // Clamps to 0..size. Example with four steps: -2 becomes 0 and 9 becomes 4, which marks
        // every step and every segment as reached.
        if (currentStep < START_STEP) {
            currentStep = START_STEP;
        } else if (currentStep > mSteps.size()) {
            currentStep = mSteps.size();
        }
        this.mCurrentStep = currentStep;
        invalidate();
    }

}
