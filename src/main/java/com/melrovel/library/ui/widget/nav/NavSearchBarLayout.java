/*
 * A navigation-bar search view: a rounded field on the left holds an edit text with a text overlay
 * stacked on it, and a tappable text sits at the right end. Layout attributes are read first and
 * then used to build the children, so initAttr must run before init. The view's height is the
 * status bar height plus the navigation bar height, and both children are centred vertically in
 * the band below the status bar. IME search actions and taps on the right-hand text go to one
 * listener. When mShowEditFloat is set, focus changes swap the typed text for the overlay.
 */
package com.melrovel.library.ui.widget.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.library.R;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.nav.OnNavSearchBarClickListener;
import com.melrovel.library.ui.widget.textview.ClearTextView;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;

/**
 * Measures and lays out only when it holds exactly the two children that init adds.
 */
public class NavSearchBarLayout extends BaseViewGroup implements TextView.OnEditorActionListener {

    /**
     * Holds the edit text and the overlay text view stacked on each other; it is child 0 in
     * measuring and layout.
     */
    private FrameLayout mFramLayout;

    /**
     * 搜索输入框
     */
    private AppCompatEditText mSearchEditText;

    /**
     * 搜索完成后的显示浮层
     */
    private ClearTextView mClearTextView;

    /**
     * 取消文字
     */
    private AppCompatTextView mBackTextView;
    private int mBackResourceId;
    private OnNavSearchBarClickListener onNavSearchBarClickListener;
    /**
     * 状态栏高度
     */
    private final int mStatusBarHeight;
    /**
     * 导航栏高度
     */
    private final int mNavBarHeight;
    /**
     * Fixed height of the search field, 36dp; onMeasure forces the field to exactly this height.
     */
    private final int mSearHeight;
    /**
     * Gap of 15dp before the field; onMeasure also subtracts it from the field's width.
     */
    private final int mLeftMargin;
    private int mSearchEditSize;
    /**
     * Edit text colour that switchShowSearchFloat restores when the overlay is hidden.
     */
    private int mSearchEditColor;
    private int mSearchEditHintColor;
    /**
     * Text sizes are read as plain integers and applied in sp units.
     */
    private int mSearchTextSize;
    private int mSearchTextColor;
    private String mSearEditHint;
    private String mSearchText;

    private Drawable mSearchEditBackground;
    /**
     * 文字左侧显示
     */
    private Drawable mLeftDrawable;
    /**
     * 文字顶部显示
     */
    private Drawable mTopDrawable;
    /**
     * 文字右侧显示
     */
    private Drawable mRightDrawable;
    /**
     * 文字底部显示
     */
    private Drawable mBottomDrawable;
    private int mSerTextDrawPadding;
    /**
     * 是否显示切换后的浮层
     */
    private boolean mShowEditFloat;

    public NavSearchBarLayout(Context context) {
        this(context, null);
    }

