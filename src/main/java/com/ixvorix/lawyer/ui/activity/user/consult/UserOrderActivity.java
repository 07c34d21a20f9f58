/*
 * Shows a user's orders as two swipeable fragment pages and keeps a switch-tab navigation bar in
 * step with them. onInitView must run before onInitData, because the pager it finds is the one
 * that receives the adapter. Tab clicks move the pager, and page changes move the tab highlight,
 * so either control keeps the other in sync.
 */
package com.ixvorix.lawyer.ui.activity.user.consult;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavSwitchTabClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.nav.NavigationSwitchTabLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.viewpager.TabFragmentAdapter;
import com.ixvorix.lawyer.ui.fragment.user.consult.order.ULawAidOrderFragment;
import com.ixvorix.lawyer.ui.fragment.user.consult.order.UTelOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class UserOrderActivity extends BaseTranBarActivity implements OnNavSwitchTabClickListener, ViewPager.OnPageChangeListener {

    private NavigationSwitchTabLayout nav_user_order;
    private ViewPager vp_user_order;

    private List<BaseLazyFragment> mFragments;
    private TabFragmentAdapter mTabFragmentAdapter;

    /* 律师预约 */
    private ULawAidOrderFragment mLawAidOrderFragment;
    /* 电话 */
    private UTelOrderFragment mTelOrderFragment;

    @Override
    protected void onInitView() {
        nav_user_order = (NavigationSwitchTabLayout) findViewById(R.id.nav_user_order);
        vp_user_order = (ViewPager) findViewById(R.id.vp_user_order);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        initTabAndAdapter();
    }

    /** 注意：添加ViewPager数据适配器最后调用(数据加载完成) */
    private void initTabAndAdapter() {
        // Holds one entry per page: it sizes the fragment list and is passed to the adapter with
        // it.
        String[] tabTitles = {"",""};

        mFragments = new ArrayList<>(tabTitles.length);

        mLawAidOrderFragment = ULawAidOrderFragment.newInstance();
        mTelOrderFragment = UTelOrderFragment.newInstance();

        // Add order fixes page indices: 0 is the law-aid order page, 1 the telephone order page,
        // and tab positions map onto these.
        mFragments.add(mLawAidOrderFragment);
        mFragments.add(mTelOrderFragment);

        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mFragments, tabTitles);
        // With only two pages, a limit of one keeps the page that is not shown alive rather than
        // destroyed and rebuilt on each switch.
        vp_user_order.setOffscreenPageLimit(1);
        vp_user_order.setAdapter(mTabFragmentAdapter);
    }

    @Override
    protected void onInitListener() {
        nav_user_order.setOnNavSwitchTabClickListener(this);
        vp_user_order.addOnPageChangeListener(this);
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSwitchTabClick(View v, int position) {
        // Ignores tabs with no matching page; for example, position 2 with a count of 2 returns
        // without moving the pager.
        if (position >= mTabFragmentAdapter.getCount()) {
            return;
        }

        vp_user_order.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in line when the page changes by swiping.
        nav_user_order.switchNavTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public int getTranBarResID() {
        // Layout the base class inflates for this screen.
        return R.layout.activity_user_order;
    }

}
