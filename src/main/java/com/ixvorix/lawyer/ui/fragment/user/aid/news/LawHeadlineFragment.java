/*
 * Shows legal headline news as a tab strip over a ViewPager, with one LawNewsFragment page per
 * channel read from two parallel string arrays of names and ids. Setup builds the CodeValue tabs
 * and pages, wires the adapter and TabLayout, then picks fixed or scrollable tab mode from the
 * measured tab width. Tab selection callbacks toggle fake-bold text on tab labels by reaching into
 * the TabLayout's child views.
 */
package com.ixvorix.lawyer.ui.fragment.user.aid.news;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.library.entity.CodeValue;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.viewpager.TabCodeValueFragmentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * 功能：法律头条
 */
public class LawHeadlineFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    /**
     * Kept index-aligned with mTabs, so page i shows the channel whose code is in tab i.
     */
    private final List<BaseLazyFragment> mFragments = new ArrayList<>();
    private final List<CodeValue> mTabs = new ArrayList<>();
    private TabCodeValueFragmentAdapter mTabFragmentAdapter;
    //控件
    private TabLayout tab_law_headline;
    private ViewPager vp_law_headline;

    public static LawHeadlineFragment newInstance() {
        return new LawHeadlineFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_law_headline;
    }

    @Override
    protected void onInitView(View view) {
        tab_law_headline = view.findViewById(R.id.tab_law_headline);
        vp_law_headline = view.findViewById(R.id.vp_law_headline);
    }

    @Override
    protected void onInitData() {
        initTabAndAdapter();
    }

    /**
     * 加载tab和adapter
     */
    private void initTabAndAdapter() {
        // Clearing first keeps a repeated call from appending duplicate channels and pages.
        mFragments.clear();
        mTabs.clear();
        List<String> channelName = Arrays.asList(mContext.getResources().getStringArray(R.array.news_channel_name));
        List<String> channelId = Arrays.asList(mContext.getResources().getStringArray(R.array.news_channel_id));
        // Names and ids are paired by index, so the id array must be at least as long as the name
        // array or get(i) throws; names {A, B} with ids {1, 2} give tabs (1, A) and (2, B).
        for (int i = 0; i < channelName.size(); i++) {
            mTabs.add(new CodeValue(channelId.get(i), channelName.get(i)));
        }
        for (int i = 0; i < mTabs.size(); i++) {
            tab_law_headline.addTab(tab_law_headline.newTab()
                    .setText(mTabs.get(i).getValue()));
            mFragments.add(LawNewsFragment.newInstance(mTabs.get(i).getCode()));
        }
        //适配ViewPager
        mTabFragmentAdapter = new TabCodeValueFragmentAdapter(getChildFragmentManager(), mFragments, mTabs);
        // Keeps up to two pages on each side of the current one alive, so nearby channel lists
        // survive swiping.
        vp_law_headline.setOffscreenPageLimit(2);
        vp_law_headline.setAdapter(mTabFragmentAdapter);
        //适配TabLayout
        tab_law_headline.setupWithViewPager(vp_law_headline);
        //动态适配tab布局方式
        dynamicSetTabLayoutMode();
    }

    @Override
    protected void onInitListener() {
        tab_law_headline.addOnTabSelectedListener(this);
    }

    /**
     * 动态适配tab布局方式：当Tab总宽度不超过屏幕宽度时，不使用滚动模式.
     */
    private void dynamicSetTabLayoutMode() {
        // Sums the natural widths of the TabLayout's direct children; measure(0, 0) passes
        // UNSPECIFIED specs, so each child reports its unconstrained width before layout.
        int tabTotalWidth = 0;
        for (int i = 0; i < tab_law_headline.getChildCount(); i++) {
            View childView = tab_law_headline.getChildAt(i);
            //此句务必加上，不然获取的宽度为0
            childView.measure(0, 0);
            tabTotalWidth += childView.getMeasuredWidth();
        }
        // Fixed mode spreads the tabs across the width when they all fit; otherwise scrolling
        // keeps labels from being squeezed.
        if (tabTotalWidth <= ScreenSizeUtils.getDisplayWidth(mContext)) {
            tab_law_headline.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tab_law_headline.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        //设置字体加粗
        setTabBold(0, true);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        //设置字体加粗
        setTabBold(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //设置字体不加粗
        setTabBold(tab.getPosition(), false);
    }

    /**
     * 设置字体加粗.
     *
     * @param position   索引
     * @param isBoldText 是否加粗，true：加粗
     */
    private void setTabBold(int position, boolean isBoldText) {
        // Relies on the first child being a LinearLayout of tab views, each holding its label
        // TextView at index 1; the guards return silently when that child is missing or the
        // position is out of range.
        if (!(tab_law_headline.getChildAt(0) instanceof LinearLayout)) {
            return;
        }
        LinearLayout layoutView = (LinearLayout) tab_law_headline.getChildAt(0);
        if (CommonUtils.isArrayIndexOutOfBounds(layoutView.getChildCount(), position)) {
            return;
        }
        LinearLayout layout = (LinearLayout) layoutView.getChildAt(position);
        TextView textView = (TextView) layout.getChildAt(1);
        // Fake bold changes only the paint, so the label looks bold without a typeface swap.
        textView.getPaint().setFakeBoldText(isBoldText);
    }

    @Override
    protected void widgetClick(View v) {
    }

}
