/*
 * Shows two tabs, "adopted" with code "2" and "not adopted" with code "1", each backed by an
 * LMyReplyFragment built with that code inside a ViewPager tied to a TabLayout. Only the tab setup
 * does any work; the refresh, item click and load-more callbacks declared by the class are all
 * empty.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.ques.reply;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrovel.library.entity.CodeValue;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.viewpager.TabCodeValueFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的回复（Tab）
 */
public class LMsgMyReplyFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /** Tab */
    private TabLayout tab_l_msg_my_reply;
    /** 内容 */
    private ViewPager vp_l_msg_my_reply;

    /** 碎片集 */
    private final List<BaseLazyFragment> mFragments = new ArrayList<>();
    /** Tab */
    private final List<CodeValue> mTabs = new ArrayList<>();
    /** 适配器 */
    private TabCodeValueFragmentAdapter mTabFragmentAdapter;

    public static LMsgMyReplyFragment newInstance() {
        return new LMsgMyReplyFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_l_msg_my_reply;
    }

    @Override
    protected void onInitView(View rootView) {
        tab_l_msg_my_reply = (TabLayout) rootView.findViewById(R.id.tab_l_msg_my_reply);
        vp_l_msg_my_reply = (ViewPager) rootView.findViewById(R.id.vp_l_msg_my_reply);
    }

    @Override
    protected void onInitData() {
        initTabAndAdapter();
    }

    /**
     * Both lists are cleared first so a repeated call does not duplicate pages, and one loop fills
     * tabs and fragments together so index i in each list refers to the same tab.
     */
    private void initTabAndAdapter() {
        mFragments.clear();
        mTabs.clear();
        mTabs.add(new CodeValue("2", getString(R.string.text_adopt)));
        mTabs.add(new CodeValue("1", getString(R.string.text_not_adopted)));
        for (int i = 0; i < mTabs.size(); i++) {
            tab_l_msg_my_reply.addTab(tab_l_msg_my_reply.newTab().setText(mTabs.get(i).getValue()));
            mFragments.add(LMyReplyFragment.newInstance(mTabs.get(i).getCode()));
        }
        mTabFragmentAdapter = new TabCodeValueFragmentAdapter(getChildFragmentManager(), mFragments, mTabs);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        vp_l_msg_my_reply.setOffscreenPageLimit(2);
        vp_l_msg_my_reply.setAdapter(mTabFragmentAdapter);
        // Linking to the pager rebuilds the tabs from the adapter's page titles, so the tabs added
        // in the loop are replaced by the adapter's.
        tab_l_msg_my_reply.setupWithViewPager(vp_l_msg_my_reply);
    }

    @Override
    protected void onInitListener() {
    }

    /**
     * Nothing loads here; each tab's fragment holds the content.
     */
    @Override
    protected void lazyLoadData() {
    }

    @Override
    protected void widgetClick(View v) {
    }

    /**
     * These listener methods have no body, so refresh, item taps and load-more do nothing at this
     * level.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onLoadMoreRequested() {
    }

}
