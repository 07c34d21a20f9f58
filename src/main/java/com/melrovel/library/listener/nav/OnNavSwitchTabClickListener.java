/*
 * Navigation bar callbacks for back, edit and a tab switch by position.
 */
package com.melrovel.library.listener.nav;

import android.view.View;

/**
 * 带切换Tab的导航栏点击监听
 */
public interface OnNavSwitchTabClickListener {

    void onBackClick(View v);

    void onEditClick(View v);

    void onSwitchTabClick(View v, int position);
}
