/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imkit.widget.provider.IContainerItemProvider,
 * the view of one message type in the conversation screen and its summary in the list.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider<T> {

        public abstract void bindView(View view, int position, T content, UIMessage message);

        public abstract Spannable getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        public void onItemLongClick(View view, int position, T content, UIMessage message) {
        }

        /** 推送（如撤回时）显示的文字：消息摘要 */
        public String getPushContent(Context context, UIMessage message) {
            @SuppressWarnings("unchecked")
            Spannable summary = getContentSummary((T) message.getMessage().getContent());
            return summary != null ? summary.toString() : "";
        }
    }
}
