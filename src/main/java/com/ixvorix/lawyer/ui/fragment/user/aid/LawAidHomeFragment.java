/*
 * Hosts a two-tab screen that swaps between the legal-aid list and a headline page inside one
 * container. Each child fragment is created on first use and reused after that. mCurrentFragment
 * holds whichever child is showing, so each switch knows which fragment it is switching away from.
 */
package com.ixvorix.lawyer.ui.fragment.user.aid;

import android.support.v4.app.Fragment;
import android.view.View;

import com.melrovel.library.listener.OnSwitchTabClickListener;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.nav.SwitchTabIndicatorLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.user.aid.news.LawHeadlineFragment;

public class LawAidHomeFragment extends BaseFragment implements OnSwitchTabClickListener {

    private SwitchTabIndicatorLayout tab_law_aid_home;
    private LawAidFragment mLawAidFragment;
    private LawHeadlineFragment mLawHeadlineFragment;
    /**
     * Set by addFragment on the first load and replaced by the result of each switchFragment call.
     * It is always passed as the fragment being switched from.
     */
    private Fragment mCurrentFragment;

    public static LawAidHomeFragment newInstance() {
        return new LawAidHomeFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_law_aid_home;
    }

    @Override
    protected void onInitView(View view) {
        tab_law_aid_home = (SwitchTabIndicatorLayout) view.findViewById(R.id.tab_law_aid_home);
    }

    @Override
    protected void onInitData() {
        tab_law_aid_home.addTabMenus(getString(R.string.text_law_aid), getString(R.string.text_law_headline));
        initLawAidFragment();
    }

    @Override
    protected void onInitListener() {
        tab_law_aid_home.addSwitchTabClick(this);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onSwitchTabClick(View view, View view1, int i) {
        // Index 0 is the legal-aid tab, because it is added first in onInitData. Every other
        // index, here only 1, shows the headlines.
        if (i == 0) toLawAidPage();
        else toHeadlinePage();
    }

    private void initLawAidFragment() {
        // The legal-aid list is added as the initial page, so the first tab's content is visible
        // before any tab click.
        if (mLawAidFragment == null) mLawAidFragment = LawAidFragment.newInstance();
        mCurrentFragment = addFragment(mLawAidFragment, R.id.fl_law_aid_home);
    }

    private void toLawAidPage() {
        if (mLawAidFragment == null) mLawAidFragment = LawAidFragment.newInstance();
        mCurrentFragment = switchFragment(mCurrentFragment, mLawAidFragment, R.id.fl_law_aid_home);
    }

    private void toHeadlinePage() {
        if (mLawHeadlineFragment == null) mLawHeadlineFragment = LawHeadlineFragment.newInstance();
        mCurrentFragment = switchFragment(mCurrentFragment, mLawHeadlineFragment, R.id.fl_law_aid_home);
    }

}
