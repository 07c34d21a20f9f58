/*
 * Navigation bar callbacks for taps on its left and right items.
 */
package com.melrovel.library.listener.nav;

import android.view.View;

/**
 * 左右文字导航栏点击监听
 */
public interface OnNavigationSpreadBarClickListener {

    void onNavLeftClick(View v);

    void onNavRightClick(View v);
}
