/*
 * Sets vertical gaps for grid items. Items taking one span get a gap below. Items with any other
 * span size get the same gap above and below. Left and right are never set. The parent's layout
 * manager must be a GridLayoutManager for the cast.
 */
package com.ixvorix.lawyer.common.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.App;

public class LMyPageItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;
    private int headerSpace;

    public LMyPageItemDecoration(int space) {
        this.mSpace = space;
        headerSpace = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), 10);
    }

    public static LMyPageItemDecoration getItemDPDecoration(int spaceDp) {
        int spaceDpPx = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), spaceDp);
        return new LMyPageItemDecoration(spaceDpPx);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //兼容多item
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // With spaceDp 8, a one-span cell gets 8 dp below it, while a two-span item gets 8 dp
        // above and 8 dp below.
        if (lp.getSpanSize() == 1) {
            outRect.bottom = mSpace;
        } else {
            outRect.top = mSpace;
            outRect.bottom = mSpace;
        }
    }
}
