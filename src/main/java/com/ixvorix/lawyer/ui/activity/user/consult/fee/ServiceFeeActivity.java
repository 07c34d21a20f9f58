/*
 * Shows one of four fee screens in a single container, chosen by the integer extra "keyType"
 * compared against the TYPE_SERVICE_FEE_* constants. onInitData sets the navigation title and
 * loads the matching fragment, passing it the id extras that fragment needs. Chat and fast chat
 * share a title but get different fragments. The back button just finishes.
 */
package com.ixvorix.lawyer.ui.activity.user.consult.fee;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.fee.ServiceChargeFragment;
import com.ixvorix.lawyer.ui.fragment.user.fee.ChatFeeFragment;
import com.ixvorix.lawyer.ui.fragment.user.fee.ServiceFeeFastFragment;
import com.ixvorix.lawyer.ui.fragment.user.fee.ServiceFeeFragment;

public class ServiceFeeActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    private NavigationBarLayout nav_service_fee;
    /**
     * Public so callers can put one of these values under "keyType"; only the values 1 to 4 are
     * matched in onInitData.
     */
    public static final int TYPE_SERVICE_FEE_PAY = 1;
    public static final int TYPE_SERVICE_FEE_CHARGE = 2;//支付服务费
    public static final int TYPE_SERVICE_FEE_CHAT = 3;//聊聊服务费
    public static final int TYPE_SERVICE_FEE_FAST_CHAT = 4;//快速聊聊服务费

    @Override
    public int getTranBarResID() {
        return R.layout.activity_service_fee;
    }

    @Override
    protected void onInitView() {
        nav_service_fee = (NavigationBarLayout) findViewById(R.id.nav_service_fee);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Each branch reads only its own extras: type 1 reads keyOrderId and keyId, type 2 reads
        // keyUserId, and types 3 and 4 read keyLawyerId.
        int type = getIntExtra("keyType");
        switch (type) {
            case TYPE_SERVICE_FEE_PAY:
                nav_service_fee.setNavBarTitle(R.string.text_service_fee);
                replaceFragment(ServiceFeeFragment.newInstance(getStringExtra("keyOrderId"),
                        getStringExtra("keyId")), R.id.fl_service_fee);
                break;
            case TYPE_SERVICE_FEE_CHARGE:
                nav_service_fee.setNavBarTitle(R.string.text_service_charge_fee);
                replaceFragment(ServiceChargeFragment.newInstance(getStringExtra("keyUserId")), R.id.fl_service_fee);
                break;
            case TYPE_SERVICE_FEE_CHAT:
                nav_service_fee.setNavBarTitle(R.string.text_gold_service);
                replaceFragment(ChatFeeFragment.newInstance(getStringExtra("keyLawyerId")), R.id.fl_service_fee);
                break;
            case TYPE_SERVICE_FEE_FAST_CHAT:
                nav_service_fee.setNavBarTitle(R.string.text_gold_service);
                replaceFragment(ServiceFeeFastFragment.newInstance(getStringExtra("keyLawyerId")), R.id.fl_service_fee);
                break;
            // Any other value, for example 0 or 5, loads no fragment and leaves the title as the
            // layout set it; it only paints the container white.
            default:
                findViewById(R.id.fl_service_fee).setBackgroundColor(Color.WHITE);
                break;
        }
    }

    @Override
    protected void onInitListener() {
        nav_service_fee.setOnNavigationBarClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

}
