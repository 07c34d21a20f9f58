/*
 * Presents the user's question-answer cooperation lists as two swipeable pages, published and
 * answered, under a switchable tab bar. onInitData builds one list fragment per type code and
 * hands the fragments and their codes to a pager adapter. onInitListener then links the tab bar
 * and the pager in both directions. A tab click moves the pager, and any page selection, whether
 * by swipe or by click, moves the tab highlight.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.cooperation;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavSwitchTabClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.nav.NavigationSwitchTabLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.viewpager.TabFragmentAdapter;
import com.ixvorix.lawyer.ui.fragment.lawyer.cooperation.LMyCooperationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的协作
 */
public class LMyCooperationActivity extends BaseTranBarActivity implements OnNavSwitchTabClickListener, ViewPager.OnPageChangeListener {
    private NavigationSwitchTabLayout nav_l_my_cooperation;
    private ViewPager vp_l_my_cooperation;

    private TabFragmentAdapter mTabFragmentAdapter;
    private List<BaseLazyFragment> mFragments;

    //我的问律 - 发布列表
    public static final String TYPE_COOPERATION_QUES_PUBLISH_LIST = "1";
    //我的问律 - 应答列表
    public static final String TYPE_COOPERATION_QUES_ANSWER_LIST = "2";

    @Override
    protected void onInitView() {
        nav_l_my_cooperation = findViewById(R.id.nav_l_my_cooperation);
        vp_l_my_cooperation = findViewById(R.id.vp_l_my_cooperation);
    }

    @Override
    protected void onInitData(Bundle bundle) {
        initTabAndAdapter();
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void onInitListener() {
        nav_l_my_cooperation.setOnNavSwitchTabClickListener(this);
        vp_l_my_cooperation.addOnPageChangeListener(this);

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_l_my_cooperation;
    }

    @Override
    public void onEditClick(View v) {

    }

    private void initTabAndAdapter() {
        // Array order fixes the page positions: index 0 is the publish list and index 1 is the
        // answer list.
        String[] tabTypes = new String[]{TYPE_COOPERATION_QUES_PUBLISH_LIST, TYPE_COOPERATION_QUES_ANSWER_LIST};
        mFragments = new ArrayList<>(tabTypes.length);
        for (String tabType : tabTypes) {
            mFragments.add(LMyCooperationFragment.newInstance(tabType));
        }
        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mFragments, tabTypes);
        // A limit of 1 keeps one page on each side of the current page alive, so with only two
        // pages neither is destroyed when switching.
        vp_l_my_cooperation.setOffscreenPageLimit(1);
        vp_l_my_cooperation.setAdapter(mTabFragmentAdapter);
    }

    @Override
    public void onSwitchTabClick(View tab, int position) {
        // Ignores tab positions that have no page, such as position 2 when the adapter holds two
        // fragments. This needs mTabFragmentAdapter, which exists only after onInitData has run.
        if (position >= mTabFragmentAdapter.getCount()) return;
        vp_l_my_cooperation.setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step when the user swipes instead of clicking a tab.
        nav_l_my_cooperation.switchNavTab(position);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
