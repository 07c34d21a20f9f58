/*
 * Binds a caller-supplied list of menu entries into rows of item_l_my_page_menu. Each row shows an
 * icon and a name string resource, plus a label whose visibility comes from the entry.
 */
package com.ixvorix.lawyer.adapter.lawyer.data;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.entity.IconNameIntroduce;
import com.ixvorix.lawyer.R;

import java.util.List;

/**
 * 主页菜单
 *
 */

public class LMyPageAdapter extends BaseQuickRCVAdapter<IconNameIntroduce, BaseViewHolder> {


    public LMyPageAdapter(List<IconNameIntroduce> data) {
        super(R.layout.item_l_my_page_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, IconNameIntroduce ni) {
        holder.setImageResource(R.id.iv_l_page_menu_icon, ni.getIconId());
        holder.setText(R.id.tv_l_page_name, ni.getNameId());
        // The label is VISIBLE when isShow() is true and GONE otherwise, so a hidden label takes
        // no space in the row.
        holder.setGone(R.id.tv_l_page_label, ni.isShow());
    }

}
