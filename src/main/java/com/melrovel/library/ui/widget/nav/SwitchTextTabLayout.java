/*
 * A horizontal tab bar with two or three single-line text tabs. There is always a left and a right
 * tab, and a middle tab only when the tab count is above 2. The constructor reads the XML
 * attributes, then builds and adds the child text views. onMeasure gives each child an equal share
 * of the width, and onLayout places the children left to right with a divider gap between them.
 * onDraw paints the vertical dividers and a downward triangle under the selected tab. A click
 * restyles the old and new tabs, stores the new position, redraws and then notifies the listener.
 */
package com.melrovel.library.ui.widget.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.melrovel.library.R;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.OnSwitchTabClickListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * <pre>
 * desc   : 文本tab切换
 * </pre>
 */
public class SwitchTextTabLayout extends BaseViewGroup {

    /**
     * Kept for reading attributes, converting dp and sp values to pixels, and creating the child
     * text views.
     */
    private Context mContext;
    /**
     * 左侧条目
     */
    public final static int POSITION_SWITCH_LEFT = 0;
    /**
     * 中间条目
     */
    public final static int POSITION_SWITCH_MIDDLE = 1;
    /**
     * 右侧条目
     */
    public final static int POSITION_SWITCH_RIGHT = 2;
    /**
     * 选中的TextView位置，默认选择左侧
     */
    private int mSelectedTabPos = POSITION_SWITCH_LEFT;
    /**
     * 文字高度，默认查看是否设置：app:switchTabTextHeight，否则包裹
     */
    private int mTextHeight;
    /**
     * 文字大小，默认查看是否设置：app:switchTabTextSize，否则默认16sp
     */
    private int mTextSize;
    /**
     * 选中的文字大小，默认查看是否设置：app:switchTabSelectedTextSize，否则默认16sp
     */
    private int mSelectedTextSize;
    /**
     * tab条目最短字长，默认查看是否设置：app:switchTabMinWidth，否则默认76dp
     */
    private int mMinTextWith;
    /**
     * 文本条目的个数，默认查看是否设置：app:switchTabNum，否则默认2
     */
    private int mTabNum = 2;
    /**
     * 文本条目间距宽度，默认查看是否设置：app:switchTabDividerWidth，否则默认0
     */
    private int mDividerWidh;
    /**
     * 文本条目间距颜色，如果设置了间距的宽，则这个属性有效
     * 默认查看是否设置：app:switchTabDividerColor,否则默认黑色
     */
    private int mDividerColor;
    /**
     * 左侧文本颜色,默认查看是否设置：app:switchTabLeftTextColor,否则默认黑色
     */
    private int mLeftTextColor;
    /**
     * 中间文本颜色，默认查看是否设置：app:switchTabMiddleTextColor，否则默认黑色，在文本条目等于3有效
     */
    private int mMiddleTextColor;
    /**
     * 右侧文字颜色，默认查看是否设置：app:switchTabRightTextColor,否则默认黑色
     */
    private int mRightTextColor;
    /**
     * 左侧显示文本内容
     */
    private String mLeftText;
    /**
     * 中间显示文本内容，文本条目等于3有效
     */
    private String mMiddleText;
    /**
     * 右侧显示文本内容
     */
    private String mRightText;
    /**
     * 是否显示底部指示器，默认不显示，设置：app:switchTabShowIndicator,显示
     */
    private boolean mShowIndicator;
    /**
     * 是否显示底部指示器高度，默认8dp
     */
    private int mIndicatorHeight;
    /**
     * 选中tab文本颜色，默认查看是否设置：app:switchTabSelectedTextColor，否则默认白色
     */
    private int mSelectedTextColor;
    /**
     * 左侧三角形指示器颜色，默认查看是否设置：app:switchTabLeftIndicatorColor,否则默认黑色
     */
    private int mLeftIndicatorColor;
    /**
     * 中间三角形指示器颜色，默认查看是否设置：app:switchTabMiddleIndicatorColor
     * 否则默认黑色,tab大小==3有效
     */
    private int mMiddleIndicatorColor;
    /**
     * 右侧三角形指示器颜色，默认查看是否设置：app:switchTabRightIndicatorColor,否则默认黑色
     */
    private int mRightIndicatorColor;
    /**
     * 左侧Drawable，导致background失效.
     */
    private Drawable mLeftDrawable;
    /**
     * 中间Drawable，会导致背景失效
     */
    private Drawable mMiddleDrawable;
    /**
     * 右侧Drawable，会导致背景失效
     */
    private Drawable mRightDrawable;
    /**
     * 非选中背景
     */
    private Drawable mDefaultDrawable;

