/*
 * Builds a lawyer-detail navigation bar entirely in code. init creates seven child views and adds
 * them in a fixed order, and onMeasure and onLayout address them by that index, so they size and
 * place children only when exactly seven are present. The bar reserves the status bar height at
 * the top. Back button, avatar, name, rating stars and score run from the left, and collect and
 * share are pinned to the right. Callers fade the avatar block in through changeViewAlpha, switch
 * icon sets through changeImageResource, and receive back, collect and share taps through
 * OnNavLawyerDetailBarClickListener.
 */
package com.ixvorix.lawyer.ui.widget.nav;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.ratingbar.CustomRatingBar;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

public class NavLawyerDetailBarLayout extends BaseViewGroup {
    // 控件
    private AppCompatImageView mBackImageView;
    private CircleImageView mAvatarImageView;
    private AppCompatTextView mNameTextView;
    private CustomRatingBar mRatingBarView;
    private AppCompatTextView mRatingScoreView;
    private AppCompatImageView mCollectImageView;
    private AppCompatImageView mShareImageView;
    // 默认数据
    private final int mStatusBarHeight;
    private final int mNavBarHeight;
    private final int mAvatarSize;
    private final int mLeftMargin;
    /**
     * Tracks which icon set is showing; it starts false, so the first changeImageResource(true)
     * from init passes its early-return guard.
     */
    private boolean showRoundIcon;
    /**
     * Selects the pressed "_p" variant of the collect icon in both icon sets.
     */
    private boolean isCollectLawyer = false;

    private OnNavLawyerDetailBarClickListener onNavLawyerDetailBarClickListener;

    public NavLawyerDetailBarLayout(Context context) {
        this(context, null);
    }

