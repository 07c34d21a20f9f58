/*
 * Binds each LawAidEntity to an item_law_aid row, copying its icon resource, name and tag into one
 * image view and two text views; the list given to the constructor is the adapter's data.
 */
package com.ixvorix.lawyer.adapter.user.aid;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.user.LawAidEntity;

import java.util.List;

public class LawAidAdapter extends BaseQuickRCVAdapter<LawAidEntity, BaseViewHolder> {
    public LawAidAdapter(List<LawAidEntity> data) {
        super(R.layout.item_law_aid, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LawAidEntity lawAidEntity) {
        baseViewHolder.setImageResource(R.id.iv_law_aid_icon, lawAidEntity.getIconResId());
        baseViewHolder.setText(R.id.tv_law_aid_litigation, lawAidEntity.getName());
        baseViewHolder.setText(R.id.tv_law_aid_litigation_tag, lawAidEntity.getTag());
    }
}
