/*
 * A custom navigation bar container that builds its own children in code: an optional back icon,
 * two tab labels of which one is selected, and an optional edit label, all styled from XML
 * attributes. The constructor reads the attributes, prepares the paint and shadow objects, and
 * then adds the children in a fixed order (back, left tab, right tab, edit); onLayout finds each
 * child by that index. The selected index mTabChoosePosition is shared by the tab click handlers
 * and switchNavTab, which restyles both labels. The bar's height includes the status bar height,
 * so the content sits below the status bar, and onDraw adds an optional background fill, bottom
 * border line and bottom shadow strip.
 */
package com.melrovel.library.ui.widget.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.R;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.nav.OnNavSwitchTabClickListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 导航栏--切换tab
 */

public class NavigationSwitchTabLayout extends BaseViewGroup {

    /**
     * May stay null; every click handler checks it before calling it.
     */
    private OnNavSwitchTabClickListener onNavSwitchTabClickListener;

    /**
     * mImageView and mEditTextView stay null when their show flags are off, while both tab views
     * are always created.
     */
    private AppCompatImageView mImageView;
    private AppCompatTextView mLeftTabView;
    private AppCompatTextView mRightTabView;
    private AppCompatTextView mEditTextView;

    /**
     * Created only when a border path or background rect exists, and shared by both, so onDraw
     * sets the colour and style again before each use.
     */
    private Paint mPaint;
    private Path mPath;
    /**
     * Non-null only when the view had no background drawable at construction and
     * navTabBackgroundColor is nonzero; its presence turns on the background fill.
     */
    private RectF mNavBackgroundRectF;
    private Rect mShadowRect;//  底部阴影
    /**
     * Non-null only when navTabShowShadow is true; onDraw draws the shadow strip only when this is
     * set.
     */
    private GradientDrawable mGradientDrawable;

    private String mTabLeftText, mTabRightText, mEditText;
    /**
     * The sizes are sp numbers read with getInt and applied with COMPLEX_UNIT_SP, not pixel
     * dimensions.
     */
    private int mTabChoosePosition, mTabTextSize, mTabTextChooseSize, mTabTextColor, mTabTextChooseColor;
    private int mEditTextSize, mEditTextColor, mBackId;
    private int mNavBackgroundColor;
    private int mBorderWidth, mBorderColor;
    //  两个tab的位置
    private final int POSITION_TAB_LEFT = 0;
    /**
     * switchNavTab accepts any int; a value other than 0 or 1 styles both tabs as unselected.
     */
    private final int POSITION_TAB_RIGHT = 1;
    /**
     * These are final, so they are assigned in the constructor before init and addTabView read
     * them.
     */
    private final int mTabMargin, mNavBarHeight, mStatusBarHeight;

    private boolean showImageBack, showEditText, mTabChooseBold, mBottomBorder, mShowShadow;
    // drawableLeft
    private Drawable mEditDrawLeft;
    private Drawable mEditDrawTop;
    private Drawable mEditDrawRight;
    private Drawable mEditDrawBottom;

    public NavigationSwitchTabLayout(Context context) {
        this(context, null);
    }

