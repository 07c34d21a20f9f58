/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imkit.fragment.ConversationListFragment, the
 * signed-in user's conversations of the types named in its rong://<package>/conversationlist?<type>=..
 * uri; a tap goes to the app's list behaviour listener, else opens the conversation. Refreshes whenever the IM data changes.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {

    private Uri mUri;
    private ConversationListAdapter mAdapter;
    private Conversation.ConversationType[] mTypes = {Conversation.ConversationType.PRIVATE};
    private final Runnable mRefresher = this::refresh;

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        return mAdapter != null ? mAdapter : new ConversationListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = onResolveAdapter(getContext());
        ListView list = view.findViewById(R.id.rc_list);
        list.setEmptyView(view.findViewById(R.id.rc_empty));
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, v, position, id) -> {
            Conversation c = mAdapter.getItem(position);
            RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
            if (l != null && l.onConversationClick(getContext(), v, new UIConversation(c))) return;
            UserInfo info = RongUserInfoManager.getInstance().getUserInfo(c.getTargetId());
            RongIM.getInstance().startConversation(getContext(), c.getConversationType(), c.getTargetId(),
                    info != null ? info.getName() : null);
        });
        RongIM.getInstance().addViewListener(mRefresher);
        initFragment(mUri);
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeViewListener(mRefresher);
        super.onDestroyView();
    }

    /** 按 uri 里列出的会话类型加载会话 */
    protected void initFragment(Uri uri) {
        if (uri != null) {
            List<Conversation.ConversationType> types = new ArrayList<>();
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                // Any value of a type's query parameter includes that type, and each conversation
                // gets its own row; in real IMKit the value ("true" or "false") says whether that
                // type's conversations are folded into one aggregated row.
                if (uri.getQueryParameter(type.getName()) != null) types.add(type);
            }
            if (!types.isEmpty()) mTypes = types.toArray(new Conversation.ConversationType[0]);
        }
        refresh();
    }

    private void refresh() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                mAdapter.setData(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mAdapter.setData(new ArrayList<>());
            }
        }, mTypes);
    }
}
