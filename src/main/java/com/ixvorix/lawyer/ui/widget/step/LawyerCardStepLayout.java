/*
 * Draws a vertical step indicator: a hollow dot with optional connecting lines in a left column,
 * with a vertical stack of text children to its right. The constructor reads the step name and the
 * line flags from XML, then adds the step-name text view as child 0. addChildView adds a bold
 * title view and a content view after it, replacing any earlier pair. onMeasure narrows the
 * children by the left column and sums their heights, onLayout stacks them top to bottom by their
 * top margins, and onDraw centres the dot on the first text line of child 0. The layout-params
 * overrides make every child's params a MarginLayoutParams, which measure and layout cast to.
 */
package com.ixvorix.lawyer.ui.widget.step;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

/**
 * 律师卡片步骤布局
 * 左侧绘制连线和圆点，右侧依次排列步骤名称、标题和内容
 */

public class LawyerCardStepLayout extends BaseViewGroup {
    /**
     * Step name read from XML; it stays null when the view is built without attributes.
     */
    private String mStepText;
    /**
     * Integer tags set on each generated text view to mark its role: step name, title or content.
     */
    private final int TAG_STEP_NAME = 1;
    private final int TAG_STEP_TITLE = 2;
    private final int TAG_STEP_CONTENT = 3;
    /**
     * 是否显示顶部/底部连线（默认显示）
     */
    private boolean showTopLine;
    /**
     * Both line flags default to true only when an attribute set is given; with null attrs, init
     * reads nothing and they keep Java's default of false.
     */
    private boolean showBottomLine;

    /**
     * Line stroke width in raw pixels, not converted from dp like the sizes below.
     */
    private final int mLineStrokeWidth;
    private final int mDotColor;
    private final int mLineColor;
    private final int mDotRadius;
    private final int mDotStrokeWidth;
    /**
     * Width of the left column kept free for the dot and lines; children start to the right of it.
     */
    private final int mLeftMargin;
    private final Paint mLinePaint;
    private final Paint mDotPaint;
    /**
     * Path reused for both lines and reset before each use, so onDraw does not allocate.
     */
    private final Path mPath;

    public LawyerCardStepLayout(Context context) {
        this(context, null);
    }

