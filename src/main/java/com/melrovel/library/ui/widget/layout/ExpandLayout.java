/*
 * A vertical LinearLayout that can collapse to show only its clickable title row, or expand to its
 * full measured height. initView reads the XML attributes and builds the title; onMeasure records
 * the full height (mHeight) and the title height (mMinHeight). doExpand animates between those two
 * heights with ExpandCollapseAnimation, flips isExpand at once, and tells the listener when the
 * animation ends. While mAnimating is true, further toggles are ignored.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.melrovel.library.R;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * <p>FILE_NAME: com.melrovel.library.ui.widget.layout.ExpandLayout</p>
 *
 */

public class ExpandLayout extends LinearLayout {

    /**
     * 动画时间
     */
    private static final int DEFAULT_ANIM_DURATION = 300;

    private static final boolean DEFAULT_EXPAND = true;

    private static final boolean DEFAULT_TITLE_SHOW = true;

    /**
     * 根据自适应的高度来设置的
     */
    private int mHeight;
    /**
     * Collapsed height, taken from the title's measured height; it stays 0 when no title is shown,
     * so collapsing then shrinks the layout to nothing.
     */
    private int mMinHeight = 0;

    /**
     * 是否自动展开
     */
    private boolean isExpand;

    private boolean mShowTitle;

    private String mTitle;

    private int mTitleSize;

    private int mTitleColor;

    private int mTitleLeftDrawableId;

    private int mExpandResId;

    private int mCollapseResId;

    private boolean mIsBold;

    /**
     * 动画正在执行的时候用来控制
     */
    private boolean mAnimating;

    private Context mContext;

    private AppCompatTextView mTitleTextView;

    /**
     * Kept so that onDetachedFromWindow can cancel a running animation.
     */
    private Animation animation;

    private OnExpandStateChangeListener stateChangeListener;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(boolean isExpanded);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;

        setOrientation(LinearLayout.VERTICAL);

        // Style attributes are read before initTitle, which depends on mShowTitle, mTitleSize, the
        // icons and isExpand.
        TypedArray t = mContext.obtainStyledAttributes(attrs, R.styleable.ExpandLayoutStyleable, defStyleAttr, 0);
        if (t != null) {
            isExpand = t.getBoolean(R.styleable.ExpandLayoutStyleable_expandShow, DEFAULT_EXPAND);
            mShowTitle = t.getBoolean(R.styleable.ExpandLayoutStyleable_expandTitleShow, DEFAULT_TITLE_SHOW);
            mTitle = t.getString(R.styleable.ExpandLayoutStyleable_expandTitle);
            // Read as a plain integer and later passed to setTextSize(float), which treats it as
            // sp, so the default 14 gives 14sp.
            mTitleSize = t.getInteger(R.styleable.ExpandLayoutStyleable_expandTitleSize, 14);
            mTitleColor = t.getColor(R.styleable.ExpandLayoutStyleable_expandTitleColor, ContextCompat.getColor(getContext(), R.color.color_main_black));
            mTitleLeftDrawableId = t.getResourceId(R.styleable.ExpandLayoutStyleable_expandTitleDrawable, 0);
            // The up icon marks the expanded state and the down icon the collapsed state; see
            // setExpandRes.
            mExpandResId = t.getResourceId(R.styleable.ExpandLayoutStyleable_expandResId, R.mipmap.icon_up);
            mCollapseResId = t.getResourceId(R.styleable.ExpandLayoutStyleable_collapseResId, R.mipmap.icon_down);
            mIsBold = t.getBoolean(R.styleable.ExpandLayoutStyleable_expandTitleBold, false);

            t.recycle();
        }

