/*
 * Builds a four-slot menu bar for a chat header out of text views, each with a top icon, and
 * forwards each slot's click to its own callback. onMeasure gives each slot a quarter of the inner
 * width minus three gaps and records the tallest height in mViewHeight. onLayout centers each
 * child in its slot, and onDraw strokes a border along the bottom edge. changeMenuStatus swaps
 * labels and icons by role string. showAnimation animates the layout height between 0 and
 * mViewHeight, and isAnimationRunning blocks overlapping runs.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

public class ChatHeaderMenuLayout extends BaseViewGroup {

    /**
     * 当前一共多少列
     */
    private final int COLUMN = 4;

    /**
     * 间距 px
     */
    private final int mHorizontalSpace, mPadding, mDrawablePadding;

    /**
     * The four slots are added by addMenuView in left-to-right order, which is also the order
     * onLayout places them and the order of their callbacks.
     */
    private AppCompatTextView mMenu1TextView;
    private AppCompatTextView mMenu2TextView;
    private AppCompatTextView mMenu3TextView;
    private AppCompatTextView mMenu4TextView;
    private Paint mPaint;
    private Path mPath;
    private final int mBorderWidth = 4;

    /**
     * 当前是什么角色
     */
    private String mCurrentRole;

    /**
     * 菜单栏高度
     */
    private int mViewHeight = 0;
    /**
     * Set when showAnimation starts and cleared only by an animator's update listener on its final
     * value; showAnimation calls in between are ignored.
     */
    private boolean isAnimationRunning;
    /**
     * Built once on first use, so each animator's range takes mViewHeight as it is at that moment.
     */
    private ValueAnimator mShowAnimator;
    private ValueAnimator mHiddenAnimator;

    /**
     * May be null; each slot's click handler checks it before calling.
     */
    private OnChatHeaderMenuClickListener onChatHeaderMenuClickListener;

    public ChatHeaderMenuLayout(Context context) {
        this(context, null);
    }

    public ChatHeaderMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatHeaderMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // These must be set before addMenuView, because getMenuTextView reads mPadding and
        // mDrawablePadding for every child it creates.
        mHorizontalSpace = ScreenSizeUtils.dp2px(context, 10);
        mPadding = ScreenSizeUtils.dp2px(context, 10);
        mDrawablePadding = ScreenSizeUtils.dp2px(context, 6);

        addMenuView();

        // In the layout editor, apply the non-"2" role so the preview shows labels and icons.
        if (isInEditMode()) {
            changeMenuStatus("1");
        }

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getColor(R.color.color_container));
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setAntiAlias(true);

        mPath = new Path();
        // A ViewGroup skips onDraw by default; without this the bottom border is never drawn.
        setWillNotDraw(false);
    }

    private void addMenuView() {

        mMenu1TextView = getMenuTextView();
        mMenu2TextView = getMenuTextView();
        mMenu3TextView = getMenuTextView();
        mMenu4TextView = getMenuTextView();

        // Each slot calls its own callback through the library click listener and does nothing
        // when no listener is set.
        mMenu1TextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                if (onChatHeaderMenuClickListener != null)
                    onChatHeaderMenuClickListener.onMenuOneClick(v);
            }
        });
        mMenu2TextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                if (onChatHeaderMenuClickListener != null)
                    onChatHeaderMenuClickListener.onMenuTwoClick(v);
            }
        });
        mMenu3TextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                if (onChatHeaderMenuClickListener != null)
                    onChatHeaderMenuClickListener.onMenuThreeClick(v);
            }
        });
        mMenu4TextView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                if (onChatHeaderMenuClickListener != null) {
                    onChatHeaderMenuClickListener.onMenuFourClick(v);
                }
            }
        });

        // Adding exactly four children is what lets onMeasure's child count equal COLUMN; with any
        // other count it skips the column sizing.
        addView(mMenu1TextView);
        addView(mMenu2TextView);
        addView(mMenu3TextView);
        addView(mMenu4TextView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthWithoutMode = measureWidth(widthMeasureSpec);
        int heightWithoutMode = measureHeight(heightMeasureSpec);

        // With any other count the children are not measured here and the view keeps the size
        // taken from the specs.
        if (getChildCount() != COLUMN) {
            // 条目个数不等于列数  就不做适配
            setMeasuredDimension(widthWithoutMode, heightWithoutMode);
            return;
        }

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        // 除去padding 之后的宽度/4
        int itemMaxWidth = (widthWithoutMode - paddingLeft - paddingRight - 3 * mHorizontalSpace) / COLUMN;
        // 记录横向最高的那个
        int maxHeight = 0;

        // 测量子控件
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof AppCompatTextView) {
                AppCompatTextView textView = (AppCompatTextView) childView;

                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                // 设置文本的最大宽度
                textView.setMaxWidth(itemMaxWidth);
                // 记录最高的子控件高度
                maxHeight = Math.max(childView.getMeasuredHeight(), maxHeight);
            }
        }

        // 设置一个总的高度
        int totalHeight = maxHeight + getPaddingTop() + getPaddingBottom();

        // 高度计算出来的最终结果
        totalHeight = Math.max(heightWithoutMode, totalHeight);
        // Keeps the largest total ever measured, so a later smaller measurement does not lower the
        // height the show animation grows to.
        mViewHeight = Math.max(mViewHeight, totalHeight);

        // 设置自身的宽度
        setMeasuredDimension(widthWithoutMode, totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 当前处理布局的时候  左侧已经使用的间距
        int paddingLeft = getPaddingLeft();

        // 根据100%宽度计算每个条目的宽度
        int itemWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
                - 3 * mHorizontalSpace) / 4;

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // 获取childView的宽高
            int childViewWidth = childView.getMeasuredWidth();
            int childViewHeight = childView.getMeasuredHeight();

            // Half of the slot's spare width, so childRight centers the child. Example: a 247 px
            // slot and a 150 px child give itemLeft 48, a right edge at start + 199 and a left
            // edge at start + 49.
            int itemLeft = (itemWidth - childViewWidth) / 2;

            int childRight = paddingLeft + itemWidth - itemLeft;
            // 累加 左侧的padding-left
            // 累加上间距
            paddingLeft += itemWidth + mHorizontalSpace;

            // 要使其再垂直方向上居中显示
            int childTop = getPaddingTop()
                    + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()
                    + childViewHeight) / 2;

            childView.layout(childRight - childViewWidth, childTop - childViewHeight,
                    childRight, childTop);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Resetting each frame means the path holds only this one line instead of adding to the
        // previous frame's segments.
        mPath.reset();
        mPath.moveTo(0, getHeight() - 2);
        mPath.lineTo(getWidth(), getHeight() - 2);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * 切换条目显示
     *
     * @param role 角色
     */
    public void changeMenuStatus(String role) {
        // The first call always applies because mCurrentRole starts null; repeating the same
        // non-null role returns here without touching the views.
        if (mCurrentRole != null && mCurrentRole.equals(role)) {
            // 避免重复刷新
            return;
        }

        mCurrentRole = role;

        // 根据角色重命名
        if ("2".equals(role)) {
            mMenu1TextView.setText(R.string.text_ta_consult);
            mMenu2TextView.setText(R.string.text_service_charge_fee);
            mMenu3TextView.setText(R.string.text_tel_conversation);
            mMenu4TextView.setText(R.string.text_litigation);

            mMenu1TextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_menu_chat_consult, 0, 0);
            mMenu2TextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_menu_chat_service_charge, 0, 0);
            mMenu3TextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_menu_chat_tel, 0, 0);
            mMenu4TextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_menu_chat_litigation, 0, 0);
        } else {
            mMenu1TextView.setText(R.string.text_evaluate_lawyer);
            mMenu2TextView.setText(R.string.text_send_red_packets_to_somebody);
            mMenu3TextView.setText(R.string.text_tel_conversation);
            mMenu4TextView.setText(R.string.text_collect_lawyer);

            mMenu1TextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_menu_chat_evaluate, 0, 0);
            mMenu2TextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_menu_chat_rp, 0, 0);
            mMenu3TextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_menu_chat_tel, 0, 0);
            mMenu4TextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_menu_chat_collect, 0, 0);
        }
    }

    /**
     * 获取一个 子控件
     */
    private AppCompatTextView getMenuTextView() {
        // Styling shared by all four slots; the icon is set later as the top compound drawable,
        // with mDrawablePadding between icon and text.
        AppCompatTextView textView = new AppCompatTextView(getContext());
        textView.setPadding(mPadding, mPadding, mPadding, mPadding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(getColor(R.color.color_666666));
        textView.setGravity(Gravity.CENTER);
        textView.setCompoundDrawablePadding(mDrawablePadding);
        return textView;
    }

    /**
     * 是否允许点击
     */
    public void setMenuEnable(boolean enable) {
        // Disabled text views do not run their click listeners, so no callback fires until this is
        // called with true.
        mMenu1TextView.setEnabled(enable);
        mMenu2TextView.setEnabled(enable);
        mMenu3TextView.setEnabled(enable);
        mMenu4TextView.setEnabled(enable);
    }

    /**
     * 第四个按钮图标
     */
    public void setMenu4ImageSrc(@DrawableRes int resId) {
        if (mMenu4TextView == null) {
            return;
        }

        // Changes only the fourth slot's top icon. A later changeMenuStatus with a different role
        // overwrites it, while the same role returns early and keeps it.
        mMenu4TextView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }


    /**
     * 隐藏、显示菜单栏
     *
     * @param show true：显示
     */
    public void showAnimation(boolean show) {
        // Calls made during a run are dropped, not queued, so the bar ends wherever the running
        // animation ends.
        if (isAnimationRunning) {
            // 不响应此次动画
            return;
        }

        isAnimationRunning = true;
        if (show) {
            if (mShowAnimator == null) {
                // Runs from 0 to the recorded full height over 300 ms at constant speed; the range
                // is fixed here, so a later larger mViewHeight is not used.
                mShowAnimator = ValueAnimator.ofInt(0, mViewHeight);
                mShowAnimator.setDuration(300);
                mShowAnimator.setInterpolator(new LinearInterpolator());
                mShowAnimator.addUpdateListener(animation -> {
                    int height = (int) animation.getAnimatedValue();
                    if (height == mViewHeight) {
                        isAnimationRunning = false;
                    }
                    // Needs layout params from a parent; writing the new height back each frame
                    // triggers a re-layout, which is what grows or shrinks the bar.
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = height;
                    setLayoutParams(layoutParams);
                });
            }
            mShowAnimator.start();
        } else {
            if (mHiddenAnimator == null) {
                // Mirror of the show animator, from mViewHeight down to 0, clearing the flag when
                // 0 is reached.
                mHiddenAnimator = ValueAnimator.ofInt(mViewHeight, 0);
                mHiddenAnimator.setDuration(300);
                mHiddenAnimator.setInterpolator(new LinearInterpolator());
                mHiddenAnimator.addUpdateListener(animation -> {
                    int height = (int) animation.getAnimatedValue();
                    if (height == 0) {
                        isAnimationRunning = false;
                    }
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = height;
                    setLayoutParams(layoutParams);
                });
            }
            mHiddenAnimator.start();
        }
    }

    /**
     * One callback per slot, one to four in left-to-right order, each receiving the clicked text
     * view.
     */
    public interface OnChatHeaderMenuClickListener {
        void onMenuOneClick(View v);

        void onMenuTwoClick(View v);

        void onMenuThreeClick(View v);

        void onMenuFourClick(View v);
    }

    /**
     * Replaces any previous listener; passing null makes all four clicks do nothing.
     */
    public void setOnChatHeaderMenuClickListener(OnChatHeaderMenuClickListener onChatHeaderMenuClickListener) {
        this.onChatHeaderMenuClickListener = onChatHeaderMenuClickListener;
    }

}
