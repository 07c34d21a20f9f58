/*
 * Binds a row of category names and marks one of them as current: the row whose position matches
 * mCurrentIndex is drawn selected and bold, and all others are drawn normal.
 */
package com.ixvorix.lawyer.adapter.user.home;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;

import java.util.List;

public class UHomeFieldsAdapter extends BaseQuickRCVAdapter<ReclassifyJson.ReclassifyList, BaseViewHolder> {

    private int mCurrentIndex = 0;  //当前选中位置

    public UHomeFieldsAdapter(List<ReclassifyJson.ReclassifyList> data) {
        super(R.layout.item_u_home_fields, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReclassifyJson.ReclassifyList item) {

        TextView textView = helper.getView(R.id.tv_u_home_fields_value);
        textView.setText(item.getName());

        // Layout position plus header count is compared with mCurrentIndex; with no headers, row 2
        // is highlighted when the index is 2.
        textView.setSelected(helper.getLayoutPosition() + getHeaderLayoutCount() == mCurrentIndex);

        textView.setTypeface(helper.getLayoutPosition() + getHeaderLayoutCount() == mCurrentIndex ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.mCurrentIndex = currentIndex;
        // Every row has to be rebound so that the previously selected row also loses its selected
        // state and bold face.
        notifyDataSetChanged();
    }

}
