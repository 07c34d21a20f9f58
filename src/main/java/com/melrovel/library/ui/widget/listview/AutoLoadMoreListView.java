/*
 * Extends ListView with a hidden progress footer and an internal scroll listener that asks the
 * registered listener for more data once the last position is on screen. showFooterView and
 * hideFooterView set mIsLoading together with the footer's visibility, so only one request is
 * pending until the caller reports back through onLoadMoreComplete. Because mHasMore starts false,
 * nothing loads until onLoadMoreComplete(true) has been called once.
 */
package com.melrovel.library.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrovel.library.R;

/**
 * 滑动到底部自动加载更多的ListView。
 */
public class AutoLoadMoreListView extends ListView {

	/** 是否加载中的标识。 */
	private boolean mIsLoading = false;
	/** 是否还有更多的数据的标识。 */
	private boolean mHasMore = false;
	/** 底部菊花视图。 */
	private View mFooterView;
	/** 加载更多监听。 */
	private OnLoadMoreListener mOnLoadMoreListener;
	/** 滑动事件监听。 */
	private OnScrollListener mScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			// getCount() includes the footer added in init, so this matches when the footer's
			// position is laid out; mIsLoading then blocks repeat calls on later scroll frames
			// until onLoadMoreComplete clears it.
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& !mIsLoading && mHasMore && mOnLoadMoreListener != null) {
				showFooterView();
				mOnLoadMoreListener.onLoadMore();
			}
		}
	};

	public AutoLoadMoreListView(Context context) {
		super(context);

		this.init(context);
	}

	public AutoLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.init(context);
	}

	/**
	 * 初始化底部菊花视图和滑动监听。
	 */
	private void init(Context context) {
		// Inflated without a parent, so the footer takes its layout params from the list when it
		// is added.
		this.mFooterView = View.inflate(context,
				R.layout.layout_header_listview_progress, null);
		// Adding the footer during construction puts it ahead of any setAdapter call, which older
		// platform versions require for footers.
		super.addFooterView(this.mFooterView);
		this.hideFooterView();
		// setOnScrollListener is not overridden, so a later call from outside replaces this
		// listener and stops automatic loading.
		super.setOnScrollListener(this.mScrollListener);
	}

	/**
	 * 隐藏底部菊花视图。
	 */
	private void hideFooterView() {
		this.mIsLoading = false;
		this.mFooterView.setVisibility(View.GONE);
	}

	/**
	 * 显示底部菊花视图。
	 */
	private void showFooterView() {
		this.mIsLoading = true;
		this.mFooterView.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载完成。
	 *
	 * @param hasMore true，还有更多数据可加载，false,无更多数据可加载。
	 */
	public void onLoadMoreComplete(boolean hasMore) {
		// With false, the scroll check in onScroll no longer fires until this is called again with
		// true.
		this.mHasMore = hasMore;
		this.mIsLoading = false;
		this.hideFooterView();
	}

	/**
	 * 设置加载更多的监听事件。
	 */
	public void setOnLoadMoreListener(
			OnLoadMoreListener onLoadMoreListener) {
		this.mOnLoadMoreListener = onLoadMoreListener;
	}

	/**
	 * 加载更多的监听事件。
	 */
	public interface OnLoadMoreListener {
		void onLoadMore();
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
		// Leaves the height unchanged when there is no adapter or it has fewer than count items.
		if (listAdapter == null || listAdapter.getCount() < count) {
			return;
		}
		int totalHeight = footer;
		for (int i = 0; i < count; i++) {
			// Each row is built fresh with no recycled view and measured with unspecified width
			// and height, so it reports its natural height.
			View listItem = listAdapter.getView(i, null, this);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = this.getLayoutParams();
		// Dividers only sit between rows, hence count - 1; for example, three 50px rows, footer 20
		// and divider 2 give 20 + 150 + 4 = 174.
		params.height = totalHeight + (this.getDividerHeight() * (count - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度

		this.setLayoutParams(params);
	}

	/**
	 * 重置listView的堆叠方向。
	 */
	public void resetListViewStack() {
		int count = this.getChildCount();
		View firstView = this.getChildAt(0);
		View lastView = this.getChildAt(count - 1);
		if (firstView == null || lastView == null) {
			return;
		}
		// Compares the span from the first child's top to the last child's bottom with getBottom()
		// less the list padding; a top of -1 counts as 0.
		int paddingHeight = this.getListPaddingBottom()
				+ this.getListPaddingTop();// 先获取padding的height
		// 已加载的item总高度小于列表显示区域的总高度
		if ((lastView.getBottom() - (firstView.getTop() == -1 ? 0 : firstView
				.getTop())) < (this.getBottom() - paddingHeight)) {
			// A short list is stacked from the top, while both branches keep scrolling to the
			// newest row when data changes.
			this.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL); // 首先改变listView的堆叠模式
			this.setStackFromBottom(false); // 改换成从上向下排列方式
		} else {
			this.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		}
	}
}
