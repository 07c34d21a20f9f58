/*
 * Builds a row of text tabs from a list of titles and draws a background, an optional bottom
 * shadow gradient and a sliding indicator bar under the selected tab. Attributes read once in the
 * constructor drive everything. addTabMenus then creates one AppCompatTextView per title, adds
 * each as a child and records it in mTabList. onMeasure caps each tab to an equal share of the
 * width, onLayout either centres tabs in equal slots or packs them from one edge, and onDraw
 * paints the layers. A click or setChooseIndex runs switchTab, which restyles the old and new tabs
 * and animates mMoveDistance, the indicator's left edge, to its new spot.
 */
package com.melrovel.library.ui.widget.nav;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.melrovel.library.R;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.OnSwitchTabClickListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SwitchTabIndicatorLayout extends BaseViewGroup {

    // ================ 指示器 start =================
    /**
     * 指示器类型,不绘制
     */
    private final int TYPE_INDICATOR_NONE = 0;
    /**
     * 指示器类型,默认矩形
     */
    private final int TYPE_INDICATOR_DEFAULT = 1;
    /**
     * 指示器类型,倾斜
     */
    private final int TYPE_INDICATOR_SKEW = 2;

    /**
     * 指示器样式.默认为居中
     */
    private int mTabIndicatorGravity = 0;
    /**
     * One of the three TYPE_INDICATOR values. NONE leaves mIndicatorPaint null, so onDraw draws no
     * bar.
     */
    private int mTabIndicatorType = TYPE_INDICATOR_DEFAULT;
    /**
     * mTabIndicatorWidth is the width actually drawn: the tab's own width when
     * mTabIndicatorFixedWidth is 0, otherwise the fixed width. mTabIndicatorOffset adds to the
     * distance between the bar's top edge and the bottom.
     */
    private int mTabIndicatorColor, mTabIndicatorWidth, mTabIndicatorFixedWidth, mTabIndicatorHeight, mTabIndicatorOffset;
    private RectF mIndicatorRectF = new RectF();
    /**
     * 指示器的移动属性动画以及方向
     */
    private ValueAnimator mProgressAnimator;
    /**
     * Timing in milliseconds for each indicator slide.
     */
    private int mDuration = 200, mStartDelay = 0;
    /**
     * Left x of the indicator in this view's coordinates. intiTabIndicator sets it, and each
     * animation frame updates it.
     */
    private float mMoveDistance = 0;
    //============== 指示器 end ====================

    private int mCurrentIndex;
    /**
     * 字体大小/颜色.
     */
    private int mTextSize, mChooseTextSize;
    /**
     * Shared by every tab, so each tab's colour follows the selected state that setSelected sets.
     */
    private ColorStateList mTextColorState;

    /**
     * 背景色
     */
    private int mTabBackgroundColor;

    /**
     * 是否加粗
     */
    private boolean mTabTextBold, mTabChooseTextBold;
    /**
     * 是否居中显示 true : 居中
     */
    private boolean mTabFullWidth;
    /**
     * 是否圆弧
     */
    private boolean mTabIndicatorRound;

    /**
     * 空隙
     */
    private int mTabSpaceSize;
    /**
     * Left and right padding applied to each tab text view.
     */
    private int mTabChildPadding;
    private final int dp15 = ScreenSizeUtils.dp2px(getContext(), 15);

    // 底部阴影属性
    private Rect mShadowRect;
    private int mShadowWidth;
    private GradientDrawable mGradientDrawable;

    /**
     * Tabs in index order, added alongside the child views. It is the index space for
     * mCurrentIndex and for every bounds check.
     */
    private final List<AppCompatTextView> mTabList = new ArrayList<>();
    /**
     * Non-null only when the view had no background drawable and a non-zero tabBackgroundColor at
     * construction. When it is non-null, onDraw paints the background.
     */
    private RectF mNavBackgroundRectF;
    private Paint mPaint;
    private Paint mIndicatorPaint;
    private OnSwitchTabClickListener onSwitchTabClickListener;

    /**
     * 指示器居中
     */
    public static final int GRAVITY_CENTER_GRAVITY = 5;
    /**
     * 指示器垂直居中
     */
    public static final int GRAVITY_CENTER_VERTICAL = 6;
    /**
     * 指示器水平居中
     */
    public static final int GRAVITY_CENTER_HORIZONTAL = 7;
    /**
     * 指示器置左上角
     */
    public static final int GRAVITY_TOP_LEFT = 1;
    /**
     * 指示器置右上角
     */
    public static final int GRAVITY_TOP_RIGHT = 2;

    /**
     * 指示器置左下角
     */
    public static final int GRAVITY_BOTTOM_LEFT = 3;

    /**
     * Gravity values that onLayout compares with mTabIndicatorGravity to place the tabs. The two
     * right-hand values pack tabs from the right edge.
     */
    public static final int GRAVITY_BOTTOM_RIGHT = 4;

    /**
     * 指示器不设置位置
     */
    public static final int GRAVITY_NO_GRAVITY = 0;


    public SwitchTabIndicatorLayout(Context context) {
        this(context, null);
    }

    public SwitchTabIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: init must read the attributes before initPaint and initShadow use them to
     * decide which paints and drawables to create. setWillNotDraw(false) is needed because a
     * ViewGroup skips onDraw by default.
     */
    public SwitchTabIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        initPaint();
        initShadow();
        // In the layout editor preview, two sample tabs are added so the view has content.
        if (isInEditMode()) {
            addTabMenus("第一个", "第二个");
        }
        setWillNotDraw(false);
    }

    /**
     * Reads the styleable attributes. Text sizes are plain integers that are later applied as sp.
     * The indicator height falls back to 2dp when it is unset or not positive.
     */
    private void init(AttributeSet attrs) {
        mTabIndicatorColor = getColor(R.color.color_6cbbef);
        {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchTabIndicatorStyleable);
            mTabBackgroundColor = typedArray.getColor(R.styleable.SwitchTabIndicatorStyleable_tabBackgroundColor, 0);
            mTextSize = typedArray.getInt(R.styleable.SwitchTabIndicatorStyleable_tabTextSize, 15);
            mChooseTextSize = typedArray.getInt(R.styleable.SwitchTabIndicatorStyleable_tabChooseTextSize, 15);
            mCurrentIndex = typedArray.getInt(R.styleable.SwitchTabIndicatorStyleable_tabChooseIndex, 0);
            mTextColorState = typedArray.getColorStateList(R.styleable.SwitchTabIndicatorStyleable_tabTextColorState);
            mTabSpaceSize = typedArray.getDimensionPixelSize(R.styleable.SwitchTabIndicatorStyleable_tabSpaceSize, 0);
            mTabIndicatorFixedWidth = typedArray.getDimensionPixelOffset(R.styleable.SwitchTabIndicatorStyleable_tabIndicatorWidth, 0);
            mTabIndicatorHeight = typedArray.getDimensionPixelOffset(R.styleable.SwitchTabIndicatorStyleable_tabIndicatorHeight, 0);
            mTabIndicatorOffset = typedArray.getDimensionPixelOffset(R.styleable.SwitchTabIndicatorStyleable_tabIndicatorOffset, 0);
            mTabIndicatorColor = typedArray.getColor(R.styleable.SwitchTabIndicatorStyleable_tabIndicatorColor, mTabIndicatorColor);
            mTabChildPadding = typedArray.getDimensionPixelOffset(R.styleable.SwitchTabIndicatorStyleable_tabChildPadding, 0);
            mShadowWidth = typedArray.getDimensionPixelOffset(R.styleable.SwitchTabIndicatorStyleable_tabIndicatorShadowWidth, 0);
            mTabIndicatorType = typedArray.getInt(R.styleable.SwitchTabIndicatorStyleable_tabIndicatorType, TYPE_INDICATOR_DEFAULT);
            mTabIndicatorGravity = typedArray.getInt(R.styleable.SwitchTabIndicatorStyleable_tabIndicatorsGravity, 0);

            mTabTextBold = typedArray.getBoolean(R.styleable.SwitchTabIndicatorStyleable_tabTextBold, false);
            mTabChooseTextBold = typedArray.getBoolean(R.styleable.SwitchTabIndicatorStyleable_tabChooseTextBold, true);
            mTabFullWidth = typedArray.getBoolean(R.styleable.SwitchTabIndicatorStyleable_tabFullWidth, true);
            mTabIndicatorRound = typedArray.getBoolean(R.styleable.SwitchTabIndicatorStyleable_tabIndicatorRound, false);

            typedArray.recycle();
        }
        if (mTextColorState == null) {
            mTextColorState = ContextCompat.getColorStateList(getContext(), R.color.selector_color_switch_tab);
        }

        if (mTabIndicatorHeight <= 0) {
            mTabIndicatorHeight = ScreenSizeUtils.dp2px(getContext(), 2);
        }
    }

    /**
     * Creates only the paints that onDraw will use. With the NONE indicator type no indicator
     * paint exists, and the background paint exists only when a flat background colour must be
     * drawn.
     */
    private void initPaint() {
        // 指示器默认画笔
        if (TYPE_INDICATOR_DEFAULT == mTabIndicatorType || TYPE_INDICATOR_SKEW == mTabIndicatorType) {
            // 底部指示器
            if (mIndicatorPaint == null) {
                mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mIndicatorPaint.setDither(true);
                mIndicatorPaint.setColor(mTabIndicatorColor);
                mIndicatorPaint.setAntiAlias(true);
                if (mTabIndicatorRound) {
                    mIndicatorPaint.setStrokeCap(Paint.Cap.ROUND);
                }
                mIndicatorPaint.setStyle(Paint.Style.FILL);
            }
        }

        // 整个导航的背景色
        if (getBackground() == null && mTabBackgroundColor != 0) {
            if (mNavBackgroundRectF == null) {
                mNavBackgroundRectF = new RectF();
            }
        }

        // mPaint is created only here, so it is non-null exactly when mNavBackgroundRectF is.
        if (mNavBackgroundRectF != null) {
            mPaint = new Paint();
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mTabBackgroundColor);
            mPaint.setAntiAlias(true);
        }
    }

    /**
     * Creates the shadow rect and a top-to-bottom linear gradient only for a positive width. Once
     * made, they are reused, so showShadow can call this repeatedly.
     */
    private void initShadow() {
        if (mShadowWidth > 0) {
            // 初始化阴影
            if (mShadowRect == null) {
                mShadowRect = new Rect();
            }

            if (mGradientDrawable == null) {
                mGradientDrawable = new GradientDrawable();
                mGradientDrawable.setDither(true);
                mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                mGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                mGradientDrawable.setColors(new int[]{getColor(R.color.color_80dfdfdf), getColor(R.color.color_1adfdfdf)});
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measureWidth(widthMeasureSpec);
        int heightSize = measureHeight(heightMeasureSpec);
        int maxHeight = heightSize;
        // With no children, the view is measured as a square whose side is the resolved height.
        if (getChildCount() <= 0) {
            setMeasuredDimension(maxHeight, maxHeight);
        } else {
            // Each tab may take an equal share of the content width minus the gaps between tabs.
            // For example, 300px, no padding, three tabs and 10px spacing give (300 - 20) / 3 =
            // 93px. Only AppCompatTextView children get the cap and are measured.
            int averageWidth = (widthSize - getPaddingLeft() - getPaddingRight() - (mTabSpaceSize * (getChildCount() - 1))) / getChildCount();
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                if (childAt instanceof AppCompatTextView) {
                    ((AppCompatTextView) childAt).setMaxWidth(averageWidth);
                    measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
                    maxHeight = Math.max(maxHeight, childAt.getMeasuredHeight());
                }
            }
            // The height is the larger of the resolved height and the tallest tab, plus vertical
            // padding.
            setMeasuredDimension(widthSize, maxHeight + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // There is nothing to place until addTabMenus has filled mTabList.
        if (CommonUtils.getListSize(mTabList) <= 0) {
            return;
        }
        // leftStart is the running edge for packed layout (mTabFullWidth false). It starts at the
        // right content edge for the two right-hand gravities.
        int leftStart = getPaddingLeft();
        if (mTabIndicatorGravity == GRAVITY_BOTTOM_RIGHT || mTabIndicatorGravity == GRAVITY_TOP_RIGHT) {
            leftStart = getMeasuredWidth() - getPaddingRight();
        }
        // The slot width here is the content width split evenly, without subtracting spacing.
        int averageWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / mTabList.size();
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View childView = getChildAt(childIndex);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // averageLeft starts as the right edge a tab would have if centred in its slot. With
            // 150px slots and a 60px tab, index 0 gives 0 + 0 + (150 + 60) / 2 = 105, so the tab
            // spans 45..105 around the slot centre 75. In the left-aligned cases mTabSpaceSize is
            // subtracted again, so there the tab sits that many pixels left of centre.
            int averageLeft = getPaddingLeft() + childIndex * averageWidth + (averageWidth + childWidth) / 2;
            switch (mTabIndicatorGravity) {
                case GRAVITY_TOP_LEFT:
                    if (!mTabFullWidth) {
                        // In packed mode the tab starts at leftStart. averageLeft becomes its
                        // right edge plus the gap, and after the switch that value becomes the
                        // next tab's leftStart.
                        averageLeft = leftStart + childWidth + mTabSpaceSize;
                    }
                    // Top gravities align each tab with the top padding.
                    int topLeft = getPaddingTop() + childHeight;
                    childView.layout(
                            averageLeft - childWidth - mTabSpaceSize,
                            topLeft - childHeight,
                            averageLeft - mTabSpaceSize,
                            topLeft
                    );
                    break;
                case GRAVITY_TOP_RIGHT:
                    if (!mTabFullWidth) {
                        // Packed from the right, the tab ends at leftStart and the next one goes a
                        // gap further left, so index 0 is the rightmost tab.
                        averageLeft = leftStart - childWidth - mTabSpaceSize;
                    } else {
                        // The shift is cancelled by the + mTabSpaceSize below, which leaves the
                        // tab centred in its slot: 105 - 60 - 10 = 35, laid out at 45..105.
                        averageLeft = averageLeft - childWidth - mTabSpaceSize;
                    }
                    int topRight = getPaddingTop() + childHeight;
                    childView.layout(
                            averageLeft + mTabSpaceSize,
                            topRight - childHeight,
                            averageLeft + mTabSpaceSize + childWidth,
                            topRight
                    );
                    break;
                case GRAVITY_BOTTOM_LEFT:
                    if (!mTabFullWidth) {
                        averageLeft = leftStart + childWidth + mTabSpaceSize;
                    }
                    // Bottom gravities align each tab's bottom with the bottom padding.
                    int bottomRight = getMeasuredHeight() - getPaddingBottom();
                    childView.layout(
                            averageLeft - childWidth - mTabSpaceSize,
                            bottomRight - childHeight,
                            averageLeft - mTabSpaceSize,
                            bottomRight
                    );
                    break;
                case GRAVITY_BOTTOM_RIGHT:
                    if (!mTabFullWidth) {
                        averageLeft = leftStart - childWidth - mTabSpaceSize;
                    } else {
                        averageLeft = averageLeft - childWidth - mTabSpaceSize;
                    }
                    int bottomLeft = getMeasuredHeight() - getPaddingBottom();
                    childView.layout(
                            averageLeft + mTabSpaceSize,
                            bottomLeft - childHeight,
                            averageLeft + mTabSpaceSize + childWidth,
                            bottomLeft
                    );
                    break;
                case GRAVITY_CENTER_HORIZONTAL:
                    if (!mTabFullWidth) {
                        averageLeft = leftStart + childWidth + mTabSpaceSize;
                    }
                    // Horizontal-centre gravity places tabs like the top-left case, aligned with
                    // the top padding.
                    int centerLeft2 = getPaddingTop() + childHeight;
                    childView.layout(
                            averageLeft - childWidth - mTabSpaceSize,
                            centerLeft2 - childHeight,
                            averageLeft - mTabSpaceSize,
                            centerLeft2
                    );
                    break;
                case GRAVITY_CENTER_VERTICAL:
                case GRAVITY_CENTER_GRAVITY:
                default:
                    if (!mTabFullWidth) {
                        averageLeft = leftStart + childWidth + mTabSpaceSize;
                    }
                    // Centres each tab vertically in the full measured height, ignoring vertical
                    // padding. For a height of 48 and a 20px tab, the tab spans 14..34.
                    int centerLeft = (getMeasuredHeight() + childHeight) / 2;
                    childView.layout(
                            averageLeft - childWidth - mTabSpaceSize,
                            centerLeft - childHeight,
                            averageLeft - mTabSpaceSize,
                            centerLeft
                    );
                    break;

            }
            // Carries this tab's result forward. Only the packed-mode branches read leftStart.
            leftStart = averageLeft;
        }
    }

    /**
     * Layers are painted back to front: the flat background, then super.onDraw, then the shadow
     * strip along the bottom edge, then the indicator on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 设置背景颜色
        if (mNavBackgroundRectF != null) {
            mNavBackgroundRectF.left = 0;
            mNavBackgroundRectF.top = 0;
            mNavBackgroundRectF.right = getMeasuredWidth();
            // The background stops mShadowWidth short of the bottom, leaving that strip for the
            // shadow.
            mNavBackgroundRectF.bottom = (mTabBackgroundColor != 0) ? getMeasuredHeight() - mShadowWidth : getMeasuredHeight();
            canvas.drawRect(mNavBackgroundRectF, mPaint);
        }
        super.onDraw(canvas);

        // 绘制底部阴影
        if (mShadowWidth > 0 && mGradientDrawable != null && mShadowRect != null) {
            mShadowRect.right = getMeasuredWidth();
            mShadowRect.bottom = getMeasuredHeight();
            mShadowRect.left = 0;
            // The shadow occupies the last mShadowWidth pixels of the height.
            mShadowRect.top = mShadowRect.bottom - mShadowWidth;
            mGradientDrawable.setBounds(mShadowRect);
            mGradientDrawable.draw(canvas);
        }

        // 绘制指示器
        if (mIndicatorPaint != null) {
            if (mTabIndicatorType == TYPE_INDICATOR_DEFAULT) {
                mIndicatorRectF.left = mMoveDistance;
                // The default bar runs from mTabIndicatorHeight + mTabIndicatorOffset above the
                // bottom down to the bottom edge. A non-zero offset therefore makes it taller
                // rather than lifting it, and bottom padding is ignored.
                mIndicatorRectF.top = getHeight() - mTabIndicatorHeight - mTabIndicatorOffset;
                mIndicatorRectF.right = mIndicatorRectF.left + mTabIndicatorWidth;
                mIndicatorRectF.bottom = getHeight();
                if (mTabIndicatorRound) {
                    // The corner radius is half the indicator height using integer division, so a
                    // 5px bar gets radius 2.
                    canvas.drawRoundRect(mIndicatorRectF, mTabIndicatorHeight / 2, mTabIndicatorHeight / 2, mIndicatorPaint);
                } else {
                    canvas.drawRect(mIndicatorRectF, mIndicatorPaint);
                }
            } else if (TYPE_INDICATOR_SKEW == mTabIndicatorType) {
                mIndicatorRectF.left = mMoveDistance;
                // The skew type sits above the bottom padding and keeps exactly
                // mTabIndicatorHeight, with the offset lifting it.
                mIndicatorRectF.top = getHeight() - getPaddingBottom() - mTabIndicatorHeight - mTabIndicatorOffset;
                mIndicatorRectF.right = mIndicatorRectF.left + mTabIndicatorWidth;
                mIndicatorRectF.bottom = mIndicatorRectF.top + mTabIndicatorHeight;
                canvas.drawRect(mIndicatorRectF, mIndicatorPaint);
            }
        }
    }

    /**
     * 添加tab
     *
     * @param titles var-args
     */
    public void addTabMenus(String... titles) {
        // Replaces all existing tabs. The tab at mCurrentIndex is created selected; if that index
        // is past the new titles, no tab is selected and intiTabIndicator does nothing.
        removeAllViews();
        mTabList.clear();
        for (int index = 0; index < titles.length; index++) {
            AppCompatTextView tabTitle = getTextView(titles[index], mCurrentIndex == index);
            final int finalIndex = index;
            tabTitle.setOnClickListener(new CheckDoubleClickListener() {
                @Override
                public void onCheckDoubleClick(View v) {
                    // Tabs with empty text ignore clicks entirely.
                    if (StringUtils.isEmpty(((TextView) v).getText())) {
                        return;
                    }
                    switchTab(finalIndex);
                    // The listener runs after switchTab even when the clicked tab was already
                    // current, because switchTab's early return does not stop it.
                    if (onSwitchTabClickListener != null) {
                        onSwitchTabClickListener.onSwitchTabClick(SwitchTabIndicatorLayout.this, v, finalIndex);
                    }
                }
            });
            mTabList.add(tabTitle);
            addView(tabTitle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        /** 绘制指示器 */
        intiTabIndicator();
    }

    /**
     * Places the indicator without animation. The nested posts defer the work until after layout,
     * so the selected tab's getX and getWidth return real values. For example, a tab at x 45,
     * width 60 and a 20px fixed width gives 45 + (60 - 20) / 2 = 65, where the halving is integer
     * division.
     */
    private void intiTabIndicator() {
        if (CommonUtils.isArrayIndexOutOfBounds(mTabList, mCurrentIndex)) {
            return;
        }
        AppCompatTextView currentIndexTab = mTabList.get(mCurrentIndex);
        currentIndexTab.setSelected(true);
        // setTextSize without a unit takes sp, matching the other size calls.
        currentIndexTab.setTextSize(mChooseTextSize);
        post(() -> currentIndexTab.post(() -> {
            mTabIndicatorWidth = (0 == mTabIndicatorFixedWidth) ? currentIndexTab.getWidth() : mTabIndicatorFixedWidth;
            mMoveDistance = currentIndexTab.getX() + (currentIndexTab.getWidth() - mTabIndicatorWidth) / 2;
            postInvalidate();
        }));
    }


    /**
     * An out-of-range current index is first reset to 0 so the old tab can be fetched. An invalid
     * or already current target does nothing further.
     */
    private void switchTab(int clickPosition) {
        if (CommonUtils.isArrayIndexOutOfBounds(mTabList, mCurrentIndex)) {
            mCurrentIndex = 0;
        }
        if (CommonUtils.isArrayIndexOutOfBounds(mTabList, clickPosition)) {
            return;
        }

        if (mCurrentIndex == clickPosition) {
            return;
        }

        AppCompatTextView oldItem = mTabList.get(mCurrentIndex);
        AppCompatTextView newItem = mTabList.get(clickPosition);

        oldItem.setSelected(false);
        // The old tab goes back to the normal size and weight.
        oldItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        oldItem.getPaint().setFakeBoldText(mTabTextBold);

        // The new tab is bold if either flag is set, whereas getTextView uses only
        // mTabChooseTextBold for a selected tab.
        newItem.getPaint().setFakeBoldText(mTabTextBold || mTabChooseTextBold);
        newItem.setSelected(true);
        newItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, mChooseTextSize);
        mCurrentIndex = clickPosition;
        // mCurrentIndex is updated before the animation starts, so getCurrentIndex reports the new
        // tab at once.
        moveIndicatorWithAnimation(newItem);
    }

    /**
     * Posting on the tab waits for it to be laid out at its new text size before its width is
     * read. A new animator then runs linearly from the current mMoveDistance to the centred
     * position, redrawing on every frame.
     */
    private void moveIndicatorWithAnimation(TextView newItem) {
        newItem.post(() -> {
            mTabIndicatorWidth = (0 == mTabIndicatorFixedWidth) ? newItem.getWidth() : mTabIndicatorFixedWidth;
            mProgressAnimator = ValueAnimator.ofFloat(mMoveDistance, newItem.getX() + (newItem.getWidth() - mTabIndicatorWidth) / 2);
            mProgressAnimator.setDuration(mDuration);
            mProgressAnimator.setStartDelay(mStartDelay);
            mProgressAnimator.setInterpolator(new LinearInterpolator());
            mProgressAnimator.addUpdateListener(animation -> {
                mMoveDistance = (float) animation.getAnimatedValue();
                postInvalidate();
            });
            mProgressAnimator.start();
        });
    }

    /**
     * Builds one tab with centred text. setSelect picks the chosen or normal size and weight, and
     * the selected state drives the colour list.
     */
    private AppCompatTextView getTextView(String text, boolean setSelect) {
        AppCompatTextView tabTitle = new AppCompatTextView(getContext());
        tabTitle.setPadding(mTabChildPadding, 0, mTabChildPadding, 0);
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, setSelect ? mChooseTextSize : mTextSize);
        tabTitle.setTextColor(mTextColorState);
        tabTitle.setGravity(Gravity.CENTER);
        tabTitle.setSelected(setSelect);
        tabTitle.getPaint().setFakeBoldText(
                setSelect ? mTabChooseTextBold : mTabTextBold
        );
        tabTitle.setText(text);
        return tabTitle;
    }

    /**
     * 获取导航提列表
     *
     * @return 标签列表
     */
    public List<AppCompatTextView> getTabList() {
        // Returns the field itself, so a caller's changes to the list affect later bounds checks
        // and switching.
        return mTabList;
    }


    /**
     * *
     * 获取当前tab索引
     *
     * @return current index
     */
    public int getCurrentIndex() {
        // Set from attributes, this can be out of range for mTabList until switchTab resets it.
        return mCurrentIndex;
    }


    /**
     * 设置提示位置
     *
     * @param clickPosition 提示tab位置
     */
    public void setChooseIndex(int clickPosition) {
        // Selects a tab from code. Unlike a click, this never calls the OnSwitchTabClickListener.
        if (CommonUtils.isArrayIndexOutOfBounds(mTabList, clickPosition)) {
            return;
        }

        switchTab(clickPosition);
    }

    /**
     * 重置tab显示
     *
     * @param position 显示的tab位置
     * @param text     重置的tab文本内容
     */
    public void setTabText(int position, String text) {
        if (CommonUtils.isArrayIndexOutOfBounds(mTabList, position)) {
            return;
        }
        // Only the text changes; the indicator position is not recomputed here.
        AppCompatTextView appCompatButton = mTabList.get(position);
        appCompatButton.setText(text);
    }

    /**
     * 显示底部阴影
     *
     * @param shadowWidth 显示阴影宽度
     */
    public void showShadow(int shadowWidth) {
        // A width of 0 stops shadow drawing because onDraw checks for a positive width. The
        // drawable created for an earlier width is kept and reused.
        if (mShadowWidth == shadowWidth) {
            return;
        }
        this.mShadowWidth = shadowWidth;
        initShadow();
        postInvalidate();
    }

    /**
     * 设置tab的点击事件
     *
     * @param listener 点击事件
     */
    public void addSwitchTabClick(OnSwitchTabClickListener listener) {
        // Only one listener is kept: a new call replaces the previous one, and null removes it.
        this.onSwitchTabClickListener = listener;
    }
}
