/*
 * Hosts a two-tab message screen whose container R.id.fl_u_msg_home shows either the conversation
 * list (tab 0) or the question page (tab 1). The "keyBoolean" argument picks the starting tab:
 * true opens the question page, and anything else opens the conversation list. Both child
 * fragments are created on first need and kept in fields, so later tab switches reuse the same
 * instances. mCurrentFragment records which one is shown and is passed to switchFragment as the
 * page to replace. The conversation list gets its adapter and URI from setLeftData before it is
 * first attached.
 */
package com.ixvorix.lawyer.ui.fragment.user.message;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melrovel.library.listener.OnSwitchTabClickListener;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.nav.SwitchTabIndicatorLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.im.adapter.UConversationListAdapterEx;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

public class UMessageHomeFragment extends BaseFragment implements OnSwitchTabClickListener {
    private SwitchTabIndicatorLayout tab_u_msg_home;


    private UConversationListFragment mConversationListFragment;

    private UQuestionFragment mQuestionFragment;


    /**
     * Starts null and is first set by an addFragment call in onInitData. Every switchFragment call
     * after that replaces whatever this field holds.
     */
    private Fragment mCurrentFragment;



    public static UMessageHomeFragment newInstance(){
        return newInstance(false);
    }

    /**
     * For example, newInstance(true) makes onInitData select index 1 and add UQuestionFragment,
     * while newInstance() passes false and shows the conversation list.
     */
    public static UMessageHomeFragment newInstance(boolean keyBoolean){
        Bundle bundle=new Bundle();
        bundle.putBoolean("keyBoolean",keyBoolean);
        UMessageHomeFragment fragment=new UMessageHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_u_message_home;
    }
    @Override
    protected void onInitView(View rootView) {
        tab_u_msg_home = rootView.findViewById(R.id.tab_u_msg_home);
    }

    @Override
    protected void onInitData() {
        // Menu order fixes the index meaning used below and in onSwitchTabClick: 0 is messages and
        // 1 is questions.
        tab_u_msg_home.addTabMenus(getString(R.string.text_my_message), getString(R.string.text_my_question));

        if(getBooleanArguments("keyBoolean")){
            // Highlights the question tab so the indicator matches the page added on the next
            // line.
            tab_u_msg_home.setChooseIndex(1);
            initQuesPage();
        }else {
            initMsgFragment();
        }

    }

    @Override
    protected void onInitListener() {
        tab_u_msg_home.addSwitchTabClick(this);
    }

    @Override
    public void onSwitchTabClick(View lastView, View currentView, int currentIndex) {
        // Every index other than 0 goes to the question page.
        if(currentIndex == 0){
            toMsgPage();
        } else {
            toQuesPage();
        }
    }

    @Override
    protected void widgetClick(View view) {

    }

    /**
     * Uses addFragment rather than switchFragment because nothing is in the container yet during
     * initial setup.
     */
    private void initMsgFragment(){
        if(mConversationListFragment == null){
            mConversationListFragment = new UConversationListFragment();
            // Runs only when the fragment is first created, so the adapter and URI are set once,
            // before the fragment is attached.
            setLeftData();
        }
        mCurrentFragment = addFragment(mConversationListFragment, R.id.fl_u_msg_home);
    }

    private void initQuesPage() {
        if(mQuestionFragment == null){
            mQuestionFragment = UQuestionFragment.newInstance();
        }
        mCurrentFragment = addFragment(mQuestionFragment, R.id.fl_u_msg_home);
    }

    private void toMsgPage() {
        if(mConversationListFragment == null){
            mConversationListFragment = new UConversationListFragment();
            setLeftData();
        }
        mCurrentFragment = switchFragment(mCurrentFragment, mConversationListFragment, R.id.fl_u_msg_home);
    }

    private void toQuesPage() {
        if(mQuestionFragment == null){
            mQuestionFragment = UQuestionFragment.newInstance();
        }
        mCurrentFragment = switchFragment(mCurrentFragment, mQuestionFragment, R.id.fl_u_msg_home);
    }

    private void setLeftData() {
        // Builds a conversationlist URI for this package in which each listed conversation type,
        // SYSTEM included, gets the value "false".
        Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//订阅号
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build();
        // Replaces the kit's default list adapter with UConversationListAdapterEx, which is built
        // on the kit's global context.
        mConversationListFragment.setAdapter(new UConversationListAdapterEx(RongContext.getInstance()));
        mConversationListFragment.setUri(uri);
    }

    /**切换到我的问题页，已有页面时切到我的咨询*/
    public void toToQuePageList() {
        tab_u_msg_home.setChooseIndex(1);
        // isCreate stays true only when the question fragment already existed. A fresh instance
        // has not yet run onInitView, so its ViewPager would still be null if toConsultQuesPage
        // were called on it.
        boolean isCreate = true;
        if (mQuestionFragment == null) {
            mQuestionFragment = UQuestionFragment.newInstance();
            isCreate = false;
        }
        mCurrentFragment = switchFragment(mCurrentFragment, mQuestionFragment, R.id.fl_u_msg_home);
        if (isCreate){
            mQuestionFragment.toConsultQuesPage();
        }
    }
}
