/*
 * Builds a single-row form cell: a label, an editable field and a trailing text with an optional
 * right icon, placed left to right with set gaps and optional divider lines along the top and
 * bottom edges. The constructor reads the XML attributes in init and then creates the three
 * children in addTextView. onMeasure and onLayout find each child by its index in that fixed
 * order, and the field gets whatever width the label and trailing text leave. onDraw strokes the
 * dividers with a paint and path that exist only when a border flag is set. The public methods
 * pass text, enabled state, filters and click listeners to the children.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.R;
import com.melrovel.library.help.filter.CashierInputFilter;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

/**
 * 功能: 类似iOS的Cell<br/>
 */
public class TextEditTextLayout extends BaseViewGroup {
    /** 文本对齐方式 */
    private int mEditTextGravity = Gravity.LEFT;
    /**
     * Kept from the constructor so init and addTextView can read resources and build the children.
     */
    private Context mContext;
    // 属性
    private int mTextWidth, mTextSize, mTextColor, mTextDrawablePadding, mEditTextMaxLength, mEditTextInputType,
            mEditTextSize, mEditTextColor, mEditTextHintColor, mEditTextMargin, mArrowTextSize, mArrowTextColor,
            mArrowTextMargin, mArrowTextDrawablePadding, mBorderColor, mBorderStrokeWidth, mBorderPadding;
    /**
     * These hold the XML values only until addTextView copies them into the child views; changing
     * them later does not update the display.
     */
    private String mText, mEditTextHint, mEditText, mArrowText;
    private boolean mShowClearIcon, mArrowTextBold, hasTopBorder, hasBottomBorder;
    /**
     * mEditTextBackground is read from XML, but the field's background is set to null in
     * addTextView.
     */
    private Drawable mTextDrawable, mEditTextBackground, mArrowDrawable;
    // view
    private AppCompatTextView mTextView;
    /**
     * The child at index 1. onMeasure gives it the width left over after the other two children.
     */
    private AppCompatEditText mEditTextView;
    private AppCompatTextView mArrowTextView;

    /**
     * This stays null unless hasTopBorder or hasBottomBorder is set, and onDraw touches it only
     * under those same flags.
     */
    private Paint mPaint; // 绘制分割线的画笔
    private Path mPath; // 绘制分割线的路径

    public TextEditTextLayout(Context context) {
        this(context, null);
    }