        //设置Title属性
        initTitle();
    }

    /**
     * 设置Title属性
     */
    private void initTitle() {
        // With no title there is no clickable toggle, so the layout only changes when doExpand is
        // called from outside.
        if (!mShowTitle) {
            return;
        }

        // The title row is fixed at 40dp high and spans the full width; being the first child, it
        // sits at the top.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenSizeUtils.dp2px(mContext, 40));
        mTitleTextView = new AppCompatTextView(mContext);

        int padding = ScreenSizeUtils.dp2px(mContext, 10);

        mTitleTextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                doExpand();
            }
        });

        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTitleTextView.setTextColor(mTitleColor);
        mTitleTextView.setTextSize(mTitleSize);

        if (mIsBold) {
            TextPaint paint = mTitleTextView.getPaint();
            paint.setFakeBoldText(true);
        }

        mTitleTextView.setCompoundDrawablePadding(padding);

        // Picks the icon that matches the starting state read from XML.
        setExpandRes(isExpand);

        mTitleTextView.setText(mTitle);
        addView(mTitleTextView, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 初始为收起时也记下展开后的高度
        if (isExpand || mHeight == 0) {
            // The full height is only recorded while expanded or before any measurement. So a
            // layout that starts collapsed still learns its expanded height on its first pass.
            mHeight = getMeasuredHeight();
        }

        if (mTitleTextView != null)
            mMinHeight = mTitleTextView.getMeasuredHeight();

        // 收起时只显示标题
        if (!isExpand && !mAnimating) {
            // Overrides the normal result so that only the title row shows; during an animation
            // the animated layout height is used instead.
            setMeasuredDimension(getMeasuredWidth(), mMinHeight);
        }
    }

    public void doExpand() {
        if (mAnimating) {
            return;
        }

        // Set before building the animation so a second click during the 300 ms run returns early
        // above.
        mAnimating = true;

        if (isExpand) {
            // Collapse example: mHeight 200 and mMinHeight 40 animate 200 → 40.
            animation = new ExpandCollapseAnimation(this, mHeight, mMinHeight);
            setExpandRes(false);
        } else {
            animation = new ExpandCollapseAnimation(this, mMinHeight, mHeight);
            setExpandRes(true);
        }
        // The flag flips before the animation plays, so isExpand() already reports the target
        // state while the height is still changing.
        isExpand = !isExpand;

        animation.setFillAfter(true); // 设置保存动画最后的状态
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Clears the finished animation now that the layout height itself holds the end
                // value.
                clearAnimation();

                mAnimating = false;
                if (stateChangeListener != null) {
                    // Receives the new state, which is known only after the animation ends.
                    stateChangeListener.onExpandStateChanged(isExpand);
                }
            }
        });
        clearAnimation();
        startAnimation(animation);
    }

    /**
     * One listener at a time; a new call replaces the old one, and detaching clears it.
     */
    public void setStateChangeListener(OnExpandStateChangeListener sListener) {
        stateChangeListener = sListener;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 变换title的image
     * @param visible visible
     */
    private void setExpandRes(boolean visible) {
        // 不显示标题时没有标题控件
        if (mTitleTextView == null) {
            return;
        }
        int resId = visible ? mExpandResId : mCollapseResId;
        // The left drawable stays fixed and only the right arrow icon changes.
        mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(mTitleLeftDrawableId, 0, resId, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animation != null) {
            animation.cancel();
            clearAnimation();
            animation = null;
        }
        // Dropping the listener on detach keeps a removed view from calling back into its former
        // owner.
        stateChangeListener = null;
        super.onDetachedFromWindow();
    }

    /**
     * Animates this layout's height by rewriting its layout params each frame rather than by
     * scaling.
     */
    class ExpandCollapseAnimation extends Animation {
        private final View mTargetView;
        private final int mStartHeight;
        private final int mEndHeight;

        public ExpandCollapseAnimation(View view, int startHeight, int endHeight) {
            mTargetView = view;
            mStartHeight = startHeight;
            mEndHeight = endHeight;
            // 设置动画执行时间
            setDuration(DEFAULT_ANIM_DURATION);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear blend between the two heights; at interpolatedTime 0.5 from 200 to 40 it
            // gives 200 + (−160 × 0.5) = 120.
            int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);

            // Animation has no setMinimumHeight, so this call goes to the enclosing ExpandLayout.
            setMinimumHeight(newHeight);
            // The last frame leaves the height fixed at the end value, and later measurements use
            // that value.
            mTargetView.getLayoutParams().height = newHeight;
            mTargetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        /**
         * Tells the framework that the bounds change during the animation.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

}
