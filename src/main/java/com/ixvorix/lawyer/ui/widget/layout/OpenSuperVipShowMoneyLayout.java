/*
 * Builds a four-child banner in code with an image on the left, a title stacked over a price line
 * beside it, and a rounded action button on the right. addChildView fixes the child order as
 * image, title, price, button, and onMeasure and onLayout locate each child by that index. With
 * any other child count they only apply the base size. Outside the layout editor the two text
 * lines stay empty until setPriceAndDiscount fills them. Clicks on the button are forwarded to the
 * listener registered through setOnChildViewClickListener.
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

import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.OnChildViewClickListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ArithmeticUtil;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;

/**
 * 开通超级会员,添加价格布局
 */
public class OpenSuperVipShowMoneyLayout extends BaseViewGroup {

    // 控件间距
    private final int leftMargin;
    /**
     * topMargin is the vertical step below each stacked text line; the measured height counts it
     * once, matching the single gap between title and price.
     */
    private final int topMargin;

    private AppCompatTextView mTitleTextView,mPriceTextView,mGoTextView;
    private AppCompatImageView mIconView;

    /**
     * Receives the button's clicks; while it is null, clicks are ignored.
     */
    private OnChildViewClickListener onChildViewClickListener;

    public OpenSuperVipShowMoneyLayout(Context context) {
        this(context, null);
    }

    public OpenSuperVipShowMoneyLayout(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenSuperVipShowMoneyLayout(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        leftMargin = ScreenSizeUtils.dp2px(context,10);
        topMargin = ScreenSizeUtils.dp2px(context,10);

        addChildView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);

        // Any count other than four keeps the base size and leaves the children unmeasured.
        if (getChildCount() != 4) {
            setMeasuredDimension(measureWidth, measureHeight);
            return;
        }
        int lH1 = 0,lH2 = 0;
        // 图标
        View titleView = getChildAt(0);
        measureChild(titleView, widthMeasureSpec, heightMeasureSpec);
        lH1 = titleView.getMeasuredHeight();

        // Indices 1 and 2, the title and price, stack vertically, so their heights add. The last
        // index, the button, sits beside them and only raises lH2 if it is taller than the stack:
        // a 48 px title, a 60 px price and a 108 px button give max(48 + 60, 108) = 108.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childRealHeight = child.getMeasuredHeight();

            int lastIndex = getChildCount()-1;

            if(i == lastIndex){
                lH2 = Math.max(lH2, childRealHeight);
            }else{
                lH2 += childRealHeight;
            }
        }

        // The text column plus padding plus one topMargin, and the image plus padding, are the two
        // lower bounds over the base height.
        measureHeight = Math.max(Math.max(measureHeight, lH2 + getPaddingTop() + getPaddingBottom() + topMargin),lH1 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 4) {
            return;
        }
        // 图标
        View titleView = getChildAt(0);
        // The image hugs the left padding and is centered vertically, and titleRight, its right
        // edge, becomes the left reference for the text column.
        int titleRight = getPaddingLeft() + titleView.getMeasuredWidth();
        int titleBottom = (getMeasuredHeight() + titleView.getMeasuredHeight())/2;
        titleView.layout(titleRight - titleView.getMeasuredWidth(),titleBottom - titleView.getMeasuredHeight(),titleRight,titleBottom);

        int lL = titleRight,lT = getPaddingTop(); // 现价,go

        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childRealWidth = child.getMeasuredWidth();
            int childRealHeight = child.getMeasuredHeight();

            int lastIndex = getChildCount()-1;

            // The button is flush with the right padding edge and centered on the full height.
            if(i == lastIndex){
                lL = getMeasuredWidth() - getPaddingRight();
                lT = (getMeasuredHeight() + childRealHeight)/2;
                child.layout(lL - childRealWidth,lT - childRealHeight,lL,lT);
            }else{
                // Text lines start leftMargin to the right of the image. lT advances by each
                // height plus topMargin, and the child is placed one margin above lT: with top
                // padding 0, a 48 px title and a 30 px margin, the title spans 0..48, and a 60 px
                // price then spans 78..138.
                lL = titleRight + childRealWidth + leftMargin;
                lT += childRealHeight + topMargin;
                child.layout(lL - childRealWidth,lT - childRealHeight - topMargin,lL,lT - topMargin);
            }
        }
    }

    /**
     * Adds the children in the index order that measuring and layout depend on: the image at 55x48
     * dp, then the title, the price line (20 dp tall) and the button (36 dp tall). dp15 is the
     * button's horizontal padding.
     */
    private void addChildView(){
        int dp15 = ScreenSizeUtils.dp2px(getContext(),15);

        mIconView = new AppCompatImageView(getContext());
        mTitleTextView = new AppCompatTextView(getContext());
        mPriceTextView = new AppCompatTextView(getContext());
        mGoTextView = new AppCompatTextView(getContext());

        mIconView.setImageResource(R.mipmap.icon_consult_crown);

        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        mTitleTextView.setTextColor(getColor(R.color.color_dcbd90));
        // Sample text is set only in the layout editor; at runtime the title and price stay empty
        // until setPriceAndDiscount is called.
        if(isInEditMode()){
            mTitleTextView.setText(R.string.text_format_enjoy_discount_of_the_order);
        }
        mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        mPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        mPriceTextView.setTextColor(getColor(R.color.color_e2d3b9));
        if(isInEditMode()){
            mPriceTextView.setText(String.format(getString(R.string.text_format_old_price_now_price),"--","--"));
        }

        mGoTextView.setPadding(dp15,0,dp15,0);
        mGoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        mGoTextView.setTextColor(getColor(R.color.color_c1a781));
        mGoTextView.setText(R.string.text_go_now);
        mGoTextView.setGravity(Gravity.CENTER);
        mGoTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mGoTextView.setBackgroundResource(R.drawable.shape_bkg_round18_2d2d2d);
        // Passes this layout as the parent and the button as the clicked view. The listener field
        // is read at click time, so it may be set after construction.
        mGoTextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View view) {
                if(onChildViewClickListener != null){
                    onChildViewClickListener.onChildViewClick(OpenSuperVipShowMoneyLayout.this,view);
                }
            }
        });

        addView(mIconView,new ViewGroup.LayoutParams(ScreenSizeUtils.dp2px(getContext(),55),ScreenSizeUtils.dp2px(getContext(),48)));
        addView(mTitleTextView);
        addView(mPriceTextView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ScreenSizeUtils.dp2px(getContext(),20)));
        addView(mGoTextView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ScreenSizeUtils.dp2px(getContext(),36)));
    }

    /**
     * 设置价格与折扣
     * @param price
     * @param discount
     */
    public void setPriceAndDiscount(String price,String discount){
        // Both strings go straight to the arithmetic helpers. The title's format argument is
        // mulScale(discount, 10.0F, 0), and the price line gets getNullEmptyConvert__(price)
        // followed by mulScaleMoney(price, discount). Each call replaces the earlier text.
        mTitleTextView.setText(String.format(getString(R.string.text_format_enjoy_discount_of_the_order), ArithmeticUtil.mulScale(discount,10.0F,0)));
        mPriceTextView.setText(String.format(getString(R.string.text_format_old_price_now_price), StringUtils.getNullEmptyConvert__(price),ArithmeticUtil.mulScaleMoney(price,discount)));
    }

    /**
     * The new value applies to later clicks; passing null stops the forwarding.
     */
    public void setOnChildViewClickListener(OnChildViewClickListener onChildViewClickListener){
        this.onChildViewClickListener = onChildViewClickListener;
    }
}
