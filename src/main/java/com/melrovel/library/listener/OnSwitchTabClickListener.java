/*
 * Tab switch callback that receives the parent view, the tapped view and the tab index.
 */
package com.melrovel.library.listener;

import android.view.View;

/**
 * 切换Tab点击监听
 */
public interface OnSwitchTabClickListener {

    void onSwitchTabClick(View parentView, View view, int index);
}
