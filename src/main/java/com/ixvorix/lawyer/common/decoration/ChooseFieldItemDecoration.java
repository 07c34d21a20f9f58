/*
 * Pads grid items so columns keep equal gaps and equal widths. One-span items get side insets
 * split by their column index, and items covering more than one span get only a bottom gap. The
 * parent must use a GridLayoutManager, or the cast fails.
 */
package com.ixvorix.lawyer.common.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.App;

public class ChooseFieldItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;
    private int mLRSpace;

    public ChooseFieldItemDecoration(int space, int LRSpace) {
        this.mSpace = space;
        this.mLRSpace = LRSpace;
    }

    public static ChooseFieldItemDecoration getItemDPDecoration() {
        int spaceDp = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), 10);
        int LRSpaceDp = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), 10);
        return new ChooseFieldItemDecoration(spaceDp, LRSpaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //兼容多item（同等缩放）
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = lm.getSpanCount();
        if (lp.getSpanSize() == 1) {
            // Worked case with spanCount 3 and mLRSpace 30: column 0 gets left 30 and right 10,
            // column 1 gets 20 and 20, column 2 gets 10 and 30. Each item loses 40 px, and both
            // outer edges and each gap between columns come to 30 px.
            outRect.left = (int) (((float) (spanCount - lp.getSpanIndex()) / (float) spanCount) * (float) mLRSpace);
            outRect.right = (int) ((float) mLRSpace * (spanCount + 1) / (float) spanCount - (float) outRect.left);
            outRect.top = 0;
            outRect.bottom = mSpace;
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = mSpace;
        }
    }
}
