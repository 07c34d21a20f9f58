/*
 * Binds wallet bill entries into item_wallet_bill rows: a description, a signed amount and the
 * creation time. Type "1" counts as income and is shown with the plus-money format in the selected
 * state. Every other type, including null, is treated as a payment and shown with the minus
 * format, unselected.
 */
package com.ixvorix.lawyer.adapter.user.wallet;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.wallet.WalletBillJson;

import java.util.List;

public class WalletBillAdapter extends BaseQuickRCVAdapter<WalletBillJson.WalletBillList, BaseViewHolder> {

    private final String TYPE_BILL_INCOME = "1";
    private final String TYPE_BILL_PAY = "2";

    public WalletBillAdapter(@Nullable List<WalletBillJson.WalletBillList> data) {
        super(R.layout.item_wallet_bill, data);
    }

    /**
     * Without a from_user the message is shown as is; with one, the message is placed into
     * text_format_from.
     */
    @Override
    protected void convert(BaseViewHolder holder, WalletBillJson.WalletBillList item) {
        // 类型
        holder.setText(R.id.tv_wallet_bill_type, StringUtils.isEmpty(item.getFrom_user()) ? item.getMessage() :
                String.format(getString(R.string.text_format_from),
                        StringUtils.getNullEmptyConvert__(item.getMessage())));
        // 账单 1做加，其他为减
        TextView tvBillMoney = holder.getView(R.id.tv_wallet_bill_money);
        // Both branches set the selected state explicitly, so a recycled view never keeps the
        // previous row's income or pay look.
        if (TYPE_BILL_INCOME.equals(item.getType())) {
            tvBillMoney.setSelected(true);
            // The amount passes through StringUtils.getNotNumberConvertZeroPrice before
            // formatting, so only the sign comes from the chosen format string.
            tvBillMoney.setText(String.format(getString(R.string.text_format_plus_money),
                    StringUtils.getNotNumberConvertZeroPrice(item.getMoney())));
        } else {
            tvBillMoney.setSelected(false);
            tvBillMoney.setText(String.format(getString(R.string.text_format_minus_money),
                    StringUtils.getNotNumberConvertZeroPrice(item.getMoney())));
        }
        holder.setText(R.id.tv_wallet_bill_time, item.getCreatetime());
    }
}
