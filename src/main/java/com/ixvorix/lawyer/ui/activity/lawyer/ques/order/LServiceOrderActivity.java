/*
 * Hosts two order-list fragments in a ViewPager and keeps a switch-tab navigation bar in step with
 * it. Tab clicks move the pager, and page selections, including swipes, move the tab highlight
 * back through switchNavTab.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.ques.order;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavSwitchTabClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.nav.NavigationSwitchTabLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.viewpager.TabFragmentAdapter;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.aid.LLawAidOrderFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.tel.LTelOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class LServiceOrderActivity extends BaseTranBarActivity
        implements OnNavSwitchTabClickListener, ViewPager.OnPageChangeListener {
    private NavigationSwitchTabLayout nav_l_service_order;
    private ViewPager vp_l_service_order;

    private List<BaseLazyFragment> mFragments;
    private TabFragmentAdapter mTabFragmentAdapter;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_l_service_order;
    }

    @Override
    protected void onInitView() {
        nav_l_service_order = (NavigationSwitchTabLayout) findViewById(R.id.nav_l_service_order);

        vp_l_service_order = (ViewPager) findViewById(R.id.vp_l_service_order);
    }

    @Override
    protected void onInitData(Bundle bundleState) {
        initTabAndAdapter();
    }

    private void initTabAndAdapter() {
        // One empty title per fragment, so the adapter gets as many titles as there are pages.
        String[] tabTitles = new String[] { "", "" };
        mFragments = new ArrayList<>(2);
        mFragments.add(LLawAidOrderFragment.newInstance());
        mFragments.add(LTelOrderFragment.newInstance());

        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mFragments, tabTitles);
        // A limit of 1 with only two pages keeps the other page in memory while either is shown.
        vp_l_service_order.setOffscreenPageLimit(1);
        vp_l_service_order.setAdapter(mTabFragmentAdapter);
    }

    @Override
    protected void onInitListener() {
        nav_l_service_order.setOnNavSwitchTabClickListener(this);
        vp_l_service_order.addOnPageChangeListener(this);
    }

    @Override
    protected void widgetClick(View target) {

    }

    @Override
    public void onEditClick(View target) {

    }

    @Override
    public void onBackClick(View target) {
        finish();
    }

    @Override
    public void onSwitchTabClick(View target, int clickIndex) {
        // Indexes at or past the page count (2 here) are ignored, so the tab bar cannot select a
        // page that does not exist.
        if ( clickIndex >= mTabFragmentAdapter.getCount() ) return;

        vp_l_service_order.setCurrentItem(clickIndex);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Also runs after setCurrentItem from a tab click, so the highlight ends up on the
        // selected page whichever way the switch started.
        nav_l_service_order.switchNavTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
