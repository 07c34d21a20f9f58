/*
 * Builds a row or column of three children, an image, a single-line title and a single-line second
 * text, from styled attributes and places them by hand. init copies every attribute into fields
 * and prepares the border paint, then addChildView creates the children from those fields and adds
 * them in the fixed order image, title, second text. onMeasure and onLayout address the children
 * by the indices 0, 1 and 2. Orientation selects either a horizontal pass that centers each child
 * vertically or a vertical pass that centers each child horizontally. onDraw strokes optional top
 * and bottom lines across the width.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrovel.library.R;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 该View包含有以下视图：两个TextView和ImageView,下面对标题和内容进行了不同的设置{字体大小,颜色}
 */
public class ImageTextTextLayout extends BaseViewGroup {

    private Context mContext;
    //image
    private int mImageWidth;
    private int mImageHeight;
    private int mImageSrc;
    /**
     * Gap in pixels between the second text and the arrow drawable at its end; it is used only
     * when the arrow is shown.
     */
    private int mArrowTextDrawPadding;
    private int mArrowSrc;

    //text
    private String mText;
    /**
     * Title size is read as a plain integer and applied in sp units, so 16 means 16sp.
     */
    private int mTextSize;
    private int mTextColor;
    private boolean mTextBold;

    //text2
    private boolean hasBottomBorder;
    private boolean hasTopBorder;
    private String mText2;
    private int mText2Size;
    private int mText2Color2;
    private int mText2HintColor;
    private boolean mText2Bold;
    private String mTextHint2;
    /**
     * leftMargin is the horizontal gap placed after the image and left2Margin the gap placed after
     * the title, both in pixels; isTextFull also subtracts both when sizing the title.
     */
    private int leftMargin;
    private int left2Margin;
    /**
     * topMargin and top2Margin are the matching gaps for the vertical orientation, placed after
     * the image and after the title and added to the measured height.
     */
    private int topMargin;
    private int top2Margin;
    /**
     * When true, the title is measured last and given exactly the horizontal width that the image,
     * second text, padding and margins leave over.
     */
    private boolean isTextFull;
    private boolean mHasArrow;
    private int mLines = 1;
    /**
     * mPaint and mPath are created only when a top or bottom border is enabled, and onDraw touches
     * them only under those same flags.
     */
    private Paint mPaint;
    private int mBorderWidth;
    private int mBorderPadding;

    private int mBorderColor;
    private AppCompatImageView mImageView;
    private AppCompatTextView mTextView;
    private AppCompatTextView mTextView2;
    /**
     * Holds LinearLayout.HORIZONTAL (0, the default) or another value; every value other than
     * HORIZONTAL takes the vertical branches.
     */
    private int mOrientation;

    private Path mPath;

    public ImageTextTextLayout(Context context) {
        this(context, null);
    }

