/*
 * Exercises chat against the in-process RongCloudServer. setUp stores a fresh logged-in user,
 * initialises RongIM and IMAppContext, connects with a token from RongCloudServer, opens the
 * user-info DB and caches a name for the lawyer. One test sends messages through the conversation
 * fragment and then checks the rows of the conversation list. Another has the server deliver
 * messages, then checks the unread count and the ChatMsgEventBus events collected in mChatEvents.
 * A third signs the same user in again to check the forced return to LoginActivity.
 */
package com.ixvorix.lawyer.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvorix.lawyer.App;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.event.ChatMsgEventBus;
import com.ixvorix.lawyer.im.adapter.UConversationListAdapterEx;
import com.ixvorix.lawyer.im.message.MyNotificationMessage;
import com.ixvorix.lawyer.im.message.ServiceChargeMessage;
import com.ixvorix.lawyer.im.message.TextMultiMessage;
import com.ixvorix.lawyer.ui.activity.login.LoginActivity;
import com.ixvorix.lawyer.ui.fragment.user.message.UConversationListFragment;
import com.ixvorix.lawyer.ui.fragment.user.message.UserConversationFragment;
import com.ixvorix.lawyer.utils.SharedPreUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongCloudServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 聊天：用户登录连上融云后发消息、收消息、被挤下线
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatFlowTest {

    /**
     * Static, so it keeps counting across the tests run in one JVM.
     */
    private static int sSeq;

    private String mUserId;
    private String mLawyerId;
    private final List<ChatMsgEventBus> mChatEvents = new ArrayList<>();

    @Before
    public void setUp() {
        // 融云服务端在进程内且跨用例保留，每个用例用新用户
        mUserId = "U" + (++sSeq) + "x" + System.nanoTime();
        // The user id joins the counter and nanoTime, such as "U1x…", because RongCloudServer
        // keeps its data across tests. The lawyer id prefixes it with "L", giving "LU1x…".
        mLawyerId = "L" + mUserId;
        // Stores the user as JSON under "spUserInfo" with role "1". refreshUserSingleton is then
        // called so the singleton picks up that stored user.
        SharedPreUtils.getInstance().putString("spUserInfo", "{\"userId\":\"" + mUserId + "\",\"role\":\"1\",\"realname\":\"王先生\"}");
        UserInfoSingleton.getInstance().refreshUserSingleton();
        RongIM.init(App.getInstance());
        IMAppContext.init(App.getInstance());
        RongIM.connect(RongCloudServer.getToken(mUserId), null);
        // Running queued main-looper work lets anything that connect posted finish before the
        // user-info DB is opened.
        shadowOf(Looper.getMainLooper()).idle();
        RongUserInfoManager.getInstance().openDB();
        // Caches "张律师" for the lawyer id, the title the conversation list is expected to show for
        // that lawyer.
        RongUserInfoManager.getInstance().putUserInfoCache(mLawyerId, new UserInfo(mLawyerId, "张律师", null));
    }

    @Test
    public void sentMessagesShowInTheConversationAndItsConversationInTheList() {
        // 律师详情页发起文字咨询：先发一条 TextMultiMessage
        RongIM.getInstance().sendMessage(Message.obtain(mLawyerId, Conversation.ConversationType.PRIVATE,
                TextMultiMessage.obtain("", "文字咨询")), "用户发起文字咨询", null, null);

        // A plain FragmentActivity hosts the fragments, so the chat and list fragments are tested
        // without the app's own screens.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        UserConversationFragment chat = new UserConversationFragment();
        chat.setUri(Uri.parse("rong://com.ixvorix.lawyer/conversation/private?targetId=" + mLawyerId));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        chat.setClickable(true, true);
        ((EditText) chat.getView().findViewById(R.id.rc_edit_text)).setText("借款纠纷怎么处理");
        // Clicking send sends the text typed into rc_edit_text.
        chat.getView().findViewById(R.id.rc_send_toggle).performClick();

        ListView messages = chat.getView().findViewById(R.id.rc_list);
        // Two rows are expected: the TextMultiMessage sent before the fragment existed and the
        // typed text. Row 0 shows "通过文字咨询发起聊天", not the message's own "文字咨询".
        assertEquals(2, messages.getAdapter().getCount());
        View first = messages.getAdapter().getView(0, null, messages);
        assertEquals("通过文字咨询发起聊天", ((TextView) first.findViewById(R.id.tv_multi_msg)).getText().toString());

        UConversationListFragment list = new UConversationListFragment();
        list.setAdapter(new UConversationListAdapterEx(RongContext.getInstance()));
        // With this URI, two rows are expected: the system-message row first, then the lawyer's
        // conversation showing its cached name and the latest text sent.
        list.setUri(Uri.parse("rong://com.ixvorix.lawyer/conversationlist?private=false&system=false"));
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, list).commitNow();

        ListView rows = list.getView().findViewById(R.id.rc_list);
        assertEquals(2, rows.getAdapter().getCount());
        View top = rows.getAdapter().getView(0, null, rows);
        assertEquals(activity.getString(R.string.text_system_message), text(top, R.id.rc_conversation_title));
        View lawyer = rows.getAdapter().getView(1, null, rows);
        assertEquals("张律师", text(lawyer, R.id.rc_conversation_title));
        assertEquals("借款纠纷怎么处理", text(lawyer, R.id.rc_conversation_content));
    }

    @Test
    public void incomingMessagesRaiseTheUnreadCountAndReachTheAppListener() {
        EventBus.getDefault().register(this);
        // A one-element array lets the lambda write the count. The value -1 would mean the
        // observer was never called, and the assert below expects registering to report 0 at once.
        final int[] unread = {-1};
        IUnReadMessageObserver observer = count -> unread[0] = count;
        RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, Conversation.ConversationType.PRIVATE);
        assertEquals(0, unread[0]);

        ServiceChargeMessage fee = ServiceChargeMessage.obtain("50.00", "咨询费", "SC1", "1", "");
        // The lawyer's name travels with the message. The test then expects RongUserInfoManager to
        // hold "李律师" in place of the "张律师" cached in setUp.
        fee.setUserInfo(new UserInfo(mLawyerId, "李律师", null));
        RongCloudServer.send(mLawyerId, mUserId, Conversation.ConversationType.PRIVATE, fee);
        assertEquals(1, unread[0]);
        assertEquals("李律师", RongUserInfoManager.getInstance().getUserInfo(mLawyerId).getName());

        // This notification is expected to produce exactly one ChatMsgEventBus of type
        // TYPE_RECEIVE_CHAT_SWITCH_OPEN_MSG while leaving the unread count at 1.
        RongCloudServer.send(mLawyerId, mUserId, Conversation.ConversationType.PRIVATE, MyNotificationMessage.obtain("7", "2", false));
        assertEquals(1, mChatEvents.size());
        assertEquals(ChatMsgEventBus.TYPE_RECEIVE_CHAT_SWITCH_OPEN_MSG, mChatEvents.get(0).getChatMsgType());
        assertEquals(1, unread[0]);

        // The observer and the EventBus registration are removed so they do not outlive this test.
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void signingInOnAnotherDeviceForcesLogout() {
        // Signing in the same user id again is expected to start LoginActivity with
        // "kickedByOtherClient" set to true and to clear both the stored user and RongIM's current
        // user id.
        RongCloudServer.signIn(mUserId);

        Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("kickedByOtherClient", false));
        assertNull(SharedPreUtils.getInstance().getUserInfo());
        assertNull(RongIM.getInstance().getCurrentUserId());
    }

    /**
     * Receives each posted ChatMsgEventBus, but only while the test is registered on the default
     * EventBus.
     */
    @Subscribe
    public void onChatMsgEvent(ChatMsgEventBus event) {
        mChatEvents.add(event);
    }

    /**
     * Reads the text of the TextView with the given id inside a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
