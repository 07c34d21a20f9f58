/*
 * Shows each reward amount string in a formatted label and marks one row as selected by index.
 * Callers set that index with setCurrentIndex before redrawing, and -1 selects no row.
 */
package com.ixvorix.lawyer.adapter.listview.consult;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.library.adapter.BaseListAdapter;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;

public class AddRewardMoneyAdapter extends BaseListAdapter<String> {

    private int mCurrentIndex = -1;

    public AddRewardMoneyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = convert(R.layout.item_add_reward_money);
            holder.tv_add_reward_money = (TextView) convertView.findViewById(R.id.tv_add_reward_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Applied on every bind so a recycled row loses any stale selected state.
        holder.tv_add_reward_money.setSelected(mCurrentIndex == position);
        // The item string goes through StringUtils.getNullEmptyConvert__ and is then placed into
        // the text_format_reward_money_unit format string.
        holder.tv_add_reward_money.setText(String.format(mContext.getString(R.string.text_format_reward_money_unit), StringUtils.getNullEmptyConvert__(getItem(position))));

        return convertView;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    public class ViewHolder {
        TextView tv_add_reward_money;
    }
}
