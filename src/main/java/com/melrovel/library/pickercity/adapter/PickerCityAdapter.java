/*
 * Builds a flat RecyclerView list: header groups come first, then cities sorted and grouped by
 * pinyin initial, with one title row before each group. setDatas sorts a copy of the input and
 * calls refresh, which regenerates every row into mItems. getIndexes and getPositionOfIndex read
 * those rows to drive a side index bar. Clicking a title row reports the title text; clicking a
 * city row also reports the city's position in the unsorted input list. Both row layouts must have
 * a TextView as their root, because binding casts itemView directly.
 */
package com.melrovel.library.pickercity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.library.R;
import com.melrovel.library.entity.CityEntity;
import com.melrovel.library.pickercity.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 按字母分组的城市列表：头部(定位、全国等) + 每个字母一个标题行及其城市
 */
public class PickerCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 只按首字母排序，同组保持原顺序
     */
    public static final int MODE_FAST = 0;
    /**
     * 按全拼排序
     */
    public static final int MODE_ALL_LETTERS = 1;

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;

    public interface IndexCallback {
        void onFinished(List<CityEntity> datas);
    }

    public interface OnItemContentClickListener {
        void onItemClick(View v, int originalPosition, int currentPosition, CityEntity entity);
    }

    public interface OnItemTitleClickListener {
        void onItemClick(View v, int currentPosition, String indexTitle);
    }

    // 列表中的一行，entity 为空时是标题行
    private static class Item {
        String index;
        String title;
        CityEntity entity;
        /**
         * This is the index in the unsorted input list, or -1 for title rows and header cities.
         */
        int originalPosition;

        Item(String index, String title, CityEntity entity, int originalPosition) {
            this.index = index;
            this.title = title;
            this.entity = entity;
            this.originalPosition = originalPosition;
        }
    }

    private Context mContext;
    private List<CityEntity> mDatas = new ArrayList<>();
    /**
     * Sorted copy of the data; mDatas keeps the caller's order for the originalPosition lookups.
     */
    private List<CityEntity> mSortedDatas = new ArrayList<>();
    /**
     * Newest header first, because addHeaderAdapter inserts at index 0.
     */
    private List<SimpleHeaderAdapter> mHeaderAdapters = new ArrayList<>();
    private List<Item> mItems = new ArrayList<>();
    /**
     * Read only while setDatas sorts, so a change takes effect at the next setDatas call.
     */
    private int mCompareMode = MODE_FAST;
    private OnItemContentClickListener mContentClickListener;
    private OnItemTitleClickListener mTitleClickListener;

    public PickerCityAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<CityEntity> datas, IndexCallback callback) {
        mDatas = datas != null ? datas : new ArrayList<>();
        mSortedDatas = new ArrayList<>(mDatas);
        // Collections.sort is stable, so in MODE_FAST cities that share an initial keep their
        // input order. In MODE_ALL_LETTERS they are ordered by the full pinyin string, so "bao
        // ding" comes before "bei jing".
        Collections.sort(mSortedDatas, (a, b) -> {
            String indexA = PinyinUtils.getIndex(a), indexB = PinyinUtils.getIndex(b);
            if (!indexA.equals(indexB)) {
                // # 排在最后
                return "#".equals(indexA) ? 1 : "#".equals(indexB) ? -1 : indexA.compareTo(indexB);
            }
            return mCompareMode == MODE_ALL_LETTERS ? PinyinUtils.getPinyin(a).compareTo(PinyinUtils.getPinyin(b)) : 0;
        });
        refresh();
        if (callback != null) {
            // The callback receives the sorted copy, not the caller's list.
            callback.onFinished(mSortedDatas);
        }
    }

    public void setCompareMode(int compareMode) {
        this.mCompareMode = compareMode;
    }

    public void setOnItemContentClickListener(OnItemContentClickListener listener) {
        this.mContentClickListener = listener;
    }

    public void setOnItemTitleClickListener(OnItemTitleClickListener listener) {
        this.mTitleClickListener = listener;
    }

    /**
     * 后加的头部显示在前面
     */
    public void addHeaderAdapter(SimpleHeaderAdapter headerAdapter) {
        mHeaderAdapters.add(0, headerAdapter);
        // Every add rebuilds all rows.
        refresh();
    }

    // 重新生成所有行
    void refresh() {
        mItems.clear();
        for (SimpleHeaderAdapter<?> header : mHeaderAdapters) {
            // A header's title row carries the header's index and its display title; the header's
            // cities get -1 as their original position.
            mItems.add(new Item(header.getIndex(), header.getIndexTitle(), null, -1));
            for (CityEntity entity : header.getDatas()) {
                mItems.add(new Item(header.getIndex(), null, entity, -1));
            }
        }
        String lastIndex = null;
        for (CityEntity entity : mSortedDatas) {
            String index = PinyinUtils.getIndex(entity);
            // Because the data is sorted by index, a new title row starts exactly when the index
            // changes. For example, Beijing, Baoding, Chongqing gives the rows B, Beijing,
            // Baoding, C, Chongqing.
            if (!index.equals(lastIndex)) {
                mItems.add(new Item(index, index, null, -1));
                lastIndex = index;
            }
            // indexOf scans the whole input for each city, so rebuilding takes time quadratic in
            // the city count. An element equal to an earlier one reports the earlier position.
            mItems.add(new Item(index, null, entity, mDatas.indexOf(entity)));
        }
        // Rows are rebuilt wholesale, so a full data-set change is signalled.
        notifyDataSetChanged();
    }

    /**
     * 右侧索引栏的所有索引
     */
    public List<String> getIndexes() {
        // Returns header indexes in header order, then letters in sorted order; a header that
        // shares a letter produces a duplicate entry.
        List<String> indexes = new ArrayList<>();
        for (Item item : mItems) {
            if (item.entity == null) {
                indexes.add(item.index);
            }
        }
        return indexes;
    }

    /**
     * 索引对应的标题行位置，没有时返回 -1
     */
    public int getPositionOfIndex(String index) {
        for (int i = 0; i < mItems.size(); i++) {
            // Returns the first matching title row, so a header with the same index wins over the
            // letter group.
            if (mItems.get(i).entity == null && mItems.get(i).index.equals(index)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).entity == null ? TYPE_TITLE : TYPE_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_TITLE ? R.layout.picker_city_title : R.layout.picker_city_item;
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                LayoutInflater.from(mContext).inflate(layoutId, parent, false)) {
        };
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, since it can differ from the position the holder
            // had when it was created.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Item item = mItems.get(position);
            if (item.entity == null) {
                // For a header's title row this passes the header's display title, not its index.
                if (mTitleClickListener != null) mTitleClickListener.onItemClick(v, position, item.title);
            } else if (mContentClickListener != null) {
                mContentClickListener.onItemClick(v, item.originalPosition, position, item.entity);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = mItems.get(position);
        ((TextView) holder.itemView).setText(item.entity == null ? item.title : item.entity.getName());
    }
}
