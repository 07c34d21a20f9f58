/*
 * Shows the details of one legal-aid order by placing a detail fragment inside this activity. The
 * order id comes from the "keyOrderId" extra. The global user role decides whether the lawyer-side
 * or the user-side fragment receives that id. The navigation bar's back button closes the screen.
 */
package com.ixvorix.lawyer.ui.activity.user.aid.law;

import android.os.Bundle;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.aid.LLawAidDetailFragment;
import com.ixvorix.lawyer.ui.fragment.user.aid.ULawAidDetailFragment;

public class LawAidOrderDetailActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {
    /**
     * Set in onInitView and used in onInitListener, so the view lookup has to happen before the
     * listener is attached.
     */
    private NavigationBarLayout nav_law_aid_order_detail;
    @Override
    protected void onInitView() {
       nav_law_aid_order_detail= (NavigationBarLayout) findViewById(R.id.nav_law_aid_order_detail);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        BaseFragment fragment;
        // 律师角色显示律师端详情，其余显示用户端详情
        if ("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole())){
            fragment=LLawAidDetailFragment.newInstance(getStringExtra("keyOrderId"));
        }else {
            fragment=ULawAidDetailFragment.newInstance(getStringExtra("keyOrderId"));
        }
        // The chosen fragment goes into fl_law_aid_detail, which sits in the layout returned by
        // getTranBarResID.
        replaceFragment(fragment,R.id.fl_law_aid_detail);
    }

    @Override
    protected void onInitListener() {
        nav_law_aid_order_detail.setOnNavigationBarClickListener(this);
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_law_aid_order_detail;
    }
}