    /**
     * 间隔线
     */
    private Paint mDiverPaint;

    /**
     * 三角型指示器
     */
    private Paint mIndicatorPaint;
    /**
     * 链接路径，可以构成目标图形
     */
    private Path mPath;

    /**
     * 是否加粗
     */
    private boolean mIsTextBold;

    /**
     * 会将背景或颜色失效
     */
    private boolean isFixColorAndBackground;

    /**
     * Called after the selection has changed, never on a click of the tab that is already
     * selected; may be null.
     */
    private OnSwitchTabClickListener onSwitchTabClickListener;

    /**
     * Created in addTabView and added as children in left, middle, right order.
     */
    private AppCompatTextView mLeftTextView;
    /**
     * Null unless the tab count is above 2, so every use of this field checks for null first.
     */
    private AppCompatTextView mMiddleTextView;
    private AppCompatTextView mRightTextView;


    public SwitchTextTabLayout(Context context) {
        this(context, null);
    }

    public SwitchTextTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchTextTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // ViewGroups skip onDraw by default; without this line the indicator triangle and the
        // dividers would never be painted.
        setWillNotDraw(false);
        // Must run before addTabView, because the text views are built from the fields filled
        // here.
        initAttrs(attrs); //初始化设置参数
        // Adds the child views.
        addTabView();
    }

    private void initAttrs(AttributeSet attrs) {
        // These defaults are set before the null check, so a view built in code still gets 16sp
        // text and a 76dp minimum width. Every other field keeps its Java default of 0, null or
        // false.
        mTextSize = mSelectedTextSize = ScreenSizeUtils.sp2Px(mContext, 16);
        mMinTextWith = ScreenSizeUtils.dp2px(mContext, 76);
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                R.styleable.SwitchTextTabLayoutStyleable);
        // A height of 0 means onMeasure leaves the child height to the layout params instead of
        // forcing an exact height.
        mTextHeight = typedArray.getDimensionPixelOffset(R.styleable.SwitchTextTabLayoutStyleable_switchTabTextHeight, 0);
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.SwitchTextTabLayoutStyleable_switchTabTextSize, mTextSize);
        mSelectedTextSize = typedArray.getDimensionPixelSize(R.styleable.SwitchTextTabLayoutStyleable_switchTabSelectedTextSize, mSelectedTextSize);
        mMinTextWith = typedArray.getDimensionPixelOffset(R.styleable.SwitchTextTabLayoutStyleable_switchTabMinWidth, mMinTextWith);
        mDividerWidh = typedArray.getDimensionPixelOffset(R.styleable.SwitchTextTabLayoutStyleable_switchTabDividerWidth, 0);
        mLeftTextColor = typedArray.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabLeftTextColor, getColor(R.color.black));
        mMiddleTextColor = typedArray.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabMiddleTextColor, getColor(R.color.black));
        mRightTextColor = typedArray.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabRightTextColor, getColor(R.color.black));
        mSelectedTextColor = typedArray.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabSelectedTextColor, Color.WHITE);
        mDividerColor = typedArray.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabDividerColor, 0xff000000);
        mLeftIndicatorColor = typedArray.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabLeftIndicatorColor, 0xff000000);
        mMiddleIndicatorColor = typedArray.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabMiddleIndicatorColor, 0xff000000);
        mRightIndicatorColor = typedArray.getColor(R.styleable.SwitchTextTabLayoutStyleable_switchTabRightIndicatorColor, 0xff000000);
        mSelectedTabPos = typedArray.getInt(R.styleable.SwitchTextTabLayoutStyleable_switchTabSelectedPos, mSelectedTabPos);
        mTabNum = typedArray.getInt(R.styleable.SwitchTextTabLayoutStyleable_switchTabNum, 2);
        mLeftText = typedArray.getString(R.styleable.SwitchTextTabLayoutStyleable_switchTabLeftText);
        mMiddleText = typedArray.getString(R.styleable.SwitchTextTabLayoutStyleable_switchTabMiddleText);
        mRightText = typedArray.getString(R.styleable.SwitchTextTabLayoutStyleable_switchTabRightText);
        mShowIndicator = typedArray.getBoolean(R.styleable.SwitchTextTabLayoutStyleable_switchTabShowIndicator, false);
        mIsTextBold = typedArray.getBoolean(R.styleable.SwitchTextTabLayoutStyleable_switchTabTextBold, false);
        isFixColorAndBackground = typedArray.getBoolean(R.styleable.SwitchTextTabLayoutStyleable_switchTabFixColorAndBackground, false);
        mLeftDrawable = typedArray.getDrawable(R.styleable.SwitchTextTabLayoutStyleable_switchTabLeftBackground);
        mMiddleDrawable = typedArray.getDrawable(R.styleable.SwitchTextTabLayoutStyleable_switchTabMiddleBackground);
        mRightDrawable = typedArray.getDrawable(R.styleable.SwitchTextTabLayoutStyleable_switchTabRightBackground);
        mDefaultDrawable = typedArray.getDrawable(R.styleable.SwitchTextTabLayoutStyleable_switchTabDefaultBackground);
        // Recycle only after every read is done, since the TypedArray may not be used once it is
        // recycled.
        typedArray.recycle();
    }


    private void addTabView() {
        // Sample labels appear only in the layout editor preview, and only for texts the XML left
        // unset.
        if (isInEditMode()) {
            if (mLeftText == null)
                mLeftText = "我的收益";         //默认显示左边的文字
            if (mMiddleText == null)
                mMiddleText = "我的支出";       //默认显示中间的文字
            if (mRightText == null)
                mRightText = "团队收益";         //默认显示右边的文字
        }
        // The paints and the path are created only when a divider or the indicator is used. onDraw
        // touches them only under the same conditions, so they are never used while null.
        if (mDividerWidh > 0 || mShowIndicator) {
            if (mDividerWidh > 0) {
                //线宽左侧对齐，会导致偏移一半，需要减去
                mDiverPaint = getPaint(mDividerWidh, mDividerColor, Paint.Style.STROKE);
            }
            if (mShowIndicator) {
                mIndicatorPaint = getPaint(mDividerWidh, mLeftIndicatorColor, Paint.Style.FILL);
            }
            mPath = new Path();
        }
        //如果开启指示器，必须多个条目
        mIndicatorHeight = mShowIndicator ? ScreenSizeUtils.dp2px(mContext, 8) : 0;
        //超出范围的位置重置为左侧
        mSelectedTabPos = ((mSelectedTabPos > 3) || (mSelectedTabPos < POSITION_SWITCH_MIDDLE)) ? 0 : mSelectedTabPos;
        mLeftTextView = getTextView(POSITION_SWITCH_LEFT, mLeftText, mLeftTextColor, mLeftDrawable);
        // With the default tab count of 2 only the left and right tabs exist. The right tab still
        // keeps position 2, so position 1 is simply never selectable.
        mMiddleTextView = (mTabNum > 2) ? getTextView(POSITION_SWITCH_MIDDLE, mMiddleText, mMiddleTextColor, mMiddleDrawable) : null;
        mRightTextView = getTextView(POSITION_SWITCH_RIGHT, mRightText, mRightTextColor, mRightDrawable);
        addView(mLeftTextView);
        if (mMiddleTextView != null)
            addView(mMiddleTextView);
        addView(mRightTextView);
    }

    /**
     * switchPos:0，代表左侧，1中间，2右侧.
     */
    private AppCompatTextView getTextView(final int switchPos, String text, int textColor, Drawable background) {
        // Each tab is one line, ellipsized at the end and centred. Its starting look depends on
        // whether switchPos equals the position already chosen at this point.
        AppCompatTextView textView = new AppCompatTextView(mContext);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        // Sizes are already in pixels from sp2Px or getDimensionPixelSize, so the pixel unit
        // avoids scaling them a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mSelectedTabPos == switchPos) ? mSelectedTextSize : mTextSize);
        textView.setMinWidth(mMinTextWith);
        textView.setText(text);
        if (mIsTextBold && mSelectedTabPos == switchPos) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // In fixed mode every tab keeps its own colour. Otherwise only the selected tab takes the
        // selected colour. For example, with right selected, the left tab gets mLeftTextColor and
        // the right tab gets mSelectedTextColor.
        textView.setTextColor((isFixColorAndBackground || mSelectedTabPos != switchPos) ? textColor : mSelectedTextColor);
        // In fixed mode each tab always shows its own drawable. Otherwise the selected tab shows
        // its own drawable and every other tab shows the shared default drawable.
        textView.setBackgroundDrawable(isFixColorAndBackground ? background :
                (mSelectedTabPos == switchPos ? background : mDefaultDrawable)
        );
        // switchPos is captured here, so each tab reports its own position when clicked, no matter
        // where it sits among the children.
        textView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                switchTextTabStatus(v, switchPos);
            }
        });
        return textView;
    }

    /**
     * Builds an anti-aliased, dithered paint. The stroke width only matters for the STROKE style
     * used by the dividers; the indicator uses FILL.
     */
    private Paint getPaint(int width, int color, Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(style);
        paint.setDither(true);
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children or more than three, only the size of this view is set and no child is
        // measured.
        if (getChildCount() < 1 || getChildCount() > 3) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
            return;
        }
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        // Width is split by the tab count after removing one divider per gap. For example, width
        // 1080, three children and a 2px divider give (1080 - 4) / 3 = 358 per child, with integer
        // division dropping the remainder.
        int childChildViewWidthInclude = (width - ((getChildCount() - 1) * mDividerWidh)) / mTabNum;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            //condition ? expression1 : expression2 ，? 前是否满足条件，满足，执行表达式：expression1,不满足，执行表达式expression2
            int spec = MeasureSpec.makeMeasureSpec(childChildViewWidthInclude, MeasureSpec.EXACTLY);
            // A configured text height forces an exact child height. Otherwise the spec comes from
            // the parent spec less the vertical padding and the child's own height param.
            int chilHeightSpec = mTextHeight > 0 ? MeasureSpec.makeMeasureSpec(mTextHeight, MeasureSpec.EXACTLY) :
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height);
            child.measure(spec, chilHeightSpec);
            // The final height is the larger of the measured height of this view and the tallest
            // child.
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The indicator strip is added below the tabs, and only when there is more than one child
        // to choose between.
        int measuredHeight = height + ((mShowIndicator && getChildCount() > 1) ? mIndicatorHeight : 0);
        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Holds the running right edge of the last placed child.
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child after the first is pushed right by one divider width. With 358px
            // children and a 2px divider, the children span 0–358, 360–718 and 720–1078.
            int margin = child.getMeasuredWidth() + ((i != 0) ? mDividerWidh : 0);
            width += margin;
            // Top is always 0 here, since the measured height is subtracted from itself. The
            // indicator strip therefore stays free below the children.
            int height = child.getMeasuredHeight();
            //条目从左到右依次排列，之间留出间隔宽度，顶部对齐
            child.layout(width - child.getMeasuredWidth(), height - child.getMeasuredHeight(), width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制下标
        if (mShowIndicator && getChildCount() > 1) {
            // The triangle takes the colour configured for the currently selected position.
            mIndicatorPaint.setColor((mSelectedTabPos == POSITION_SWITCH_RIGHT) ?
                    mRightIndicatorColor : ((mSelectedTabPos == POSITION_SWITCH_MIDDLE) ?
                    mMiddleIndicatorColor : mLeftIndicatorColor));
            // num is the 1-based slot of the selected tab. For the right tab it is the child
            // count, so it is 2 in a two-tab bar and 3 in a three-tab bar.
            int num = (mSelectedTabPos == POSITION_SWITCH_RIGHT) ? getChildCount() :
                    ((mSelectedTabPos == POSITION_SWITCH_MIDDLE) ? 2 : 1);
            // Gives the centre of slot num in equal slices. For example, width 1080, three tabs
            // and middle selected give 1080*2/3 - 1080/6 = 720 - 180 = 540.
            int startX = (getMeasuredWidth() * num / mTabNum) - (getMeasuredWidth() / (2 * mTabNum));
            mPath.reset();
            // The base runs across the top of the indicator strip, 1.5 indicator heights to each
            // side of the centre. At 24px height it spans startX-36 to startX+36, and the apex at
            // the bottom edge makes the triangle point down.
            mPath.moveTo(startX - (3 * mIndicatorHeight / 2), getMeasuredHeight() - mIndicatorHeight);
            mPath.lineTo(startX + (3 * mIndicatorHeight / 2), getMeasuredHeight() - mIndicatorHeight);
            mPath.lineTo(startX, getMeasuredHeight());
            mPath.close(); //可以使用默认闭合，闭合形成封闭的边框，以及填充
            canvas.drawPath(mPath, mIndicatorPaint);
        }
        //绘制间隔
        if (mDividerWidh > 0 && getChildCount() > 1) {
            for (int i = 0; i < getChildCount() - 1; i++) {
                // Each divider sits on the boundary of equal slot i+1, moved left by half the
                // divider width. For example, width 1080, two tabs and a 4px divider give x = 540
                // - 2 = 538.
                int startX = getMeasuredWidth() * (i + 1) / mTabNum - (mDividerWidh / 2);
                mPath.reset();
                mPath.moveTo(startX, 0);
                // The line stops above the indicator strip, so a divider never crosses the
                // triangle.
                mPath.lineTo(startX, getMeasuredHeight() - mIndicatorHeight);
                canvas.drawPath(mPath, mDiverPaint);
            }
        }
    }

    /**
     * 还原之前选中条目的样式，并设置新选中条目的文字大小、颜色、背景和加粗
     */
    private void switchTextTabStatus(View v, int switchPos) {
        // A click on the tab that is already selected changes nothing and does not notify the
        // listener.
        if (mSelectedTabPos == switchPos) {
            return;
        }
        // The old tab is restored to its unselected look before mSelectedTabPos is overwritten,
        // because this switch reads the old value.
        switch (mSelectedTabPos) {
            case POSITION_SWITCH_LEFT:
                mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                // In fixed mode the colour and background never change, so only the size and the
                // weight are switched.
                if (!isFixColorAndBackground) {
                    mLeftTextView.setTextColor(mLeftTextColor);
                    mLeftTextView.setBackgroundDrawable(mDefaultDrawable);
                }
                if (mIsTextBold) {
                    mLeftTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            case POSITION_SWITCH_RIGHT:
                mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                if (!isFixColorAndBackground) {
                    mRightTextView.setTextColor(mRightTextColor);
                    mRightTextView.setBackgroundDrawable(mDefaultDrawable);
                }
                if (mIsTextBold) {
                    mRightTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            case POSITION_SWITCH_MIDDLE:
                if (mMiddleTextView != null) {
                    mMiddleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                    if (!isFixColorAndBackground) {
                        mMiddleTextView.setTextColor(mMiddleTextColor);
                        mMiddleTextView.setBackgroundDrawable(mDefaultDrawable);
                    }
                    if (mIsTextBold) {
                        mMiddleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
                break;
            default:
                break;
        }

        // Gives the newly chosen tab the selected size. Outside fixed mode it also gets the
        // selected colour and its own background, and it gets bold text when bold mode is on.
        switch (switchPos) {
            case POSITION_SWITCH_LEFT:
                mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectedTextSize);
                if (!isFixColorAndBackground) {
                    mLeftTextView.setTextColor(mSelectedTextColor);
                    mLeftTextView.setBackgroundDrawable(mLeftDrawable);
                }
                if (mIsTextBold) {
                    mLeftTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                break;
            case POSITION_SWITCH_RIGHT:
                mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectedTextSize);
                if (!isFixColorAndBackground) {
                    mRightTextView.setTextColor(mSelectedTextColor);
                    mRightTextView.setBackgroundDrawable(mRightDrawable);
                }
                if (mIsTextBold) {
                    mRightTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                break;
            case POSITION_SWITCH_MIDDLE:
                if (mMiddleTextView != null) {
                    mMiddleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectedTextSize);
                    if (!isFixColorAndBackground) {
                        mMiddleTextView.setTextColor(mSelectedTextColor);
                        mMiddleTextView.setBackgroundDrawable(mMiddleDrawable);
                    }
                    if (mIsTextBold) {
                        mMiddleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }
                break;
            default:
                break;
        }
        // The position is stored before the redraw and the callback, so onDraw and any
        // getSelectedTabPos call inside the listener both see the new tab.
        this.mSelectedTabPos = switchPos;
        // Only the triangle depends on the selection; the dividers do not move, so without the
        // indicator no redraw is scheduled.
        if (mShowIndicator) {
            postInvalidate();
        }
        if (onSwitchTabClickListener != null) {
            onSwitchTabClickListener.onSwitchTabClick(SwitchTextTabLayout.this, v, switchPos);
        }
    }


    /**
     * Returns 0 for left, 1 for middle or 2 for right, as set at construction or by the latest
     * click.
     */
    public int getSelectedTabPos() {
        return mSelectedTabPos;
    }

    /**
     * Replaces any earlier listener. Passing null stops the notifications.
     */
    public void setOnSwitchTabClickListener(OnSwitchTabClickListener onSwitchTabClickListener) {
        this.onSwitchTabClickListener = onSwitchTabClickListener;
    }


}
