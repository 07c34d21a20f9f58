/*
 * Binds reply rows for a question post and drives the adopt button from two flags the screen sets:
 * whether the post is the viewer's own and whether some reply has already been adopted.
 */
package com.ixvorix.lawyer.adapter.lawyer.cooperation;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

public class AskQuesEnlistAdapter extends BaseQuickRCVAdapter<AskQuesReplyJson.AskQuesReplyList, BaseViewHolder> {

    /** 是否已采纳其他人 */
    private boolean isAdopted = false;
    /** 是否自己的帖子 */
    private boolean isSelfOrder;

    public AskQuesEnlistAdapter(List<AskQuesReplyJson.AskQuesReplyList> data) {
        super(R.layout.item_ask_ques_enlist, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AskQuesReplyJson.AskQuesReplyList item) {
        GlideUtils.loadSquareImage(mContext,(ImageView) holder.getView(R.id.iv_ask_ques_enlist_avatar), item.getAvatar());
        holder.setText(R.id.tv_ask_ques_enlist_name, item.getNickname());
        holder.setText(R.id.tv_ask_ques_enlist_time, item.getCreatetime());
        holder.setText(R.id.tv_ask_ques_enlist_office_name, item.getInstitution());
        holder.setText(R.id.tv_ask_ques_enlist_content, item.getContent());

        // setGone(id, true) shows the button here, so only the post owner sees it. The adopted
        // reply shows a disabled "adopted" label, and other replies stay clickable only until
        // another reply has been adopted.
        if (isSelfOrder) {
            holder.setGone(R.id.btn_ask_ques_enlist_agree, true);
            if ("1".equals(item.getIschoose())) {
                holder.setText(R.id.btn_ask_ques_enlist_agree, R.string.text_adopted);
                holder.setEnabled(R.id.btn_ask_ques_enlist_agree, false);
            } else {
                holder.setText(R.id.btn_ask_ques_enlist_agree, R.string.text_adopt);
                holder.setEnabled(R.id.btn_ask_ques_enlist_agree, !isAdopted);
            }
        } else {
            holder.setGone(R.id.btn_ask_ques_enlist_agree, false);
        }

        // Registers the button for the adapter's child-click callback; a hidden button cannot be
        // tapped.
        holder.addOnClickListener(R.id.btn_ask_ques_enlist_agree);
    }

    /** 设置是否已采纳其他人 */
    public void setAdopted(boolean adopted) {
        isAdopted = adopted;
    }

    /** 设置是否自己的帖子 */
    public void setSelfOrder(boolean selfOrder) {
        isSelfOrder = selfOrder;
    }
}
