/*
 * Draws a horizontal progress bar as two rounded rectangles: a grey track across the measured
 * width and a coloured bar from the left edge. The bar's width is the progress divided by the
 * maximum, times the measured width. Progress is set either at once through setCurrentProgress or
 * by a linear ValueAnimator from setProgressWithAnimation. Both paths store the pixel width in
 * mCurrentProgressWidth, notify the optional listener and trigger a redraw that onDraw reads. The
 * width comes from mWidth, which only the measure pass sets, so the width is computed in posted
 * runnables or animator callbacks rather than inside the setters.
 */
package com.melrovel.library.ui.widget.progress;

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

public class HorizontalProgressBar extends View {

    private RectF  mProgressBkgRectF = new RectF();
    private RectF  mProgressRectF    = new RectF();
    private float  mMaxProgress      = 100;
    private float  mProgress         = 0;
    /**
     * Pixel width of the filled bar, kept in step with the progress value and read by
     * drawProgress; zero draws an empty bar.
     */
    private float  mCurrentProgressWidth = 0;

    /**
     * Animation length and start delay in milliseconds, both used by setProgressWithAnimation.
     */
    private int mDuration   = 650;
    private int mStartDelay = 300;
    private float mMoveDistance = 0;

    private int mBkgColor      = 0xffeeeeee;
    private int mProgressColor = 0xffff736a;

    private ValueAnimator mProgressAnimator;

    private Paint      mProgressBkgPaint;
    private Paint      mProgressPaint;
    /**
     * Bar thickness in pixels (10dp converted at construction); it is also the default height and,
     * halved, the corner radius.
     */
    private int        mProgressWidth;
    private int        mHeight;
    private int        mWidth;
    private Context    mContext;
    private OnProgressListener onProgressListener;

    public interface OnProgressListener {

