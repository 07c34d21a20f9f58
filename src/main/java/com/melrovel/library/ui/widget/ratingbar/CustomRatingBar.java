/*
 * Builds a horizontal row of star images, one AppCompatImageView per configured star, and shows a
 * score by giving each star the full, half or empty drawable. Styled attributes supply the sizes,
 * the initial score, the step mode, the star count and the drawables. init creates the children
 * and then applies the starting score through setStar. When touch is enabled, each down or move
 * event maps the x position to a score in half-star units and passes it to setStar. setStar clamps
 * the score, rounds it up in whole-star mode, notifies the listener and repaints the children. The
 * other setters swap the drawables or sizes on the existing children.
 */
package com.melrovel.library.ui.widget.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrovel.library.R;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

import java.math.BigDecimal;

/**
 * 由一排星星图组成的评分控件，支持半颗星和整颗星步长
 */
public class CustomRatingBar extends LinearLayout {

    private Context context;

    private View rootView;

    private int dp10;

    private int starImageSize;    //星星图的大小

    private int starPadding;        //星星图的间隔边距

    private float fillScore;         //需要填充的星星个数

    private StepSize stepSize;      //用户每滑动一次可增加的星星个数

    private int starsTotalCount;   //总的星星个数

    private int starEmpty;         //空的星星

    private int starFill;          //全颗星星

    private int starHalf;          //半颗星星

    private boolean clickable;     //是否可点击，是否点击响应星星个数或位置的变化

    OnRatingChangeListener onRatingChangeListener;

    public enum StepSize {
        //半颗星，全颗星
        Half(0), Full(1);
        /**
         * Attribute value for each mode: 0 selects half-star steps and 1 selects whole-star steps.
         */
        int step;

        StepSize(int step) {
            this.step = step;
        }

