/*
 * Provides an abstract base for support-library fragments that fixes the setup order and offers
 * shared helpers. onCreateView inflates the layout from getResID() once and keeps it in rootView,
 * then onActivityCreated stores the activity as mContext and calls onInitData, onInitListener and
 * onInitSuccess in that order. Clicks pass a fast-click check before reaching widgetClick, and a
 * touch on the root view hides the soft keyboard when it lands outside the focused EditText.
 * Child-fragment add, replace and hide/show switching, a lazily built loading dialog, argument
 * readers with defaults and activity result helpers round it out, and onDestroy releases the
 * cached view, context and dialog.
 */
package com.melrovel.library.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melrovel.library.R;
import com.melrovel.library.ui.widget.dialog.LoadingDialog;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.FastClickUtils;
import com.melrovel.library.utils.LogUtils;

import java.io.Serializable;

/**
 * @describe: 基类Fragment
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Set from the host activity in onActivityCreated and cleared in onDestroy, so it is null
     * before the first and after the second.
     */
    protected Context mContext;
    private LoadingDialog mLoadingDialog;
    /**
     * Shared by addFragment and switchFragment, each of which starts a fresh transaction on it;
     * replaceFragment uses a local transaction instead.
     */
    private FragmentTransaction mTransaction;
    /**
     * Cached inflated layout, kept across repeated onCreateView calls until onDestroy.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the same View, but onInitView still
        // runs every time, so subclass setup must tolerate running again on the same views.
        if (rootView == null) {
            rootView = inflater.inflate(getResID(), container, false);
        }
        onInitView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        /* 点击绘面空白处隐藏软键盘 */
        view.setOnTouchListener((v, ev) -> {
            // Only ACTION_DOWN is examined, and only when the activity has a focused view.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View view1 = getActivity() != null ? getActivity().getCurrentFocus() : null;
                if (view1 != null && isShouldHideKeyBoard(view1, ev)) {
                    hideKeyboard(getActivity().getCurrentFocus().getWindowToken());
                }
            }
            // Returning true consumes every touch that reaches the root view itself, not only
            // those that hide the keyboard.
            return true;
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned here rather than earlier, so mContext is still null inside onInitView.
        mContext = getActivity();
        onInitData();
        onInitListener();
        onInitSuccess();
    }

    // 充填视图
    protected abstract int getResID();

    // 初始化UI
    protected abstract void onInitView(View view);

    // 初始化数据
    protected abstract void onInitData();

    // 初始化点击事件
    protected abstract void onInitListener();

    // 初始化结束后执行操作,子类可重写此方法
    protected void onInitSuccess() {
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtils reports as too quick are dropped before widgetClick sees
        // them.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        widgetClick(v);
    }

    protected abstract void widgetClick(View v);

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its box;
     * for example, an EditText at (100,200) sized 300x50 gives left 100, right 400, top 200,
     * bottom 250, so a touch at (50,220) fails x>100 and returns true.
     */
    private boolean isShouldHideKeyBoard(View view, MotionEvent ev) {
        if (view != null && (view instanceof EditText)) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();

            // The edges are exclusive, so a touch exactly on the border counts as outside.
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    public void showKeyboard(EditText editText) {
        // Does nothing when either the field or the host activity is missing.
        if (editText == null || getActivity() == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    public void hideKeyboard(IBinder token) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method manager is active and a window token was supplied; a
        // null token is ignored.
        if (inputMethodManager.isActive()) {
            if (token != null) {
                inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public Fragment addFragment(Fragment fragment, int id) {
        return addFragment(fragment, id, false);
    }

    public Fragment addFragment(Fragment fragment, int id, boolean isAddStack) {
        if (fragment == null) {
            return null;
        }
        // The id must be a container inside this fragment's view, because the child fragment
        // manager is used.
        mTransaction = getChildFragmentManager().beginTransaction();
        mTransaction.add(id, fragment);
        if (isAddStack) {
            mTransaction.addToBackStack(null);
        }
        try {
            // commitAllowingStateLoss lets the commit proceed after state has been saved;
            // exceptions are logged, and the fragment is returned either way.
            mTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.e("switch fragment exception" + e.getMessage());
        }
        return fragment;
    }

    protected Fragment replaceFragment(Fragment fragment, int frameLayoutId) {
        return replaceFragment(fragment, false, frameLayoutId);
    }

    protected Fragment replaceFragment(Fragment fragment, boolean isAddStack, int frameLayoutId) {
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes whatever fragments currently sit in frameLayoutId before adding this
        // one.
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

    public Fragment switchFragment(Fragment oldF, Fragment newF, int id) {
        // A transition of 0 means none is set.
        return switchFragment(oldF, newF, id, false, 0);
    }

    public Fragment switchFragment(Fragment oldF, Fragment newF, int id, int transition) {
        return switchFragment(oldF, newF, id, false, transition);
    }

    protected Fragment switchFragment(Fragment oldF, Fragment newF, int id, boolean isAddStack, int transition) {
        // Null or identical fragments skip the transaction and return newF, so callers can store
        // the result as the current fragment.
        if (oldF == null || newF == null || oldF == newF) {
            return newF;
        }
        mTransaction = getChildFragmentManager().beginTransaction();
        // An already added fragment is just shown, keeping its state; otherwise it is added to id.
        // The transition applies only on the show path.
        if (newF.isAdded()) {
            if (transition != 0) {
                mTransaction.setTransition(transition);
            }
            mTransaction.hide(oldF).show(newF);
        } else {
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
        // Built once, not cancelable by back or an outside touch, and reused; later calls only
        // change its title.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity()).builder()
                    .setCanceledOnTouchOutside(false)
                    .setCanceled(false);
        }
        mLoadingDialog.setTitle(title);
        // Skipping show while visible keeps repeated calls from stacking dialogs.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public Serializable getSerializableArguments(String name) {
        // Each argument reader falls back to null, the given default, 0 or false when no arguments
        // Bundle was set.
        return getArguments() != null ? getArguments().getSerializable(name) : null;
    }

    public String getStringArguments(String name) {
        return getStringArguments(name, null);
    }

    public String getStringArguments(String name, String defVal) {
        return getArguments() != null ? getArguments().getString(name, defVal) : defVal;
    }

    public int getIntArguments(String name) {
        return getIntArguments(name, 0);
    }

    public int getIntArguments(String name, int defVal) {
        return getArguments() != null ? getArguments().getInt(name, defVal) : defVal;
    }

    public boolean getBooleanArguments(String name) {
        return getBooleanArguments(name, false);
    }

    public boolean getBooleanArguments(String name, boolean defVal) {
        return getArguments() != null ? getArguments().getBoolean(name, defVal) : defVal;
    }

    /**
     * 根据Id获取颜色值
     *
     * @param colorId 颜色Id
     * @return int型，返回颜色值
     */
    protected int getColor(int colorId) {
        // Resolves the color through ColorUtils using the host activity as context.
        return ColorUtils.getColorById(getActivity(), colorId);
    }

    protected ColorStateList getColorStateList(int id) {
        return ContextCompat.getColorStateList(getActivity(), id);
    }

    protected void dismissDialog() {
        if (mLoadingDialog != null) {
            // Hides the dialog but keeps the instance for reuse; only onDestroy drops it.
            mLoadingDialog.dismiss();
        }
    }

    protected void setResult(int resultCode) {
        setResult(resultCode, null);
    }

    protected void setResult(int resultCode, Intent data) {
        // Ignored when the fragment is not attached to an activity.
        if (getActivity() != null) {
            getActivity().setResult(resultCode, data);
        }
    }

    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared here rather than in onDestroyView, so the cached view survives view recreation
        // while the fragment lives; the dialog is dismissed and dropped so a new one is built if
        // needed.
        rootView = null;
        mContext = null;
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.onDestroy();
    }
}
