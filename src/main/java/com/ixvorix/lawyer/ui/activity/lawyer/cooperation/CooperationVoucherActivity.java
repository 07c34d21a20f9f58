/*
 * Shows the voucher step of a cooperation order and picks the page from the integer keyType extra.
 * Type 1 shows the completion detail fragment with the page type, order id and id. Types 2 and 3
 * share one voucher fragment that either accepts a new voucher or only displays one, and a boolean
 * tells the two apart. The string keyCooperationType is passed to either fragment as the page
 * type. Activity results that arrive here are forwarded only to the voucher fragment.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.cooperation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.lawyer.cooperation.CooperationDoneFragment;
import com.ixvorix.lawyer.ui.fragment.lawyer.cooperation.CooperationVoucherFragment;

public class CooperationVoucherActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {
    private NavigationBarLayout nav_submit_voucher;

    /**
     * Values of the keyType extra; 2 and 3 share a branch in onInitData.
     */
    public static final int TYPE_COOPERATION_VOUCHER_DONE = 1;//提交完成状态
    public static final int TYPE_COOPERATION_VOUCHER_SUBMIT = 2;//提交凭证
    public static final int TYPE_COOPERATION_VOUCHER_LOOK = 3;//查看凭证

    @Override
    protected void onInitView() {
        nav_submit_voucher = findViewById(R.id.nav_submit_voucher);
    }

    @Override
    protected void onInitData(Bundle bundle) {
        // Read before the switch because every branch passes it to its fragment.
        String pageType = getStringExtra("keyCooperationType");
        int type = getIntExtra("keyType");
        switch (type) {
            case TYPE_COOPERATION_VOUCHER_DONE: {
                nav_submit_voucher.setNavBarTitle(R.string.text_cooperation_detail);
                String orderId = getStringExtra("keyOrderId");
                String id = getStringExtra("keyId");
                replaceFragment(CooperationDoneFragment.newInstance(pageType, orderId, id), R.id.fl_cooperation_voucher);
            }
            break;
            case TYPE_COOPERATION_VOUCHER_SUBMIT:
            case TYPE_COOPERATION_VOUCHER_LOOK: {
                // Reads keyType again, so this equals type == 3. For example, type 2 gives
                // isLookVoucher false and the submit-voucher title.
                boolean isLookVoucher = TYPE_COOPERATION_VOUCHER_LOOK == getIntExtra("keyType");
                nav_submit_voucher.setNavBarTitle(isLookVoucher ? R.string.text_look_voucher : R.string.text_submit_voucher);
                String id = getStringExtra("keyId");
                replaceFragment(CooperationVoucherFragment.newInstance(pageType, id, isLookVoucher), R.id.fl_cooperation_voucher);
            }
            break;
            // Any other keyType leaves both the title and the container untouched.
            default:
                break;
        }
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void onInitListener() {
        nav_submit_voucher.setOnNavigationBarClickListener(this);
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_cooperation_voucher;
    }

    @Override
    public void onEditClick(View v) {

    }

    /**
     * 凭证图片由本界面发起选择（PickImageHelper 需要 Activity），结果交给凭证Fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up whatever fragment is in the container right now. Results therefore reach a
        // fragment only while the voucher fragment is shown, not while CooperationDoneFragment is.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_cooperation_voucher);
        if (fragment instanceof CooperationVoucherFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
