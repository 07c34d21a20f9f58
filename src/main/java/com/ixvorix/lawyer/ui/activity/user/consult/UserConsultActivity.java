/*
 * Shows two consultation lists in a swipeable pager whose fragments and tab labels depend on the
 * global user role. Role "2" shows lists for the user passed in "keyUserId", and any other role
 * shows the current user's consultation orders and at-orders. Tab clicks move the pager, and page
 * changes highlight the matching tab, so the two stay in step.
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
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.consult.LUserAtConsultFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.consult.LUserConsultFragment;
import com.ixvorix.lawyer.ui.fragment.user.consult.order.UAtOrderFragment;
import com.ixvorix.lawyer.ui.fragment.user.consult.order.UConsultOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的看律师的咨询
 * Activity
 */
public class UserConsultActivity extends BaseTranBarActivity implements OnNavSwitchTabClickListener, ViewPager.OnPageChangeListener {

    private NavigationSwitchTabLayout nav_user_consult;
    private ViewPager vp_user_consult;

    private TabFragmentAdapter mTabFragmentAdapter;
    /**
     * Holds exactly two fragments, in the same order as the left and right tabs.
     */
    private List<BaseLazyFragment> mFragments;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_user_consult;
    }

    @Override
    protected void onInitView() {
        nav_user_consult = findViewById(R.id.nav_user_consult);
        vp_user_consult = findViewById(R.id.vp_user_consult);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // The same role check appears in initTabAndAdapter, and both must agree so each label
        // matches its fragment.
        if ("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole())) {
            nav_user_consult.setTabLeftText(R.string.text_ta_consult);
            nav_user_consult.setTabRightText(R.string.text_ta_at_consult);
        } else {
            nav_user_consult.setTabLeftText(R.string.text_my_consult);
            nav_user_consult.setTabRightText(R.string.text_my_at_order);
        }
        initTabAndAdapter();
    }

    private void initTabAndAdapter() {
        // The titles are blank because the visible labels are set on the navigation tab layout in
        // onInitData.
        final String[] titles = {"", ""};
        mFragments = new ArrayList<>(2);
        if ("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole())) {
            mFragments.add(LUserConsultFragment.newInstance(getStringExtra("keyUserId")));
            mFragments.add(LUserAtConsultFragment.newInstance(getStringExtra("keyUserId")));
        } else {
            mFragments.add(UConsultOrderFragment.newInstance(true));
            mFragments.add(UAtOrderFragment.newInstance());
        }
        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mFragments, titles);
        // With only two pages, a limit of 1 keeps both fragments alive while switching.
        vp_user_consult.setOffscreenPageLimit(1);
        vp_user_consult.setAdapter(mTabFragmentAdapter);
    }

    @Override
    protected void onInitListener() {
        nav_user_consult.setOnNavSwitchTabClickListener(this);
        vp_user_consult.addOnPageChangeListener(this);
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSwitchTabClick(View v, int index) {
        // Ignores tab indexes that have no page.
        if (index >= mTabFragmentAdapter.getCount()) {
            return;
        }
        vp_user_consult.setCurrentItem(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step when the user swipes between pages.
        nav_user_consult.switchNavTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