    public ImageTextTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before addChildView, because the children are configured from the fields that
     * init fills.
     */
    public ImageTextTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        addChildView();
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ImageTextStyleable);
        mImageWidth = array.getDimensionPixelOffset(R.styleable.ImageTextStyleable_itaImageWidth, 0);
        mImageHeight = array.getDimensionPixelOffset(R.styleable.ImageTextStyleable_itaImageHeight, 0);
        mImageSrc = array.getResourceId(R.styleable.ImageTextStyleable_itaImageSrc, 0);
        // Without an itaArrowSrc value a default grey arrow mipmap is used, but the arrow still
        // appears only when itaHasArrow is true.
        mArrowSrc = array.getResourceId(R.styleable.ImageTextStyleable_itaArrowSrc, R.mipmap.icon_arrow_more_grey);

        mTextSize = array.getInt(R.styleable.ImageTextStyleable_itaTextSize, 16);
        mTextColor = array.getColor(R.styleable.ImageTextStyleable_itaTextColor, Color.parseColor("#2b2b2b"));

        mText2Size = array.getInt(R.styleable.ImageTextStyleable_itaSecondTextSize, 16);
        mText2Color2 = array.getColor(R.styleable.ImageTextStyleable_itaSecondTextColor, Color.parseColor("#666666"));
        mText2HintColor = array.getColor(R.styleable.ImageTextStyleable_itaSecondHintColor, Color.parseColor("#999999"));


        leftMargin = array.getDimensionPixelSize(R.styleable.ImageTextStyleable_itaLeftMargin, 0);
        // The second left margin and both top margins default to 5dp converted to pixels, while
        // the first left margin defaults to 0.
        left2Margin = array.getDimensionPixelOffset(R.styleable.ImageTextStyleable_itaSecondLeftMargin, ScreenSizeUtils.dp2px(mContext, 5));
        topMargin = array.getDimensionPixelSize(R.styleable.ImageTextStyleable_itaTopMargin, ScreenSizeUtils.dp2px(mContext, 5));
        top2Margin = array.getDimensionPixelOffset(R.styleable.ImageTextStyleable_itaSecondTopMargin, ScreenSizeUtils.dp2px(mContext, 5));
        mArrowTextDrawPadding = array.getDimensionPixelOffset(R.styleable.ImageTextStyleable_itaArrowTextDrawPadding, ScreenSizeUtils.dp2px(mContext, 5));

        mText = array.getString(R.styleable.ImageTextStyleable_itaText);
        mText2 = array.getString(R.styleable.ImageTextStyleable_itaSecondText);
        mTextHint2 = array.getString(R.styleable.ImageTextStyleable_itaSecondHint);

        mTextBold = array.getBoolean(R.styleable.ImageTextStyleable_itaTextBold, false);
        mText2Bold = array.getBoolean(R.styleable.ImageTextStyleable_itaSecondTextBold, false);
        isTextFull = array.getBoolean(R.styleable.ImageTextStyleable_itaTextFull, false);
        mHasArrow = array.getBoolean(R.styleable.ImageTextStyleable_itaHasArrow, false);
        mLines = array.getInt(R.styleable.ImageTextStyleable_android_lines, 1);
        mOrientation = array.getInt(R.styleable.ImageTextStyleable_android_orientation, 0);


        hasTopBorder = array.getBoolean(R.styleable.ImageTextStyleable_itaTopBorder, false);
        hasBottomBorder = array.getBoolean(R.styleable.ImageTextStyleable_itaBottomBorder, false);
        // The stroke width defaults to 1 pixel, and mBorderPadding insets both ends of each border
        // line.
        mBorderWidth = array.getDimensionPixelSize(R.styleable.ImageTextStyleable_itaBorderWidth, 1);
        mBorderPadding = array.getDimensionPixelOffset(R.styleable.ImageTextStyleable_itaBorderPadding, 0);
        mBorderColor = array.getColor(R.styleable.ImageTextStyleable_itaBorderColor, getColor(R.color.color_d8d8d8));
        array.recycle();


        // In the layout editor an empty title gets placeholder text, and the second text is filled
        // only when it has neither text nor hint.
        if (isInEditMode()) {
            if (mText == null)
                mText = "标题";
            if (mText2 == null && mTextHint2 == null)
                mText2 = "内容";
        }

        // A ViewGroup skips onDraw by default, so drawing is switched on only when a border is
        // requested; without setWillNotDraw(false) the borders would never appear.
        if (hasTopBorder || hasBottomBorder) {
            mPaint = new Paint();
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setAntiAlias(true);
            mPath = new Path();
            setWillNotDraw(false);
        }
    }


    /**
     * Creates the three children and adds them as index 0 image, 1 title, 2 second text; the
     * measuring and layout code depends on this order and on there being exactly three.
     */
    private void addChildView() {
        mImageView = new AppCompatImageView(mContext);
        mTextView = new AppCompatTextView(mContext);
        mTextView2 = new AppCompatTextView(mContext);
        // A resource id of 0 means none was set, so the image is left empty.
        if (mImageSrc > 0)
            mImageView.setImageResource(mImageSrc);

        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        mTextView.setTextColor(mTextColor);
        // Both texts are forced to a single line and truncated with an ellipsis at the end.
        mTextView.setLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        if (mTextBold)
            mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTextView.setText(mText);

        mTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, mText2Size);
        mTextView2.setTextColor(mText2Color2);
        mTextView2.setGravity(Gravity.CENTER_VERTICAL);
        mTextView2.setLines(1);
        mTextView2.setEllipsize(TextUtils.TruncateAt.END);

        if (mText2Bold)
            mTextView2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The TextView shows this hint whenever the second text is null or empty.
        mTextView2.setHint(mTextHint2);
        mTextView2.setText(mText2);
        // The arrow becomes the right-hand compound drawable of the second text, so it sits at
        // that text's end instead of being a separate child.
        if (mHasArrow && mArrowSrc != 0) {
            mTextView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, mArrowSrc, 0);
            mTextView2.setCompoundDrawablePadding(mArrowTextDrawPadding);
        }

        // A width or height of 0 or less falls back to WRAP_CONTENT; both texts are added without
        // explicit layout params.
        addView(mImageView, new ViewGroup.LayoutParams(mImageWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mImageWidth,
                mImageHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mImageHeight));
        addView(mTextView);
        addView(mTextView2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);

        // With any child count other than three the indexed logic below cannot apply, so only the
        // base size is reported and no child is measured.
        if (getChildCount() != 3) {
            setMeasuredDimension(measureWidth, measureHeight);
            return;
        }

        int width = 0;
        int height = 0;

        if (mOrientation == LinearLayout.HORIZONTAL) {
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                // With isTextFull the title is skipped here and measured once index 2 is reached,
                // because its width depends on the second text's measured width.
                if (i == 1 && isTextFull) {
                    continue;
                }
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                if (i == 2 && isTextFull) {
                    // Example: measured width 400, padding of 16 on each side, a second text 100
                    // wide, an image 40 wide and margins of 10 and 5 give 400 - 32 - 100 - 40 - 10
                    // - 5 = 213 pixels for the title; a negative result is clamped to 0 below.
                    int textWidth = measureWidth -
                            getPaddingLeft() -
                            getPaddingRight() -
                            childView.getMeasuredWidth() -
                            getChildAt(0).getMeasuredWidth() -
                            leftMargin -
                            left2Margin;

                    // The title gets that width EXACTLY, while its height spec is derived from the
                    // parent's height spec minus vertical padding and from its own layout height.
                    getChildAt(1).measure(MeasureSpec.makeMeasureSpec(Math.max(0, textWidth), MeasureSpec.EXACTLY),
                            getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), getChildAt(1).getLayoutParams().height));
                }


                width += childView.getMeasuredWidth();
                height = Math.max(height, childView.getMeasuredHeight());
            }

            // Height is the tallest child plus vertical padding, but never less than the size from
            // the base helper.
            height = Math.max(measureHeight, height + getPaddingTop() + getPaddingBottom());
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, childView.getMeasuredWidth());
                height += childView.getMeasuredHeight();
            }

            // In the vertical branch the children are stacked, so their heights are summed and
            // both top margins are added.
            height = Math.max(measureHeight, height + getPaddingTop() + getPaddingBottom() + topMargin + top2Margin);
        }

        // Width is never smaller than the result of the base helper.
        width = Math.max(measureWidth, width);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Each child is placed at the running x position, and the position then moves past its
        // width plus the gap for its index, so each gap follows its child: leftMargin after the
        // image, left2Margin after the title, none after the second text.
        if (mOrientation == LinearLayout.HORIZONTAL) {
            int paddingLeft = getPaddingLeft();
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                int margin = 0;
                if (i == 0) {
                    margin = leftMargin;
                } else if (i == 1) {
                    margin = left2Margin;
                } else if (i == 2) {
                    margin = 0;
                }

                paddingLeft += childView.getMeasuredWidth() + margin;

                // This is the bottom edge of a child centered in the content height: with height
                // 100, padding 10 top and bottom and a child 20 tall, bottom = 10 + (80 + 20) / 2
                // = 60 and top = 40, centered on 50.
                int paddingTop = getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() + childView.getMeasuredHeight()) / 2;

                childView.layout(paddingLeft - childView.getMeasuredWidth() - margin, paddingTop - childView.getMeasuredHeight(), paddingLeft - margin, paddingTop);
            }
        } else {
            int paddingTop = getPaddingTop();
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                int margin = 0;
                if (i == 0) {
                    margin = topMargin;
                } else if (i == 1) {
                    margin = top2Margin;
                } else if (i == 2) {
                    margin = 0;
                }

                // The same centering done horizontally, giving the right edge of a child centered
                // in the content width.
                int paddingLeft = getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() + childView.getMeasuredWidth()) / 2;
                paddingTop += childView.getMeasuredHeight() + margin;
                childView.layout(paddingLeft - childView.getMeasuredWidth(), paddingTop - childView.getMeasuredHeight() - margin, paddingLeft, paddingTop - margin);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasTopBorder) {
            mPath.reset();
            // The line sits half a stroke in from the edge, so the whole stroke stays inside the
            // view; with a width of 2 it is drawn at y = 1 and covers 0 to 2.
            mPath.moveTo(mBorderPadding, (float) (0 + mBorderWidth / 2.0));
            mPath.lineTo(getWidth() - mBorderPadding, (float) (0 + mBorderWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }
        if (hasBottomBorder) {
            mPath.reset();
            // The bottom line mirrors the top one, half a stroke above the bottom edge.
            mPath.moveTo(mBorderPadding, (float) (getHeight() - mBorderWidth / 2.0));
            mPath.lineTo(getWidth() - mBorderPadding, (float) (getHeight() - mBorderWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * 设置是否可点击类型
     */
    public void setClickableWithBackground(boolean clickable) {
        // Only the non-clickable case changes the background; passing true leaves the current
        // background as it is.
        setClickable(clickable);
        if (!clickable) {
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_main));
        }
    }

    /**
     * 设置标题文字
     */
    public void setText(int resId) {
        if (mTextView != null) {
            mTextView.setText(resId);
        }
    }

    public void setText(String resId) {
        if (mTextView != null) {
            mTextView.setText(resId);
        }
    }

    /**
     * 设置说明文字
     */
    public void setSecondText(int resId) {
        if (mTextView2 != null) {
            mTextView2.setText(resId);
        }
    }

    public void setSecondText(String resId) {
        if (mTextView2 != null) {
            mTextView2.setText(resId);
        }
    }

    /**
     * Accepts styled text such as spans, which the String overload cannot carry.
     */
    public void setSecondText(CharSequence resId) {
        if (mTextView2 != null) {
            mTextView2.setText(resId);
        }
    }

    /**
     * 设置图片资源
     */
    public void setImageSrc(int resId) {
        if (mImageView != null) {
            mImageView.setImageResource(resId);
        }
    }

    /**
     * 设置mTextView2的单击事件
     */
    public void setTextView2OnClickListener(OnClickListener onClickListener) {
        // Setting a listener also makes the second text clickable, so taps on it go to this
        // listener rather than to this layout.
        if (mTextView2 != null) {
            mTextView2.setOnClickListener(onClickListener);
        }
    }
}
