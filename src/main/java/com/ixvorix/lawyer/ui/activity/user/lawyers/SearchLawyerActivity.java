/*
 * Runs a two-step lawyer search inside fl_search_lawyer. Step one takes a name, a type and a city,
 * and step two shows results for them. Step one reports its clicks through the listener interface,
 * and the activity swaps the two fragments with switchFragment while mCurrentFragment records
 * which one is on screen. Each fragment is created once and then reused, so a later search
 * refreshes the existing results page.
 */
package com.ixvorix.lawyer.ui.activity.user.lawyers;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.user.search.SearchLawyerStep1Fragment;
import com.ixvorix.lawyer.ui.fragment.user.search.SearchLawyerStep2Fragment;

/**
 * 搜索律师
 */

public class SearchLawyerActivity extends BaseTranBarActivity
        implements SearchLawyerStep1Fragment.OnLawyerSearchStepClickListener {

    private SearchLawyerStep1Fragment mStepOneFragment;

    private SearchLawyerStep2Fragment mStepTwoFragment;

    /**
     * Holds the fragment now shown. onKeyDown compares it with mStepTwoFragment, and each switch
     * passes it in as the fragment being left.
     */
    private BaseFragment mCurrentFragment;

    @Override
    protected void onInitView() {
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        this.initFragment();
    }

    @Override
    protected void onInitListener() {
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_search_lawyer;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the results step, back returns to step one and the key is consumed; on step one, back
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.mCurrentFragment == this.mStepTwoFragment) {
            this.toStep1Page();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onToStep1Click() {
        this.toStep1Page();
    }

    @Override
    public void onToStep2Click(String lawyerName, String lawyerType, String city) {
        this.toStep2Page(lawyerName, lawyerType, city);
    }


    /**
     * 初始化碎片
     */
    private void initFragment() {
        if (null == this.mStepOneFragment)
            this.mStepOneFragment = SearchLawyerStep1Fragment.newInstance();
        //默认第一步 输入内容
        this.mCurrentFragment = this.addFragment(this.mStepOneFragment, R.id.fl_search_lawyer);
    }

    /**
     * 转折第一步
     */
    private void toStep1Page() {
        if (null == this.mStepOneFragment) {
            this.mStepOneFragment = SearchLawyerStep1Fragment.newInstance();
        }
        this.mCurrentFragment = this.switchFragment(this.mCurrentFragment, this.mStepOneFragment, R.id.fl_search_lawyer);
    }

    /**
     * 转折第二步
     */
    private void toStep2Page(String lawyerName, String lawyerType, String city) {
        // Example: a first search for city X creates step two with X, so no refresh is needed.
        // After going back and searching city Y, the same fragment is reused and
        // refreshSearchLawyer receives Y.
        boolean canRefresh = true;
        if (null == this.mStepTwoFragment) {
            canRefresh = false;
            this.mStepTwoFragment = SearchLawyerStep2Fragment.newInstance(lawyerName, lawyerType, city);
        }
        this.mCurrentFragment = this.switchFragment(this.mCurrentFragment, this.mStepTwoFragment, R.id.fl_search_lawyer);
        //还原数据
        if (canRefresh) {
            this.mStepTwoFragment.refreshSearchLawyer(lawyerName, lawyerType, city);
        }
    }
}
