/*
 * Lays out a single row made of a left icon and one line of text, with an optional right arrow
 * drawable and optional top and bottom divider lines. The constructor reads styled attributes in
 * init, then addChildView adds the icon as child 0 and the text as child 1. onMeasure and onLayout
 * depend on exactly that count and order; with any other child count they keep the base size or
 * place nothing. Borders are drawn in onDraw with the paint and path that init creates only when a
 * border is enabled. Text can be replaced later, or built with a colored clickable suffix that
 * reports taps to a listener.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.R;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

public class ImageTextArrowLayout extends BaseViewGroup {
    private int mImageSrc;
    private int mArrowSrc;
    private String mText;
    /**
     * Plain number from the attributes, applied in scale-independent pixels (sp) in addChildView,
     * so the default 14 means 14sp.
     */
    private int mTextSize;
    private int mTextColor;
    private int mLeftMargin;
    private int mTopMargin;
    private AppCompatImageView mIconImageView;
    private AppCompatTextView mTextView;
    private int mImageWidth;
    private int mImageHeight;
    private int mArrowTextDrawPadding;
    private int mOrientaion;
    private int mTextGravity = Gravity.LEFT;
    private boolean hasTopBorder;
    private boolean hasBottomBorder;
    /**
     * Created only when a top or bottom border is enabled; onDraw touches this and mPath only
     * under those same flags, so they are never dereferenced while null.
     */
    private Paint mPaint;
    private Path mPath;
    private int mBorderWidth;
    private int mBorderPadding;
    private int mBorderColor;
    private boolean hasArrow;
    private boolean mTextBold;
    /**
     * Read at click time inside the span, so it can be set before or after the clickable text is
     * applied.
     */
    private MyClickableSpaListener myClickableSpaListener;
    private Context mContext;
    private boolean mTextFull;

    public ImageTextArrowLayout(Context context) {
        this(context, null);
    }

    public ImageTextArrowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextArrowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run first because addChildView reads every field it fills.
        init(context, attrs);
        addChildView();
        // Gives the layout editor a visible placeholder when no text attribute was given.
        if (isInEditMode() && mText == null) {
            mTextView.setText("文本");
        }
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextStyleable);
        mImageWidth = typedArray.getDimensionPixelOffset(R.styleable.ImageTextStyleable_itaImageWidth, 0);
        mImageHeight = typedArray.getDimensionPixelOffset(R.styleable.ImageTextStyleable_itaImageHeight, 0);
        mImageSrc = typedArray.getResourceId(R.styleable.ImageTextStyleable_itaImageSrc, 0);
        // Defaults to the grey arrow mipmap, so an arrow appears unless itaHasArrow is false.
        mArrowSrc = typedArray.getResourceId(R.styleable.ImageTextStyleable_itaArrowSrc, R.mipmap.icon_arrow_more_grey);
        mText = typedArray.getString(R.styleable.ImageTextStyleable_itaText);
        mTextSize = typedArray.getInt(R.styleable.ImageTextStyleable_itaTextSize, 14);
        mTextColor = typedArray.getColor(R.styleable.ImageTextStyleable_itaTextColor, getColor(R.color.color_333333));
        // Gap between the icon and the text, used both when measuring and when laying out;
        // defaults to 15dp.
        mLeftMargin = typedArray.getDimensionPixelSize(R.styleable.ImageTextStyleable_itaLeftMargin, ScreenSizeUtils.dp2px(mContext, 15));
        mTopMargin = typedArray.getDimensionPixelOffset(R.styleable.ImageTextStyleable_itaTopMargin, ScreenSizeUtils.dp2px(mContext, 10));
        mArrowTextDrawPadding = typedArray.getDimensionPixelOffset(R.styleable.ImageTextStyleable_itaArrowTextDrawPadding, ScreenSizeUtils.dp2px(mContext, 5));
        mOrientaion = typedArray.getInt(R.styleable.ImageTextStyleable_android_orientation, 0);
        mTextGravity = typedArray.getInt(R.styleable.ImageTextStyleable_android_gravity, Gravity.LEFT);
        hasTopBorder = typedArray.getBoolean(R.styleable.ImageTextStyleable_itaTopBorder, false);
        hasBottomBorder = typedArray.getBoolean(R.styleable.ImageTextStyleable_itaBottomBorder, false);
        // Default is 1 raw pixel, not 1dp.
        mBorderWidth = typedArray.getDimensionPixelSize(R.styleable.ImageTextStyleable_itaBorderWidth, 1);
        mBorderPadding = typedArray.getDimensionPixelOffset(R.styleable.ImageTextStyleable_itaBorderPadding, 0);
        mBorderColor = typedArray.getColor(R.styleable.ImageTextStyleable_itaBorderColor, getColor(R.color.color_d8d8d8));
        hasArrow = typedArray.getBoolean(R.styleable.ImageTextStyleable_itaHasArrow, true);
        mTextBold = typedArray.getBoolean(R.styleable.ImageTextStyleable_itaTextBold, false);
        mTextFull = typedArray.getBoolean(R.styleable.ImageTextStyleable_itaTextFull, false);
        typedArray.recycle();

        if (hasTopBorder || hasBottomBorder) {
            mPaint = new Paint();
            //防抖动
            mPaint.setDither(true);
            //设置样式为描边
            mPaint.setStyle(Paint.Style.STROKE);
            //设置线条颜色
            mPaint.setColor(mBorderColor);
            //设置线宽(px)
            mPaint.setStrokeWidth(mBorderWidth);
            //设置为抗锯齿
            mPaint.setAntiAlias(true);
            mPath = new Path();
            // A ViewGroup skips onDraw by default; without this the border lines would never be
            // painted.
            setWillNotDraw(false);//View将执行该方法内部的绘制动作
        }
    }

    private void addChildView() {
        mIconImageView = new AppCompatImageView(mContext);
        mTextView = new AppCompatTextView(mContext);
        mIconImageView.setImageResource(mImageSrc);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        mTextView.setTextColor(mTextColor);
        // One line with an end ellipsis, so long text is cut with "…" rather than wrapping and
        // growing the row's height.
        mTextView.setLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setText(mText);
        mTextView.setGravity(mTextGravity);
        if (mTextBold) {
            mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (hasArrow) {
            // Padding between text and arrow is set only here, so an arrow added later through
            // setArrowImageSrc on a view built without one keeps the default padding.
            mTextView.setCompoundDrawablePadding(mArrowTextDrawPadding);
            mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, mArrowSrc, 0);
        }

        // An explicit image size is used only when positive; otherwise the icon wraps its
        // drawable.
        addView(mIconImageView, new ViewGroup.LayoutParams(mImageWidth > 0 ? mImageWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                mImageHeight > 0 ? mImageHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int expectedWidth = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        if (getChildCount() != 2) {
            setMeasuredDimension(expectedWidth, height);
            return;
        }
        int textWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                //第一个视图采用系统默认的测量
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                // Space left for the text after padding, margin and icon, e.g. 360 - 0 - 0 - 45 -
                // 72 = 243 px.
                textWidth = expectedWidth - getPaddingLeft() - getPaddingRight() - mLeftMargin - child.getMeasuredWidth();
            } else if (i == 1) {
                //第二个视图（文字）铺满时,宽度设为控件所剩宽度
                child.measure(
                        mTextFull && expectedWidth != 0 ? MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY) : getChildMeasureSpec(widthMeasureSpec,
                                getPaddingLeft() + getPaddingRight(), child.getLayoutParams().width),
                        getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
            }
            // Sums only the children's widths; padding is not added here.
            width = width + child.getMeasuredWidth();
            // Height becomes the tallest child plus vertical padding, or the base-class height if
            // that is larger.
            height = Math.max(height, child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());

        }
        // Never narrower than the base-class width, e.g. max(360, 72 + 243 + 45) = 360.
        setMeasuredDimension(Math.max(expectedWidth, width + mLeftMargin), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 2) return;
        int left;
        int top;
        int right;
        int bottom;
        View child0 = getChildAt(0);
        left = getPaddingLeft() + child0.getMeasuredWidth();
        // Centers the icon vertically, e.g. row 150, icon 72: top = 75 - 36 = 39.
        top = getMeasuredHeight() / 2 - child0.getMeasuredHeight() / 2;
        right = left;
        bottom = top + child0.getMeasuredHeight();
        // The icon starts right after the left padding; right padding is not applied during
        // layout.
        child0.layout(left - child0.getMeasuredWidth(), top, right, bottom);

        View child1 = getChildAt(1);
        // The text starts at the icon's right edge plus mLeftMargin, and is centered vertically
        // the same way as the icon.
        left = right + mLeftMargin + child1.getMeasuredWidth();
        top = getMeasuredHeight() / 2 - child1.getMeasuredHeight() / 2;
        right = left;
        bottom = top + child1.getMeasuredHeight();
        child1.layout(left - child1.getMeasuredWidth(), top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasTopBorder) {
            mPath.reset();
            // The line sits half a stroke below the top edge so the whole stroke stays inside the
            // view; the double division keeps 1/2 as 0.5 instead of truncating it to 0. Both ends
            // are inset by mBorderPadding.
            mPath.moveTo(0 + mBorderPadding, (float) (0 + ((double) mBorderWidth) / 2));
            mPath.lineTo(getWidth() - mBorderPadding, (float) (0 + ((double) mBorderWidth) / 2));
            canvas.drawPath(mPath, mPaint);
        }
        if (hasBottomBorder) {
            mPath.reset();
            // Same half-stroke offset, measured up from the bottom edge.
            mPath.moveTo(0 + mBorderPadding, (float) (getHeight() - ((double) mBorderWidth) / 2));
            mPath.lineTo(getWidth() - mBorderPadding, (float) (getHeight() - ((double) mBorderWidth) / 2));
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * @param isClickable 是否可点击，不可点击时背景置灰
     */
    public void setClickableWithBackground(boolean isClickable) {
        setClickable(isClickable);
        if (!isClickable) {
            // Only the disabled state changes the background; passing true again does not restore
            // the earlier background.
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray));
        }
    }

    /**
     * 设置文本
     *
     * @param resId 文本内容String Id
     */
    public void setText(int resId) {
        if (mTextView != null) mTextView.setText(resId);
    }

    /**
     * 设置文本
     *
     * @param text 文本内容
     */
    public void setText(String text) {
        if (mTextView != null) mTextView.setText(text);
    }

    /**
     * 设置文本
     *
     * @param text       文本内容
     * @param clickedStr 可点击文字
     */
    public void setSpannableStringBuilderText(int text, int clickedStr) {
        // Resolves both string resources, then follows the String version below.
        setSpannableStringBuilderText(mContext.getString(text), mContext.getString(clickedStr));
    }

    /**
     * 设置文本
     *
     * @param text       文本内容
     * @param clickedStr 可点击文字
     */
    public void setSpannableStringBuilderText(String text, String clickedStr) {
        // Empty text or an empty clickable part leaves the current text unchanged.
        if (StringUtils.isEmpty(text) || StringUtils.isEmpty(clickedStr)) return;
        if (mTextView == null) return;
        int textLength = text.length();
        int clickedStrLength = clickedStr.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.append(clickedStr);
        // The span covers only the appended part, e.g. "Agree " (6) + "Terms" (5) covers 6 to 11.
        // The INCLUSIVE end means characters inserted at the end also take the span.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_main)), textLength,
                textLength + clickedStrLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps on the span do nothing.
                if (myClickableSpaListener != null) {
                    myClickableSpaListener.onMyClickable(view);
                }
            }
        }, textLength, textLength + clickedStrLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setText(spannableStringBuilder);
    }


    /**
     * 设置左边icon图片资源
     *
     * @param resId AppCompatImageView的资源文件Id
     */
    public void setIconImageSrc(int resId) {
        if (mIconImageView != null) mIconImageView.setImageResource(resId);
    }

    /**
     * 设置右边icon图片资源
     *
     * @param resId AppCompatTextView的右侧图片资源文件Id
     */
    public void setArrowImageSrc(int resId) {
        // Replaces all compound drawables, keeping only the right one, whether or not itaHasArrow
        // was set.
        if (mTextView != null) mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setMyClickableSpaListener(MyClickableSpaListener myClickableSpaListener) {
        this.myClickableSpaListener = myClickableSpaListener;
    }

    /**
     * Receives the view whose clickable span was tapped, which here is the inner text view.
     */
    public interface MyClickableSpaListener {
        void onMyClickable(View v);
    }
}
