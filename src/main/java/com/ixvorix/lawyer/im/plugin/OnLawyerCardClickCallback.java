/*
 * Receives taps on the lawyer card plugin in the chat panel.
 */
package com.ixvorix.lawyer.im.plugin;

/**
 * 点击律师名片插件的回调
 */
public interface OnLawyerCardClickCallback {

    void onLawyerCardClick();
}
