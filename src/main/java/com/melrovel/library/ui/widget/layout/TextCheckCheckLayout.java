/*
 * Lays out a single row: a label, an optional edit field, and two mutually exclusive check options
 * shown as text with a left icon, plus optional top and bottom border lines. The constructor reads
 * every attribute in init, then addTextView builds the children in a fixed order: label, edit
 * field if enabled, left check, right check. onMeasure and onLayout index children by that order
 * and count (3 or 4). They give the edit field whatever width is left and place the children left
 * to right, centered vertically. Clicks, and setCheckType, go through switchCheckType, which swaps
 * the icons and notifies the listener.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.R;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.OnTextCheckChangeListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

/**
 * Describe: 左右都存在的文本选中布局
 */
public class TextCheckCheckLayout extends BaseViewGroup {
    /**
     * These are the values mCheckType compares against. The attribute defaults to TYPE_CHECK_LEFT.
     * Any other value leaves both icons in the normal state.
     */
    public static final int TYPE_CHECK_LEFT = 1;
    public static final int TYPE_CHECK_RIGHT = 2;
    private Context mContext;
    /**
     * Created only in init when a border flag is set. onDraw uses them only under the same flags,
     * which are not changed after init.
     */
    private Paint mPaint;
    private Path mPath;
    /**
     * 文本属性
     */
    private int mTextWidth;
    private String mText;
    private AppCompatTextView mTextView;
    private String mEditText;
    private String mEditTextHint;
    private AppCompatEditText mEditTextView;
    /**
     * Text sizes are read as plain integers, not dimensions, and applied in sp.
     */
    private int mTextSize;
    private int mTextColor;
    private int mEditTextSize;
    private int mEditTextHintColor;
    private int mEditTextColor;
    /**
     * Gap placed after the label when the edit field exists. onMeasure subtracts it twice from the
     * edit field width.
     */
    private int mEditTextMargin;

    /**
     * Read only at construction. When it is false, no edit field is created and the edit setters
     * and getters do nothing.
     */
    private boolean mShowEditText;
    private Drawable mTextDrawable;

    /**
     * 选中属性
     */
    private String mLeftCheckText;
    private String mRightCheckText;
    /**
     * Which option is checked. It is changed only through switchCheckType.
     */
    private int mCheckType;
    /**
     * Drawable resource ids for the checked and unchecked icons, shown as each check's left
     * compound drawable.
     */
    private int mCheckCheckedResId;
    private int mCheckNormalResId;
    private int mCheckTextSize;
    private int mCheckTextColor;
    private int mCheckDrawablePadding;
    /**
     * Applied as the enabled state of both check views. A disabled view delivers no clicks.
     */
    private boolean mCheckEnable;
    private AppCompatTextView mLeftCheckView;
    private AppCompatTextView mRightCheckView;
    /**
     * Notified by switchCheckType after an actual change.
     */
    private OnTextCheckChangeListener onTextCheckChangeListener;
    /**
     * 外边框与左右check组件的margin
     */
    private int mLeftCheckMargin;
    /**
     * In onLayout this gap follows the left check and also the right check. mLeftCheckMargin is
     * the gap before the left check.
     */
    private int mRightCheckMargin;
    /**
     * 是否显示上下边框
     */
    private boolean hasTopBorder, hasBottomBorder;
    /**
     * 边框颜色，线条粗细,宽度间隔
     */
    private int mBorderColor;
    /**
     * Stroke width in pixels for the border lines, 1 px by default.
     */
    private int mBorderStrokeWidth;
    /**
     * Horizontal inset of each border line from both the left and right edges.
     */
    private int mBorderPadding;

    public TextCheckCheckLayout(Context context) {
        this(context, null);
    }

