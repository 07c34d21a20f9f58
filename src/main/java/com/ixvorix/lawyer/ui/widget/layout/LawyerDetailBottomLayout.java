/*
 * Builds and draws a bottom bar with two children it creates itself: a phone-consult text view and
 * a chat button placed side by side. onMeasure gives the text view its natural width and gives the
 * button exactly the width that is left. It then adds 6 pixels of height for a shadow strip along
 * the top. onDraw fills a white rectangle and paints a vertical gradient into that strip. Clicks
 * on either child go to an OnLawyerDetailBottomClick listener, and setLawyerLevel switches the
 * button text and enables the button.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

public class LawyerDetailBottomLayout extends BaseViewGroup {

    private AppCompatTextView mTelTextView;

    private AppCompatButton mButtonView;

    /**
     * Paints the shadow strip along the top edge. Its colors run bottom to top, so the first color
     * sits at the strip's lower edge, next to the white fill.
     */
    private final GradientDrawable mGradientDrawable = new GradientDrawable();

    private final Rect mShadowRect = new Rect();

    private final RectF mBackgroundRectF = new RectF();

    private final Paint mPaint;

    /**
     * Height of the shadow strip in pixels, not dp. onMeasure and onLayout use the literal 6 for
     * the same strip, so this value must stay equal to it.
     */
    private final int shadowWidth = 6;

    /**
     * Gap in pixels after each child. onMeasure also subtracts it from the button width.
     */
    private int mLeftMargin;

    private boolean isGoldLawyer;

    private OnLawyerDetailBottomClick onLawyerDetailBottomClick;

    public LawyerDetailBottomLayout(Context context) {
        this(context ,null);
    }

    public LawyerDetailBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LawyerDetailBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLeftMargin = ScreenSizeUtils.dp2px(context, 8);

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xffffffff);
        mPaint.setAntiAlias(true);
        //设置上下
        mGradientDrawable.setDither(true);
        mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        mGradientDrawable.setColors(new int[]{getColor(R.color.color_80dfdfdf), getColor(R.color.color_1adfdfdf)});
        addChildView();
        // A ViewGroup skips onDraw by default; clearing this flag lets the white fill and the
        // shadow be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        int textWidth = 0;
        // The children must be exactly the text view and the button. With any other count only
        // this view's own size is set.
        if (getChildCount() != 2) {
            setMeasuredDimension(width, height);
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                textWidth = child.getMeasuredWidth();
            } else {
                // The button gets exactly the width left after padding, the gap and the text view.
                // For example, a 360 px view with no padding, a 16 px gap and a 120 px text view
                // leaves 224 px.
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight() - mLeftMargin - textWidth, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
            }
            height = Math.max(height, child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        }
        // Reserves the shadow strip above the children.
        height = height + 6;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() != 2) {
            return;
        }
        int childRight = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // childRight advances by each child's width plus the gap, so the button starts right
            // after the text view plus mLeftMargin.
            childRight = childRight + child.getMeasuredWidth() + mLeftMargin;
            // Centers each child vertically in the area below the 6 px strip. For a 50 px view and
            // a 38 px child, the bottom is 6 + (44 + 38) / 2 = 47 and the top is 9.
            int childBottom = 6 + (getMeasuredHeight() - 6 + child.getMeasuredHeight()) / 2;
            child.layout(childRight - child.getMeasuredWidth() - mLeftMargin, childBottom - child.getMeasuredHeight(),
                    childRight - mLeftMargin, childBottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBackgroundRectF.left = 0;
        mBackgroundRectF.top = shadowWidth;
        mBackgroundRectF.right = getMeasuredWidth();
        mBackgroundRectF.bottom = getMeasuredHeight() - shadowWidth;
        // The white fill goes first so the shadow drawn after it stays visible. dispatchDraw draws
        // the children later, on top of both.
        canvas.drawRect(mBackgroundRectF, mPaint);
        super.onDraw(canvas);
        //绘制阴影
        mShadowRect.left = 0;
        mShadowRect.top = 0;
        mShadowRect.right = getMeasuredWidth();
        mShadowRect.bottom = mShadowRect.top + shadowWidth;
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);
    }

    private void addChildView() {
        int height = ScreenSizeUtils.dp2px(getContext(), 38);
        int padding = ScreenSizeUtils.dp2px(getContext(), 12);
        mTelTextView = new AppCompatTextView(getContext());
        mButtonView = new AppCompatButton(getContext());

        mTelTextView.setMinWidth(ScreenSizeUtils.dp2px(getContext(), 120));
        mTelTextView.setPadding(padding, 0, padding, 0);
        mTelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        mTelTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_main));
        mTelTextView.setGravity(Gravity.CENTER);
        mTelTextView.setText(R.string.text_tel_consult);
        mTelTextView.setCompoundDrawablePadding(ScreenSizeUtils.dp2px(getContext(), 5));
        mTelTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_tel_consult, 0, 0 ,0);
        mTelTextView.setBackgroundResource(R.drawable.selector_bkg_tel_consult);

        mButtonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        mButtonView.setTextColor(0xffffffff);
        mButtonView.setText(R.string.text_first_use);
        mButtonView.setBackgroundResource(R.drawable.selector_btn_round5_5e68e0);
        // The button stays disabled until setLawyerLevel or setButtonEnable turns it on.
        mButtonView.setEnabled(false);

        // Clicks are forwarded only while a listener is registered; with no listener they are
        // dropped.
        mTelTextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                if (onLawyerDetailBottomClick != null) {
                    onLawyerDetailBottomClick.onTelConsultClick(v);
                }
            }
        });

        mButtonView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                if (onLawyerDetailBottomClick != null) {
                    onLawyerDetailBottomClick.onToChatClick(v);
                }
            }
        });

        // Order matters: onMeasure and onLayout treat index 0 as the text view with natural width
        // and index 1 as the button that takes the rest.
        addView(mTelTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        addView(mButtonView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));

    }

    public void setLawyerLevel(String level) {
        // Only the exact string "1" counts as gold; null or any other value selects the chat-now
        // text. The button is enabled in either case.
        isGoldLawyer = "1".equals(level);
        mButtonView.setText(isGoldLawyer ? R.string.text_first_use : R.string.text_chat_now);
        mButtonView.setEnabled(true);
    }

    public void setButtonEnable(boolean enable) {
        if (mButtonView == null) {
            return;
        }
        mButtonView.setEnabled(enable);
    }

    public boolean isGoldLawyer() {
        return isGoldLawyer;
    }

    public void setOnLawyerDetailBottomClick(OnLawyerDetailBottomClick onLawyerDetailBottomClick) {
        this.onLawyerDetailBottomClick = onLawyerDetailBottomClick;
    }

    public interface OnLawyerDetailBottomClick {

        void onToChatClick(View view);

        void onTelConsultClick(View view);

    }
}
