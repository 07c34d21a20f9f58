/*
 * Hosts a lawyer's detail page and picks the fragment that fills R.id.fl_lawyer_detail from the
 * current user's global role. Both fragments get the lawyer id from the "keyLawyerId" intent
 * extra.
 */
package com.ixvorix.lawyer.ui.activity.user.lawyers;

import android.os.Bundle;
import android.view.View;

import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.ui.fragment.lawyer.detail.LawyerDetailFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.detail.LawyerInfoFragment;

public class LawyerDetailActivity extends BaseTranBarActivity {

    @Override
    protected void onInitView() {

    }

    @Override
    protected void onInitListener() {

    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Role "2" is the lawyer identity and gets LawyerInfoFragment. Every other role, including
        // null, gets LawyerDetailFragment.
        if ("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole())) {
            //律师身份
            replaceFragment(LawyerInfoFragment.newInstance(getStringExtra("keyLawyerId")), R.id.fl_lawyer_detail);
        } else {
            replaceFragment(LawyerDetailFragment.newInstance(getStringExtra("keyLawyerId")), R.id.fl_lawyer_detail);
        }
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_lawyer_detail;
    }

    @Override
    public void widgetClick(View v) {

    }
}
