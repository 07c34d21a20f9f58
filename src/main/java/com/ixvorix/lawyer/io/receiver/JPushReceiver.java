/*
 * Forwards JPush connection-state broadcasts to the message push page as a PushMessageEvent on the
 * default EventBus, but only while that page's static foreground flag is set. Other actions are
 * ignored.
 */
package com.ixvorix.lawyer.io.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvorix.lawyer.entity.event.PushMessageEvent;
import com.ixvorix.lawyer.ui.fragment.common.MessagePushFragment;

import org.greenrobot.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

/**
 * describe: 极光推送的广播接收器，开关推送后连接状态变化时通知消息推送页面
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction()) && MessagePushFragment.isForeground) {
            EventBus.getDefault().post(new PushMessageEvent());
        }
    }
}
