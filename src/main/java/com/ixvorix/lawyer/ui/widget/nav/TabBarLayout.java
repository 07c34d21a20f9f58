/*
 * Draws a bottom tab bar whose tabs are MainTabTextView children built from a TabbarEntity list by
 * setTabBarData. Each tab gets an equal share of the width and is measured at the height_main_tab
 * height. Each entity keeps a reference to its view, so selection and red-dot updates go through
 * the list by position rather than through child indices. Selection lives in checkTabBarPos: a tap
 * first asks OnTabBarClickListener, which can stop the switch, and then icon and text colour are
 * swapped between the old and new tab. The background is a white rectangle with an optional top
 * line.
 */
package com.ixvorix.lawyer.ui.widget.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.textview.DragPointView;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.tab.TabbarEntity;
import com.ixvorix.lawyer.ui.widget.view.MainTabTextView;

import java.util.ArrayList;
import java.util.List;

public class TabBarLayout extends BaseViewGroup {

    // 绘制相关
    private Paint mPaint;
    private Path mPath;
    private Context mContext;
    private int mTextSize = 12;
    private int mTextColor = Color.parseColor("#ff999999");
    private int mTextSelectColor = Color.parseColor("#ff333333");
    // 选中位置
    private int checkTabBarPos = 0;
    private List<TabbarEntity> mTabBarList;
    private boolean hasTabBarTopLine;
    // 背景
    private final RectF mBackgroundRect = new RectF();
    private final GradientDrawable mBorderDrawable;
    /**
     * Stroke width in pixels for the top line; with the line drawn at y = 1 it covers roughly y 0
     * to 2.
     */
    private final int mBorderWidth = 2; // 用于绘制border的宽度 px
    private int mBorderColor;     //用于绘制border的颜色
    private final int mRoundDistance;
    private int mOutRoundHeight;
    // 点击回调
    private OnTabBarClickListener mOnTabBarClickListener;
    // 高度
    private final int mTotalHeight;

    public TabBarLayout(Context context) {
        this(context, null);
    }

