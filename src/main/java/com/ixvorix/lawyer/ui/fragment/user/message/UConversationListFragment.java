/*
 * Extends the IM kit's conversation list to keep the system conversation (target SYS_USER_ID)
 * present and pinned, shown with the SYSTEM_CENTER_ICON image. After the base class initialises
 * from its URI, it looks that conversation up. If the conversation exists, it is pinned when not
 * already top, and a profile with the fixed icon is published unless the cached icon already
 * matches. If it is absent, a local incoming text message is inserted to create it, and then it is
 * pinned and given a profile. Every IM call here reports through an asynchronous callback, and the
 * error callbacks do nothing.
 */
package com.ixvorix.lawyer.ui.fragment.user.message;

import android.content.Context;
import android.net.Uri;

import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.im.RongUserInfoManager;
import com.ixvorix.lawyer.im.model.CurrentUser;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class UConversationListFragment extends ConversationListFragment {
    /**
     * Target ID of the system conversation. The lookup, pinning, message insertion and user-info
     * cache key all use it, so changing it moves all of them together.
     */
    private static final String SYS_USER_ID = "rnSnqoSno9mydqKsrnmIlq_LbnI";
    private static final String SYSTEM_CENTER_ICON = "https://cdn.example/2021/02/406b4db91f9847f3bfbb160ee60a76a8.png";

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        return super.onResolveAdapter(context);

    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);

        // Runs after super.initFragment, so the base list is set up first. The result arrives
        // later in the callback, not inline.
        RongIM.getInstance().getConversation(Conversation.ConversationType.SYSTEM, SYS_USER_ID, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                // A null conversation means nothing is stored locally for this target yet, which
                // sends control to the insertion branch.
                if (conversation != null) {
                    if (!conversation.isTop()) {
                        setToTop();
                    }

                    // Returns early when the cached icon already equals SYSTEM_CENTER_ICON, so
                    // repeated initialisations do not rebuild and refresh the same profile.
                    if (SYSTEM_CENTER_ICON.equals(CurrentUser.getUserIconById(SYS_USER_ID))) return;
                    // Keeps whatever display name is already cached for the system ID and replaces
                    // only the icon.
                    UserInfo userInfo = new UserInfo(SYS_USER_ID, CurrentUser.getNameById(SYS_USER_ID), Uri.parse(SYSTEM_CENTER_ICON));
                    // Writes to both the app's own user-info cache and the kit's cache, so the
                    // list row picks up the new icon.
                    RongUserInfoManager.getInstance().putUserInfoCache(SYS_USER_ID, userInfo);
                    if (RongIM.getInstance() != null)
                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                } else {
                    inserLocalSystemMessage();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Pins the system conversation. Its result is not used, and callers invoke it only when the
     * conversation is unpinned or was just created.
     */
    private void setToTop() {
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.SYSTEM, SYS_USER_ID, true, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Creates the system conversation by inserting an incoming text message with the current
     * user's ID. It does nothing when no user ID is available.
     */
    private void inserLocalSystemMessage() {
        if (CurrentUser.getUserId() == null) return;
        TextMessage message = TextMessage.obtain("暂无新的系统消息!");
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.SYSTEM, SYS_USER_ID, CurrentUser.getUserId(), new Message.ReceivedStatus(1), message, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                setToTop();
                // The conversation is new here, so its name comes from a string resource instead
                // of the cache.
                UserInfo userInfo = new UserInfo(SYS_USER_ID, getString(R.string.text_system_message), Uri.parse(SYSTEM_CENTER_ICON));
                RongUserInfoManager.getInstance().putUserInfoCache(SYS_USER_ID, userInfo);
                if (RongIM.getInstance() != null)
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
