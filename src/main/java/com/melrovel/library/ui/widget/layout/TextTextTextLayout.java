/*
 * Lays out three single-line text views, left, middle and right, in a row or a column, styled from
 * XML attributes, and can draw a thin line along its top and bottom edges. The constructor reads
 * every attribute into fields in init. addTextView then builds the three children from those
 * fields and adds them in left, middle, right order. onMeasure and onLayout take the children by
 * index 0, 1 and 2, so they rely on that order. onDraw strokes the borders with the Paint and Path
 * that init creates only when a border is enabled, while the public setters and getters reach each
 * child directly.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrovel.library.R;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

/**
 * @describe :带有左中心右文字布局
 */

public class TextTextTextLayout extends BaseViewGroup {
    /**
     * Left child, index 0 once added; the setText and getText methods act on it.
     */
    private AppCompatTextView mTextView;
    private AppCompatTextView mMiddleTextView;
    private AppCompatTextView mRightTextView;

    /**
     * Text sizes are read as plain integers and applied in sp units in addTextView, so the default
     * 13 means 13sp.
     */
    private int mLeftTextSize, mLeftTextColor;
    private int mMiddleTextSize, mMiddleTextColor;
    /**
     * Takes precedence over mRightWidthMatch in onMeasure: when both are true, only the middle
     * view is stretched.
     */
    private boolean mMiddleTextMatch;//中间文字是否填满剩余宽度
    private Drawable mMiddleTextBackground;//中间按钮的背景
    /**
     * Given in pixels; zero or less turns into WRAP_CONTENT in addTextView.
     */
    private int mMiddleTextWidth, mMiddleTextHeight;//中间Text的宽和高
    private int mRightTextSize, mRightTextColor, mRightTextHintColor;
    private int mRightTextWidth, mRightTextHeight;//右边Text的宽和高
    /**
     * mRightTextMargin is the gap placed before the right view, added both when measuring and when
     * laying out along the chosen orientation.
     */
    private int mRightTextMargin, mRightTextDrawablePadding, mTextDrawablePadding;
    private boolean hasTopBorder, hasBottomBorder;//顶部和底部边框
    /**
     * The fallback is a raw pixel value, not dp, so the default line is 1 pixel thick.
     */
    private int mBorderStrokeWidth;//分隔线宽度
    /**
     * mBorderPadding insets each border line from both the left and the right edge.
     */
    private int mBorderPadding, mBorderColor;
    /**
     * Applies only when mMiddleTextMatch is false; the right view then gets exactly the width left
     * after the other two views, both margins and horizontal padding.
     */
    private boolean mRightWidthMatch;
    private String mLeftText, mMiddleText, mRightText, mRightTextHint;
    private int mGravity = Gravity.CENTER;
    /**
     * Only HORIZONTAL is tested; any other value takes the vertical branches of onMeasure and
     * onLayout.
     */
    private int mOrientation = LinearLayout.HORIZONTAL;
    private Context mContext;
    /**
     * mPaint and mPath stay null unless a top or bottom border is enabled in init.
     */
    private Paint mPaint;
    private Path mPath;
    /**
     * mMiddleTextMargin is the gap placed before the middle view, used the same way as
     * mRightTextMargin.
     */
    private int mMiddleTextMargin, mDiffDistance;
    private boolean mRightTextBold;
    private Drawable mTextDrawable, mRightTextDrawable;//添加文字左和右的图片
    private Drawable mRightTextBackgroundDrawable;
    private boolean mMiddleTextGravityCenter, mRightTextGravityRight;//中间和右边文字的对齐方式

    public TextTextTextLayout(Context context) {
        this(context, null);
    }

