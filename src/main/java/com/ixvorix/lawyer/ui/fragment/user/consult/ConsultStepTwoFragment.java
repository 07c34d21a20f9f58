/*
 * Second step of posting a quick text consultation: the user either publishes for free or picks a
 * reward and pays, optionally marking the question urgent. Both paths go through startLocation,
 * which checks the step-one data, sets the amount and starts a location fix. onLocationChange then
 * resolves the city to an adcode with an asynchronous district search. Whether or not location or
 * lookup succeed, showPayDialog runs next: it offers payment channels for paid posts or submits
 * free posts through the wallet endpoint. Success from any channel, including the WeChat result
 * delivered over EventBus, ends in doPaySuccess, which opens the main user screen and closes this
 * one.
 */
package com.ixvorix.lawyer.ui.fragment.user.consult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.melrovel.library.entity.DialogParams;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnSureCancelListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.MaterialDialog;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.common.location.MyLocationManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.order.OrderIdJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.entity.user.consult.UrgentMoneyJson;
import com.ixvorix.lawyer.io.api.LawServiceApiIO;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.ui.activity.user.MainUserActivity;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.ui.widget.layout.ChooseConsultRewardLayout;
import com.ixvorix.lawyer.ui.widget.layout.UrgentCheckLayout;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述	      用户端提交图文快速咨询第2步Fragment
 *
 */

