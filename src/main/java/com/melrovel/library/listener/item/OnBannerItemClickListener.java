/*
 * Click callback for banner carousel items, handing over the clicked item's
 * RecyclerView.ViewHolder.
 */
package com.melrovel.library.listener.item;

import android.support.v7.widget.RecyclerView;

/**
 * 轮播图条目点击监听
 */
public interface OnBannerItemClickListener {

    void onItemClick(RecyclerView.ViewHolder holder);
}
