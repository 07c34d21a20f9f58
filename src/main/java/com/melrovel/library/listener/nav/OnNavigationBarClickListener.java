/*
 * Navigation bar callbacks for the back and edit taps.
 */
package com.melrovel.library.listener.nav;

import android.view.View;

/**
 * 导航栏返回/编辑点击监听
 */
public interface OnNavigationBarClickListener {

    void onBackClick(View v);

    void onEditClick(View v);
}
