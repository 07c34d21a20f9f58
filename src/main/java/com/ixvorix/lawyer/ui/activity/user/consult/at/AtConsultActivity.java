/*
 * Collects an urgent paid consultation for one lawyer, whose id and name arrive in the launching
 * intent, then publishes the order through the chosen payment method. On start it fetches the
 * price, and the pay button is enabled once the price arrives. Tapping pay checks the lawyer id,
 * the chosen field and the description, then takes one location fix. A good fix triggers a
 * district search for the city code. Every location or search outcome opens the pay dialog, whose
 * callbacks send the order with the stored coordinates, city code, field, description and price.
 * Wallet success opens the question detail at once; Alipay success arrives through PayManager, and
 * WeChat success arrives as an EventBus event.
 */
package com.ixvorix.lawyer.ui.activity.user.consult.at;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.layout.ImageTextTextLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.common.location.MyLocationManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.common.StringListJson;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.order.OrderIdJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.io.api.CommonApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.ques.at.AtQuesDetailActivity;
import com.ixvorix.lawyer.ui.widget.dialog.ChooseFieldDialog;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for the navigation bar, payment results, location updates, district
 * search, the pay dialog and the field dialog, so every step of the flow calls back into this one
 * instance.
 */
public class AtConsultActivity extends BaseTranBarActivity implements OnNavigationBarClickListener,
        PayManager.PayResultListener, MyLocationManager.MyLocationChangeListener, DistrictSearch.OnDistrictSearchListener,
        PayDialog.OnPayClickListener, ChooseFieldDialog.OnChooseFieldListener {

    private NavigationBarLayout nav_at_consult;
    private ImageTextTextLayout ittl_at_lawyer_field;
    private ImageTextTextLayout ittl_at_lawyer_name;
    private ImageTextTextLayout ittl_at_lawyer_money;
    private EditText et_at_consult_describe;
    private Button btn_at_lawyer_pay;

    /* 类型 0:充值余额 1:语音电话咨询 2:小律( 3:电话预约代理 4:立即咨询代理 5:盐粉服务费) */
    private final String MoneyType = "4";
    /* 支付订单方式 1:支付宝 2:微信 3:钱包 */
    private final String mPayType = "1";
    /* 是否是紧急订单(是否加急) 0:加急(实时) 1:非加急(非实时) */
    private final String mUrgentStatus = "0";

    /* 支付管理 */
    private PayManager mPayManager;
    /**
     * Set from the publish response in each pay branch before payment is handed off, and read by
     * doPaySuccess to open the detail screen.
     */
    private String mOrderId;
    /**
     * First element of the price list from getMoney; it stays null if that request fails or
     * returns an empty list, and is still passed on to the pay dialog and the order requests.
     */
    private String mPayMoney;
    /* 选择领域id */
    private String mFieldId;
    /**
     * Captured when pay is tapped, so later edits to the text box are not part of an order already
     * started.
     */
    private String mDescribe;

    /* 定位管理 */
    private MyLocationManager mLocationManager;
    /* 我的经纬度 */
    private double mMyLng;
    /**
     * Stays 0.0, or keeps the previous fix, when location fails, because the flow still goes on to
     * payment without updating it.
     */
    private double mMyLat;
    /* 我的城市Code */
    private String mCityCode;

    /* 搜索管理 */
    protected DistrictSearch mDistrictSearch;
    /* 查询条件 */
    protected DistrictSearchQuery mDistrictSearchQuery;

    private String mLawyerId;
    private String mLawyerName;

    @Override
    protected void onInitView() {
        nav_at_consult = (NavigationBarLayout) findViewById(R.id.nav_at_consult);
        ittl_at_lawyer_field = (ImageTextTextLayout) findViewById(R.id.ittl_at_lawyer_field);
        ittl_at_lawyer_name = (ImageTextTextLayout) findViewById(R.id.ittl_at_lawyer_name);
        ittl_at_lawyer_money = (ImageTextTextLayout) findViewById(R.id.ittl_at_lawyer_money);
        et_at_consult_describe = (EditText) findViewById(R.id.et_at_consult_describe);
        btn_at_lawyer_pay = (Button) findViewById(R.id.btn_at_lawyer_pay);
    }

    @Override
    protected void onInitData(Bundle bundle) {
        // Both values come from the launching intent; an empty id is caught later by getMoney and
        // startLocation.
        mLawyerId = getStringExtra("keyLawyerId");
        mLawyerName = getStringExtra("keyLawyerName");
        ittl_at_lawyer_name.setSecondText(StringUtils.getNullEmptyConvert__(mLawyerName));
        mPayManager = new PayManager(this);
        // Location is only initialised here; its listener is attached in onInitListener, before
        // any fix is requested from the pay button.
        mLocationManager = MyLocationManager.getInstance(mContext);
        mLocationManager.initLocation();
        // Starts the price request as soon as the lawyer id is known.
        getMoney();
    }

    @Override
    protected void onInitListener() {
        nav_at_consult.setOnNavigationBarClickListener(this);
        ittl_at_lawyer_field.setOnClickListener(this);
        btn_at_lawyer_pay.setOnClickListener(this);
        mPayManager.setPayResultListener(this);
        mLocationManager.setLocationChangeListener(this);

        // The check prevents a second registration of the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // The selection comes back through onChooseFieldData.
            case R.id.ittl_at_lawyer_field://选择领域
                ChooseFieldDialog
                        .newInstance()
                        .show(getSupportFragmentManager(), "choose_field_dialog");
                break;
            case R.id.btn_at_lawyer_pay:
                // The pay button does not pay directly; it validates the input and starts the
                // location and district lookup, which end in the pay dialog.
                startLocation();
                break;
        }
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onChooseFieldData(String parentId, String fieldId, String fieldName, List<ReclassifyJson.ReclassifyList> list) {
        // Only the selected id and its display name are kept; parentId and the list are ignored.
        mFieldId = fieldId;
        ittl_at_lawyer_field.setSecondText(fieldName);
    }

    @Override
    public void onPaySuccess(String payData) {
        // Alipay results reach this method through the PayManager listener set in onInitListener.
        doPaySuccess();
    }

    @Override
    public void onPayFail(String code, String msg) {

    }

    /**
     * 微信支付成功事件，在主线程处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus event) {
        // WeChat results come as an event. Only status 1 for page "6" counts, and "6" is the same
        // tag passed to slingWXPay, so events meant for other pages are ignored.
        if (1 == event.getPayStatus() && "6".equals(event.getPayPage())) {
            doPaySuccess();
        }
    }

    private void doPaySuccess() {
        // The activity finishes after opening the detail screen, so going back does not return to
        // this form.
        startActivity(new Intent(mContext, AtQuesDetailActivity.class).putExtra("keyOrderId", mOrderId));
        finish();
    }

    /* 开启定位 */
    private void startLocation() {
        // Checks run in order (lawyer id, field, description); the first failure shows a toast and
        // stops before any loading dialog appears.
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        if (StringUtils.isEmpty(mFieldId)) {
            ToastUtils.showShort(R.string.text_please_select_ques_field);
            return;
        }
        mDescribe = StringUtils.getEditTextString(et_at_consult_describe.getText());
        if (StringUtils.isEmpty(mDescribe)) {
            ToastUtils.showShort(R.string.text_hint_please_input_ques_describe);
            return;
        }
        showLoadingDialog();
        // Stopping first makes startLocation begin a new request even if one is already running,
        // so the next onLocationChange reflects this tap.
        mLocationManager.stopLocation();
        mLocationManager.startLocation();
    }

    /* 定位监听 */
    @Override
    public void onLocationChange(AMapLocation location) {
        // An error code of 0 marks a usable fix. A null or failed fix skips the district search
        // and opens the pay dialog anyway, with the old coordinates and city code.
        if (null != location && 0 == location.getErrorCode()) {
            mMyLat = location.getLatitude();
            mMyLng = location.getLongitude();
            getDistrict(location.getCity());
        } else {
            dismissDialog();
            showPayDialog();
        }
    }

    /* 搜索监听 */
    @Override
    public void onDistrictSearched(DistrictResult result) {
        // The city code changes only for a result with error code 1000 and a non-empty list;
        // otherwise it keeps its previous value, which is null on the first run.
        if (null != result && 1000 == result.getAMapException().getErrorCode()) {
            List<DistrictItem> list = result.getDistrict();
            if (null != list && list.size() > 0) {
                // Only the first match is used, and its adcode becomes the city code sent with the
                // order.
                DistrictItem boundDistrict = list.get(0);
                mCityCode = boundDistrict.getAdcode();
            }
        }
        // Runs after both success and failure, so the loading dialog from startLocation is always
        // closed and payment can go on.
        dismissDialog();
        showPayDialog();
    }

    /* 行政区域搜索 */
    private void getDistrict(String city) {
        try {
            // The search object and query are built once and reused; only the keyword changes on
            // later calls.
            if (null == mDistrictSearch) {
                mDistrictSearch = new DistrictSearch(mContext);
                mDistrictSearchQuery = new DistrictSearchQuery();
                mDistrictSearchQuery.setShowChild(false);
                mDistrictSearchQuery.setShowBoundary(true);
                mDistrictSearch.setOnDistrictSearchListener(this);
            }
            // The keyword is the city name from the location fix.
            mDistrictSearchQuery.setKeywords(city);
            mDistrictSearch.setQuery(mDistrictSearchQuery);
            mDistrictSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            LogUtils.e("AMapException: " + e.getErrorMessage());
            // A failure to start the search goes through the same path as a failed result, so the
            // loading dialog still closes and the pay dialog still opens.
            onDistrictSearched(null);
        }
    }

    private void showPayDialog() {
        // The dialog shows mPayMoney, which can be null if the price request did not succeed.
        PayDialog
                .newInstance(new PayDialogParams().setMoney(mPayMoney))
                .show(getSupportFragmentManager(), "pay_dialog");
    }

    @Override
    public void onPayByAliPayClick() {
        showLoadingDialog();
        // Publishes the order before payment; all three pay branches send the same fields,
        // including the fixed payment type and urgency values.
        OrderApiIO
                .getInstance()
                .publishOrderByAlipay("2", mPayType, mLawyerId, mDescribe, mFieldId,
                        mPayMoney, mCityCode, mUrgentStatus, mMyLng, mMyLat,
                        new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
                            @Override
                            public void onSuccess(AliPayJson result) {
                                // mPayManager is nulled in onDestroy, so a response that arrives
                                // after the screen is gone is dropped here.
                                if (null == mPayManager) return;
                                // The order id is stored before payment is handed off, so
                                // doPaySuccess has it when the Alipay result returns.
                                mOrderId = result.getData().getOrderid();
                                mPayManager.slingAiPay(result.getData().getPaymsg());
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
    public void onPayByWXPayClick() {
        showLoadingDialog();
        OrderApiIO
                .getInstance()
                .publishOrderByWX("2", mPayType, mLawyerId, mDescribe, mFieldId,
                        mPayMoney, mCityCode, mUrgentStatus, mMyLng, mMyLat,
                        new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
                            @Override
                            public void onSuccess(WeiXinPayJson result) {
                                // A response that arrives after onDestroy is dropped, as in the
                                // Alipay branch.
                                if (null == mPayManager) return;
                                mOrderId = result.getData().getOrderid();
                                // The "6" tag is the page value onEventMainThread checks to accept
                                // the WeChat result.
                                mPayManager.slingWXPay(result.getData().getPaymsg(), "6");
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
        OrderApiIO
                .getInstance()
                .publishOrderByWallet("2", mPayType, mLawyerId, mDescribe, mFieldId,
                        mPayMoney, mCityCode, mUrgentStatus, mMyLng, mMyLat,
                        new APIRequestCallback<OrderIdJson, Tuple2<Integer, String>>() {
                            @Override
                            public void onSuccess(OrderIdJson result) {
                                // Wallet payment needs no third-party step, so a successful
                                // publish goes straight to the detail screen.
                                mOrderId = result.getData().getOrderid();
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

    private void getMoney() {
        if (StringUtils.isEmpty(mLawyerId)) {
            ToastUtils.showShort(R.string.text_exception_lawyer_id);
            return;
        }
        showLoadingDialog();
        CommonApiIO
                .getInstance()
                .getMoneyByConsultType(MoneyType, mLawyerId,
                        new APIRequestCallback<StringListJson, Tuple2<Integer, String>>() {
                            @Override
                            public void onSuccess(StringListJson result) {
                                // An empty list leaves the price unset and the pay button
                                // unchanged.
                                if (CommonUtils.isEmptyList(result.getData())) return;
                                mPayMoney = result.getData().get(0);
                                // The price is shown through a format string resource that adds
                                // the money unit.
                                ittl_at_lawyer_money.setSecondText(String.format(getString(R.string.text_format_money_unit), StringUtils.getNullEmptyConvert__(mPayMoney)));
                                btn_at_lawyer_pay.setEnabled(true);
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
    public void onDestroy() {
        // The EventBus subscriber is removed first so no WeChat event reaches a destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mPayManager) {
            // PayManager and the location manager are released and then nulled; the pay callbacks
            // check mPayManager for null.
            mPayManager.destroyPayRegister();
            mPayManager = null;
        }
        if (null != mLocationManager) {
            mLocationManager.destroyLocation();
            mLocationManager = null;
        }
        super.onDestroy();
    }

    @Override
    public int getTranBarResID() {
        // The base class inflates this layout as the screen content.
        return R.layout.activity_at_consult;
    }

}
