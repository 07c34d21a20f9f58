/*
 * Custom view that draws a rounded bar filled to a fraction of its width, with the current level
 * labelled under its left end and the next level under its right end. setProgressAnimator turns
 * point strings into a fraction from 0 to 1 and animates mProgress from zero up to it. Each frame
 * calls invalidate, so onDraw repaints with the new fill. onMeasure reserves room for the bar, the
 * gap and one line of text.
 */
package com.ixvorix.lawyer.ui.widget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

/**
 * 律师V等级进度条：当前等级起点到下一等级所需点数之间的进度，两端显示等级
 */
public class VLevelProgressBar extends View {

    private int mBkgColor = 0xffeeeeee;
    private int mProgressColor = 0xffff736a;
    private int mTextColor = 0xff999999;

    private Paint mBkgPaint;
    private Paint mProgressPaint;
    private Paint mTextPaint;
    private RectF mRectF = new RectF();

    private float mBarHeight;
    private float mTextMargin;
    /**
     * Fraction of the track width that is filled; only the animator writes it after construction.
     */
    private float mProgress = 0;     // 0~1
    private int mLevel = 0;

    private ValueAnimator mProgressAnimator;

    public VLevelProgressBar(Context context) {
        this(context, null);
    }

    public VLevelProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLevelProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarHeight = ScreenSizeUtils.dp2px(context, 8);
        mTextMargin = ScreenSizeUtils.dp2px(context, 6);
        mBkgPaint = getPaint(mBkgColor);
        mProgressPaint = getPaint(mProgressColor);
        mTextPaint = getPaint(mTextColor);
        mTextPaint.setTextSize(ScreenSizeUtils.dp2px(context, 12));
    }

    private Paint getPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Height is the bar, the gap and a full text line (bottom minus top of the font metrics),
        // plus vertical padding. Width is whatever the parent offers.
        int height = (int) Math.ceil(mBarHeight + mTextMargin + fm.bottom - fm.top) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float radius = mBarHeight / 2;
        // 背景
        mRectF.set(left, top, right, top + mBarHeight);
        canvas.drawRoundRect(mRectF, radius, radius, mBkgPaint);
        // 进度
        mRectF.right = left + (right - left) * mProgress;
        canvas.drawRoundRect(mRectF, radius, radius, mProgressPaint);
        // 当前等级、下一等级
        float baseline = top + mBarHeight + mTextMargin - mTextPaint.getFontMetrics().top;
        String nextLevel = "V" + (mLevel + 1);
        canvas.drawText("V" + mLevel, left, baseline, mTextPaint);
        // Right-aligned by subtracting the label's measured width from the right edge.
        canvas.drawText(nextLevel, right - mTextPaint.measureText(nextLevel), baseline, mTextPaint);
    }

    /**
     * 以动画显示等级进度
     *
     * @param currentLevelPoint 当前等级起始点数
     * @param nextLevelPoint    升到下一等级所需点数
     * @param currentPoint      当前点数
     * @param level             当前等级
     */
    public void setProgressAnimator(String currentLevelPoint, String nextLevelPoint, String currentPoint, int level) {
        mLevel = level;
        float start = StringUtils.getFloat(currentLevelPoint);
        float range = StringUtils.getFloat(nextLevelPoint) - start;
        // Example: level start 100, next 300 and current 250 give a range of 200 and progress
        // 0.75. A range of zero or less shows a full bar, and the clamp stops points outside the
        // range from over- or under-filling.
        float progress = range > 0 ? (StringUtils.getFloat(currentPoint) - start) / range : 1;
        progress = Math.max(0, Math.min(1, progress));

        // Cancelling the previous animator stops two animators writing mProgress at once. Each
        // call replays from an empty bar.
        if (mProgressAnimator != null) mProgressAnimator.cancel();
        mProgressAnimator = ValueAnimator.ofFloat(0, progress);
        mProgressAnimator.setDuration(650);
        mProgressAnimator.setInterpolator(new LinearInterpolator());
        mProgressAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mProgressAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops further frames from invalidating a view that has left the window.
        if (mProgressAnimator != null) mProgressAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