    public NavLawyerDetailBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavLawyerDetailBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNavBarHeight = context.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar);
        mStatusBarHeight = (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT() && !isInEditMode()) ?
                (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(context) : 0;
        mAvatarSize = ScreenSizeUtils.dp2px(context, 30);
        mLeftMargin = ScreenSizeUtils.dp2px(context, 5);
        // Must run after the size fields are set, because init builds layout params from
        // mNavBarHeight and mAvatarSize.
        init();
        // In the layout editor every child is forced visible so the preview shows the whole bar.
        if (isInEditMode()) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
        setWillNotDraw(false);
    }

    private void init() {
        mBackImageView = new AppCompatImageView(getContext());
        mAvatarImageView = new CircleImageView(getContext());
        mCollectImageView = new AppCompatImageView(getContext());
        mShareImageView = new AppCompatImageView(getContext());
        mNameTextView = new AppCompatTextView(getContext());
        mRatingScoreView = new AppCompatTextView(getContext());
        mRatingBarView = new CustomRatingBar(getContext());

        int clickPadding = ScreenSizeUtils.dp2px(getContext(), 5);
        // Left padding 5dp, right 10dp; onLayout starts the left column at getPaddingLeft and the
        // right column at the measured width minus getPaddingRight.
        setPadding(clickPadding, 0, ScreenSizeUtils.dp2px(getContext(), 10), 0);
        // back imageview
        mBackImageView.setScaleType(ImageView.ScaleType.CENTER);
        // avatar imageview
        mAvatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAvatarImageView.setImageResource(R.mipmap.icon_default_avatar);
        // name textview
        mNameTextView.setMaxWidth(ScreenSizeUtils.dp2px(getContext(), 160));
        mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mNameTextView.setTextColor(getColor(R.color.color_333333));
        mNameTextView.setGravity(Gravity.CENTER_VERTICAL);
        mNameTextView.setLines(1);
        mNameTextView.setEllipsize(TextUtils.TruncateAt.END);
        mNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mNameTextView.setText("--");
        // rating bar view
        mRatingBarView.setStarDrawable(R.mipmap.icon_nav_star_full, R.mipmap.icon_nav_star_half, R.mipmap.icon_nav_star_empty);
        mRatingBarView.setStarSize(ScreenSizeUtils.dp2px(getContext(), 10));
        // name textview
        mNameTextView.setMaxWidth(ScreenSizeUtils.dp2px(getContext(), 100));
        // rating score view
        mRatingScoreView.setPadding(0, 0, 0, 0);
        mRatingScoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        mRatingScoreView.setTextColor(getColor(R.color.color_666666));
        mRatingScoreView.setGravity(Gravity.BOTTOM);
        mRatingScoreView.setIncludeFontPadding(false);
        mBackImageView.setContentDescription(getContext().getString(R.string.text_back));
        // collect imageview
        mCollectImageView.setPadding(clickPadding, 0, clickPadding, 0);
        mCollectImageView.setContentDescription(getContext().getString(R.string.text_collect));
        // share imageview
        mShareImageView.setPadding(clickPadding, 0, clickPadding, 0);
        mShareImageView.setContentDescription(getContext().getString(R.string.text_share));

        changeImageResource(true);
        // Alpha 0 hides avatar, name, stars and score until the caller raises it; back, collect
        // and share keep full opacity.
        changeViewAlpha(0);
        // click
        mBackImageView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                if (onNavLawyerDetailBarClickListener != null)
                    onNavLawyerDetailBarClickListener.onBackClick(v);
            }
        });
        // 收藏点击
        mCollectImageView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                if (onNavLawyerDetailBarClickListener != null)
                    onNavLawyerDetailBarClickListener.onCollectClick(v);
            }
        });
        // 分享点击
        mShareImageView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                if (onNavLawyerDetailBarClickListener != null)
                    onNavLawyerDetailBarClickListener.onShareClick(v);
            }
        });

        // The addView order fixes the indices onLayout relies on: 0 back, 1 avatar, 2 name, 3
        // stars, 4 score, 5 collect, 6 share.
        addView(mBackImageView, new ViewGroup.LayoutParams(mNavBarHeight, mNavBarHeight));
        addView(mAvatarImageView, new ViewGroup.LayoutParams(mAvatarSize, mAvatarSize));
        addView(mNameTextView);
        addView(mRatingBarView);
        addView(mRatingScoreView);
        addView(mCollectImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mNavBarHeight));
        addView(mShareImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mNavBarHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        // Any other child count means the bar was altered from outside, so children are not
        // measured and the computed size is used as is.
        if (getChildCount() != 7) {
            setMeasuredDimension(measureWidth, measureHeight);
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // Height ignores the spec and is always nav plus status height, e.g. 44 + 24 = 68 px.
            setMeasuredDimension(measureWidth, (mNavBarHeight + mStatusBarHeight));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 7) return;
        int top = 0;
        int mLeft = getPaddingLeft();
        // Places back and avatar side by side, each followed by mLeftMargin; after the loop mLeft
        // is the avatar's right edge plus the margin, and top is the avatar's bottom.
        for (int i = 0; i < 2; i++) {
            // 左侧控件
            View childAt = getChildAt(i);
            mLeft = mLeft + childAt.getMeasuredWidth() + mLeftMargin;
            // Bottom edge that centres the child in the area below the status bar, e.g. status 24,
            // height 68, child 30: 24 + (44 + 30) / 2 = 61, so the child spans 31 to 61 around
            // centre 46.
            top = mStatusBarHeight + (getMeasuredHeight() - mStatusBarHeight + childAt.getMeasuredHeight()) / 2;
            childAt.layout(mLeft - childAt.getMeasuredWidth() - mLeftMargin,
                    top - childAt.getMeasuredHeight(),
                    mLeft - mLeftMargin,
                    top);
        }

        // Name and stars share one column starting at mLeft, right of the avatar.
        for (int i = 2; i < 4; i++) {
            // 名字和评分控件
            View childAt = getChildAt(i);
            int with = mLeft + childAt.getMeasuredWidth();
            int bottom;
            if (i == 2) {
                // 名字与头像顶部对齐
                bottom = top + childAt.getMeasuredHeight() - mAvatarSize;
            } else {
                // The stars' bottom edge lines up with the avatar's bottom edge.
                bottom = top;
            }
            childAt.layout(with - childAt.getMeasuredWidth(),
                    bottom - childAt.getMeasuredHeight(),
                    with,
                    bottom);
        }
        // 评分文字
        View childAt = getChildAt(4);
        // The score text starts mLeftMargin to the right of the stars.
        int left = getChildAt(3).getRight() + mLeftMargin + childAt.getMeasuredWidth();
        // Centres the score on the stars' vertical centre, then moves it 2 px down.
        top = getChildAt(3).getBottom() - getChildAt(3).getMeasuredHeight() / 2 + childAt.getMeasuredHeight() / 2 + 2;
        childAt.layout(left - childAt.getMeasuredWidth(),
                top - childAt.getMeasuredHeight(),
                left,
                top);

        // 收藏分享两个控件
        int whith = getMeasuredWidth() - getPaddingRight();
        // Walks from the last child back to index 5, so share takes the right edge and collect is
        // placed to its left.
        for (int i = getChildCount() - 1; i > 4; i--) {
            View child = getChildAt(i);
            whith = whith - child.getMeasuredWidth();
            top = mStatusBarHeight + (getMeasuredHeight() - mStatusBarHeight + child.getMeasuredHeight()) / 2;
            child.layout(whith,
                    top - child.getMeasuredHeight(),
                    whith + child.getMeasuredWidth(),
                    top);
        }

    }

    public CircleImageView getAvatarImageView() {
        return mAvatarImageView;
    }

    /**
     * No-op when the requested style is already showing; otherwise swaps back, collect and share
     * icons, keeping the collect state.
     */
    public void changeImageResource(boolean showRoundIcon) {
        if (this.showRoundIcon == showRoundIcon)
            return;
        this.showRoundIcon = showRoundIcon;
        if (showRoundIcon) {
            mBackImageView.setImageResource(R.mipmap.icon_back_round);
            mCollectImageView.setImageResource(isCollectLawyer() ? R.mipmap.icon_nav_collect_round_p : R.mipmap.icon_nav_collect_round);
            mShareImageView.setImageResource(R.mipmap.icon_nav_share_round);
        } else {
            mBackImageView.setImageResource(R.mipmap.icon_back);
            mCollectImageView.setImageResource(isCollectLawyer() ? R.mipmap.icon_nav_collect_black_p : R.mipmap.icon_nav_collect_black);
            mShareImageView.setImageResource(R.mipmap.icon_nav_share_black);
        }
    }

    /**
     * Only values above 1 are clamped; the value is applied to the four identity views and not to
     * the buttons.
     */
    public void changeViewAlpha(float alpha) {
        alpha = Math.min(alpha, 1f);
        mAvatarImageView.setAlpha(alpha);
        mNameTextView.setAlpha(alpha);
        mRatingBarView.setAlpha(alpha);
        mRatingScoreView.setAlpha(alpha);
    }

    /**
     * The views are created in the constructor, so these guards only return early if a field was
     * never assigned.
     */
    public void setNameTextViewText(String text) {
        if (mNameTextView == null) {
            return;
        }
        mNameTextView.setText(text);
    }

    public void setRatingBarValue(String value) {
        if (mRatingBarView == null) {
            return;
        }
        mRatingBarView.setStar(value);
    }

    public void setRatingScoreValue(String value) {
        if (mRatingScoreView == null) {
            return;
        }
        mRatingScoreView.setText(value);
    }

    public void setOnNavLawyerDetailBarClickListener(OnNavLawyerDetailBarClickListener onNavLawyerDetailBarClickListener) {
        this.onNavLawyerDetailBarClickListener = onNavLawyerDetailBarClickListener;
    }

    public boolean isCollectLawyer() {
        return isCollectLawyer;
    }

    /**
     * Unlike changeImageResource there is no early return, so the collect icon is reapplied on
     * every call using the current icon set.
     */
    public void setCollectLawyer(boolean collectLawyer) {
        isCollectLawyer = collectLawyer;
        // collect imageview
        if (showRoundIcon) {
            mCollectImageView.setImageResource(isCollectLawyer() ? R.mipmap.icon_nav_collect_round_p : R.mipmap.icon_nav_collect_round);
        } else {
            mCollectImageView.setImageResource(isCollectLawyer() ? R.mipmap.icon_nav_collect_black_p : R.mipmap.icon_nav_collect_black);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the button stops taking clicks and is skipped by the parent's
     * measure pass.
     */
    public void setCollectImageViewVisibility(boolean isShow) {
        if (mCollectImageView == null) {
            return;
        }
        mCollectImageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Each callback receives the tapped child view; taps are routed through
     * CheckDoubleClickListener.onCheckDoubleClick.
     */
    public interface OnNavLawyerDetailBarClickListener {
        void onBackClick(View v);

        void onCollectClick(View v);

        void onShareClick(View v);
    }
}