    public TabBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mOutRoundHeight = ScreenSizeUtils.dp2px(context, 12);
        mRoundDistance = ScreenSizeUtils.dp2px(mContext, 6.0F);
        mBorderColor = ColorUtils.getColorById(mContext, R.color.color_ededed);
        mTotalHeight = getResources().getDimensionPixelOffset(R.dimen.height_main_tab);
        mBorderDrawable = new GradientDrawable();
        mBorderDrawable.setDither(true);
        mBorderDrawable.setColor(Color.WHITE);
        mBorderDrawable.setShape(GradientDrawable.OVAL);
        mBorderDrawable.setStroke(mBorderWidth, mBorderColor);
        // Runs after mBorderColor is set, because initView copies that colour into the shared
        // Paint.
        initView(attrs);
        initTest();
    }

    private void initView(AttributeSet attrs) {
        // Attributes are read by their position in the TabBarLayoutStyleable array, each falling
        // back to the current field value.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TabBarLayoutStyleable);
        if (typedArray != null) {
            mOutRoundHeight = typedArray.getDimensionPixelOffset(2, mOutRoundHeight);

            mTextSize = typedArray.getDimensionPixelSize(6, mTextSize);
            mTextColor = typedArray.getColor(4, mTextColor);
            mTextSelectColor = typedArray.getColor(5, mTextSelectColor);

            checkTabBarPos = typedArray.getInteger(0, checkTabBarPos);
            hasTabBarTopLine = typedArray.getBoolean(3, false);
            typedArray.recycle();
        }
        mPaint = new Paint();
        mPath = new Path();
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBorderColor);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    private void initTest() {
        // Only in the layout editor: five sample tabs are loaded so the preview has content.
        if (isInEditMode()) {
            mTabBarList = new ArrayList<>(5);
            mTabBarList.add(new TabbarEntity(R.string.text_home_page, R.mipmap.icon_tab_home_n, R.mipmap.icon_tab_home_p));
            mTabBarList.add(new TabbarEntity(R.string.text_message, R.mipmap.icon_tab_message_n, R.mipmap.icon_tab_message_p));
            mTabBarList.add(new TabbarEntity(R.string.text_consult, R.mipmap.icon_tab_consult_n, R.mipmap.icon_tab_consult_p));
            mTabBarList.add(new TabbarEntity(R.string.text_legal_aid, R.mipmap.icon_tab_legal_aid_n, R.mipmap.icon_tab_legal_aid_p));
            mTabBarList.add(new TabbarEntity(R.string.text_me, R.mipmap.icon_tab_me_n, R.mipmap.icon_tab_me_p));
            setTabBarData(mTabBarList);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxH = mTotalHeight;
        // 测量宽度平分
        int viewW = getChildCount() > 0 ? MeasureSpec.getSize(widthMeasureSpec) / getChildCount() : 0;
        // 测量高度
        int maxChildH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.measure(MeasureSpec.makeMeasureSpec(viewW, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(maxH, MeasureSpec.EXACTLY));
            maxChildH = Math.max(maxChildH, view.getMeasuredHeight());
        }
        // Children are measured at exactly mTotalHeight, so the bar is at least that tall plus
        // padding when the children report that height.
        maxH = Math.max(maxH, maxChildH + getPaddingTop() + getPaddingBottom());
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxH, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 平分布局
        if (getChildCount() < 1) return;
        int bottom = mTotalHeight;
        // Slot width from the laid-out width, not the measure spec.
        int perWidth = getWidth() / getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // Despite its name, centerX holds the child's right edge, centring it in slot i, e.g.
            // slot 216 and child 216 at i = 1 give a right edge of padding + 432 and a left edge
            // of padding + 216.
            int centerX = getPaddingLeft() + (perWidth * i) + (perWidth / 2 + childView.getMeasuredWidth() / 2);
            // centerY is likewise the bottom edge, centring the child within mTotalHeight.
            int centerY = (bottom + childView.getMeasuredHeight()) / 2;
            childView.layout(centerX - childView.getMeasuredWidth(), centerY - childView.getMeasuredHeight(), centerX, centerY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Background first, then the line, so the white fill does not cover the border.
        drawBackground(canvas);
        drawTopLine(canvas);
        super.onDraw(canvas);
    }

    private void drawTopLine(Canvas canvas) {
        if (!hasTabBarTopLine) return;
        // The shared Paint was switched to white FILL by drawBackground, so colour and style are
        // reset here.
        mPaint.setColor(mBorderColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPath.reset();
        mPath.moveTo(0, 1);
        mPath.lineTo(getWidth(), 1);
        canvas.drawPath(mPath, mPaint);
    }

    private void drawBackground(Canvas canvas) {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mBackgroundRect.left = 0;
        mBackgroundRect.top = 0;
        mBackgroundRect.right = getMeasuredWidth();
        mBackgroundRect.bottom = getMeasuredHeight();
        canvas.drawRect(mBackgroundRect, mPaint);
    }

    /**
     * 设置tabBar数据
     */
    public void setTabBarData(List<TabbarEntity> mTabBarList) {
        // A null or empty list is ignored and any earlier list stays in place.
        if (CommonUtils.isEmptyList(mTabBarList)) return;
        this.mTabBarList = mTabBarList;
        MainTabTextView textView;
        for (int i = 0; i < this.mTabBarList.size(); i++) {
            textView = new MainTabTextView(mContext);
            // Each tab starts with the selected icon and colour if its index equals
            // checkTabBarPos, and the normal ones otherwise.
            textView.setChooseValue(checkTabBarPos == i ? this.mTabBarList.get(i).getImageSelectSrcResId() : this.mTabBarList.get(i)
                    .getImageSrcResId(), (checkTabBarPos == i) ? mTextSelectColor : mTextColor);
            textView.setTextViewText(this.mTabBarList.get(i).getTextResId());
            if (this.mTabBarList.get(i).isHasRedDot()) {
                textView.addDragPointView();
            }
            // Storing the view on the entity lets changeTabBar and the red-dot methods reach it by
            // list position.
            this.mTabBarList.get(i).setTabTextView(textView);
            // Copied to a final local so each click listener keeps its own index.
            final int pos = i;
            textView.setOnClickListener(new CheckDoubleClickListener() {
                @Override
                public void onCheckDoubleClick(View v) {
                    changeTabBar(v, pos);
                }
            });
            addView(textView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void changeTabBar(View v, int pos) {
        // 回调给界面判断如何拦截的
        if (mOnTabBarClickListener != null) {
            // A true result stops the switch entirely; false lets it proceed.
            boolean isBlock = mOnTabBarClickListener.onTabBarClickListener(v, pos);
            if (isBlock) return;
        }
        // Both indices must be valid, since the old and new tab views are both updated.
        if (CommonUtils.isArrayIndexOutOfBounds(mTabBarList, pos) || CommonUtils.isArrayIndexOutOfBounds(mTabBarList, checkTabBarPos))
            return;
        if (pos != checkTabBarPos) {
            // 设置Text选中
            TabbarEntity entity = mTabBarList.get(checkTabBarPos);
            TabbarEntity checkTabbarEntity = mTabBarList.get(pos);
            entity.getTabTextView().setChooseValue(entity.getImageSrcResId(), mTextColor);
            checkTabbarEntity.getTabTextView().setChooseValue(checkTabbarEntity.getImageSelectSrcResId(), mTextSelectColor);
            checkTabBarPos = pos;
        }
        // Runs even when the same tab is tapped again.
        invalidate();
    }

    /**
     * 改变tabBar
     */
    public void changeTabBar(int pos) {
        // Programmatic switch: it skips the listener check and does not call invalidate.
        if (pos == checkTabBarPos) return;
        if (CommonUtils.isArrayIndexOutOfBounds(mTabBarList, pos) || CommonUtils.isArrayIndexOutOfBounds(mTabBarList, checkTabBarPos))
            return;
        // 设置Text选中
        TabbarEntity entity = mTabBarList.get(checkTabBarPos);
        TabbarEntity checkTabbarEntity = mTabBarList.get(pos);
        entity.getTabTextView().setChooseValue(entity.getImageSrcResId(), mTextColor);
        checkTabbarEntity.getTabTextView().setChooseValue(checkTabbarEntity.getImageSelectSrcResId(), mTextSelectColor);
        checkTabBarPos = pos;
    }

    /**
     * 设置 item 的 红点的值
     *
     * @param itemPos ::红点的位置
     * @param num     ::红点的值
     */
    public void setTabRedDot(int itemPos, int num) {
        if (CommonUtils.isArrayIndexOutOfBounds(mTabBarList, itemPos))
            return;
        TabbarEntity entity = mTabBarList.get(itemPos);
        // Tabs created without a red dot have no drag-point view, so the value is dropped for
        // them.
        if (!entity.isHasRedDot())
            return;
        entity.getTabTextView().setRedDotText(num);
    }

    /**
     * 设置 item 的 点击事件
     */
    public void setOnTabBarClickListener(OnTabBarClickListener listener) {
        this.mOnTabBarClickListener = listener;
    }

    /**
     * 设置红点点击回调事件
     */
    public void setOnDragPointClickListener(int itemPos, DragPointView.OnDragListencer listencer) {
        if (CommonUtils.isArrayIndexOutOfBounds(mTabBarList, itemPos))
            return;
        TabbarEntity entity = mTabBarList.get(itemPos);
        if (!entity.isHasRedDot())
            return;
        entity.getTabTextView().setOnDragPointClickListener(listencer);
    }

    /**
     * Returning true stops the tab change; returning false lets TabBarLayout switch the selection.
     */
    public interface OnTabBarClickListener {
        /**
         * @return 决定如何消费的，当返回 false 时， TabBarLayout 会自动帮消费掉 ， 当返回 true 的时候，则不消费
         */
        boolean onTabBarClickListener(View v, int pos);
    }

}
