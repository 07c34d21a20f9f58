/*
 * Sells a lawyer certification package. On start it builds a tappable agreement sentence, creates
 * a PayManager and loads the package list from VAuthApiIO into a list adapter. The user picks a
 * row and toggles agreement. The pay button checks both, stores the chosen package type and
 * amount, and opens a PayDialog with wallet pay hidden. The dialog calls back into the Alipay or
 * WeChat handlers, which request a server order for mPackageType and pass its pay message to
 * PayManager. Success arrives through the PayManager listener or a PayWXEventBus event tagged
 * "12", and either path ends the screen with result code 1.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.data.vip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.listview.NoScrollListView;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.CommonUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.auth.LawyerVipAuthPackageAdapter;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.lawyer.vip.VAuthPackageJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.io.api.VAuthApiIO;
import com.ixvorix.lawyer.ui.activity.common.WebActivity;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p class="detail">
 * 功能：律师认证.
 * </p>
 */
public class LawyerVipAuthActivity extends BaseTranBarActivity implements OnNavigationBarClickListener,
        AdapterView.OnItemClickListener, PayManager.PayResultListener, PayDialog.OnPayClickListener {

    private NavigationBarLayout nav_lawyer_v_auth;
    private NoScrollListView lv_l_vup_auth_pkg;
    private TextView tv_l_v_auth_agreement;
    private Button btn_l_v_auth_pay;

    private LawyerVipAuthPackageAdapter mPackageAdapter;

    private PayManager mPayManager;
    private String mPayMoney;

    private boolean isAgreeAgreement;// 是否同意协议
    /**
     * The link span's click sets this, so the view click that follows a tap on the link text is
     * skipped once instead of also toggling agreement.
     */
    private boolean isClickLinkSpan;// 是否点击链接文字

    /**
     * Written in doPayNow just before the PayDialog opens, and read by both pay handlers, so it
     * always holds the package chosen for the current payment.
     */
    private String mPackageType;// 套餐类型

    @Override
    public int getTranBarResID() {
        return R.layout.activity_lawyer_vip_auth;
    }

    @Override
    protected void onInitView() {
        nav_lawyer_v_auth = findViewById(R.id.nav_lawyer_v_auth);
        lv_l_vup_auth_pkg = findViewById(R.id.lv_l_vup_auth_pkg);
        tv_l_v_auth_agreement = findViewById(R.id.tv_l_v_auth_agreement);
        btn_l_v_auth_pay = findViewById(R.id.btn_l_v_auth_pay);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        setAgreementLink();// 设置协议链接
        // onInitListener dereferences this to register the result listener, so it must exist
        // before that runs.
        mPayManager = new PayManager(this);
        initAdapter();
        getVPackageList();// 获取套餐列表
    }

    /** 初始化适配器 */
    private void initAdapter() {
        mPackageAdapter = new LawyerVipAuthPackageAdapter(mContext);
        lv_l_vup_auth_pkg.setAdapter(mPackageAdapter);
    }

    @Override
    protected void onInitListener() {
        nav_lawyer_v_auth.setOnNavigationBarClickListener(this);
        lv_l_vup_auth_pkg.setOnItemClickListener(this);
        tv_l_v_auth_agreement.setOnClickListener(this);
        btn_l_v_auth_pay.setOnClickListener(this);
        mPayManager.setPayResultListener(this);
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // setup from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            // 是否同意协议
            case R.id.tv_l_v_auth_agreement:
                // A tap that landed on the link has already opened the agreement page, so the flag
                // is reset and the agreement state is left unchanged.
                if (isClickLinkSpan) {
                    isClickLinkSpan = false;
                    break;
                }
                switchAgree(!isAgreeAgreement);
                break;
            // 立即支付
            case R.id.btn_l_v_auth_pay:
                doPayNow();
                break;
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the selection index changes here; the redraw lets the adapter show the newly chosen
        // row, and payment waits for the pay button.
        mPackageAdapter.setCurrentIndex(position);
        mPackageAdapter.notifyDataSetChanged();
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
            // WeChat results are broadcast to every subscriber, so only events tagged "12" are
            // handled. That is the tag this screen passes to slingWXPay, while the level screen
            // uses "11".
            if ("12".equals(eventBus.getPayPage())) {
                doPaySuccess();
            }
        }
    }

    /** 支付成功关闭当前页面 */
    private void doPaySuccess() {
        // Result code 1 tells the calling screen that the certification payment succeeded.
        setResult(1);
        finish();
    }

    @Override
    public void onPayByAliPayClick() {
        showLoadingDialog();
        VAuthApiIO.getInstance().doVAuthPayByAliPay(mPackageType, new APIRequestCallback<AliPayJson, Tuple2<Integer,
                String>>() {
            @Override
            public void onSuccess(AliPayJson aliPayJson) {
                // onDestroy nulls mPayManager, so an order response that arrives after the screen
                // has closed is dropped.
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
        VAuthApiIO.getInstance().doVAuthPayByWXPay(mPackageType, new APIRequestCallback<WeiXinPayJson, Tuple2<Integer,
                String>>() {
            @Override
            public void onSuccess(WeiXinPayJson weiXinPayJson) {
                if (null == mPayManager) {
                    return;
                }
                mPayManager.slingWXPay(weiXinPayJson.getData().getPaymsg(), "12");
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

    /**
     * 是否同意协议
     *
     * @param isAgree 是否同意
     */
    private void switchAgree(boolean isAgree) {
        // Repeats the link-tap guard, so a call made while the flag is set never flips the
        // checkbox icon.
        if (isClickLinkSpan) { // 点击链接文字
            return;
        }
        isAgreeAgreement = isAgree;
        int resId;
        if (isAgree) {
            resId = R.mipmap.icon_check_v_auth_agree_p;
        } else {
            resId = R.mipmap.icon_check_v_auth_agree_n;
        }
        tv_l_v_auth_agreement.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /** 立即支付 */
    private void doPayNow() {
        // Stops here when CommonUtils reports the adapter's current index as out of range for its
        // data, for example while the package list is still empty.
        if (CommonUtils.isArrayIndexOutOfBounds(mPackageAdapter.getData(), mPackageAdapter.getCurrentIndex())) {
            ToastUtils.showShort(R.string.text_please_select_package);
            return;
        }
        // 是否同意协议
        if (!isAgreeAgreement) {
            ToastUtils.showShort(R.string.text_please_read_and_agree_v_auth_agreement);
            return;
        }
        // 弹出支付方式选择
        VAuthPackageJson.VAuthPackageData authPackageData = mPackageAdapter.getItem(mPackageAdapter.getCurrentIndex());
        // The type and amount are captured now because the dialog's pay callbacks read the fields
        // later, not the adapter.
        mPackageType = authPackageData.getType();
        mPayMoney = authPackageData.getMoney();
        // Wallet pay is turned off in the dialog, so only the Alipay and WeChat callbacks are
        // expected.
        PayDialog.newInstance(new PayDialogParams().setMoney(mPayMoney).setShowWalletPay(false))
                .show(getSupportFragmentManager(), "pay_dialog");
    }

    /** 获取套餐列表 */
    private void getVPackageList() {
        showLoadingDialog();
        VAuthApiIO.getInstance().getLawyerVAuthPackage(new APIRequestCallback<VAuthPackageJson, Tuple2<Integer,
                String>>() {
            @Override
            public void onSuccess(VAuthPackageJson vAuthPackageJson) {
                // The response can arrive after teardown, and without an adapter there is nothing
                // to fill.
                if (null == mPackageAdapter) {
                    return;
                }
                // With three or more packages, index 1 is preselected before the data is added.
                // For example, with packages A, B and C, B starts selected. With fewer than three
                // packages, this code selects nothing.
                if (CommonUtils.getListSize(vAuthPackageJson.getData()) >= 3) {
                    mPackageAdapter.setCurrentIndex(1);
                }
                mPackageAdapter.addData(vAuthPackageJson.getData());
                // The pay button is enabled here only after a successful load.
                btn_l_v_auth_pay.setEnabled(true);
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

    /** 设置协议链接 */
    private void setAgreementLink() {
        SpannableStringBuilder spannable = new SpannableStringBuilder(getString(R.string.text_i_read_and_agree));
        // Records where the appended link text will begin. The span then covers from this offset
        // to the end. For example, a 6-character prefix plus an 8-character mark gives a span over
        // 6 to 14.
        int length = spannable.length();
        spannable.append(getString(R.string.text_v_auth_agreement_mark));
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Set before the page opens so that widgetClick, which runs for the same tap,
                // ignores it.
                isClickLinkSpan = true;
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("keyType", 6);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.color_5e68e0));
                // Colours the link and drops the default underline.
                ds.setUnderlineText(false);
            }
        }, length, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the tap background, and LinkMovementMethod is what makes
        // the ClickableSpan receive clicks at all.
        tv_l_v_auth_agreement.setHighlightColor(Color.TRANSPARENT);
        tv_l_v_auth_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_l_v_auth_agreement.setText(spannable);
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and releases PayManager. Nulling it makes any late order
        // callback return early.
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
