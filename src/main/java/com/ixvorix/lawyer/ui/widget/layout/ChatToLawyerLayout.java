/*
 * A floating card that introduces a lawyer: a round avatar straddles the top edge of a white
 * rounded panel, followed by name, office, a greeting line and a full-width chat button, with a
 * close icon at the panel's top right. The constructor builds every child in a fixed order, and
 * onMeasure and onLayout depend on that order: child 0 is the close icon, placed over the panel,
 * and each later child is stacked and centred below the previous one. onDraw paints a shadow strip
 * and the panel behind the children. showAnimation plays the in or out animation, and the
 * animation listeners switch visibility and clear the re-entry flag.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Space;

import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

/**
 * Chat To Lawyer Layout.
 */
public class ChatToLawyerLayout extends BaseViewGroup {

    /**
     * Gradient strip drawn across the panel's top edge as a soft shadow; only its top corners are
     * rounded, by mShadowWidth.
     */
    private final GradientDrawable mGradientDrawable = new GradientDrawable();
    /**
     * Bounds reused by every onDraw call so drawing allocates nothing; mShadowRect holds the
     * shadow strip and mBackgroundRectF the white panel.
     */
    private final Rect mShadowRect = new Rect();
    private final RectF mBackgroundRectF = new RectF();
    private final Paint mPaint = new Paint();
    private final Animation mAnimationIn;
    private final Animation mAnimationOut;
    private final int mMargin;
    private final int mTextTopMargin;
    private final int mButtonTopMargin;
    /**
     * Avatar side in px; half of it is the vertical offset where the panel, shadow and close icon
     * start, so the avatar sits half above the panel.
     */
    private final int mAvatarSize;
    private final int mRadius;
    /**
     * Height of the shadow strip, set equal to mRadius in the constructor.
     */
    private int mShadowWidth;
    /**
     * Two colours blended top to bottom in the shadow gradient.
     */
    private final int[] gradientCornerColor;

    private AppCompatTextView mNameTextView;
    private AppCompatTextView mOfficeTextVeiw;
    private AppCompatTextView mSaysTextView;
    private AppCompatButton mChatButton;
    private CircleImageView mAvatarImageView;
    private ImageView mCloseImageView;

    /**
     * True from showAnimation until the running animation ends; while set, further showAnimation
     * calls are ignored.
     */
    private boolean isAnimationRunning;

    private OnChatToLawyerClickListener onChatToLawyerClickListener;

    public ChatToLawyerLayout(Context context) {
        this(context, null);
    }

    public ChatToLawyerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatToLawyerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAnimationIn = AnimationUtils.loadAnimation(context, R.anim.actionsheet_dialog_in);
        mAnimationOut = AnimationUtils.loadAnimation(context, R.anim.actionsheet_dialog_out);

        mMargin = ScreenSizeUtils.dp2px(context, 15);
        mTextTopMargin = ScreenSizeUtils.dp2px(context, 5);
        mButtonTopMargin = ScreenSizeUtils.dp2px(context, 12);
        mAvatarSize = ScreenSizeUtils.dp2px(context, 80);
        mRadius = ScreenSizeUtils.dp2px(context, 10);
        // The strip is as tall as the corner radius, e.g. 10dp, so it spans 5dp above and 5dp
        // below the panel's top edge.
        mShadowWidth = mRadius;

