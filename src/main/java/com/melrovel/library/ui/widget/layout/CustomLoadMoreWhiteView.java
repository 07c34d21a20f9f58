/*
 * Reuses the parent's state view ids with another layout, which must therefore contain views with
 * those ids.
 */
package com.melrovel.library.ui.widget.layout;

import com.melrovel.library.R;

/**
 * 白色背景的列表加载更多视图：加载中 / 加载失败（点击重试）/ 没有更多
 */
public class CustomLoadMoreWhiteView extends CustomLoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.lib_load_more_white;
    }
}
