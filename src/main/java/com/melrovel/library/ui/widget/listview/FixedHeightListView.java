/*
 * Lets a ListView set its own height from its first count rows, plus an optional footer height and
 * the dividers between rows. It builds each row through the adapter, measures it and writes the
 * total into its layout params.
 */
package com.melrovel.library.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可按子项高度设置自身高度的ListView。
 */
public class FixedHeightListView extends ListView {

	public FixedHeightListView(Context context) {
		super(context);
	}

	public FixedHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedHeightListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 根据前count个item的高度设置ListView的高度。
	 *
	 * @param count 要显示item的数量，是变高的item的数量。
	 */
	public void setListViewHeightBasedOnChildren(int count) {
		this.setListViewHeightBasedOnChildren(count, 0);
	}

	/**
	 * 根据前count个item的高度设置ListView的高度。
	 *
	 * @param count  要显示item的数量，是变高的item的数量。
	 * @param footer footerView要显示的高度。
	 */
	public void setListViewHeightBasedOnChildren(int count, int footer) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = this.getAdapter();
		// Returns without change when there is no adapter or fewer than count items.
		if (listAdapter == null || listAdapter.getCount() < count) {
			return;
		}
		int totalHeight = footer;
		for (int i = 0; i < count; i++) {
			// A new view per row is measured unconstrained to get its natural height.
			View listItem = listAdapter.getView(i, null, this);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = this.getLayoutParams();
		// For example, two 40px rows, footer 0 and divider 1 give 80 + 1 = 81.
		params.height = totalHeight + (this.getDividerHeight() * (count - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度

		this.setLayoutParams(params);
	}
}
