/*
 * Base activity that fixes the startup order: onCreate sets the layout from getResID, then runs
 * the view, data, listener and success hooks in that order. Clicks pass through a fast-click
 * filter before widgetClick. A touch-down outside the focused EditText hides the soft keyboard.
 * The fragment helpers commit with state loss allowed and only log failures. The loading dialog
 * and main-thread Handler are created on first use, Umeng analytics is paired on resume and pause,
 * and onDestroy clears pending Handler work and marks the activity destroyed.
 */
package com.melrovel.library.ui.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melrovel.library.R;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.LoadingDialog;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.FastClickUtils;
import com.melrovel.library.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @describe: 基类Activity
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate and set to null in onDestroy, so it is null before creation and after
     * destruction.
     */
    protected Context mContext;
    private LoadingDialog mLoadingDialog;
    private Handler mHandler;
    private FragmentTransaction mTransaction;

    /**
     * Set only in onDestroy; read by isDestroyedCompatible on API levels below 17.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getResID runs before any init hook, so an override can change window flags before the
        // content view is attached.
        setContentView(getResID());

        mContext = this;
        // Views are bound first so onInitData can fill them, listeners are attached after the
        // data, and onInitSuccess runs last.
        onInitView();
        onInitData(savedInstanceState);
        onInitListener();
        onInitSuccess();
    }

    // 初始化结束后执行操作,子类可重写此方法
    protected void onInitSuccess() {
    }

    protected abstract int getResID();

    protected abstract void onInitView();

    protected abstract void onInitData(Bundle savedInstanceState);

    protected abstract void onInitListener();

    @Override
    public void onClick(View view) {
        // A tap that falls inside FastClickUtils' repeat window is dropped, and widgetClick is not
        // called.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        widgetClick(view);
    }

    protected abstract void widgetClick(View view);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so each gesture is tested once; the event always reaches
        // super, so the touched view still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view != null && isShouldHideKeyBoard(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 输入框获得焦点时显示软键盘
     */
    public void showKeyboard(EditText editText){
        if (editText == null) {
            return;
        }
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * 屏幕点击非输入区域隐藏键盘
     */
    public void hideKeyboard(IBinder token) {
        // The keyboard is hidden only when the input method is active and the token is non-null;
        // otherwise nothing happens.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            if (token != null) {
                inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * rectangle; for any other view it returns false.
     */
    private boolean isShouldHideKeyBoard(View view, MotionEvent ev) {
        if (view != null && (view instanceof EditText)) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            // For example, a field at left 100, top 200, width 300, height 50 gives right 400 and
            // bottom 250; a touch at (150, 300) is below the bottom, so the keyboard is hidden.
            int left = l[0],
                    top = l[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            // In chat mode only the top-left corner is tested: with the field above, a touch at
            // (150, 300) is right of and below that corner, so the keyboard stays up.
            if (isChatHideKeyboard()) {
                return !(ev.getX() > left && ev.getY() > top);
            }
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    protected boolean isChatHideKeyboard() {
        return false;
    }

    public BaseFragment addFragment(BaseFragment fragment, int id) {
        return addFragment(fragment, id, false);
    }

    public BaseFragment addFragment(BaseFragment fragment, int id, boolean isAddStack) {
        if (fragment == null) {
            return null;
        }
        // The shared mTransaction field is overwritten on each call and cleared in onDestroy.
        mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.add(id, fragment);
        if (isAddStack) {
            mTransaction.addToBackStack(null);
        }
        try {
            // Allowing state loss lets the commit run after onSaveInstanceState, but the change
            // may be lost on restore; any exception is logged and the fragment is still returned.
            mTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.e("switch fragment exception" + e.getMessage());
        }
        return fragment;
    }

    protected BaseFragment replaceFragment(BaseFragment fragment, int frameLayoutId) {
        return replaceFragment(fragment, false, frameLayoutId);
    }

    protected BaseFragment replaceFragment(BaseFragment fragment, boolean isAddStack, int frameLayoutId) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace removes the fragments already added to this container, then adds the new one.
        transaction.replace(frameLayoutId, fragment);
        if (isAddStack) {
            transaction.addToBackStack(null);
        }
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.e("commitAllowingStateLoss exception: " + e.getMessage());
        }
        return fragment;
    }

    public BaseFragment switchFragment(BaseFragment oldF, BaseFragment newF, int id) {
        return switchFragment(oldF, newF, id, false, 0);
    }

    public BaseFragment switchFragment(BaseFragment oldF, BaseFragment newF, int id, int transition) {
        return switchFragment(oldF, newF, id, false, transition);
    }

    protected BaseFragment switchFragment(BaseFragment oldF, BaseFragment newF, int id, boolean isAddStack, int transition) {
        // A null fragment or the same instance returns newF with no transaction, so a null oldF
        // leaves newF unattached.
        if (oldF == null || newF == null || oldF == newF) {
            return newF;
        }
        mTransaction = getSupportFragmentManager().beginTransaction();
        // An already-added fragment is only shown again, so its view and state are kept; the
        // transition applies only on this path.
        if (newF.isAdded()) {
            if (transition != 0) {
                mTransaction.setTransition(transition);
            }
            mTransaction.hide(oldF).show(newF);
        } else {
            // On first display newF is added to container id, and oldF is hidden rather than
            // removed.
            mTransaction.hide(oldF).add(id, newF);
        }

        if (isAddStack) {
            mTransaction.addToBackStack(null);
        }
        try {
            mTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.e("switch fragment exception" + e.getMessage());
        }
        return newF;
    }

    protected void showLoadingDialog() {
        showLoadingDialog(R.string.text_waiting_loading);
    }

    protected void showLoadingDialog(int msgId) {
        showLoadingDialog(getString(msgId));
    }

    protected void showLoadingDialog(String title) {
        // The dialog is built once with both cancel options off and is then reused.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this).builder()
                    .setCanceledOnTouchOutside(false)
                    .setCanceled(false);
        }
        // The title is updated on every call, and show runs only when the dialog is hidden, so
        // repeated calls just change the text.
        mLoadingDialog.setTitle(title);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void dismissDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    protected int getIntExtra(String name) {
        return getIntExtra(name, 0);
    }

    protected int getIntExtra(String name, int defVal) {
        // With no intent, or no int extra under that name, defVal is returned.
        return getIntent() != null ? getIntent().getIntExtra(name, defVal) : defVal;
    }

    protected String getStringExtra(String name) {
        return getStringExtra(name, null);
    }

    protected String getStringExtra(String name, String defVal) {
        if (getIntent() == null) {
            return defVal;
        }
        String value = getIntent().getStringExtra(name);
        // An absent extra or one stored as null both fall back to defVal.
        return value != null ? value : defVal;
    }

    protected boolean getBooleanExtra(String name) {
        return getBooleanExtra(name, false);
    }

    protected boolean getBooleanExtra(String name, boolean defVal) {
        return getIntent() != null ? getIntent().getBooleanExtra(name, defVal) : defVal;
    }

    /**
     * 根据Id获取颜色值
     *
     * @param colorId 颜色Id
     * @return int型，返回颜色值
     */
    protected int getColorById(int colorId) {
        return ColorUtils.getColorById(this, colorId);
    }

    protected ColorStateList getColorStateListrById(int id) {
        return ContextCompat.getColorStateList(this, id);
    }

    protected final Handler getHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so posted work runs on the UI thread whichever thread
            // posts it.
            mHandler = new Handler(getMainLooper());
        }
        return mHandler;
    }

    public boolean isDestroyedCompatible() {
        // From API 17 the platform isDestroyed is used; earlier it reports the local flag or
        // isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return (destroyed || super.isFinishing());
        }
    }

    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume is paired with the onPause call below so Umeng can time the page session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Removes every pending callback and message, so posted work does not run after the
            // activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mTransaction = null;
        mContext = null;
        destroyed = true;
        super.onDestroy();
    }
}
