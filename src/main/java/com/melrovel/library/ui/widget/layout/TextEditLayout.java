/*
 * A compound view group that shows a single-line label and an edit field side by side, with
 * optional top and bottom border lines across its width. init reads the styled attributes into
 * fields, builds and configures both children, then adds the label first and the field second.
 * onMeasure sizes the label from its own layout params and gives the field the remaining width.
 * onLayout places the two in a row, reversed when the text is not on the left. onDraw strokes the
 * borders with the paint and path that init creates only when a border is enabled, and the public
 * methods forward to the two children.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melrovel.library.R;
import com.melrovel.library.help.filter.CashierInputFilter;
import com.melrovel.library.ui.widget.textview.ClearEditText;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

/**
 * 整合文本、输入框；
 */
public class TextEditLayout extends BaseViewGroup {

    private Context mContext;//上下文对象
    /**
     * Gap placed after each child in onLayout; onMeasure subtracts it once from the width left for
     * the field.
     */
    private int leftMargin;//文字与输入框间距

    private Paint mPaint;//边框画笔;
    private Path mPath;//边框路径;
    private boolean mHasTopBorder;//是否有上边框
    private boolean mHasBottomBorder;//是否有下边框
    private boolean mHasBorderStartPadding;//是否边框左侧需要添加边距
    private boolean mHasBorderEndPadding;//是否边框右侧需要添加边距
    private int mBorderColor;//边框颜色
    private int mBorderWidth;//边框宽度
    /**
     * Inset taken off the start or end of each border line, but only on the sides whose flag above
     * is set.
     */
    private int mBorderPadding;//边框边距值

    private String mText;
    private int mTextSize;
    private int mTextColor;
    /**
     * Zero or less gives the label WRAP_CONTENT; a positive value is used as a fixed pixel width
     * in addView.
     */
    private int mTextWidth;//文本宽度值
    private AppCompatTextView mTextView;

    private EditText mEditTextView;//输入框
    private String mEditText;
    private String mEditHintText;
    /**
     * A positive value forces this exact field height in onMeasure; zero lets the field measure
     * from the parent's height spec.
     */
    private int mEditHeight;//输入框高度
    private int mEdiTextColor;
    private int mEditHintTextColor;
    private int mEditTextSize;
    private int mEditTextGravity;//输入框内容居左、居中、居右显示
    /**
     * Zero means no length filter is installed.
     */
    private int mMaxLength;
    private int mInputType;
    private boolean mShowClearIcon;//是否显示清空内容按钮，默认不显示

    private int mEditRightPadding;//输入框右边距与最右边距离
    /**
     * Only onLayout reads this flag; measuring always treats child 0 as the label.
     */
    private boolean mTextOnTheLeft = true;//文字是位于输入框左、还是右【默认为左】

    private int mDrawPadding;//文本Drawable与文字间距
    private Drawable mLeftDrawable;
    private Drawable mTopDrawable;
    private Drawable mRightDrawable;
    private Drawable mBottomDrawable;

    public TextEditLayout(Context context) {
        this(context, null);
    }

