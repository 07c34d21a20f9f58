/*
 * Hosts the form for publishing a legal-aid request, choosing the navigation title and the
 * fragment from the "keyType" extra. Types "1" and "3" to "6" share ULawAidPublishFragment, which
 * gets the type itself. Type "2" uses the escape-call fragment. Type "-1" uses the litigation form
 * and passes it the "keyUserId" extra. Any other type leaves the default title and an empty
 * container.
 */
package com.ixvorix.lawyer.ui.activity.user.aid.law;

import android.os.Bundle;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.user.aid.publish.LLitigationPublishFragment;
import com.ixvorix.lawyer.ui.fragment.user.aid.publish.UEscapeCallFragment;
import com.ixvorix.lawyer.ui.fragment.user.aid.publish.ULawAidPublishFragment;

public class ULawAidPublishActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    private NavigationBarLayout nav_law_aid;
    /**
     * Type code read once in onInitData, and both switches in this class branch on it.
     */
    private String mLawAidType;

    @Override
    protected void onInitView() {
        nav_law_aid = (NavigationBarLayout) findViewById(R.id.nav_law_aid);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        mLawAidType = getStringExtra("keyType");
        // A switch on a null String throws NullPointerException, so this return protects both
        // setNavTitle and the fragment switch; the screen then stays blank.
        if (mLawAidType==null) return;
        setNavTitle();
        switch (mLawAidType) {
            case "1":
            case "3":
            case "4":
            case "5":
            case "6":
                replaceFragment(ULawAidPublishFragment.newInstance(mLawAidType), R.id.fl_u_law_publish);
                break;
            case "2":
                replaceFragment(UEscapeCallFragment.newInstance(), R.id.fl_u_law_publish);
                break;
            case "-1":
                // Only this branch reads "keyUserId"; the other types never need it.
                replaceFragment(LLitigationPublishFragment.newInstance(getStringExtra("keyUserId")), R.id.fl_u_law_publish);
                break;
            default:
        }
    }

    @Override
    protected void onInitListener() {
        nav_law_aid.setOnNavigationBarClickListener(this);
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * 功能描述：设置发布法律援助界面标题
     */
    private void setNavTitle() {
        switch (mLawAidType) {
            case "1":
                nav_law_aid.setNavBarTitle(R.string.text_litigation);
                break;
            case "2":
                nav_law_aid.setNavBarTitle(R.string.text_escape_call);
                break;
            case "3":
                nav_law_aid.setNavBarTitle(R.string.text_lawyer_interpose);
                break;
            case "4":
                nav_law_aid.setNavBarTitle(R.string.text_write_doc);
                break;
            case "5":
                nav_law_aid.setNavBarTitle(R.string.text_review_contract);
                break;
            case "6":
                nav_law_aid.setNavBarTitle(R.string.text_law_consultant);
                break;
            case "-1":
                // "-1" reuses the litigation title, the same as "1". Falling through into the
                // empty default changes nothing.
                nav_law_aid.setNavBarTitle(R.string.text_litigation);
            default:
        }
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_u_law_aid_publish;
    }
}
