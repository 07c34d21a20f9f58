/*
 * Shows one row for each map search point result: the item's title goes in the upper text, and its
 * city name, ad name and snippet are joined into the lower text. Each row keeps a ViewHolder in
 * its tag, so recycled rows skip the view lookups. One SpannableStringBuilder is shared by every
 * row.
 */
package com.ixvorix.lawyer.adapter.listview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.melrovel.library.adapter.BaseListAdapter;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;

/**
 * <b>Title:</b>AddressPoiAdapter<br/>
 * <b>Description:</b>搜索，地址poi列表适配器，必须使用ViewHolder模式<br/>
 */
public class AddressPoiAdapter extends BaseListAdapter<PoiItem> {

    /**
     * A single builder reused for every row. It must be cleared before each use, or the text from
     * the row bound before would stay at its front.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public AddressPoiAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is built only when the list has no recycled view to offer; the holder is
        // stored in the view's tag for later reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = convert(R.layout.item_address_poi);
            holder.tv_address_poi_name = view.findViewById(R.id.tv_address_poi_name);
            holder.tv_address_poi_info = view.findViewById(R.id.tv_address_poi_info);
            view.setTag(holder);
        } else {
            // This cast relies on every view this adapter returns carrying a ViewHolder tag, which
            // the branch above sets.
            holder = (AddressPoiAdapter.ViewHolder) view.getTag();
        }

        PoiItem data = getItem(i);
        holder.tv_address_poi_name.setText(data.getTitle());
        mBuilder.clear();
        // The three parts are appended with no separator. Each goes through getNoNullString first,
        // which takes the raw values straight from the PoiItem.
        mBuilder.append(StringUtils.getNoNullString(data.getCityName()));
        mBuilder.append(StringUtils.getNoNullString(data.getAdName()));
        mBuilder.append(StringUtils.getNoNullString(data.getSnippet()));
        holder.tv_address_poi_info.setText(mBuilder);

        return view;
    }

    class ViewHolder {
        TextView tv_address_poi_name;
        TextView tv_address_poi_info;
    }
}