    public NavigationSwitchTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationSwitchTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A fixed height that is used for the back icon, both tabs and the bar itself.
        mNavBarHeight = context.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar);
        // The status bar height is added above the bar only on KitKat or later and outside the
        // layout editor; otherwise it is 0.
        this.mStatusBarHeight = (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT()
                && !isInEditMode()) ? (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(context) : 0;
        mTabMargin = ScreenSizeUtils.dp2px(context, 32);
        // init must run first, because initPaint, initShadow and addTabView read the fields it
        // fills; setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default.
        init(attrs, defStyleAttr);
        initPaint();
        initShadow();
        addTabView();
        setWillNotDraw(false);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.NavSwitchTabLayoutStyleable, defStyleAttr, 0);
            mNavBackgroundColor = array.getColor(R.styleable.NavSwitchTabLayoutStyleable_navTabBackgroundColor, 0);
            mTabLeftText = array.getString(R.styleable.NavSwitchTabLayoutStyleable_navTabLeftText);
            mTabRightText = array.getString(R.styleable.NavSwitchTabLayoutStyleable_navTabRightText);
            mEditText = array.getString(R.styleable.NavSwitchTabLayoutStyleable_navTabEditText);
            // 0 selects the left tab and 1 the right tab, matching POSITION_TAB_LEFT and
            // POSITION_TAB_RIGHT.
            mTabChoosePosition = array.getInt(R.styleable.NavSwitchTabLayoutStyleable_navTabSelectedPos, 0);
            mTabTextSize = array.getInt(R.styleable.NavSwitchTabLayoutStyleable_navTabTextSize, 18);
            mTabTextChooseSize = array.getInt(R.styleable.NavSwitchTabLayoutStyleable_navTabSelectedTextSize, 18);
            mTabTextColor = array.getColor(R.styleable.NavSwitchTabLayoutStyleable_navTabTextColor, getColor(R.color.color_999999));
            mTabTextChooseColor = array.getColor(R.styleable.NavSwitchTabLayoutStyleable_navTabSelectedTextColor, getColor(R.color.color_333333));
            mEditTextSize = array.getInt(R.styleable.NavSwitchTabLayoutStyleable_navTabEditTextSize, 14);
            mEditTextColor = array.getColor(R.styleable.NavSwitchTabLayoutStyleable_navTabEditTextColor, getColor(R.color.color_main_black));
            mBackId = array.getResourceId(R.styleable.NavSwitchTabLayoutStyleable_navTabBackId, R.mipmap.icon_back);
            mEditDrawLeft = array.getDrawable(R.styleable.NavSwitchTabLayoutStyleable_android_drawableLeft);
            mEditDrawTop = array.getDrawable(R.styleable.NavSwitchTabLayoutStyleable_android_drawableTop);
            mEditDrawRight = array.getDrawable(R.styleable.NavSwitchTabLayoutStyleable_android_drawableRight);
            mEditDrawBottom = array.getDrawable(R.styleable.NavSwitchTabLayoutStyleable_android_drawableBottom);
            mShowShadow = array.getBoolean(R.styleable.NavSwitchTabLayoutStyleable_navTabShowShadow, false);

            showImageBack = array.getBoolean(R.styleable.NavSwitchTabLayoutStyleable_navTabShowImageBack, true);
            showEditText = array.getBoolean(R.styleable.NavSwitchTabLayoutStyleable_navTabShowEdit, false);
            mTabChooseBold = array.getBoolean(R.styleable.NavSwitchTabLayoutStyleable_navTabTextBold, true);
            mBottomBorder = array.getBoolean(R.styleable.NavSwitchTabLayoutStyleable_navTabBottomBorder, false);
            // The default is 2 px. This width is also the shadow strip's height and the amount by
            // which the background rect stops short of the bottom.
            mBorderWidth = array.getDimensionPixelSize(R.styleable.NavSwitchTabLayoutStyleable_navTabBorderWidth, 2);
            mBorderColor = array.getColor(R.styleable.NavSwitchTabLayoutStyleable_navTabBottomColor, getColor(R.color.color_line));
            // The array is recycled only after every attribute has been read from it.
            array.recycle();//  注意回收
        }
    }

    private void initPaint() {
        if (mBottomBorder) {
            mPath = new Path();
        }
        // The background drawable is checked only here, so a background set later does not switch
        // the fill on or off.
        if (getBackground() == null && mNavBackgroundColor != 0) {
            mNavBackgroundRectF = new RectF();
        }
        // The paint starts with the border colour; its stroke width only takes effect when onDraw
        // switches it to STROKE for the border.
        if (mPath != null || mNavBackgroundRectF != null) {
            mPaint = new Paint();
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setAntiAlias(true);
        }
    }

    private void initShadow() {
        if (mShowShadow) {
            if (null == mShadowRect) {
                mShadowRect = new Rect();
            }
            if (null == mGradientDrawable) {
                mGradientDrawable = new GradientDrawable();
                mGradientDrawable.setDither(true);
                mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                mGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                // The vertical gradient runs between two resource colours, from the top of the
                // strip to its bottom.
                mGradientDrawable.setColors(new int[]{
                        ColorUtils.getColorById(getContext(), R.color.color_80dfdfdf),
                        ColorUtils.getColorById(getContext(), R.color.color_1adfdfdf)});
            }
        }
    }

    private void addTabView() {
        // Placeholder texts are filled in only in the layout preview, so the editor shows labels
        // when none are set.
        if (isInEditMode()) {
            if (mTabLeftText == null) {
                mTabLeftText = "left tab";
            }
            if (mTabRightText == null) {
                mTabRightText = "right tab";
            }
            if (mEditText == null) {
                mEditText = "编辑";
            }
        }
        // 15 dp of horizontal padding widens the touch area of the back icon and the edit label
        // beyond their content.
        int padding = ScreenSizeUtils.dp2px(getContext(), 15);

        if (showImageBack) {
            mImageView = new AppCompatImageView(getContext());
            mImageView.setPadding(padding, 0, padding, 0);
            mImageView.setImageResource(mBackId);
            mImageView.setContentDescription(getContext().getString(R.string.text_back));
            // The back click goes to onBackClick through CheckDoubleClickListener's
            // onCheckDoubleClick callback.
            mImageView.setOnClickListener(new CheckDoubleClickListener() {
                @Override
                public void onCheckDoubleClick(View view) {
                    if (onNavSwitchTabClickListener != null) {
                        onNavSwitchTabClickListener.onBackClick(view);
                    }
                }
            });
        }
        if (showEditText) {
            mEditTextView = new AppCompatTextView(getContext());
            mEditTextView.setPadding(padding, 0, padding, 0);
            mEditTextView.setTextColor(mEditTextColor);
            mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mEditTextSize);
            mEditTextView.setText(mEditText);
            mEditTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            // The edit click goes to onEditClick only when a listener is set.
            mEditTextView.setOnClickListener(new CheckDoubleClickListener() {
                @Override
                public void onCheckDoubleClick(View view) {
                    if (onNavSwitchTabClickListener != null) {
                        onNavSwitchTabClickListener.onEditClick(view);
                    }
                }
            });
        }

        mLeftTabView = new AppCompatTextView(getContext());
        mRightTabView = new AppCompatTextView(getContext());

        // The initial styling is set directly instead of through switchNavTab, because that method
        // returns early when the position already equals mTabChoosePosition, which it does here.
        mLeftTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabChoosePosition == POSITION_TAB_LEFT ? mTabTextChooseSize : mTabTextSize);
        mLeftTabView.setTextColor(mTabChoosePosition == POSITION_TAB_LEFT ? mTabTextChooseColor : mTabTextColor);
        mLeftTabView.setText(mTabLeftText);
        mLeftTabView.setGravity(Gravity.CENTER_VERTICAL);
        mLeftTabView.getPaint().setFakeBoldText(mTabChoosePosition == POSITION_TAB_LEFT);

        mRightTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabChoosePosition == POSITION_TAB_RIGHT ? mTabTextChooseSize : mTabTextSize);
        mRightTabView.setTextColor(mTabChoosePosition == POSITION_TAB_RIGHT ? mTabTextChooseColor : mTabTextColor);
        mRightTabView.setText(mTabRightText);
        mRightTabView.setGravity(Gravity.CENTER_VERTICAL);
        mRightTabView.getPaint().setFakeBoldText(mTabChoosePosition == POSITION_TAB_RIGHT);
        //  添加点击事件
        mLeftTabView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View view) {
                // The tab is restyled before the listener runs, so the listener sees the new
                // selection; the listener is still called when the tab was already selected.
                switchNavTab(POSITION_TAB_LEFT);
                if (onNavSwitchTabClickListener != null) {
                    onNavSwitchTabClickListener.onSwitchTabClick(view, POSITION_TAB_LEFT);
                }
            }
        });
        mRightTabView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View view) {
                switchNavTab(POSITION_TAB_RIGHT);
                if (onNavSwitchTabClickListener != null) {
                    onNavSwitchTabClickListener.onSwitchTabClick(view, POSITION_TAB_RIGHT);
                }
            }
        });
        //  添加View
        if (mImageView != null)
            addView(mImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mNavBarHeight));
        // The children are added in the order back, left tab, right tab, edit, and onLayout's
        // child indexes depend on this order.
        addView(mLeftTabView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mNavBarHeight));
        addView(mRightTabView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mNavBarHeight));
        // The edit label wraps its height, and onLayout centres it vertically below the status
        // bar.
        if (mEditTextView != null)
            addView(mEditTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With fewer than two children the tab layout cannot run, so the view takes zero size.
        if (getChildCount() < 2) {
            setMeasuredDimension(0, 0);
            return;
        }
        // The width is the larger of measureWidth's result and the summed child widths plus the
        // tab gap; for example, children of 48+200+220+60 px plus a 96 px gap need 624 px, so a
        // result of 1080 wins.
        int sizeWidth = measureWidth(widthMeasureSpec);
        int childWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View mView = getChildAt(i);
            measureChild(mView, widthMeasureSpec, heightMeasureSpec);
            childWidth += mView.getMeasuredWidth();
        }
        // The height ignores heightMeasureSpec and is always the status bar height plus the
        // navigation bar height.
        setMeasuredDimension(Math.max(sizeWidth, childWidth + mTabMargin), mStatusBarHeight + mNavBarHeight);
    }

    public void switchNavTab(int tabPosition) {
        // When the tab is already selected, nothing is restyled.
        if (mTabChoosePosition == tabPosition) {
            return;
        }
        this.mTabChoosePosition = tabPosition;

        // tabPosition and mTabChoosePosition are equal after the assignment, so either can be used
        // in these checks.
        mLeftTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabPosition == POSITION_TAB_LEFT ? mTabTextChooseSize : mTabTextSize);
        mLeftTabView.setTextColor(mTabChoosePosition == POSITION_TAB_LEFT ? mTabTextChooseColor : mTabTextColor);
        mLeftTabView.getPaint().setFakeBoldText(mTabChoosePosition == POSITION_TAB_LEFT);

        mRightTabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabChoosePosition == POSITION_TAB_RIGHT ? mTabTextChooseSize : mTabTextSize);
        mRightTabView.setTextColor(mTabChoosePosition == POSITION_TAB_RIGHT ? mTabTextChooseColor : mTabTextColor);
        mRightTabView.getPaint().setFakeBoldText(mTabChoosePosition == POSITION_TAB_RIGHT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() < 2) {
            return;
        }
        //  返回按钮
        if (showImageBack) {// 返回按钮在左
            // The back icon sits at the left padding and is centred in the area below the status
            // bar: with a 63 px status bar, a 144 px bar and a 144 px icon, b = 63 + (207 - 63 +
            // 144) / 2 = 207, so its top is 63.
            View view = getChildAt(0);
            int r = view.getMeasuredWidth() + getPaddingLeft();
            int b = mStatusBarHeight + (getMeasuredHeight() - mStatusBarHeight + view.getMeasuredHeight()) / 2;
            view.layout(r - view.getMeasuredWidth(), b - view.getMeasuredHeight(), r, b);
        }
        View view, view2;
        //  两个TabView整体居中，中间间隔mTabMargin
        view = getChildAt(showImageBack ? 1 : 0);
        view2 = getChildAt(showImageBack ? 2 : 1);
        // The pair of tabs plus the gap is centred on the full measured width, without regard to
        // the back icon or padding: with a width of 1080, tabs of 200 and 220 and a gap of 96, the
        // left tab spans 282 to 482.
        int r = view.getMeasuredWidth() + ((getMeasuredWidth() - (view.getMeasuredWidth() + view2.getMeasuredWidth() + mTabMargin)) / 2);
        int b = mStatusBarHeight + (getMeasuredHeight() - mStatusBarHeight + view.getMeasuredHeight()) / 2;
        view.layout(r - view.getMeasuredWidth(), b - view.getMeasuredHeight(), r, b);
        //  第二个TabView在第一个的右侧
        r = r + view2.getMeasuredWidth() + mTabMargin;
        b = mStatusBarHeight + (getMeasuredHeight() - mStatusBarHeight + view2.getMeasuredHeight()) / 2;
        view2.layout(r - view2.getMeasuredWidth(), b - view2.getMeasuredHeight(), r, b);
        //  编辑按钮
        if (showEditText) {
            // The edit label is the last child and is right-aligned to the right padding.
            view = getChildAt(getChildCount() - 1);
            r = getMeasuredWidth() - getPaddingRight();
            b = mStatusBarHeight + (getMeasuredHeight() - mStatusBarHeight + view.getMeasuredHeight()) / 2;
            view.layout(r - view.getMeasuredWidth(), b - view.getMeasuredHeight(), r, b);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mNavBackgroundRectF != null) {
            mPaint.setColor(mNavBackgroundColor);
            mPaint.setStyle(Paint.Style.FILL);
            mNavBackgroundRectF.left = 0;
            mNavBackgroundRectF.top = 0;
            mNavBackgroundRectF.right = getMeasuredWidth();
            // The rect exists only for a nonzero colour, so its bottom stops mBorderWidth above
            // the view's bottom and leaves that strip for the border or shadow.
            mNavBackgroundRectF.bottom = (mNavBackgroundColor == 0 && !mBottomBorder) ? getMeasuredHeight() : getMeasuredHeight() - mBorderWidth;
            canvas.drawRect(mNavBackgroundRectF, mPaint);
        }
        // The background is painted before super.onDraw and the border and shadow after it; the
        // children are drawn later, on top of all three.
        super.onDraw(canvas);
        if (mBottomBorder) {
            mPath.reset();
            // The line's y value is half the stroke width above the bottom, so the whole stroke
            // stays inside the view; with 2 px, y is height - 1 and the stroke covers height - 2
            // to height.
            mPath.moveTo(0, (float) (getHeight() - mBorderWidth / 2.0));
            mPath.lineTo(getWidth(), (float) (getHeight() - mBorderWidth / 2.0));
            mPaint.setColor(mBorderColor);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mPath, mPaint);
        }
        // The shadow fills the bottom mBorderWidth pixels and is drawn over the border line when
        // both are on.
        if (mGradientDrawable != null) {
            mShadowRect.right = getMeasuredWidth();
            mShadowRect.bottom = getMeasuredHeight();
            mShadowRect.left = 0;
            mShadowRect.top = mShadowRect.bottom - mBorderWidth;
            mGradientDrawable.setBounds(mShadowRect);
            mGradientDrawable.draw(canvas);
        }
    }

    /**
     * Passing null removes the listener; the click handlers then only switch tabs.
     */
    public void setOnNavSwitchTabClickListener(OnNavSwitchTabClickListener onNavSwitchTabClickListener) {
        this.onNavSwitchTabClickListener = onNavSwitchTabClickListener;
    }

    /**
     * The int is a string resource id passed to TextView.setText; the tab views always exist after
     * construction.
     */
    public void setTabLeftText(int text) {
        if (mLeftTabView != null) {
            mLeftTabView.setText(text);
        }
    }

    public void setTabRightText(int text) {
        if (mRightTabView != null) {
            mRightTabView.setText(text);
        }
    }

    /**
     * Only the label text changes; the selected styling is kept.
     */
    public void setTabLeftText(String text) {
        if (mLeftTabView != null) {
            mLeftTabView.setText(text);
        }
    }

    public void setTabRightText(String text) {
        if (mRightTabView != null) {
            mRightTabView.setText(text);
        }
    }

}
