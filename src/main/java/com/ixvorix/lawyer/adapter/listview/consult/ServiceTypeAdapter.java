/*
 * Displays service types as text rows, using each item's value as the label. It highlights the row
 * whose position equals the index passed to setCurrentIndex; the starting value of -1 highlights
 * none.
 */
package com.ixvorix.lawyer.adapter.listview.consult;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.library.adapter.BaseListAdapter;
import com.melrovel.library.entity.CodeValue;
import com.ixvorix.lawyer.R;

public class ServiceTypeAdapter extends BaseListAdapter<CodeValue> {

    /**
     * Selected position. Setting it only stores the value, so callers must refresh the list
     * afterwards.
     */
    private int mCurrentIndex = -1;

    public ServiceTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = convert(R.layout.item_service_charge_type);
            holder.tv_service_recharge_type = (TextView) convertView.findViewById(R.id.tv_service_recharge_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches write the state because a recycled view may still be marked selected from
        // its previous row.
        if (mCurrentIndex == position) {
            holder.tv_service_recharge_type.setSelected(true);
        } else {
            holder.tv_service_recharge_type.setSelected(false);
        }

        holder.tv_service_recharge_type.setText(getItem(position).getValue());

        return convertView;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    public class ViewHolder {

        TextView tv_service_recharge_type;
    }
}
