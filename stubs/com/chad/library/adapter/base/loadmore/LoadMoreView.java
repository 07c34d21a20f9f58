// 替身：BaseRecyclerViewAdapterHelper 2.x 的 LoadMoreView，为本项目编写（只含项目调用的成员）。
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 加载更多视图：子类给出布局及加载中/失败/到底三个视图的id，这里按状态显示其中之一
 */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        // In STATUS_DEFAULT this shows the loading view, whereas the library hides all three views
        // in that status.
        setVisible(holder, getLoadingViewId(), mLoadMoreStatus == STATUS_LOADING || mLoadMoreStatus == STATUS_DEFAULT);
        setVisible(holder, getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        setVisible(holder, getLoadEndViewId(), mLoadMoreStatus == STATUS_END);
    }

    private void setVisible(BaseViewHolder holder, int viewId, boolean visible) {
        if (viewId != 0) {
            holder.setGone(viewId, visible);
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndGone() {
        // 到底视图id为0时到底状态不显示
        return getLoadEndViewId() == 0 || mLoadMoreEndGone;
    }

    /**
     * 加载更多的布局
     */
    public abstract int getLayoutId();

    /**
     * 加载中视图id
     */
    protected abstract int getLoadingViewId();

    /**
     * 加载失败视图id（点击重新加载）
     */
    protected abstract int getLoadFailViewId();

    /**
     * 全部加载完视图id，0表示没有
     */
    protected abstract int getLoadEndViewId();
}
