/*
 * Shows the cities from a source list that match a typed key, using PinyinUtils.matches against
 * the name, full pinyin or initials. getFilter lazily creates one Filter whose results replace the
 * contents of the item list passed to the constructor, in place. After each replacement the
 * listener hears the new count. Clicks report the city's position in the source list, as a string,
 * together with its name.
 */
package com.melrovel.library.pickercity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.melrovel.library.R;
import com.melrovel.library.entity.CityEntity;
import com.melrovel.library.pickercity.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索结果：按名称、全拼或首字母过滤
 */
public class SearchCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public interface OnSearchResultListener {
        /**
         * @param id   城市在原始列表中的位置
         * @param city 城市名
         */
        void onSelectedCity(String id, String city);

        /**
         * Called after every filter pass with the result count, including zero.
         */
        void noResult(int count);
    }

    private Context mContext;
    private List<CityEntity> mDatas;
    /**
     * The caller's list is cleared and refilled in place, so it must be mutable, and the caller
     * sees each result.
     */
    private List<CityEntity> mItems;
    private OnSearchResultListener mListener;
    private Filter mFilter;

    public SearchCityAdapter(Context context, List<CityEntity> datas, List<CityEntity> items) {
        this.mContext = context;
        this.mDatas = datas;
        this.mItems = items;
    }

    public void setOnNoResultListener(OnSearchResultListener listener) {
        this.mListener = listener;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            // Created once and reused, so repeated getFilter calls share one Filter.
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<CityEntity> list = new ArrayList<>();
                    // A null or blank key yields an empty result rather than every city.
                    String key = constraint == null ? "" : constraint.toString().trim();
                    for (CityEntity entity : mDatas) {
                        if (key.length() > 0 && PinyinUtils.matches(entity, key)) {
                            list.add(entity);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = list;
                    results.count = list.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the main thread, where the adapter's list may be changed.
                    mItems.clear();
                    mItems.addAll((List<CityEntity>) results.values);
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.noResult(mItems.size());
                    }
                }
            };
        }
        return mFilter;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.picker_city_item, parent, false)) {
        };
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // Clicks are ignored while the position is unknown or when no listener is set.
            if (position == RecyclerView.NO_POSITION || mListener == null) return;
            CityEntity entity = mItems.get(position);
            // indexOf finds the first equal entity in the source list.
            mListener.onSelectedCity(String.valueOf(mDatas.indexOf(entity)), entity.getName());
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mItems.get(position).getName());
    }
}
