/*
 * Hosts the sign-up list of an order and picks its fragment from the integer keyType extra. Type 1
 * passes the order id and cooperation type to the common sign-up fragment. Type 2 passes the order
 * id plus the isSelf and isAdopt flags to the question-answer sign-up fragment. Any other type
 * places no fragment, and the bar's back button finishes the activity.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.cooperation;

import android.os.Bundle;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.lawyer.cooperation.AskQuesEnlistFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.cooperation.CooperationEnlistFragment;

public class CooperationEnlistActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {
    public static final int TYPE_COPERATION_ENLIST_COMMON = 1;//普通的 应答者或后续过程里面 的 报名
    public static final int TYPE_COPERATION_ENLIST_ASK_QUES = 2;//问律发布 的报名
    /**
     * Public intent keys for the two booleans; only the type 2 branch reads them.
     */
    public static final String IS_ADOPT = "isAdopt";
    public static final String IS_SELF = "isSelf";
    private NavigationBarLayout nav_cooperation_enlist;

    @Override
    protected void onInitView() {
        nav_cooperation_enlist = findViewById(R.id.nav_cooperation_enlist);
    }

    @Override
    protected void onInitData(Bundle bundle) {
        int type = getIntExtra("keyType");
        // There is no default branch, so a keyType other than 1 or 2 leaves fl_cooperation_enlist
        // empty.
        switch (type) {
            case TYPE_COPERATION_ENLIST_COMMON: {
                String orderId = getStringExtra("keyOrderId");
                String cooperationType = getStringExtra("keyCooperationType");
                // Arguments go in the order order id, then type, which is the reverse of
                // CooperationDetailFragment.newInstance.
                replaceFragment(CooperationEnlistFragment.newInstance(orderId, cooperationType), R.id.fl_cooperation_enlist);
            }
            break;
            case TYPE_COPERATION_ENLIST_ASK_QUES: {
                String orderId = getStringExtra("keyOrderId");
                boolean isSelf = getBooleanExtra(IS_SELF);
                boolean isAdopt = getBooleanExtra(IS_ADOPT);
                replaceFragment(AskQuesEnlistFragment.newInstance(orderId, isSelf, isAdopt), R.id.fl_cooperation_enlist);
            }
            break;
        }
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void onInitListener() {
        nav_cooperation_enlist.setOnNavigationBarClickListener(this);
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_cooperation_enlist;
    }

    @Override
    public void onEditClick(View v) {

    }
}