    public NavSearchBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavSearchBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both heights are fixed at construction, so onMeasure always reports the same height
        // whatever height spec the parent passes. The status bar height is 0 in the layout editor
        // and when AppUtils reports an API level below KitKat.
        mNavBarHeight = context.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar);
        mStatusBarHeight = AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT() && !isInEditMode() ? (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(context) : 0;
        mSearHeight = ScreenSizeUtils.dp2px(context, 36);
        mLeftMargin = ScreenSizeUtils.dp2px(context, 15);
        initAttr(attrs);
        init();
    }

    /**
     * Sets the built-in defaults first, so any attribute missing from the layout keeps its default
     * colour or size.
     */
    private void initAttr(AttributeSet attrs) {
        mSearchEditColor = ColorUtils.getColorById(getContext(), R.color.color_333333);
        mSearchEditHintColor = ColorUtils.getColorById(getContext(), R.color.color_999999);
        mSearchTextColor = ColorUtils.getColorById(getContext(), R.color.color_333333);
        mSearchEditSize = 13;
        mSearchTextSize = 15;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBarSearchLayoutStyleable);
        if (null != ta) {
            mBackResourceId = ta.getResourceId(R.styleable.NavigationBarSearchLayoutStyleable_navBarSearchBackResId, R.mipmap.icon_back);
            mSearEditHint = ta.getString(R.styleable.NavigationBarSearchLayoutStyleable_navBarSearEditHint);
            mSearchText = ta.getString(R.styleable.NavigationBarSearchLayoutStyleable_navBarSearchText);
            // The background and edit colour come from a second styleable, which is read from the
            // same attrs and recycled on its own.
            TypedArray navTa = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBarLayoutStyleable);
            mSearchEditBackground = navTa.getDrawable(R.styleable.NavigationBarLayoutStyleable_navBarSearchBackground);
            mSearchEditColor = navTa.getColor(R.styleable.NavigationBarLayoutStyleable_navBarEditTextColor, mSearchEditColor);
            navTa.recycle();
            mSearchEditHintColor = ta.getColor(R.styleable.NavigationBarSearchLayoutStyleable_navBarSearEditHintColor, mSearchEditHintColor);
            mSearchTextColor = ta.getColor(R.styleable.NavigationBarSearchLayoutStyleable_navBarSearchTextColor, mSearchTextColor);
            mSearchEditSize = ta.getInt(R.styleable.NavigationBarSearchLayoutStyleable_navBarSearEditSize, mSearchEditSize);
            mSearchTextSize = ta.getInt(R.styleable.NavigationBarSearchLayoutStyleable_navBarSearchTextSize, mSearchTextSize);
            mLeftDrawable = ta.getDrawable(R.styleable.NavigationBarSearchLayoutStyleable_android_drawableLeft);
            mTopDrawable = ta.getDrawable(R.styleable.NavigationBarSearchLayoutStyleable_android_drawableTop);
            mRightDrawable = ta.getDrawable(R.styleable.NavigationBarSearchLayoutStyleable_android_drawableRight);
            mBottomDrawable = ta.getDrawable(R.styleable.NavigationBarSearchLayoutStyleable_android_drawableBottom);
            mSerTextDrawPadding = ta.getDimensionPixelOffset(R.styleable.NavigationBarSearchLayoutStyleable_android_drawablePadding, 0);
            mShowEditFloat = ta.getBoolean(R.styleable.NavigationBarSearchLayoutStyleable_navBarShowEditFloat, false);
            ta.recycle();
        }
        // A missing hint or right-hand text falls back to string resources, so neither view ever
        // gets a null text.
        if (mSearEditHint == null) {
            mSearEditHint = getContext().getString(R.string.text_hint_input_search_content);
        }

        if (mSearchText == null) {
            mSearchText = getContext().getString(R.string.text_cancel);
        }
    }

    /**
     * Builds the views, wires the listeners and adds the field before the right-hand text;
     * onMeasure and onLayout rely on that child order.
     */
    private void init() {
        mFramLayout = new FrameLayout(getContext());
        mSearchEditText = new AppCompatEditText(getContext());
        mClearTextView = new ClearTextView(getContext());
        mBackTextView = new AppCompatTextView(getContext());

        int clearHeight = ScreenSizeUtils.dp2px(getContext(), 20);
        int hPadding = ScreenSizeUtils.dp2px(getContext(), 15);
        int editPadding = ScreenSizeUtils.dp2px(getContext(), 12);
        int drawPadding = ScreenSizeUtils.dp2px(getContext(), 8);

        mFramLayout.setBackgroundResource(R.drawable.shape_bkg_round18_f6f6f6);
        mFramLayout.setClickable(true);

        mBackTextView.setPadding(hPadding, 0, hPadding, 0);
        mBackTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSearchTextSize);
        mBackTextView.setTextColor(ColorUtils.getColorById(getContext(), R.color.color_333333));
        mBackTextView.setGravity(Gravity.CENTER);
        // Uses the compound drawables and padding read in initAttr, so the right-hand text can
        // carry an icon on any side.
        mBackTextView.setCompoundDrawablePadding(mSerTextDrawPadding);
        mBackTextView.setText(mSearchText);
        mBackTextView.setCompoundDrawablesWithIntrinsicBounds(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);

        mSearchEditText.setPadding(editPadding, 0, editPadding, 0);
        mSearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSearchEditSize);
        mSearchEditText.setTextColor(ColorUtils.getColorById(getContext(), R.color.color_333333));
        mSearchEditText.setGravity(Gravity.CENTER_VERTICAL);
        mSearchEditText.setLines(1);
        mSearchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEditText.setCompoundDrawablePadding(drawPadding);
        mSearchEditText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_nav_search, 0, 0, 0);
        // Removes the edit text's own background so that the frame's rounded shape shows through.
        mSearchEditText.setBackgroundDrawable(null);
        mSearchEditText.setHint(mSearEditHint);
        mSearchEditText.setHintTextColor(ColorUtils.getColorById(getContext(), R.color.color_999999));
        mSearchEditText.setClickable(true);

        mClearTextView.setPadding(drawPadding, 0, drawPadding, 0);
        mClearTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The overlay draws white text on its own grey rounded background and stays hidden until
        // switchShowSearchFloat shows it.
        mClearTextView.setTextColor(0xffffffff);
        mClearTextView.setGravity(Gravity.CENTER_VERTICAL);
        mClearTextView.setLines(1);
        mClearTextView.setEllipsize(TextUtils.TruncateAt.END);
        mClearTextView.setVisibility(GONE);
        mClearTextView.setClickable(true);
        mClearTextView.setBackgroundResource(R.drawable.shape_bkg_round10_8c8c8c);

        mBackTextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                // The listener may be null until setOnNavSearchBarClickListener is called, so each
                // callback checks it first.
                if (onNavSearchBarClickListener != null)
                    onNavSearchBarClickListener.onNavBackClick(v);
            }
        });

        // Search actions from the keyboard reach onEditorAction.
        mSearchEditText.setOnEditorActionListener(this);

        // 添加EditText 获取焦点之后失去焦点的事件监听
        mSearchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            // Losing focus shows the overlay and gaining focus hides it, but only when the
            // showEditFloat attribute was set.
            if (!mShowEditFloat) {
                return;
            }
            switchShowSearchFloat(!hasFocus);
        });

        mClearTextView.setOnClearTextCloseListener(view -> {
            if (!mShowEditFloat) {
                return;
            }
            // Only hides the overlay and restores the text colour; the text in the edit text is
            // kept.
            switchShowSearchFloat(false);
        });

        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mSearHeight);
        // The overlay is 20dp high, sized to its content, centred vertically and offset 36dp from
        // the field's left edge.
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, clearHeight);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        lp2.leftMargin = ScreenSizeUtils.dp2px(getContext(), 36);
        mFramLayout.addView(mSearchEditText, lp1);
        mFramLayout.addView(mClearTextView, lp2);

        // The right-hand text is given the full navigation bar height, so its whole band reacts to
        // taps.
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mNavBarHeight
        );
        // The layout editor preview shows the overlay with sample text.
        if (isInEditMode()) {
            mClearTextView.setVisibility(VISIBLE);
            mClearTextView.setText("搜索内容");
        }
        addView(mFramLayout);
        addView(mBackTextView, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children added from outside break the two-child rule and collapse the view to zero size.
        if (getChildCount() != 2) {
            setMeasuredDimension(0, 0);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View searView = getChildAt(0);
        View textView = getChildAt(1);
        // The text is measured first so that the field can take the rest of the width. For
        // example, width 1080, text 150, no padding and a 45px margin give the field 1080 - 150 -
        // 45 = 885. Math.max keeps the width from going negative on narrow parents.
        measureChild(textView, widthMeasureSpec, heightMeasureSpec);
        searView.measure(
                MeasureSpec.makeMeasureSpec(
                        Math.max(
                                width - textView.getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mLeftMargin, 0
                        ), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                        mSearHeight,
                        MeasureSpec.EXACTLY
                )
        );

        setMeasuredDimension(width, mStatusBarHeight + mNavBarHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() != 2) return;
        // Children are placed left to right, starting after the left padding and the margin.
        // Because the field's width already excludes the margin, the right-hand text ends at the
        // right padding.
        int curLeft = getPaddingLeft() + mLeftMargin;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            curLeft += child.getMeasuredWidth();
            // childTop is the child's bottom edge, centred in the band below the status bar. For
            // example, with a status bar of 24, a bar of 48 (total 72) and a child of 36, childTop
            // = 24 + (72 - 24 + 36) / 2 = 66, so the child spans 30 to 66.
            final int childTop = mStatusBarHeight + (getMeasuredHeight() - mStatusBarHeight + child.getMeasuredHeight()) / 2;
            child.layout(
                    curLeft - child.getMeasuredWidth(),
                    childTop - child.getMeasuredHeight(),
                    curLeft,
                    childTop
            );
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is reported, with the field's text taken through StringUtils.
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && null != onNavSearchBarClickListener) {
            onNavSearchBarClickListener.onSearchClick(v, getEditTextValue());
        }
        return false;
    }

    /**
     * 获取搜索输入框
     */
    public AppCompatEditText getSearchEditText() {
        return mSearchEditText;
    }

    /**
     * 获取编辑框的值
     */
    public String getEditTextValue() {
        // Reads the live text each time, so the result reflects the field at the moment of the
        // call.
        return StringUtils.getEditTextString(mSearchEditText.getText());
    }

    public void setSearchEditText(String text) {
        if (mSearchEditText != null) {
            mSearchEditText.setText(text);
        }
    }

    public void setSearchEditHint(String text) {
        if (mSearchEditText != null) {
            mSearchEditText.setHint(text);
        }
    }

    public void setOnNavSearchBarClickListener(OnNavSearchBarClickListener onNavSearchBarClickListener) {
        this.onNavSearchBarClickListener = onNavSearchBarClickListener;
    }

    /**
     * 切换是否显示输入框浮层
     */
    public void switchShowSearchFloat(boolean isShow) {
        // The overlay is shown only when there is text. The edit text keeps its content but
        // becomes fully transparent, so the overlay's copy of the text is the only one visible.
        if (isShow && !StringUtils.isEmpty(mSearchEditText.getText())) {
            mSearchEditText.setTextColor(0x00000000);// 隐藏。
            mClearTextView.setVisibility(VISIBLE);
            mClearTextView.setText(mSearchEditText.getText());
        } else {
            mSearchEditText.setTextColor(mSearchEditColor);
            mClearTextView.setVisibility(GONE);
            // Moves the cursor to the length of the trimmed text. For "abc  " that is 3, before
            // the trailing spaces; the trimmed length never exceeds the text length, so the index
            // stays in range.
            if (!StringUtils.isEmpty(mSearchEditText.getText()))
                mSearchEditText.setSelection(mSearchEditText.getText().toString().trim().length());
        }
    }

    /**
     * 设置顶部文字drawable
     *
     * @param left   x方向左侧显示
     * @param top    y方向上方显示
     * @param right  x方向右侧显示
     * @param bottom y方向下方显示
     */
    public void setSearchTextViewDrawable(int left, int top, int right, int bottom) {
        // Takes resource ids and replaces the drawables from the attributes, with each drawable at
        // its intrinsic size.
        if (mBackTextView == null) return;
        mBackTextView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
}
