/*
 * Reuses the stock conversation list rows and only swaps the title of system conversations for a
 * fixed string resource.
 */
package com.ixvorix.lawyer.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvorix.lawyer.R;

import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

/**
 * 用户端会话列表适配器：系统会话固定显示为“系统消息”
 */
public class UConversationListAdapterEx extends ConversationListAdapter {

    public UConversationListAdapterEx(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View v, int position, Conversation data) {
        // The base binding runs first, so the fixed title then overwrites whatever name it set.
        super.bindView(v, position, data);
        if (data.getConversationType() == Conversation.ConversationType.SYSTEM) {
            ((TextView) v.findViewById(R.id.rc_conversation_title)).setText(R.string.text_system_message);
        }
    }
}
