/*
 * Wraps BaseQuickAdapter for single-layout lists: the constructor passes the item layout and data
 * on and installs CustomLoadMoreView as the load-more footer. The other methods create the empty
 * view and then change its icon, text and text color. setCenterEmpty or setCommonEmpty must come
 * before the setters, which do nothing while getEmptyView() is null and look the views up by id in
 * whatever layout was inflated.
 */
package com.melrovel.library.adapter;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.R;
import com.melrovel.library.ui.widget.layout.CustomLoadMoreView;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.utils.ColorUtils;

import java.util.List;

/**
 * Rcv Adapter
 */
public abstract class BaseQuickRCVAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * layoutResId is used for every item; the data list goes to the base adapter unchanged.
     */
    public BaseQuickRCVAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        // 设置加载更多样式
        setLoadMoreView(new CustomLoadMoreView());
    }

    public void setCenterEmpty(LayoutInflater mInflater, MRecyclerView mRv) {
        setCenterEmpty(mInflater, mRv, R.mipmap.icon_empty);
    }

    public void setCenterEmpty(LayoutInflater mInflater, MRecyclerView mRv, int emptyView) {
        // If either argument is null, nothing is inflated and any earlier empty view stays in
        // place.
        if (mInflater == null || mRv == null) {
            return;
        }
        // The RecyclerView's parent supplies layout params only; attachToRoot false leaves
        // placement to setEmptyView.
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
        // Only inflates layout_empty. Its icon stays as defined in the layout unless setEmptyIcon
        // changes it afterwards.
        setEmptyView(mInflater.inflate(R.layout.layout_empty, (ViewGroup) mRv.getParent(), false));
    }

    /**
     * Replaces the image in the current empty view, for example after setCommonEmpty.
     */
    public void setEmptyIcon(int emptyIconId) {
        if (getEmptyView() == null) {
            return;
        }
        ImageView mIvEmptyViewIcon = getEmptyView().findViewById(R.id.iv_empty_view_icon);
        mIvEmptyViewIcon.setImageResource(emptyIconId);
    }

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
     * color is a resolved color value, such as the result of getColor(resId), not a resource id.
     */
    public void setEmptyTextColor(int color) {
        if (getEmptyView() == null) {
            return;
        }
        TextView mTvEmptyViewText = getEmptyView().findViewById(R.id.tv_empty_view_name);
        mTvEmptyViewText.setTextColor(color);
    }

    /**
     * These helpers read the mContext inherited from BaseQuickAdapter.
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
