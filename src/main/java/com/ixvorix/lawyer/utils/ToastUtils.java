/*
 * Shows centered toasts through one shared Toast object that each method creates on first use and
 * then reuses, resetting duration, text and gravity on every call. Reusing it makes a new message
 * replace the one on screen rather than queue behind it.
 */
package com.ixvorix.lawyer.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.ixvorix.lawyer.App;

public class ToastUtils {
    /**
     * Created with the application context, so holding it statically does not keep an activity
     * alive.
     */
    private static Toast toast;

    public static void showShort(CharSequence message) {
        if (message == null)
            return;
        if (App.getInstance().getApplicationContext() == null)
            return;

        if (toast == null) {
            toast = Toast.makeText(App.getInstance().getApplicationContext(), "", Toast.LENGTH_SHORT);
        } else {
            // Duration must be reset because an earlier showLong may have left this shared toast
            // set to long.
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }

    /**
     * 根据字符串id显示短时间的吐司
     */
    public static void showShort(int resId) {
        if (App.getInstance().getApplicationContext() == null)
            return;

        if (toast == null) {
            toast = Toast.makeText(App.getInstance().getApplicationContext(), "", Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        // The toast resolves resId itself, so it must be a string resource id.
        toast.setText(resId);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }

    public static void showLong(CharSequence message) {
        if (message == null)
            return;
        if (App.getInstance().getApplicationContext() == null)
            return;

        if (toast == null) {
            toast = Toast.makeText(App.getInstance().getApplicationContext(), "", Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLong(int resId) {
        if (App.getInstance().getApplicationContext() == null)
            return;

        if (toast == null) {
            toast = Toast.makeText(App.getInstance().getApplicationContext(), null, Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.setText(resId);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }
}
