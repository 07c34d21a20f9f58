/*
 * Smooth scroller that aligns the target item's start edge with the list's start on both axes. Set
 * a target position and pass it to the layout manager's startSmoothScroll.
 */
package com.melrovel.library.help.recycler.scroller;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

/**
 * 平滑滚动到目标条目，并使其停在列表开头
 */
public class ItemSmoothScroller extends LinearSmoothScroller {

    public ItemSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
