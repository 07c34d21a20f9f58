/*
 * Shows the VIP privilege page, with the first package's original and current price, and sends the
 * user on to VipPackageActivity to buy. onInitData requests the package list, and setData fills
 * the open button and the two price views from element 0. The open button starts
 * VipPackageActivity for request 9901 and passes on the keyToUserMyVip extra. When that screen
 * returns result 1, this activity sets result 1 too and closes, so its own caller also learns of
 * the purchase.
 */
package com.ixvorix.lawyer.ui.activity.user.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.listview.NoScrollListView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.textview.BorderTextView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.vip.VipPrivilegeAdapter;
import com.ixvorix.lawyer.entity.user.vip.VipPackageJson;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.List;

/**
 * VIP特权
 */
public class VipPrivilegeActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {
    private NavigationBarLayout nav_vip_privilege;

    private BorderTextView tv_vip_old_price;
    private TextView tv_vip_now_price;

    private NoScrollListView lv_vip_privilege;

    private Button btn_vip_open_vip;

    private VipPrivilegeAdapter mPrivilegeAdapter;

    /**
     * Returning true works together with the setStatusBarColor call in getTranBarResID.
     */
    @Override
    protected boolean isSetStatusBarColor() {
        return true;
    }

    @Override
    protected void onInitView() {
        nav_vip_privilege = findViewById(R.id.nav_vip_privilege);

        tv_vip_old_price = findViewById(R.id.tv_vip_old_price);
        tv_vip_now_price = findViewById(R.id.tv_vip_now_price);

        lv_vip_privilege = findViewById(R.id.lv_vip_privilege);

        btn_vip_open_vip = findViewById(R.id.btn_vip_open_vip);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        initAdapter();

        getVipPackageList();
    }

    private void initAdapter() {
        mPrivilegeAdapter = new VipPrivilegeAdapter(mContext);
        lv_vip_privilege.setAdapter(mPrivilegeAdapter);
    }

    @Override
    protected void onInitListener() {
        nav_vip_privilege.setOnNavigationBarClickListener(this);
        btn_vip_open_vip.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_vip_open_vip:
                Intent openVipIntent = new Intent(mContext, VipPackageActivity.class);
                // Passes on the caller's choice of opening MyVipActivity after a successful
                // purchase.
                openVipIntent.putExtra("keyToUserMyVip", getBooleanExtra("keyToUserMyVip"));
                startActivityForResult(openVipIntent, 9901);
                break;
        }
    }

    @Override
    public int getTranBarResID() {
        // Colours the status bar as a side effect before the layout id is handed to the base
        // class.
        setStatusBarColor();
        return R.layout.activity_vip_privilege;
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: 9901 is the request sent above, and 1 is what VipPackageActivity
        // sets after a successful payment.
        if (1 == resultCode && 9901 == requestCode) {
            setResult(1);
            finish();
        }
    }

    // 获取VIP套餐列表
    private void getVipPackageList() {
        showLoadingDialog();
        UserApiIO.getInstance().getVipPackageList(new APIRequestCallback<VipPackageJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(VipPackageJson jsonResult) {
                setData(jsonResult.getData().getList());
            }

            @Override
            public void onError(Tuple2<Integer, String> response) {
                ToastUtils.showShort(response._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    private void setData(List<VipPackageJson.VipPackageList> packageLists) {
        if (CommonUtils.isEmptyList(packageLists))
            return;

        // Only the first package is shown here; choosing among all packages happens in
        // VipPackageActivity.
        VipPackageJson.VipPackageList packageList = packageLists.get(0);

        final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

        mBuilder.append("\u00A5 ");
        mBuilder.append(StringUtils.stripTrailingZeros(packageList.getPay_money()));
        mBuilder.append(" ");
        mBuilder.append(getString(R.string.text_open_vip));
        // The span covers index 0 to 1, the "¥" sign alone, and sets it to 13sp while the rest
        // keeps the button's text size.
        mBuilder.setSpan(new AbsoluteSizeSpan(ScreenSizeUtils.sp2Px(mContext, 13)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        btn_vip_open_vip.setEnabled(true);
        btn_vip_open_vip.setText(mBuilder);


        // The same builder is emptied of spans and text and reused for the current-price line.
        mBuilder.clearSpans();
        mBuilder.clear();
        mBuilder.append(" 元，现仅需  ");

        // The prefix " 元，现仅需  " is 8 characters long, so for a price of "99" the colour span
        // covers indices 8 to 10.
        int nowPriceStart = mBuilder.length();
        mBuilder.append(StringUtils.stripTrailingZeros(packageList.getPay_money()));
        int nowPriceEnd = mBuilder.length();

        mBuilder.append(" 元");

        mBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_d49b4a)),
                nowPriceStart, nowPriceEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The original price is shown on its own, while the current price sits inside the built
        // sentence.
        tv_vip_old_price.setText(StringUtils.stripTrailingZeros(packageList.getShow_money()));
        tv_vip_now_price.setText(mBuilder);
    }
}
