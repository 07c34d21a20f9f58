/*
 * Chat input panel plugin with a lawyer card icon and title. A tap is handed to whatever callback
 * was last set, so the screen that owns the chat must register one.
 */
package com.ixvorix.lawyer.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.ixvorix.lawyer.R;

import io.rong.imkit.plugin.IPluginModule;

/**
 * 律师端聊天插件：发送律师名片
 */
public class LawyerCardPlugin implements IPluginModule {

    /**
     * Created on the first getInstance call and then shared by every conversation.
     */
    private static LawyerCardPlugin instance;

    private OnLawyerCardClickCallback lawyerCardClickCallback;

    public static LawyerCardPlugin getInstance() {
        if (instance == null) {
            instance = new LawyerCardPlugin();
        }
        return instance;
    }

    public void setLawyerCardClickCallback(OnLawyerCardClickCallback lawyerCardClickCallback) {
        this.lawyerCardClickCallback = lawyerCardClickCallback;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.icon_menu_lawyer_auth);
    }

    @Override
    public String obtainTitle(Context context) {
        return "律师名片";
    }

    @Override
    public void onClick(Fragment currentFragment) {
        // With no callback set, the tap does nothing.
        if (lawyerCardClickCallback != null) {
            lawyerCardClickCallback.onLawyerCardClick();
        }
    }

    /**
     * Starts no activity, so there is no result to handle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
