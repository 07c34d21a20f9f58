/*
 * Renders a consult-link chat message in the IM kit's conversation view. newView inflates the
 * bubble and caches its child views in a tag holder, and bindView fills in the texts and picks the
 * bubble background by message direction. The summary gives a fixed label, and a tap opens the
 * consult detail screen for the message's order id.
 */
package com.ixvorix.lawyer.im.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.activity.user.consult.detail.ConsultDetailActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 咨询链接消息展示 Provider
 */
@ProviderTag(messageContent = ConsultMessage.class, showReadState = true)
public class ConsultMessageProvider extends IContainerItemProvider.MessageProvider<ConsultMessage> {

    /**
     * Cached on the view's tag, so bindView avoids repeated findViewById lookups.
     */
    private static class ViewHolder {
        LinearLayout ll_consult_msg_bubble;
        TextView tv_consult_msg_content;
        TextView tv_consult_msg_ques;
    }

    @Override
    public View newView(Context context, ViewGroup group) {

        // Inflated with a null parent, so layout parameters on the item's root element are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_im_consult, null);
        ViewHolder holder = new ViewHolder();

        holder.ll_consult_msg_bubble = view.findViewById(R.id.ll_consult_msg_bubble);
        holder.tv_consult_msg_content = view.findViewById(R.id.tv_consult_msg_content);
        holder.tv_consult_msg_ques = view.findViewById(R.id.tv_consult_msg_ques);
        // Stores the holder so that later binds of a recycled item can recover these views.
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, int position, final ConsultMessage content, UIMessage message) {

        // Relies on the tag set in newView; a view that was not created there gives null here.
        final ViewHolder holder = (ViewHolder) view.getTag();

        if (content != null) {
            // Sent and received messages get two different rounded-shape backgrounds, chosen by
            // the message direction.
            holder.ll_consult_msg_bubble.setBackgroundResource(message.getMessageDirection() == Message.MessageDirection.SEND
                    ? R.drawable.shape_bkg_round6_tl_bl_br_fff : R.drawable.shape_bkg_round6_tr_bl_br_fff);
            holder.tv_consult_msg_content.setText(content.getContent());
            holder.tv_consult_msg_ques.setText(content.getQuesContent());
        }
    }

    @Override
    public Spannable getContentSummary(ConsultMessage data) {
        if (data == null) {
            return null;
        }
        // Every consult message gets the same label, whatever its content.
        return new SpannableString("咨询链接");
    }

    @Override
    public void onItemClick(View view, int position, ConsultMessage content, UIMessage message) {

        // A tap that has no message or no content does nothing.
        if (null == message || content == null) {
            return;
        }

        Intent intent = new Intent(view.getContext(), ConsultDetailActivity.class);
        intent.putExtra("keyOrderId", content.getOrderId());
        view.getContext().startActivity(intent);
    }
}
