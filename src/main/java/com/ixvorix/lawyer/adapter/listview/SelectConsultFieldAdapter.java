/*
 * Shows consult field choices as rows of ConsultSelectFieldTextView and marks the one whose
 * position matches the stored choice. The caller sets or reads the choice through the index
 * accessors, and getView applies it on each bind. Views are recycled through a ViewHolder kept in
 * the tag.
 */
package com.ixvorix.lawyer.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.adapter.BaseListAdapter;
import com.melrovel.library.entity.CodeValue;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.widget.textview.ConsultSelectFieldTextView;

/**
 * <b>Title:</b>SelectConsultFieldAdapter<br/>
 * <b>Description:</b> 选择法律咨询领域列表适配器<br/>
 */
public class SelectConsultFieldAdapter extends BaseListAdapter<CodeValue> {

    /**
     * -1 is the starting value and matches no position, so no row starts out selected.
     */
    private int mCurrentChooseIndex = -1;

    public SelectConsultFieldAdapter(Context mContext) {
        super(mContext);
        // Sets the inherited mContext field to the same context already passed to super.
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SelectConsultFieldAdapter.ViewHolder holder;
        if (view == null) {
            holder = new SelectConsultFieldAdapter.ViewHolder();
            view = convert(R.layout.item_consult_publish_field);

            holder.tv_consult_p_field = view.findViewById(R.id.tv_consult_p_field);
            view.setTag(holder);
        } else {
            holder = (SelectConsultFieldAdapter.ViewHolder) view.getTag();
        }

        CodeValue mData = getItem(position);

        // Both branches set the selected flag, so a reused view does not keep the highlight of
        // another position.
        if (mCurrentChooseIndex == position) {
            holder.tv_consult_p_field.setSelected(true);
        } else {
            holder.tv_consult_p_field.setSelected(false);
        }

        // Only the item's value is shown; its code is not used here.
        holder.tv_consult_p_field.setText(mData.getValue());

        return view;
    }

    class ViewHolder {
        ConsultSelectFieldTextView tv_consult_p_field;
    }


    public int getCurrentChooseIndex() {
        return mCurrentChooseIndex;
    }

    /**
     * Stores the index only; visible rows update when they are bound again.
     */
    public void setCurrentChooseIndex(int mCurrentChooseIndex) {
        this.mCurrentChooseIndex = mCurrentChooseIndex;
    }
}
