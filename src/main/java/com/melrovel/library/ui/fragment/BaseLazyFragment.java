/*
 * Fragment base that calls lazyLoadData once per view lifetime, only after the view exists and the
 * fragment has been marked visible through setUserVisibleHint(true). Either event may come first,
 * so both onActivityCreated and the visibility path try the load. onDestroyView resets all three
 * flags so a recreated view loads again.
 */
package com.melrovel.library.ui.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * @describe: 基类懒加载Fragment
 */
public abstract class BaseLazyFragment extends BaseFragment {

    protected boolean isUIVisible;
    protected boolean isViewCreated;
    /**
     * Guards lazyLoadData so it runs at most once until onDestroyView clears it.
     */
    protected boolean isLoad;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a visibility hint that arrived before the view was created.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            onVisible();
            // onVisible has already tried the load, so isLoad makes this second call a no-op.
            lazyLoad();
        } else {
            isUIVisible = false;
            onInvisible();
        }
    }

    // 视图是否已初始化、当前页面是否在前端、数据是否已被加载，视图对用户可见才会加载数据
    private void lazyLoad() {
        // isUIVisible is set true only in setUserVisibleHint, so without a true hint the data is
        // never loaded.
        if (isViewCreated && isUIVisible && !isLoad) {
            isLoad = true;
            lazyLoadData();
        }
    }

    protected void onVisible() {
        if (isViewCreated) {
            onVisibleAndCreated();
        }
        lazyLoad();
    }

    protected void onInvisible() {
    }

    @Override
    public void onDestroyView() {
        isViewCreated = false;
        isUIVisible = false;
        isLoad = false;
        super.onDestroyView();
    }

    protected void onVisibleAndCreated() {
    }

    // 视图以初始化、页面可见、数据加载前  加载数据
    protected abstract void lazyLoadData();
}