    public TextEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextEditStyleable);
        if (ta != null) {
            mTextWidth = ta.getDimensionPixelOffset(R.styleable.TextEditStyleable_tesTextWidth, 0);

            mText = ta.getString(R.styleable.TextEditStyleable_tesText);
            // Read as a plain int and applied as sp, so 14 here means 14sp.
            mTextSize = ta.getInt(R.styleable.TextEditStyleable_tesTextSize, 14);
            mTextColor = ta.getColor(R.styleable.TextEditStyleable_tesTextColor, ColorUtils.getColorById(mContext, R.color.color_main_black));

            mEditHeight = ta.getDimensionPixelSize(R.styleable.TextEditStyleable_tesEditHeight, 0);
            mEditText = ta.getString(R.styleable.TextEditStyleable_tesEditText);
            mEditHintText = ta.getString(R.styleable.TextEditStyleable_tesEditHintText);

            mEdiTextColor = ta.getColor(R.styleable.TextEditStyleable_tesEditTextColor, getColor(R.color.color_main_black));
            mEditHintTextColor = ta.getColor(R.styleable.TextEditStyleable_tesEditHintTextColor, getColor(R.color.color_666666));
            mEditTextSize = ta.getInt(R.styleable.TextEditStyleable_tesEditTextSize, 14);
            mEditTextGravity = ta.getInt(R.styleable.TextEditStyleable_android_gravity, Gravity.LEFT);
            mMaxLength = ta.getInt(R.styleable.TextEditStyleable_android_maxLength, 0);
            mInputType = ta.getInteger(R.styleable.TextEditStyleable_android_inputType, InputType.TYPE_CLASS_TEXT);
            mEditRightPadding = ta.getDimensionPixelOffset(R.styleable.TextEditStyleable_tesEditRightPadding, 0);
            // Defaults to 15dp converted to pixels when the attribute is absent.
            leftMargin = ta.getDimensionPixelSize(R.styleable.TextEditStyleable_tesLeftMargin, ScreenSizeUtils.dp2px(mContext, 15));
            mTextOnTheLeft = ta.getBoolean(R.styleable.TextEditStyleable_tesTextOnTheLeft, true);
            mShowClearIcon = ta.getBoolean(R.styleable.TextEditStyleable_tesEditShowClearIcon, false);
            mHasTopBorder = ta.getBoolean(R.styleable.TextEditStyleable_tesHasBorderTop, false);
            mHasBottomBorder = ta.getBoolean(R.styleable.TextEditStyleable_tesHasBorderBottom, false);
            mHasBorderEndPadding = ta.getBoolean(R.styleable.TextEditStyleable_tesBorderHasEndPadding, false);
            mHasBorderStartPadding = ta.getBoolean(R.styleable.TextEditStyleable_tesBorderHasStartPadding, false);
            mBorderColor = ta.getColor(R.styleable.TextEditStyleable_tesBorderColor, getColor(R.color.color_d8d8d8));
            // Defaults to 1 pixel; onDraw also uses it to offset the lines by half a stroke.
            mBorderWidth = ta.getDimensionPixelOffset(R.styleable.TextEditStyleable_tesBorderWidth, 1);
            mBorderPadding = ta.getDimensionPixelOffset(R.styleable.TextEditStyleable_tesBorderPadding, 0);

            //文本DrawableLeft、DrawableTop、DrawableRight、DrawableBottom
            mDrawPadding = ta.getDimensionPixelOffset(R.styleable.TextEditStyleable_android_drawablePadding, 0);
            mLeftDrawable = ta.getDrawable(R.styleable.TextEditStyleable_android_drawableLeft);
            mTopDrawable = ta.getDrawable(R.styleable.TextEditStyleable_android_drawableTop);
            mRightDrawable = ta.getDrawable(R.styleable.TextEditStyleable_android_drawableRight);
            mBottomDrawable = ta.getDrawable(R.styleable.TextEditStyleable_android_drawableBottom);
            ta.recycle();
        }

        mTextView = new AppCompatTextView(mContext);
        // The field class is chosen once here, so the clear-icon choice cannot change after
        // construction.
        mEditTextView = mShowClearIcon ? new ClearEditText(mContext) : new AppCompatEditText(mContext);

        // 设置内容
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        mTextView.setTextColor(mTextColor);
        mTextView.setText(mText);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Each drawable is sized to its intrinsic bounds; null entries leave that side empty.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
        mTextView.setCompoundDrawablePadding(mDrawPadding);

        // 设置输入框属性
        mEditTextView.setPadding(0, 0, mEditRightPadding, 0);
        mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mEditTextSize);
        mEditTextView.setTextColor(mEdiTextColor);
        mEditTextView.setText(mEditText);
        mEditTextView.setHint(mEditHintText);
        mEditTextView.setHintTextColor(mEditHintTextColor);
        mEditTextView.setGravity(mEditTextGravity);
        // Removing the background drops the default EditText underline so the field blends into
        // the row.
        mEditTextView.setBackground(null);//设置透明背景
        // If the attribute carries only flags and no class bits, TYPE_CLASS_TEXT is OR'ed in. For
        // example, 0x80000 (no suggestions) becomes 0x80001, while 0x2 (number class) is kept as
        // is.
        mEditTextView.setInputType((mInputType & InputType.TYPE_MASK_CLASS) == 0 ? InputType.TYPE_CLASS_TEXT | mInputType : mInputType);
        if (mMaxLength > 0) {
            InputFilter[] filter = {new InputFilter.LengthFilter(mMaxLength)};
            // This replaces the field's filter array, and setCashierInputFilter later replaces it
            // again.
            mEditTextView.setFilters(filter);
        }

        // 边框设置
        if (mHasTopBorder || mHasBottomBorder){
            mPaint = new Paint();
            mPath = new Path();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setDither(true);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setAntiAlias(true);//防止边缘锯齿
            // 关闭此标志，onDraw()才会被调用
            setWillNotDraw(false);
        }

        // 添加View
        addView(mTextView, new ViewGroup.LayoutParams(mTextWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mTextWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mEditTextView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int withWidth = measureWidth(widthMeasureSpec);
        int withHeight = measureHeight(heightMeasureSpec);
        // Measuring exits early only when both hold: the child count is not two and the width is
        // not positive. Otherwise it goes on to measure both children.
        if (getChildCount() != 2 && withWidth <= 0){
            setMeasuredDimension(withWidth, withHeight);
            return;
        }

        View leftView = getChildAt(0);
        View rightView = getChildAt(1);

        measureChild(leftView, widthMeasureSpec, heightMeasureSpec);
        // The field gets an exact width equal to the total width minus the label width, the
        // horizontal padding and one leftMargin, floored at 0. For example, 1080 - 200 - 30 - 30 -
        // 45 = 775.
        rightView.measure(MeasureSpec.makeMeasureSpec(Math.max((withWidth - leftView.getMeasuredWidth()
                - getPaddingLeft() - getPaddingRight() - leftMargin), 0), MeasureSpec.EXACTLY),
                mEditHeight > 0 ? MeasureSpec.makeMeasureSpec(mEditHeight, MeasureSpec.EXACTLY)
                        : getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), rightView.getLayoutParams().height));
        // The final height is the largest of the container's own height and each child's height
        // plus the vertical padding, so a tall child enlarges the row.
        setMeasuredDimension(withWidth, Math.max(Math.max(withHeight, leftView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom()),
                rightView.getMeasuredHeight()+ getPaddingTop() + getPaddingBottom()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 2) return;
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            // When the text is on the right, i = 0 picks child 1 (the field) and i = 1 picks child
            // 0 (the label).
            View childView = getChildAt(mTextOnTheLeft ? i : getChildCount() - (i + 1));
            // The cursor moves past the child and the gap. The child is then laid out from the
            // previous cursor position, ending leftMargin before the new one.
            left += childView.getMeasuredWidth() + leftMargin;
            int padding = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            // This computes the child's bottom so that it is vertically centred in the padded
            // area. With height 120, padding 10 and 10, and a child 40 high: bottom = 10 + (100 +
            // 40) / 2 = 80, so top = 40, leaving 30 pixels above and 30 below.
            int top = getPaddingTop() + (padding + childView.getMeasuredHeight()) / 2;
            childView.layout(left - childView.getMeasuredWidth() - leftMargin, top - childView.getMeasuredHeight(), left - leftMargin, top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHasTopBorder){
            // One path object serves both lines, so it is reset before each line is drawn.
            mPath.reset();
            // The y position is offset by half the stroke width so the stroke is not clipped at
            // the top edge. For example, a width of 2 gives y = 1.
            mPath.moveTo(mHasBorderStartPadding ? mBorderPadding : 0, 0 + mBorderWidth / 2f);
            mPath.lineTo(mHasBorderEndPadding ? getWidth() - mBorderPadding : getWidth(), 0 + mBorderWidth / 2f);
            canvas.drawPath(mPath, mPaint);
        }

        // 如果有下边框
        if (mHasBottomBorder){
            mPath.reset();
            // The line is raised by half the stroke width so it stays inside the bottom edge.
            mPath.moveTo(mHasBorderStartPadding ? mBorderPadding : 0, getHeight() - mBorderWidth / 2f);
            mPath.lineTo(mHasBorderEndPadding ? getWidth() - mBorderPadding : getWidth(), getHeight()- mBorderWidth / 2f);
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * 设置文本内容
     */
    public void setText(CharSequence text) {
        if (mTextView != null){
            mTextView.setText(text);
        }
    }

    /**
     * The argument is a string resource id, passed to the label as is.
     */
    public void setText(int id) {
        if (mTextView != null){
            mTextView.setText(id);
        }
    }

    public void setText(String text) {
        if (mTextView != null){
            mTextView.setText(text);
        }
    }

    /**
     * 设置编辑框文本内容
     */
    public void setEditText(int id) {
        if (mEditTextView != null){
            mEditTextView.setText(id);
        }
    }

    public void setEditText(String text) {
        if (mEditTextView != null) {
            mEditTextView.setText(text);
        }
    }

    /**
     * 设置编辑框文本内容【显示在输入框的hint值】
     */
    public void setEditHintText(int id) {
        if (mEditTextView != null){
            mEditTextView.setHint(id);
        }
    }

    public void setEditHintText(String text) {
        if (mEditTextView != null){
            mEditTextView.setHint(text);
        }
    }

    /**
     * 设置输入框内容格式
     */
    public void setEditInputType(int inputType) {
        if (mEditTextView != null) {
            // Unlike init, the value is applied as given, without adding TYPE_CLASS_TEXT when no
            // class bits are set.
            mEditTextView.setInputType(inputType);
        }
    }

    /**
     * 将光标移到result长度的位置
     */
    public void setSelection(String result){
        // Places the cursor at result's length. That length must not exceed the field's current
        // text length, or EditText.setSelection throws IndexOutOfBoundsException.
        if (mEditTextView != null && !StringUtils.isEmpty(result)){
            mEditTextView.setSelection(result.length());
        }
    }

    /**
     * 设置金额输入过滤
     */
    public void setCashierInputFilter(){
        if (mEditTextView == null) return;
        // This replaces every filter on the field, including any maxLength filter set up in init.
        InputFilter[] filters = {new CashierInputFilter()};
        mEditTextView.setFilters(filters);
    }

    /**
     * 设置内容改变监听事件
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        if (mEditTextView == null) return;
        // The watcher is attached directly to the inner field, so callbacks report the field's own
        // Editable.
        mEditTextView.addTextChangedListener(textWatcher);
    }

    /**
     * 移除内容改变监听事件
     */
    public void removeTextChangedListener(TextWatcher textWatcher) {
        if (mEditTextView == null) return;
        mEditTextView.removeTextChangedListener(textWatcher);
    }

    /**
     * 返回文本TextView
     */
    public AppCompatTextView getTextView() {
        // Gives callers direct access to the label for styling not covered by the attributes.
        return mTextView;
    }

    /**
     * 获取编辑内容
     */
    public String getEditText() {
        // Returns "" only when the field is null; otherwise the field's text goes through
        // StringUtils.getEditTextString.
        return mEditTextView == null ? "" : StringUtils.getEditTextString(mEditTextView.getText());
    }
}
