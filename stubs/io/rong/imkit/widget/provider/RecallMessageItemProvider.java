/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imkit.widget.provider.RecallMessageItemProvider,
 * IMKit's own line for a recalled message.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.RecallNotificationMessage;

@ProviderTag(messageContent = RecallNotificationMessage.class, showPortrait = false, centerInHorizontal = true)
public class RecallMessageItemProvider extends IContainerItemProvider.MessageProvider<RecallNotificationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, group, false);
    }

    @Override
    public void bindView(View view, int position, RecallNotificationMessage content, UIMessage message) {
        ((TextView) view).setText(getContentSummary(content));
    }

    @Override
    public Spannable getContentSummary(RecallNotificationMessage data) {
        boolean self = data.getOperatorId() != null && data.getOperatorId().equals(RongIM.getInstance().getCurrentUserId());
        return new SpannableString(self ? "你撤回了一条消息" : "对方撤回了一条消息");
    }

    @Override
    public void onItemClick(View view, int position, RecallNotificationMessage content, UIMessage message) {
    }
}
