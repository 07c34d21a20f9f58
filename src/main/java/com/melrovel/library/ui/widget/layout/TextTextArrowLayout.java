/*
 * Builds a two-part row: a title text view, which can carry a smaller second line of sub text, and
 * an "arrow" text view that shows a value or hint with compound drawables. All styling comes from
 * attributes read once in the constructor. The constructor then creates the two children and adds
 * them in a fixed order: title at index 0, arrow at index 1. onMeasure and onLayout rely on that
 * order to size and place them side by side or stacked, depending on the orientation attribute,
 * and onDraw strokes optional edge lines. After construction, the public setters and getters only
 * forward to the two children.
 */
package com.melrovel.library.ui.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrovel.library.R;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

/**
 * 标题 + 标题(内容) + 箭头(提示内容/点击事件)
 *
 */

public class TextTextArrowLayout extends BaseViewGroup {

    private Context mContext;
    private Paint mPaint;
    private Path mPath;

    /**
     * Each flag turns on one edge line in onDraw; if any is set, init creates the paint and path
     * those lines need.
     */
    private boolean hasLeftBorder, hasRightBorder, hasTopBorder, hasBottomBorder;
    /**
     * mBorderWidth is the stroke width in pixels; mBorderPadding shortens each edge line by that
     * many pixels at both ends.
     */
    private int mBorderColor, mBorderWidth, mBorderPadding;
    private int mArrowTextColor;
    /**
     * All three text sizes (this one, mTextSize and mSubTextSize) are read as bare integers,
     * default 14, and are treated as sp rather than as dimensions.
     */
    private int mArrowTextSize;
    private String mArrowTextHint;
    private boolean mHasArrow;
    private String mText;
    private String mSubText;
    private Drawable mTextDrawable;
    private int mTextSize;
    private int mSubTextSize;
    private int mTextColor;
    private int mSubTextColor;
    private boolean mTextBold;
    private boolean mArrowTextBold;
    /**
     * Horizontal gap between the title and the arrow view, also subtracted from the width left for
     * the arrow; default 15dp.
     */
    private int mLeftMargin;
    /**
     * Vertical gap between the title and the arrow view in vertical orientation; default 5dp.
     */
    private int mTopMargin;
    /**
     * Line-spacing multiplier for the title, applied only when sub text is present.
     */
    private float mTextMultiplier = 1.2f;
    private boolean mArrowGravityRight;
    /**
     * If both arrow gravity flags are set, centre wins over right.
     */
    private boolean mArrowGravityCenter;
    /**
     * When true, the arrow view is pinned to the right padding edge, leaving the free space
     * between the two texts; otherwise it follows the title after mLeftMargin.
     */
    private boolean mTextBetween;
    /**
     * When true in horizontal mode, the arrow view is measured at exactly the width left beside
     * the title, so it fills the rest of the row.
     */
    private boolean mArrowTextMatch;
    private Drawable mArrowLeftDrawable, mArrowRightDrawable, mArrowBackground;
    private int mTextLines;
    private int mArrowTextLines;
    private String mArrowText;
    private int mTextDrawablePadding;
    private int mArrowTextDrawablePadding;
    /**
     * onLayout compares this with ==. Only an exact TOP or BOTTOM (horizontal) or LEFT or RIGHT
     * (vertical) picks an edge; any other value, including combined flags, centres.
     */
    private int mGravity = Gravity.CENTER;
    private int mOrientation = LinearLayout.HORIZONTAL;
    private int mArrowTextHintColor;
    /**
     * Fixed arrow width and height in pixels; zero or less means wrap_content for that dimension.
     */
    private int mArrowWidth;
    private int mArrowHeight;
    /**
     * Fixed title width in pixels; zero or less means wrap_content.
     */
    private int mTextWidth;
    // 顶部/底部对齐时，高度较小的一侧额外偏移的距离
    private int mDiffDistance;

    /**
     * Assigned only in addTextView, which init calls once; the title is added at child index 0 and
     * the arrow at index 1.
     */
    private AppCompatTextView mArrowTextView, mTextView;

    public TextTextArrowLayout(Context context) {
        this(context, null);
    }

