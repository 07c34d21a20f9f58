/*
 * Runs a two-step authentication flow in one container view, with one fragment shown at a time. It
 * opens on the step-1 fragment, which reports its chosen values through onGoldAuthConditionChoose;
 * the activity then switches to the step-2 fragment. The step-2 fragment is built once with all
 * eight values, and later visits pass it only the province argument through setAuthCode.
 * mCurrentFragment records which fragment is on screen. Both the navigation-bar back button and
 * the hardware back key use it to return from step 2 to step 1, or to close the activity from step
 * 1.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.data.auth;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.lawyer.auth.LawyerGoldAuthStep1Fragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.auth.LawyerGoldAuthStep2Fragment;

/**
 * Describe:律师V认证窗口
 */
public class LawyerGoldAuthActivity extends BaseTranBarActivity implements OnNavigationBarClickListener, LawyerGoldAuthStep1Fragment.OnGoldAuthChooseConditionListener {

    private NavigationBarLayout nav_lawyer_gold_auth;

    private LawyerGoldAuthStep1Fragment mAuthConditionFragment;

    private LawyerGoldAuthStep2Fragment mAuthInfoFragment;

    /**
     * Fragment on screen. It is given to switchFragment as the fragment to leave, and doFinish
     * compares it by reference with mAuthInfoFragment.
     */
    private BaseFragment mCurrentFragment;

    @Override
    protected void onInitView() {
        nav_lawyer_gold_auth = (NavigationBarLayout) findViewById(R.id.nav_lawyer_gold_auth);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        initFragment();
    }

    @Override
    protected void onInitListener() {
        nav_lawyer_gold_auth.setOnNavigationBarClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        doFinish();
    }

    @Override
    public void onEditClick(View v) {

    }

    /**
     * The back key is consumed (returns true) so the default finish is skipped and doFinish
     * decides instead. All other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * From step 2, back returns to the condition page rather than closing; from step 1 (or
     * anything else), the activity finishes.
     */
    private void doFinish() {
        if (mCurrentFragment == mAuthInfoFragment) {
            toChooseConditionPage();
        } else {
            finish();
        }

    }

    /**
     * 初始化第一个页面
     */
    private void initFragment() {
        if (mAuthConditionFragment == null) {
            mAuthConditionFragment = LawyerGoldAuthStep1Fragment.newInstance();
        }
        // The added fragment becomes current, so the first switch to step 2 knows what to hide.
        mCurrentFragment = addFragment(mAuthConditionFragment, R.id.fl_lawyer_gold_auth);
    }

    /**
     * 跳转选择条件页面
     */
    private void toChooseConditionPage() {
        if (mAuthConditionFragment == null) {
            mAuthConditionFragment = LawyerGoldAuthStep1Fragment.newInstance();
        }
        // Title is set before switching so the bar matches the condition page when it appears.
        nav_lawyer_gold_auth.setNavBarTitle(R.string.text_gold_lawyer_auth);
        mCurrentFragment = switchFragment(mCurrentFragment, mAuthConditionFragment, R.id.fl_lawyer_gold_auth);
    }

    /**
     * 跳转填写信息页面
     *
     * @param userName
     * @param province
     * @param city
     * @param area
     * @param birthdate
     * @param realname
     * @param sex
     * @param idCard
     */
    private void toFillInfoPage(String userName, String province, String city, String area,
                                String birthdate, String realname, String sex, String idCard) {
        // The first call creates the fragment with every value. Later calls reuse that instance
        // and forward only the province argument through setAuthCode.
        if (mAuthInfoFragment == null) {
            mAuthInfoFragment = LawyerGoldAuthStep2Fragment.newInstance(userName, province,
                    city, area, birthdate, realname, sex, idCard);
        } else {
            mAuthInfoFragment.setAuthCode(province);
        }
        nav_lawyer_gold_auth.setNavBarTitle(R.string.text_complete_info);
        mCurrentFragment = switchFragment(mCurrentFragment, mAuthInfoFragment, R.id.fl_lawyer_gold_auth);
    }

    /**
     * Step-1 fragment callback; its values go straight to the fill-info page.
     */
    @Override
    public void onGoldAuthConditionChoose(String userName, String province, String city, String area, String birthdate, String realname, String sex, String idCard) {
        toFillInfoPage(userName, province, city, area, birthdate, realname, sex, idCard);
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_lawyer_gold_auth;
    }
}