    public LawyerCardStepLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LawyerCardStepLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLineStrokeWidth = 3;
        mDotColor = getColor(R.color.color_e5e5e5);
        mLineColor = getColor(R.color.color_e5e5e5);
        mDotRadius = ScreenSizeUtils.dp2px(context, 5);
        mDotStrokeWidth = ScreenSizeUtils.dp2px(context, 2);
        mLeftMargin = ScreenSizeUtils.dp2px(context, 20);
        mLinePaint = getPaint(mLineStrokeWidth, mLineColor, Paint.Style.STROKE);
        mDotPaint = getPaint(mDotStrokeWidth, mDotColor, Paint.Style.STROKE);
        mPath = new Path();
        // Attributes must be read before addStepText, because the step-name view takes its text
        // from mStepText.
        init(context, attrs);
        //添加文本
        addStepText();
        // In the layout editor, sample title and content are added so the preview shows all three
        // rows.
        if (this.isInEditMode()) {
            final String title = "标题";
            final String content = "这是内容这是内容这是内容";
            addChildView(title, content);
        }
        // A ViewGroup skips onDraw by default; without this the dot and lines would never be
        // drawn.
        setWillNotDraw(false);
    }

    /**
     * 初始化自定义属性
     *
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.LawyerCardStepStyleable);
            // Indices are positions within the LawyerCardStepStyleable array; missing boolean
            // attributes fall back to true.
            mStepText = typedArray.getString(2);
            showTopLine = typedArray.getBoolean(1, true);
            showBottomLine = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }
    }

    /**
     * 获取不同的画笔
     *
     * @param strokeWidth
     * @param color
     * @return
     */
    private Paint getPaint(int strokeWidth, int color, Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(style);
        paint.setDither(true);
        return paint;
    }

    /**
     * 重写测量方法
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();

        // Helpers from BaseViewGroup supply the base size; the height may be enlarged below to fit
        // the children.
        final int measureWidth = measureWidth(widthMeasureSpec);
        final int measureHeight = measureHeight(heightMeasureSpec);
        //计算子view的高度
        int childrenHeight = 0;
        //测量子view的大小
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            //获取子view布局参数
            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
            //使用系统方法获取测量参数，父布局的左右高度，子view的布局参数
            int childLeftRight = getPaddingLeft() + getPaddingRight() + mLeftMargin
                    + params.leftMargin + params.rightMargin;
            int childTopBottom = getPaddingTop() + getPaddingBottom()
                    + params.topMargin + params.bottomMargin;
            int childMeasureWidth = getChildMeasureSpec(widthMeasureSpec, childLeftRight, params.width);
            int childMeasureHeight = getChildMeasureSpec(heightMeasureSpec, childTopBottom, params.height);
            //进行测量
            childView.measure(childMeasureWidth, childMeasureHeight);

            //计算总高度
            childrenHeight += childView.getMeasuredHeight() + (params.topMargin + params.bottomMargin);
        }
        //高度取测量值与子view总高度中的较大者
        setMeasuredDimension(measureWidth, Math.max(measureHeight,
                childrenHeight + getPaddingTop() + getPaddingBottom()));
    }

    /**
     * 重写布局方法
     *
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int topY = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            final MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();

            // Every child starts at the same x: left padding, then the dot column, then its own
            // left margin.
            int left = (getPaddingLeft()) + mLeftMargin;

            left += params.leftMargin;
            int right = left + childWidth;
            // Each row's top is the previous row's bottom plus this child's top margin; with zero
            // top padding, the step name at 22dp lands 22dp from the top.
            topY += params.topMargin;
            int top = topY;
            int bottom = topY + childHeight;
            //摆放childView,每个childView的top坐标为上一个childView的bottom坐标加上topMargin
            child.layout(right - childWidth, top, right, bottom);
            topY += childHeight;
        }
    }

    /**
     * 绘制连线和小点
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int childCount = getChildCount();
        if (childCount < 1) {
            return;
        }
        final View childView = getChildAt(0);
        // The dot position depends on the first child's line count, so drawing stops if that child
        // is not a text view.
        if (!(childView instanceof AppCompatTextView)) {
            return;
        }
        // Offsetting by half the dot stroke keeps the circle's outer edge inside the left padding;
        // at density 2, 10px radius plus 2px gives x = paddingLeft + 12.
        int left = getPaddingLeft() + mDotRadius + mDotStrokeWidth / 2;
        int height = childView.getMeasuredHeight();
        //小点的中心与第一个childView首行文字垂直居中
        int dotTopY = childView.getTop() + height / ((AppCompatTextView) childView).getLineCount() / 2;
        //绘制顶部连线
        if (showTopLine) {
            mPath.reset();
            mPath.moveTo(left, 0);
            // The top line stops at the dot's upper edge so it does not pass through the hollow
            // circle.
            mPath.lineTo(left, dotTopY - mDotRadius);
            canvas.drawPath(mPath, mLinePaint);
        }
        //绘制底部连线
        if (showBottomLine) {
            mPath.reset();
            mPath.moveTo(left, dotTopY + mDotRadius);
            // The bottom line runs from the dot's lower edge to the full measured height, reaching
            // the next step drawn below.
            mPath.lineTo(left, getMeasuredHeight());
            canvas.drawPath(mPath, mLinePaint);
        }
        //绘制小点
        //设置画笔颜色
        mDotPaint.setColor(mDotColor);
        // Same centre as dotTopY, so the circle sits between the two line ends.
        canvas.drawCircle(left, childView.getTop() + height / ((AppCompatTextView) childView).getLineCount() / 2,
                mDotRadius, mDotPaint);

    }

    /**
     * 生成属性参数
     */
    @Override
    public MarginLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected MarginLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected MarginLayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params types makes addView convert them through generateLayoutParams, so
        // the casts in onMeasure and onLayout always succeed.
        return (super.checkLayoutParams(p) && p instanceof MarginLayoutParams);
    }

    /**
     * 添加文本
     */
    private void addStepText() {
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 22dp top margin sets the gap above the step name and hence the dot's height from the
        // top.
        params.topMargin = ScreenSizeUtils.dp2px(getContext(), 22);
        addView(getStepNameTextView(mStepText), params);
    }

    /**
     * 添加标题和内容文本
     */
    public void addChildView(String title, String content) {
        // When a title and content already follow the step name, everything after index 0 is
        // removed, so repeated calls replace the pair instead of appending more rows.
        if (getChildCount() > 2) {
            removeViews(1, getChildCount() - 1);
        }
        MarginLayoutParams params1 = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.topMargin = ScreenSizeUtils.dp2px(getContext(), 20);

        MarginLayoutParams params2 = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.topMargin = ScreenSizeUtils.dp2px(getContext(), 6);
        // Title is added before content, keeping the order name, title, content that onLayout
        // stacks top to bottom.
        addView(getTitleTextView(title), params1);
        addView(getContentTextView(content), params2);
    }

    /**
     * 步骤名称
     *
     * @param stepText
     * @return
     */
    private AppCompatTextView getStepNameTextView(String stepText) {
        AppCompatTextView textView = new AppCompatTextView(getContext());
        textView.setTag(TAG_STEP_NAME);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(ColorUtils.getColorById(getContext(), R.color.black));
        textView.setText(stepText);
        return textView;
    }

    /**
     * 标题
     *
     * @return
     */
    private AppCompatTextView getTitleTextView(String title) {
        AppCompatTextView textView = new AppCompatTextView(getContext());
        textView.setTag(TAG_STEP_TITLE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ColorUtils.getColorById(getContext(), R.color.color_333333));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setText(title);
        return textView;
    }

    /**
     * 内容
     *
     * @return
     */
    private AppCompatTextView getContentTextView(String content) {
        AppCompatTextView textView = new AppCompatTextView(getContext());
        textView.setTag(TAG_STEP_CONTENT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(ColorUtils.getColorById(getContext(), R.color.color_666666));
        // Adds 1px plus 1.2 times the normal spacing between lines of multi-line content.
        textView.setLineSpacing(1, 1.2f);
        textView.setText(content);
        return textView;
    }

}
