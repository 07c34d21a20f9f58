/*
 * Builds a fixed four-child banner in code: a bold title and a small rounded button side by side
 * along the top, a one-line description anchored to the bottom-left, and an image on the right
 * edge, centered vertically. The constructor creates the children through addChildView, and
 * onMeasure and onLayout then find each one purely by its index, so the order set there is what
 * both methods rely on. With any child count other than four, measuring falls back to the base
 * size and layout positions nothing.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

/**
 * 开通超级会员
 */
public class OpenSuperVipLayout extends BaseViewGroup {

    // 控件间距
    private final int leftMargin;
    /**
     * topMargin is only added to the measured height, where it reserves a gap between the top row
     * and the bottom-anchored description; onLayout never reads it.
     */
    private final int topMargin;

    private AppCompatTextView mTitleTextView,mOpenTextView,mIntroduceTextView;
    private AppCompatImageView mIconView;

    public OpenSuperVipLayout(Context context) {
        this(context, null);
    }

    public OpenSuperVipLayout(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenSuperVipLayout(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // onLayout places leftMargin after each top-row child, so it becomes the space between the
        // title and the button.
        leftMargin = ScreenSizeUtils.dp2px(context,10);
        topMargin = ScreenSizeUtils.dp2px(context,5);

        addChildView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);

        // A different count, e.g. after a caller adds or removes a view, keeps the base size and
        // leaves the children unmeasured.
        if (getChildCount() != 4) {
            setMeasuredDimension(measureWidth, measureHeight);
            return;
        }

        int lH1 = 0,lH2 = 0;
        // 图标
        View childAt = getChildAt(getChildCount()-1);
        measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
        lH1 = childAt.getMeasuredHeight();

        // The loop covers indices 0 to 2. The first two share the top row, so their heights
        // combine by max, while index 2, the description, stacks below them and is added: a 48 px
        // title, a 60 px button and a 40 px description give lH2 = 60 + 40 = 100.
        for (int i = 0; i < getChildCount()-1; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childRealHeight = child.getMeasuredHeight();

            int unTitleIndex = getChildCount()-2;

            if(i < unTitleIndex){
                lH2 = Math.max(lH2, childRealHeight);
            }else{
                lH2 += childRealHeight;
            }
        }
        // The final height is the largest of the base height, the text column plus padding plus
        // topMargin, and the image plus padding. With no padding, topMargin 15 and the numbers
        // above, the text gives 115, so a 144 px image wins unless the base is larger.
        measureHeight = Math.max(Math.max(measureHeight, lH2 + getPaddingTop() + getPaddingBottom() + topMargin),lH1 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 4) {
            return;
        }

        // 图标
        View childTitle = getChildAt(getChildCount() - 1);
        // The image is flush with the right padding edge and centered vertically, with bottom =
        // (height + image height) / 2; for 200 and 144 it spans 28 to 172.
        int titleRight = getMeasuredWidth() - getPaddingRight();
        int titleBottom = (getMeasuredHeight() + childTitle.getMeasuredHeight())/2;
        childTitle.layout(titleRight - childTitle.getMeasuredWidth(),titleBottom - childTitle.getMeasuredHeight(),titleRight,titleBottom);

        int lL = getPaddingLeft(),lT = getPaddingTop();

        for (int i = 0; i < getChildCount()-1; i++) {
            View child = getChildAt(i);
            int childRealWidth = child.getMeasuredWidth();
            int childRealHeight = child.getMeasuredHeight();

            int unTitleIndex = getChildCount()-2;

            // Top-row children run left to right from the left padding. lL advances by width plus
            // leftMargin, and the child's right edge sits leftMargin back from lL, so a 100 px
            // title with a 30 px margin lands at 0..100 and a following 60 px button at 130..190,
            // both top-aligned to the top padding.
            if(i < unTitleIndex){
                lL += childRealWidth + leftMargin;
                lT = getPaddingTop() + childRealHeight;
                child.layout(lL - childRealWidth - leftMargin,lT - childRealHeight,lL-leftMargin,lT);
            }else{
                // The description restarts at the left padding, and its bottom sits on the bottom
                // padding edge whatever the top row's height.
                lL = getPaddingLeft() + childRealWidth;
                lT = getMeasuredHeight() - getPaddingBottom();
                child.layout(lL - childRealWidth,lT - childRealHeight,lL,lT);
            }
        }
    }

    /**
     * Adds the children in the order that measuring and layout index by: title, button (fixed at
     * 20 dp tall), description, then the image at a fixed 55x48 dp.
     */
    private void addChildView(){
        int dp10 = ScreenSizeUtils.dp2px(getContext(),10);

        mTitleTextView = new AppCompatTextView(getContext());
        mOpenTextView = new AppCompatTextView(getContext());
        mIntroduceTextView = new AppCompatTextView(getContext());

        mIconView = new AppCompatImageView(getContext());

        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        mTitleTextView.setTextColor(getColor(R.color.color_dcbd90));
        mTitleTextView.setText(R.string.text_open_super_vip);
        mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        mOpenTextView.setPadding(dp10,0,dp10,0);
        mOpenTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        mOpenTextView.setTextColor(getColor(R.color.color_b09f88));
        mOpenTextView.setText(R.string.text_open_now);
        mOpenTextView.setGravity(Gravity.CENTER);
        mOpenTextView.setBackgroundResource(R.drawable.shape_bkg_round10_231f25);

        mIntroduceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        mIntroduceTextView.setTextColor(getColor(R.color.color_cab689));
        // The description is built from a format resource with the fixed argument "8"; nothing in
        // the class changes it later.
        mIntroduceTextView.setText(String.format(getString(R.string.text_enjoy_discount_off),"8"));

        mIconView.setImageResource(R.mipmap.icon_consult_crown);

        addView(mTitleTextView);
        addView(mOpenTextView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ScreenSizeUtils.dp2px(getContext(),20)));
        addView(mIntroduceTextView);
        addView(mIconView,new ViewGroup.LayoutParams(ScreenSizeUtils.dp2px(getContext(),55),ScreenSizeUtils.dp2px(getContext(),48)));
    }
}