    public TextCheckCheckLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before addTextView, because the child views are built from the values init
     * reads.
     */
    public TextCheckCheckLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs);
        addTextView();
    }


    private void init(AttributeSet attrs) {
        // The dp defaults are converted to pixels once. 10dp is used for the edit margin, the left
        // check margin and the drawable padding; 20dp for the right check margin.
        int checkMarginDef = ScreenSizeUtils.dp2px(mContext, 10);
        int rightCheckMarginDef = ScreenSizeUtils.dp2px(mContext, 20);
        int checkTextColorDef = getColor(R.color.color_333333);
        int editTextHintColorDef = getColor(R.color.color_bbbbbb);

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TexCheckCheckStyleable);


        mTextWidth = typedArray.getDimensionPixelOffset(R.styleable.TexCheckCheckStyleable_tccTextWidth, 0);
        mText = typedArray.getString(R.styleable.TexCheckCheckStyleable_tccText);
        mTextSize = typedArray.getInt(R.styleable.TexCheckCheckStyleable_tccTextSize, 15);
        mTextColor = typedArray.getColor(R.styleable.TexCheckCheckStyleable_tccTextColor, checkTextColorDef);
        mTextDrawable = typedArray.getDrawable(R.styleable.TexCheckCheckStyleable_tccTextDrawable);

        mEditText = typedArray.getString(R.styleable.TexCheckCheckStyleable_tccEditText);
        mEditTextHint = typedArray.getString(R.styleable.TexCheckCheckStyleable_tccEditTextHint);
        mEditTextSize = typedArray.getInt(R.styleable.TexCheckCheckStyleable_tccEditTextSize, 15);
        mEditTextColor = typedArray.getColor(R.styleable.TexCheckCheckStyleable_tccEditTextColor, checkTextColorDef);
        mEditTextHintColor = typedArray.getColor(R.styleable.TexCheckCheckStyleable_tccEditTextHintColor, editTextHintColorDef);
        mEditTextMargin = typedArray.getDimensionPixelOffset(R.styleable.TexCheckCheckStyleable_tccEditTextMargin, checkMarginDef);
        mShowEditText = typedArray.getBoolean(R.styleable.TexCheckCheckStyleable_tccShowEditText, false);

        mLeftCheckText = typedArray.getString(R.styleable.TexCheckCheckStyleable_tccCheckLeftText);
        mLeftCheckMargin = typedArray.getDimensionPixelOffset(R.styleable.TexCheckCheckStyleable_tccCheckLeftTextMargin, checkMarginDef);
        mRightCheckText = typedArray.getString(R.styleable.TexCheckCheckStyleable_tccCheckRightText);
        mRightCheckMargin = typedArray.getDimensionPixelOffset(R.styleable.TexCheckCheckStyleable_tccCheckRightTextMargin, rightCheckMarginDef);
        mCheckTextSize = typedArray.getInt(R.styleable.TexCheckCheckStyleable_tccCheckTextSize, 15);
        mCheckTextColor = typedArray.getColor(R.styleable.TexCheckCheckStyleable_tccCheckTextColor, checkTextColorDef);
        mCheckDrawablePadding = typedArray.getDimensionPixelOffset(R.styleable.TexCheckCheckStyleable_tccCheckDrawablePadding, checkMarginDef);
        mCheckType = typedArray.getInt(R.styleable.TexCheckCheckStyleable_tccCheckType, TYPE_CHECK_LEFT);
        mCheckCheckedResId = typedArray.getResourceId(R.styleable.TexCheckCheckStyleable_tccCheckCheckResId, R.mipmap.picker_orignal_checked);
        mCheckNormalResId = typedArray.getResourceId(R.styleable.TexCheckCheckStyleable_tccCheckNormalResId, R.mipmap.picker_orignal_normal);
        mCheckEnable = typedArray.getBoolean(R.styleable.TexCheckCheckStyleable_tccCheckEnable, true);

        hasTopBorder = typedArray.getBoolean(R.styleable.TexCheckCheckStyleable_tccTopBorder, false);
        hasBottomBorder = typedArray.getBoolean(R.styleable.TexCheckCheckStyleable_tccBottomBorder, false);
        mBorderStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.TexCheckCheckStyleable_tccBorderStrokeWidth, 1);
        mBorderPadding = typedArray.getDimensionPixelOffset(R.styleable.TexCheckCheckStyleable_tccBorderPadding, 0);
        mBorderColor = typedArray.getColor(R.styleable.TexCheckCheckStyleable_tccBorderColor, getColor(R.color.color_d8d8d8));


        // The array is recycled here, so every attribute must be read above this line.
        typedArray.recycle();

        //允许onDraw绘制边框
        setWillNotDraw(false);

        // A single Paint and Path are shared by both border lines. The path is reset before each
        // line is drawn.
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
     * Child order is fixed here: index 0 label, index 1 edit field when shown, then left check and
     * right check. onMeasure and onLayout depend on this order.
     */
    private void addTextView() {
        mTextView = new AppCompatTextView(mContext);
        mLeftCheckView = new AppCompatTextView(mContext);
        mRightCheckView = new AppCompatTextView(mContext);

        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setTextColor(mTextColor);
        mTextView.setLines(1);
        mTextView.setText(mText);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        // A null drawable means the label has no icon.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(mTextDrawable, null, null, null);


        if (mShowEditText) {
            mEditTextView = new AppCompatEditText(mContext);

            // Zero padding and a null background remove the stock insets and underline of the edit
            // field.
            mEditTextView.setPadding(0, 0, 0, 0);
            mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mEditTextSize);
            mEditTextView.setTextColor(mEditTextColor);
            mEditTextView.setText(mEditText);
            mEditTextView.setHint(mEditTextHint);
            mEditTextView.setHintTextColor(mEditTextHintColor);
            mEditTextView.setBackgroundDrawable(null);
        }
        mLeftCheckView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mCheckTextSize);
        mLeftCheckView.setTextColor(mCheckTextColor);
        mLeftCheckView.setText(mLeftCheckText);
        mLeftCheckView.setGravity(Gravity.CENTER_VERTICAL);
        // Each side shows the checked icon only when mCheckType matches its own constant, so at
        // most one side is checked.
        mLeftCheckView.setCompoundDrawablesWithIntrinsicBounds(mCheckType == TYPE_CHECK_LEFT ? mCheckCheckedResId : mCheckNormalResId, 0, 0, 0);
        mLeftCheckView.setCompoundDrawablePadding(mCheckDrawablePadding);
        // While disabled, the checks ignore taps, but setCheckType still changes the selection.
        mLeftCheckView.setEnabled(mCheckEnable);

        mRightCheckView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mCheckTextSize);
        mRightCheckView.setTextColor(mCheckTextColor);
        mRightCheckView.setText(mRightCheckText);
        mRightCheckView.setGravity(Gravity.CENTER_VERTICAL);
        mRightCheckView.setCompoundDrawablesWithIntrinsicBounds(mCheckType == TYPE_CHECK_RIGHT ? mCheckCheckedResId : mCheckNormalResId, 0, 0, 0);
        mRightCheckView.setCompoundDrawablePadding(mCheckDrawablePadding);
        mRightCheckView.setEnabled(mCheckEnable);

        // Each check can only select itself. Tapping the already checked side changes nothing,
        // because switchCheckType returns early.
        mLeftCheckView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                switchCheckType(TYPE_CHECK_LEFT);
            }
        });
        mRightCheckView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                switchCheckType(TYPE_CHECK_RIGHT);
            }
        });
        // The label uses the attribute width when it is positive, otherwise wrap_content. Being a
        // single line with an end ellipsis, longer text is cut off.
        addView(mTextView, new ViewGroup.LayoutParams(mTextWidth > 0 ? mTextWidth : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mEditTextView != null) {
            addView(mEditTextView);
        }
        addView(mLeftCheckView);
        addView(mRightCheckView);
    }

    /**
     * Measures the label and both checks with the parent's specs, then gives the edit field
     * exactly the width left after padding, margins and those three widths.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        // Only the 3 or 4 children built by addTextView get a content-based height. Any other
        // count keeps the base size.
        if (getChildCount() >= 3 && getChildCount() <= 4) {
            int totalChildWidth = 0;
            int totalChildHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                //输入框最后按剩余宽度测量
                if (i == 1 && getChildCount() == 4) {
                } else {
                    // measureChild subtracts this view's padding from the available size. Child
                    // margins are not considered.
                    measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                    totalChildWidth += childView.getMeasuredWidth();
                    totalChildHeight = Math.max(totalChildHeight, childView.getMeasuredHeight());
                    // The edit field at index 1 is skipped in the loop and measured only after the
                    // right check at index 3 is added, because its width depends on the other
                    // three.
                    if (i == 3 && getChildCount() == 4) {
                        View childViewW = getChildAt(1);
                        // Example: width 1080, no padding, edit margin 30, left margin 30, right
                        // margin 60, and the other three children 400 wide in total: 1080 - 30 -
                        // 30 - 30 - 60 - 400 = 530 px for the edit field.
                        childViewW.measure(
                                MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight() - mEditTextMargin - mEditTextMargin - mLeftCheckMargin - mRightCheckMargin - totalChildWidth, MeasureSpec.EXACTLY),
                                getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), childViewW.getLayoutParams().height));
                        totalChildHeight = Math.max(totalChildHeight, childViewW.getMeasuredHeight());
                    }
                }
            }
            // The height grows to fit the tallest child plus the vertical padding.
            setMeasuredDimension(width, Math.max(height, totalChildHeight + getPaddingTop() + getPaddingBottom()));
        } else {
            setMeasuredDimension(width, height);
        }

    }

    /**
     * Places the children left to right, starting at the left padding. Each child is followed by
     * its own gap.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int marginLeft = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            // The gap after each child: the label takes the edit margin when an edit field exists,
            // otherwise the left check margin. The edit field takes the left check margin. The
            // checks take the right check margin.
            int maxM;
            View childView = getChildAt(i);
            if (i == 0) {
                if (getChildCount() == 4) {
                    maxM = mEditTextMargin;
                } else {
                    maxM = mLeftCheckMargin;
                }
            } else if ((i == 1 && getChildCount() == 4)) {
                maxM = mLeftCheckMargin;
            } else {
                maxM = mRightCheckMargin;
            }
            // The cursor moves past the child and its gap first, and both child edges are then
            // taken back from it. Example: padding 20, width 200, gap 30 moves the cursor to 250
            // and the child spans 20 to 220.
            marginLeft += childView.getMeasuredWidth() + maxM;
            // Centers the child in the full height, without regard to padding. Example: height 120
            // and child 40 give bottom 80 and top 40.
            int parentRight = (getMeasuredHeight() + childView.getMeasuredHeight()) / 2;//子view垂直居中时的底部位置
            childView.layout(marginLeft - childView.getMeasuredWidth() - maxM,
                    parentRight - childView.getMeasuredHeight(), marginLeft - maxM, parentRight);
        }
    }

    /**
     * Each border is a horizontal line, inset by mBorderPadding on both sides.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasTopBorder) {
            mPath.reset();
            // The line sits half a stroke below the top edge, so the whole stroke stays inside the
            // view. Example: stroke 2 draws at y = 1, covering 0 to 2.
            mPath.moveTo(0 + mBorderPadding, (float) (0 + (double) mBorderStrokeWidth / 2));
            mPath.lineTo(getWidth() - mBorderPadding, (float) (0 + (double) mBorderStrokeWidth / 2));
            canvas.drawPath(mPath, mPaint);
        }

        if (hasBottomBorder) {
            mPath.reset();
            // Half a stroke above the bottom edge, for the same reason as the top line.
            mPath.moveTo(0 + mBorderPadding, (float) (getHeight() - (double) mBorderStrokeWidth / 2));
            mPath.lineTo(getWidth() - mBorderPadding, (float) (getHeight() - (double) mBorderStrokeWidth / 2));
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * Returns early for the current type, so icons and the listener change only on a real switch.
     * Any int is accepted: for a value other than the two constants, both icons show normal and
     * the listener gets the right check view.
     */
    private void switchCheckType(int checkType) {
        if (mCheckType == checkType) {
            return;
        }
        mCheckType = checkType;
        mLeftCheckView.setCompoundDrawablesWithIntrinsicBounds(mCheckType == TYPE_CHECK_LEFT ? mCheckCheckedResId : mCheckNormalResId, 0, 0, 0);
        mRightCheckView.setCompoundDrawablesWithIntrinsicBounds(mCheckType == TYPE_CHECK_RIGHT ? mCheckCheckedResId : mCheckNormalResId, 0, 0, 0);
        if (onTextCheckChangeListener != null) {
            onTextCheckChangeListener.OnTextCheckChange(this, mCheckType == TYPE_CHECK_LEFT ? mLeftCheckView : mRightCheckView);
        }
    }

    /**
     * 设置文本
     */
    public void setText(@StringRes int resId) {
        // A resource id of 0 is ignored rather than clearing the label.
        if (mTextView != null && resId != 0) {
            mTextView.setText(resId);
        }
    }

    public void setText(@Nullable String resId) {
        if (mTextView != null) {
            mTextView.setText(resId);
        }
    }

    public void setEditText(@StringRes int resId) {
        // These edit setters do nothing when no edit field was created.
        if (mEditTextView != null && resId != 0) {
            mEditTextView.setText(resId);
        }
    }

    public void setEditText(@Nullable String resId) {
        if (mEditTextView != null) {
            mEditTextView.setText(resId);
        }
    }

    public void setText(@Nullable CharSequence resId) {
        if (mTextView != null) {
            mTextView.setText(resId);
        }
    }

    /**
     * 获取文本
     */
    public String getText() {
        return mTextView != null ? StringUtils.getTextViewString(mTextView.getText()) : "";
    }

    public String getEditText() {
        // Without an edit field this returns "", the same as an empty field.
        return mEditTextView != null ? StringUtils.getTextViewString(mEditTextView.getText()) : "";
    }

    public int getCheckType() {
        return mCheckType;
    }

    /**
     * 更改选中项目
     */
    public void setCheckType(int checkType) {
        // Follows the same path as a tap: the icons update and the listener fires if the type
        // changes, even while the checks are disabled.
        switchCheckType(checkType);
    }

    /**
     * 判断左边选择项被选中
     */
    public boolean isCheckLeft() {
        return getCheckType() == TYPE_CHECK_LEFT;
    }

    /**
     * 左右check是否可用
     */
    public void setCheckEnable(boolean enable) {
        // Only touch input is affected. setCheckType keeps working while disabled.
        mCheckEnable = enable;
        mLeftCheckView.setEnabled(enable);
        mRightCheckView.setEnabled(mCheckEnable);
    }

    /**
     * Only one listener is held. A new one replaces the old, and null stops notifications.
     */
    public void setOnTextCheckChangeListener(OnTextCheckChangeListener onTextCheckChangeListener) {
        this.onTextCheckChangeListener = onTextCheckChangeListener;
    }
}
