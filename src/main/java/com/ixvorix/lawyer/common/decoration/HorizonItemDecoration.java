/*
 * Spaces items in a horizontal row. Every item gets space on its right; on its left it gets
 * limitSpace up to limitPosition and space after that.
 */
package com.ixvorix.lawyer.common.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.App;

public class HorizonItemDecoration extends RecyclerView.ItemDecoration {

    private int limitPosition;
    private int space;
    private int limitSpace;

    public HorizonItemDecoration(int limitPosition, int space, int limitSpace) {
        this.limitPosition = limitPosition;
        this.space = space;
        this.limitSpace = limitSpace;
    }

    /**
     * 根据位置设置水平左边距
     */
    public static HorizonItemDecoration getItemLeftLimitPosDPDecoration(int limitPosition, int spaceDp, int limitSpaceDp) {
        int spaceDpPx = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), spaceDp);
        int limitSpaceDpPx = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), limitSpaceDp);
        // Both widths are converted from dp with the application context, so App must already
        // exist when this runs.
        return new HorizonItemDecoration(limitPosition, spaceDpPx, limitSpaceDpPx);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // With limitPosition 0, space 8 and limitSpace 16, the first item sits 16 px from the
        // start, and neighbours end up 16 px apart, 8 from each side.
        outRect.left = position <= limitPosition ? limitSpace : space;//前limitPosition个才设置左边
        outRect.right = space;
    }

}
