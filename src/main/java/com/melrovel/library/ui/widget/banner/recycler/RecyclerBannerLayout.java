/*
 * Turns a FrameLayout into a paging banner: a horizontal RecyclerView with a PagerSnapHelper
 * settles on one item at a time, with dot or "n/total" indicators over it. The constructor reads
 * XML attributes, inflates the child views and then wires the layout manager, snap helper and
 * scroll listener, in that order. Callers set the adapter, style and flags, then call start(),
 * which reads the adapter's real item count, shows the views for the chosen style and schedules
 * the auto-play runnable. The scroll listener and the runnable share mCount, mLastPosition and
 * mIndicatorImages with start(), and touches pause and resume auto-play.
 */
package com.melrovel.library.ui.widget.banner.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.library.R;
import com.melrovel.library.adapter.BaseRecyclerBannerAdapter;
import com.melrovel.library.ui.widget.banner.WeakHandler;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能类似于ViewPager的广告（大图）轮播控件
 */
public class RecyclerBannerLayout extends FrameLayout {
    // 自定义属性
    private float mRatio; // 高宽比
    /**
     * mIndicatorPadding becomes the left and right margin of each dot in createIndicator, and
     * mIndicatorHeight is added below the ratio-derived height in onMeasure.
     */
    private int mIndicatorPadding = 10, mIndicatorMargin = 10, mIndicatorSelectedResId = R.drawable.shape_indicator_white_radius, mIndicatorUnselectedResId = R.drawable.shape_indicator_gray_radius, mIndicatorHeight;
    private int mDefaultImage;
    /**
     * mDelayTime is read each time the task is posted, in milliseconds.
     */
    private int mDelayTime = 5000, mScrollTime = 800; // 延迟时间、, 滚动时间
    private int mPageMargin; // 页面之间的间隔

    private int mTitleBackground, mTitleHeight, mTitleTextColor, mTitleTextSize; // 标题栏

    private boolean isAutoPlay = false; // 是否自动轮播
    private boolean isScroll = true; // 允许手动滚动
    private boolean isLoop = true; // 允许循环播放
    /**
     * Style 2 shows the outer number text, 3 the inner number text, and 1, 4, 5 and 6 build dot
     * indicators; setStyleUI hides every indicator and the title for any other value.
     */
    private int mBannerStyle = 1; // 样式
    /**
     * Index into mIndicatorImages of the dot drawn as selected; it is reset to 0 whenever the dots
     * are rebuilt.
     */
    private int mLastPosition; // 上一次选中的指示点位置
    /**
     * Set from the adapter's real item count in start(); auto-play runs only while it is above 1,
     * and it is the denominator of the number text.
     */
    private int mCount; // 轮播的实际count

    private BaseRecyclerBannerAdapter mBannerAdapter; // 适配器
    private RecyclerView rcv_banner; // 核心轮播控件
    private LinearLayout ll_banner_circle_indicator; // 圆形指示器
    private TextView tv_banner_title; // 标题栏
    private TextView tv_banner_num_indicator; // 数字指示器
    private TextView tv_banner_num_indicator_inside; // 数字指示器
    private List<AppCompatImageView> mIndicatorImages; // 存储点对象

    /**
     * Queues task; startAutoPlay removes any pending copy before posting, so repeated starts do
     * not stack runnables.
     */
    private WeakHandler mHandler = new WeakHandler();
    /**
     * Advances one page and reschedules itself, and stops rescheduling once mCount drops to 1 or
     * below or isAutoPlay is false.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (mCount > 1 && isAutoPlay) {
                RecyclerView.Adapter adapter = rcv_banner.getAdapter();
                int itemCount = adapter != null ? adapter.getItemCount() : 0;

                int childPosition = 0;
                RecyclerView.LayoutManager layoutManager = rcv_banner.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    childPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }

                // Wraps to the start after the last item, e.g. with 5 items and first visible 4, 4
                // < 4 fails and it scrolls to 0; with first visible 2 it scrolls to 3.
                int curItem = childPosition < itemCount - 1 ? childPosition + 1 : 0;
                rcv_banner.smoothScrollToPosition(curItem);
                // Self-reposting keeps the cycle going until stopAutoPlay removes it or the guard
                // above fails.
                mHandler.postDelayed(task, mDelayTime);
            }
        }
    };

    public RecyclerBannerLayout(Context context) {
        this(context, null);
    }

    public RecyclerBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initView tests mDefaultImage, which handleTypedArray fills, and initData
     * needs rcv_banner, which initView finds.
     */
    public RecyclerBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        handleTypedArray(context, attrs);

