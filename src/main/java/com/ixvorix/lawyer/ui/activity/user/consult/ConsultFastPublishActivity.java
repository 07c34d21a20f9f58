/*
 * Runs a two-step quick consultation publishing flow in one container, starting on step one and
 * moving to step two when step one reports a chosen law id and name through its click listener.
 * mCurrentFragment records the visible step and is passed to switchFragment as the fragment being
 * left. A back press on step two returns to step one instead of closing the activity.
 */
package com.ixvorix.lawyer.ui.activity.user.consult;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.user.consult.ConsultStepOneFragment;
import com.ixvorix.lawyer.ui.fragment.user.consult.ConsultStepTwoFragment;

/**
 * Title：ConsultFastPublishActivity
 * <p>
 * Description：快速发布咨询
 */
public class ConsultFastPublishActivity extends BaseTranBarActivity implements ConsultStepOneFragment.OnConsultStepOneClickListener {

    /**
     * Both step fragments are created lazily and then kept, so moving back and forth reuses the
     * same instances.
     */
    private ConsultStepOneFragment mStepOneFragment;
    private ConsultStepTwoFragment mStepTwoFragment;

    /**
     * onKeyDown compares this by identity, so it must be reassigned after every add or switch.
     */
    private BaseFragment mCurrentFragment;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_consult_fast_publish;
    }

    @Override
    protected void onInitView() {

    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        initFragment();
    }

    @Override
    protected void onInitListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下了返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果当前是第二步Fragment，返回第一步页面
            if (mCurrentFragment == mStepTwoFragment) {
                toStep1Page();
                // Returning true consumes the back key and keeps the activity open; on step one
                // the key falls through to default handling.
                return true;
            }
        }

        // 照常对返回键进行处理
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onToStep2Click(String lawId, String lawName) {
        toStep2Page(lawId, lawName);
    }

    /**
     * 初始化第一步Fragment
     */
    private void initFragment() {
        if (mStepOneFragment == null) {
            mStepOneFragment = ConsultStepOneFragment.newInstance();
        }
        // addFragment is used only for the initial step; every later move goes through
        // switchFragment.
        mCurrentFragment = addFragment(mStepOneFragment, R.id.fl_consult_fast_publish_lnk);
    }

    /**
     * 去第一步Fragment
     */
    private void toStep1Page() {
        if (mStepOneFragment == null) {
            mStepOneFragment = ConsultStepOneFragment.newInstance();
        }
        mCurrentFragment = switchFragment(mCurrentFragment, mStepOneFragment, R.id.fl_consult_fast_publish_lnk);
    }

    /**
     * 去第二步Fragment
     */
    private void toStep2Page(String lawId, String lawName) {
        if (mStepTwoFragment == null) {
            mStepTwoFragment = ConsultStepTwoFragment.newInstance(lawId, lawName);
        } else {
            // newInstance arguments apply only on first creation, so a reused step two gets the
            // new choice through this setter.
            mStepTwoFragment.setStepOneData(lawId, lawName);
        }
        mCurrentFragment = switchFragment(mCurrentFragment, mStepTwoFragment, R.id.fl_consult_fast_publish_lnk);
    }
}
