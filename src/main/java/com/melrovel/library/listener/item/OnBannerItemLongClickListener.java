/*
 * Long-press callback for a banner item, given its RecyclerView holder.
 */
package com.melrovel.library.listener.item;

import android.support.v7.widget.RecyclerView;

/**
 * 轮播图条目长按监听
 */
public interface OnBannerItemLongClickListener {

    boolean onItemLongClick(RecyclerView.ViewHolder holder);
}
