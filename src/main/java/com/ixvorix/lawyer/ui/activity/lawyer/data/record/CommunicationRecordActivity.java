/*
 * Hosts two record lists in a ViewPager, communication records at position 0 and collected-user
 * records at position 1. A switch-tab navigation bar is kept in step with the pager both ways. A
 * tab click moves the pager through onSwitchTabClick, and a swipe triggers onPageSelected, which
 * switches the nav tab. onSwitchTabClick reads mTabFragmentAdapter, so it relies on
 * initTabAndAdapter having run.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.data.record;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavSwitchTabClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.nav.NavigationSwitchTabLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.viewpager.TabFragmentAdapter;
import com.ixvorix.lawyer.ui.fragment.lawyer.record.CollectUserRecordFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.record.CommunicationRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：联系纪录
 */

public class CommunicationRecordActivity extends BaseTranBarActivity
        implements OnNavSwitchTabClickListener, ViewPager.OnPageChangeListener {

    // 视图组件
    private NavigationSwitchTabLayout nav_communication_record;
    private ViewPager vp_communication_record;

    // 全局变量
    private TabFragmentAdapter mTabFragmentAdapter;
    private List<BaseLazyFragment> mFragments;

    /**
     * 获取布局文件资源 ID
     *
     * @return 布局文件资源 ID
     */
    @Override
    public int getTranBarResID() {
        return R.layout.activity_communication_record;
    }

    /**
     * findViewById 初始化实例对象，获取控件资源
     */
    @Override
    protected void onInitView() {
        nav_communication_record = findViewById(R.id.nav_communication_record);
        vp_communication_record = findViewById(R.id.vp_communication_record);
    }

    /**
     * 初始化并加载数据
     *
     * @param bundle 上一个页面传递过来
     */
    @Override
    protected void onInitData(Bundle bundle) {
        initTabAndAdapter();
    }

    /**
     * 初始化 Fragment 和 Adapter
     */
    private void initTabAndAdapter() {
        // The array length sizes the fragment list and matches the two fragments added below.
        String[] navTitles = {"", ""};
        // With only two pages, a limit of 1 keeps both fragments alive once created.
        int limitPage = 1;
        mFragments = new ArrayList<>(navTitles.length);

        // The order of these adds fixes the page indices that nav tab positions map to.
        mFragments.add(CommunicationRecordFragment.newInstance());
        mFragments.add(CollectUserRecordFragment.newInstance());

        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mFragments, navTitles);

        vp_communication_record.setOffscreenPageLimit(limitPage);
        vp_communication_record.setAdapter(mTabFragmentAdapter);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void onInitListener() {
        nav_communication_record.setOnNavSwitchTabClickListener(this);
        vp_communication_record.addOnPageChangeListener(this);
    }

    /**
     * 相关组件点击事件
     *
     * @param v 当前点击的组件 view
     */
    @Override
    protected void widgetClick(View v) {

    }


    @Override
    public void onSwitchTabClick(View v, int position) {
        // Tab positions at or beyond the adapter's page count are ignored, so with two pages a
        // position of 2 does nothing.
        if (position >= mTabFragmentAdapter.getCount()) {
            return;
        }
        vp_communication_record.setCurrentItem(position);
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This mirrors a swipe back into the navigation bar, so the highlighted tab follows the
        // visible page.
        nav_communication_record.switchNavTab(position);
    }
}