public class ConsultStepTwoFragment extends BaseFragment implements PayManager.PayResultListener,
        MyLocationManager.MyLocationChangeListener, DistrictSearch.OnDistrictSearchListener,
        PayDialog.OnPayClickListener, OnSureCancelListener {

    /**
     * Bundle keys used by newInstance to pass the step-one field id and description, read back in
     * onInitData.
     */
    private static final String KEY_ID = "keyId";
    private static final String KEY_TEXT_CONTENT = "keyTextContent";
    private TextView tv_consult_step2_skip;
    private UrgentCheckLayout ll_consult_step2_urgent;
    private ChooseConsultRewardLayout ll_consult_step2_choose_money;
    private Button btn_consult_step2_publish;

    private String mFieldId;//擅长领域Id
    private String mDescribe;//问题描述

    private PayManager mPayManager;//支付管理器
    private String mPayMoney;//支付的金额
    /**
     * Set to "1" by the publish button and onSure, and to "0" by the skip button and onCancel;
     * showPayDialog branches on it.
     */
    private String mPayType;//支付类型（0：免费发布，1：付费发布）
    private String mUrgentStatus;//有无加急标识
    /**
     * Urgent surcharge fetched from the server in getUrgentMoney; it is shown on the urgent layout
     * and passed to the pay dialog.
     */
    private String mUrgentMoney;//紧急支付的金额
    /*定位管理器*/
    private MyLocationManager mLocationManager;
    /*我的经度，我的纬度*/
    private double mMyLng, mMyLat;
    /**
     * Created lazily on the first getDistrict call and reused afterwards; only the query keywords
     * change.
     */
    protected DistrictSearch mDistrictSearch;
    protected DistrictSearchQuery mDistrictSearchQuery;
    private String cityCode;
    /**
     * Adcode of the first district matched for the located city. It stays unchanged, null at
     * first, if location or lookup fails.
     */
    private String mCityCode;//城市id

    public static ConsultStepTwoFragment newInstance(String fieldId, String textContent) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, fieldId);
        bundle.putString(KEY_TEXT_CONTENT, textContent);
        ConsultStepTwoFragment instance = new ConsultStepTwoFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * If this runs before onInitData, the bundle arguments read there overwrite these values.
     */
    public void setStepOneData(String fieldId, String textContent) {
        mFieldId = fieldId;
        mDescribe = textContent;
    }

    @Override
    protected void onInitView(View view) {
        tv_consult_step2_skip = view.findViewById(R.id.tv_consult_step2_skip);
        ll_consult_step2_urgent = view.findViewById(R.id.ll_consult_step2_urgent);
        ll_consult_step2_choose_money = view.findViewById(R.id.ll_consult_step2_choose_money);
        btn_consult_step2_publish = view.findViewById(R.id.btn_consult_step2_publish);
    }

    @Override
    protected void onInitData() {
        // Restores the step-one input saved by newInstance.
        mFieldId = getStringArguments(KEY_ID);
        mDescribe = getStringArguments(KEY_TEXT_CONTENT);

        mPayManager = new PayManager(getActivity());

        mLocationManager = MyLocationManager.getInstance(mContext);
        mLocationManager.initLocation();

        // Runs with a loading dialog, so the urgent amount is usually known before the user can
        // open the pay dialog.
        getUrgentMoney();
    }

    @Override
    protected void onInitListener() {
        tv_consult_step2_skip.setOnClickListener(this);
        btn_consult_step2_publish.setOnClickListener(this);

        mPayManager.setPayResultListener(this);
        mLocationManager.setLocationChangeListener(this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case the listeners are initialised again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            //免费发布
            case R.id.tv_consult_step2_skip:
                // Free publishing first shows a tip offering to add a reward; onSure and onCancel
                // below carry out the two answers.
                mPayType = "0";
                showFreePublishDialog();
                break;
            //确认发布
            case R.id.btn_consult_step2_publish:
                mPayType = "1";
                startLocation();
                break;
        }
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // Only a result with error code 1000 is read. Otherwise the previous mCityCode is kept and
        // the flow still continues to the pay step.
        if (districtResult != null &&
                districtResult.getAMapException().getErrorCode() == 1000) {
            List<DistrictItem> list = districtResult.getDistrict();
            if (list != null && list.size() > 0) {
                mCityCode = list.get(0).getAdcode();
            }
        }
        // Closes the loading dialog opened in startLocation; this is the end of the successful
        // location path.
        dismissDialog();
        showPayDialog();
    }

    @Override
    public void onLocationChange(AMapLocation aMapLocation) {
        // A null or failed fix skips the district lookup. The order is still published, with the
        // previous coordinates and city code.
        if (aMapLocation == null) {
            dismissDialog();
            showPayDialog();
        } else if (aMapLocation.getErrorCode() == 0) {
            /**
             * 将定位获取的经纬度信息赋值
             */
            mMyLat = aMapLocation.getLatitude();
            mMyLng = aMapLocation.getLongitude();
            // The lat/lng are stored before the lookup, so they are in place when
            // onDistrictSearched triggers the publish request.
            getDistrict(aMapLocation.getCity());
        } else {
            dismissDialog();
            showPayDialog();
        }
    }

    private void getDistrict(String city) {
        try {
            if (mDistrictSearch == null) {
                mDistrictSearch = new DistrictSearch(mContext);
                mDistrictSearchQuery = new DistrictSearchQuery();
                mDistrictSearchQuery.setShowChild(false);
                mDistrictSearchQuery.setShowBoundary(true);
                mDistrictSearch.setOnDistrictSearchListener(this);
            }
            mDistrictSearchQuery.setKeywords(city);
            mDistrictSearch.setQuery(mDistrictSearchQuery);
            // The result arrives in onDistrictSearched because this fragment was set as the
            // listener when the search was created.
            mDistrictSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            LogUtils.e("AMapException: " + e.getErrorMessage());
            // Routing the failure through the normal callback closes the loading dialog and still
            // shows the pay step.
            onDistrictSearched(null);
        }
    }

    @Override
    public void onPayFail(String payWay, String errorMsg) {

    }

    @Override
    public void onPaySuccess(String payWay) {
        // Reached through PayManager, which is given this fragment as its result listener in
        // onInitListener.
        doPaySuccess();
    }

    /**
     * 微信支付结果（如果用户选择微信支付时）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus event) {
        int errCode = event.getPayStatus();
        // "5" is the tag passed to slingWXPay in onPayByWXPayClick, so only WeChat results for
        // this screen finish it.
        if (errCode == 1 && "5".equals(event.getPayPage())) {
            doPaySuccess();
        }
    }

    /**
     * 支付成功后的操作
     */
    private void doPaySuccess() {
        Intent intent = new Intent(mContext, MainUserActivity.class);
        intent.putExtra("keyType", 2);
        startActivity(intent);
        // finish() comes from BaseFragment; it runs after starting MainUserActivity so the back
        // stack does not return to this step.
        finish();
    }

    /**
     * 支付宝确认支付
     */
    @Override
    public void onPayByAliPayClick() {
        showLoadingDialog();
        // The urgent flag is read at request time, so toggling the checkbox after the pay dialog
        // opens still affects the order.
        String urgentStatus = ll_consult_step2_urgent.isChecked() ? "1" : "0";
        OrderApiIO.getInstance().publishOrderByAlipay(
                "1", mPayType, null, mDescribe, mFieldId, mPayMoney, mCityCode, urgentStatus, mMyLng, mMyLat,
                new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(AliPayJson aliPayJson) {
                        // onDestroy sets mPayManager to null, so a response arriving after the
                        // screen is gone is dropped instead of launching payment.
                        if (mPayManager == null)
                            return;
                        // The server-signed payment message is handed to the Alipay SDK through
                        // PayManager, and the result comes back via onPaySuccess.
                        mPayManager.slingAiPay(aliPayJson.getData().getPaymsg());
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
     * 微信确认支付
     */
    @Override
    public void onPayByWXPayClick() {
        showLoadingDialog();
        String urgentStatus = ll_consult_step2_urgent.isChecked() ? "1" : "0";
        OrderApiIO.getInstance().publishOrderByWX(
                "1", mPayType, null, mDescribe, mFieldId, mPayMoney, mCityCode, urgentStatus, mMyLng, mMyLat,
                new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(WeiXinPayJson weiXinPayJson) {
                        if (mPayManager == null)
                            return;
                        // The "5" tag returns in the PayWXEventBus event, which lets
                        // onEventMainThread match this screen.
                        mPayManager.slingWXPay(weiXinPayJson.getData().getPaymsg(), "5");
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
     * 钱包支付
     */
    @Override
    public void onPayByWalletPay() {
        showLoadingDialog();
        String urgentStatus = ll_consult_step2_urgent.isChecked() ? "1" : "0";
        // Also the free-publish path: showPayDialog calls this with mPayType "0" and mPayMoney
        // "0".
        OrderApiIO.getInstance().publishOrderByWallet(
                "1", mPayType, null, mDescribe, mFieldId, mPayMoney, mCityCode, urgentStatus, mMyLng, mMyLat,
                new APIRequestCallback<OrderIdJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(OrderIdJson orderIdJson) {
                        // Wallet payment settles on the server, so success is known from the
                        // response without any SDK callback.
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
     * 添加赏金
     */
    @Override
    public void onSure(int which, String tag) {
        // Switches to paid mode only. The user still has to pick a reward and press publish, which
        // runs startLocation with validation.
        mPayType = "1";
    }

    /**
     * 继续发布
     */
    @Override
    public void onCancel(int which, String tag) {
        mPayType = "0";
        // Publishing without a reward skips reward validation, because startLocation sets
        // mPayMoney to "0" when mPayType is not "1".
        startLocation();
    }

    /**
     * 显示选择支付方式的Dialog
     */
    private void showPayDialog() {
        // Example: reward "20" with urgent checked gives a dialog with money "20", the fetched
        // urgent amount and the check flag. Choosing WeChat calls publishOrderByWX with "20" and
        // urgent status "1".
        if ("1".equals(mPayType)) {
            PayDialog.newInstance(new PayDialogParams()
                    .setMoney(mPayMoney)
                    .setUrgentMoney(mUrgentMoney)
                    .setCheckUserVip(ll_consult_step2_urgent.isChecked())).show(getChildFragmentManager(), "pay_dialog");
        } else {
            onPayByWalletPay();
        }
    }

    /**
     * 显示免费发布提示的Dialog
     */
    private void showFreePublishDialog() {
        MaterialDialog.newInstance(new DialogParams()
                .setContent(getString(R.string.text_free_consult_tips))
                .setSureText(getString(R.string.text_add_reward_money))
                .setCancelText(getString(R.string.text_insist_publish))
        ).show(getChildFragmentManager(), "tips_dialog");
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Step-one data can be missing, since it only comes from arguments or setStepOneData, so
        // it is checked before any location or network work.
        if (StringUtils.isEmpty(mFieldId)) {
            ToastUtils.showShort(R.string.text_please_select_ques_field);
            return;
        }
        if (StringUtils.isEmpty(mDescribe)) {
            ToastUtils.showShort(R.string.text_hint_please_input_ques_describe);
            return;
        }
        if ("1".equals(mPayType)) {
            // An empty string from the reward layout means no reward was chosen, and the flow
            // stops with a toast.
            mPayMoney = ll_consult_step2_choose_money.getRewardMoney();
            if (StringUtils.isEmpty(mPayMoney)) {
                ToastUtils.showShort(R.string.text_please_select_reward_money);
                return;
            }
        } else {
            mPayMoney = "0";
        }
        showLoadingDialog();
        // Stopping before starting makes any running session restart, so onLocationChange receives
        // a fresh fix for this attempt.
        mLocationManager.stopLocation();
        mLocationManager.startLocation();
    }

    /**
     * 获取紧急咨询金额
     */
    private void getUrgentMoney() {
        showLoadingDialog();
        LawServiceApiIO.getInstance().getUrgentMoney(
                new APIRequestCallback<UrgentMoneyJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(UrgentMoneyJson urgentMoneyJson) {
                        mUrgentMoney = urgentMoneyJson.getData().getNum();
                        // The urgent layout shows the server amount as its label; on error it
                        // keeps its previous text and mUrgentMoney stays null.
                        ll_consult_step2_urgent.setText(mUrgentMoney);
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
    protected int getResID() {
        return R.layout.fragment_consult_step_two;
    }

    @Override
    public void onDestroy() {
        // Unregistering here, paired with the guarded register, stops WeChat results from reaching
        // a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (mPayManager != null) {
            mPayManager.destroyPayRegister();
            // Set to null so pending Alipay and WeChat request callbacks see it and skip launching
            // payment.
            mPayManager = null;
        }
        if (mLocationManager != null) {
            mLocationManager.destroyLocation();
            mLocationManager = null;
        }
        super.onDestroy();
    }
}
