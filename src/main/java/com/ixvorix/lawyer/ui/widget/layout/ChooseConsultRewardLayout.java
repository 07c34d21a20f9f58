/*
 * Row of three reward amounts, 20, 50 and 66, shown as equal-width boxes separated by 10dp gaps,
 * of which at most one is selected. Clicking a box calls switchChoose, which marks only that box
 * through the views' selected state, and getRewardMoney reads that state back as the amount
 * string. All three boxes start unselected, so getRewardMoney returns null until the user picks
 * one.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 选择咨询金额的布局.
 */
public class ChooseConsultRewardLayout extends BaseViewGroup {
    /**
     * Limits switchChoose's argument to the three TYPE constants as a compile-time check; SOURCE
     * retention keeps it out of the class file.
     */
    @IntDef({TYPE_LEF, TYPE_MIDDLE, TYPE_RIGHT})
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface RewardType{}

    public static final int TYPE_LEF = 0x01;
    public static final int TYPE_MIDDLE = 0x02;
    public static final int TYPE_RIGHT = 0x03;

    /**
     * Amounts returned by getRewardMoney; the box labels are built from the same strings.
     */
    private final String MONEY_LEFT = "20";
    private final String MONEY_MIDDLE = "50";
    private final String MONEY_RIGHT = "66";

    private AppCompatTextView mLeftTextView, mMiddleTextView, mRightTextView;
    /**
     * onMeasure sizes the children only when exactly this many are present.
     */
    private final int MaxColumn = 3;
    private final int mHorizontalSpace, mChildHeight;

    public ChooseConsultRewardLayout(Context context) {
        this(context, null);
    }

    public ChooseConsultRewardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseConsultRewardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mHorizontalSpace = ScreenSizeUtils.dp2px(context, 10);
        mChildHeight = ScreenSizeUtils.dp2px(context, 70);

        addChildView();
    }

    private void addChildView() {
        mLeftTextView = getTextView(MONEY_LEFT, false);
        mMiddleTextView = getTextView(MONEY_MIDDLE, false);
        mRightTextView = getTextView(MONEY_RIGHT, false);

        mLeftTextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                switchChoose(TYPE_LEF);
            }
        });
        mMiddleTextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                switchChoose(TYPE_MIDDLE);
            }
        });
        mRightTextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                switchChoose(TYPE_RIGHT);
            }
        });

        addView(mLeftTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, mChildHeight));
        addView(mMiddleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, mChildHeight));
        addView(mRightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, mChildHeight));
    }

    /**
     * Selects the chosen box and clears the other two, keeping the selection single.
     */
    private void switchChoose(@RewardType int type) {
        mLeftTextView.setSelected(type == TYPE_LEF);
        mMiddleTextView.setSelected(type == TYPE_MIDDLE);
        mRightTextView.setSelected(type == TYPE_RIGHT);
    }

    private AppCompatTextView getTextView(String money, boolean selected) {
        AppCompatTextView textView = new AppCompatTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(getColor(R.color.color_selector_666_color_main));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.selector_bkg_border_round3_eee_color_main);
        textView.setSelected(selected);
        // Fills the amount into the reward unit format after passing it through
        // StringUtils.getNullEmptyConvertZero.
        textView.setText(String.format(getContext().getString(R.string.text_format_reward_unit), StringUtils.getNullEmptyConvertZero(money)));
        return textView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);

        // With a child count other than three or a zero width, the children are left unmeasured
        // and only the base size is set.
        if (getChildCount() != MaxColumn || measureWidth == 0) {
            setMeasuredDimension(measureWidth, measureHeight);
            return;
        }
        // Width left after the two gaps, split three ways; e.g. width 330 and a 30px gap give (330
        // - 60) / 3 = 90.
        int childWidth = (measureWidth - mHorizontalSpace * (MaxColumn - 1)) / MaxColumn;
        // Every box is exactly 70dp tall, whatever its text needs.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(mChildHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);

            child.measure(
                    MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    childHeightSpec);

            // The layout is at least one box plus vertical padding tall.
            measureHeight = Math.max(measureHeight, child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = getPaddingLeft();
        // Slot width for placement, here computed inside the padding.
        int childWidth = (getMeasuredWidth() - mHorizontalSpace * (MaxColumn - 1) - getPaddingLeft() - getPaddingRight()) / MaxColumn;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            int childMeasuredWidth = child.getMeasuredWidth();
            int childMeasuredHeight = child.getMeasuredHeight();

            // childLeft advances to the next slot's start, so the current slot ends at childLeft
            // minus the gap.
            childLeft = childLeft + childWidth + mHorizontalSpace;
            // Centres the child in its slot; e.g. no padding, slot 90, child 90, gap 30: the first
            // child spans 0 to 90, the second 120 to 210.
            int childRight = childLeft - (childWidth / 2 - childMeasuredWidth / 2) - mHorizontalSpace;
            // Centres the child vertically in the full measured height.
            int childBottom = (getMeasuredHeight() + childMeasuredHeight) / 2;
            child.layout(childRight - childMeasuredWidth, childBottom - childMeasuredHeight, childRight, childBottom);
        }
    }

    /**
     * Returns the amount of the selected box, checked left to right, or null when none is
     * selected.
     */
    public String getRewardMoney() {
        if (mLeftTextView.isSelected()) {
            return MONEY_LEFT;
        } else if (mMiddleTextView.isSelected()) {
            return MONEY_MIDDLE;
        } else if (mRightTextView.isSelected()) {
            return MONEY_RIGHT;
        } else {
            return null;
        }
    }
}
