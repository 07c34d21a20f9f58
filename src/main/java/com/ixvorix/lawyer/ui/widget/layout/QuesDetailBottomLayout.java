/*
 * Draws a white bottom bar with a thin gradient strip along its top and lays out up to two buttons
 * in a row: an optional chat button on the left and a reply button that takes the remaining width.
 * Both buttons start disabled and the chat button starts hidden; callers turn them on through
 * setTextViewEnable, setButtonEnable and setChatTextVisibility. onMeasure and onLayout address the
 * buttons by index and only apply the base size unless exactly two children exist. Button clicks
 * go to the OnQuesDetailBottomClick listener, and two boolean flags are kept with getters and
 * setters for callers.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

public class QuesDetailBottomLayout extends BaseViewGroup {

    /**
     * Paints the strip across the top shadowWidth rows in onDraw; this and both rects are reused
     * on every frame instead of being allocated inside onDraw.
     */
    private final GradientDrawable mGradientDrawable = new GradientDrawable();
    private final Rect mShadowRect = new Rect();
    private final RectF mBackgroundRectF = new RectF();
    /**
     * The strip's height in raw pixels, with no dp conversion. It is added to the measured height
     * and offsets the white fill and the vertical centering of the buttons.
     */
    private final int shadowWidth = 6;
    private final Paint mPaint;

    private AppCompatButton mChatTextView;
    private AppCompatButton mButtonView;

    /**
     * The gap placed after each visible button in onLayout; onMeasure also subtracts it from the
     * reply button's width.
     */
    private int mLeftMargin;
    private boolean isLawyerVAuth; // 是否律师认证
    private boolean isPaymentOrder; // 是否付费

    public QuesDetailBottomLayout(Context context) {
        this(context, null);
    }

    public QuesDetailBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuesDetailBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mLeftMargin = ScreenSizeUtils.dp2px(context,8);

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);

        mGradientDrawable.setDither(true);
        mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        mGradientDrawable.setColors(new int[]{getColor(R.color.color_80dfdfdf),getColor(R.color.color_1adfdfdf)});

        addChildView();
        // ViewGroups skip onDraw by default, so without this the white fill and the strip would
        // not be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);

        if (getChildCount() != 2) {
            setMeasuredDimension(measureWidth, measureHeight);
            return;
        }

        int lH = measureHeight;
        int mTextViewWidth = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // When the chat button is visible, it is measured at its wrap-content width (no less
            // than its 120 dp minimum) and that width is recorded. Every other case, the reply
            // button or a hidden chat button, gets an EXACTLY width of the space left: 1080 px
            // wide, no padding, a 24 px margin and a 360 px chat button leave 696 px, and with the
            // chat button hidden the reply button gets 1056 px.
            if(i == 0 && child.getVisibility() == View.VISIBLE){
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                mTextViewWidth = child.getMeasuredWidth();
            }else{
                int childWidthSpec = MeasureSpec.makeMeasureSpec(measureWidth - getPaddingLeft() - getPaddingRight() - mLeftMargin - mTextViewWidth, MeasureSpec.EXACTLY);
                // The height comes from the button's fixed 38 dp layout height, bounded by the
                // parent spec minus vertical padding.
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop()+getPaddingBottom(), child.getLayoutParams().height);
                child.measure(childWidthSpec,childHeightSpec);
            }

            int childRealHeight = child.getMeasuredHeight();
            // lH starts from the base height, so the bar is at least that tall before the strip is
            // added.
            lH = Math.max(lH, childRealHeight + getPaddingTop() + getPaddingBottom());
        }

        // The strip is stacked above the tallest button plus padding; a 114 px button with no
        // padding and a smaller base gives 120 px.
        measureHeight = lH + shadowWidth;
        this.setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 2) {
            return;
        }

        int lL = getPaddingLeft(),lT = getPaddingTop(); // 聊天

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // A hidden chat button is skipped, so the reply button then starts at the left
            // padding.
            if(child.getVisibility() == View.GONE){
                continue;
            }

            int childRealWidth = child.getMeasuredWidth();
            int childRealHeight = child.getMeasuredHeight();

            // Buttons run left to right with mLeftMargin after each one, and each is centered
            // vertically in the area below the strip: for height 150, strip 6 and a 114 px button,
            // the bottom is 6 + (144 + 114) / 2 = 135 and the top is 21.
            lL += childRealWidth + mLeftMargin;
            lT = shadowWidth + (getMeasuredHeight() - shadowWidth + childRealHeight)/2;
            child.layout(lL - childRealWidth - mLeftMargin,lT - childRealHeight,lL - mLeftMargin,lT);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The white fill runs from below the strip to shadowWidth above the bottom edge, so the
        // last shadowWidth rows are not covered by it.
        mBackgroundRectF.left = 0;
        mBackgroundRectF.top = shadowWidth;
        mBackgroundRectF.right = getMeasuredWidth();
        mBackgroundRectF.bottom = getMeasuredHeight() - shadowWidth;

        canvas.drawRect(mBackgroundRectF,mPaint);

        // The gradient is drawn after the base drawing, over the top shadowWidth rows; children
        // are drawn after onDraw, so the buttons appear above both fills.
        super.onDraw(canvas);
        mShadowRect.left = 0;
        mShadowRect.top = 0;
        mShadowRect.right = getMeasuredWidth();
        mShadowRect.bottom = mShadowRect.top + shadowWidth;
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);
    }

    /**
     * Creates both buttons 38 dp tall and disabled, with the chat button GONE, and adds chat first
     * and reply second, the order onMeasure and onLayout index by.
     */
    private void addChildView(){
        int btnHeight = ScreenSizeUtils.dp2px(getContext(),38);
        int dp12 = ScreenSizeUtils.dp2px(getContext(),12);

        mChatTextView = new AppCompatButton(getContext());
        mButtonView = new AppCompatButton(getContext());

        mChatTextView.setMinWidth(ScreenSizeUtils.dp2px(getContext(),120));
        mChatTextView.setPadding(dp12,0,dp12,0);
        mChatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        mChatTextView.setTextColor(getColorStateList(R.color.color_enable_5e68e0_b2b2b2));
        mChatTextView.setGravity(Gravity.CENTER);
        mChatTextView.setText(R.string.text_chat_now);
        mChatTextView.setBackgroundResource(R.drawable.selector_bkg_tel_consult);
        mChatTextView.setEnabled(false);
        mChatTextView.setVisibility(View.GONE);

        mButtonView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        mButtonView.setTextColor(getColorStateList(R.color.color_enable_fff_b2b2b2));
        mButtonView.setText(R.string.text_let_me_answer);
        mButtonView.setBackgroundResource(R.drawable.selector_btn_round5_5e68e0);
        mButtonView.setEnabled(false);

        // Each click reads the listener at click time and is dropped while none is set; the chat
        // button reports onChatNowClick and the reply button reports onReplyClick.
        mChatTextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                if(onQuesDetailBottomClick != null){
                    onQuesDetailBottomClick.onChatNowClick(v);
                }
            }
        });
        mButtonView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                if(onQuesDetailBottomClick != null){
                    onQuesDetailBottomClick.onReplyClick(v);
                }
            }
        });

        addView(mChatTextView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,btnHeight));
        addView(mButtonView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,btnHeight));
    }

    /**
     * This only changes the chat button's enabled state; the button stays hidden until
     * setChatTextVisibility(true).
     */
    public void setTextViewEnable(boolean enable){
        if(mChatTextView == null){
            return;
        }
        mChatTextView.setEnabled(enable);
    }

    public void setButtonEnable(boolean enable){
        if(mButtonView == null){
            return;
        }
        mButtonView.setEnabled(enable);
    }

    /**
     * 设置聊天可见性
     * @param visible
     */
    public void setChatTextVisibility(boolean visible){
        if(mChatTextView == null){
            return;
        }
        // Returns early when the button already has the requested state, so setVisibility runs
        // only on a real change. Showing the button makes the next measure shrink the reply button
        // by the chat button's width.
        if(visible){ // 已经可见
            if(mChatTextView.getVisibility() == View.VISIBLE){
                return;
            }
        }else{ // 已经不可见
            if(mChatTextView.getVisibility() == View.GONE){
                return;
            }
        }
        mChatTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private OnQuesDetailBottomClick onQuesDetailBottomClick;

    public void setOnQuesDetailBottomClick(OnQuesDetailBottomClick onQuesDetailBottomClick) {
        this.onQuesDetailBottomClick = onQuesDetailBottomClick;
    }

    public boolean isLawyerVAuth() {
        return isLawyerVAuth;
    }

    public void setLawyerVAuth(boolean lawyerVAuth) {
        isLawyerVAuth = lawyerVAuth;
    }

    public boolean isPaymentOrder() {
        return isPaymentOrder;
    }

    public void setPaymentOrder(boolean paymentOrder) {
        isPaymentOrder = paymentOrder;
    }

    /**
     * Callbacks from the two buttons; the argument is the button that was clicked.
     */
    public interface OnQuesDetailBottomClick{

        void onChatNowClick(View v);

        void onReplyClick(View v);
    }
}
