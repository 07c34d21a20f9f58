/*
 * Binds static feature entries to a list; each row takes its icon, name and tagline from resource
 * ids held by the item, not from strings.
 */
package com.ixvorix.lawyer.adapter.lawyer.cooperation;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.entity.IconNameIntroduce;
import com.ixvorix.lawyer.R;

import java.util.List;

public class CooperationPageAdapter extends BaseQuickRCVAdapter<IconNameIntroduce, BaseViewHolder> {
    public CooperationPageAdapter(List<IconNameIntroduce> list) {
        super(R.layout.item_cooperation_page, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, IconNameIntroduce item) {
        holder.setImageResource(R.id.iv_cooperation_page_icon, item.getIconId());
        holder.setText(R.id.tv_cooperation_page_name, item.getNameId());
        holder.setText(R.id.tv_cooperation_page_tag, item.getIntroduceId());
    }
}
