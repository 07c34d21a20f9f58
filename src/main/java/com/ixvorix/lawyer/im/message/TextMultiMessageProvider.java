/*
 * Renders TextMultiMessage as a chat bubble saying the conversation was started through the
 * message's extra text, with that text coloured. bindView picks the bubble side and wording by
 * direction. getContentSummary builds the conversation-list text from the current user's role. A
 * long press offers delete, and also recall when the message is the user's own, recent and in an
 * eligible conversation type.
 */
package com.ixvorix.lawyer.im.message;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.App;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 描述：自定义文本消息展示类
 */
@ProviderTag(messageContent = TextMultiMessage.class, showReadState = true)
public class TextMultiMessageProvider extends IContainerItemProvider.MessageProvider<TextMultiMessage> {
    /**
     * Set in getContentSummary from the application context, and used there only for a null check.
     */
    private Context mContext;

    private static class ViewHolder {
        TextView tv_multi_msg;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_im_multi_text_msg, null);
        ViewHolder holder = new ViewHolder();

        holder.tv_multi_msg = (TextView) view.findViewById(R.id.tv_multi_msg);

        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, int position, TextMultiMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        SpannableString spannableString;
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {

            holder.tv_multi_msg.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            // With no extra text, the bubble is emptied rather than left showing a recycled row's
            // text.
            if (content == null || content.getExtra() == null) {
                holder.tv_multi_msg.setText("");
            } else {
                String str = "通过" + content.getExtra() + "发起聊天";
                spannableString = new SpannableString(str);

                // Worked example: with extra "ABC", str is "通过ABC发起聊天". The two-character prefix
                // puts the span at 2 to 5, which colours exactly "ABC".
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fa9d3b")), 2, content.getExtra().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_multi_msg.setText(spannableString);
            }
        } else {
            holder.tv_multi_msg.setBackgroundResource(R.drawable.rc_ic_bubble_left);

            if (content == null || content.getExtra() == null) {
                holder.tv_multi_msg.setText("");
            } else {
                String str = "通过" + content.getExtra() + "向您发起聊天";
                spannableString = new SpannableString(str);

                // The prefix is the same, so the offsets match the sent case; only the trailing
                // words differ.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fa9d3b")), 2, content.getExtra().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_multi_msg.setText(spannableString);
            }
        }
    }

    @Override
    public Spannable getContentSummary(TextMultiMessage content) {
        if (content == null) {
            return null;
        }

        // Stays null, giving no summary, when extra or the context is missing.
        SpannableString spannableString = null;
        String name = content.getExtra();
        mContext = App.getInstance().getApplicationContext();

        if (name != null && mContext != null) {
            // Role "1" gets the wording used for sent bubbles, and other roles get the "向您" form.
            // The name is wrapped in brackets and left uncoloured.
            if ("1".equals(UserInfoSingleton.getInstance().getGlobalUserRole())) {
                String str = "通过" + "[" + name + "]" + "发起聊天";
                spannableString = new SpannableString(str);

            } else {
                String str = "通过" + "[" + name + "]" + "向您发起聊天";
                spannableString = new SpannableString(str);
            }
        }

        return spannableString;
    }

    /**
     * Taps are ignored for this message type.
     */
    @Override
    public void onItemClick(View view, int i, TextMultiMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(final View view, int i, final TextMultiMessage content, final UIMessage message) {
        long deltaTime = RongIM.getInstance().getDeltaTime();
        // Subtracts the SDK's time delta from the local clock so that it can be compared with the
        // message's sent time.
        long normalTime = System.currentTimeMillis() - deltaTime;
        boolean enableMessageRecall = false;
        // If the config resources are missing, recall stays disabled because enableMessageRecall
        // remains false.
        int messageRecallInterval = -1;
        try {
            enableMessageRecall = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            messageRecallInterval = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            LogUtils.e("rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }
        String[] items;
        // Recall is offered only for a sent message by the current user, within the interval, and
        // outside the five listed conversation types. Example: with an interval of 120, the limit
        // is 120000 ms, so a message sent 130 s ago shows only delete.
        if (!message.getSentStatus().equals(Message.SentStatus.SENT) || !enableMessageRecall || normalTime - message.getSentTime() > messageRecallInterval * 1000 || !message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) || message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE) || message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE) || message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE) || message.getConversationType().equals(Conversation.ConversationType.SYSTEM) || message.getConversationType().equals(Conversation.ConversationType.CHATROOM)) {
            items = new String[1];
            items[0] = view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete);
        } else {
            items = new String[2];
            items[0] = view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete);
            items[1] = view.getContext().getResources().getString(R.string.rc_dialog_item_message_recall);
        }

        // The option list is built first, but no menu appears while a send is still in progress.
        if (message.getSentStatus().equals(Message.SentStatus.SENDING) && message.getProgress() < 100) {
            return;
        }

        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            public void onOptionsItemClicked(int which) {
                // Index 0 cancels any pending send and then deletes the message. Index 1 exists
                // only in the two-item list and recalls the message with push text from
                // getPushContent.
                if (which == 0) {
                    RongIM.getInstance().cancelSendMediaMessage(message.getMessage(), null);
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                } else if (which == 1) {
                    RongIM.getInstance().recallMessage(message.getMessage(), getPushContent(view.getContext(), message));
                }
            }
        }).show();
    }
}