        initView(context);

        initData();
    }

    /**
     * 1、获取自定义属性
     */
    private void handleTypedArray(Context context, AttributeSet attrs) {
        // Without attrs, as when built from code, the field initializers stay in effect and
        // mDefaultImage stays 0, so initView skips its preview hiding.
        if (attrs == null) return;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RecyclerBannerStyleable);

        mIndicatorPadding = ta.getDimensionPixelSize(R.styleable.RecyclerBannerStyleable_rcv_banner_indicator_padding, 10);
        mIndicatorMargin = ta.getDimensionPixelSize(R.styleable.RecyclerBannerStyleable_rcv_banner_indicator_margin, 10);

        mIndicatorSelectedResId = ta.getResourceId(R.styleable.RecyclerBannerStyleable_rcv_banner_indicator_drawable_selected, R.drawable.shape_indicator_white_radius);
        mIndicatorUnselectedResId = ta.getResourceId(R.styleable.RecyclerBannerStyleable_rcv_banner_indicator_drawable_unselected, R.drawable.shape_indicator_gray_radius);
        mIndicatorHeight = ta.getDimensionPixelOffset(R.styleable.RecyclerBannerStyleable_rcv_banner_indicator_height, 0);

        mDelayTime = ta.getInt(R.styleable.RecyclerBannerStyleable_rcv_banner_delay_time, 5000);
        mScrollTime = ta.getInt(R.styleable.RecyclerBannerStyleable_rcv_banner_scroll_time, 800);

        mTitleBackground = ta.getColor(R.styleable.RecyclerBannerStyleable_rcv_banner_title_background, Color.WHITE);
        mTitleHeight = ta.getDimensionPixelSize(R.styleable.RecyclerBannerStyleable_rcv_banner_title_height, -1);
        mTitleTextColor = ta.getColor(R.styleable.RecyclerBannerStyleable_rcv_banner_title_textColor, Color.WHITE);
        mTitleTextSize = ta.getDimensionPixelSize(R.styleable.RecyclerBannerStyleable_rcv_banner_title_textSize, -1);

        mPageMargin = ta.getDimensionPixelSize(R.styleable.RecyclerBannerStyleable_rcv_banner_pageMargin, 0);
        mDefaultImage = ta.getResourceId(R.styleable.RecyclerBannerStyleable_rcv_banner_default_image,
                R.mipmap.bkg_square_placeholder);

        // Height-to-width ratio; the default 0 leaves onMeasure using the normal FrameLayout size.
        mRatio = ta.getFloat(R.styleable.RecyclerBannerStyleable_rcv_banner_ratio, 0);
        isAutoPlay = ta.getBoolean(R.styleable.RecyclerBannerStyleable_rcv_banner_is_auto_play, false);
        // With isLoop false both startAutoPlay and stopAutoPlay return at once.
        isLoop = ta.getBoolean(R.styleable.RecyclerBannerStyleable_rcv_banner_is_loop, true);
    }

    /**
     * 2、初始化控件
     */
    private void initView(Context context) {
        // attachToRoot is true, so the returned view is this layout and findViewById searches the
        // inflated children.
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_recycler_banner, this, true);
        rcv_banner = (RecyclerView) mView.findViewById(R.id.rcv_banner);
        ll_banner_circle_indicator = (LinearLayout) mView.findViewById(R.id.ll_banner_circle_indicator);
        tv_banner_title = (TextView) mView.findViewById(R.id.tv_banner_title);
        tv_banner_num_indicator = (TextView) mView.findViewById(R.id.tv_banner_num_indicator);
        tv_banner_num_indicator_inside = (TextView) mView.findViewById(R.id.tv_banner_num_indicator_inside);

        // In the layout editor with a default image set, all indicators and the title are hidden.
        if (isInEditMode() && mDefaultImage > 0) { // 预览属性
            ll_banner_circle_indicator.setVisibility(GONE);
            tv_banner_num_indicator.setVisibility(GONE);
            tv_banner_num_indicator_inside.setVisibility(GONE);
            tv_banner_title.setVisibility(GONE);
        }
    }

    /**
     * 3、初始化数据
     */
    private void initData() {
        mIndicatorImages = new ArrayList<>();

        // 固定视图大小
        rcv_banner.setHasFixedSize(true);

        // 横向的LinearLayoutManager: 设置滚动速度（滚动时间）
        ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(getContext());
        manger.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_banner.setLayoutManager(manger);

        // 可以使用 PagerSnapHelper 间接设置 ViewPager 效果
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        // Besides settling each fling on one item, the helper is queried in onScrolled through
        // findSnapView to learn which item is current.
        snapHelper.attachToRecyclerView(rcv_banner);

        rcv_banner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = rcv_banner.getLayoutManager();
                // Until a layout manager and adapter exist there is nothing to sync, so the
                // indicators are left as they are.
                if (layoutManager == null || snapHelper == null) return;

                // 找到当前View的position
                View focusView = snapHelper.findSnapView(layoutManager);
                RecyclerView.Adapter adapter = rcv_banner.getAdapter();
                if (focusView == null || adapter == null) return;

                int position = layoutManager.getPosition(focusView);
                if (adapter instanceof BaseRecyclerBannerAdapter) {
                    // Adapter positions are folded into the real count, e.g. 3 real items and
                    // snapped position 7 gives 7 % 3 = 1, the second dot; other adapter types use
                    // the raw position.
                    position %= ((BaseRecyclerBannerAdapter) adapter).getItemCountReal();
                }

                // 更新指示点：取消上一个选中，选中当前
                if (!CommonUtils.isArrayIndexOutOfBounds(mIndicatorImages, mLastPosition)) {
                    mIndicatorImages.get(mLastPosition).setImageResource(mIndicatorUnselectedResId);
                }
                if (!CommonUtils.isArrayIndexOutOfBounds(mIndicatorImages, position)) {
                    mIndicatorImages.get(position).setImageResource(mIndicatorSelectedResId);
                }
                // onScrolled fires many times per scroll; remembering the dot lets the next call
                // clear exactly the one it selected.
                mLastPosition = position;

                // 设置当前View样式
                switch (mBannerStyle) {
                    case 2:
                        // Zero-based position to one-based text, e.g. position 0 of 4 shows "1/4".
                        tv_banner_num_indicator.setText((position + 1) + "/" + mCount);
                        break;
                    case 3:
                        tv_banner_num_indicator_inside.setText((position + 1) + "/" + mCount);
                        break;
                }
            }
        });
    }

    /**
     * 3、视图控件测量
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so children are measured; the ratio branch then only replaces this
        // view's own size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mRatio > 0) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // E.g. width 1080, ratio 0.5 and indicator height 60 give 540 + 60 = 600; resolveSize
            // lets an exact spec win and caps the value at an at-most spec.
            int heightSize = ((int) (widthSize * mRatio)) + mIndicatorHeight;
            setMeasuredDimension(
                    resolveSize(widthSize, widthMeasureSpec),
                    resolveSize(heightSize, heightMeasureSpec)
            );
        }
    }

    /**
     * 4、触摸事件处理
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only when auto-play is on: a press cancels the pending advance, and release, cancel or
        // outside restarts it with a full delay; the event always continues to super so the
        // RecyclerView can still be dragged.
        if (isAutoPlay) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoPlay();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /* -------------------- API begin -------------------- */

    /**
     * 5、开启轮播器
     */
    public RecyclerBannerLayout start() {
        // Recomputed on every call; with no adapter the count is 0, so no style UI is applied and
        // startAutoPlay returns early.
        mCount = mBannerAdapter != null ? mBannerAdapter.getItemCountReal() : 0;
        // With one or no items setStyleUI is skipped, leaving the views' visibility as it was.
        if (mCount > 1) {
            setStyleUI();
        }
        if (isAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    /**
     * 5、更新数据
     * 刷新适配器
     */
    public void update() {
        if (mBannerAdapter == null) return;
        // Needs an adapter; start() then re-reads the real count, rebuilds the indicators and
        // restarts auto-play.
        mCount = mBannerAdapter.getItemCountReal();
        start();
    }

    /**
     * 5、样式UI配置
     */
    private void setStyleUI() {
        switch (mBannerStyle) {
            case 2:
                ll_banner_circle_indicator.setVisibility(VISIBLE);
                tv_banner_num_indicator_inside.setVisibility(GONE);
                tv_banner_title.setVisibility(GONE);
                tv_banner_num_indicator.setVisibility(VISIBLE);
                // Starts at 1 because start() assumes the first page; the scroll listener updates
                // it afterwards.
                tv_banner_num_indicator.setText("1/" + mCount);
                break;
            case 3:
                ll_banner_circle_indicator.setVisibility(VISIBLE);
                tv_banner_num_indicator.setVisibility(GONE);
                tv_banner_title.setVisibility(GONE);
                tv_banner_num_indicator_inside.setVisibility(VISIBLE);
                tv_banner_num_indicator_inside.setText("1/" + mCount);
                break;
            case 1:
            case 4:
            case 5:
            case 6:
                tv_banner_num_indicator.setVisibility(GONE);
                tv_banner_num_indicator_inside.setVisibility(GONE);
                tv_banner_title.setVisibility(GONE);
                ll_banner_circle_indicator.setVisibility(VISIBLE);
                // Only these four styles build dots, and they are the styles createIndicator's own
                // switch adds to the container.
                createIndicator();
                break;
            default:
                ll_banner_circle_indicator.setVisibility(GONE);
                tv_banner_num_indicator.setVisibility(GONE);
                tv_banner_num_indicator_inside.setVisibility(GONE);
                tv_banner_title.setVisibility(GONE);
                break;
        }
    }

    /**
     * 5、根据样式创建方案
     */
    private void createIndicator() {
        // Clearing both the list and the container makes repeated start() or update() calls
        // rebuild the dots instead of appending to them; resetting mLastPosition matches dot 0
        // being drawn as selected.
        mIndicatorImages.clear();
        ll_banner_circle_indicator.removeAllViews();
        mLastPosition = 0;

        for (int i = 0; i < mCount; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = mIndicatorPadding;
            params.rightMargin = mIndicatorPadding;
            // 创建指示点图片
            AppCompatImageView imageView = new AppCompatImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (i == 0) imageView.setImageResource(mIndicatorSelectedResId);
            else imageView.setImageResource(mIndicatorUnselectedResId);
            mIndicatorImages.add(imageView);

            // 添加到LinearLayout中
            switch (mBannerStyle) {
                case 1:
                case 4:
                case 5:
                case 6:
                    ll_banner_circle_indicator.addView(imageView, params);
                    break;
            }
        }
    }

    // 启动轮播标示
    public void startAutoPlay() {
        // Removing first and then posting restarts the full delay, so calling this while already
        // playing postpones the next advance.
        if (!isLoop || mCount <= 1) return;
        mHandler.removeCallbacks(task);
        mHandler.postDelayed(task, mDelayTime);
    }

    // 结束轮播标示
    public void stopAutoPlay() {
        // Matches the isLoop check in startAutoPlay.
        if (!isLoop) return;
        mHandler.removeCallbacks(task);
    }

    /* -------------------- 获取属性set方法begin -------------------- */

    /**
     * 设置是否自动轮播
     *
     * @param isAutoPlay
     * @return
     */
    public RecyclerBannerLayout setAutoPlay(boolean isAutoPlay) {
        // Read by start(), by dispatchTouchEvent and by the running task, which stops reposting on
        // its next run once this is false.
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /**
     * 设置无限轮播模式
     *
     * @param isLoop
     * @return
     */
    public RecyclerBannerLayout setLoop(boolean isLoop) {
        this.isLoop = isLoop;
        return this;
    }

    /**
     * 设置自动轮播的间隔时间
     *
     * @param delayTime
     * @return
     */
    public RecyclerBannerLayout setDelayTime(int delayTime) {
        // Takes effect the next time the task is posted.
        this.mDelayTime = delayTime;
        return this;
    }

    /**
     * 设置banner的样式
     *
     * @param bannerStyle 样式
     * @return
     */
    public RecyclerBannerLayout setBannerStyle(int bannerStyle) {
        // Applied by setStyleUI on the next start() and read directly by the scroll listener on
        // every scroll.
        this.mBannerStyle = bannerStyle;
        return this;
    }

    /**
     * 设置适配器
     *
     * @param bannerAdapter
     * @return
     */
    public RecyclerBannerLayout setBannerAdapter(BaseRecyclerBannerAdapter bannerAdapter) {
        // A null adapter is logged and ignored, leaving any earlier adapter in place.
        if (bannerAdapter == null) {
            LogUtils.e("bannerAdapter must be not null");
            return this;
        }
        this.mBannerAdapter = bannerAdapter;
        // mCount and the indicators stay unchanged until start() or update() is called.
        rcv_banner.setAdapter(mBannerAdapter);
        return this;
    }

    /**
     * 获取轮播内部的资源
     *
     * @return
     */
    public RecyclerView getRcvBanner() {
        // Gives callers the inner RecyclerView for direct configuration.
        return rcv_banner;
    }

    /* -------------------- 获取属性set方法end -------------------- */

    /* -------------------- API end -------------------- */
}