    public TextTextArrowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTextArrowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Only the three-argument super constructor receives the style attribute; defStyleRes is used
     * just for the attribute lookup in init.
     */
    public TextTextArrowLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        init(attributeSet, defStyleAttr, defStyleRes);
    }

    @SuppressLint("CustomViewStyleable")
    private void init(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // Defaults: 10dp for both drawable paddings, half of that (5dp) for mTopMargin, and 15dp
        // for mLeftMargin.
        int padding = ScreenSizeUtils.dp2px(mContext, 10);
        int defLeftMargin = ScreenSizeUtils.dp2px(mContext, 15);

        TypedArray array = mContext.obtainStyledAttributes(attributeSet,
                R.styleable.TextTextArrowStyleable, defStyleAttr,
                defStyleRes);

        if (array != null) {
            mTextWidth = array.getDimensionPixelOffset(R.styleable.TextTextArrowStyleable_ttaTextWidth, 0);
            mText = array.getString(R.styleable.TextTextArrowStyleable_ttaText);
            mSubText = array.getString(R.styleable.TextTextArrowStyleable_ttaSubText);
            mArrowText = array.getString(R.styleable.TextTextArrowStyleable_ttaArrowText);
            mArrowTextHint = array.getString(R.styleable.TextTextArrowStyleable_ttaArrowTextHint);

            // Read with getInt as a bare number and later passed to setTextSize as sp.
            mTextSize = array.getInt(R.styleable.TextTextArrowStyleable_ttaTextSize, 14);
            mTextColor = array.getColor(R.styleable.TextTextArrowStyleable_ttaTextColor, getColor(R.color.color_main_black));

            mSubTextSize = array.getInt(R.styleable.TextTextArrowStyleable_ttaSubTextSize, 14);
            mSubTextColor = array.getColor(R.styleable.TextTextArrowStyleable_ttaSubTextColor, getColor(R.color.color_666666));

            mArrowTextColor = array.getColor(R.styleable.TextTextArrowStyleable_ttaArrowTextColor,
                    getColor(R.color.color_666666));
            mArrowTextSize = array.getInt(R.styleable.TextTextArrowStyleable_ttaArrowTextSize, 14);
            mArrowTextHintColor = array.getColor(R.styleable.TextTextArrowStyleable_ttaArrowTextHintColor,
                    getColor(R.color.color_999999));

            mArrowWidth = array.getDimensionPixelOffset(R.styleable.TextTextArrowStyleable_ttaArrowTextWidth,
                    0);
            mArrowHeight = array.getDimensionPixelOffset(R.styleable.TextTextArrowStyleable_ttaArrowTextHeight,
                    0);

            mLeftMargin = array.getDimensionPixelSize(R.styleable.TextTextArrowStyleable_ttaLeftMargin,
                    defLeftMargin);
            mTextDrawablePadding = array.getDimensionPixelSize(R.styleable.TextTextArrowStyleable_ttaDrawablePadding,
                    padding);
            mArrowTextDrawablePadding = array.getDimensionPixelOffset(R.styleable.TextTextArrowStyleable_ttaArrowDrawablePadding,
                    padding);
            mTopMargin = array.getDimensionPixelOffset(R.styleable.TextTextArrowStyleable_ttaTopMargin,
                    padding / 2);
            mDiffDistance = array.getDimensionPixelOffset(R.styleable.TextTextArrowStyleable_ttaTextDiffDistance,
                    0);

            mTextBold = array.getBoolean(R.styleable.TextTextArrowStyleable_ttaTextBold, false);
            mArrowTextBold = array.getBoolean(R.styleable.TextTextArrowStyleable_ttaArrowTextBold, false);
            mHasArrow = array.getBoolean(R.styleable.TextTextArrowStyleable_ttaHasArrow, false);
            mTextBetween = array.getBoolean(R.styleable.TextTextArrowStyleable_ttaTextBetween, false);
            mArrowTextMatch = array.getBoolean(R.styleable.TextTextArrowStyleable_ttaArrowTextMatch, false);
            mArrowGravityCenter = array.getBoolean(R.styleable.TextTextArrowStyleable_ttaArrowTextGravityCenter,
                    false);
            mArrowGravityRight = array.getBoolean(R.styleable.TextTextArrowStyleable_ttaArrowTextGravityRight,
                    false);

            // Maximum title lines; longer text is ellipsized at the end.
            mTextLines = array.getInt(R.styleable.TextTextArrowStyleable_ttaTextLines, 1);
            mTextDrawable = array.getDrawable(R.styleable.TextTextArrowStyleable_ttaTextDrawable);

            mArrowLeftDrawable = array.getDrawable(R.styleable.TextTextArrowStyleable_ttaArrowLeftDrawable);
            mArrowRightDrawable = array.getDrawable(R.styleable.TextTextArrowStyleable_ttaArrowRightDrawable);

            mArrowBackground = array.getDrawable(R.styleable.TextTextArrowStyleable_ttaArrowTextBackground);

            mArrowTextLines = array.getInt(R.styleable.TextTextArrowStyleable_ttaArrowTextLines, 1);

            mGravity = array.getInt(R.styleable.TextTextArrowStyleable_android_gravity, Gravity.CENTER);
            mOrientation = array.getInt(R.styleable.TextTextArrowStyleable_android_orientation, LinearLayout.HORIZONTAL);
            mTextMultiplier = array.getFloat(R.styleable.TextTextArrowStyleable_ttaTextMultiplier, 1.2f);

            hasLeftBorder = array.getBoolean(R.styleable.TextTextArrowStyleable_ttaLeftBorder, false);
            hasRightBorder = array.getBoolean(R.styleable.TextTextArrowStyleable_ttaRightBorder, false);
            hasTopBorder = array.getBoolean(R.styleable.TextTextArrowStyleable_ttaTopBorder, false);
            hasBottomBorder = array.getBoolean(R.styleable.TextTextArrowStyleable_ttaBottomBorder, false);
            mBorderWidth = array.getDimensionPixelSize(R.styleable.TextTextArrowStyleable_ttaBorderWidth, 1);
            mBorderPadding = array.getDimensionPixelOffset(R.styleable.TextTextArrowStyleable_ttaBorderPadding, 0);
            mBorderColor = array.getColor(R.styleable.TextTextArrowStyleable_ttaBorderColor, getColor(R.color.color_d8d8d8));

            // Every attribute must be read before this recycle.
            array.recycle();
        }

        // A ViewGroup skips its own onDraw unless this flag is cleared, and the borders are drawn
        // there.
        setWillNotDraw(false);

        // The paint and path exist only when some border flag is set, and onDraw touches them only
        // under the same flags.
        if (hasTopBorder || hasBottomBorder || hasLeftBorder || hasRightBorder) {
            mPaint = new Paint();
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setAntiAlias(true);
            mPath = new Path();
        }

        addTextView();
    }

    private void addTextView() {
        mTextView = new AppCompatTextView(mContext);
        mArrowTextView = new AppCompatTextView(mContext);

        // 需要箭头但未指定图标时，使用默认箭头
        if (mHasArrow && mArrowLeftDrawable == null && mArrowRightDrawable == null) {
            // A default right arrow is supplied only when the arrow is requested and no drawable
            // was given; drawables given without the arrow flag are still shown.
            mArrowRightDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_arrow_more_grey);
        }

        // When sub text is set, the title becomes a spannable "title\nsubtext" in which only the
        // sub part gets its own size and colour; otherwise plain mText is used.
        SpannableStringBuilder style = null;
        if (mSubText != null) {
            style = new SpannableStringBuilder();
            style.append(StringUtils.getNoNullString(mText));
            // tempLength marks where the sub part starts. For example, title "Name" and sub "Hint"
            // give "Name\nHint" with tempLength 4, so both spans cover 4..9, the newline and
            // "Hint".
            int tempLength = style.length();
            style.append("\n");
            style.append(mSubText);
            // AbsoluteSizeSpan with an int takes pixels, so the sp value is converted first,
            // whereas setTextSize below is given sp directly.
            style.setSpan(new AbsoluteSizeSpan(ScreenSizeUtils.sp2px(mSubTextSize)), tempLength,
                    style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(mSubTextColor), tempLength,
                    style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Adds 1px of extra spacing on top of the multiplier to separate the title line from
            // the sub line.
            mTextView.setLineSpacing(1, mTextMultiplier);
        }

        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setTextColor(mTextColor);
        mTextView.setMaxLines(mTextLines);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setCompoundDrawablesWithIntrinsicBounds(mTextDrawable, null, null, null);
        // Drawable padding applies only when there is a drawable to separate from the text.
        mTextView.setCompoundDrawablePadding(mTextDrawable != null ? mTextDrawablePadding : 0);
        if (mTextBold) {
            mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Without sub text, mText is set as is and may be null when the attribute is absent.
        mTextView.setText(style != null ? style : mText);

        mArrowTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mArrowTextSize);
        mArrowTextView.setMaxLines(mArrowTextLines);
        mArrowTextView.setEllipsize(TextUtils.TruncateAt.END);
        mArrowTextView.setLineSpacing(1, 1.2f);
        mArrowTextView.setTextColor(mArrowTextColor);
        // The hint shows only while the arrow text is empty, drawn in mArrowTextHintColor.
        mArrowTextView.setHint(mArrowTextHint);
        mArrowTextView.setHintTextColor(mArrowTextHintColor);
        mArrowTextView.setCompoundDrawablesWithIntrinsicBounds(mArrowLeftDrawable, null, mArrowRightDrawable, null);
        mArrowTextView.setCompoundDrawablePadding((mArrowLeftDrawable != null || mArrowRightDrawable != null) ? mArrowTextDrawablePadding : 0);
        // Gravity.RIGHT alone carries no vertical part, unlike the centre and centre-vertical
        // branches.
        if (mArrowGravityCenter) {
            mArrowTextView.setGravity(Gravity.CENTER);
        } else if (mArrowGravityRight) {
            mArrowTextView.setGravity(Gravity.RIGHT);
        } else {
            mArrowTextView.setGravity(Gravity.CENTER_VERTICAL);
        }

        if (mArrowTextBold) {
            mArrowTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        if (mArrowBackground != null) {
            mArrowTextView.setBackgroundDrawable(mArrowBackground);
        }
        mArrowTextView.setText(mArrowText);

        // The title's height always wraps; only its width can be fixed.
        addView(mTextView, new ViewGroup.LayoutParams(mTextWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mTextWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The arrow's width and height each fall back to wrap_content on their own.
        addView(mArrowTextView, new ViewGroup.LayoutParams(mArrowWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mArrowWidth, mArrowHeight > 0 ? mArrowHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width,height;
        // measureWidth and measureHeight come from BaseViewGroup; a width of 0 below is treated as
        // "not set" and replaced by the children's total.
        width = measureWidth(widthMeasureSpec);
        height = measureHeight(heightMeasureSpec);

        // Any child count other than the two added in init skips child measuring and reports the
        // base size.
        if (getChildCount() != 2) {
            setMeasuredDimension(width, height);
            return;
        }

        View baseView = getChildAt(0);
        View arrowView = getChildAt(1);

        if (mOrientation == LinearLayout.HORIZONTAL) {
            if (!mArrowTextMatch) {
                measureChildren(widthMeasureSpec, heightMeasureSpec);
            } else {
                measureChild(baseView, widthMeasureSpec, heightMeasureSpec);
                // Example: width 360, title measured 100, padding 16 on each side, mLeftMargin 15
                // gives an arrow exactly 360-100-32-15 = 213 wide. A negative remainder is clamped
                // to 0.
                arrowView.measure(
                        MeasureSpec.makeMeasureSpec(Math.max(width - baseView.getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mLeftMargin, 0),
                                MeasureSpec.EXACTLY), heightMeasureSpec);
            }
            // A width still at 0 means wrap: title plus arrow plus gap plus horizontal padding.
            if (width == 0) {
                width = baseView.getMeasuredWidth() + arrowView.getMeasuredWidth() + mLeftMargin +
                        getPaddingLeft() + getPaddingRight();
            }

            // The remaining width becomes the arrow's max width. If the first measure came out
            // wider, the arrow is measured again so the limit takes effect and its text wraps or
            // ellipsizes within it.
            if (arrowView instanceof AppCompatTextView) {
                int maxWidth = width - baseView.getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mLeftMargin;
                ((AppCompatTextView) arrowView).setMaxWidth(maxWidth);
                if (!mArrowTextMatch && arrowView.getMeasuredWidth() > maxWidth) {
                    measureChild(arrowView, widthMeasureSpec, heightMeasureSpec);
                }
            }
            // Height grows to fit the taller child plus vertical padding, but never drops below
            // the value from measureHeight.
            height = Math.max(Math.max(height, baseView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom()), arrowView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        } else {
            // Vertical mode: width is the wider child plus padding, and height is both children
            // stacked plus mTopMargin and padding.
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            if (width == 0) {
                width = Math.max(baseView.getMeasuredWidth(), arrowView.getMeasuredWidth()) + getPaddingLeft() + getPaddingRight();
            }
            height = Math.max(height, baseView.getMeasuredHeight() + arrowView.getMeasuredHeight() + mTopMargin + getPaddingTop() + getPaddingBottom());
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Each child is placed by first computing its right and bottom edges, then subtracting its
        // measured size.
        View baseView = getChildAt(0);
        View arrowView = getChildAt(1);

        if (mOrientation == LinearLayout.HORIZONTAL) {
            // midX is the title's right edge; the title always starts at the left padding.
            int midX = getPaddingLeft() + baseView.getMeasuredWidth();

            int baseBottom;
            if (mGravity == Gravity.TOP) {
                baseBottom = getPaddingTop() + baseView.getMeasuredHeight();
            } else if (mGravity == Gravity.BOTTOM) {
                baseBottom = getMeasuredHeight() - getPaddingBottom();
            } else {
                // Centring example: measured height 60, padding 10 top and bottom, title 20 high
                // gives bottom = 10 + (60-20+20)/2 = 40. The title spans 20..40, centred in the
                // 10..50 content band.
                baseBottom = getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() + baseView.getMeasuredHeight()) / 2;
            }

            // With TOP or BOTTOM gravity, only the shorter child moves by mDiffDistance toward the
            // middle, down for TOP and up for BOTTOM; equal heights move neither.
            if (mGravity == Gravity.TOP) {
                if (baseView.getMeasuredHeight() < arrowView.getMeasuredHeight()) {
                    baseBottom += mDiffDistance;
                }
            } else if (mGravity == Gravity.BOTTOM) {
                if (baseView.getMeasuredHeight() < arrowView.getMeasuredHeight()) {
                    baseBottom -= mDiffDistance;
                }
            }

            baseView.layout(midX - baseView.getMeasuredWidth(), baseBottom - baseView.getMeasuredHeight(), midX, baseBottom);

            int arrowX;
            // arrowX is the arrow's right edge. Between mode pins it to the right padding.
            // Otherwise the arrow's left edge sits mLeftMargin past the title, e.g. midX 116 with
            // a gap of 15 puts it at 131.
            if (mTextBetween) {
                arrowX = getMeasuredWidth() - getPaddingRight();
            } else {
                arrowX = midX + arrowView.getMeasuredWidth() + mLeftMargin;
            }

            int arrowTop;

            // arrowTop holds the arrow's bottom edge, computed the same way as baseBottom but from
            // the arrow's height.
            if (mGravity == Gravity.TOP) {
                arrowTop = getPaddingTop() + arrowView.getMeasuredHeight();
            } else if (mGravity == Gravity.BOTTOM) {
                arrowTop = getMeasuredHeight() - getPaddingBottom();
            } else {
                arrowTop = getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() + arrowView.getMeasuredHeight()) / 2;
            }

            if (mGravity == Gravity.TOP) {
                if (baseView.getMeasuredHeight() > arrowView.getMeasuredHeight()) {
                    arrowTop += mDiffDistance;
                }
            } else if (mGravity == Gravity.BOTTOM) {
                if (baseView.getMeasuredHeight() > arrowView.getMeasuredHeight()) {
                    arrowTop -= mDiffDistance;
                }
            }
            arrowView.layout(arrowX - arrowView.getMeasuredWidth(), arrowTop - arrowView.getMeasuredHeight(), arrowX, arrowTop);
        } else {

            int baseRight;
            if (mGravity == Gravity.LEFT) {
                baseRight = getPaddingLeft() + baseView.getMeasuredWidth();
            } else if (mGravity == Gravity.RIGHT) {
                baseRight = getMeasuredWidth() - getPaddingRight();
            } else {
                baseRight = getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() + baseView.getMeasuredWidth()) / 2;
            }

            // In vertical mode the title always sits at the top padding; gravity only picks each
            // child's horizontal alignment, separately.
            int baseBottom = getPaddingTop() + baseView.getMeasuredHeight();

            baseView.layout(baseRight - baseView.getMeasuredWidth(), baseBottom - baseView.getMeasuredHeight(), baseRight, baseBottom);

            int arrowX;
            if (mGravity == Gravity.LEFT) {
                arrowX = getPaddingLeft() + arrowView.getMeasuredWidth();
            } else if (mGravity == Gravity.RIGHT) {
                arrowX = getMeasuredWidth() - getPaddingRight();
            } else {
                arrowX = getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() + arrowView.getMeasuredWidth()) / 2;
            }

            // The arrow goes directly under the title, separated by mTopMargin.
            int arrowTop = baseBottom + arrowView.getMeasuredHeight() + mTopMargin;
            arrowView.layout(arrowX - arrowView.getMeasuredWidth(), arrowTop - arrowView.getMeasuredHeight(), arrowX, arrowTop);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each line is inset by half the stroke width so the whole stroke stays inside the view; a
        // 2px border is centred on x=1 and covers 0..2.
        if (hasLeftBorder) {
            // The path is reset before each edge so edges already drawn are not stroked again.
            mPath.reset();
            mPath.moveTo(0 + 1.0f * mBorderWidth / 2, 0 + mBorderPadding);
            mPath.lineTo(0 + 1.0f * mBorderWidth / 2, getHeight() - mBorderPadding);
            canvas.drawPath(mPath, mPaint);
        }

        if (hasTopBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, 0 + 1.0f * mBorderWidth / 2);
            mPath.lineTo(getWidth() - mBorderPadding, 0 + 1.0f * mBorderWidth / 2);
            canvas.drawPath(mPath, mPaint);
        }

        if (hasRightBorder) {
            mPath.reset();
            mPath.moveTo(getWidth() - 1.0f * mBorderWidth / 2, mBorderPadding);
            mPath.lineTo(getWidth() - 1.0f * mBorderWidth / 2, getHeight() - mBorderPadding);
            canvas.drawPath(mPath, mPaint);
        }

        if (hasBottomBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, getHeight() - 1.0f * mBorderWidth / 2);
            mPath.lineTo(getWidth() - mBorderPadding, getHeight() - 1.0f * mBorderWidth / 2);
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * A resource id of 0 is ignored and leaves the title unchanged.
     */
    public void setText(@StringRes int resId) {
        if (mTextView != null && resId != 0) {
            mTextView.setText(resId);
        }
    }

    /**
     * Replaces the whole title, including any sub line and its spans built at construction.
     */
    public void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void setText(@Nullable CharSequence text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void setArrowText(int resId) {
        if (mArrowTextView != null && resId != 0) {
            mArrowTextView.setText(resId);
        }
    }

    public void setArrowText(String text) {
        if (mArrowTextView != null) {
            mArrowTextView.setText(text);
        }
    }

    public void setArrowText(@Nullable CharSequence text) {
        if (mArrowTextView != null) {
            mArrowTextView.setText(text);
        }
    }

    /**
     * Returns StringUtils' conversion of the current title text, which includes the sub line when
     * sub text was set at construction.
     */
    public String getText() {
        if (mTextView != null) {
            return StringUtils.getTextViewString(mTextView.getText());
        }
        return null;
    }

    public String getArrowText() {
        if (mArrowTextView != null) {
            return StringUtils.getTextViewString(mArrowTextView.getText());
        }
        return null;
    }

    public AppCompatTextView getArrowTextView() {
        return mArrowTextView;
    }

    /**
     * Replaces all four compound drawables with only the right one, so a left drawable from
     * attributes is removed; the drawable padding set earlier stays.
     */
    public void setArrowRightDrawable(@DrawableRes int resId) {
        if (mArrowTextView != null) {
            mArrowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }
    }

    /**
     * The listener goes on the arrow view only, so taps elsewhere in the row do not trigger it.
     */
    public void setArrowTextOnClickListener(OnClickListener onClickListener) {
        if (mArrowTextView != null) {
            mArrowTextView.setOnClickListener(onClickListener);
        }
    }

    public void setArrowTextEnable(boolean enable) {
        if (mArrowTextView != null) {
            mArrowTextView.setEnabled(enable);
        }
    }

    /**
     * Returns the value read from attributes at construction; nothing in this class changes it
     * later.
     */
    public int getSubTextSize() {
        return mSubTextSize;
    }

    public int getSubTextColor() {
        return mSubTextColor;
    }
}
