/*
 * Lays out a one-row comment bar: a rounded prompt text that takes the spare width, a message
 * icon, and a small count badge pinned over the icon's upper right. The children are added in that
 * order, and onMeasure and onLayout address them by index, so both skip the children unless
 * exactly three are present. onMeasure sizes the icon and badge first and gives the text what is
 * left. onLayout walks the same order and centres each child vertically.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.graphics.Color;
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

public class LawNewsInputCommentLayout extends BaseViewGroup{
    private AppCompatImageView mIconView;
    private AppCompatTextView mCountTextView;
    private AppCompatTextView mInputTextView;
    private final int mLeftMargin;
    public LawNewsInputCommentLayout(Context context) {
        this(context, null);
    }

    public LawNewsInputCommentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LawNewsInputCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLeftMargin = ScreenSizeUtils.dp2px(context,15);
        init();
        // Shows a badge in the layout editor preview, since init hides it for a zero count.
        if (isInEditMode()) {
            setCommentCount(1);
        }
    }

    private void init() {
        mInputTextView = new AppCompatTextView(getContext());
        mCountTextView = new AppCompatTextView(getContext());
        mIconView = new AppCompatImageView(getContext());

        int mInputTextViewHeight = ScreenSizeUtils.dp2px(getContext(),32);
        int mCountTextViewWidth = ScreenSizeUtils.dp2px(getContext(),18);

        mInputTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        mInputTextView.setTextColor(getColor(R.color.color_666666));
        mInputTextView.setPadding(ScreenSizeUtils.dp2px(getContext(),10),0,0,0);
        mInputTextView.setGravity(Gravity.CENTER_VERTICAL);
        mInputTextView.setText(R.string.text_write_comment_dot);
        mInputTextView.setBackgroundResource(R.drawable.shape_bkg_round16_f7f7f7);

        mCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        mCountTextView.setTextColor(Color.WHITE);
        mCountTextView.setGravity(Gravity.CENTER);
        mCountTextView.setLines(1);
        mCountTextView.setBackgroundResource(R.drawable.shape_bkg_comment_count);

        // The badge view must exist before this call, and a count of zero leaves it hidden.
        setCommentCount(0);

        mIconView.setImageResource(R.mipmap.icon_news_count);

        addView(mInputTextView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                mInputTextViewHeight));
        addView(mIconView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mCountTextView,new ViewGroup.LayoutParams(mCountTextViewWidth,
                mCountTextViewWidth));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        if (getChildCount() != 3) {
            setMeasuredDimension(measureWidth, measureHeight);
            return;
        }
        int widthPadding = 0;
        // Only the icon and badge are measured here, and the badge counts half its width because
        // onLayout overlaps its other half onto the icon. For example, with zero padding at
        // density 1, a width of 360px, an icon of 24px, an 18px badge and a 15px margin leave 360
        // - 24 - 9 - 15 = 312px for the text.
        for (int i = 1; i < getChildCount(); i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            int viewWidth = view.getMeasuredWidth();
            if (i == 2) {
                viewWidth /= 2;
            }
            widthPadding += viewWidth;
            measureHeight = Math.max(measureHeight, view.getMeasuredHeight());
        }
        View textView = getChildAt(0);
        // EXACTLY makes the prompt take all of the remaining width, whatever the length of its
        // text.
        textView.measure(MeasureSpec.makeMeasureSpec(measureWidth - getPaddingLeft() - getPaddingRight()
                - widthPadding-mLeftMargin, MeasureSpec.EXACTLY),

                getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                        textView.getLayoutParams().height));
        measureHeight = Math.max(measureHeight, textView.getMeasuredHeight());
        setMeasuredDimension(measureWidth, measureHeight);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 3) {
            return;
        }
        int viewRight = getPaddingLeft();
        for(int i = 0 ,childCount = getChildCount();i < childCount;i++) {
            View view = getChildAt(i);
            viewRight += (view.getMeasuredWidth() +mLeftMargin);
            // This is the bottom edge that centres the child vertically within the measured
            // height.
            int artery = (getMeasuredHeight() + view.getMeasuredHeight())/2;
            if (i == getChildCount()-1){
                // The badge is pulled back by one and a half widths and raised by half its height.
                // Its bottom then sits on the vertical centre and it straddles the icon's right
                // edge: with the 15dp margin and 18dp badge, it starts 12dp inside that edge and
                // ends 6dp past it.
                viewRight -= (view.getMeasuredWidth()*3/2);
                artery -= view.getMeasuredHeight()/2;
            }
            // viewRight runs one margin past each child's right edge, so the margin becomes the
            // gap before the next child.
            view.layout(viewRight-view.getMeasuredWidth()-mLeftMargin,
                    artery-view.getMeasuredHeight(),
                    viewRight - mLeftMargin,
                    artery);
        }
    }

    public void setCommentCount(int count) {
        if (count <= 0) {
            // Zero or negative counts hide the badge but keep its slot, since onMeasure and
            // onLayout do not check visibility.
            mCountTextView.setVisibility(INVISIBLE);
            return;
        }
        String content;
        // For example, 150 shows as 99+, while 42 shows as 42.
        if(count > 99){
            content = "99+";
        }else{
            content = String.valueOf(count);
        }
        mCountTextView.setVisibility(VISIBLE);
        mCountTextView.setText(content);
    }

    /**
     * Text set directly on this view bypasses the 99+ cap and the hiding done by setCommentCount.
     */
    public AppCompatTextView getCountTextView() {
        return mCountTextView;
    }

    public AppCompatTextView getInputTextView() {
        return mInputTextView;
    }
}
