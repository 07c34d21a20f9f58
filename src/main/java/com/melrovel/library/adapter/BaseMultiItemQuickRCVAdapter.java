/*
 * Extends BaseMultiItemQuickAdapter. The constructor registers a fallback item layout and a custom
 * load-more footer, and the rest of the class builds and adjusts the empty view shown when there
 * is no data. setCenterEmpty or setCommonEmpty has to run first. setEmptyIcon and setEmptyText
 * return without effect while getEmptyView() is null, and they expect the inflated view to contain
 * iv_empty_view_icon and tv_empty_view_name.
 */
package com.melrovel.library.adapter;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melrovel.library.R;
import com.melrovel.library.ui.widget.layout.CustomLoadMoreView;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.utils.ColorUtils;

import java.util.List;

/**
 * Rcv多Item Adapter
 */
public abstract class BaseMultiItemQuickRCVAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    /**
     * Maps item type -404 to item_default_type so entities reporting that type get a layout, and
     * installs CustomLoadMoreView as the load-more footer.
     */
    public BaseMultiItemQuickRCVAdapter(List<T> data) {
        super(data);
        // 默认item类型
        addItemType(-404, R.layout.item_default_type);
        // 设置加载更多样式
        setLoadMoreView(new CustomLoadMoreView());
    }

    /**
     * Uses R.mipmap.icon_empty as the icon.
     */
    public void setCenterEmpty(LayoutInflater mInflater, MRecyclerView mRv) {
        setCenterEmpty(mInflater, mRv, R.mipmap.icon_empty);
    }

    public void setCenterEmpty(LayoutInflater mInflater, MRecyclerView mRv, int emptyView) {
        // With no inflater or RecyclerView the call returns early and any earlier empty view stays
        // in place.
        if (mInflater == null || mRv == null) {
            return;
        }
        // Inflates against the RecyclerView's parent with attachToRoot false, so layout params
        // come from that parent and setEmptyView decides where the view goes.
        setEmptyView(mInflater.inflate(R.layout.layout_empty_center, (ViewGroup) mRv.getParent(), false));
        ImageView mIvEmptyViewIcon = getEmptyView().findViewById(R.id.iv_empty_view_icon);
        mIvEmptyViewIcon.setImageResource(emptyView);
    }

    public void setCommonEmpty(LayoutInflater mInflater, MRecyclerView mRv) {
        setCommonEmpty(mInflater, mRv, R.mipmap.icon_empty);
    }

    public void setCommonEmpty(LayoutInflater mInflater, MRecyclerView mRv, int emptyView) {
        if (mInflater == null || mRv == null) {
            return;
        }
        // No icon is set here. The layout keeps its own image until setEmptyIcon is called.
        setEmptyView(mInflater.inflate(R.layout.layout_empty, (ViewGroup) mRv.getParent(), false));
    }

    public void setEmptyIcon(int emptyIconId) {
        if (getEmptyView() == null) {
            return;
        }
        ImageView mIvEmptyViewIcon = getEmptyView().findViewById(R.id.iv_empty_view_icon);
        mIvEmptyViewIcon.setImageResource(emptyIconId);
    }

    /**
     * Takes a string resource id; the overload below takes the text itself.
     */
    public void setEmptyText(int emptyTextId) {
        if (getEmptyView() == null) {
            return;
        }
        TextView mTvEmptyViewText = getEmptyView().findViewById(R.id.tv_empty_view_name);
        mTvEmptyViewText.setText(emptyTextId);
    }

    public void setEmptyText(CharSequence emptyText){
        if (getEmptyView() == null) {
            return;
        }
        TextView mTvEmptyViewText = getEmptyView().findViewById(R.id.tv_empty_view_name);
        mTvEmptyViewText.setText(emptyText);
    }

    /**
     * Resolves the color through ColorUtils.getColorById using the mContext inherited from the
     * base adapter.
     */
    protected int getColor(int resId) {
        return ColorUtils.getColorById(mContext, resId);
    }

    protected ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(mContext, resId);
    }

    protected String getString(int resId) {
        return mContext.getString(resId);
    }

}
