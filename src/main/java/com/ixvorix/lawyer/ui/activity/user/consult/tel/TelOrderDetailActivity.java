/*
 * Hosts a telephone order detail screen whose fragment depends on the global user role. A role of
 * "2" gets LTelOrderDetailFragment with the order id, lawyer id, name and user id extras. Any
 * other role gets UTelOrderDetailFragment with the first three. The back button only finishes.
 */
package com.ixvorix.lawyer.ui.activity.user.consult.tel;

import android.os.Bundle;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.tel.LTelOrderDetailFragment;
import com.ixvorix.lawyer.ui.fragment.user.consult.order.UTelOrderDetailFragment;

public class TelOrderDetailActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    private NavigationBarLayout nav_tel_order_detail;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_tel_order_detail;
    }

    @Override
    protected void onInitView() {
        nav_tel_order_detail = (NavigationBarLayout) findViewById(R.id.nav_tel_order_detail);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // A null or unset role fails the "2".equals check and falls to the UTelOrderDetailFragment
        // branch. keyUserId is read only on the "2" branch, so callers for other roles need not
        // send it.
        String globalUserRole = UserInfoSingleton.getInstance().getGlobalUserRole();
        replaceFragment("2".equals(globalUserRole)
                ? LTelOrderDetailFragment.newInstance(getStringExtra("keyOrderId"),
                getStringExtra("keyLawyerId"), getStringExtra("keyName"),
                getStringExtra("keyUserId"))
                : UTelOrderDetailFragment.newInstance(getStringExtra("keyOrderId"),
                getStringExtra("keyLawyerId"), getStringExtra("keyName")), R.id.fl_tel_order_detail);
    }

    @Override
    protected void onInitListener() {
        nav_tel_order_detail.setOnNavigationBarClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }
}
