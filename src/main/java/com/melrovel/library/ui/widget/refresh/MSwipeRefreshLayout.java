/*
 * SwipeRefreshLayout whose spinner uses the color_main resource, set in the two-argument
 * constructor that the one-argument one delegates to.
 */
package com.melrovel.library.ui.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.melrovel.library.R;

/**
 * 下拉刷新，使用主题色
 */
public class MSwipeRefreshLayout extends SwipeRefreshLayout {

    public MSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.color_main);
    }
}
