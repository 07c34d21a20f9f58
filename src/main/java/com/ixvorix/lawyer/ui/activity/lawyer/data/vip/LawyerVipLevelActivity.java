/*
 * Shows the lawyer's level, points, income and expiry, plus a list of speed-up point packages, all
 * from one getLawyerVLevelInfo call, and lets the lawyer buy a package. Tapping a package stores
 * its id and price and opens PayDialog. The Alipay or WeChat handler then requests an order for
 * mSpeedPackageId and passes its pay message to PayManager. Success comes through the PayManager
 * listener or a PayWXEventBus event tagged "11", and it reloads the level info, so the screen
 * stays open and refreshes. The navigation bar background fades in as the app bar collapses, using
 * a scroll range measured after layout.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.data.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.item.OnListItemClickListener;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.listview.NoScrollListView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.vip.LawyerVipSpeedPackageAdapter;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.lawyer.vip.LawyerLevelInfoJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.io.api.VAuthApiIO;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.ui.widget.progress.VLevelProgressBar;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p class="detail">
 * 功能：律师等级信息.
 * </p>
 */
public class LawyerVipLevelActivity extends BaseTranBarActivity implements OnNavigationBarClickListener,
        AppBarLayout.OnOffsetChangedListener, OnListItemClickListener, PayManager.PayResultListener,
        PayDialog.OnPayClickListener {

    /**
     * Stays 0 until the posted runnable in onInitData has run. onOffsetChanged does nothing while
     * it is 0, which also avoids dividing by zero.
     */
    private int mAppBarTotalScrollRange;

    private NavigationBarLayout nav_l_v_level;

    private AppBarLayout app_bar_lawyer_level;
    private CircleImageView iv_l_v_level_avatar;

    private TextView tv_l_v_level_name;// 律师名称
    private TextView tv_l_v_level_value;// 当前等级
    private TextView tv_l_v_level_end_time;// 到期时间
    private TextView tv_l_v_level_current_level;// 当前等级
    private TextView tv_l_v_level_today_points;// 今日活跃点数
    private TextView tv_l_v_level_points;// 当前点数
    private TextView tv_l_v_level_max_speed_points;// 今日加速点数最高限制
    private TextTextArrowLayout ttal_l_v_level_income;// 收入
    private VLevelProgressBar progress_v_level;// 进度条
    private NoScrollListView lv_l_v_level_speed_pkg;// 加速套餐列表

    private PayManager mPayManager;

    private LawyerVipSpeedPackageAdapter mSpeedPackageAdapter;
    private String mPayMoney;

    private String mSpeedPackageId;// 加速点数套餐ID

    @Override
    public int getTranBarResID() {
        return R.layout.activity_lawyer_vip_level;
    }

    @Override
    protected void onInitView() {
        nav_l_v_level = findViewById(R.id.nav_l_v_level);
        app_bar_lawyer_level = findViewById(R.id.app_bar_lawyer_level);
        iv_l_v_level_avatar = findViewById(R.id.iv_l_v_level_avatar);
        tv_l_v_level_name = findViewById(R.id.tv_l_v_level_name);
        tv_l_v_level_value = findViewById(R.id.tv_l_v_level_value);
        tv_l_v_level_end_time = findViewById(R.id.tv_l_v_level_end_time);
        tv_l_v_level_current_level = findViewById(R.id.tv_l_v_level_current_level);
        tv_l_v_level_today_points = findViewById(R.id.tv_l_v_level_today_points);
        tv_l_v_level_points = findViewById(R.id.tv_l_v_level_points);
        tv_l_v_level_max_speed_points = findViewById(R.id.tv_l_v_level_max_speed_points);
        ttal_l_v_level_income = findViewById(R.id.ttal_l_v_level_income);
        progress_v_level = findViewById(R.id.progress_v_level);
        lv_l_v_level_speed_pkg = findViewById(R.id.lv_l_v_level_speed_pkg);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // The total scroll range depends on layout, so it is read in a posted runnable that runs
        // after the view has been laid out.
        app_bar_lawyer_level.post(new Runnable() {
            @Override
            public void run() {
                mAppBarTotalScrollRange = app_bar_lawyer_level.getTotalScrollRange();
            }
        });
        mPayManager = new PayManager(this);
        initAdapter();
        getLevelInfo();
    }

    /** 初始化适配器 */
    private void initAdapter() {
        mSpeedPackageAdapter = new LawyerVipSpeedPackageAdapter(mContext);
        lv_l_v_level_speed_pkg.setAdapter(mSpeedPackageAdapter);
    }

    @Override
    protected void onInitListener() {
        nav_l_v_level.setOnNavigationBarClickListener(this);
        // Drives the navigation bar fade in onOffsetChanged.
        app_bar_lawyer_level.addOnOffsetChangedListener(this);
        // Package taps come through the adapter's own item listener, which calls onItemClick
        // below.
        mSpeedPackageAdapter.setOnListItemClickListener(this);
        mPayManager.setPayResultListener(this);
        // EventBus rejects a second registration of the same subscriber, so the check prevents a
        // throw on repeated setup.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected boolean isSetStatusBarColor() {
        return true;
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
        // 点数账单
        startActivity(new Intent(mContext, LawyerPointBillActivity.class));
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mAppBarTotalScrollRange > 0) {
            // verticalOffset runs from 0 (expanded) down to minus the scroll range (collapsed), so
            // the alpha goes from 0 to 1. For example, with a range of 300, an offset of -150
            // gives 0.5 and an offset of -300 gives 1.0.
            float alpha = Math.abs(verticalOffset * 1.0f) / mAppBarTotalScrollRange;
            nav_l_v_level.setBackgroundColor(ColorUtils.changeAlpha(ColorUtils.getColorById(mContext, R.color
                    .color_222222), alpha));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores positions outside the adapter's data.
        if (CommonUtils.isArrayIndexOutOfBounds(mSpeedPackageAdapter.getData(), position)) {
            return;
        }
        LawyerLevelInfoJson.LawyerLevelSpeedUpPackage speedUpPackage = mSpeedPackageAdapter.getItem(position);
        // The id and price are kept in fields because the pay callbacks run later, after the
        // dialog choice.
        mSpeedPackageId = speedUpPackage.getId();
        mPayMoney = speedUpPackage.getPrice();
        PayDialog.newInstance(new PayDialogParams().setMoney(mPayMoney).setShowWalletPay(false))
                .show(getSupportFragmentManager(), "pay_dialog");
    }

    @Override
    public void onPaySuccess(String payWay) {
        doPaySuccess();
    }

    @Override
    public void onPayFail(String payWay, String msg) {

    }

    /** 微信支付结果回调 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus eventBus) {
        // 1：支付成功
        if (1 == eventBus.getPayStatus()) {
            // Only events tagged "11" are handled, matching the tag this screen passes to
            // slingWXPay, so WeChat results for the certification screen ("12") are ignored.
            if ("11".equals(eventBus.getPayPage())) {
                doPaySuccess();
            }
        }
    }

    /**
     * A successful purchase refreshes the level data in place instead of closing the screen.
     */
    private void doPaySuccess() {
        getLevelInfo();
    }

    @Override
    public void onPayByAliPayClick() {
        showLoadingDialog();
        VAuthApiIO.getInstance().doVSpeedUpPkgPayByAliPay(mSpeedPackageId, new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AliPayJson aliPayJson) {
                // mPayManager is nulled in onDestroy, so an order response after teardown is
                // dropped.
                if (null == mPayManager) {
                    return;
                }
                mPayManager.slingAiPay(aliPayJson.getData().getPaymsg());
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // Hides the loading dialog shown when the order request started.
                dismissDialog();
            }
        });
    }

    @Override
    public void onPayByWalletPay() {

    }

    @Override
    public void onPayByWXPayClick() {
        showLoadingDialog();
        VAuthApiIO.getInstance().doVSpeedUpPkgPayByWXPay(mSpeedPackageId, new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(WeiXinPayJson weiXinPayJson) {
                if (null == mPayManager) {
                    return;
                }
                // The "11" tag travels with the WeChat payment and comes back in PayWXEventBus,
                // which is how onEventMainThread picks out this screen's result.
                mPayManager.slingWXPay(weiXinPayJson.getData().getPaymsg(), "11");
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /** 获取等级信息 */
    private void getLevelInfo() {
        showLoadingDialog();
        VAuthApiIO.getInstance().getLawyerVLevelInfo(new APIRequestCallback<LawyerLevelInfoJson, Tuple2<Integer,
                String>>() {
            @Override
            public void onSuccess(LawyerLevelInfoJson lawyerLevelInfoJson) {
                // Every header field and the package list are refreshed from this single response.
                setData(lawyerLevelInfoJson.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // Hides the loading dialog shown at the start of getLevelInfo.
                dismissDialog();
            }
        });
    }

    /** 设置数据 */
    private void setData(LawyerLevelInfoJson.LawyerLevelInfoData levelInfoData) {
        GlideUtils.loadAvatar(mContext, iv_l_v_level_avatar,levelInfoData.getAvatar());
        tv_l_v_level_name.setText(levelInfoData.getNickname());
        tv_l_v_level_value.setText(String.format(getString(R.string.text_format_lv_level), StringUtils.getNullEmptyConvertZero(levelInfoData.getLevel())));
        tv_l_v_level_end_time.setText(String.format(getString(R.string.text_format_v_auth_expire_time), StringUtils.getNullEmptyConvert__(levelInfoData.getAuthSignExpireTime())));
        // The income value goes through StringUtils.getNotNumberConvertZeroPrice before it is
        // shown as the row's arrow text.
        ttal_l_v_level_income.setArrowText(StringUtils.getNotNumberConvertZeroPrice(levelInfoData.getMoney()));
        tv_l_v_level_current_level.setText(String.format(getString(R.string.text_format_current_level), StringUtils.getNullEmptyConvertZero(levelInfoData.getLevel())));
        tv_l_v_level_today_points.setText(String.format(getString(R.string.text_format_today_active_points), StringUtils.getNullEmptyConvertZero(levelInfoData.getTodayPoint())));
        // The format receives two values: the current points and the next level's threshold.
        tv_l_v_level_points.setText(String.format(getString(R.string.text_format_current_points_upgrade_need_points), StringUtils.getNullEmptyConvert__(levelInfoData.getCurrentPoint()), StringUtils.getNullEmptyConvert__(levelInfoData.getNextLevelPoint())));
        // The progress bar is driven by three point values from the response plus the level,
        // parsed as an int by StringUtils.getInt.
        progress_v_level.setProgressAnimator(levelInfoData.getCurrentLevelPoint(), levelInfoData.getNextLevelPoint(), levelInfoData.getCurrentPoint(), StringUtils.getInt(levelInfoData.getLevel()));
        // The adapter's list is cleared first, so a reload after payment replaces the packages
        // instead of appending a second copy.
        mSpeedPackageAdapter.getData().clear();
        mSpeedPackageAdapter.addData(levelInfoData.getSpeedUpSetting());
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and releases PayManager. Nulling it makes late order callbacks
        // return early.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mPayManager) {
            mPayManager.destroyPayRegister();
            mPayManager = null;
        }
        super.onDestroy();
    }
}
