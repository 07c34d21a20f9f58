/*
 * Receives taps on the quick reply plugin in the chat panel.
 */
package com.ixvorix.lawyer.im.plugin;

/**
 * 点击快捷回复插件的回调
 */
public interface OnQuickReplyClickCallback {

    void onQuickCardClick();
}
