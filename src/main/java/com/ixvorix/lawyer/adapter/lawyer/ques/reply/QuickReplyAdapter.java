/*
 * Shows each saved quick reply's text in an item_quick_reply row. Its edit view is registered for
 * child clicks, so taps on it reach the adapter's item-child click listener.
 */
package com.ixvorix.lawyer.adapter.lawyer.ques.reply;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.info.QuickReplyJson;

import java.util.List;

public class QuickReplyAdapter extends BaseQuickRCVAdapter<QuickReplyJson.QuickReplyData, BaseViewHolder> {
    public QuickReplyAdapter(List<QuickReplyJson.QuickReplyData> data) {
        super(R.layout.item_quick_reply, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, QuickReplyJson.QuickReplyData item) {
        helper.setText(R.id.tv_quick_reply_content, item.getQuick_reply());
        helper.addOnClickListener(R.id.tv_quick_reply_edit);
    }
}
