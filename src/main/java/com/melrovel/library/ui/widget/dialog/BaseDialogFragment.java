/*
 * Abstract DialogFragment base with shared helpers for subclasses: showing and hiding the soft
 * keyboard, testing whether a touch lies outside an EditText, skipping show when a fragment is
 * already added under the same tag, a loading dialog built lazily and reused, typed readers over
 * the arguments Bundle that fall back to defaults, and color lookups through the hosting activity.
 * The loading dialog is the only state kept between calls. onDestroy dismisses and drops it and
 * clears the protected fields. Helpers that call getActivity need the fragment attached.
 */
package com.melrovel.library.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melrovel.library.R;
import com.melrovel.library.utils.ColorUtils;

import java.io.Serializable;

/**
 * Function: 基于DialogFragment的基础类
 **/
public abstract class BaseDialogFragment extends DialogFragment{
    /**
     * Built on the first showLoadingDialog call and reused after that; it is null again after
     * onDestroy.
     */
    private LoadingDialog mLoadingDialog;
    protected Context mContext;
    protected Dialog mDialog;


    /**
     * Return whether the touch is outside the EditText, i.e. the keyboard should be hidden.
     */
    protected boolean isShouldHideKeyBoard(View view, MotionEvent event) {
        // Only an EditText is tested; any other view, or null, gives false. Example: an EditText
        // at window position (100, 200) sized 300x50 spans x 100–400 and y 200–250, so a touch at
        // (150, 220) returns false and one at (50, 220) returns true. The comparisons are strict,
        // so touches on the edges count as outside.
        if (view != null && (view instanceof EditText)) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 显示键盘
     */
    public void showKeyboard(EditText editText){
        if(editText!=null&&getActivity()!=null){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard(View view) {
        if (view == null) return;
        IBinder token = view.getWindowToken();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden when the view has no window token, that is, when it is not attached.
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        if (inputMethodManager.isActive() && token != null) {
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Matches any fragment under this tag, not only this instance. If that fragment is already
        // added the call does nothing, so repeated show calls with the same tag don't stack
        // dialogs.
        Fragment frag = manager.findFragmentByTag(tag);
        if (frag == null || frag.isAdded() == false) {
            super.show(manager, tag);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * 显示加载进度框
     */
    protected void showLoadingDialog() {
        showLoadingDialog(R.string.text_waiting_loading);
    }

    /**
     * 显示加载进度框
     */
    protected void showLoadingDialog(int resid) {
        showLoadingDialog(getString(resid));
    }

    /**
     * 显示加载进度框
     */
    protected void showLoadingDialog(String prompt) {
        // LoadingDialog.builder() already shows the dialog, so on the first call only the title is
        // applied and the isShowing check skips show. Later calls reuse the same instance and show
        // it again if it was dismissed.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog((getActivity()))
                    .builder()
                    .setCanceledOnTouchOutside(false)
                    .setCanceled(false);
        }
        mLoadingDialog.setTitle(prompt);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 取消当前加载进度框
     */
    protected void dismissDialog() {
        // Only dismisses the dialog; the instance is kept for the next showLoadingDialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Each extra reader returns the given default when the fragment has no arguments Bundle or the
     * key is absent. The one-argument forms use null, 0 or false as that default.
     */
    protected String getStringExtra(String key) {
        return getStringExtra(key, null);
    }

    protected String getStringExtra(String key, String def) {
        if (getArguments() == null) {
            return def;
        }
        return getArguments().getString(key, def);
    }

    protected int getIntExtra(String key) {
        return getIntExtra(key, 0);
    }

    protected int getIntExtra(String key, int def) {
        if (getArguments() == null) {
            return def;
        }
        return getArguments().getInt(key, def);
    }

    protected boolean getBooleanExtra(String key) {
        return getBooleanExtra(key, false);
    }

    protected boolean getBooleanExtra(String key, boolean def) {
        if (getArguments() == null) {
            return def;
        }
        return getArguments().getBoolean(key, def);
    }

    /**
     * Returns null when there are no arguments or no value under the key; the caller casts the
     * result to the concrete type.
     */
    public Serializable getSerializableArguments(String key){
        Serializable serializable= null;
        if(getArguments()!=null) {
            serializable= (Serializable) getArguments().getSerializable(key);
        }
        return serializable;
    }


    /**
     * Both color helpers resolve through the hosting activity, so they need the fragment attached.
     */
    protected int getColor(int color) {
        return ColorUtils.getColorById(getActivity(), color);
    }

    protected ColorStateList getColorStateList(int colors) {
        return ContextCompat.getColorStateList(getActivity(), colors);
    }

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed and dropped before the parent teardown runs; a later
        // showLoadingDialog builds a new one.
        mDialog=null;
        mContext=null;
        if(mLoadingDialog!=null){
            mLoadingDialog.dismiss();
            mLoadingDialog=null;
        }
        super.onDestroy();
    }
}
