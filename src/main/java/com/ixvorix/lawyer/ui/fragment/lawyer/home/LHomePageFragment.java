/*
 * Hosts five question lists in a ViewPager and keeps them in step with a tab indicator, with a
 * navigation bar whose right button opens ScreenQuesActivity. onInitView looks up the three
 * widgets, then onInitData adds the tab menus and builds the adapter, and onInitListener wires the
 * click and page listeners. Tab clicks move the pager, and page changes move the tab highlight, so
 * both always show the same index.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melrovel.library.listener.OnSwitchTabClickListener;
import com.melrovel.library.listener.nav.OnNavigationSpreadBarClickListener;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.nav.NavTextSpreadBarLayout;
import com.melrovel.library.ui.widget.nav.SwitchTabIndicatorLayout;
import com.melrovel.library.utils.CommonUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.viewpager.TabFragmentAdapter;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.screen.ScreenQuesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述	：主页
 */
public class LHomePageFragment extends BaseFragment implements OnNavigationSpreadBarClickListener,
        OnSwitchTabClickListener, ViewPager.OnPageChangeListener {
    private NavTextSpreadBarLayout nav_l_home_ques;
    private SwitchTabIndicatorLayout tab_l_home_ques;
    private ViewPager vp_l_home_ques;

    private TabFragmentAdapter mTabFragmentAdapter;
    /**
     * Pages are added in the same order as the tab menus, because a tab index is passed straight
     * to the pager as a page index.
     */
    private List<BaseLazyFragment> mFragments;

    private NewestQuesFragment mNewestQuesFragment; // 最新问题
    private GrabAtQuesFragment mGrabAtQuesFragment; // 待接问题
    private LawAidQuesFragment mLawAidQuesFragment; // 法律援助
    private CooperationQuesFragment mCooperationQuesFragment; // 合作
    private NearbyQuesFragment mNearbyQuesFragment; // 附近

    public static LHomePageFragment newInstance() {
        return new LHomePageFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_l_home_page;
    }

    @Override
    protected void onInitView(View rootView) {
        nav_l_home_ques = rootView.findViewById(R.id.nav_l_home_ques);
        tab_l_home_ques = rootView.findViewById(R.id.tab_l_home_ques);
        vp_l_home_ques = rootView.findViewById(R.id.vp_l_home_ques);
    }

    @Override
    protected void onInitData() {
        // The menus must be added before initTabAndAdapter, which sizes its arrays from the
        // resulting tab list.
        tab_l_home_ques.addTabMenus(getString(R.string.text_newest), getString(R.string.text_grab_order),
                getString(R.string.text_legal_aid), getString(R.string.text_cooperation),
                getString(R.string.text_nearby));

        initTabAndAdapter();
    }

    private void initTabAndAdapter() {
        int maxTab = CommonUtils.getListSize(tab_l_home_ques.getTabList());
        String[] tabTitles = new String[maxTab];
        mFragments = new ArrayList<>(maxTab);

        mNewestQuesFragment = NewestQuesFragment.newInstance();
        mGrabAtQuesFragment = GrabAtQuesFragment.newInstance();
        mLawAidQuesFragment = LawAidQuesFragment.newInstance();
        mCooperationQuesFragment = CooperationQuesFragment.newInstance();
        mNearbyQuesFragment = NearbyQuesFragment.newInstance();

        mFragments.add(mNewestQuesFragment);
        mFragments.add(mGrabAtQuesFragment);
        mFragments.add(mLawAidQuesFragment);
        mFragments.add(mCooperationQuesFragment);
        mFragments.add(mNearbyQuesFragment);

        mTabFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(), mFragments, tabTitles);

        // With five pages, a limit of 4 keeps every other page alive from any position. For
        // example, from page 0, pages 1 to 4 stay loaded, so the lists are not rebuilt when
        // switching.
        vp_l_home_ques.setOffscreenPageLimit(4);
        vp_l_home_ques.setAdapter(mTabFragmentAdapter);
    }

    @Override
    protected void onInitListener() {
        nav_l_home_ques.setOnNavigationSpreadBarClickListener(this);

        tab_l_home_ques.addSwitchTabClick(this);
        vp_l_home_ques.addOnPageChangeListener(this);
    }

    @Override
    protected void widgetClick(View v) {}

    @Override
    public void onNavLeftClick(View view) {}

    @Override
    public void onNavRightClick(View view) {
        startActivity(new Intent(mContext, ScreenQuesActivity.class));
    }

    @Override
    public void onSwitchTabClick(View v, View tab, int index) {
        // When the index changes, the pager reports the new page through onPageSelected, which
        // sets the tab highlight again.
        vp_l_home_ques.setCurrentItem(index);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {}

    @Override
    public void onPageSelected(int i) {
        // Covers swipes, which bypass the tab click path, so the indicator follows the visible
        // page.
        tab_l_home_ques.setChooseIndex(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {}
}
