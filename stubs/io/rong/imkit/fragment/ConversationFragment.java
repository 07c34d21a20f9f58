/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imkit.fragment.ConversationFragment, one
 * conversation (rong://<package>/conversation/<type>?targetId=..): its messages drawn by their
 * registered providers, an input that sends text, and a panel with the plugins of the registered
 * extension modules. Messages are marked read while it shows them.
 */
package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.R;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

    private Conversation.ConversationType mType;
    private String mTargetId;
    private final List<Message> mMessages = new ArrayList<>();
    private final List<IPluginModule> mPlugins = new ArrayList<>();
    private MessageAdapter mAdapter;
    private EditText mEditText;
    private LinearLayout mPluginPanel;
    private final Runnable mRefresher = this::refresh;

    public void setUri(Uri uri) {
        mType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = uri.getQueryParameter("targetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fragment_conversation, container, false);
        mEditText = view.findViewById(R.id.rc_edit_text);
        mPluginPanel = view.findViewById(R.id.rc_plugin_panel);
        mAdapter = new MessageAdapter();
        ListView list = view.findViewById(R.id.rc_list);
        list.setAdapter(mAdapter);
        // The input here only sends typed text; the real conversation input bar also offers voice
        // recording and an emoji board.
        view.findViewById(R.id.rc_send_toggle).setOnClickListener(v -> sendText());
        view.findViewById(R.id.rc_plugin_toggle).setOnClickListener(v -> togglePlugins());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addViewListener(mRefresher);
        refresh();
    }

    @Override
    public void onPause() {
        RongIM.getInstance().removeViewListener(mRefresher);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IPluginModule plugin : mPlugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void sendText() {
        String text = mEditText.getText().toString().trim();
        if (text.isEmpty() || !mEditText.isEnabled()) return;
        TextMessage content = TextMessage.obtain(text);
        content.setUserInfo(RongUserInfoManager.getInstance().getUserInfo(RongIM.getInstance().getCurrentUserId()));
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mType, content), text, null, null);
        mEditText.setText("");
    }

    private void togglePlugins() {
        if (mPluginPanel.getVisibility() == View.VISIBLE) {
            mPluginPanel.setVisibility(View.GONE);
            return;
        }
        mPlugins.clear();
        mPluginPanel.removeAllViews();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            mPlugins.addAll(module.getPluginModules(mType));
        }
        for (final IPluginModule plugin : mPlugins) {
            TextView item = new TextView(getContext());
            item.setText(plugin.obtainTitle(getContext()));
            item.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
            item.setGravity(Gravity.CENTER);
            item.setPadding(24, 0, 24, 0);
            item.setOnClickListener(v -> {
                mPluginPanel.setVisibility(View.GONE);
                plugin.onClick(this);
            });
            mPluginPanel.addView(item);
        }
        mPluginPanel.setVisibility(View.VISIBLE);
    }

    private void refresh() {
        // Only the latest 100 messages are loaded, and the whole list is reloaded on every change;
        // the real fragment loads older history page by page as the user scrolls up.
        RongIM.getInstance().getLatestMessages(mType, mTargetId, 100, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                mMessages.clear();
                mMessages.addAll(messages);
                Collections.reverse(mMessages);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mMessages.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
        RongIM.getInstance().getConversation(mType, mTargetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null && conversation.getUnreadMessageCount() > 0) {
                    RongIM.getInstance().clearMessagesUnreadStatus(mType, mTargetId, null);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Message getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Message message = getItem(position);
            final UIMessage uiMessage = new UIMessage(message);
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_message, parent, false);
            TextView title = row.findViewById(R.id.rc_title);
            FrameLayout frame = row.findViewById(R.id.rc_content);
            boolean send = message.getMessageDirection() == Message.MessageDirection.SEND;
            row.findViewById(R.id.rc_sent_status).setVisibility(send && message.getSentStatus() == Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);

            final IContainerItemProvider.MessageProvider provider = message.getContent() == null ? null
                    : RongIM.getInstance().getMessageTemplate(message.getContent().getClass());
            if (provider == null) {
                TextView unknown = new TextView(parent.getContext());
                unknown.setText(R.string.rc_message_unknown);
                frame.addView(unknown);
                title.setVisibility(View.GONE);
                ((LinearLayout) row).setGravity(Gravity.CENTER_HORIZONTAL);
                return row;
            }
            ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
            final View content = provider.newView(parent.getContext(), frame);
            frame.addView(content);
            provider.bindView(content, position, message.getContent(), uiMessage);
            content.setOnClickListener(v -> provider.onItemClick(v, position, message.getContent(), uiMessage));
            content.setOnLongClickListener(v -> {
                provider.onItemLongClick(v, position, message.getContent(), uiMessage);
                return true;
            });

            UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            title.setText(sender != null ? sender.getName() : message.getSenderUserId());
            // The sender is shown only as a name text here; the real message rows show the
            // sender's portrait image where the provider's ProviderTag asks for it.
            title.setVisibility(tag.showPortrait() ? View.VISIBLE : View.GONE);
            ((LinearLayout) row).setGravity(tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : send ? Gravity.END : Gravity.START);
            return row;
        }
    }
}
