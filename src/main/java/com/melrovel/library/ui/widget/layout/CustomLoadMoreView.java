/*
 * Supplies the layout and the view ids for the loading, failed and finished states that the
 * adapter library's LoadMoreView base class shows as the load-more status changes.
 */
package com.melrovel.library.ui.widget.layout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.melrovel.library.R;

/**
 * 列表加载更多视图：加载中 / 加载失败（点击重试）/ 没有更多
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.lib_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.lib_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.lib_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.lib_load_more_end;
    }
}
