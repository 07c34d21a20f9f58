/*
 * Hosts the settings screen, choosing the lawyer or user variant from the global user role and
 * keeping a reference to the fragment it shows. Back-arrow taps and the hardware back key both go
 * through doFinish, which sets result 1 only when the lawyer variant asks for it. Activity results
 * started at activity level are also forwarded to that fragment.
 */
package com.ixvorix.lawyer.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.ui.fragment.lawyer.me.setting.LSystemSettingFragment;
import com.ixvorix.lawyer.ui.fragment.user.me.setting.USystemSettingFragment;

public class SystemSettingActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    private NavigationBarLayout nav_system_setting;
    private BaseFragment mCurrentFragment;

    @Override
    protected void onInitView() {
        nav_system_setting = findViewById(R.id.nav_system_setting);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Role string "2" selects LSystemSettingFragment; any other value, including null, selects
        // USystemSettingFragment.
        BaseFragment baseFragment = "2".equals(UserInfoSingleton.getInstance().getGlobalUserRole()) ? new LSystemSettingFragment() : new USystemSettingFragment();
        mCurrentFragment = replaceFragment(baseFragment, R.id.fl_system_setting);
    }

    @Override
    protected void onInitListener() {
        nav_system_setting.setOnNavigationBarClickListener(this);
    }

    @Override
    public void onBackClick(View view) {
        doFinish();
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 设置Fragment以本界面选择头像，结果交给它
        if ((requestCode >> 16) == 0 && mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_system_setting;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that the result can be set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doFinish() {
        // Only the lawyer fragment can request result 1; the user variant always finishes without
        // setting a result.
        if (null != mCurrentFragment && mCurrentFragment instanceof LSystemSettingFragment && ((LSystemSettingFragment) mCurrentFragment).isNeedSetResult()) {
            setResult(1);
        }
        finish();
    }
}
