/*
 * Lets the user switch JPush notifications off and on. The switch is checked while push is
 * stopped, so checked means off; onInitData seeds it from JPushInterface.isPushStopped, and
 * onInitSuccess attaches the listener only after that. Each toggle shows a loading dialog, which
 * is dismissed when a PushMessageEvent arrives over EventBus. The fragment registers for that
 * event in onInitListener and unregisters in onDestroy.
 */
package com.ixvorix.lawyer.ui.fragment.common;

import android.view.View;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.button.SwitchButton;
import com.ixvorix.lawyer.App;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.event.PushMessageEvent;
import com.ixvorix.lawyer.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe: 消息推送的Fragment
 */
public class MessagePushFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private SwitchButton sb_msg_push;

    /**
     * Static, so other code can read it without an instance; it is true only between an instance's
     * onResume and onPause.
     */
    public static boolean isForeground = false;

    public static MessagePushFragment newInstance() {
        return new MessagePushFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_message_push;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void onInitView(View view) {
        sb_msg_push = view.findViewById(R.id.sb_msg_push);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onInitData() {
        /*
         * Return whether push is stopped.
         * 返回是否推送已经关闭.
         */
        sb_msg_push.setChecked(JPushInterface.isPushStopped(App.getInstance().getApplicationContext()));
    }

    @Override
    protected void onInitSuccess() {
        super.onInitSuccess();
        // Attaching the listener after the initial setChecked keeps the seeded state from firing
        // onCheckedChanged and calling stopPush or resumePush.
        createSwitchListener();
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void onInitListener() {
        // EventBus throws if the same subscriber registers twice, hence the check before
        // registering.
        if (!EventBus.getDefault().isRegistered(MessagePushFragment.this)) {
            EventBus.getDefault().register(MessagePushFragment.this);
        }
    }

    @Override
    protected void widgetClick(View view) {

    }

    @Override
    public void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The dialog stays up until a PushMessageEvent is posted; nothing in this method closes
        // it.
        showLoadingDialog();
        if (isChecked) {
            // 停止推送服务
            JPushInterface.stopPush(App.getInstance().getApplicationContext());
            ToastUtils.showShort("关闭消息推送");
        } else {
            // 恢复推送服务
            JPushInterface.resumePush(App.getInstance().getApplicationContext());
            ToastUtils.showShort("打开消息推送");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushMessageEvent event) {
        dismissDialog();
    }

    /**
     * describe: 创建消息推送开关的监听器
     */
    private void createSwitchListener() {
        if (sb_msg_push != null) {
            sb_msg_push.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(MessagePushFragment.this)) {
            EventBus.getDefault().unregister(MessagePushFragment.this);
        }
        super.onDestroy();
    }

}
