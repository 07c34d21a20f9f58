/*
 * Binds withdraw cash bill entries into item_withdraw_bill rows, copying money, status and
 * creation time straight into their text views.
 */
package com.ixvorix.lawyer.adapter.user.wallet;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.wallet.WithdrawCashBillJson;

import java.util.List;

public class WithdrawBillAdapter extends BaseQuickRCVAdapter<WithdrawCashBillJson.WithdrawCashBillList, BaseViewHolder> {

    public WithdrawBillAdapter(@Nullable List<WithdrawCashBillJson.WithdrawCashBillList> data) {
        super(R.layout.item_withdraw_bill, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WithdrawCashBillJson.WithdrawCashBillList item) {
        // Amount and status are shown exactly as the entry holds them, with no sign, price
        // conversion or status mapping.
        holder.setText(R.id.tv_withdraw_bill_money,item.getMoney());
        holder.setText(R.id.tv_withdraw_bill_status,item.getStatus());
        holder.setText(R.id.tv_withdraw_bill_time,item.getCreatetime());
    }
}
