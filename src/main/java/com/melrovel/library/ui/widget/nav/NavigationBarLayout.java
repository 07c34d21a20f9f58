/*
 * Builds a top navigation bar as a ConstraintLayout. It reads styled attributes, then creates its
 * child views in code: an optional back image, an optional back text, an optional right-side edit
 * button, an optional red badge, and a title that is always present. All of them are positioned
 * with one ConstraintSet. Clicks on the back and edit views are forwarded to a single
 * OnNavigationBarClickListener. onDraw paints a background fill, an optional bottom gradient
 * shadow and up to four border lines. Public setters change the children after construction and do
 * nothing when the matching child was never created.
 */
package com.melrovel.library.ui.widget.nav;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.R;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

/**
 * @Description: 通用顶部 NavigationBar
 */
@SuppressLint("UseCompoundDrawables")
public class NavigationBarLayout extends ConstraintLayout implements View.OnClickListener {

    /**
     * 当前上下文
     */
    private Context mContent;

    /**
     * 是否展示返回 ImageView，默认：true
     */
    private boolean showImageBack;

    /**
     * 是否展示返回
     */
    private boolean showBackText;

    /**
     * 是否展示编辑
     */
    private boolean showEditText;

    /**
     * 是否展示红点
     */
    private boolean showRedDotText;

    /**
     * 默认背景色
     */
    private int mNavBackgroundColor;

    /**
     * 默认返回素材
     */
    private int mNavBackId;

    /**
     * 标题
     */
    private String mTitleText;

    /**
     * 返回文本
     */
    private String mNavBackText;

    /**
     * 编辑文本
     */
    private String mEditText;

    /**
     * 标题文字颜色
     */
    private int mTitleTextColor;

    /**
     * 标题文字大小
     */
    private int mTitleTextSize;

    /**
     * 标题是否加粗，默认加粗
     */
    private boolean mTitleTextBold;

    /**
     * 返回文本颜色
     */
    private int mNavBackTextColor;

    /**
     * 返回文本大小
     */
    private int mNavBackTextSize;

    /**
     * 编辑文本颜色
     */
    private int mEditTextColor;

    /**
     * 编辑文字大小
     */
    private int mEditTextSize;

    /**
     * 编辑是否加粗，默认不加粗
     */
    private boolean mEditTextBold;

    /**
     * Navigation Edit TextView
     */
    private AppCompatTextView mEditTextView;

    /**
     * Navigation Back TextView
     */
    private AppCompatTextView mBackTextView;

    /**
     * Navigation Title TextView
     */
    private AppCompatTextView mTitleTextView;

    /**
     * Navigation Back ImageView
     */
    private AppCompatImageView mBackImageView;

    /**
     * Navigation RedDot TextView
     */
    private AppCompatTextView mRedDotTextView;

    /**
     * 红点文字
     */
    private String mRedDotText;

    /**
     * 按钮点击接口
     */
    private OnNavigationBarClickListener onNavigationBarClickListener;

    /**
     * 导航栏高度（不含状态栏）
     */
    private int navBarHeight;

    /**
     * Color used for the border lines; it is also the paint's starting color set in initPaint.
     */
    private int mBorderColor;

    /**
     * Border stroke width in pixels, defaulting to 2. It also sets the inset of the background
     * fill and the height of the shadow band.
     */
    private int mBorderWidth;

    /**
     * Each of these four flags turns on one border line. If any of them is set, initPaint creates
     * mPath.
     */
    private boolean hasLeftBorder;

    private boolean hasTopBorder;

    private boolean hasRightBorder;

    private boolean hasBottomBorder;

    /**
     * Compound drawables for the edit button, read from the android:drawableLeft/Top/Right/Bottom
     * attributes and applied in setEditDrawBackground.
     */
    private Drawable mEditDrawLeft;

    private Drawable mEditDrawTop;

    private Drawable mEditDrawRight;

    private Drawable mEditDrawBottom;

