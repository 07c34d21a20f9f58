/*
 * Search bar callbacks for the back tap and for a search with its text.
 */
package com.melrovel.library.listener.nav;

import android.view.View;

/**
 * 搜索导航栏点击监听
 */
public interface OnNavSearchBarClickListener {

    void onNavBackClick(View v);

    void onSearchClick(View v, String searchText);
}
