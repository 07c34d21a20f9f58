/*
 * Opens the publish form for a new cooperation request of the type given by the keyCooperationType
 * extra. onInitData stores the type, sets the bar title from it, and then places the form
 * fragment. Both steps need nav_cooperation_publish to have been found in onInitView already. Type
 * "2" gets the question-answer publish fragment, which takes no arguments, and every other value
 * gets the general form built with that type.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.cooperation;

import android.os.Bundle;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.lawyer.cooperation.AskQuesPublishFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.cooperation.CooperationPublishFragment;

public class CooperationPublishActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {
    private NavigationBarLayout nav_cooperation_publish;
    /**
     * Set once in onInitData and read by both setNavTitle and initFragment.
     */
    private String mCooperationType;

    @Override
    protected void onInitView() {
        nav_cooperation_publish = findViewById(R.id.nav_cooperation_publish);
    }

    @Override
    protected void onInitData(Bundle bundle) {
        mCooperationType = getStringExtra("keyCooperationType");
        setNavTitle();
        initFragment();
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void onInitListener() {
        nav_cooperation_publish.setOnNavigationBarClickListener(this);
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_cooperation_publish;
    }

    @Override
    public void onEditClick(View v) {

    }

    /**
     * 根据部署的type 设置标题
     */
    private void setNavTitle() {
        // The type extra must be present, because switching on a null String throws
        // NullPointerException before any fragment is added.
        switch (mCooperationType) {
            case "1": {//异地协查
                nav_cooperation_publish.setNavBarTitle(R.string.text_nonlocal_consult_files);
            }
            break;
            case "2": {//问律平台
                nav_cooperation_publish.setNavBarTitle(R.string.text_ask_ques);
            }
            break;
            case "3": {//案件代理
                nav_cooperation_publish.setNavBarTitle(R.string.text_case_agent);
            }
            break;
            case "4": {//其他事宜
                nav_cooperation_publish.setNavBarTitle(R.string.text_other_thing);
            }
            break;
            // An unknown code such as "0" leaves the title unchanged but still reaches
            // initFragment, which builds the general form with that code.
            default:
                break;
        }
    }

    /**
     * 添加fragment
     */
    private void initFragment() {
        replaceFragment("2".equals(mCooperationType)
                ? AskQuesPublishFragment.newInstance()
                : CooperationPublishFragment.newInstance(mCooperationType), R.id.fl_cooperation_publish);
    }
}
