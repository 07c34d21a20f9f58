/*
 * Binds a list of strings to rows of the order-message layout, but its convert method fills in no
 * views, so each row shows only the layout's own static content.
 */
package com.ixvorix.lawyer.adapter.user.message;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.ixvorix.lawyer.R;

import java.util.List;

/**
 * 文件描述：【用户】个人中心-消息-订单消息
 */

public class OrderMessageAdapter extends BaseQuickRCVAdapter<String, BaseViewHolder> {
    public OrderMessageAdapter(List<String> data) {
        super(R.layout.item_order_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {

    }
}
