/*
 * Hosts an order-detail screen that chooses its fragment by the global user role and can finish
 * with a result. A role of "2" gets QuesDetailFragment with the order id. Any other role, null
 * included, gets ConsultDetailFragment with the order id and a boolean extra. Both the navigation
 * back button and the hardware back key go through doFinish. doFinish returns the order id and
 * list position only after onNeedSetResult has set the flag.
 */
package com.ixvorix.lawyer.ui.activity.user.consult.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.common.listener.OnNeedSetResultListener;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.consult.QuesDetailFragment;
import com.ixvorix.lawyer.ui.fragment.user.consult.ConsultDetailFragment;

public class ConsultDetailActivity extends BaseTranBarActivity implements OnNavigationBarClickListener, OnNeedSetResultListener {

    private NavigationBarLayout nav_consult_detail;
    /**
     * Starts false and is set by onNeedSetResult, and nothing here clears it, so every later exit
     * returns a result.
     */
    private boolean isNeedSetResult;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_consult_detail;
    }

    @Override
    protected void onInitView() {
        nav_consult_detail = (NavigationBarLayout) findViewById(R.id.nav_consult_detail);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        String globalUserRole = UserInfoSingleton.getInstance().getGlobalUserRole();
        replaceFragment("2".equals(globalUserRole)
                ? QuesDetailFragment.newInstance(getStringExtra("keyOrderId"))
                : ConsultDetailFragment.newInstance(getStringExtra("keyOrderId"),
                getBooleanExtra("keyBoolean")), R.id.fl_consult_detail);
    }

    @Override
    protected void onInitListener() {
        nav_consult_detail.setOnNavigationBarClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        doFinish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The result code is 1 rather than RESULT_OK. keyPos falls back to -1 when the extra is
     * absent, so a caller that sent no position gets keyPos -1 back along with its order id.
     */
    private void doFinish() {
        if (isNeedSetResult) {
            Intent intent = new Intent();
            intent.putExtra("keyOrderId", getStringExtra("keyOrderId"));
            intent.putExtra("keyPos", getIntExtra("keyPos", -1));
            setResult(1, intent);
        }
        finish();
    }

    @Override
    public void onNeedSetResult() {
        isNeedSetResult = true;
    }
}
