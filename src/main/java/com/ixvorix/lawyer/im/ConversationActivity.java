/*
 * Hosts one chat conversation opened through a conversation Uri. onInitData reads the conversation
 * type from the last path segment and targetId and title from the query. It closes at once if the
 * Uri or that segment is missing. Otherwise it picks the lawyer or user chat fragment by the
 * signed-in role and places it in the frame. Only the lawyer side gets a more-menu popup, opened
 * by the title bar's edit button. Payment results come back through onActivityResult to the
 * fragment, and onChatUserInfoChange updates the title.
 */
package com.ixvorix.lawyer.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.im.listener.OnChatUserInfoChangeListener;
import com.ixvorix.lawyer.ui.fragment.lawyer.message.LawyerChatFragment;
import com.ixvorix.lawyer.ui.fragment.user.message.UserChatFragment;
import com.ixvorix.lawyer.ui.widget.pop.ChatMoreMenuPopup;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * 聊天界面：接收 rong://{包名}/conversation/{会话类型}?targetId=..&title=.. 的会话意图，
 * 按登录角色放入用户端或律师端的聊天Fragment
 */
public class ConversationActivity extends BaseTranBarActivity implements OnChatUserInfoChangeListener, OnNavigationBarClickListener {

    private NavigationBarLayout nav_conversation;
    /**
     * Set in onInitData. It stays null if the activity finishes early because the Uri was
     * unusable.
     */
    private BaseFragment mChatFragment;
    /**
     * Created only for the lawyer role. While it is null, the edit button does nothing.
     */
    private ChatMoreMenuPopup mMorePopup;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void onInitView() {
        nav_conversation = findViewById(R.id.nav_conversation);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        Uri uri = getIntent().getData();
        // Without a last segment there is no conversation type to resolve, so the activity closes
        // before configuring anything.
        if (uri == null || uri.getLastPathSegment() == null) {
            finish();
            return;
        }
        String targetId = uri.getQueryParameter("targetId");
        String title = uri.getQueryParameter("title");
        // For example, ".../conversation/private" becomes PRIVATE. Locale.US keeps the
        // upper-casing independent of the device language; under a Turkish locale the i would
        // become a dotted capital and not match. A segment that names no enum constant makes
        // valueOf throw.
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        nav_conversation.setNavBarTitle(title);

        // 标题栏右侧“更多”（屏蔽、举报、收藏用户）只在律师端
        nav_conversation.setNavBarEditTextVisibility(UserInfoSingleton.getInstance().getIsLawyerRole());
        // The role is read a second time here, so the visibility above and this branch always
        // agree only if the role doesn't change between the two reads.
        if (UserInfoSingleton.getInstance().getIsLawyerRole()) {
            mMorePopup = new ChatMoreMenuPopup(targetId, null);
            mChatFragment = LawyerChatFragment.newInstance(targetId, title, type);
        } else {
            mChatFragment = UserChatFragment.newInstance(targetId, title, type);
        }
        replaceFragment(mChatFragment, R.id.fl_conversation);
    }

    @Override
    protected void onInitListener() {
        nav_conversation.setOnNavigationBarClickListener(this);
    }

    @Override
    protected void widgetClick(View view) {

    }

    /**
     * 消息气泡（如服务费消息）以本界面发起支付，结果交给聊天Fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the service-fee pay request code is forwarded. Other results stop after the base
        // handling.
        if (requestCode == UserChatFragment.REQ_SEND_SERVICE_FEE_PAY && mChatFragment != null) {
            mChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onChatUserInfoChange(String name, String avatar) {
        nav_conversation.setNavBarTitle(name);
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onEditClick(View view) {
        if (mMorePopup != null) {
            mMorePopup.showChatMenutPop(view, this);
        }

    }
}
