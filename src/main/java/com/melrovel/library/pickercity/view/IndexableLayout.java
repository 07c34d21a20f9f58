/*
 * Lays a RecyclerView list under a narrow index bar at the end edge, with an optional centred
 * overlay. The bar draws the adapter's index strings. A touch or drag over the bar maps the finger
 * to one index, scrolls the list to the position the adapter gives for it and shows the index in
 * the overlay; lifting the finger hides the overlay. setAdapter must come first, because
 * setCompareMode and addHeaderAdapter do nothing without an adapter.
 */
package com.melrovel.library.pickercity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.library.R;
import com.melrovel.library.pickercity.adapter.PickerCityAdapter;
import com.melrovel.library.pickercity.adapter.SimpleHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带右侧字母索引栏的城市列表，点击/滑动索引栏跳到对应分组
 */
public class IndexableLayout extends FrameLayout {

    private RecyclerView mRecyclerView;
    private IndexBar mIndexBar;
    private TextView tv_center_overlay;
    private PickerCityAdapter mAdapter;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        // Added first, so the index bar added after it draws on top and gets touches in its 24dp
        // strip before the list.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndexBar = new IndexBar(context);
        addView(mIndexBar, new LayoutParams(dp2px(24), LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(PickerCityAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        // Only onChanged refreshes the bar, so notifyDataSetChanged updates the indexes while
        // item-range notifications leave them as they were.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mIndexBar.setIndexes(mAdapter.getIndexes());
            }
        });
        // Also sets the indexes now, since the observer fires only on later changes.
        mIndexBar.setIndexes(adapter.getIndexes());
    }

    /**
     * @param mode PickerCityAdapter.MODE_FAST 或 MODE_ALL_LETTERS
     */
    public void setCompareMode(int mode) {
        if (mAdapter != null) {
            mAdapter.setCompareMode(mode);
        }
    }

    public void addHeaderAdapter(SimpleHeaderAdapter headerAdapter) {
        if (mAdapter != null) {
            mAdapter.addHeaderAdapter(headerAdapter);
        }
    }

    /**
     * 触摸索引栏时在中间显示当前索引
     */
    public void setOverlayStyle_Center() {
        // A repeated call does nothing, so only one overlay is ever added.
        if (tv_center_overlay != null) return;
        tv_center_overlay = new TextView(getContext());
        tv_center_overlay.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.picker_color_overlay));
        tv_center_overlay.setTextColor(0xFFFFFFFF);
        tv_center_overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        tv_center_overlay.setGravity(Gravity.CENTER);
        tv_center_overlay.setVisibility(GONE);
        addView(tv_center_overlay, new LayoutParams(dp2px(72), dp2px(72), Gravity.CENTER));
    }

    private void onIndexTouched(String index) {
        // Without an adapter the position is -1; any negative position skips scrolling, but the
        // overlay is still updated.
        int position = mAdapter != null ? mAdapter.getPositionOfIndex(index) : -1;
        if (position >= 0) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            // An offset of 0 puts the group's first row at the top, whereas scrollToPosition only
            // brings it into view.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
            } else {
                mRecyclerView.scrollToPosition(position);
            }
        }
        if (tv_center_overlay != null) {
            tv_center_overlay.setText(index);
            // A null index, sent when the finger lifts, hides the overlay.
            tv_center_overlay.setVisibility(index != null ? VISIBLE : GONE);
        }
    }

    private int dp2px(float dp) {
        // The result is truncated to whole pixels; at density 3, 24dp gives 72px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 右侧索引栏
     */
    private class IndexBar extends View {
        private List<String> mIndexes = new ArrayList<>();
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * The fixed height of each index row, 16dp in pixels; rows don't shrink to fit a short
         * bar.
         */
        private float mItemHeight;

        IndexBar(Context context) {
            super(context);
            mPaint.setColor(ContextCompat.getColor(context, R.color.picker_color_index));
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            mItemHeight = dp2px(16);
        }

        void setIndexes(List<String> indexes) {
            mIndexes = indexes;
            invalidate();
        }

        // 索引整体垂直居中
        private float getIndexesTop() {
            // Centres the block of rows: for an 800px bar with 48px rows and 10 indexes, top is
            // (800 - 480) / 2 = 160.
            return (getHeight() - mItemHeight * mIndexes.size()) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float top = getIndexesTop();
            for (int i = 0; i < mIndexes.size(); i++) {
                // Each label is centred horizontally, with its baseline a quarter row above the
                // row's bottom; row 0 in the example above sits at 160 + 48 - 12 = 196.
                canvas.drawText(mIndexes.get(i), getWidth() / 2f, top + mItemHeight * (i + 1) - mItemHeight / 4, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With no indexes the touch is not consumed and goes on to other views.
            if (mIndexes.isEmpty()) return false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Turns the touch y into a row: y = 300 with top 160 and 48px rows gives (300
                    // - 160) / 48 = 2, the third index; values outside the block are clamped to
                    // the first or last row.
                    int i = (int) ((event.getY() - getIndexesTop()) / mItemHeight);
                    onIndexTouched(mIndexes.get(Math.max(0, Math.min(mIndexes.size() - 1, i))));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Sends null so the overlay hides, while the list stays where it scrolled.
                    onIndexTouched(null);
                    return true;
            }
            return super.onTouchEvent(event);
        }
    }
}