        /**
         * Maps the stepSize attribute to a mode; any value other than 0 or 1 throws
         * IllegalArgumentException.
         */
        public static StepSize fromStep(int step) {
            for(StepSize s : StepSize.values()) {
                if(s.step == step) {
                    return s;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;

        //LinearLayout
        super.setOrientation(HORIZONTAL);

        // Minimum width and height for each star, so it stays visible when its drawable or size is
        // small.
        dp10 = ScreenSizeUtils.dp2px(context, 10);

        TypedArray styledAttrs = this.context.obtainStyledAttributes(attrs, R
                .styleable.CustomRatingBarStyles, defStyle, 0);
        starImageSize = styledAttrs.getDimensionPixelSize(R.styleable
                                                                  .CustomRatingBarStyles_starImageSize, 0);
        starPadding = styledAttrs.getDimensionPixelSize(R.styleable
                                                                .CustomRatingBarStyles_starPadding, 5);
        float initialScore = styledAttrs.getFloat(R.styleable.CustomRatingBarStyles_selectStartValue, 0);
        // The attribute defaults to 1, so whole-star steps apply unless 0 is set.
        stepSize = StepSize.fromStep(styledAttrs.getInt(R.styleable
                                                                .CustomRatingBarStyles_stepSize, 1));
        starsTotalCount = styledAttrs.getInteger(R.styleable
                                                         .CustomRatingBarStyles_starsTotalCount, 5);
        starEmpty = styledAttrs.getResourceId(R.styleable
                                                      .CustomRatingBarStyles_starEmpty, R.mipmap
                .icon_star_yellow_gray);
        starFill = styledAttrs.getResourceId(R.styleable
                                                     .CustomRatingBarStyles_starFill, R.mipmap.icon_star_yellow_full);
        starHalf = styledAttrs.getResourceId(R.styleable
                                                     .CustomRatingBarStyles_starHalf, R.mipmap.icon_star_yellow_half);
        clickable = styledAttrs.getBoolean(R.styleable.CustomRatingBarStyles_starClickable, false);
        styledAttrs.recycle();

        // Children are created only here, and later methods address stars by child index, so index
        // i is star i from the left.
        for(int i = 0; i < starsTotalCount; i++) {
            AppCompatImageView imageView = new AppCompatImageView(this.context);
            addView(getStarImageView(imageView));
        }

        // Runs after the children exist, because setStar updates them by index.
        setStar(initialScore);
    }

    private AppCompatImageView getStarImageView(AppCompatImageView imageView) {
        if(imageView == null) {
            imageView = new AppCompatImageView(context);
        }

        // A missing or zero size becomes WRAP_CONTENT, which is negative, so onSizeChanged later
        // replaces the field with a computed size.
        if(starImageSize <= 0) {
            starImageSize = LayoutParams.WRAP_CONTENT;
        }

        LayoutParams params = new LayoutParams(starImageSize, starImageSize);

        // The left and right margins add 2*starPadding to each star, and the touch calculation
        // counts them as part of each star's slot.
        params.setMargins(starPadding, 0, starPadding, 0);

        imageView.setLayoutParams(params);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(starEmpty);
        imageView.setMinimumWidth(dp10);
        imageView.setMinimumHeight(dp10);
        return imageView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rootView = this.getRootView();
        // When clickable, every event is consumed so that move events keep arriving; otherwise the
        // default handling applies. False is returned only when the root view is not a ViewGroup.
        if(rootView != null && rootView instanceof ViewGroup) {
            // 是否可点击
            if(this.clickable) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Example: with 99px stars and 5px padding each slot is 109px; touching at
                        // x=150 gives round(300/109) = 3 and a value of 3/2 + 0.5 = 2.0, while x=0
                        // gives 0.5.
                        setStar(caculateStarsValue(event.getX()));
                        break;
                    default:
                        break;
                }
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        if(starImageSize <= 0) {
            // Example: width 500, padding 5 and 5 stars give 99px per star. This sets only the
            // field used by the touch calculation and does not resize the existing children.
            starImageSize = (width - starPadding) / starsTotalCount;
        }
    }

    /**
     * 计算星星图的个数
     *
     * @param touchX the x-coordinate in the views reference frame where the star image should
     *               be.
     * @return 以0.5为步长的星星值
     */
    private float caculateStarsValue(float touchX) {
        //计算当前滑动是第几个星星x相当于第几个星星coordinate;
        int coordinate = Math.round((touchX * 2) / (starImageSize + starPadding * 2));
        //通常是0.5 1  1.5 2 2.5 3  3.5 星星的变换因为0.5步长所以不能直接返回coordinate随着滑动变化
        return coordinate / 2f + 0.5f;
    }

    /**
     * Set star selected by string
     */
    public void setStar(String selectPoint) {
        // Text that StringUtils.isNumber rejects resets the rating to zero; other text is parsed
        // as a float.
        if(!StringUtils.isNumber(selectPoint)) {
            setStar(0);
            return;
        }
        setStar(Float.parseFloat(selectPoint));
    }

    /**
     * 设置星星点亮个数
     *
     * @param fillScore
     */
    public void setStar(float fillScore) {
        //星星没有变化则不变化
        if(this.fillScore == fillScore) {
            // An identical value, as from repeated move events at the same half-star position,
            // leaves the stars unchanged and does not call the listener.
            return;
        }

        //最高总星星个数
        if(fillScore >= this.starsTotalCount) {
            // Clamped to 0..starsTotalCount, e.g. 7 becomes 5 with five stars.
            fillScore = this.starsTotalCount;
        }
        //最小为0
        if(fillScore <= 0) {
            fillScore = 0;
        }

        int v1 = (int) fillScore;
        // Subtracting BigDecimals built from decimal strings gives the fractional part as written,
        // without float error; e.g. 2.5 gives v1 = 2 and v2 = 0.5.
        BigDecimal b1 = new BigDecimal(Float.toString(fillScore));
        BigDecimal b2 = new BigDecimal(Integer.toString(v1));
        float v2 = b1.subtract(b2).floatValue();

        //整颗星步长时，小数部分向上取整
        if(stepSize == StepSize.Full && v2 > 0f) {
            // Whole-star mode rounds any fraction up, e.g. 2.5 becomes 3 with no half star.
            v2 = 0f;
            v1++;
            fillScore = v1;
        }

        if(onRatingChangeListener != null) {
            // The listener runs before the stored value and the images change, and it receives the
            // clamped, rounded score.
            onRatingChangeListener.onRatingChange(this, fillScore);
        }

        this.fillScore = fillScore;
        // Stars below v1 are filled and the rest emptied, then a half star replaces star v1. At
        // the maximum v2 is 0, so an index past the last child is never used.
        for(int i = 0; i < v1; i++) {
            ((AppCompatImageView) getChildAt(i)).setImageResource(starFill);
        }

        for(int i = v1; i < starsTotalCount; i++) {
            ((AppCompatImageView) getChildAt(i)).setImageResource(starEmpty);
        }

        // 判断半颗星星是否存在
        if(v2 > 0f) {
            ((AppCompatImageView) getChildAt(v1)).setImageResource(starHalf);
        }
    }

    @Override
    public boolean isClickable() {
        // Reports the rating's own touch flag rather than the View's clickable state.
        return this.clickable;
    }

    public void setRatingBarClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * 点击星星图时反馈
     *
     */
    public interface OnRatingChangeListener {
        void onRatingChange(CustomRatingBar ratingBar, float fillScore);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener ratingChangeListener) {
        this.onRatingChangeListener = ratingChangeListener;
    }

    /**
     * 设置新的星星图
     *
     * @param starFill
     * @param starHalf
     * @param starEmpty
     */
    public void setStarDrawable(int starFill, int starHalf, int starEmpty) {
        this.starFill = starFill;
        this.starHalf = starHalf;
        this.starEmpty = starEmpty;

        for(int i = 0; i < getChildCount(); i++) {
            // Example: a score of 2.5 paints stars 0 and 1 full, star 2 half (since 2 < 2.5) and
            // the rest empty.
            int res = i < (int) fillScore ? this.starFill
                    : (i < fillScore ? this.starHalf : this.starEmpty);
            ((AppCompatImageView) getChildAt(i)).setImageResource(res);
        }
    }

    /**
     * 设置星星图的大小
     *
     * @param size
     */
    public void setStarSize(int size) {
        this.starImageSize = size;

        for(int i = 0; i < getChildCount(); i++) {
            // Writes the new size into each child's existing layout params; the field keeps the
            // size as given, including zero or negative values.
            getChildAt(i).getLayoutParams().width = size;
            getChildAt(i).getLayoutParams().height = size;
        }
    }

    public float getSelectStarValue() {
        // The score as last stored by setStar, after clamping and any rounding.
        return fillScore;
    }
}
