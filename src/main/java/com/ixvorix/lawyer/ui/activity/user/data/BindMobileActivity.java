/*
 * Runs a two-step mobile change inside one container: first CheckMobileFragment verifies the
 * current number, and when it reports success BindMobileFragment takes over to bind a new number.
 * mCurrentFragment records which step is shown. Back, from either the navigation bar or the
 * hardware key, returns from the bind step to the check step and otherwise closes the page. Both
 * fragments are created lazily and reused when the user moves between steps.
 */
package com.ixvorix.lawyer.ui.activity.user.data;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.user.me.data.BindMobileFragment;
import com.ixvorix.lawyer.ui.fragment.user.me.data.CheckMobileFragment;

/**
 * 描述：修改、重新绑定手机号页面
 *
 */
public class BindMobileActivity extends BaseTranBarActivity implements OnNavigationBarClickListener, CheckMobileFragment.OnCheckMobileSuccessListener {

    private NavigationBarLayout nav_bind_mobile;

    private CheckMobileFragment mCheckMobileFragment;
    private BindMobileFragment mBindMobileFragment;
    /**
     * Compared by reference with mBindMobileFragment to decide what back does, so it must always
     * be updated from addFragment or switchFragment.
     */
    private BaseFragment mCurrentFragment;

    //修改绑定手机号
    public static String TYPE_MODIFY_MOBILE_CHECK = "1";

    //绑定新手机号
    public static String TYPE_MODIFY_MOBILE_BIND = "2";

    @Override
    protected void onInitView() {
        nav_bind_mobile = findViewById(R.id.nav_bind_mobile);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        initFragment();
    }

    @Override
    protected void onInitListener() {
        // Only back is handled; the edit click does nothing.
        nav_bind_mobile.setOnNavigationBarClickListener(this);
    }

    @Override
    public void onBackClick(View v) {
        doFinish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the system back key through doFinish so it behaves like the navigation bar back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callback from the check step once the current number is verified; advances to the bind step.
     */
    @Override
    public void onCheckMobileSuccess() {
        toBindMobilePage();
    }

    private void doFinish() {
        // Before the first verification mBindMobileFragment is still null and the current fragment
        // is the check step, so the comparison fails and the page closes.
        if (mCurrentFragment == mBindMobileFragment) {
            toCheckMobilePage();
            return;
        }
        finish();
    }

    private void initFragment() {
        if (mCheckMobileFragment == null) {
            mCheckMobileFragment = CheckMobileFragment.newInstance();
        }
        // addFragment is used because the container is still empty; the returned fragment becomes
        // the current step.
        mCurrentFragment = addFragment(mCheckMobileFragment, R.id.fl_bind_mobile);
    }

    /**
     * 验证原手机号页面
     */
    private void toCheckMobilePage() {
        if (mCheckMobileFragment == null) {
            mCheckMobileFragment = CheckMobileFragment.newInstance();
        }
        // Resets the title that toBindMobilePage changed.
        nav_bind_mobile.setNavBarTitle(R.string.text_mobile);
        mCurrentFragment = switchFragment(mCurrentFragment, mCheckMobileFragment, R.id.fl_bind_mobile);
    }

    /**
     * 绑定手机页面
     */
    private void toBindMobilePage() {
        // Built on the first successful check and reused afterwards, so going back and verifying
        // again shows the same instance.
        if (mBindMobileFragment == null) {
            mBindMobileFragment = BindMobileFragment.newInstance();
        }
        nav_bind_mobile.setNavBarTitle(R.string.text_bind_new_mobile);
        mCurrentFragment = switchFragment(mCurrentFragment, mBindMobileFragment, R.id.fl_bind_mobile);
    }

    @Override
    public int getTranBarResID() {
        // Layout holding the navigation bar and the fl_bind_mobile container.
        return R.layout.activity_bind_mobile;
    }

}
