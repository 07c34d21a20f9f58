/*
 * Horizontal list whose only addition is showShadow, which sets the view's elevation from a dp
 * value.
 */
package com.ixvorix.lawyer.ui.widget.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 首页横向领域列表，顶部栏收起时显示阴影
 */
public class HorizontalFieldRecyclerView extends RecyclerView {

    /**
     * Starts at -1, so the first call with any other value is applied.
     */
    private int mShadowDp = -1;

    public HorizontalFieldRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalFieldRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalFieldRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 显示阴影
     *
     * @param shadowDp 阴影高度（dp），0 为不显示
     */
    public void showShadow(int shadowDp) {
        // A repeated value skips the elevation update. Passing 0 sets zero elevation, which
        // removes the shadow.
        if (mShadowDp == shadowDp) return;
        mShadowDp = shadowDp;
        ViewCompat.setElevation(this, ScreenSizeUtils.dp2px(getContext(), shadowDp));
    }
}
