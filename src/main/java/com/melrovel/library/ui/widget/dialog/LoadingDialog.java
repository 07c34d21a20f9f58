/*
 * Wraps an AlertDialog that shows a custom layout with an animated spinner and a message line.
 * Call order matters: builder() creates, shows and fills the dialog, and it must run first. Before
 * that, setTitle, setCanceled and setCanceledOnTouchOutside do nothing because the dialog and
 * views are still null. After builder(), show and dismiss toggle the same dialog and start or stop
 * the spinner animation.
 */
package com.melrovel.library.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.melrovel.library.R;

/**
 * Function: 自定义控件
 * 显示加载框
 **/

public class LoadingDialog {

    private Context mContext;
    private AlertDialog mAlertDialog;
    private AnimationDrawable adProgressSpinner;
    private Window mWindow;
    private AppCompatImageView iv_progress_spinner;
    private AppCompatTextView tv_wait_msg;

    public LoadingDialog(Context context) {
        this.mContext = context;
    }

    public LoadingDialog builder() {
        // The dialog is shown before setContentView so that AlertDialog installs its own layout
        // first, and the window content set below then replaces it. As a result, builder() leaves
        // the dialog on screen.
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        mAlertDialog.show();
        mWindow = mAlertDialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_loading, null);

        mWindow.setBackgroundDrawableResource(R.drawable.shape_material_dialog_window);
        mWindow.setContentView(view);
        iv_progress_spinner = (AppCompatImageView) view.findViewById(R.id.iv_progress_spinner);
        tv_wait_msg = (AppCompatTextView) view.findViewById(R.id.tv_wait_msg);
        // startAnim casts the image view's drawable to AnimationDrawable, so this resource has to
        // be an animation drawable.
        iv_progress_spinner.setImageResource(R.drawable.anim_round_spinner_fade);
        startAnim();
        return this;
    }

    public void show() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
            startAnim();
        }
    }

    private void startAnim() {
        if (iv_progress_spinner != null) {
            // The drawable is cached here. dismiss clears the cache after stopping a running
            // animation, so the next start reads it again from the image view.
            if (adProgressSpinner == null) {
                adProgressSpinner = (AnimationDrawable) iv_progress_spinner.getDrawable();
            }
            adProgressSpinner.start();
        }
    }

    public void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing())
            mAlertDialog.dismiss();
        if (adProgressSpinner != null && adProgressSpinner.isRunning()) {
            adProgressSpinner.stop();
            adProgressSpinner = null;
        }
    }

    public LoadingDialog setTitle(int title) {
        if (tv_wait_msg != null) {
            tv_wait_msg.setText(title);
        }
        return this;
    }


    public LoadingDialog setTitle(CharSequence charSequence) {
        if (tv_wait_msg != null) {
            tv_wait_msg.setText(charSequence);
        }
        return this;
    }

    public LoadingDialog setCanceledOnTouchOutside(boolean isCancel) {
        if (mAlertDialog != null)
            mAlertDialog.setCanceledOnTouchOutside(isCancel);
        return this;
    }

    public LoadingDialog setCanceled(boolean isCancel) {
        if (mAlertDialog != null)
            mAlertDialog.setCancelable(isCancel);
        return this;
    }

    public boolean isShowing(){
        if (mAlertDialog != null)
            return mAlertDialog.isShowing();
        else
            return false;
    }
}
