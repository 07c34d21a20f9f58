/*
 * Shows a lawyer's monthly subscription page and lets the user buy a personal or company plan.
 * onInitData reads the lawyer id and loads the subscription info, which setData uses to fill the
 * avatar, name, prices, service phone and remaining time, and to show the pay button only when no
 * service is active. Choosing a plan and pressing pay opens PayDialog, whose Alipay, WeChat or
 * wallet choice sends the matching OrderApiIO request. A success reported by PayManager, by the
 * WeChat EventBus result or by the wallet callback reloads the info. The lawyer id, chosen type
 * and prices are shared between these steps as fields.
 */
package com.ixvorix.lawyer.ui.activity.user.lawyers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.dialog.ActionSheetDialog;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.ImageTextTextLayout;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.entity.user.info.MonthlySubscribeJson;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Package: com.ixvorix.lawyer.ui.activity.user.lawyers
 * @ClassName: LawyerMonthlySubscribeActivity
 * @Description: 律师包月订阅
 */

public class LawyerMonthlySubscribeActivity extends BaseTranBarActivity implements OnNavigationBarClickListener, PayManager.PayResultListener, PayDialog.OnPayClickListener {

    private NavigationBarLayout   nav_lawyer_monthly_subscribe;   //导航栏
    private CircleImageView       iv_lymth_subscribe_avatar;      //律师头像
    private TextView              tv_lymth_subscribe_name;        //律师姓名
    private TextView              tv_lymth_subscribe_remain_days; //包月剩余天数
    private TextTextArrowLayout   ttal_lymth_subscribe_tel;       //包月服务电话
    private ImageTextTextLayout   ittal_lymth_subscribe_personal; //个人包月
    private ImageTextTextLayout   ittal_lymth_subscribe_company;  //企业包月
    private Button                btn_lymth_subscribe_pay;        //支付

    private String                mLawyerId;                      //律师id
    /**
     * Set only in doPay, from whichever option row is selected, and then sent with every payment
     * request.
     */
    private String                mMonthlySubscribeType;          //包月类型(1:个人包月;2:企业包月)
    /**
     * Filled by setData from the server response and read by doPay, so it stays null until the
     * first load succeeds.
     */
    private String                mPersonalPrice;                 //个人包月价格
    private String                mCompanyPrice;                  //企业包月价格
    private String                mPayMoney;                      //支付金额
    private PayManager            mPayManager;                    //支付管理

    private final String          TYPE_MONTHLY_PERSONAL = "1";    //个人包月类型
    private final String          TYPE_MONTHLY_COMPANY = "2";     //企业包月类型
    /**
     * Sent as the service type with each of the three payment requests.
     */
    private final String          TYPE_SERVICE = "3";             //服务类型

    @Override
    protected void onInitView() {
        nav_lawyer_monthly_subscribe = findViewById(R.id.nav_lawyer_monthly_subscribe);
        iv_lymth_subscribe_avatar = findViewById(R.id.iv_lymth_subscribe_avatar);
        tv_lymth_subscribe_name = findViewById(R.id.tv_lymth_subscribe_name);
        tv_lymth_subscribe_remain_days = findViewById(R.id.tv_lymth_subscribe_remain_days);
        ttal_lymth_subscribe_tel = findViewById(R.id.ttal_lymth_subscribe_tel);
        ittal_lymth_subscribe_personal = findViewById(R.id.ittal_lymth_subscribe_personal);
        ittal_lymth_subscribe_company = findViewById(R.id.ittal_lymth_subscribe_company);
        btn_lymth_subscribe_pay = findViewById(R.id.btn_lymth_subscribe_pay);

        // The phone text stays non-clickable until setData finds an active subscription.
        ttal_lymth_subscribe_tel.setArrowTextEnable(false);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        mLawyerId = getStringExtra("keyLawyerId");

        // Created before onInitListener runs, because that method registers this activity as the
        // pay result listener on it.
        mPayManager = new PayManager(this);

        getMonthlySubscribeInfo();
    }

