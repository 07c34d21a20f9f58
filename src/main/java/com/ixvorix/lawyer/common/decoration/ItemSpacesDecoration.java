/*
 * Adds configurable gaps around RecyclerView items. Each side is switched on or off; top and
 * bottom use space, and left and right use leftRightSpace. Any item whose layout position is at or
 * below limitPosition gets no offset on any side. The constructors are private, so the static
 * factories are the only entry; each converts dp to pixels with the application context and
 * chooses the flags and limit.
 */
package com.ixvorix.lawyer.common.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.App;

public class ItemSpacesDecoration extends RecyclerView.ItemDecoration {
    //默认不显示（l t r b）
    private boolean hasTopSpace = false;
    private boolean hasBottomSpace = false;
    private boolean hasLeftSpace = false;
    private boolean hasRightSpace = false;

    private int space;
    private int leftRightSpace;

    /**
     * A value of -1 exempts no item with a real position, 0 exempts only the first item, and n
     * exempts the first n+1 items.
     */
    private int limitPosition;

    /**
     * space 行间距
     * leftRightSpace 左右列间距
     * limitPosition 预留位置不显示间距
     * hasTopSpace 是否显示上边间距
     * hasBottomSpace 是否显示下边间距
     * hasLeftSpace 是否显示左边间距
     * hasRightSpace 是否显示右边间距
     */
    private ItemSpacesDecoration(int space, int leftRightSpace, int limitPosition, boolean hasTopSpace, boolean hasBottomSpace, boolean hasLeftSpace, boolean hasRightSpace) {
        this.space = space;
        this.leftRightSpace = leftRightSpace;
        this.limitPosition = limitPosition;
        this.hasTopSpace = hasTopSpace;
        this.hasBottomSpace = hasBottomSpace;
        this.hasLeftSpace = hasLeftSpace;
        this.hasRightSpace = hasRightSpace;
    }

    /**
     * space 行间距
     * limitPosition 预留位置不显示间距
     * hasTopSpace 是否显示上边间距
     * hasBottomSpace 是否显示下边间距
     * hasLeftSpace 是否显示左边间距
     * hasRightSpace 是否显示右边间距
     */
    private ItemSpacesDecoration(int space, int limitPosition, boolean hasTopSpace, boolean hasBottomSpace, boolean hasLeftSpace, boolean hasRightSpace) {
        this.space = space;
        this.limitPosition = limitPosition;
        this.hasTopSpace = hasTopSpace;
        this.hasBottomSpace = hasBottomSpace;
        this.hasLeftSpace = hasLeftSpace;
        this.hasRightSpace = hasRightSpace;
        // Without a separate side width, the left and right insets reuse the row gap.
        this.leftRightSpace = space;
    }

    /**
     * space 行间距
     * hasTopSpace 是否显示上边间距
     * hasBottomSpace 是否显示下边间距
     * hasLeftSpace 是否显示左边间距
     * hasRightSpace 是否显示右边间距
     */
    private ItemSpacesDecoration(int space, boolean hasTopSpace, boolean hasBottomSpace, boolean hasLeftSpace, boolean hasRightSpace) {
        // Passing limitPosition 0 means every factory built on this constructor leaves the item at
        // position 0 without any offset.
        this(space, 0, hasTopSpace, hasBottomSpace, hasLeftSpace, hasRightSpace);
    }

    /**
     * 上下左右全间距
     */
    public static ItemSpacesDecoration getItemAllDPDecoration(int spaceDp) {
        int spaceDpPx = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), spaceDp);
        // All four sides get the gap, but through limitPosition 0 the first item gets none.
        return new ItemSpacesDecoration(spaceDpPx, true, true, true, true);
    }

    /**
     * 上间距，可被预留某位置
     */
    public static ItemSpacesDecoration getItemTopLimitDPDecoration(int spaceDp, int limitPosition) {
        int spaceDpPx = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), spaceDp);
        return new ItemSpacesDecoration(spaceDpPx, limitPosition, true, false, false, false);
    }

    /**
     * 上间距
     */
    public static ItemSpacesDecoration getItemTopDPDecoration(int spaceDp) {
        // Limit 0 skips only the first item, so each later item gets a top gap and the first sits
        // flush.
        return getItemTopLimitDPDecoration(spaceDp, 0);
    }

    /**
     * 左右间距
     */
    public static ItemSpacesDecoration getItemLRDPDecoration(int spaceDp) {
        int spaceDpPx = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), spaceDp);
        return new ItemSpacesDecoration(spaceDpPx, false, false, true, true);
    }

    /**
     * 左上右间距
     */
    public static ItemSpacesDecoration getItemLTRDPDecoration(int spaceDp) {
        int spaceDpPx = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), spaceDp);
        // Passing -1 leaves no position exempt, unlike the limit-0 factories, so the first item
        // also gets its top, left and right gaps.
        return new ItemSpacesDecoration(spaceDpPx, -1, true, false, true, true);
    }

    /**
     * 可不显示上边距的第limitPosition+1项，所以可以为-1
     */
    public static ItemSpacesDecoration getItemLTRDPDecoration(int spaceDp, int leftRightSpaceDp, int limitPosition) {
        int spaceDpPx = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), spaceDp);
        int leftRightSpaceDpPx = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), leftRightSpaceDp);
        // Top uses spaceDp, while left and right use leftRightSpaceDp.
        return new ItemSpacesDecoration(spaceDpPx, leftRightSpaceDpPx, limitPosition, true, false, true, true);
    }

    /**
     * 可不显示上边距的第limitPosition+1项
     */
    public static ItemSpacesDecoration getItemLTRDPDecoration(int spaceDp, int leftRightSpaceDp) {
        return getItemLTRDPDecoration(spaceDp, leftRightSpaceDp, -1);
    }

    /**
     * 指定位置左边距
     */
    public static ItemSpacesDecoration getItemLeftLimitPosDPDecoration(int spaceDp, int limitPosition) {
        int spaceDpPx = ScreenSizeUtils.dp2px(App.getInstance().getApplicationContext(), spaceDp);
        // Only the left side is on. It uses the width of spaceDp because this constructor copies
        // space into leftRightSpace. Items up to limitPosition get no left gap.
        return new ItemSpacesDecoration(spaceDpPx, limitPosition, false, false, true, false);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // With limitPosition 1 and space 10, positions 0 and 1 get a zero top and position 2
        // onwards gets a 10 px top. The same position test gates all four sides.
        outRect.top = hasTopSpace && position > limitPosition ? space : 0;
        outRect.bottom = hasBottomSpace && position > limitPosition ? space : 0;
        outRect.left = hasLeftSpace && position > limitPosition ? leftRightSpace : 0;
        outRect.right = hasRightSpace && position > limitPosition ? leftRightSpace : 0;
    }
}
