/*
 * Draws a claimed-packet notice as one centred line of text with no portrait, and opens the red
 * packet page for that packet when tapped.
 */
package com.ixvorix.lawyer.im.message.rp;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.activity.user.redpacket.RedPacketActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 红包被领取的通知展示类：居中一行提示，点击查看红包详情
 */
@ProviderTag(messageContent = RedPacketOpenedMessage.class, showPortrait = false, showSummaryWithName = false, centerInHorizontal = true)
public class RedPacketOpenedMessageProvider extends IContainerItemProvider.MessageProvider<RedPacketOpenedMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.item_im_my_notification, null);
    }

    /**
     * Outgoing messages, sent from this device, get text built from the packet sender's name.
     * Incoming ones reuse getContentSummary, which names the claimer.
     */
    @Override
    public void bindView(View view, int i, RedPacketOpenedMessage msg, UIMessage message) {
        ((TextView) view.findViewById(R.id.tv_my_ntf)).setText(message.getMessageDirection() == Message.MessageDirection.SEND
                ? "你领取了" + msg.getSendUserName() + "的红包" : getContentSummary(msg));
    }

    @Override
    public Spannable getContentSummary(RedPacketOpenedMessage msg) {
        // Returns null for a null message instead of building text.
        return msg == null ? null : new SpannableString(msg.getOpenUserName() + "领取了你的红包");
    }

    @Override
    public void onItemClick(View view, int i, RedPacketOpenedMessage msg, UIMessage message) {
        // The packet id goes in the keyRedPacketId extra, which RedPacketActivity must read under
        // that same key.
        view.getContext().startActivity(new Intent(view.getContext(), RedPacketActivity.class)
                .putExtra("keyRedPacketId", msg.getRedId()));
    }
}
