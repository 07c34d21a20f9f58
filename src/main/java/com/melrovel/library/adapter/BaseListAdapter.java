/*
 * Backs a ListView-style BaseAdapter with the List<T> in mData, and adds shortcuts for inflating
 * layouts and reading colors, color state lists and strings through mContext. Every assignment to
 * mData replaces null with a new ArrayList, so the other methods use it without null checks. Most
 * mutators call notifyDataSetChanged() themselves. add, addDataNotDataSetChanged and
 * setNewDataNotDataSetChanged do not, so a caller can batch several changes and refresh once.
 */
package com.melrovel.library.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 标准List Adapter，封装一些常用方法
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Holds the caller's list by reference rather than a copy, so edits made through getData() or
     * by the caller reach the adapter but need notifyDataSetChanged() before the list redraws.
     */
    protected List<T> mData;
    protected LayoutInflater mInflater;
    protected Context mContext;

    public BaseListAdapter(Context mContext) {
        this(mContext, null);
    }

    public BaseListAdapter(Context mContext, List<T> data) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Inflates with a null root, so the view is not attached and its root layout_* attributes have
     * no parent to resolve against.
     */
    public View convert(int resId) {
        return mInflater.inflate(resId, null);
    }

    @Override
    public int getCount() {
        // The count comes from CommonUtils.getListSize rather than from mData.size() directly.
        return CommonUtils.getListSize(mData);
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setNewDataNotDataSetChanged(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    public void addData(int position, T item) {
        mData.add(position, item);
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void add(T item) {
        mData.add(item);
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void addDataNotDataSetChanged(Collection<? extends T> newData) {
        mData.addAll(newData);
    }

    /**
     * An index that isArrayIndexOutOfBounds rejects is ignored silently and triggers no refresh;
     * setData uses the same guard, and getItem returns null for it instead.
     */
    public void remove(int position) {
        if (isArrayIndexOutOfBounds(position)) {
            return;
        }
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void setData(int index, T data) {
        if (isArrayIndexOutOfBounds(index)) {
            return;
        }
        mData.set(index, data);
        notifyDataSetChanged();
    }

    /**
     * 替换所有数据
     *
     * @param data 新数据
     */
    public void replaceData(Collection<? extends T> data) {
        // 不是同一个引用才清空集合
        if (data != mData) {
            // If data were mData itself, clear() would also empty the source and addAll would then
            // add nothing, so the reference check skips both steps; the refresh below still runs.
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        if (isArrayIndexOutOfBounds(position)) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes whenever items are inserted or
        // removed before it.
        return i;
    }

    public boolean isArrayIndexOutOfBounds(int position) {
        return CommonUtils.isArrayIndexOutOfBounds(mData, position);
    }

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
