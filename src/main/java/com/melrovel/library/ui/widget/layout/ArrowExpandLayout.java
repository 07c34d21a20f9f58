/*
 * Shows a block of text limited to a maximum number of lines and, only when the text needs more
 * lines than that, a toggle label below it that switches between collapsed and expanded. The
 * constructor reads styled attributes, then creates the two child text views, content first and
 * toggle second, and onMeasure and onLayout find them by that index order. onMeasure counts the
 * content's lines with a StaticLayout into mLines. onLayout and the click handler share that count
 * with isExpand to choose the line limit and to decide whether the toggle is placed. Optional top
 * and bottom border lines are drawn in onDraw.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.melrovel.library.R;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

/**
 * description：可展开/收起的文本布局，超过最大行数时显示展开按钮
 */

public class ArrowExpandLayout extends BaseViewGroup {

    /**
     * 最多显示几行
     */
    private int mMaxLines = 3;
    /**
     * 文本字体大小
     */
    private int mTextSize;
    /**
     * 文本颜色
     */
    private int mTextColor;
    private int mArrowTextSize;
    private int mArrowTextColor;
    /**
     * Arrow textview 距离 expandText 的距离
     */
    private int mTopMargin;
    /**
     * Current toggle label; if no attribute supplies it, the constructor picks the collapse or
     * expand-all string from isExpand, and each toggle click replaces it.
     */
    private String mArrowText;
    private AppCompatTextView mContentTextView;
    /**
     * 识别当前 M TextView 是否展开
     */
    private boolean isExpand = false;
    private AppCompatTextView mArrowExpandTextView;
    /**
     * 文本总行数
     */
    private int mLines;
    /**
     * Used only to count the content's lines at the available width; it is rebuilt on every
     * measure pass.
     */
    private StaticLayout mStaticLayout;


    public ArrowExpandLayout(Context context) {
        this(context, null);
    }

