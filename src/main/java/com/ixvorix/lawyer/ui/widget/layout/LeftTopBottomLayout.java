/*
 * Lays out a row with an icon on the left, two single-line texts stacked beside it and,
 * optionally, an arrow at the right edge. The constructor reads styled attributes into fields.
 * addTopLeftBottom then creates the children in a fixed order: icon, top text, bottom text and, if
 * enabled, arrow. onMeasure and onLayout rely on that order and do nothing unless there are three
 * or four children. The texts get the width left after the icon, the arrow and the gaps. They sit
 * just above and just below the vertical middle, separated by mTopMargin.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

public class LeftTopBottomLayout extends BaseViewGroup {

    //icon宽度
    private int mIconWidth;
    //icon高度
    private int mIconHeight;
    //icon 资源id
    private int mIconResId;
    //icon与文字的间隔
    private int mLeftMargin;
    //上下文字的间隔
    private int mTopMargin;

    //上面字体大小
    private int mTopTextSize;
    //下面字体大小
    private int mBottomTextSize;
    //上面字体颜色
    private int mTopTextColor;
    //下面字体颜色
    private int mBottomTextColor;
    //顶部的字是否加粗
    private boolean mTopTextBold;
    //内容
    private String mTopText;
    /**
     * Text of the lower line; it stays null when no attribute supplies it.
     */
    private String mBottomText;
    //是否有箭头
    private boolean mHasArrow;
    //箭头左边的间隔
    private int mArrowMargin;
    //箭头资源id
    private int mArrowSrcId;

    //顶部文字
    private AppCompatTextView mTopTextView;
    //底部文字
    private AppCompatTextView mBottomTextView;
    //左边的图片
    private AppCompatImageView mIconView;
    //箭头图片
    private AppCompatImageView mArrowImageView;

    public LeftTopBottomLayout(Context context) {
        this(context, null);
    }

    public LeftTopBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftTopBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These defaults are set before attributes are read, so attribute values override them.
        mLeftMargin = ScreenSizeUtils.dp2px(context, 8);
        mTopMargin = ScreenSizeUtils.dp2px(context, 3);
        mTopTextColor = getColor(R.color.color_333333);
        mBottomTextColor = getColor(R.color.color_999999);
        // Without attrs, every field not set above keeps Java's default of 0, null or false, so no
        // arrow child is created.
        if (attrs != null) {
            // Attributes are read by their index in the styleable array, so each index must match
            // that array's order. Text sizes are read as plain numbers and later applied as sp.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeftTopBottomLayoutStyleable, defStyleAttr, 0);
            mIconResId = typedArray.getResourceId(6, R.mipmap.icon_default_avatar);
            mIconWidth = typedArray.getDimensionPixelOffset(8, 0);
            mIconHeight = typedArray.getDimensionPixelOffset(7, 0);
            mLeftMargin = typedArray.getDimensionPixelOffset(9, mLeftMargin);
            mTopMargin = typedArray.getDimensionPixelOffset(10, mTopMargin);
            mTopTextSize = typedArray.getInt(14, 14);
            mBottomTextSize = typedArray.getInt(4, 11);
            mTopTextColor = typedArray.getColor(13, mTopTextColor);
            mBottomTextColor = typedArray.getColor(3, mBottomTextColor);
            mTopTextBold = typedArray.getBoolean(12, true);
            mHasArrow = typedArray.getBoolean(5, false);
            mTopText = typedArray.getString(11);
            mBottomText = typedArray.getString(2);
            mArrowSrcId = typedArray.getResourceId(1, R.mipmap.icon_arrow_right);
            mArrowMargin = typedArray.getDimensionPixelOffset(0, 0);
            typedArray.recycle();
        }
        // Placeholder texts for the layout preview when none are given.
        if (isInEditMode()) {
            if (mTopText == null) {
                mTopText = "上面文字";
            }
            if (mBottomText == null) {
                mBottomText = "下面文字";
            }
        }

        addTopLeftBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        // The children are expected as icon, two texts and an optional arrow, in that order. Any
        // other count only sets this view's own size.
        if (getChildCount() < 3 || getChildCount() > 4) {
            setMeasuredDimension(width, height);
            return;
        }
        View iconView = getChildAt(0);
        measureChild(iconView, widthMeasureSpec, heightMeasureSpec);
        //icon 宽
        int iconWidth = iconView.getMeasuredWidth();
        int topWidth = 0;
        height = Math.max(height, iconView.getMeasuredHeight());
        int arrowWidth = 0;

        if (getChildCount() == 4) {
            View arrowView = getChildAt(3);
            measureChild(arrowView, widthMeasureSpec, heightMeasureSpec);
            arrowWidth = arrowView.getMeasuredWidth();
            height = Math.max(height, arrowView.getMeasuredHeight());
        }

        int childHeight = 0;
        //计算出上下两行text的宽度
        for (int i = 1; i < 3; i++) {
            View child = getChildAt(i);
            // A width of 0 from measureWidth lets the texts measure at natural size, and the wider
            // one sets the content width. Otherwise both texts get exactly the remaining width:
            // for example, 300 px minus a 40 px icon, a 20 px arrow and a 16 px gap, with no
            // padding or arrow margin, leaves 224 px.
            if (width == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                topWidth = Math.max(topWidth, child.getMeasuredWidth());
            } else {
                topWidth = width - getPaddingLeft() - getPaddingRight() - iconWidth - arrowWidth - mLeftMargin - mArrowMargin;
                child.measure(MeasureSpec.makeMeasureSpec(topWidth, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
            }
            childHeight = childHeight + child.getMeasuredHeight();
        }

        // Grows the view to fit its content when the measured width or height is smaller.
        width = Math.max(width, iconWidth + mLeftMargin + topWidth + arrowWidth + mArrowMargin + getPaddingLeft() + getPaddingRight());
        height = Math.max(height, childHeight + mTopMargin + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() < 3 || getChildCount() > 4) {
            return;
        }
        //icon
        View iconView = getChildAt(0);
        int childRight = getPaddingLeft() + iconView.getMeasuredWidth();
        // The icon is centered on the full height, ignoring padding.
        int childBottom = (getMeasuredHeight() + iconView.getMeasuredHeight()) / 2;
        iconView.layout(childRight - iconView.getMeasuredWidth(), childBottom - iconView.getMeasuredHeight(), childRight, childBottom);

        //inner top
        View topTextView = getChildAt(1);
        // The top text's bottom sits mTopMargin / 2 below the middle of the padded area, and the
        // bottom text's top sits a full mTopMargin below that middle. For example, 60 px high, no
        // padding and mTopMargin 6 put the top text's end at 33 and the bottom text's start at 36.
        childBottom = getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2 + mTopMargin / 2;
        topTextView.layout(childRight + mLeftMargin, childBottom - topTextView.getMeasuredHeight(),
                childRight + mLeftMargin + topTextView.getMeasuredWidth(), childBottom);

        //inner bottom
        View bottomTextView = getChildAt(2);
        int childTop = getMeasuredHeight() - getPaddingBottom() - (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2;

        bottomTextView.layout(childRight + mLeftMargin, childTop + mTopMargin,
                childRight + mLeftMargin + bottomTextView.getMeasuredWidth(), childTop + bottomTextView.getMeasuredHeight() + mTopMargin);

        //arrow view
        if (getChildCount() == 4) {
            View arrowView = getChildAt(3);
            // The arrow sits flush against the right padding and is centered vertically.
            childRight = getMeasuredWidth() - getPaddingRight();
            childBottom = (getMeasuredHeight() + arrowView.getMeasuredHeight()) / 2;
            arrowView.layout(childRight - arrowView.getMeasuredWidth(), childBottom - arrowView.getMeasuredHeight(), childRight, childBottom);
        }


    }

    private void addTopLeftBottom() {
        mIconView = new AppCompatImageView(getContext());
        mTopTextView = new AppCompatTextView(getContext());
        mBottomTextView = new AppCompatTextView(getContext());

        mIconView.setImageResource(mIconResId);
        mTopTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTopTextSize);
        mTopTextView.setTextColor(mTopTextColor);
        // Each text shows one line and truncates with an ellipsis at the end.
        mTopTextView.setLines(1);
        mTopTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Bold is faked on the paint instead of coming from a bold typeface.
        mTopTextView.getPaint().setFakeBoldText(mTopTextBold);
        mTopTextView.setText(mTopText);

        mBottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBottomTextSize);
        mBottomTextView.setTextColor(mBottomTextColor);
        mBottomTextView.setLines(1);
        mBottomTextView.setEllipsize(TextUtils.TruncateAt.END);
        mBottomTextView.setText(mBottomText);
        if (mHasArrow) {
            mArrowImageView = new AppCompatImageView(getContext());
            mArrowImageView.setImageResource(mArrowSrcId);
        }
        // An icon size of 0 or less from attributes falls back to WRAP_CONTENT.
        addView(mIconView, new LayoutParams(mIconWidth <= 0 ? LayoutParams.WRAP_CONTENT : mIconWidth,
                mIconHeight <= 0 ? LayoutParams.WRAP_CONTENT : mIconHeight));
        addView(mTopTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mBottomTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Added last so that onMeasure and onLayout find the arrow at index 3.
        if (mHasArrow) {
            addView(mArrowImageView);
        }
    }
}
