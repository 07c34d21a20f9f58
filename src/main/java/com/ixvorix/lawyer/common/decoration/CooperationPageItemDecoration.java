/*
 * Spaces grid items with one gap size used on all sides. One-span items share that gap evenly
 * across the columns and get a bottom gap. Wider items get the full gap on all four sides. The
 * parent must use a GridLayoutManager, or the cast fails.
 */
package com.ixvorix.lawyer.common.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.App;

/**
 * Description:合作页分割线
 */
public class CooperationPageItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public CooperationPageItemDecoration(int space) {
        this.mSpace = space;
    }

    public static CooperationPageItemDecoration getItemDPDecoration(int spaceDp) {
        int spaceDpPx = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), spaceDp);
        return new CooperationPageItemDecoration(spaceDpPx);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //兼容多item,上下LR全部间距设置了一样
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = lm.getSpanCount();
        if (lp.getSpanSize() == 1) {
            // Left shrinks as the column index grows. With spanCount 2 and mSpace 20, column 0
            // gets left 20 and right 10, and column 1 gets left 10 and right 20, giving 20 px at
            // each edge and between the columns.
            outRect.left = (int) (((float) (spanCount - lp.getSpanIndex()) / (float) spanCount) * (float) mSpace);
            outRect.right = (int) ((float) mSpace * (spanCount + 1) / (float) spanCount - (float) outRect.left);
            outRect.top = 0;
            outRect.bottom = mSpace;
        } else {
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.top = mSpace;
            outRect.bottom = mSpace;
        }
    }

}