    public TextTextTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTextTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Only three arguments reach the superclass; defStyleRes is used just for reading this view's
     * own attributes. init must run before addTextView, because the children are built from the
     * fields it fills.
     */
    public TextTextTextLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs, defStyleAttr, defStyleRes);
        addTextView();
    }

    /**
     * 初始化数据
     */
    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Default margins and paddings are converted from dp to pixels once, then serve as
        // fallbacks for the dimension attributes below.
        int defaultDp10 = ScreenSizeUtils.dp2px(mContext, 10);
        int defaultDp15 = ScreenSizeUtils.dp2px(mContext, 15);
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TextTextTextStyleable, defStyleAttr, defStyleRes);
        mLeftTextSize = typedArray.getInt(R.styleable.TextTextTextStyleable_tttLeftTextSize, 13);
        mLeftTextColor = typedArray.getColor(R.styleable.TextTextTextStyleable_tttLeftTextColor, getColor(R.color.color_999999));
        mMiddleTextSize = typedArray.getInt(R.styleable.TextTextTextStyleable_tttMiddleTextSize, 13);
        mMiddleTextColor = typedArray.getColor(R.styleable.TextTextTextStyleable_tttMiddleTextColor, getColor(R.color.color_333333));
        mMiddleTextWidth = typedArray.getDimensionPixelOffset(R.styleable.TextTextTextStyleable_tttMiddleTextWidth, 0);
        mMiddleTextHeight = typedArray.getDimensionPixelOffset(R.styleable.TextTextTextStyleable_tttMiddleTextHeight, 0);
        mMiddleTextGravityCenter = typedArray.getBoolean(R.styleable.TextTextTextStyleable_tttMiddleTextGravityCenter, false);
        mMiddleTextBackground = typedArray.getDrawable(R.styleable.TextTextTextStyleable_tttMiddleTextBackground);
        mRightTextSize = typedArray.getInt(R.styleable.TextTextTextStyleable_tttRightTextSize, 12);
        mRightTextColor = typedArray.getColor(R.styleable.TextTextTextStyleable_tttRightTextColor, getColor(R.color.color_666666));
        mRightTextHintColor = typedArray.getColor(R.styleable.TextTextTextStyleable_tttRightTextHintColor, getColor(R.color.color_cccccc));
        mRightTextWidth = typedArray.getDimensionPixelOffset(R.styleable.TextTextTextStyleable_tttRightTextWidth, 0);
        mRightTextHeight = typedArray.getDimensionPixelOffset(R.styleable.TextTextTextStyleable_tttRightTextHeight, 0);
        mRightTextMargin = typedArray.getDimensionPixelSize(R.styleable.TextTextTextStyleable_tttRightTextMargin, defaultDp15);
        mRightTextDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.TextTextTextStyleable_tttRightDrawablePadding, defaultDp15);
        mTextDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.TextTextTextStyleable_tttDrawablePadding, defaultDp10);
        mMiddleTextMargin = typedArray.getDimensionPixelOffset(R.styleable.TextTextTextStyleable_tttMiddleTextMargin, defaultDp10);
        mDiffDistance = typedArray.getDimensionPixelOffset(R.styleable.TextTextTextStyleable_tttTextDiffDistance, 0);
        mRightTextBold = typedArray.getBoolean(R.styleable.TextTextTextStyleable_tttRightTextBold, false);
        mMiddleTextMatch = typedArray.getBoolean(R.styleable.TextTextTextStyleable_tttMiddleWidthMatch, false);
        mRightTextGravityRight = typedArray.getBoolean(R.styleable.TextTextTextStyleable_tttRightTextGravityRight, true);
        mRightWidthMatch = typedArray.getBoolean(R.styleable.TextTextTextStyleable_tttRightWidthMatch, false);
        mTextDrawable = typedArray.getDrawable(R.styleable.TextTextTextStyleable_tttLeftTextDrawable);
        mRightTextDrawable = typedArray.getDrawable(R.styleable.TextTextTextStyleable_tttRightTextDrawable);
        mRightTextBackgroundDrawable = typedArray.getDrawable(R.styleable.TextTextTextStyleable_tttRightTextBackground);
        mGravity = typedArray.getInt(R.styleable.TextTextTextStyleable_android_gravity, Gravity.CENTER);
        mOrientation = typedArray.getInt(R.styleable.TextTextTextStyleable_android_orientation, LinearLayout.HORIZONTAL);
        mLeftText = typedArray.getString(R.styleable.TextTextTextStyleable_tttLeftText);
        mMiddleText = typedArray.getString(R.styleable.TextTextTextStyleable_tttMiddleText);
        mRightText = typedArray.getString(R.styleable.TextTextTextStyleable_tttRightText);
        mRightTextHint = typedArray.getString(R.styleable.TextTextTextStyleable_tttRightTextHint);
        hasTopBorder = typedArray.getBoolean(R.styleable.TextTextTextStyleable_tttTopBorder, false);
        hasBottomBorder = typedArray.getBoolean(R.styleable.TextTextTextStyleable_tttBottomBorder, false);
        mBorderStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.TextTextTextStyleable_tttBorderStrokeWidth, 1);
        mBorderPadding = typedArray.getDimensionPixelOffset(R.styleable.TextTextTextStyleable_tttBorderPadding, 0);
        mBorderColor = typedArray.getColor(R.styleable.TextTextTextStyleable_tttBorderColor, getColor(R.color.color_d8d8d8));
        //回收
        typedArray.recycle();
        //确保onDraw()被调用，用于绘制边框
        setWillNotDraw(false);
        // The paint and path are built only when a border will be drawn, and onDraw touches them
        // only under the same two flags.
        if (hasTopBorder || hasBottomBorder) {
            mPaint = new Paint();
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderStrokeWidth);
            mPaint.setAntiAlias(true);
            mPath = new Path();
        }
    }


    private void addTextView() {
        mTextView = new AppCompatTextView(mContext);
        mMiddleTextView = new AppCompatTextView(mContext);
        mRightTextView = new AppCompatTextView(mContext);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLeftTextSize);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setTextColor(mLeftTextColor);
        mTextView.setLines(1);
        mTextView.setText(mLeftText);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        // The icon sits to the left of the text, and the padding is applied only when an icon is
        // set, so text without one starts flush.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(mTextDrawable, null, null, null);
        mTextView.setCompoundDrawablePadding(mTextDrawable != null ? mTextDrawablePadding : 0);

        mMiddleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMiddleTextSize);
        mMiddleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mMiddleTextView.setTextColor(mMiddleTextColor);
        mMiddleTextView.setLines(1);
        mMiddleTextView.setText(mMiddleText);
        // Centered gravity suits a middle view with a fixed width or a stretched width; otherwise
        // the text starts at the view's left and is only centered vertically.
        mMiddleTextView.setGravity(mMiddleTextGravityCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        if (mMiddleTextBackground != null) {
            mMiddleTextView.setBackgroundDrawable(mMiddleTextBackground);
        }


        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mRightTextSize);
        mRightTextView.setText(mRightText);
        mRightTextView.setHint(mRightTextHint);
        mRightTextView.setHintTextColor(mRightTextHintColor);
        mRightTextView.setLines(1);
        mRightTextView.setTextColor(mRightTextColor);
        mRightTextView.setEllipsize(TextUtils.TruncateAt.END);
        // When the flag is false the right view's gravity is left unchanged.
        if (mRightTextGravityRight) {
            mRightTextView.setGravity(Gravity.RIGHT);
        }
        if (mRightTextBold) {
            mRightTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // The icon goes to the right of the text, with padding only when an icon exists, as for
        // the left view.
        mRightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mRightTextDrawable, null);
        mRightTextView.setCompoundDrawablePadding(mRightTextDrawable != null ? mRightTextDrawablePadding : 0);
        if (mRightTextBackgroundDrawable!=null){
            mRightTextView.setBackgroundDrawable(mRightTextBackgroundDrawable);
        }
        // Children are added in left, middle, right order; onMeasure and onLayout reach them by
        // index 0, 1 and 2.
        addView(mTextView);
        // A configured width or height of zero or less becomes WRAP_CONTENT; for example, the
        // default width of 0 leaves the middle view sized by its own text.
        int mCustomMiddleWidth = mMiddleTextWidth <= 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : mMiddleTextWidth;
        int mCustomMiddleHeight = mMiddleTextHeight <= 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : mMiddleTextHeight;
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(mCustomMiddleWidth, mCustomMiddleHeight);
        addView(mMiddleTextView, layoutParams1);
        int mCustomWidth = mRightTextWidth <= 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : mRightTextWidth;
        int mCustomHeight = mRightTextHeight <= 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : mRightTextHeight;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mCustomWidth, mCustomHeight);
        addView(mRightTextView, layoutParams);
    }

    /**
     * Sizes the children, then this layout. measureWidth and measureHeight come from the
     * superclass: a result of 0 makes this method compute that side from the children, and any
     * other value is used as the final size. With a child count other than three, no child is
     * measured.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() != 3) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
            return;
        }
        int selfWidthSpace = measureWidth(widthMeasureSpec);
        int selfHeightSpace = measureHeight(heightMeasureSpec);

        View childAt = getChildAt(0);
        View childAt2 = getChildAt(1);
        View childAt3 = getChildAt(2);
        int selfWidth;
        int selfHeight;
        if (mOrientation == LinearLayout.HORIZONTAL) {//水平方向
            // With no width given, all three children are measured with the parent's specs and the
            // width is their sum plus both margins and horizontal padding, e.g. 100 + 200 + 80 +
            // 30 + 45 + 20 + 20 = 495.
            if (selfWidthSpace == 0) {
                measureChildren(widthMeasureSpec, heightMeasureSpec);
                selfWidth = childAt.getMeasuredWidth() + childAt2.getMeasuredWidth() + childAt3.getMeasuredWidth() + mMiddleTextMargin + mRightTextMargin + getPaddingLeft() + getPaddingRight();
            } else {
                if (!mMiddleTextMatch) {
                    measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
                    measureChild(childAt2, widthMeasureSpec, heightMeasureSpec);
                    if (mRightWidthMatch) {
                        // The right view is forced to an exact leftover width while its height
                        // still follows its own layout params; with a 1080 width, no padding,
                        // widths 100 and 200 and margins 30 and 45 it gets 1080 − 100 − 30 − 200 −
                        // 45 = 705.
                        childAt3.measure(MeasureSpec.makeMeasureSpec((selfWidthSpace - childAt.getMeasuredWidth() - mMiddleTextMargin - childAt2.getMeasuredWidth() - mRightTextMargin - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                                getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), childAt3.getLayoutParams().height));
                    } else {
                        measureChild(childAt3, widthMeasureSpec, heightMeasureSpec);
                    }
                } else {
                    // The left and right views are measured first because the middle view's exact
                    // width is derived from theirs: 1080 − 100 − 30 − 80 − 45 = 825 with no
                    // padding.
                    measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
                    measureChild(childAt3, widthMeasureSpec, heightMeasureSpec);
                    childAt2.measure(MeasureSpec.makeMeasureSpec((selfWidthSpace - childAt.getMeasuredWidth() - mMiddleTextMargin - childAt3.getMeasuredWidth() - mRightTextMargin - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                            getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), childAt2.getLayoutParams().height));
                }
//                开始设置宽的
                selfWidth = selfWidthSpace;
            }
            // Height is the tallest child plus vertical padding; children of 40, 48 and 36 with 10
            // padding top and bottom give 68.
            if (selfHeightSpace == 0) {
                selfHeight = Math.max(Math.max(childAt.getMeasuredHeight(), childAt2.getMeasuredHeight()), childAt3.getMeasuredHeight()) + getPaddingTop() + getPaddingBottom();
            } else {
                selfHeight = selfHeightSpace;
            }
        } else {
            // In a column, every child is measured with the parent's specs. The width is the
            // widest child, and the height is the sum of the heights plus both margins, mirroring
            // the row case.
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            if (selfWidthSpace == 0) {
                selfWidth = Math.max(Math.max(childAt.getMeasuredWidth(), childAt2.getMeasuredWidth()), childAt3.getMeasuredWidth()) + getPaddingLeft() + getPaddingRight();
            } else {
                selfWidth = selfWidthSpace;
            }
            if (selfHeightSpace == 0) {
                selfHeight = childAt.getMeasuredHeight() + childAt2.getMeasuredHeight() + childAt3.getMeasuredHeight() + mMiddleTextMargin + mRightTextMargin + getPaddingTop() + getPaddingBottom();
            } else {
                selfHeight = selfHeightSpace;
            }
        }
        setMeasuredDimension(selfWidth, selfHeight);
    }

    /**
     * Places the children along the orientation by advancing one edge, and centers each child on
     * the other axis; the margins go before the middle and right views.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
//        首先处理左侧--中间---右侧
        View leftView = getChildAt(0);
        View centerView = getChildAt(1);
        View rightView = getChildAt(2);
        if (mOrientation == LinearLayout.HORIZONTAL) {
            // In a row, right advances along x from the left padding, and each child is centered
            // on half the measured height, so top and bottom padding do not move it. With padding
            // 20, widths 100, 200 and 80 and margins 30 and 45, the views span 20 to 120, 150 to
            // 350 and 395 to 475.
            int right = getPaddingLeft() + leftView.getMeasuredWidth();
            int bottom = getMeasuredHeight() / 2 + leftView.getMeasuredHeight() / 2;
//            left-top-right-bottom
            leftView.layout(right - leftView.getMeasuredWidth(), bottom - leftView.getMeasuredHeight(), right, bottom);

            right += centerView.getMeasuredWidth() + mMiddleTextMargin;
            bottom = getMeasuredHeight() / 2 + centerView.getMeasuredHeight() / 2;
            centerView.layout(right - centerView.getMeasuredWidth(), bottom - centerView.getMeasuredHeight(), right, bottom);
            right += rightView.getMeasuredWidth() + mRightTextMargin;
            bottom = getMeasuredHeight() / 2 + rightView.getMeasuredHeight() / 2;
            rightView.layout(right - rightView.getMeasuredWidth(), bottom - rightView.getMeasuredHeight(), right, bottom);
        } else {
            // In a column, bottom advances down from the top padding while each child is centered
            // horizontally; with top padding 10, heights 40, 48 and 36 and margins 10 and 15 the
            // views span 10 to 50, 60 to 108 and 123 to 159.
            int right = getMeasuredWidth() / 2 + leftView.getMeasuredWidth() / 2;
            int bottom = getPaddingTop() + leftView.getMeasuredHeight();
//            left-top-right-bottom
            leftView.layout(right - leftView.getMeasuredWidth(), bottom - leftView.getMeasuredHeight(), right, bottom);
            right = getMeasuredWidth() / 2 + centerView.getMeasuredWidth() / 2;
            bottom += (centerView.getMeasuredHeight() + mMiddleTextMargin);
            centerView.layout(right - centerView.getMeasuredWidth(), bottom - centerView.getMeasuredHeight(), right, bottom);

            right = getMeasuredWidth() / 2 + rightView.getMeasuredWidth() / 2;
            bottom += (rightView.getMeasuredHeight() + mRightTextMargin);
            rightView.layout(right - rightView.getMeasuredWidth(), bottom - rightView.getMeasuredHeight(), right, bottom);
        }

    }

    /**
     * Draws each enabled border as a horizontal line inset by mBorderPadding at both ends. The
     * line is placed half a stroke width in from the edge so the whole stroke stays inside the
     * view: a 2 pixel stroke on a 68 pixel tall view lies at y = 1 for the top and y = 67 for the
     * bottom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasTopBorder) {
            // The one path object is reused, so it is reset before each line; otherwise the bottom
            // pass would stroke the top segment again.
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, 0.0f + mBorderStrokeWidth / 2.0f);
            mPath.lineTo(getWidth() - mBorderPadding, 0.0f + mBorderStrokeWidth / 2.0f);
            canvas.drawPath(mPath, mPaint);
        }
        if (hasBottomBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, getHeight() - mBorderStrokeWidth / 2.0f);
            mPath.lineTo(getWidth() - mBorderPadding, getHeight() - mBorderStrokeWidth / 2.0f);
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * A resource id of 0 is ignored and the current text stays; the null check matters only if
     * this runs before addTextView has created the view.
     */
    public void setText(@StringRes int idText) {
        if (mTextView != null) {
            if (idText != 0)
                mTextView.setText(idText);
        }
    }

    /**
     * Unlike the id overload, this passes text through as given, so null or empty text clears the
     * left view.
     */
    public void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void setText(CharSequence text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    /**
     * Same rule as setText: id 0 leaves the middle text unchanged.
     */
    public void setMiddleText(@StringRes int idText) {
        if (mMiddleTextView != null) {
            if (idText != 0)
                mMiddleTextView.setText(idText);
        }
    }

    public void setMiddleText(String text) {
        if (mMiddleTextView != null) {
            mMiddleTextView.setText(text);
        }
    }

    public void setMiddleText(CharSequence text) {
        if (mMiddleTextView != null) {
            mMiddleTextView.setText(text);
        }
    }

    /**
     * Same rule as setText: id 0 leaves the right text unchanged.
     */
    public void setRightText(@StringRes int idText) {
        if (mRightTextView != null) {
            if (idText != 0)
                mRightTextView.setText(idText);
        }
    }

    public void setRightText(String text) {
        if (mRightTextView != null) {
            mRightTextView.setText(text);
        }
    }

    public void setRightText(CharSequence text) {
        if (mRightTextView != null) {
            mRightTextView.setText(text);
        }
    }

    /**
     * Converts the left view's text through StringUtils.getTextViewString and returns null when
     * the view is missing, whereas the middle and right value getters return an empty string in
     * that case.
     */
    public String getText() {
        if (mTextView != null) {
            CharSequence text = mTextView.getText();
            return StringUtils.getTextViewString(text);
        }
        return null;
    }


    /**
     * The listener is set only on the middle view, so taps on the left or right text or on the
     * gaps between views do not trigger it.
     */
    public void setMiddleTextOnClickListener(CheckDoubleClickListener clickListener) {//中间按钮点击
        if (mMiddleTextView != null) {
            mMiddleTextView.setOnClickListener(clickListener);
        }
    }

    public AppCompatTextView getMiddleTextView() {//获取中间文字视图
        return mMiddleTextView;
    }

    public String getMiddleTextValue() {//获取中间视图的值
        if (mMiddleTextView == null) {
            return "";
        }
        return StringUtils.getTextViewString(mMiddleTextView.getText());
    }
    /**
     * Returns the live child, so changes made through it bypass the attributes read in init.
     */
    public AppCompatTextView getRightTextView() {//获取右边文字视图
        return mRightTextView;
    }
    /**
     * Mirrors getMiddleTextValue: the right view's text goes through
     * StringUtils.getTextViewString, with an empty string when the view is missing.
     */
    public String getRightTextValue() {//获取右边视图的值
        return mRightTextView != null ? StringUtils.getTextViewString(mRightTextView.getText()) : "";
    }
}
