/*
 * Spaces RecyclerView items by layout position. The first item gets no offset on any side. The
 * second gets left and right insets but no top gap. Each later item gets a top gap plus left and
 * right insets. The bottom is never set.
 */
package com.ixvorix.lawyer.common.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.App;

public class ActGoldLawyerItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int leftRightSpace;

    public ActGoldLawyerItemDecoration(int space, int leftRightSpace) {
        this.space = space;
        this.leftRightSpace = leftRightSpace;
    }

    public static ActGoldLawyerItemDecoration getItemDPDecoration() {
        int spaceDp = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), 10);
        int leftRightSpaceDp = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), 12);
        return new ActGoldLawyerItemDecoration(spaceDp, leftRightSpaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // Positions 0 and 1, and -1 (the NO_POSITION value from getChildLayoutPosition), get no
        // top gap; from position 2 on, the top gap is space.
        outRect.top = position <= 1 ? 0 : space;
        outRect.left = position <= 0 ? 0 : leftRightSpace;
        outRect.right = position > 0 ? leftRightSpace : 0;
    }

}
