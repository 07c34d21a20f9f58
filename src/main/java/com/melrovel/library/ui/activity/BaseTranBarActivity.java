/*
 * Activity base that adds a translucent status bar and dark status-bar icons before the layout is
 * set, by putting the window setup inside getResID, which BaseActivity calls before
 * setContentView.
 */
package com.melrovel.library.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * @describe 透明状态栏的Activity基类
 */

public abstract class BaseTranBarActivity extends BaseActivity {
    @Override
    protected int getResID() {
        // The window flags are set here because getResID runs before setContentView.
        setTranslucentStatus();
        setStatusBarColor();
        return getTranBarResID();
    }

    public abstract int getTranBarResID();

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBarColor() {
        // An override returning true skips the flag and leaves the status bar icons at their
        // default.
        if (isSetStatusBarColor()) {
            return;
        }
        // 设置状态栏字体颜色为黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    protected boolean isSetStatusBarColor(){
        return false;
    }

    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