    /**
     * Optional background drawable for the edit button. When it is present, the button also gets a
     * right margin of horizontalPadding.
     */
    private Drawable mEditBackDraw;

    /**
     * Fixed edit button height in pixels. 0 means initData picks WRAP_CONTENT or navBarHeight.
     */
    private int mEditHeight;

    private int mEditTextDrawablePadding;

    /**
     * Reused for each border line. It is non-null only when at least one border flag was set
     * during construction.
     */
    private Path mPath;

    private boolean mShowShadow;

    /**
     * Reused shadow bounds. Like mGradientDrawable, it is created lazily by initShadow only once
     * the shadow is enabled.
     */
    private Rect mShadowRect;

    private GradientDrawable mGradientDrawable;

    /**
     * Defaults to true. When set on KitKat or newer, initData pads the top by the status bar
     * height.
     */
    private boolean mFitsSystemWindows;

    /**
     * Shared paint for both the fill and the borders. It exists only when mPath or
     * mNavBackgroundRectF exists, which are the only cases in which onDraw uses it.
     */
    private Paint mPaint;

    /**
     * Non-null only when the view has no background drawable and mNavBackgroundColor is not 0. In
     * that case onDraw paints the fill itself.
     */
    private RectF mNavBackgroundRectF;

    public NavigationBarLayout(Context context) {
        this(context, null);
    }

