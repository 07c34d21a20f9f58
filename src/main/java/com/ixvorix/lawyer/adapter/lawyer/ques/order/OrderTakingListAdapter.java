/*
 * Binds question rows to the item_order_taking_list layout, filling the avatar, nickname, time,
 * content, field and reply count from each QuesList. The reward text appears only when the pay
 * type is "1". The reply label is built by appendBuild, which reuses one SpannableStringBuilder
 * across all rows.
 */
package com.ixvorix.lawyer.adapter.lawyer.ques.order;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.ques.QuesJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

public class OrderTakingListAdapter extends BaseQuickRCVAdapter<QuesJson.QuesList, BaseViewHolder> {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public OrderTakingListAdapter(Context context, List<QuesJson.QuesList> data) {
        super(R.layout.item_order_taking_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuesJson.QuesList item) {
        GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.iv_order_taking_list_avatar), item.getAvatar());
        helper.setText(R.id.tv_order_taking_list_name, item.getNickname());


        //是否设置悬赏
        if ("1".equals(item.getPaytype())) {
            // The money value is passed into the R.string.text_format_reward format string.
            helper.setText(R.id.tv_order_taking_list_reward, String.format(getString(R.string.text_format_reward), item.getMoney()));
        } else {
            // Setting null clears the text, so a recycled row that once showed a reward does not
            // keep it.
            helper.setText(R.id.tv_order_taking_list_reward, null);
        }


        helper.setText(R.id.tv_order_taking_list_time, item.getCreatetime());
        helper.setText(R.id.tv_order_taking_list_content, item.getContent());
        helper.setText(R.id.tv_order_taking_list_field, item.getField_value());
        // This builds "已回复(" + count + ")" after the count passes through
        // StringUtils.getNullEmptyConvertZero. For example, answer_nu "5" gives "已回复(5)".
        appendBuild((TextView) helper.getView(R.id.tv_order_taking_list_reply_num), "已回复(", StringUtils.getNullEmptyConvertZero(item.getAnswer_nu()), ")");

    }

    /**
     * Appends each piece in order, with null pieces becoming "". The shared builder's spans and
     * text are cleared first so each row starts from nothing.
     */
    private void appendBuild(TextView view, String... text) {
        mBuilder.clearSpans();
        mBuilder.clear();
        if (text != null) {
            for (String item : text) {
                mBuilder.append(item == null ? "" : item);
            }
        }
        view.setText(mBuilder);
    }

}
