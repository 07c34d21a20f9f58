/*
 * Shows either the system or the order message list inside fl_system_msg, chosen by the "keyType"
 * extra. Before that, it marks the RongIM system conversation named by "keyId" as read.
 */
package com.ixvorix.lawyer.ui.activity.common;

import android.os.Bundle;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.common.OrderMessageFragment;
import com.ixvorix.lawyer.ui.fragment.common.SystemMessageFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class SystemMessageActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    /**
     * These are the accepted values for the "keyType" extra.
     */
    public static final int TYPE_SYSTEM_MSG_COMMON = 1;
    public static final int TYPE_SYSTEM_MSG_ORDER = 2;

    private NavigationBarLayout nav_system_msg;
    private String mTargetId;

    @Override
    protected void onInitView() {
        nav_system_msg = findViewById(R.id.nav_system_msg);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        mTargetId = getStringExtra("keyId");
        // Unread status is cleared only when both the RongIM instance and the target id are
        // present; the null third argument attaches no callback.
        if (null != RongIM.getInstance() && null != mTargetId) {
            RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, mTargetId, null);
        }

        int type = getIntExtra("keyType");
        // Types other than the two constants leave the container empty and the title unchanged.
        switch (type) {
            case TYPE_SYSTEM_MSG_COMMON:
                nav_system_msg.setNavBarTitle(R.string.text_system_message);
                replaceFragment(SystemMessageFragment.newInstance(), R.id.fl_system_msg);
                break;
            case TYPE_SYSTEM_MSG_ORDER:
                nav_system_msg.setNavBarTitle(R.string.text_order_message);
                replaceFragment(OrderMessageFragment.newInstance(), R.id.fl_system_msg);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onInitListener() {
        nav_system_msg.setOnNavigationBarClickListener(this);
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_system_message;
    }
}
