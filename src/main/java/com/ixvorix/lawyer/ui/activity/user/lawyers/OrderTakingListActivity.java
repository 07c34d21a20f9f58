/*
 * Shows either the order-taking list or the adopted list for one lawyer. The int extra "keyType"
 * chooses the navigation bar title and the fragment put into fl_order_taking_list, and the string
 * extra "keyLawyerId" is passed to whichever fragment is built. onInitView must assign the bar
 * before onInitData and onInitListener use it. Pressing back on the bar finishes the activity.
 */
package com.ixvorix.lawyer.ui.activity.user.lawyers;

import android.os.Bundle;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.consult.LAdoptedListFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.consult.LTakeOrderListFragment;

/**
 * 接单列表
 */

public class OrderTakingListActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    //接单列表
    public static final int TYPE_ORDER_TAKING_LIST = 1;
    //采纳列表
    public static final int TYPE_ORDER_ADOPTED_LIST = 2;

    private NavigationBarLayout nav_order_taking_list;

    @Override
    protected void onInitView() {
        this.nav_order_taking_list = this.findViewById(R.id.nav_order_taking_list);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        int type = this.getIntExtra("keyType");
        // Any value other than 1 or 2 matches no case, so neither a title nor a fragment is set.
        switch (type) {
            //接单列表
            case TYPE_ORDER_TAKING_LIST:
                this.nav_order_taking_list.setNavBarTitle(R.string.text_order_taking_list);
                // Both branches pass the same "keyLawyerId" extra, so the two lists differ only in
                // their title and fragment class.
                this.replaceFragment(LTakeOrderListFragment.newInstance(this.getStringExtra(
                        "keyLawyerId")), R.id.fl_order_taking_list);
                break;
            //采纳列表
            case TYPE_ORDER_ADOPTED_LIST:
                this.nav_order_taking_list.setNavBarTitle(R.string.text_adopt_list);
                this.replaceFragment(LAdoptedListFragment.newInstance(this.getStringExtra("keyLawyerId")),
                        R.id.fl_order_taking_list);
                break;
        }
    }

    @Override
    protected void onInitListener() {
        // Bar clicks are routed here, and only the back click has an effect, which closes the
        // screen.
        this.nav_order_taking_list.setOnNavigationBarClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_order_taking_list;
    }

    @Override
    public void onBackClick(View view) {
        this.finish();
    }

    @Override
    public void onEditClick(View view) {

    }
}
