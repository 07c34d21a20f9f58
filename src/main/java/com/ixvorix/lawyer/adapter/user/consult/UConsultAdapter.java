/*
 * Binds each LawAidEntity to an item_u_consult row, showing its icon resource, name and tag. It
 * reads the same entity type as LawAidAdapter but fills its own layout and view ids.
 */
package com.ixvorix.lawyer.adapter.user.consult;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.user.LawAidEntity;

import java.util.List;

public class UConsultAdapter extends BaseQuickRCVAdapter<LawAidEntity, BaseViewHolder> {
    public UConsultAdapter(List<LawAidEntity> data) {
        super(R.layout.item_u_consult, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LawAidEntity lawAidEntity) {
        baseViewHolder.setImageResource(R.id.iv_u_consult_icon, lawAidEntity.getIconResId());
        baseViewHolder.setText(R.id.tv_u_consult_name, lawAidEntity.getName());
        baseViewHolder.setText(R.id.tv_u_consult_tips, lawAidEntity.getTag());
    }

}
