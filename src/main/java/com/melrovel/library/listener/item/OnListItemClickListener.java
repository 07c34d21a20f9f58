/*
 * Click callback for a view inside a list item, passing the clicked view and the item's position.
 */
package com.melrovel.library.listener.item;

import android.view.View;

/**
 * 列表条目内控件点击监听
 */
public interface OnListItemClickListener {

    void onItemClick(View view, int position);
}
