/*
 * Builds a navigation bar with a left title TextView and a right action TextView, both created in
 * code, styled from XML attributes and placed at opposite edges of a row that sits below the
 * status bar. The constructor reads the attributes first. It then decides which paint, path and
 * shadow objects are needed, and only then creates and adds the children, so each init step relies
 * on fields set by the one before. Measuring and layout only act when exactly two children are
 * present. Drawing stacks an optional background fill, an optional bottom shadow and optional edge
 * borders, and taps on either child go by id to one listener.
 */
package com.melrovel.library.ui.widget.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.R;
import com.melrovel.library.listener.nav.OnNavigationSpreadBarClickListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 导航栏
 */
public class NavTextSpreadBarLayout extends BaseViewGroup implements View.OnClickListener {

    /**
     * Added first in initData, so it is child 0 and onLayout pins it to the left edge; its id
     * routes taps to onNavLeftClick.
     */
    private AppCompatTextView mLeftTextView;
    /**
     * Added second, so it is child 1 and onLayout pins it to the right edge.
     */
    private AppCompatTextView mRightTextView;
    /**
     * Shared by the background fill and the borders; it is created only when a border flag is set
     * or a fill rect is needed, which are the same conditions under which onDraw uses it.
     */
    private Paint mPaint;
    /**
     * Non-null only when no background drawable was set and a nonzero background color was given;
     * its presence alone turns on the fill in onDraw.
     */
    private RectF mNavBackgroundRectF;
    /**
     * Non-null when at least one border flag is true, which covers every border branch in onDraw.
     */
    private Path mPath;

    private boolean hasLeftBorder;
    private boolean hasTopBorder;
    private boolean hasRightBorder;
    private boolean hasBottomBorder;

    private int mBorderWidth;
    private int mBorderColor;
    private int mNavBackgroundColor;
    /**
     * Height of the bar row only, without the status bar; it is also the fixed height given to
     * both children.
     */
    private final int mNavBarHeight;
    /**
     * Zero before KitKat and in the layout editor; otherwise it is added above the row in
     * onMeasure and offsets the children in onLayout.
     */
    private final int mStatusBarHeight;

    private String mLeftText;
    private String mRightText;
    private int mLeftTextSize;
    private int mLeftTextColor;
    private int mRightTextSize;
    private int mRightTextColor;

    private Drawable mRightDrawLeft;
    private Drawable mRightDrawTop;
    private Drawable mRightDrawRight;
    private Drawable mRightDrawBottom;
    private Drawable mRightBackDraw;
    private boolean mLeftTextBold;      //默认粗体加粗

    private boolean mShowShadow;            //是否显示阴影
    private Rect mShadowRect;
    private GradientDrawable mGradientDrawable;

    private OnNavigationSpreadBarClickListener onNavigationSpreadBarClickListener;


    public NavTextSpreadBarLayout(Context context) {
        this(context, null);
    }

