/*
 * Presents consult orders and at-orders as two pages of a ViewPager, kept in step with a two-item
 * tab indicator. A tab click moves the pager, and any page selection, whether by swipe or by
 * setCurrentItem, moves the tab highlight, so the two agree in both directions. The pages are
 * created once in onInitData and served by a TabFragmentAdapter that runs on the child fragment
 * manager. toConsultQuesPage lets a parent jump to the first page and refresh it.
 */
package com.ixvorix.lawyer.ui.fragment.user.message;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.melrovel.library.listener.OnSwitchTabClickListener;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.nav.SwitchTabIndicatorLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.viewpager.TabFragmentAdapter;
import com.ixvorix.lawyer.ui.fragment.user.consult.order.UAtOrderFragment;
import com.ixvorix.lawyer.ui.fragment.user.consult.order.UConsultOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class UQuestionFragment extends BaseFragment implements OnSwitchTabClickListener, ViewPager.OnPageChangeListener {
    private SwitchTabIndicatorLayout tab_msg_u_ques;
    private ViewPager vp_msg_u_ques;

    /**
     * Page order is fixed by initTabAndAdapter: index 0 is the consult orders and index 1 is the
     * at-orders, matching the tab menu order.
     */
    private List<BaseLazyFragment> mFragments;
    private TabFragmentAdapter mTabFragmentAdapter;


    private UConsultOrderFragment mConsultOrderFragment;
    private UAtOrderFragment mAtOrderFragment;

    public static UQuestionFragment newInstance(){
        return new UQuestionFragment();
    }



    @Override
    protected int getResID() {
        return R.layout.fragment_u_question;
    }

    @Override
    protected void onInitView(View rootView) {
        tab_msg_u_ques = rootView.findViewById(R.id.tab_msg_u_ques);
        vp_msg_u_ques = rootView.findViewById(R.id.vp_msg_u_ques);
    }

    @Override
    protected void onInitData() {
        tab_msg_u_ques.addTabMenus(getString(R.string.text_my_consult), getString(R.string.text_my_at_order));

        initTabAndAdapter();
    }

    private void initTabAndAdapter() {
        // The pager titles are blank. The visible labels come from the tab menus set in
        // onInitData.
        String[] titles = new String[]{"",""};
        mFragments = new ArrayList<>(2);

        mConsultOrderFragment = UConsultOrderFragment.newInstance();

        mAtOrderFragment = UAtOrderFragment.newInstance();

        mFragments.add(mConsultOrderFragment);

        mFragments.add(mAtOrderFragment);

        mTabFragmentAdapter=new TabFragmentAdapter(getChildFragmentManager(), mFragments, titles);
        // With two pages, an off-screen limit of 1 keeps the other page alive, so neither page is
        // rebuilt on switching.
        vp_msg_u_ques.setOffscreenPageLimit(1);
        vp_msg_u_ques.setAdapter(mTabFragmentAdapter);
    }

    @Override
    protected void onInitListener() {
        tab_msg_u_ques.addSwitchTabClick(this);
        vp_msg_u_ques.addOnPageChangeListener(this);
    }

    @Override
    protected void widgetClick(View view) {

    }

    @Override
    public void onSwitchTabClick(View lastView, View currentView, int currentIndex) {
        // Ignores indices past the page count. With two pages, index 2 or higher returns without
        // moving the pager.
        if(currentIndex >= mTabFragmentAdapter.getCount()) return;
        vp_msg_u_ques.setCurrentItem(currentIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Updates the indicator when the page changes by swipe as well as by tab click.
        tab_msg_u_ques.setChooseIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 外部调用：切到我的咨询页并刷新
     */
    public void toConsultQuesPage() {
        // Page 0 is the consult order page, so this shows it and then asks it to reload its data.
        vp_msg_u_ques.setCurrentItem(0);
        if(mConsultOrderFragment != null)
            mConsultOrderFragment.onRefresh();
    }
}