        /**
         * Receives a progress value between 0 and the maximum plus the matching bar width in
         * pixels, once per animation frame or once after setCurrentProgress.
         */
        void currentProgressListener(float currentProgress, float progressWidth);
    }

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.mContext = context;
        init(attr);
    }

    private void init(AttributeSet attr) {
        float progressWidth = ScreenSizeUtils.dp2px(mContext, 10);

        mProgressWidth = (int) progressWidth;

        mHeight = mProgressWidth;

        mProgressBkgPaint = getPaint(mProgressWidth, mBkgColor, Paint.Style.FILL);

        mProgressPaint = getPaint(mProgressWidth, mProgressColor, Paint.Style.FILL);

        // The layout preview shows a half-filled bar, because no caller sets progress there.
        if (isInEditMode()) {
            setCurrentProgress(50);
        }
    }

    private Paint getPaint(int progressWidth, int color, Paint.Style style) {
        Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke width and cap only affect stroked styles; with FILL the shape comes from the
        // rounded rectangles drawn in onDraw.
        progressPaint.setStrokeWidth(progressWidth);// 设置画笔的宽度
        progressPaint.setColor(color);// 画笔颜色
        progressPaint.setDither(true); // 设置防抖动
        progressPaint.setAntiAlias(true);// 抗锯齿
        progressPaint.setStrokeCap(Paint.Cap.ROUND); // 形状
        progressPaint.setStyle(style);// 填充样式

        return progressPaint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode  = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize  = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width  = measureWidth(widthMode, widthSize);
        int height = measureHeight(heightMode, heightSize);

        setMeasuredDimension(width, height);
    }

    private int measureWidth(int widthMode, int widthSize) {
        // EXACTLY and AT_MOST both take the offered size, so under wrap_content the bar fills all
        // the space the parent allows. An unspecified spec uses the offered size if it is
        // positive, or else the screen width.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            mWidth = widthSize;
        } else {
            mWidth = widthSize > 0 ? widthSize : getResources().getDisplayMetrics().widthPixels;
        }

        return mWidth;
    }

    /**
     * A wrap_content or unspecified height gives the bar thickness and only an exact height
     * overrides it; the result is also the drawn bottom edge of both rectangles.
     */
    private int measureHeight(int heightMode, int heightSize) {
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                mHeight = mProgressWidth;
                break;
            case MeasureSpec.EXACTLY:
                mHeight = heightSize;
                break;
            default:
                break;
        }

        return mHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画背景
        drawBkgProgress(canvas);

        //画进度
        drawProgress(canvas);
    }

    private void drawBkgProgress(Canvas canvas) {
        mProgressBkgRectF.left = 0;
        mProgressBkgRectF.top = 0;
        // Equals mWidth, because onMeasure passes that value to setMeasuredDimension, so a full
        // bar exactly covers the track.
        mProgressBkgRectF.right = getMeasuredWidth();
        mProgressBkgRectF.bottom = mHeight;

        // Integer division halves the thickness for the corner radius, e.g. 31px gives 15px, so
        // the ends look round when the height equals the thickness.
        canvas.drawRoundRect(mProgressBkgRectF, mProgressWidth / 2, mProgressWidth / 2,
                             mProgressBkgPaint);
    }

    private void drawProgress(Canvas canvas) {

        mProgressRectF.left = 0;
        mProgressRectF.top = 0;
        mProgressRectF.right = mCurrentProgressWidth;
        mProgressRectF.bottom = mHeight;

        canvas.drawRoundRect(mProgressRectF, mProgressWidth / 2, mProgressWidth / 2, mProgressPaint);
    }

    public HorizontalProgressBar setProgressWithAnimation(float progress) {
        // Clamps the target to 0..mMaxProgress, e.g. 130 becomes 100 and -5 becomes 0.
        if (progress > mMaxProgress) {
            progress = mMaxProgress;
        } else if (progress < 0) {
            progress = 0;
        }
        this.mProgress = progress;

        // Each call builds a new animator that starts at 0, so the bar grows from empty up to the
        // target rather than from its current width.
        mProgressAnimator = ValueAnimator.ofFloat(0, progress);
        mProgressAnimator.setDuration(mDuration);
        mProgressAnimator.setStartDelay(mStartDelay);
        mProgressAnimator.setInterpolator(new LinearInterpolator());
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curProgress = (float) animation.getAnimatedValue();
                // Example: mWidth 600, max 100, target 40; halfway the animated value is 20,
                // giving 600*20/100 = 120px, and the last frame gives 240px.
                mCurrentProgressWidth = mWidth * (curProgress) / mMaxProgress;

                if (onProgressListener != null) {
                    onProgressListener.currentProgressListener(curProgress, mCurrentProgressWidth);
                }

                postInvalidate();
            }
        });

        // Starting is posted to the view's message queue instead of happening here; the null check
        // guards the field read when the runnable runs.
        post(new Runnable() {
            @Override
            public void run() {
                if (mProgressAnimator != null) {
                    mProgressAnimator.start();
                }
            }
        });

        return this;
    }

    public HorizontalProgressBar setCurrentProgress(String currentProgress) {
        setCurrentProgress(StringUtils.getFloat(currentProgress));
        return this;
    }

    public HorizontalProgressBar setCurrentProgress(float progress) {
        if (progress > mMaxProgress) {
            progress = mMaxProgress;
        } else if (progress < 0) {
            progress = 0;
        }
        this.mProgress = progress;

        post(new Runnable() {
            @Override
            public void run() {
                // Computed inside the runnable, so it uses mWidth and mProgress as they are when
                // it runs; e.g. progress 75 on a 400px bar gives 300px.
                mCurrentProgressWidth = mProgress * mWidth / mMaxProgress;

                if (onProgressListener != null) {
                    onProgressListener.currentProgressListener(mProgress, mCurrentProgressWidth);
                }

                invalidate();
            }
        });

        return this;
    }

    public void startProgressAnimation() {
        // Starts only an animator that setProgressWithAnimation has created and that is neither
        // running nor waiting out its start delay.
        if (mProgressAnimator != null && !mProgressAnimator.isRunning() && !mProgressAnimator.isStarted()) {
            mProgressAnimator.start();
        }
    }

    public void pauseProgressAnimation() {

        if (mProgressAnimator != null) {
            mProgressAnimator.pause();
        }
    }

    public void resumeProgressAnimation() {

        if (mProgressAnimator != null) {
            mProgressAnimator.resume();
        }
    }

    public void stopProgressAnimation() {

        if (mProgressAnimator != null) {
            // end() jumps the animator to its final value, so the listener and the bar get the
            // target width at once.
            mProgressAnimator.end();
        }
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }
}