    public NavTextSpreadBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavTextSpreadBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNavBarHeight = context.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar);
        if (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT() && !isInEditMode()) {
            mStatusBarHeight = (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(context);
        } else {
            mStatusBarHeight = 0;
        }

        // initPaint reads the border flags and color set by initView, and initShadow reads
        // mShowShadow, so these calls must keep this order.
        initView(attrs, defStyleAttr);
        initTest();
        initPaint();
        initShadow();
        initData();
        // A ViewGroup skips onDraw by default; clearing this flag lets the fill, shadow and
        // borders be painted.
        setWillNotDraw(false);
    }

    /**
     * 初始化view
     */
    private void initView(AttributeSet attrs, int defStyleAttr) {
        {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBarLayoutStyleable, defStyleAttr, 0);
            // The default is fully transparent, which leaves mNavBackgroundRectF null so no fill
            // is drawn.
            mNavBackgroundColor = typedArray.getColor(R.styleable.NavigationBarLayoutStyleable_navBarBackgroundColor, 0x00000000);
            mLeftText = typedArray.getString(R.styleable.NavigationBarLayoutStyleable_navBarTitleText);
            mRightText = typedArray.getString(R.styleable.NavigationBarLayoutStyleable_navBarEditText);
            // Read as a plain integer and later applied in sp, so the default of 18 means 18sp.
            mLeftTextSize = typedArray.getInt(R.styleable.NavigationBarLayoutStyleable_navBarTitleTextSize, 18);
            mLeftTextColor = typedArray.getColor(R.styleable.NavigationBarLayoutStyleable_navBarTitleTextColor, getColor(R.color.color_main_black));
            mRightTextSize = typedArray.getInt(R.styleable.NavigationBarLayoutStyleable_navBarEditTextSize, 14);
            mRightTextColor = typedArray.getColor(R.styleable.NavigationBarLayoutStyleable_navBarEditTextColor, getColor(R.color.color_main_black));

            mRightDrawLeft = typedArray.getDrawable(R.styleable.NavigationBarLayoutStyleable_android_drawableLeft);
            mRightDrawTop = typedArray.getDrawable(R.styleable.NavigationBarLayoutStyleable_android_drawableTop);
            mRightDrawRight = typedArray.getDrawable(R.styleable.NavigationBarLayoutStyleable_android_drawableRight);
            mRightDrawBottom = typedArray.getDrawable(R.styleable.NavigationBarLayoutStyleable_android_drawableBottom);
            mRightBackDraw = typedArray.getDrawable(R.styleable.NavigationBarLayoutStyleable_navBarEditBackDraw);
            mLeftTextBold = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarTitleTextBold, true);
            mShowShadow = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarShowShadow, false);

            hasLeftBorder = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarBorderLeft, false);
            hasTopBorder = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarBorderTop, false);
            hasRightBorder = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarBorderRight, false);
            hasBottomBorder = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarBorderBottom, false);
            // Defaults to 2 pixels; the same width also sets the height of the shadow strip in
            // onDraw.
            mBorderWidth = typedArray.getDimensionPixelSize(R.styleable.NavigationBarLayoutStyleable_navBarBorderWidth, 2);
            mBorderColor = typedArray.getColor(R.styleable.NavigationBarLayoutStyleable_navBarBorderColor, getColor(R.color.color_line));
            typedArray.recycle();
        }
    }

    /**
     * 测试
     */
    private void initTest() {
        // Runs only in the layout editor and fills in placeholder text so the preview shows both
        // slots; the right placeholder is skipped when a left or right drawable is present.
        if (isInEditMode()) {
            if (mNavBackgroundColor == -1) {
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            if (mLeftText == null) {
                mLeftText = "标题";
            }
            if (mRightText == null && mRightDrawLeft == null && mRightDrawRight == null) {
                mRightText = "编辑";
            }
        }
    }

    /**
     * 初始画笔
     */
    private void initPaint() {
        if (hasLeftBorder || hasTopBorder || hasRightBorder || hasBottomBorder) {
            mPath = new Path();
        }
        // A background drawable takes precedence, so the color fill is prepared only when none is
        // set and the color is nonzero.
        if (getBackground() == null && mNavBackgroundColor != 0) {
            mNavBackgroundRectF = new RectF();
        }

        if (mPath != null || mNavBackgroundRectF != null) {
            mPaint = new Paint();
            mPaint.setDither(true);
            // Starts as STROKE for borders; onDraw switches to FILL only while painting the
            // background.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setAntiAlias(true);
        }
    }

    /**
     * 初始阴影
     */
    private void initShadow() {
        // The rect and gradient are created once and kept, so toggling the shadow off and on
        // reuses them.
        if (mShowShadow) {
            if (mShadowRect == null) {
                mShadowRect = new Rect();
            }

            if (mGradientDrawable == null) {
                mGradientDrawable = new GradientDrawable();
                mGradientDrawable.setDither(true);
                mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                mGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                mGradientDrawable.setColors(new int[]{getColor(R.color.color_80dfdfdf), getColor(R.color.color_1adfdfdf)});
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 15dp of horizontal padding on each side of both texts, converted to pixels for the
        // current density.
        int padding = ScreenSizeUtils.dp2px(getContext(), 15);
        if (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT() && !isInEditMode()) {
            int navBarHeight = (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(getContext());
            // Only the top is padded, so the side padding read in onMeasure and onLayout stays
            // zero unless a caller changes it; the children are offset by mStatusBarHeight
            // directly in onLayout.
            setPadding(0, navBarHeight, 0, 0);
        }

        mLeftTextView = new AppCompatTextView(getContext());
        mRightTextView = new AppCompatTextView(getContext());

        //                    padding         padding
        // |----------|---------------------|----------|
        mLeftTextView.setPadding(padding, 0, padding, 0);
        // onClick matches on these two ids, so they must stay distinct.
        mLeftTextView.setId(R.id.tv_nav_bar_title);
        mLeftTextView.setGravity(Gravity.CENTER);
        // A single line with an end ellipsis; together with the max width set in onMeasure, a long
        // title is cut off at half the bar width.
        mLeftTextView.setLines(1);
        mLeftTextView.setEllipsize(TextUtils.TruncateAt.END);
        mLeftTextView.setTextColor(mLeftTextColor);
        mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLeftTextSize);

        if (mLeftTextBold) {
            mLeftTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        mLeftTextView.setText(mLeftText);
        mLeftTextView.setOnClickListener(this);

        mRightTextView.setPadding(padding, 0, padding, 0);
        mRightTextView.setId(R.id.tv_nav_bar_edit);
        mRightTextView.setTextColor(mRightTextColor);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mRightTextSize);
        mRightTextView.setText(mRightText);
        mRightTextView.setGravity(Gravity.CENTER);
        mRightTextView.setOnClickListener(this);


        if (mRightBackDraw != null) {
            mRightTextView.setBackgroundDrawable(mRightBackDraw);
        }

        // Applies the four drawables around the right text with a 5dp gap; it has to run after
        // mRightTextView exists, because it does nothing while that field is null.
        setEditDrawBackground();

        // Adding left before right fixes the child indices 0 and 1 that onLayout uses to pick an
        // edge.
        addView(mLeftTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mNavBarHeight));
        addView(mRightTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mNavBarHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Any other child count, for example after a caller adds a view, collapses the bar to zero
        // height and skips measuring the children.
        if (getChildCount() != 2) {
            setMeasuredDimension(widthSize, 0);
            return;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof AppCompatTextView) {
                ((AppCompatTextView) childView).setMaxWidth((widthSize - getPaddingLeft() - getPaddingRight()) / 2);
            }
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }
        // The height spec is ignored: the bar is always status bar space plus the row height.
        setMeasuredDimension(widthSize, mStatusBarHeight + mNavBarHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() != 2) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // This is the child's right edge: for index 0 it is the left padding plus the child
            // width, and for index 1 it is the parent's right edge minus the right padding.
            int measuredWidth = (i == 0 ? (getPaddingLeft() + child.getMeasuredWidth()) : (getMeasuredWidth() - getPaddingRight()));
            // This is the bottom edge that centers the child in the row below the status bar. With
            // a status bar of 72, a row of 144 and a child 144 tall, (216 - 72 + 144) / 2 + 72 =
            // 216, so the child spans 72 to 216.
            int measuredHeight = (getMeasuredHeight() - mStatusBarHeight + child.getMeasuredHeight()) / 2 + mStatusBarHeight;
            child.layout(measuredWidth - child.getMeasuredWidth(), measuredHeight - child.getMeasuredHeight(), measuredWidth, measuredHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mNavBackgroundRectF != null) {
            mPaint.setColor(mNavBackgroundColor);
            // The fill is inset by the border width on each bordered side, so the fill and the
            // border strokes do not overlap.
            mNavBackgroundRectF.left = hasLeftBorder ? mBorderWidth : 0;
            mNavBackgroundRectF.top = hasTopBorder ? mBorderWidth : 0;
            mNavBackgroundRectF.right = hasRightBorder ? (getMeasuredWidth() - mBorderWidth) : getMeasuredWidth();
            mNavBackgroundRectF.bottom = (mNavBackgroundColor == 0 || !hasBottomBorder) ? getMeasuredHeight() : (getMeasuredHeight() - mBorderWidth);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(mNavBackgroundRectF, mPaint);
            // Restores STROKE so the border branches below draw lines and not filled shapes.
            mPaint.setStyle(Paint.Style.STROKE);
        }

        super.onDraw(canvas);
        if (mShowShadow && mGradientDrawable != null) {
            mShadowRect.right = getMeasuredWidth();
            mShadowRect.bottom = getMeasuredHeight();
            mShadowRect.left = 0;
            // The strip is mBorderWidth tall at the very bottom; with the default of 2 it covers
            // the last 2 pixels, fading between the two gradient colors from top to bottom.
            mShadowRect.top = mShadowRect.bottom - mBorderWidth;
            mGradientDrawable.setBounds(mShadowRect);
            mGradientDrawable.draw(canvas);
        }

        if (hasLeftBorder) {
            mPaint.setColor(mBorderColor);
            mPath.reset();
            // A stroke is centered on its path, so the line runs half a width inside the edge;
            // with a width of 2 it sits at x = 1 and covers 0 to 2.
            mPath.moveTo((float) (0 + ((double) mBorderWidth / 2)), 0);
            mPath.lineTo((float) (0 + ((double) mBorderWidth / 2)), getHeight());
            canvas.drawPath(mPath, mPaint);
        }
        if (hasTopBorder) {
            mPaint.setColor(mBorderColor);
            mPath.reset();
            mPath.moveTo(0, (float) (0 + ((double) mBorderWidth / 2)));
            mPath.lineTo(getWidth(), (float) (0 + ((double) mBorderWidth / 2)));
            canvas.drawPath(mPath, mPaint);
        }

        if (hasRightBorder) {
            mPaint.setColor(mBorderColor);
            mPath.reset();
            // Mirrors the left border: half a stroke width in from the right edge so the whole
            // line stays inside the view.
            mPath.moveTo((float) (getWidth() - ((double) mBorderWidth / 2)), 0);
            mPath.lineTo((float) (getWidth() - ((double) mBorderWidth / 2)), getHeight());
            canvas.drawPath(mPath, mPaint);
        }
        if (hasBottomBorder) {
            mPaint.setColor(mBorderColor);
            mPath.reset();
            mPath.moveTo(0, (float) (getHeight() - ((double) mBorderWidth / 2)));
            mPath.lineTo(getWidth(), (float) (getHeight() - ((double) mBorderWidth / 2)));
            canvas.drawPath(mPath, mPaint);
        }
    }

    //---------------------------Method.

    /**
     * 为编辑设置背景
     */
    public void setEditDrawBackground() {
        // Does nothing before initData creates the right view; each call resets the gravity to
        // center and reapplies the current drawables.
        if (mRightTextView != null) {
            mRightTextView.setGravity(Gravity.CENTER);
            mRightTextView.setCompoundDrawablesWithIntrinsicBounds(mRightDrawLeft, mRightDrawTop, mRightDrawRight, mRightDrawBottom);
            mRightTextView.setCompoundDrawablePadding(ScreenSizeUtils.dp2px(getContext(), 5));
        }
    }

    /**
     * 是否显示阴影
     */
    public void showShadow(boolean showShadow) {
        // An unchanged value is skipped. Turning the shadow off keeps the gradient object, and
        // onDraw checks mShowShadow before drawing it.
        if (mShowShadow == showShadow) {
            return;
        }
        mShowShadow = showShadow;
        initShadow();
        // postInvalidate queues the redraw on the UI thread, so this can be called from other
        // threads.
        postInvalidate();
    }

    /**
     * 设置点击事件
     */
    public void setOnNavigationSpreadBarClickListener(OnNavigationSpreadBarClickListener onNavigationSpreadBarClickListener) {
        this.onNavigationSpreadBarClickListener = onNavigationSpreadBarClickListener;

    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while no listener is set.
        if (onNavigationSpreadBarClickListener == null) {
            return;
        }

        // Children are matched by id, not by reference: the title reports onNavLeftClick and the
        // right text reports onNavRightClick.
        if (v.getId() == R.id.tv_nav_bar_title) {
            onNavigationSpreadBarClickListener.onNavLeftClick(v);
        } else if (v.getId() == R.id.tv_nav_bar_edit) {
            onNavigationSpreadBarClickListener.onNavRightClick(v);
        }
    }
}
