/*
 * Holds one header group for PickerCityAdapter: an index key, a display title and a city list,
 * kept by reference without copying. After changing that list, call notifyDataSetChanged so the
 * owning adapter rebuilds every row.
 */
package com.melrovel.library.pickercity.adapter;

import com.melrovel.library.entity.CityEntity;

import java.util.List;

/**
 * 城市列表头部：一个索引(如"定")、一个标题(如"当前城市")及其城市
 */
public class SimpleHeaderAdapter<T extends CityEntity> {

    private PickerCityAdapter mAdapter;
    private String mIndex;
    private String mIndexTitle;
    private List<T> mDatas;

    public SimpleHeaderAdapter(PickerCityAdapter adapter, String index, String indexTitle, List<T> datas) {
        this.mAdapter = adapter;
        this.mIndex = index;
        this.mIndexTitle = indexTitle;
        this.mDatas = datas;
    }

    String getIndex() {
        return mIndex;
    }

    String getIndexTitle() {
        return mIndexTitle;
    }

    List<T> getDatas() {
        return mDatas;
    }

    /**
     * 头部数据变化后刷新列表
     */
    public void notifyDataSetChanged() {
        mAdapter.refresh();
    }
}
