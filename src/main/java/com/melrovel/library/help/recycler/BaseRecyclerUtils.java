/*
 * Static factories for RecyclerView layout managers, both laid out in normal, non-reversed order:
 * one scrolls horizontally and the other is a vertical grid with the given span count.
 */
package com.melrovel.library.help.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

/**
 * RecyclerView 布局管理器工具，app 的 RecyclerUtils 继承于此
 */
public class BaseRecyclerUtils {

    // 横向线性布局
    public static LinearLayoutManager getHorizontalLinearLayout(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    // 纵向网格布局
    public static GridLayoutManager getVerticalGridLayout(Context context, int spanCount) {
        return new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);
    }
}