        gradientCornerColor = new int[]{
                getColor(R.color.color_26cccccc),
                getColor(R.color.color_80cccccc)
        };

        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);

        mGradientDrawable.setDither(true);
        mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        mGradientDrawable.setColors(gradientCornerColor);
        // The array holds x,y radius pairs clockwise from top-left, so only the top-left and
        // top-right corners are rounded, matching the panel's rounded top.
        mGradientDrawable.setCornerRadii(new float[]{mShadowWidth, mShadowWidth, mShadowWidth, mShadowWidth,0,0,0,0});

        // addChildView reads mMargin, mTextTopMargin, mButtonTopMargin and mAvatarSize, so it must
        // run after they are set; setAnimationListener needs both animations loaded above.
        addChildView();
        setAnimationListener();

        // ViewGroups skip onDraw by default; enabling it lets the shadow and panel be painted.
        setWillNotDraw(false);
    }

    private void addChildView() {
        mAvatarImageView = new CircleImageView(getContext());
        mCloseImageView = new ImageView(getContext());
        mNameTextView = new AppCompatTextView(getContext());
        mOfficeTextVeiw = new AppCompatTextView(getContext());
        mSaysTextView = new AppCompatTextView(getContext());
        mChatButton = new AppCompatButton(getContext());

        int closeInset = ScreenSizeUtils.dp2px(getContext(), 12);
        mCloseImageView.setImageResource(R.mipmap.icon_dialog_close);
        // Padding enlarges the icon's touch area around the image.
        mCloseImageView.setPadding(closeInset, closeInset, closeInset, closeInset);
        mCloseImageView.setContentDescription(getContext().getString(R.string.text_close));
        mCloseImageView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                // Closing plays the out animation, whose listener sets this view GONE when it
                // ends.
                showAnimation(false);
            }
        });

        mAvatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAvatarImageView.setImageResource(R.mipmap.icon_default_avatar);

        mNameTextView.setTextColor(getColor(R.color.color_333333));
        mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Sample text only in the layout editor preview; at runtime the text comes from
        // setLawyerNameAndOffice.
        if (isInEditMode()) mNameTextView.setText(R.string.text_nickname);

        mOfficeTextVeiw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mOfficeTextVeiw.setTextColor(getColor(R.color.color_333333));
        if (isInEditMode()) mOfficeTextVeiw.setText(R.string.text_lawyer_office);

        mSaysTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mSaysTextView.setTextColor(getColor(R.color.color_999999));
        mSaysTextView.setText("“您好，有什么疑问吗？可以和我聊聊”");

        mChatButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mChatButton.setTextColor(Color.WHITE);
        mChatButton.setBackgroundResource(R.drawable.selector_btn_round22_5e68e0);
        mChatButton.setText(R.string.text_chat_to_ta);
        mChatButton.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                // 聊天邀请
                if (onChatToLawyerClickListener == null) return;
                onChatToLawyerClickListener.onChatToLawyerClick();
            }
        });

        // One params object is shared by the name, office and greeting views, so a margin change
        // here applies to all three.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = mTextTopMargin;
        layoutParams.leftMargin = mMargin;
        layoutParams.rightMargin = mMargin;

        ViewGroup.MarginLayoutParams layoutParams2 = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenSizeUtils.dp2px(getContext(), 44));
        layoutParams2.topMargin = mButtonTopMargin;
        layoutParams2.leftMargin = mMargin;
        layoutParams2.rightMargin = mMargin;

        // Order matters: index 0 is treated as the close icon by onMeasure and onLayout, and the
        // rest are stacked in this order; the close icon gets default params with zero margins.
        addView(mCloseImageView);
        addView(mAvatarImageView, new ViewGroup.MarginLayoutParams(mAvatarSize, mAvatarSize));
        addView(mNameTextView, layoutParams);
        addView(mOfficeTextVeiw, layoutParams);
        addView(mSaysTextView, layoutParams);
        addView(mChatButton, layoutParams2);
        // Trailing Space leaves 15dp of room below the button inside the panel.
        addView(new Space(getContext()), new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT,
                ScreenSizeUtils.dp2px(getContext(), 15)));
    }

    /**
     * Measures every child within the parent's spec less padding and margins, then keeps the
     * larger of the base measured height and the stacked height of all children but the close
     * icon, which overlaps the panel instead of taking a row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);

        if (getChildCount() < 1) {
            setMeasuredDimension(measureWidth, measureHeight);
            return;
        }

        int unSpecifiedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height));

            // E.g. avatar 80, texts 24+5, 21+5 and 18+5, button 44+12 and space 15 sum to 229,
            // plus vertical padding.
            if (i != 0) unSpecifiedHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        measureHeight = Math.max(measureHeight, getPaddingTop() + getPaddingBottom() + unSpecifiedHeight);

        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() < 1) return;

        final View closeView = getChildAt(0);
        final MarginLayoutParams closeLp = (MarginLayoutParams) closeView.getLayoutParams();
        int closeMeasuredWidth = closeView.getMeasuredWidth();
        int closeMeasuredHeight = closeView.getMeasuredHeight();
        int childRight = getMeasuredWidth() - getPaddingRight() - closeLp.rightMargin;
        // The close icon's top lands at paddingTop + topMargin + mAvatarSize / 2, level with the
        // panel's top edge, and its right side at the right padding.
        int childBottom = getPaddingTop() + closeLp.topMargin + closeMeasuredHeight + mAvatarSize / 2;
        closeView.layout(childRight - closeMeasuredWidth, childBottom - closeMeasuredHeight, childRight, childBottom);

        int unSpecifiedBottom = getPaddingTop();
        for (int i = 1; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();

            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            childRight = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
            // Despite its name, left is the child's right edge: half of content width plus child
            // width, offset by padding and margin, centres the child; e.g. content 300, child 80,
            // no padding or margins gives right 190, left 110.
            int left = lp.leftMargin + getPaddingLeft() + (childRight + measuredWidth) / 2;
            // Each child starts right below the previous one's bottom plus its own top margin.
            unSpecifiedBottom += lp.topMargin + measuredHeight;
            child.layout(left - measuredWidth, unSpecifiedBottom - measuredHeight, left, unSpecifiedBottom);
        }
    }

    /**
     * Draws behind the children: first the shadow strip centred on the panel's top edge, then the
     * white panel from mAvatarSize / 2 down, which covers the strip's lower half so only the upper
     * half shows; with an 80dp avatar and 10dp radius the strip spans 35 to 45dp and the panel
     * starts at 40dp.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mShadowRect.left = 0;
        mShadowRect.top = mAvatarSize / 2 - mShadowWidth / 2;
        mShadowRect.right = getMeasuredWidth();
        mShadowRect.bottom = mAvatarSize / 2 + mShadowWidth / 2;

        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);

        mBackgroundRectF.left = 0;
        mBackgroundRectF.top = mAvatarSize / 2;
        mBackgroundRectF.right = getMeasuredWidth();
        mBackgroundRectF.bottom = getMeasuredHeight();
        canvas.drawRoundRect(mBackgroundRectF, mRadius, mRadius, mPaint);

        super.onDraw(canvas);
    }

    @Override
    public MarginLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected MarginLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected MarginLayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    /**
     * Rejecting params that are not MarginLayoutParams makes addView convert them through
     * generateLayoutParams(p), so the casts in onMeasure and onLayout hold.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return super.checkLayoutParams(p) && p instanceof MarginLayoutParams;
    }

    public void setOnChatToLawyerClickListener(OnChatToLawyerClickListener onChatToLawyerClickListener) {
        this.onChatToLawyerClickListener = onChatToLawyerClickListener;
    }

    /**
     * Exposed so callers can load the lawyer's picture into the avatar.
     */
    public CircleImageView getAvatarImageView() {
        return mAvatarImageView;
    }

    public void setLawyerNameAndOffice(String name, String office) {
        mNameTextView.setText(name);
        mOfficeTextVeiw.setText(office);
    }

    /**
     * Plays the in animation when open is true, the out animation otherwise; the flag is set
     * before starting so a second call, even in the same frame, is ignored.
     */
    public void showAnimation(boolean open) {
        if (isAnimationRunning) return;
        isAnimationRunning = true;
        startAnimation(open ? mAnimationIn : mAnimationOut);
    }

    private void setAnimationListener() {
        mAnimationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationRunning = true;
                // Made visible at the start, so a card hidden by the out animation can be shown
                // again.
                ChatToLawyerLayout.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationRunning = false;
                // Hidden only after the out animation has played, so the card stays visible while
                // it animates.
                ChatToLawyerLayout.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Callback fired by the chat button; with no listener set, clicks on the button do nothing.
     */
    public interface OnChatToLawyerClickListener {

        /**
         * 找律师聊天的点击事件
         */
        void onChatToLawyerClick();
    }
}
