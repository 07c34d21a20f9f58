/*
 * Lists fields in two row types, titles (type 1) and selectable content entries (type 2), and
 * tracks which content rows are chosen. The chosen rows are stored by position in mSelectedField.
 * switchChoosePosition toggles an entry and rebinds every row, so convert redraws the selection
 * from that set.
 */
package com.ixvorix.lawyer.adapter.lawyer.ques.screen;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseMultiItemQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;

import java.util.HashSet;
import java.util.List;

public class ScreenQuesAdapter extends BaseMultiItemQuickRCVAdapter<ReclassifyJson.ReclassifyList, BaseViewHolder> {

    /**
     * Holds the positions of selected rows, at most three. These are matched against
     * helper.getLayoutPosition(), so callers must pass positions using that same numbering.
     */
    public final HashSet<Integer> mSelectedField = new HashSet<>();

    public ScreenQuesAdapter(Context context, List<ReclassifyJson.ReclassifyList> data) {
        super(data);
        mContext = context;
        // 1: field title, 2: field content
        addItemType(1, R.layout.item_dialog_choose_field_title);
        addItemType(2, R.layout.item_dialog_choose_field_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReclassifyJson.ReclassifyList item) {

        // The view type comes from each item's own type value, matching the layouts registered in
        // the constructor.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_dialog_choose_field_title, item.getName());
                break;
            case 2:
                TextView fieldContent = helper.getView(R.id.tv_dialog_choose_field_content);
                fieldContent.setSelected(mSelectedField.contains(helper.getLayoutPosition()));
                fieldContent.setText(item.getName());
                break;
        }

    }

    /**
     * Selecting a position that is already chosen removes it, and any other position is added. If
     * three are already chosen, a new one is ignored and nothing is refreshed. For example, with
     * {2,5,7} chosen, passing 9 does nothing and passing 5 leaves {2,7}.
     */
    public void switchChoosePosition(int position) {
        if (mSelectedField.contains(position)) {
            mSelectedField.remove(position);
        } else {
            if (mSelectedField.size() >= 3) {
                return;
            }
            mSelectedField.add(position);
        }
        notifyDataSetChanged();
    }

    public HashSet<Integer> getSelectedField() {
        return mSelectedField;
    }
}