    public ArrowExpandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * When attrs is null no attribute is read, so the text sizes, colors, top margin and border
     * width stay 0 and mMaxLines stays 3.
     */
    public ArrowExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ArrowExpandLayoutStyleable, defStyleAttr, 0);
            mTextColor = array.getColor(R.styleable.ArrowExpandLayoutStyleable_expandTextColor, getColor(R.color.color_666666));
            // Read as a plain integer and later passed to setTextSize(float), which treats it as
            // sp; the arrow size is applied in sp explicitly.
            mTextSize = array.getInt(R.styleable.ArrowExpandLayoutStyleable_expandTextSize, 15);
            mMaxLines = array.getInt(R.styleable.ArrowExpandLayoutStyleable_expandTextMaxLines, 3);
            mArrowText = array.getString(R.styleable.ArrowExpandLayoutStyleable_expandArrowText);
            mArrowTextSize = array.getInt(R.styleable.ArrowExpandLayoutStyleable_expandArrowTextSize, 14);
            mArrowTextColor = array.getColor(R.styleable.ArrowExpandLayoutStyleable_expandArrowTextColor, getColor(R.color.color_main));
            mTopMargin = array.getDimensionPixelOffset(R.styleable.ArrowExpandLayoutStyleable_expandTopMargin, ScreenSizeUtils.dp2px(context, 8));
            isExpand = array.getBoolean(R.styleable.ArrowExpandLayoutStyleable_expandOpen, false);
            mBorderColor = array.getColor(R.styleable.ArrowExpandLayoutStyleable_expandBorderColor, getColor(R.color.color_d8d8d8));
            mBorderWidth = array.getDimensionPixelOffset(R.styleable.ArrowExpandLayoutStyleable_expandBorderWidth, 1);
            mHasTopBorder = array.getBoolean(R.styleable.ArrowExpandLayoutStyleable_expandTopBorder, false);
            mHasBottomBorder = array.getBoolean(R.styleable.ArrowExpandLayoutStyleable_expandBottomBorder, false);

            array.recycle();
        }

        if (mArrowText == null) {
            mArrowText = getString(isExpand ? R.string.text_collapse : R.string.text_expand_all);
        }

        // Paint and path are created only when a border is requested, and onDraw uses them only
        // under the same flags; setWillNotDraw(false) is what lets a ViewGroup's onDraw run.
        if (mHasTopBorder || mHasBottomBorder) {
            mPaint = new Paint();
            mPath = new Path();
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setAntiAlias(true);
            setWillNotDraw(false);
        }

        // Runs after the attributes are read because the children take their size, color, line
        // limit and label from these fields.
        addExpandTextView();

        if (isInEditMode()) {
            setExpandText("现在,移动应用中集成地图已经成为一种趋势。导航 - 作为地图中不可或缺的一项功能,被很多移动应用所青睐,然而,导航方式选择上,为了减少不必要的资源和apk容量,一般应用都选择通过调用第三方的地图应用来实现导航功能。在介绍之前,先看一下最终效果");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        int childCount = getChildCount();
        // The rest needs exactly two children with the content text view first; otherwise only the
        // size from the specs is used.
        if (childCount != 2) {
            setMeasuredDimension(width, height);
            return;
        }
        View child = getChildAt(0);
        View child1 = getChildAt(1);
        if (!(child instanceof AppCompatTextView)) {
            setMeasuredDimension(width, height);
            return;
        }
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
        AppCompatTextView contentView = (AppCompatTextView) child;

        // The width is this view's measured width from super.onMeasure minus the horizontal
        // padding. The content view's paint and line spacing are reused so the count matches what
        // that view renders.
        mStaticLayout = new StaticLayout(StringUtils.getTextViewString(contentView.getText()), contentView.getPaint(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
                contentView.getLineSpacingMultiplier(), contentView.getLineSpacingExtra(), false);
        mLines = mStaticLayout.getLineCount();
        // 超过指定最大行的后，才需要显示
        if (!isExpand) {
            if (mLines > mMaxLines) {
                contentView.setMaxLines(mMaxLines);
            }
        }else{
            contentView.setMaxLines(mLines);
        }
        // Measured again because setMaxLines changed the content's height after the first measure.
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
        measureChild(child1, widthMeasureSpec, heightMeasureSpec);
        int heightExtra = 0;
        heightExtra += child.getMeasuredHeight();
        // Example: content 60px, toggle 20px, margin 24px and no padding give 104px when the text
        // overflows and 84px when it fits, since the margin is added either way.
        if (mLines > mMaxLines) {
            heightExtra += child1.getMeasuredHeight();
        }
        heightExtra += + mTopMargin;

        //解决不设置wrap_content和match_parent的情况，以及优先考虑高度
        heightExtra += getPaddingTop() + getPaddingBottom();
        // The larger of the spec height and the content height wins, so a fixed height smaller
        // than the content is overridden.
        int heightFinal = Math.max(height, heightExtra);
        setMeasuredDimension(width, heightFinal);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop = getPaddingTop();
        int childCount = getChildCount();
        // Children are stacked in index order, each followed by mTopMargin; with no padding, a
        // 60px content view and a 24px margin put the content at 0..60 and the toggle at 84..104.
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);

            // 不超过则隐藏按钮
            if (mLines <= mMaxLines) {
                // 最后一个view，"全文显示"等
                if(i == childCount-1){
                    continue;
                }
            }
            int childWidth = childAt.getMeasuredWidth();
            int childHeight = childAt.getMeasuredHeight();

            childTop += childHeight + mTopMargin;
            // This always comes out as 0, so each child starts at the view's left edge and spans
            // its own measured width.
            int left = childWidth - childWidth;
            int right = childWidth;
            childAt.layout(left, childTop - childHeight - mTopMargin, right, childTop  - mTopMargin);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHasTopBorder) {
            mPath.reset();
            // The stroke is centred on the path, so drawing half a border width in keeps the whole
            // line inside the view; a 2px border is drawn at y=1 and covers 0..2.
            mPath.moveTo(0, (float) (0 + mBorderWidth / 2.0));
            mPath.lineTo(getWidth(), (float) (0 + mBorderWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }
        if (mHasBottomBorder) {
            mPath.reset();
            mPath.moveTo(0, (float) (getHeight() - mBorderWidth / 2.0));
            mPath.lineTo(getWidth(), (float) (getHeight() - mBorderWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }
    }

    private int mBorderWidth;
    private int mBorderColor;
    private boolean mHasTopBorder;
    private boolean mHasBottomBorder;
    private Paint mPaint;
    private Path mPath;

    private void addExpandTextView() {

        mContentTextView = new AppCompatTextView(getContext());
        mArrowExpandTextView = new AppCompatTextView(getContext());
        // Line spacing adds 1px and multiplies by 1.2, and text cut off by the line limit ends
        // with an ellipsis.
        mContentTextView.setTextSize(mTextSize);
        mContentTextView.setTextColor(mTextColor);
        mContentTextView.setEllipsize(TextUtils.TruncateAt.END);
        mContentTextView.setLineSpacing(1.0f, 1.2f);
        mContentTextView.setMaxLines(mMaxLines);

        mArrowExpandTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mArrowTextSize);
        mArrowExpandTextView.setTextColor(mArrowTextColor);
        mArrowExpandTextView.setGravity(Gravity.CENTER_VERTICAL);
        mArrowExpandTextView.setText(mArrowText);

        mArrowExpandTextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                // The limit is raised to the full count here; when collapsing, the next onMeasure
                // clamps it back to mMaxLines because the text still overflows.
                isExpand = !isExpand;
                mContentTextView.setMaxLines(mLines);
                mArrowText = isExpand ? getString(R.string.text_collapse) : getString(R.string.text_expand_all);
                mArrowExpandTextView.setText(mArrowText);
                // Reruns onMeasure so the new limit applies; the listener hears the new state
                // after that.
                requestLayout();
                if(onArrowExpandChangeListener != null){
                    onArrowExpandChangeListener.onArrowExpandChange(isExpand);
                }
            }
        });
        // The order matters: measure and layout treat child 0 as the content and the last child as
        // the toggle.
        addView(mContentTextView);
        addView(mArrowExpandTextView);
    }

    /**
     * 设置 M TextView 数据
     *
     * @param text 需要设置的 text
     */
    public void setExpandText(String text) {
        if (mContentTextView == null) {
            return;
        }
        mContentTextView.setText(text);
    }

    /**
     * 设置是否展开
     * @param isExpand 是否展开
     */
    public void setExpand(boolean isExpand) {
        // Only the state and the label change here; the line limit follows on the next measure
        // pass.
        this.isExpand = isExpand;
        mArrowText = isExpand ? getString(R.string.text_collapse) : getString(R.string.text_expand_all);
        mArrowExpandTextView.setText(mArrowText);
    }

    /**
     * Notified after each toggle click with the new state; setExpand does not notify it.
     */
    private onArrowExpandChangeListener onArrowExpandChangeListener;
    public void setOnArrowExpandChangeListener(ArrowExpandLayout.onArrowExpandChangeListener onArrowExpandChangeListener) {
        this.onArrowExpandChangeListener = onArrowExpandChangeListener;
    }

    public interface onArrowExpandChangeListener {
        void onArrowExpandChange(boolean isExpand);
    }

    /**
     * Uses the same StringUtils conversion that onMeasure feeds into the StaticLayout.
     */
    public String getExpandText() {
        return StringUtils.getTextViewString(mContentTextView.getText());
    }
}
