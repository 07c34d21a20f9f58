// 替身：BaseRecyclerViewAdapterHelper 2.x 的 BaseMultiItemQuickAdapter，为本项目编写（只含项目调用的成员）。
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 多类型Adapter：按条目的getItemType()取addItemType登记的布局；未登记的类型用TYPE_NOT_FOUND登记的布局
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    public static final int TYPE_NOT_FOUND = -404;

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : DEFAULT_VIEW_TYPE;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // An unregistered type falls back to the layout added under TYPE_NOT_FOUND, or to 0 if
        // there is none. The library instead passes -404 itself as the layout id.
        int layoutId = layouts.get(viewType, layouts.get(TYPE_NOT_FOUND));
        return createBaseViewHolder(mLayoutInflater.inflate(layoutId, parent, false));
    }
}
