/*
 * Chat input panel plugin for quick replies. It supplies an icon and a localized title, and
 * forwards each tap to the single callback last set through setOnQuickReplyClickCallback.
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
 * 律师端聊天插件：快捷回复
 */
public class QuickReplyPlugin implements IPluginModule {

    /**
     * Lazily created and then reused, so a callback set by one screen stays in place until another
     * screen replaces or clears it.
     */
    private static QuickReplyPlugin instance;

    private OnQuickReplyClickCallback onQuickReplyClickCallback;

    public static QuickReplyPlugin getInstance() {
        if (instance == null) {
            instance = new QuickReplyPlugin();
        }
        return instance;
    }

    public void setOnQuickReplyClickCallback(OnQuickReplyClickCallback onQuickReplyClickCallback) {
        this.onQuickReplyClickCallback = onQuickReplyClickCallback;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.icon_menu_quick_reply);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.text_quick_reply);
    }

    @Override
    public void onClick(Fragment currentFragment) {
        // A tap before any callback is set is ignored.
        if (onQuickReplyClickCallback != null) {
            onQuickReplyClickCallback.onQuickCardClick();
        }
    }

    /**
     * onClick opens nothing itself, so no results are expected here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