    public TextEditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: init must fill the attribute fields before addTextView reads them to
     * configure the children.
     */
    public TextEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
        addTextView();
    }

    /**
     * Text sizes are read with getInt as plain numbers, not as dimensions, and are later applied
     * as sp. The default 15 therefore means 15sp.
     */
    private void init(AttributeSet attrs) {
        int defaultPadding = ScreenSizeUtils.dp2px(mContext, 10);
        int defaultTextSize = 15;
        ScreenSizeUtils.dp2px(mContext, 15);
        int defaultTextColor = getColor(R.color.color_333333);
        int defaultColor = getColor(R.color.color_bbbbbb);

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TextEditTextStyleable);
        mTextWidth = typedArray.getDimensionPixelOffset(R.styleable.TextEditTextStyleable_tetTextWidth, 0);

        mText = typedArray.getString(R.styleable.TextEditTextStyleable_tetText);
        mTextSize = typedArray.getInt(R.styleable.TextEditTextStyleable_tetTextSize, defaultTextSize);
        mTextColor = typedArray.getColor(R.styleable.TextEditTextStyleable_tetTextColor, defaultTextColor);
        mTextDrawablePadding = typedArray.getDimensionPixelOffset(R.styleable.TextEditTextStyleable_tetTextDrawablePadding, defaultPadding);
        mTextDrawable = typedArray.getDrawable(R.styleable.TextEditTextStyleable_tetTextDrawable);

        mEditText = typedArray.getString(R.styleable.TextEditTextStyleable_tetEditText);
        mEditTextHint = typedArray.getString(R.styleable.TextEditTextStyleable_tetEditTextHint);
        mEditTextSize = typedArray.getInt(R.styleable.TextEditTextStyleable_tetEditTextSize, defaultTextSize);
        mEditTextColor = typedArray.getColor(R.styleable.TextEditTextStyleable_tetEditTextColor, defaultTextColor);
        mEditTextHintColor = typedArray.getColor(R.styleable.TextEditTextStyleable_tetEditTextHintColor, defaultColor);
        // A max length of 0, the default, means no length filter is installed.
        mEditTextMaxLength = typedArray.getInt(R.styleable.TextEditTextStyleable_android_maxLength, 0);
        mEditTextInputType = typedArray.getInt(R.styleable.TextEditTextStyleable_android_inputType, InputType.TYPE_CLASS_TEXT);
        mEditTextBackground = typedArray.getDrawable(R.styleable.TextEditTextStyleable_tetEditTextBackground);
        mEditTextMargin = typedArray.getDimensionPixelOffset(R.styleable.TextEditTextStyleable_tetEditTextMargin, defaultPadding);
        mEditTextGravity = typedArray.getInt(R.styleable.TextEditTextStyleable_android_gravity, Gravity.LEFT);

        mArrowText = typedArray.getString(R.styleable.TextEditTextStyleable_tetArrowText);
        mArrowTextSize = typedArray.getInt(R.styleable.TextEditTextStyleable_tetArrowTextSize, defaultTextSize);
        mArrowTextColor = typedArray.getColor(R.styleable.TextEditTextStyleable_tetArrowTextColor, getColor(R.color.color_333333));
        mArrowDrawable = typedArray.getDrawable(R.styleable.TextEditTextStyleable_tetArrowDrawable);
        mArrowTextBold = typedArray.getBoolean(R.styleable.TextEditTextStyleable_tetArrowTextBold, false);
        mArrowTextMargin = typedArray.getDimensionPixelOffset(R.styleable.TextEditTextStyleable_tetArrowTextMargin, defaultPadding);
        mArrowTextDrawablePadding = typedArray.getDimensionPixelOffset(R.styleable.TextEditTextStyleable_tetArrowTextDrawablePadding, defaultPadding);

        hasTopBorder = typedArray.getBoolean(R.styleable.TextEditTextStyleable_tetTopBorder, false);
        hasBottomBorder = typedArray.getBoolean(R.styleable.TextEditTextStyleable_tetBottomBorder, false);
        // The default of 1 is one pixel, not 1dp.
        mBorderStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.TextEditTextStyleable_tetBorderStrokeWidth, 1);
        mBorderPadding = typedArray.getDimensionPixelOffset(R.styleable.TextEditTextStyleable_tetBorderPadding, 0);
        mBorderColor = typedArray.getColor(R.styleable.TextEditTextStyleable_tetBorderColor, getColor(R.color.color_d8d8d8));
        // The TypedArray is recycled only after every attribute has been read; it must not be used
        // after this call.
        typedArray.recycle();

        // A ViewGroup skips onDraw by default, so this is needed for the divider lines to be
        // painted.
        setWillNotDraw(false);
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

    /**
     * The add order fixes the child indices 0 = label, 1 = field, 2 = trailing text. onMeasure and
     * onLayout depend on these indices.
     */
    private void addTextView() {
        mTextView = new AppCompatTextView(mContext);
        mEditTextView = new AppCompatEditText(mContext);
        mArrowTextView = new AppCompatTextView(mContext);

        // mTextView
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setTextColor(mTextColor);
        mTextView.setLines(1);
        mTextView.setText(mText);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        if (mTextDrawable != null) {
            mTextView.setCompoundDrawablesWithIntrinsicBounds(mTextDrawable, null, null, null);
            mTextView.setCompoundDrawablePadding(mTextDrawable != null ? mTextDrawablePadding : 0);
        }
        // mEditTextView
        mEditTextView.setPadding(0, 0, 5, 0);
        mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mEditTextSize);
        mEditTextView.setTextColor(mEditTextColor);
        mEditTextView.setText(mEditText);
        mEditTextView.setHint(mEditTextHint);
        mEditTextView.setHintTextColor(mEditTextHintColor);
        mEditTextView.setGravity(mEditTextGravity);
        // A null background removes the EditText's default underline and its padding. The explicit
        // padding above then leaves 5px on the right.
        mEditTextView.setBackground(null);
        mEditTextView.setInputType(mEditTextInputType);
        // setFilters replaces the whole filter array, so a later setCashierInputFilter call drops
        // this length limit.
        if (mEditTextMaxLength > 0)
            mEditTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mEditTextMaxLength)});
        // mArrowTextView
        mArrowTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mArrowTextSize);
        mArrowTextView.setText(mArrowText);
        mArrowTextView.setLines(1);
        mArrowTextView.setTextColor(mArrowTextColor);
        mArrowTextView.setEllipsize(TextUtils.TruncateAt.END);
        if (mArrowTextBold)
            mArrowTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (mArrowDrawable != null) {
            mArrowTextView.setCompoundDrawablePadding(mArrowTextDrawablePadding);
            mArrowTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowDrawable, null);
        }

        // A positive tetTextWidth fixes the label's width in pixels. Otherwise the label wraps its
        // content, and a long label is cut with an ellipsis on its single line.
        addView(mTextView, new ViewGroup.LayoutParams(mTextWidth > 0 ? mTextWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mEditTextView);
        addView(mArrowTextView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The result is a plain width, not a MeasureSpec. The leftover width for the field is
        // computed from it.
        int widthSpecSize = measureWidth(widthMeasureSpec);
        int heightSpecSize = measureHeight(heightMeasureSpec);
        if (getChildCount() != 3 && widthSpecSize <= 0) {
            setMeasuredDimension(widthSpecSize, heightSpecSize);
            return;
        }

        int maxHeight = 0;
        int childsWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The label and the trailing text are measured first. Only then is the field measured,
            // since its width depends on theirs.
            if (i != 1) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                childsWidth += child.getMeasuredWidth();
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                if (i == getChildCount() - 1) {
                    // the edit text takes the width left over by the other children
                    child = getChildAt(1);
                    // Example: width 1080, side paddings 30 each, margins 30 each, label 200 and
                    // trailing text 100 give 1080 - 60 - 60 - 300 = 660 for the field.
                    int childrenSize = widthSpecSize - getPaddingLeft() - getPaddingRight() - mEditTextMargin - mArrowTextMargin - childsWidth;
                    int widthSpec = MeasureSpec.makeMeasureSpec(childrenSize, MeasureSpec.EXACTLY);
                    int heightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                            child.getLayoutParams().height);
                    child.measure(widthSpec, heightSpec);

                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                }
            }
        }
        // The height is the larger of the requested height and the tallest child plus the vertical
        // padding, so tall text is not clipped.
        setMeasuredDimension(widthSpecSize, Math.max(heightSpecSize, maxHeight + getPaddingTop() + getPaddingBottom()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed in a row from the left padding. The gap after each child is
        // mEditTextMargin after the label and mArrowTextMargin after the others.
        int curLeft = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int margin = i == 0 ? mEditTextMargin : mArrowTextMargin;
            // curLeft advances past this child and its gap, so the child spans from the previous
            // curLeft to curLeft - margin.
            curLeft = curLeft + child.getMeasuredWidth() + margin;
            // curTop is the bottom edge of a vertically centred child. Example: a parent height of
            // 120 and a child height of 40 give a bottom of 80 and a top of 40.
            int curTop = (getMeasuredHeight() + child.getMeasuredHeight()) / 2;
            child.layout(curLeft - child.getMeasuredWidth() - margin, curTop - child.getMeasuredHeight(),
                    curLeft - margin, curTop);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasTopBorder) {
            mPath.reset();
            // The line sits half a stroke below the top edge, so the whole stroke stays inside the
            // view. Example: a stroke of 2 is drawn at y = 1. Both ends are inset by
            // mBorderPadding.
            mPath.moveTo(0 + mBorderPadding, 0 + mBorderStrokeWidth / 2f);
            mPath.lineTo(getWidth() - mBorderPadding, 0 + mBorderStrokeWidth / 2f);
            canvas.drawPath(mPath, mPaint);
        }
        if (hasBottomBorder) {
            // One path is reused for both lines, so it must be reset or the top line would be
            // drawn again.
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, getHeight() - mBorderStrokeWidth / 2f);
            mPath.lineTo(getWidth() - mBorderPadding, getHeight() - mBorderStrokeWidth / 2f);
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * 设置mTextView的值
     */
    public void setText(int resId) {
        // A resId of 0 is ignored, which leaves the current label text unchanged.
        if (mTextView != null && resId != 0)
            mTextView.setText(resId);
    }

    /**
     * 设置mTextView的值
     */
    public void setText(String text) {
        if (mTextView != null)
            mTextView.setText(text);
    }

    public void setText(CharSequence text) {
        if (mTextView != null)
            mTextView.setText(text);
    }

    /**
     * 设置mTextView可用
     */
    public void setTextEnable(boolean flag) {
        if (mTextView != null)
            mTextView.setEnabled(flag);
    }

    /**
     * 设置mArrowTextView的值
     */
    public void setArrowText(CharSequence text) {
        if (mArrowTextView != null)
            mArrowTextView.setText(text);
    }

    /**
     * 设置mArrowTextView可用
     */
    public void setArrowTextEnable(boolean flag) {
        if (mArrowTextView != null)
            mArrowTextView.setEnabled(flag);
    }

    /**
     * 获取textView内容
     */
    public String getText() {
        // Unlike getEditText, this returns null when the view is absent, not an empty string.
        return mTextView != null ? StringUtils.getTextViewString(mTextView.getText()) : null;
    }

    /**
     * 设置收银输入过滤器
     */
    public void setCashierInputFilter() {
        if (mEditTextView == null)
            return;

        // This replaces every filter on the field, including any max-length filter set from XML.
        mEditTextView.setFilters(new InputFilter[]{new CashierInputFilter()});
    }

    /**
     * 获取TextView控件
     */
    public AppCompatTextView getTextView() {
        return mTextView;
    }

    /**
     * 获取ArrowTextView控件
     */
    public AppCompatTextView getArrowTextView() {
        return mArrowTextView;
    }

    /**
     * 设置mArrowTextView单击事件
     */
    public void setArrowTextOnClickListener(OnClickListener l) {
        if (mArrowTextView == null)
            return;

        // This listener goes on the trailing text only, not on the whole cell.
        mArrowTextView.setOnClickListener(l);
    }

    /**
     * 获取EditText内容
     */
    public String getEditText() {
        // This returns an empty string, not null, when the field is absent.
        return mEditTextView == null ? "" : StringUtils.getEditTextString(mEditTextView.getText());
    }

    /**
     * 获取EditText控件
     */
    public AppCompatEditText getEditTextView() {
        return mEditTextView;
    }
}
