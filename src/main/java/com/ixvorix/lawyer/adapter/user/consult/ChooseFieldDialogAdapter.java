/*
 * Lists field categories for a choose-field dialog as title rows (view type 1) and selectable
 * content rows (view type 2). addSelectedField edits one set of chosen positions, and convert
 * reads that set to mark each content TextView selected. Nothing here refreshes the list, so the
 * caller must rebind the rows after a change. maxChooseNum switches between single choice at 1 and
 * capped multiple choice above it.
 */
package com.ixvorix.lawyer.adapter.user.consult;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseMultiItemQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;

import java.util.HashSet;
import java.util.List;

public class ChooseFieldDialogAdapter extends BaseMultiItemQuickRCVAdapter<ReclassifyJson.ReclassifyList, BaseViewHolder> {
    public static final int DEFAULT_CHOOSE_NUM = 1;
    private final HashSet<Integer> mSelectedField = new HashSet<>();
    private int maxChooseNum = DEFAULT_CHOOSE_NUM;

    public ChooseFieldDialogAdapter(List<ReclassifyJson.ReclassifyList> data) {
        super(data);
        addItemType(1, R.layout.item_dialog_choose_field_title);
        addItemType(2, R.layout.item_dialog_choose_field_content);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReclassifyJson.ReclassifyList infoItem) {
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                baseViewHolder.setText(R.id.tv_dialog_choose_field_title, infoItem.getName());
                break;
            case 2:
                final TextView textView = baseViewHolder.getView(R.id.tv_dialog_choose_field_content);
                // The set is compared with the row's layout position, so callers must pass
                // addSelectedField the same kind of index.
                textView.setSelected(mSelectedField.contains(baseViewHolder.getLayoutPosition()));
                textView.setText(infoItem.getName());
                break;
        }
    }

    /**
     * Returns the live set, so a caller's changes also change what convert highlights.
     */
    public HashSet<Integer> getSelectedField() {
        return mSelectedField;
    }

    /**
     * An already chosen index is removed. Otherwise single mode replaces the whole set, and
     * multiple mode ignores the add when full: with max 3 and {2,5,7} chosen, adding 9 does
     * nothing.
     */
    public void addSelectedField(int selectedIndex) {
        //判断是否已经选择
        if (mSelectedField.contains(selectedIndex)) {
            mSelectedField.remove(selectedIndex);
        } else {
            if (maxChooseNum == DEFAULT_CHOOSE_NUM) {
                //单选
                mSelectedField.clear();
                mSelectedField.add(selectedIndex);
            } else {
                //多选,是否已经超过最大限制
                if (mSelectedField.size() < maxChooseNum) {
                    mSelectedField.add(selectedIndex);
                }
            }
        }
    }

    /**
     * Getting最大选择数量
     *
     * @return 最大选择数量
     */
    public int getMaxChooseNum() {
        return maxChooseNum;
    }

    /**
     * Setting最大选择数量,最小为 1
     */
    public void setMaxChooseNum(int maxChooseNum) {
        // Clamps to at least 1, so setMaxChooseNum(0) or a negative value gives single-choice
        // mode.
        this.maxChooseNum = Math.max(maxChooseNum, DEFAULT_CHOOSE_NUM);
    }
}
