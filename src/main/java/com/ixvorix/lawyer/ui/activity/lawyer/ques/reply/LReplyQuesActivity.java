/*
 * Hosts the reply form for one order and picks which fragment to show from the int extra
 * "keyType". Type 1 shows the consultation-order reply fragment with the order id and a list
 * position. Type 2 shows the ask-question reply fragment with only the order id. The nav bar's
 * back action closes the screen.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.ques.reply;

import android.os.Bundle;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.lawyer.cooperation.ReplyAskQuesFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.reply.LReplyQuesFragment;

public class LReplyQuesActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    /**
     * Values callers put in "keyType"; any other value matches no case and leaves the fragment
     * container empty.
     */
    public static final int TYPE_REPLY_CONSULT_ORDER = 1;
    public static final int TYPE_REPLY_ASK_QUES_ORDER = 2;

    private NavigationBarLayout nav_l_reply_ques;

    @Override
    protected void onInitView() {
        nav_l_reply_ques = findViewById(R.id.nav_l_reply_ques);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        int replyType = getIntExtra("keyType");
        switch (replyType) {
            case TYPE_REPLY_CONSULT_ORDER:
                // The position defaults to -1 when the caller passes none; it goes to the fragment
                // as-is.
                replaceFragment(LReplyQuesFragment.newInstance(getStringExtra("keyOrderId"), getIntExtra("keyPos", -1)), R.id.fl_l_reply_ques);
                break;
            case TYPE_REPLY_ASK_QUES_ORDER:
                // This fragment takes the order id only; any position extra is ignored for this
                // type.
                replaceFragment(ReplyAskQuesFragment.newInstance(getStringExtra("keyOrderId")), R.id.fl_l_reply_ques);
                break;
        }
    }

    @Override
    protected void onInitListener() {
        nav_l_reply_ques.setOnNavigationBarClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_l_reply_ques;
    }
}