    public NavigationBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order of the calls matters. initView must read the attributes first, because initPaint,
     * initShadow and initData all branch on those fields.
     */
    public NavigationBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContent = context;
        initView(attrs, defStyleAttr);
        initPaint();
        initShadow();
        initData();
        // ViewGroups skip onDraw by default, so this is needed for the fill, shadow and borders to
        // be painted.
        setWillNotDraw(false);
    }

    private void initView(AttributeSet attrs, int defStyleAttr) {
        {
            // The default sizes are 16sp for the back text, 18sp for the title and 16sp for the
            // edit text. The sizes are read as plain ints and later applied in sp units.
            TypedArray typedArray = mContent.obtainStyledAttributes(attrs, R.styleable.NavigationBarLayoutStyleable, defStyleAttr, 0);
            mNavBackgroundColor = typedArray.getColor(R.styleable.NavigationBarLayoutStyleable_navBarBackgroundColor, 0);
            mNavBackText = typedArray.getString(R.styleable.NavigationBarLayoutStyleable_navBarBackText);
            mTitleText = typedArray.getString(R.styleable.NavigationBarLayoutStyleable_navBarTitleText);
            mEditText = typedArray.getString(R.styleable.NavigationBarLayoutStyleable_navBarEditText);
            mNavBackTextColor = typedArray.getColor(R.styleable.NavigationBarLayoutStyleable_navBarBackTextColor, ColorUtils.getColorById(mContent, R.color.color_main_black));
            mNavBackTextSize = typedArray.getInt(R.styleable.NavigationBarLayoutStyleable_navBarBackTextSize, 16);
            mTitleTextSize = typedArray.getInt(R.styleable.NavigationBarLayoutStyleable_navBarTitleTextSize, 18);
            mTitleTextColor = typedArray.getColor(R.styleable.NavigationBarLayoutStyleable_navBarTitleTextColor, ColorUtils.getColorById(mContent, R.color.color_main_black));
            mEditTextSize = typedArray.getInt(R.styleable.NavigationBarLayoutStyleable_navBarEditTextSize, 16);
            mEditTextColor = typedArray.getColor(R.styleable.NavigationBarLayoutStyleable_navBarEditTextColor, ColorUtils.getColorById(mContent, R.color.color_main_black));
            showBackText = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarShowBackText, false);
            showImageBack = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarShowImageBack, true);
            showEditText = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarShowEdit, false);
            showRedDotText = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarShowRedDot, false);
            mFitsSystemWindows = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarFitsSystemWindows, true);
            // If the attribute is absent, this falls back to icon_back. initData also substitutes
            // icon_back when the id is 0.
            mNavBackId = typedArray.getResourceId(R.styleable.NavigationBarLayoutStyleable_navBarBackResId, R.mipmap.icon_back);
            mEditDrawLeft = typedArray.getDrawable(R.styleable.NavigationBarLayoutStyleable_android_drawableLeft);
            mEditDrawTop = typedArray.getDrawable(R.styleable.NavigationBarLayoutStyleable_android_drawableTop);
            mEditDrawRight = typedArray.getDrawable(R.styleable.NavigationBarLayoutStyleable_android_drawableRight);
            mEditDrawBottom = typedArray.getDrawable(R.styleable.NavigationBarLayoutStyleable_android_drawableBottom);
            mEditBackDraw = typedArray.getDrawable(R.styleable.NavigationBarLayoutStyleable_navBarEditBackDraw);
            mTitleTextBold = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarTitleTextBold, true);
            mEditTextBold = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarEditTextBold, false);
            mShowShadow = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarShowShadow, false);
            hasLeftBorder = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarBorderLeft, false);
            hasTopBorder = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarBorderTop, false);
            hasRightBorder = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarBorderRight, false);
            hasBottomBorder = typedArray.getBoolean(R.styleable.NavigationBarLayoutStyleable_navBarBorderBottom, false);
            mEditHeight = typedArray.getDimensionPixelOffset(R.styleable.NavigationBarLayoutStyleable_navBarEditHeight, 0);
            mEditTextDrawablePadding = typedArray.getDimensionPixelOffset(R.styleable.NavigationBarLayoutStyleable_navBarEditTextDrawablePadding, 0);
            mBorderWidth = typedArray.getDimensionPixelSize(R.styleable.NavigationBarLayoutStyleable_navBarBorderWidth, 2);
            mBorderColor = typedArray.getColor(R.styleable.NavigationBarLayoutStyleable_navBarBorderColor, ColorUtils.getColorById(mContent, R.color.color_line));
            // The TypedArray is recycled only after every attribute has been copied into a field.
            typedArray.recycle();
        }
        // Runs before initPaint and initShadow. It has an effect only in the layout editor.
        initTest();
    }

    private void initPaint() {
        // The Path is allocated only if at least one border will be drawn.
        if (hasLeftBorder || hasTopBorder || hasRightBorder || hasBottomBorder) {
            mPath = new Path();
        }
        // A background set on the view takes precedence, so the color fill is painted only when no
        // drawable background exists.
        if (getBackground() == null && mNavBackgroundColor != 0) {
            mNavBackgroundRectF = new RectF();
        }
        if (mPath != null || mNavBackgroundRectF != null) {
            // Starts in STROKE mode for the borders. onDraw temporarily switches it to FILL for
            // the background.
            mPaint = new Paint();
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setAntiAlias(true);
        }
    }

    /**
     * Lazily builds the shadow: a top-to-bottom linear gradient between two colors. Calling it
     * again after the objects exist only reuses them.
     */
    private void initShadow() {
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
                mGradientDrawable.setColors(new int[]{
                        ColorUtils.getColorById(mContent, R.color.color_80dfdfdf),
                        ColorUtils.getColorById(mContent, R.color.color_1adfdfdf)});
            }
        }
    }

    /**
     * 初始化默认数据
     */
    @SuppressLint("RestrictedApi")
    private void initData() {
        // Fixed spacing in dp, converted to pixels: 3 for the badge gap, 5 for the back text
        // padding, 15 for horizontal padding, 18 for the badge size and 50 for the title side
        // margins.
        int redDotMargin = ScreenSizeUtils.dp2px(mContent, 3);
        int backTextPadding = ScreenSizeUtils.dp2px(mContent, 5);
        int horizontalPadding = ScreenSizeUtils.dp2px(mContent, 15);
        int redDotSize = ScreenSizeUtils.dp2px(mContent, 18);
        int titleMargin = ScreenSizeUtils.dp2px(mContent, 50);
        navBarHeight = mContent.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar);

        // 沉浸式处理。4.4 以上版本，使用沉浸式
        if (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT() && !isInEditMode() && mFitsSystemWindows) {
            // Children connected to the parent top start below this padding, so the bar's own
            // navBarHeight sits under the status bar.
            setPadding(0, (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(mContent), 0, 0);
        }

        if (showImageBack) {
            mBackImageView = new AppCompatImageView(mContent);
            mBackImageView.setId(R.id.iv_nav_bar_back);
            mBackImageView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            // A 0 id falls back to icon_back, so the back image always has a drawable.
            mBackImageView.setImageResource(mNavBackId == 0 ? R.mipmap.icon_back : mNavBackId);
            mBackImageView.setOnClickListener(this);
            addView(mBackImageView);
        }

        if (showBackText) {
            mBackTextView = new AppCompatTextView(mContent);
            mBackTextView.setId(R.id.tv_nav_bar_back);
            mBackTextView.setPadding(backTextPadding, 0, backTextPadding, 0);
            mBackTextView.setGravity(Gravity.CENTER_VERTICAL);
            mBackTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mNavBackTextSize);
            mBackTextView.setTextColor(mNavBackTextColor);
            mBackTextView.setOnClickListener(this);
            mBackTextView.setText(mNavBackText);
            addView(mBackTextView);
        }

        // The edit button applies bold only when requested. Its compound drawables and padding are
        // set through setEditDrawBackground, so the setup and later resets share one path.
        if (showEditText) {
            mEditTextView = new AppCompatTextView(mContent);
            mEditTextView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            mEditTextView.setId(R.id.tv_nav_bar_edit);
            mEditTextView.setTextColor(mEditTextColor);
            mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mEditTextSize);
            if (mEditTextBold) {
                mEditTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            mEditTextView.setGravity(Gravity.CENTER);
            mEditTextView.setText(mEditText);
            mEditTextView.setOnClickListener(this);
            if (mEditBackDraw != null) {
                mEditTextView.setBackgroundDrawable(mEditBackDraw);
            }
            setEditDrawBackground();
            addView(mEditTextView);
        }

        // The badge starts with mRedDotText. Outside the layout editor that is null at
        // construction time, so the badge stays empty until setRedDotText is called.
        if (showRedDotText) {
            mRedDotTextView = new AppCompatTextView(mContent);
            mRedDotTextView.setId(R.id.tv_nav_bar_red_dot);
            mRedDotTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            mRedDotTextView.setTextColor(Color.WHITE);
            mRedDotTextView.setText(mRedDotText);
            mRedDotTextView.setGravity(Gravity.CENTER);
            mRedDotTextView.setBackgroundResource(R.drawable.shape_bkg_nav_red_dot);
            addView(mRedDotTextView);
        }

        // The title is always created, so the title setters find it in every configuration.
        mTitleTextView = new AppCompatTextView(mContent);
        mTitleTextView.setId(R.id.tv_nav_bar_title);
        mTitleTextView.setGravity(Gravity.CENTER);
        mTitleTextView.setLines(1);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTextView.setTextColor(mTitleTextColor);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        if (mTitleTextBold) {
            mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        mTitleTextView.setText(mTitleText);
        addView(mTitleTextView);

        // Cloning copies the constraints of the views already added. Every child must have been
        // given an id before this point.
        ConstraintSet set = new ConstraintSet();
        set.clone(this);

        set.constrainWidth(mTitleTextView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
        set.constrainHeight(mTitleTextView.getId(), navBarHeight);
        // Connecting both sides with 50dp margins centers the title horizontally and leaves room
        // for the back and edit views. A long title is cut to one ellipsized line.
        set.connect(mTitleTextView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, titleMargin);
        set.connect(mTitleTextView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(mTitleTextView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, titleMargin);

        if (mRedDotTextView != null) {
            set.constrainWidth(mRedDotTextView.getId(), redDotSize);
            set.constrainHeight(mRedDotTextView.getId(), redDotSize);
            // The badge is an 18dp square placed 3dp right of the title and centered on the
            // title's vertical extent.
            set.connect(mRedDotTextView.getId(), ConstraintSet.LEFT, mTitleTextView.getId(), ConstraintSet.RIGHT, redDotMargin);
            set.connect(mRedDotTextView.getId(), ConstraintSet.TOP, mTitleTextView.getId(), ConstraintSet.TOP);
            set.connect(mRedDotTextView.getId(), ConstraintSet.BOTTOM, mTitleTextView.getId(), ConstraintSet.BOTTOM);
        }

        if (mBackImageView != null) {
            set.constrainWidth(mBackImageView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
            set.constrainHeight(mBackImageView.getId(), navBarHeight);
            set.connect(mBackImageView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            set.connect(mBackImageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        }

        if (mBackTextView != null) {
            set.constrainWidth(mBackTextView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
            set.constrainHeight(mBackTextView.getId(), navBarHeight);
            // The back text is anchored to the back image's right edge when the image exists, and
            // to the parent's left edge otherwise.
            set.connect(mBackTextView.getId(), ConstraintSet.LEFT, mBackImageView == null ? ConstraintSet.PARENT_ID : mBackImageView.getId(), mBackImageView != null ? ConstraintSet.RIGHT : ConstraintSet.LEFT);
            set.connect(mBackTextView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        }

        if (mEditTextView != null) {
            set.constrainWidth(mEditTextView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Example: with mEditHeight 0 and a top drawable, the height is WRAP_CONTENT; with
            // mEditHeight 0 and no top drawable, it is navBarHeight; with any nonzero mEditHeight,
            // that value is used.
            set.constrainHeight(mEditTextView.getId(), mEditHeight == 0 ? ((mEditDrawTop != null ? ViewGroup.LayoutParams.WRAP_CONTENT : navBarHeight)) : mEditHeight);
            set.connect(mEditTextView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            // A right margin is added only when the button has its own background, so the framed
            // button stays off the edge. Without a background, its 15dp padding gives the spacing.
            set.connect(mEditTextView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, mEditBackDraw == null ? 0 : horizontalPadding);
            // Connecting both top and bottom centers the edit button vertically within the
            // parent's content area.
            set.connect(mEditTextView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        }

        set.applyTo(this);
    }

    /**
     * In the layout editor only, this fills placeholder title, edit, badge and back texts, then
     * builds the children so the preview shows a populated bar.
     */
    private void initTest() {
        if (isInEditMode()) {
            if (mNavBackgroundColor == -1) {
                setBackgroundColor(ContextCompat.getColor(mContent, R.color.white));
            }

            if (mTitleText == null) {
                mTitleText = "标题";
            }

            // The placeholder edit text is added only if no left or right drawable would already
            // mark the button.
            if (mEditText == null && mEditDrawLeft == null && mEditDrawRight == null) {
                mEditText = "编辑";
            }

            if (mRedDotText == null) {
                mRedDotText = "99+";
            }

            if (showBackText && mNavBackText == null) {
                mNavBackText = "返回";
            }

            initData();
        }
    }

    @Override
    public void onClick(View v) {
        if (onNavigationBarClickListener == null) {
            return;
        }
        // Only the back image and back text share the back callback. Title and badge clicks are
        // not forwarded.
        if (v.getId() == R.id.iv_nav_bar_back || v.getId() == R.id.tv_nav_bar_back) {
            onNavigationBarClickListener.onBackClick(v);
        } else if (v.getId() == R.id.tv_nav_bar_edit) {
            onNavigationBarClickListener.onEditClick(v);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill is inset by mBorderWidth on each side that has a border, so fill and stroke do
        // not overlap. Example: width 1080, border width 2 and a right border give right = 1078.
        if (mNavBackgroundRectF != null) {
            mPaint.setColor(mNavBackgroundColor);
            mPaint.setStyle(Paint.Style.FILL);
            mNavBackgroundRectF.left = hasLeftBorder ? mBorderWidth : 0;
            mNavBackgroundRectF.top = hasTopBorder ? mBorderWidth : 0;
            mNavBackgroundRectF.right = hasRightBorder ? getMeasuredWidth() - mBorderWidth : getMeasuredWidth();
            mNavBackgroundRectF.bottom = mNavBackgroundColor != 0 && hasBottomBorder ? getMeasuredHeight() - mBorderWidth : getMeasuredHeight();
            canvas.drawRect(mNavBackgroundRectF, mPaint);
            // The paint is switched back to STROKE because the border paths below reuse the same
            // paint.
            mPaint.setStyle(Paint.Style.STROKE);
        }
        super.onDraw(canvas);
        if (mShowShadow && mGradientDrawable != null) {
            mShadowRect.right = getMeasuredWidth();
            mShadowRect.bottom = getMeasuredHeight();
            mShadowRect.left = 0;
            // The shadow band is mBorderWidth tall at the bottom edge. Example: height 200 and
            // width 2 give a rect from 198 to 200.
            mShadowRect.top = mShadowRect.bottom - mBorderWidth;
            mGradientDrawable.setBounds(mShadowRect);
            mGradientDrawable.draw(canvas);
        }
        if (hasLeftBorder) {
            mPaint.setColor(mBorderColor);
            mPath.reset();
            // A stroke is centered on its path, so offsetting by half the width keeps it inside
            // the view. Example: width 2 puts the line at x = 1, covering 0 to 2.
            mPath.moveTo((float) (0.0F + mBorderWidth / 2.0), 0.0F);
            mPath.lineTo((float) (0.0F + mBorderWidth / 2.0), getHeight());
            canvas.drawPath(mPath, mPaint);
        }
        if (hasTopBorder) {
            mPaint.setColor(mBorderColor);
            mPath.reset();
            mPath.moveTo(0.0F, (float) (0.0F + mBorderWidth / 2.0));
            mPath.lineTo(getWidth(), (float) (0.0F + mBorderWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }
        if (hasRightBorder) {
            mPaint.setColor(mBorderColor);
            mPath.reset();
            // The right line is mirrored: its x is getWidth() minus half the stroke width.
            mPath.moveTo((float) (getWidth() - mBorderWidth / 2.0), 0.0F);
            mPath.lineTo((float) (getWidth() - mBorderWidth / 2.0), getHeight());
            canvas.drawPath(mPath, mPaint);
        }
        if (hasBottomBorder) {
            mPaint.setColor(mBorderColor);
            mPath.reset();
            // The bottom line is placed half a stroke above the bottom, so it fills exactly the
            // strip the background fill left uncovered.
            mPath.moveTo(0.0F, (float) (getHeight() - mBorderWidth / 2.0));
            mPath.lineTo(getWidth(), (float) (getHeight() - mBorderWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * 设置标题
     *
     * @param resId 标题文字资源 ID
     */
    public void setNavBarTitle(@StringRes int resId) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(resId);
        }
    }

    /**
     * 设置标题
     *
     * @param text 标题文字
     */
    public void setNavBarTitle(String text) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(text);
        }
    }

    /**
     * 设置标题颜色
     *
     * @param resId 标题文字颜色
     */
    public void setNavBarTitleColor(@ColorRes int resId) {
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(ColorUtils.getColorById(mContent, resId));
        }
    }

    /**
     * 设置编辑文字
     *
     * @param resId 编辑文字资源 ID
     */
    public void setNavBarEditText(@StringRes int resId) {
        if (mEditTextView != null) {
            mEditTextView.setText(resId);
        }
    }

    /**
     * 设置编辑文字
     *
     * @param text 编辑文字
     */
    public void setNavBarEditText(String text) {
        if (mEditTextView != null) {
            mEditTextView.setText(text);
        }
    }

    /**
     * 设置编辑文字颜色及文字大小
     *
     * @param resId     编辑文字
     * @param colorRes  编辑颜色资源 ID
     * @param textSP    编辑字体大小，sp
     * @param textBlond 编辑字体是否加粗
     */
    public void setNavBarEditTextColorSize(@StringRes int resId, @ColorRes int colorRes, int textSP, boolean textBlond) {
        if (mEditTextView != null) {
            mEditTextView.setText(resId);
            mEditTextView.setTextColor(ColorUtils.getColorById(mContent, colorRes));
            mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSP);
            mEditTextView.setTypeface(Typeface.defaultFromStyle(textBlond ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    /**
     * 设置编辑按钮是否可见
     *
     * @param visible true 可见 false不可见
     */
    public void setNavBarEditTextVisibility(boolean visible) {
        if (mEditTextView != null) {
            // INVISIBLE keeps the button's space, so the title and other constraints do not shift.
            mEditTextView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 设置返回按钮是否可见，默认，可见
     *
     * @param visible true 可见 false不可见
     */
    public void setImageBackVisibility(boolean visible) {
        if (mBackImageView != null) {
            // INVISIBLE again keeps the back image's width in place, so a back text anchored to it
            // does not move.
            mBackImageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 设置编辑按钮是否可点击
     *
     * @param enabled true 可点 false不可点
     */
    public void setNavBarEditTextEnable(boolean enabled) {
        if (mEditTextView != null) {
            mEditTextView.setEnabled(enabled);
        }
    }

    /**
     * 设置红点文本
     *
     * @param text 原始文本
     */
    public void setRedDotText(String text) {
        // The text is stored only when the badge exists. Text that fails the positive-integer
        // check hides the badge with GONE.
        if (mRedDotTextView != null) {
            mRedDotText = text;
            if (!StringUtils.isPositiveIntNumber(text)) {
                mRedDotTextView.setVisibility(GONE);
            } else {
                mRedDotTextView.setVisibility(VISIBLE);
                // Values of three or more characters are capped. Example: "120" shows "99+", while
                // "5" and "99" show as they are.
                if (mRedDotText.length() >= 3) {
                    mRedDotTextView.setText("99+");
                } else {
                    mRedDotTextView.setText(mRedDotText);
                }
            }
        }
    }

    /**
     * 重新设置EditTextView 属性
     */
    public void setEditDrawBackground() {
        if (mEditTextView != null) {
            mEditTextView.setGravity(Gravity.CENTER);
            // Reapplies the four stored compound drawables at their intrinsic sizes along with the
            // drawable padding, so changes to those fields take effect when this is called.
            mEditTextView.setCompoundDrawablesWithIntrinsicBounds(
                    mEditDrawLeft, mEditDrawTop,
                    mEditDrawRight, mEditDrawBottom);
            mEditTextView.setCompoundDrawablePadding(mEditTextDrawablePadding);
        }
    }

    /**
     * 设置返回图片
     *
     * @param resId 图片资源 id
     */
    public void setBackImageResource(@DrawableRes int resId) {
        // The image is set again only when the id actually changes.
        if (mBackImageView != null && mNavBackId != resId) {
            mNavBackId = resId;
            mBackImageView.setImageResource(resId);
        }
    }

    /**
     * 是否展示阴影
     *
     * @param show true展示 false 不展示
     */
    public void showShadow(boolean show) {
        // An unchanged value returns early. Enabling it builds the shadow objects if needed.
        // Disabling it keeps them, and onDraw skips them because of the flag.
        if (mShowShadow == show) {
            return;
        }
        mShowShadow = show;
        initShadow();
        postInvalidate();
    }

    /**
     * 设置标题透明度
     *
     * @param alpha 标题透明度
     */
    public void setNavBarTitleAlpha(@FloatRange(from = 0.0f, to = 1.0f) float alpha) {
        if (mTitleTextView != null) {
            mTitleTextView.setAlpha(alpha);
        }
    }

    /**
     * 获取右侧按钮
     *
     * @return 未展示编辑按钮时为 null
     */
    public AppCompatTextView getEditTextView() {
        return mEditTextView;
    }

    /**
     * Passing null makes onClick ignore all clicks.
     */
    public void setOnNavigationBarClickListener(OnNavigationBarClickListener onNavigationBarClickListener) {
        this.onNavigationBarClickListener = onNavigationBarClickListener;
    }
}
