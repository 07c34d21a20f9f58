/*
 * Renders each points-bill entry as one item_lawyer_point_bill row. Its description, point change
 * and creation time each go into their own text view, and the base adapter calls convert once for
 * every row it binds.
 */
package com.ixvorix.lawyer.adapter.lawyer.data.bill;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.vip.VPointsBillJson;

import java.util.List;

/**
 * 律师积分账单列表
 */

public class LawyerPointBillAdapter extends BaseQuickRCVAdapter<VPointsBillJson.VPointsBillList, BaseViewHolder> {


    public LawyerPointBillAdapter(List<VPointsBillJson.VPointsBillList> data) {
        super(R.layout.item_lawyer_point_bill, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VPointsBillJson.VPointsBillList item) {
        holder.setText(R.id.tv_l_point_bill_name, item.getExtraInfo());
        holder.setText(R.id.tv_l_point_bill_value, item.getAddPoint());
        holder.setText(R.id.tv_l_point_bill_time, item.getCreatetime());
    }
}
