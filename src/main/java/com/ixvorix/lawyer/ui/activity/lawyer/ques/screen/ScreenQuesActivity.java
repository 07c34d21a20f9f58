/*
 * Runs a two-step question screening flow in one container, starting with the step-one fragment.
 * Step one reports the chosen field id, money and city code through onChooseScreenContentClick,
 * and this activity only stores them. Tapping the navigation bar's edit item swaps in the step-two
 * fragment with those values and hides that item. Back, from either the navigation bar or the
 * hardware key, returns from step two to step one and finishes the activity only from step one.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.ques.screen;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.screen.ScreenQuesStep1Fragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.screen.ScreenQuesStep2Fragment;

public class ScreenQuesActivity extends
        BaseTranBarActivity implements OnNavigationBarClickListener, ScreenQuesStep1Fragment.OnScreenQuesStepClickListener {

    private NavigationBarLayout nav_screen_ques;

    private ScreenQuesStep1Fragment mStepOneFragment;

    private ScreenQuesStep2Fragment mStepTwoFragment;

    /**
     * The fragment now in the container, as returned by addFragment or switchFragment; doFinish
     * compares it with mStepTwoFragment to decide what back does.
     */
    private BaseFragment mCurrentFragment;

    /**
     * Latest field id from step one; it stays null until the first onChooseScreenContentClick
     * call, as do mMoney and mCityCode.
     */
    private String mFieldId;

    private String mMoney;

    private String mCityCode;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_screen_ques;
    }

    @Override
    protected void onInitView() {
        nav_screen_ques = (NavigationBarLayout) findViewById(R.id.nav_screen_ques);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        initFragment();
    }

    @Override
    protected void onInitListener() {
        nav_screen_ques.setOnNavigationBarClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View view) {
        doFinish();
    }

    @Override
    public void onEditClick(View view) {
        // Sends the last stored choice; if step one has not reported one yet, all three arguments
        // are null.
        toStep2Page(mFieldId, mMoney, mCityCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here routes it through doFinish, so the system does not close the
        // activity while step two is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true; // 不再处理
        }

        return super.onKeyDown(keyCode, event);
    }

    private void doFinish() {
        // Identity comparison: true only while the step-two instance is the fragment in the
        // container.
        if (mCurrentFragment == mStepTwoFragment) {
            // 回到第一步选择状态
            toStep1Page();
        } else {
            finish();
        }
    }

    @Override
    public void onChooseScreenContentClick(String fieldId, String money, String cityCode) {
        mFieldId = fieldId;
        mMoney = money;
        mCityCode = cityCode;
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        if (mStepOneFragment == null) {
            mStepOneFragment = ScreenQuesStep1Fragment.newInstance();
        }

        // The step-one fragment is added instead of switched to, because no current fragment
        // exists yet.
        mCurrentFragment = addFragment(mStepOneFragment, R.id.fl_screen_ques);
    }

    /**
     * 切换至第一页
     */
    private void toStep1Page() {
        if (mStepOneFragment == null) {
            mStepOneFragment = ScreenQuesStep1Fragment.newInstance();
        }
        // The edit item is shown again on step one, since it is the control that leads to step
        // two.
        nav_screen_ques.setNavBarEditTextVisibility(true);
        mCurrentFragment = switchFragment(mCurrentFragment, mStepOneFragment, R.id.fl_screen_ques);
    }

    /**
     * 切换至第二页
     */
    private void toStep2Page(String fieldId, String money, String currentCity) {
        boolean isRefresh = false;
        // On first use the values go in through newInstance; on later visits the same instance is
        // reused and given the values through refreshSearchLawyer.
        if (mStepTwoFragment == null) {
            mStepTwoFragment = ScreenQuesStep2Fragment.newInstance(fieldId, money, currentCity);
        } else {
            isRefresh = true;
        }
        nav_screen_ques.setNavBarEditTextVisibility(false);
        mCurrentFragment = switchFragment(mCurrentFragment, mStepTwoFragment, R.id.fl_screen_ques);

        if (isRefresh) {
            // Runs after the switch, so the reused fragment reloads with the new choice once it is
            // back in the container.
            mStepTwoFragment.refreshSearchLawyer(fieldId, money, currentCity);
        }
    }

}
