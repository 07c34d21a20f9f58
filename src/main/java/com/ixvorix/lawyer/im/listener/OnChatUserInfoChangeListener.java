/*
 * Callback carrying a chat partner's display name and avatar string.
 */
package com.ixvorix.lawyer.im.listener;

/**
 * 聊天对象信息获取后通知聊天界面（标题栏显示对方名称）
 */
public interface OnChatUserInfoChangeListener {

    void onChatUserInfoChange(String name, String avatar);
}
