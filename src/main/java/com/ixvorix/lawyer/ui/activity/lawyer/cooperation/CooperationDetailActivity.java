/*
 * Shows the detail of one cooperation order. It reads the cooperation type and order id from the
 * launching intent, titles the navigation bar by type, and then places a detail fragment into the
 * container. Type "2" gets the question-answer detail fragment, which takes only the order id.
 * Every other type gets the general detail fragment, which takes both values. The bar's back
 * button closes the screen.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.cooperation;

import android.os.Bundle;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.lawyer.cooperation.AskQuesDetailFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.cooperation.CooperationDetailFragment;

public class CooperationDetailActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {
    private NavigationBarLayout nav_cooperation_detail;

    /**
     * String type code that both steps of onInitData use: setViewData maps "1" to "4" onto bar
     * titles, and initFragment branches on "2".
     */
    private String mCooperationType;
    private String mOrderId;

    @Override
    protected void onInitView() {
        nav_cooperation_detail = findViewById(R.id.nav_cooperation_detail);
    }

    @Override
    protected void onInitData(Bundle bundle) {
        mCooperationType = getStringExtra("keyCooperationType");
        mOrderId = getStringExtra("keyOrderId");
        setViewData();
        initFragment();
    }

    private void setViewData() {
        // Switching on a null String throws NullPointerException, so a missing type skips the
        // switch and the bar keeps its current title.
        if (mCooperationType == null) return;

        switch (mCooperationType) {
            case "1": {//异地协查
                nav_cooperation_detail.setNavBarTitle(R.string.text_nonlocal_consult_files);
            }
            break;
            case "2": {//问律平台
                nav_cooperation_detail.setNavBarTitle(R.string.text_ask_ques);
            }
            break;
            case "3": {//案件代理
                nav_cooperation_detail.setNavBarTitle(R.string.text_case_agent);
            }
            break;
            case "4": {//其他事宜
                nav_cooperation_detail.setNavBarTitle(R.string.text_other_thing);
            }
            break;
            // Any other code, such as "5", keeps the bar's current title.
            default:
                break;
        }
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void onInitListener() {
        nav_cooperation_detail.setOnNavigationBarClickListener(this);
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_cooperation_detail;
    }

    @Override
    public void onEditClick(View v) {

    }

    /**
     * 跳转详情界面 的fragment
     */
    private void initFragment() {
        // Because the test is "2".equals(...), it cannot throw on a null type. A null type falls
        // to CooperationDetailFragment, which then receives null as its type.
        replaceFragment("2".equals(mCooperationType)
                ? AskQuesDetailFragment.newInstance(mOrderId)
                : CooperationDetailFragment.newInstance(mCooperationType, mOrderId), R.id.fl_cooperation_detail);
    }
}
