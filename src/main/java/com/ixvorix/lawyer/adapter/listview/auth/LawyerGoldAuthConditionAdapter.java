/*
 * Renders gold-certification conditions as rows, each with a check icon and the item's value, and
 * tracks which rows are ticked in a set of row positions. Callers toggle a row with
 * addSelectedField and then refresh the list, because getView reads the same set only when a row
 * is bound.
 */
package com.ixvorix.lawyer.adapter.listview.auth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.library.adapter.BaseListAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.CodeValueTitle;

import java.util.HashSet;

public class LawyerGoldAuthConditionAdapter extends BaseListAdapter<CodeValueTitle> {

    /**
     * Positions of ticked rows. They are keyed by index rather than by item, so each entry refers
     * to whatever item currently sits at that position.
     */
    private final HashSet<Integer> mSelectedField = new HashSet<>();

    public LawyerGoldAuthConditionAdapter(Context context) {
        super(context);
        mSelectedField.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = convert(R.layout.item_lawyer_gold_auth_condition);
            holder.iv_l_gold_auth_condition_check = (ImageView) convertView.findViewById(R.id.iv_l_gold_auth_condition_check);
            holder.tv_l_gold_auth_condition_info = (TextView) convertView.findViewById(R.id.tv_l_gold_auth_condition_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CodeValueTitle item = getItem(position);

        // A recycled row arrives still showing its previous row's icon, so the icon is set on
        // every bind, for both the ticked and the unticked case.
        holder.iv_l_gold_auth_condition_check.setImageResource(mSelectedField.contains(position) ? R.mipmap.icon_check_p : R.mipmap.icon_check_n);
        holder.tv_l_gold_auth_condition_info.setText(item.getValue());

        return convertView;
    }

    /**
     * Returns the live set itself, so any change a caller makes to it shows up on the next redraw.
     */
    public HashSet<Integer> getSelectedField() {
        return mSelectedField;
    }

    /**
     * Toggles the position. For example, if 3 is absent, calling this adds it, and calling it
     * again removes it.
     */
    public void addSelectedField(int position) {
        if (mSelectedField.contains(position)) {
            mSelectedField.remove(position);
        } else {
            mSelectedField.add(position);
        }
    }

    public class ViewHolder {
        ImageView iv_l_gold_auth_condition_check;
        TextView tv_l_gold_auth_condition_info;
    }
}
