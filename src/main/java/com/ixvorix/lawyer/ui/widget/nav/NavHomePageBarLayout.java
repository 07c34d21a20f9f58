/*
 * Draws a top navigation bar holding a single rounded search field, created in code, that spans
 * the width inside 15dp side padding and is centred vertically below the status bar. The bar's
 * height is the navigation bar dimension plus, where it applies, the status bar height, so the bar
 * extends under the status bar. Clicks on the search field are forwarded to an optional
 * OnNavHomeBarClickListener.
 */
package com.ixvorix.lawyer.ui.widget.nav;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

public class NavHomePageBarLayout extends BaseViewGroup {
    private final int mNavBarHeight;
    private final int mStatusBarHeight;
    private final int mSearHeight;

    private AppCompatTextView mSearchTextView;

    private OnNavHomeBarClickListener onNavHomeBarClickListener;


    public NavHomePageBarLayout(Context context) {
        this(context, null);
    }

    public NavHomePageBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavHomePageBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNavBarHeight = context.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar);
        // Status bar space is reserved only on KitKat or later and never in the layout editor
        // preview; otherwise it is 0 and the bar is just the navigation height.
        mStatusBarHeight = (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT() && !isInEditMode()) ? (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(context) : 0;
        mSearHeight = ScreenSizeUtils.dp2px(context, 35);
        init();
    }

    private void init() {
        mSearchTextView = new AppCompatTextView(getContext());

        int pLr = ScreenSizeUtils.dp2px(getContext(),15);
        int pLrInner = ScreenSizeUtils.dp2px(getContext(),10);
        int dSp = ScreenSizeUtils.dp2px(getContext(),5);
        // Only horizontal padding is set on the bar; the vertical position of the search field is
        // computed in onLayout.
        setPadding(pLr, 0, pLr, 0);
        mSearchTextView.setPadding(pLrInner, 0, pLrInner, 0);

        mSearchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSearchTextView.setTextColor(getColor(R.color.white));
        mSearchTextView.setGravity(Gravity.CENTER_VERTICAL);
        mSearchTextView.setCompoundDrawablePadding(dSp);

        mSearchTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_search_home,0,0,0);

        mSearchTextView.setBackgroundResource(R.drawable.shape_bkg_round17_e9e9e9);
        mSearchTextView.setText("请输入搜索内容");

        mSearchTextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                // No listener is required; clicks do nothing until one is set.
                if (onNavHomeBarClickListener != null) {
                    onNavHomeBarClickListener.onSearchClick(v);
                }
            }
        });
        addView(mSearchTextView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Anything other than the single search view makes the bar measure as 0 by 0.
        if (getChildCount() != 1) {
            setMeasuredDimension(0, 0);
            return;
        }
        // The spec size is used whatever its mode, so the bar takes all the width offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View child = getChildAt(0);
        child.measure(
                MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mSearHeight, MeasureSpec.EXACTLY));

        // The parent's height spec is ignored; the height is fixed by the status bar and
        // navigation bar heights.
        setMeasuredDimension(width, mStatusBarHeight + mNavBarHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 1) {
            return;
        }
        int lt = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++){
            View child = getChildAt(i);
            lt += child.getMeasuredWidth();
            // centerTop is the child's bottom edge, centring it in the area below the status bar;
            // e.g. height 72, status bar 24 and child 36 give bottom 66 and top 30, centred on 48.
            int centerTop = (getMeasuredHeight() - mStatusBarHeight + child.getMeasuredHeight()) / 2 + mStatusBarHeight;
            child.layout(lt - child.getMeasuredWidth(),centerTop - child.getMeasuredHeight(),
                    lt, centerTop);
        }
    }

    public void setSearchText(String text) {
        if (mSearchTextView != null) {
            mSearchTextView.setText(text);
        }
    }

    public void setOnNavHomeBarClickListener(OnNavHomeBarClickListener onNavHomeBarClickListener) {
        this.onNavHomeBarClickListener = onNavHomeBarClickListener;
    }

    public interface OnNavHomeBarClickListener {
        void onSearchClick(View view);
    }

}
