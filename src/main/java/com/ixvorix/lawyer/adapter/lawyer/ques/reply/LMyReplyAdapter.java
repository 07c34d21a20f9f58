/*
 * Binds each question in a reply list into one row layout. Avatar, nickname, field, content and
 * time are copied straight from the item, and three icons are toggled by string flags. The reply
 * count is assembled into one label through a text builder that is reused for every row.
 */
package com.ixvorix.lawyer.adapter.lawyer.ques.reply;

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

public class LMyReplyAdapter extends BaseQuickRCVAdapter<QuesJson.QuesList, BaseViewHolder> {
    /**
     * Shared by every row this adapter binds, so appendBuild empties it before each use.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public LMyReplyAdapter(List<QuesJson.QuesList> data) {
        super(R.layout.item_l_my_reply, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, QuesJson.QuesList item) {
        GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.iv_l_my_reply_avatar), item.getAvatar());
        helper.setText(R.id.tv_l_my_reply_nickname, item.getNickname());
        helper.setGone(R.id.tv_l_my_reply_v_logo, "1".equals(item.getIsUserVip()));
        helper.setText(R.id.tv_l_my_reply_field, item.getField_value());
        helper.setGone(R.id.iv_l_my_reply_urgent, !StringUtils.isEmpty(item.getUrgent_orderid()));
        helper.setText(R.id.tv_l_my_reply_content, item.getContent());
        helper.setText(R.id.tv_l_my_reply_time, item.getCreatetime());

        // The helper turns a null or empty count into zero, so the label reads 已回复(0) rather than
        // showing a blank or "null".
        appendBuild((TextView) helper.getView(R.id.tv_l_my_reply_answer_num), "已回复(", StringUtils.getNullEmptyConvertZero(item.getAnswer_nu()), ")");
        helper.setGone(R.id.iv_l_my_reply_adopt, !"1".equals(item.getStatus()));
    }

    /**
     * Joins the parts in order and treats a null part as empty, so the parts "a", null and "b"
     * give "ab".
     */
    private void appendBuild(TextView view, String... text) {
        // Both spans and text are cleared, so nothing from the previous row carries over into this
        // label.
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
