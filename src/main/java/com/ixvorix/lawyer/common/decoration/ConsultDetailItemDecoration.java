/*
 * Gives every RecyclerView item the same left and right inset and adds a top gap only above the
 * first two layout positions; the bottom is never set.
 */
package com.ixvorix.lawyer.common.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.App;

public class ConsultDetailItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int leftRightSpace;

    public ConsultDetailItemDecoration(int space, int leftRightSpace) {
        this.space = space;
        this.leftRightSpace = leftRightSpace;
    }

    public static ConsultDetailItemDecoration getItemDPDecoration() {
        int spaceDp = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), 10);
        int leftRightSpaceDp = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), 12);
        return new ConsultDetailItemDecoration(spaceDp, leftRightSpaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // Positions 0 and 1 get space on top and later items get none. A view without a position
        // reports -1 from getChildLayoutPosition and also lands in the spaced case.
        outRect.top = position <= 1 ? space : 0;
        outRect.left = leftRightSpace;
        outRect.right = leftRightSpace;
    }

}
