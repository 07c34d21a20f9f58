/*
 * Customizes the Rong IM conversation list so that the system conversation with a fixed id is
 * pinned to the top and shown with a fixed avatar. After the base setup, initFragment looks up
 * that conversation. If it exists, it is pinned when not already pinned, and its sender info is
 * rebuilt with the system avatar unless the cached icon already matches. If it does not exist,
 * inserting a local incoming text message creates it, and then it is pinned and given the system
 * name and avatar.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.message;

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

public class LawyerConversationListFragment extends ConversationListFragment {

    /**
     * Avatar applied to the system conversation's sender; it is also compared with the cached icon
     * so an already updated entry is not rebuilt.
     */
    private static final String SYSTEM_AVATAR = "https://static.example/2021/02/406b4db91f9847f3bfbb160ee60a76a8.png";

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        // Returns the base adapter unchanged.
        return super.onResolveAdapter(context);
    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);

        // A successful lookup can still return null when no local conversation has this id, and
        // that case goes to the insert path.
        RongIM.getInstance().getConversation(Conversation.ConversationType.SYSTEM, "rnSnqoSno9mydqKsrnmIlq_LbnI", new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    if (!conversation.isTop()) {
                        setToTop();
                    }
                    String userIcon = CurrentUser.getUserIconById("rnSnqoSno9mydqKsrnmIlq_LbnI");
                    // Pinning above has already run, so returning here only skips rebuilding user
                    // info that already carries the system avatar.
                    if(SYSTEM_AVATAR.equals(userIcon)){
                        return;
                    }
                    // Keeps the name CurrentUser has for this id but swaps in the system avatar;
                    // the info is written to both the app cache and the Rong cache so list rows
                    // pick it up.
                    UserInfo info = new UserInfo("rnSnqoSno9mydqKsrnmIlq_LbnI", CurrentUser.getNameById("rnSnqoSno9mydqKsrnmIlq_LbnI"), Uri.parse(SYSTEM_AVATAR));
                    RongUserInfoManager.getInstance().putUserInfoCache("rnSnqoSno9mydqKsrnmIlq_LbnI", info);
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().refreshUserInfoCache(info);
                    }
                } else {
                    inserLocalSystemMessage();
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void setToTop() {
        // Pins the system conversation; the callback's result and errors are not acted on.
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.SYSTEM, "rnSnqoSno9mydqKsrnmIlq_LbnI", true, new RongIMClient.ResultCallback<Boolean>() {

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {

            }
        });
    }


    private void inserLocalSystemMessage() {
        // The current user id is passed as the sender of the inserted message, so nothing is
        // inserted until a user id exists.
        if (CurrentUser.getUserId() != null) {
            TextMessage textMessage = TextMessage.obtain("暂无新的系统消息!");
            // Inserting a local incoming message is what makes the system conversation appear in
            // the list.
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.SYSTEM,
                    "rnSnqoSno9mydqKsrnmIlq_LbnI",
                    CurrentUser.getUserId(),
                    new Message.ReceivedStatus(1),
                    textMessage, new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {
                            // Pinning happens only after the insert succeeds, because the
                            // conversation exists only from then on; here the name comes from a
                            // string resource rather than CurrentUser.
                            setToTop();
                            UserInfo info = new UserInfo("rnSnqoSno9mydqKsrnmIlq_LbnI", getString(R.string.text_system_message), Uri.parse(SYSTEM_AVATAR));
                            RongUserInfoManager.getInstance().putUserInfoCache("rnSnqoSno9mydqKsrnmIlq_LbnI", info);
                            if (RongIM.getInstance() != null) {
                                RongIM.getInstance().refreshUserInfoCache(info);
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }
    }

}
