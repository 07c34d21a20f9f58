/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imkit.widget.adapter.ConversationListAdapter,
 * one row per conversation: the target's name, the latest message's summary, time, unread count.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationListAdapter extends BaseAdapter {

    protected final Context mContext;
    private final List<Conversation> mList = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<Conversation> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Conversation getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(parent.getContext(), position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_conversation, group, false);
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View view, int position, Conversation data) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(data.getTargetId());
        ((TextView) view.findViewById(R.id.rc_conversation_title)).setText(info != null ? info.getName() : data.getTargetId());

        // The time is always shown as MM-dd HH:mm here; the real list shows only hour and minute
        // for today and a day or date for older messages.
        Message latest = data.getLatestMessage();
        CharSequence summary = "";
        if (latest != null && latest.getContent() == null) {
            summary = view.getContext().getString(R.string.rc_message_unknown);
        } else if (latest != null) {
            IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(latest.getContent().getClass());
            if (provider != null) summary = provider.getContentSummary(latest.getContent());
        }
        ((TextView) view.findViewById(R.id.rc_conversation_content)).setText(summary);
        ((TextView) view.findViewById(R.id.rc_conversation_time)).setText(latest != null
                ? DateFormat.format("MM-dd HH:mm", latest.getSentTime()) : "");

        TextView unread = view.findViewById(R.id.rc_unread_message);
        unread.setVisibility(data.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(data.getUnreadMessageCount()));
    }
}
