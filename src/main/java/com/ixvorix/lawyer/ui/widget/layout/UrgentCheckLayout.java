/*
 * Builds a row with two stacked text views on the left and a check image on the right, all created
 * in code, and keeps a boolean checked flag in step with the image. setText fills the title with a
 * formatted amount whose inserted value is coloured, fills the introduction and forces the checked
 * state, while tapping the image flips it. onMeasure and onLayout only act when the group holds
 * exactly the three views added by addChildView, and they rely on that order: title, introduction,
 * then the check image last.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;

public class UrgentCheckLayout extends BaseViewGroup {
    /**
     * Horizontal gap in pixels between the text column and the check image; topMargin is the
     * vertical gap between the two text views.
     */
    private final int leftMargin;
    private final int topMargin;
    private final int imgPadding;
    private AppCompatTextView mTitleTextView;
    private AppCompatTextView mIntroduceTextView;
    private AppCompatImageView mCheckImageView;
    private final Drawable mNormalDrawable;
    private final Drawable mCheckDrawable;

    private boolean isChecked;

    public UrgentCheckLayout(Context context) {
        this(context, null);
    }

    public UrgentCheckLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UrgentCheckLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftMargin = ScreenSizeUtils.dp2px(context, 10);
        topMargin = ScreenSizeUtils.dp2px(context, 5);
        imgPadding = ScreenSizeUtils.dp2px(context, 5);
        mNormalDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_check_n);
        mCheckDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_check_p);
        addChildView();

        // Fills the views with a sample amount so the layout editor preview shows text.
        if (isInEditMode()) {
            setText("9.9");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        if (getChildCount() != 3) {
            setMeasuredDimension(width, height);
            return;
        }
        // The check image is the last child and is measured first so the text column can take
        // whatever width remains.
        View checkView = getChildAt(getChildCount() - 1);
        measureChild(checkView, widthMeasureSpec, heightMeasureSpec);
        int checkWidth = checkView.getMeasuredWidth();
        // Example: width 360px, leftMargin 30, check width 60 and no padding give each text view
        // exactly 270px.
        int childWidth = width - leftMargin - checkWidth - getPaddingLeft() - getPaddingRight();

        int contentHeight = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            child.measure(
                    MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
            contentHeight += child.getMeasuredHeight();
        }

        // The height grows to fit both text views, the padding and the single topMargin gap
        // between them, but never drops below the height from measureHeight.
        setMeasuredDimension(width, Math.max(height, contentHeight + getPaddingTop() + getPaddingBottom() + topMargin));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() != 3) {
            return;
        }

        View checkView = getChildAt(getChildCount() - 1);
        int radioButtonR = getMeasuredWidth() - getPaddingRight();
        // checkCT is the image's bottom edge, chosen to centre it vertically; e.g. height 100 and
        // image 40 give bottom 70 and top 30.
        int checkCT = (getMeasuredHeight() + checkView.getMeasuredHeight()) / 2;
        checkView.layout(radioButtonR - checkView.getMeasuredWidth(), checkCT - checkView.getMeasuredHeight(),
                radioButtonR, checkCT);

        int mTop = getPaddingTop();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            int r = getPaddingLeft() + child.getMeasuredWidth();
            // Each text view starts at the previous one's bottom plus topMargin, and the first
            // starts at the top padding, so one gap sits between the two.
            mTop += (child.getMeasuredHeight() + topMargin);
            child.layout(r - child.getMeasuredWidth(), mTop - child.getMeasuredHeight() - topMargin,
                    r, mTop - topMargin);
        }
    }

    private void addChildView() {
        mTitleTextView = new AppCompatTextView(getContext());
        mIntroduceTextView = new AppCompatTextView(getContext());
        mCheckImageView = new AppCompatImageView(getContext());

        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleTextView.setTextColor(getColor(R.color.color_333333));
        mTitleTextView.setLineSpacing(1, 1.2f);

        mIntroduceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mIntroduceTextView.setTextColor(getColor(R.color.color_999999));
        mIntroduceTextView.setLineSpacing(1, 1.2f);

        // Vertical padding makes the image taller and so adds to its touch area.
        mCheckImageView.setPadding(0, imgPadding, 0, imgPadding);

        mCheckImageView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                switchCheck();
            }
        });

        addView(mTitleTextView);
        addView(mIntroduceTextView);
        addView(mCheckImageView);
    }

    private void switchCheck() {
        if (isChecked) {
            mCheckImageView.setImageDrawable(mNormalDrawable);
        } else {
            mCheckImageView.setImageDrawable(mCheckDrawable);
        }
        // The flag flips after the drawable is swapped, so the branch above reads the old state.
        isChecked = !isChecked;
    }

    public void setText(String text) {
        String content = String.format(getContext().getString(R.string.text_format_add_to_urgent_money), StringUtils.getNullEmptyConvert__(text));
        SpannableStringBuilder span = new SpannableStringBuilder(content);

        // Colours the inserted value, assuming the format string places it at index 2; e.g. "9.9"
        // has length 3, so characters 2 to 5 are coloured.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_f38141)), 2, 2 + StringUtils.getTextLength(text), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleTextView.setText(span);
        mIntroduceTextView.setText(R.string.text_urgent_consult_first);

        // Each call resets the check to on, whatever was chosen before.
        isChecked = true;
        mCheckImageView.setImageDrawable(mCheckDrawable);
    }

    public boolean isChecked() {
        return isChecked;
    }
}
