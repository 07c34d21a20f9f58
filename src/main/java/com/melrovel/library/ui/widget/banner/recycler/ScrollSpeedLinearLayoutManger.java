/*
 * Smooth scrolls a RecyclerView so the requested item ends up centred in the list instead of at an
 * edge. Each smoothScrollToPosition call builds a new centring scroller and passes it to the
 * layout manager, which drives it until the target is laid out and aligned.
 */
package com.melrovel.library.ui.widget.banner.recycler;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 自定义重写LinearLayoutManger
 * <p>
 * 功能：设置指定位置滚动
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    public ScrollSpeedLinearLayoutManger(Context context) {
        // With only a context, items are laid out vertically and not reversed.
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * @param recyclerView
     * @param state
     * @param position     当前位置
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {
        // 使用拖拽居中
        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager so the scroller knows which direction to move while
            // the target is still off screen.
            return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * Example: a box from 0 to 1000 and a view from 1200 to 1400 give 500 minus 1300, so dt is
         * -800. The snapPreference argument is not used here.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // 将目标项的中心对齐到容器中心
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // This is milliseconds per pixel, so a 1000-pixel scroll takes about 200 ms whatever
            // the screen density.
            return 0.2f;
        }
    }
}
