/*
 * Hosts a three-tab message screen where a tab bar decides which child fragment fills the
 * fl_l_msg_home container. Each child fragment is created on its first use and then kept in a
 * field, so returning to a tab reuses the same instance. The conversation list is placed first
 * with addFragment, and later tab changes go through switchFragment, which receives the fragment
 * recorded in mCurrentFragment as the one being left. The conversation list gets its adapter and
 * URI once, right after it is created.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.message;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melrovel.library.listener.OnSwitchTabClickListener;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.nav.SwitchTabIndicatorLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.reply.LMsgMyReplyFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.record.LUserBrowseRecordFragment;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class LMessageHomeFragment extends BaseFragment implements OnSwitchTabClickListener{
    private SwitchTabIndicatorLayout tab_l_msg_home;
    private LawyerConversationListFragment mConversationListFragment;
    private LMsgMyReplyFragment mReplyFrament;
    private LUserBrowseRecordFragment mBrowseRecordFragment;
    /**
     * Holds the child fragment now shown; each switch passes it in as the one to leave and stores
     * the fragment that switchFragment returns.
     */
    private Fragment mCurrentFragment;

    public static LMessageHomeFragment newInstance() {
        return new LMessageHomeFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_l_message_home;
    }

    @Override
    protected void onInitView(View rootView) {
        tab_l_msg_home = (SwitchTabIndicatorLayout) rootView.findViewById(R.id.tab_l_msg_home);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void onInitData() {
        // The order of these labels fixes the positions handled in onSwitchTabClick: 0 for
        // messages, 1 for replies, 2 for the browse record.
        tab_l_msg_home.addTabMenus(getString(R.string.text_my_message),getString(R.string.text_my_answer),getString(R.string.text_who_watch_me));
        // Shows the conversation list at once, so mCurrentFragment holds a fragment for later
        // switchFragment calls.
        initMsgFragment();
    }

    @Override
    protected void onInitListener() {
        tab_l_msg_home.addSwitchTabClick(this);
    }

    @Override
    public void onSwitchTabClick(View view, View view1, int position) {
        // Any position other than 0 or 1 falls through to the browse record page.
        if (position == 0){
            toMsgPage();
        }else if (position == 1){
            toReplyPage();
        }else{
            toUserBrowserRecordPage();
        }
    }

    private void initMsgFragment(){
        if(mConversationListFragment==null){
            mConversationListFragment = new LawyerConversationListFragment();
            // Setup runs only when the fragment is new, so the adapter and URI are set once per
            // instance.
            setLeftData();
        }
        // addFragment is used here because on the first call no current fragment exists yet to
        // switch away from.
        mCurrentFragment = addFragment(mConversationListFragment,R.id.fl_l_msg_home);
    }

    /**
     * 我的私信
     */
    private void toMsgPage(){
        if(mConversationListFragment==null){
            mConversationListFragment = new LawyerConversationListFragment();
            setLeftData();
        }
        mCurrentFragment = switchFragment(mCurrentFragment,mConversationListFragment,R.id.fl_l_msg_home);
    }

    private void setLeftData(){
        //会话列表
        Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组非聚合显示
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//设置公共服务号非聚合显示
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//设置订阅号非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话非聚合显示
                .build();

        mConversationListFragment.setAdapter(new ConversationListAdapter(RongContext.getInstance()));
        mConversationListFragment.setUri(uri);
    }

    /**
     * 我的回复
     */
    private void toReplyPage(){
        if(mReplyFrament==null){
            // Created on the first visit to this tab and reused afterwards.
            mReplyFrament = LMsgMyReplyFragment.newInstance();
        }
        mCurrentFragment = switchFragment(mCurrentFragment,mReplyFrament,R.id.fl_l_msg_home);
    }

    /**
     * 谁看过我
     */
    private void toUserBrowserRecordPage(){
        if(mBrowseRecordFragment==null){
            mBrowseRecordFragment = LUserBrowseRecordFragment.newInstance();
        }
        mCurrentFragment = switchFragment(mCurrentFragment,mBrowseRecordFragment,R.id.fl_l_msg_home);
    }
}
