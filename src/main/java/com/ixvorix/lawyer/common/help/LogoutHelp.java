/*
 * Signs the user out. It closes the Rong user-info database, logs out of RongIM and clears the
 * stored login preferences. It can then open LoginActivity as a fresh task, flagged when the
 * logout came from being kicked by another client.
 */
package com.ixvorix.lawyer.common.help;

import android.content.Context;
import android.content.Intent;

import com.ixvorix.lawyer.App;
import com.ixvorix.lawyer.im.RongUserInfoManager;
import com.ixvorix.lawyer.ui.activity.login.LoginActivity;
import com.ixvorix.lawyer.utils.SharedPreUtils;

import io.rong.imkit.RongIM;

public class LogoutHelp {

    /**
     * 退出操作
     */
    public static void doLogout(boolean isNeedOpenLoginView) {
        doLogout(isNeedOpenLoginView, false);
    }

    /**
     * 退出操作
     */
    public static void doLogout(boolean isNeedOpenLoginView, boolean isKickedLogin) {
        // Without the App instance there is no context, so logout does nothing at all, not even
        // clearing preferences.
        if (App.getInstance() == null) return;
        Context mContext = App.getInstance().getApplicationContext();
        closeRongConnect();
        SharedPreUtils.getInstance().clearLoginSharedPreference();
        // LoginActivity.isActive prevents a second login screen when one is already showing.
        if (isNeedOpenLoginView && !LoginActivity.isActive) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
            // removes every activity already in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (isKickedLogin) intent.putExtra("kickedByOtherClient", true);
            mContext.startActivity(intent);
        }
    }

    public static void closeRongConnect() {
        if (RongUserInfoManager.getInstance() != null) RongUserInfoManager.getInstance().closeDB();
        if (RongIM.getInstance() != null) RongIM.getInstance().logout();
    }
}