    @Override
    protected void onInitListener() {
        nav_lawyer_monthly_subscribe.setOnNavigationBarClickListener(this);
        ttal_lymth_subscribe_tel.setOnClickListener(this);
        ittal_lymth_subscribe_personal.setOnClickListener(this);
        ittal_lymth_subscribe_company.setOnClickListener(this);
        btn_lymth_subscribe_pay.setOnClickListener(this);
        // The phone number text has its own double-click-guarded listener, separate from the row's
        // click.
        ttal_lymth_subscribe_tel.setArrowTextOnClickListener(new OnDialTelClickListener());
        mPayManager.setPayResultListener(this);

        // The isRegistered check keeps a second registration from happening if this runs again.
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册
        }
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_monthly_subscribe;
    }

    @Override
    public void widgetClick(View v) {
        // The service phone row is registered here too but has no case, so tapping the row itself
        // does nothing in this method.
        switch (v.getId()) {
            case R.id.ittal_lymth_subscribe_personal://个人包月
                switchMonthlyType(TYPE_MONTHLY_PERSONAL);
                break;
            case R.id.ittal_lymth_subscribe_company://企业包月
                switchMonthlyType(TYPE_MONTHLY_COMPANY);
                break;
            case R.id.btn_lymth_subscribe_pay://支付
                doPay();
                break;
        }
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onPaySuccess(String orderNumber) {
        doPaySuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus payWXEventBus) {
        // Acts only on status 1 and page code "15", the same code passed to slingWXPay, so WeChat
        // results meant for other pages are ignored.
        if (1 == payWXEventBus.getPayStatus()) {
            if ("15".equals(payWXEventBus.getPayPage())) {
                doPaySuccess();
            }
        }
    }

    /**
     * 支付成功方法
     */
    private void doPaySuccess() {
        // Re-fetches the info so that setData can show the remaining time and hide the pay button
        // once the plan is active.
        getMonthlySubscribeInfo();//刷新数据
    }

    @Override
    public void onPayByAliPayClick() {
        showLoadingDialog();
        // The loading dialog is dismissed in onComplete, so it closes whether the request succeeds
        // or fails.
        OrderApiIO.getInstance().doServiceFeeAlipay(mLawyerId, TYPE_SERVICE, mMonthlySubscribeType, new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AliPayJson json) {
                // mPayManager is nulled in onDestroy, so a response that arrives after the page
                // closes returns here without starting a payment.
                if (mPayManager == null) {
                    return;
                }

                mPayManager.slingAiPay(json.getData().getPaymsg());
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

    @Override
    public void onPayFail(String orderNumber, String msg) {

    }

    @Override
    public void onPayByWXPayClick() {
        showLoadingDialog();
        OrderApiIO.getInstance().doServiceFeeWXPay(mLawyerId, TYPE_SERVICE, mMonthlySubscribeType, new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(WeiXinPayJson json) {
                if (mPayManager == null) {
                    return;
                }

                // "15" tags this WeChat payment so that onEventMainThread can recognise its result
                // when it comes back through EventBus.
                mPayManager.slingWXPay(json.getData().getPaymsg(), "15");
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

    @Override
    public void onPayByWalletPay() {
        showLoadingDialog();
        // A wallet payment completes on the server, so success refreshes the page directly instead
        // of going through PayManager.
        OrderApiIO.getInstance().doServiceFeeWalletPay(mLawyerId, TYPE_SERVICE, mMonthlySubscribeType, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson json) {
                doPaySuccess();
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
     * 执行支付
     */
    private void doPay() {
        // Personal wins if both rows are selected. switchMonthlyType selects only one, so picking
        // company gives mCompanyPrice and type "2".
        mPayMoney = ittal_lymth_subscribe_personal.isSelected() ? mPersonalPrice : (ittal_lymth_subscribe_company.isSelected() ? mCompanyPrice : null);
        mMonthlySubscribeType = ittal_lymth_subscribe_personal.isSelected() ?
                TYPE_MONTHLY_PERSONAL : (ittal_lymth_subscribe_company.isSelected() ? TYPE_MONTHLY_COMPANY : null);
        // When neither row is selected, both values are null, so a toast asks for a choice and no
        // dialog opens.
        if (StringUtils.isEmpty(mMonthlySubscribeType)) {
            ToastUtils.showShort(R.string.text_please_choose_monthly_subscribe_type);
            return;
        }

        PayDialog.newInstance(new PayDialogParams().setMoney(mPayMoney))
                .show(getSupportFragmentManager(), "pay_dialog");
    }

    /**
     * 获取律师包月信息
     */
    private void getMonthlySubscribeInfo() {
        // With no id there is nothing to query, so the page shows an error toast and stays
        // unfilled.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }

        showLoadingDialog();
        // On success setData redraws the whole page. On error only a toast is shown and the
        // earlier data is left in place.
        UserApiIO.getInstance().getIsMonthlySubscribe(mLawyerId, "3", new APIRequestCallback<MonthlySubscribeJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(MonthlySubscribeJson json) {
                setData(json.getData());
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
     * 设置数据
     */
    private void setData(MonthlySubscribeJson.MonthlySubscribeData monthlySubscribeData) {
        // An empty info object stands in for a missing one, so the chained getServiceinfo() calls
        // below do not throw.
        if (monthlySubscribeData.getServiceinfo() == null) {
            monthlySubscribeData.setServiceinfo(new MonthlySubscribeJson.MonthlySubscribeInfo());
        }

        GlideUtils.loadAvatar(mContext, iv_lymth_subscribe_avatar, monthlySubscribeData.getLawyerAvatar());
        tv_lymth_subscribe_name.setText(monthlySubscribeData.getLawyerNickname());
        ttal_lymth_subscribe_tel.setArrowText(monthlySubscribeData.getServiceinfo().getUsername());
        mPersonalPrice = monthlySubscribeData.getServiceinfo().getMonth_user_service();
        // The shown price comes from StringUtils.getNullEmptyConvert__, while mPersonalPrice keeps
        // the raw value that doPay passes to PayDialog.
        ittal_lymth_subscribe_personal.setText(StringUtils.getNullEmptyConvert__(mPersonalPrice) + "元/月");
        mCompanyPrice = monthlySubscribeData.getServiceinfo().getMonth_company_service();
        ittal_lymth_subscribe_company.setText(StringUtils.getNullEmptyConvert__(mCompanyPrice) + "元/月");

        //是否是包月服务中(0:否;1:是)
        if ("1".equals(monthlySubscribeData.getIs_in_service())) {
            // For an active plan the text is two lines, and only the remaining time after the
            // colon is coloured.
            SpannableStringBuilder sb = new SpannableStringBuilder("您已成功购买包月服务");
            sb.append("\n包月剩余时长:");

            // Here the length is 18: 10 characters of the first sentence plus 8 for the newline
            // and the label, so the span starts right after the colon.
            int beginIndex = sb.length();
            sb.append(StringUtils.getNullEmptyConvert__(monthlySubscribeData.getRemaining_time()));
            // INCLUSIVE_EXCLUSIVE covers the characters from beginIndex to the current end of the
            // text.
            sb.setSpan(new ForegroundColorSpan(getColorById(R.color.color_f38141)), beginIndex, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Only subscribers can tap the service phone number, and the pay button is hidden
            // because the plan is already running.
            ttal_lymth_subscribe_tel.setArrowTextEnable(true);
            tv_lymth_subscribe_remain_days.setText(sb);
            btn_lymth_subscribe_pay.setVisibility(View.GONE);
        } else {
            ttal_lymth_subscribe_tel.setArrowTextEnable(false);
            tv_lymth_subscribe_remain_days.setText("");
            btn_lymth_subscribe_pay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换包月类型
     */
    private void switchMonthlyType(String monthlyType) {
        // Selects exactly one of the two rows, and doPay reads that selection to decide the price
        // and the type.
        ittal_lymth_subscribe_personal.setSelected(TYPE_MONTHLY_PERSONAL.equals(monthlyType));
        ittal_lymth_subscribe_company.setSelected(TYPE_MONTHLY_COMPANY.equals(monthlyType));
    }

    /**
     * 拨打电话设置类
     */
    class OnDialTelClickListener extends CheckDoubleClickListener {

        @Override
        public void onCheckDoubleClick(View v) {
            showDialTelDialog();
        }
    }

    /**
     * 展示拨打电话选项框
     */
    private void showDialTelDialog() {
        // The number shown as the row's arrow text is read back from the view, and an empty value
        // means no dialog opens.
        String currentAddress = ttal_lymth_subscribe_tel.getArrowText();
        if (StringUtils.isEmpty(currentAddress)) {
            return;
        }

        new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(currentAddress, ActionSheetDialog.SheetItemColor.Black,
                        which -> {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // ACTION_DIAL opens the dialer with the number filled in and leaves
                            // placing the call to the user.
                            intent.setData(Uri.parse("tel:" + currentAddress));
                            startActivity(intent);
                        }).show();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no WeChat result event reaches the destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//注销
        }

        // Setting the field to null makes the payment request callbacks return early if they
        // arrive after this point.
        if (mPayManager != null) {
            mPayManager.destroyPayRegister();
            mPayManager = null;
        }

        super.onDestroy();
    }
}
