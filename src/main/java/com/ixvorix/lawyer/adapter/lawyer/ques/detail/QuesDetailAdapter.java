/*
 * Renders a question's reply list with two row kinds: a header showing the total reply count, and
 * reply rows with avatar, name, level marks, time, an adopted mark and expandable answer text. The
 * total comes from setTotalReply and is read only when the header binds. Each reply's expanded
 * state is kept on its data item.
 */
package com.ixvorix.lawyer.adapter.lawyer.ques.detail;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseMultiItemQuickRCVAdapter;
import com.melrovel.library.ui.widget.layout.ArrowExpandLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.user.consult.ConsultReplyJson;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

public class QuesDetailAdapter extends BaseMultiItemQuickRCVAdapter<ConsultReplyJson.ConsultReplyList, BaseViewHolder> {

    /**
     * This value is compared against each reply's status to set the adopted mark.
     */
    private final String TYPE_NOT_ADOPTER = "1";

    /**
     * A null or empty value passes through getNullEmptyConvertZero before it is formatted into the
     * header.
     */
    private String mTotalReply;

    public QuesDetailAdapter(List<ConsultReplyJson.ConsultReplyList> data) {
        super(data);

        // Type 1 maps to the header layout and type 2 to the reply layout. Items must report one
        // of these keys, or convert's switch binds nothing for them.
        addItemType(1, R.layout.item_consult_detail_reply_top);
        addItemType(2, R.layout.item_ques_detail_content);
    }

    @Override
    protected void convert(BaseViewHolder holder, ConsultReplyJson.ConsultReplyList data) {
        switch (holder.getItemViewType()) {
            case 1:
                holder.setText(R.id.tv_consult_detail_reply_total,
                        String.format(getString(R.string.text_format_reply), StringUtils.getNullEmptyConvertZero(mTotalReply)));
                break;
            case 2:
                // The background is set on every bind so a reply row always draws white, whatever
                // the view showed before.
                holder.itemView.setBackgroundColor(Color.WHITE);

                GlideUtils.loadAvatar(mContext, (ImageView) holder.getView(R.id.iv_ques_detail_reply_avatar), data.getAvatar());
                holder.setText(R.id.tv_ques_detail_reply_name, data.getNickname());
                holder.setGone(R.id.iv_ques_detail_reply_vip, StringUtilsEx.isLawyerVipLevel(data.getLevel()));
                // The gold mark's flag is true only when levelid is "1".
                holder.setGone(R.id.iv_ques_detail_reply_gold, "1".equals(data.getLevelid()));
                holder.setText(R.id.tv_ques_detail_reply_time, data.getCreatetime());

                // The adopted mark's flag is true when status differs from "1".
                holder.setGone(R.id.iv_ques_detail_reply_adopted, !TYPE_NOT_ADOPTER.equals(data.getStatus()));
                setReplyContent((ArrowExpandLayout) holder.getView(R.id.ll_ques_detail_reply_content), data);
                break;
        }
    }

    private void setReplyContent(ArrowExpandLayout arrowLayout, ConsultReplyJson.ConsultReplyList data) {
        // The state is first restored from the item, and the listener then writes user toggles
        // back to it. Because the item holds the state, a recycled view shows each reply's own
        // expanded or collapsed state.
        arrowLayout.setExpand(data.isIsExpandAll());
        arrowLayout.setExpandText(data.getAnswer());
        arrowLayout.setOnArrowExpandChangeListener(isExpand -> data.setIsExpandAll(isExpand));
    }

    /**
     * The header picks up the new total only when that row is bound again.
     */
    public void setTotalReply(String totalReply) {
        mTotalReply = totalReply;
    }
}
