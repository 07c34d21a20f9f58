/*
 * Lets a user publish a paid legal-aid request by collecting an offer amount, a client type, a
 * field and a description, turning the current city into an area code, then creating and paying
 * for the order. Control runs from the publish button through startLocation validation, the
 * location callback, the district search and the pay dialog, then to one of three pay API calls.
 * The Alipay and WeChat paths then hand off to a payment SDK, and the wallet path goes straight on
 * to doPaySuccess, which opens the order detail screen and closes this one. The chosen values live
 * in member fields shared across these asynchronous callbacks. A pay API success must set mOrderId
 * before doPaySuccess reads it.
 */
package com.ixvorix.lawyer.ui.fragment.user.aid.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.common.location.MyLocationManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.order.OrderIdJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.entity.user.LawAidDepositJson;
import com.ixvorix.lawyer.io.api.LawServiceApiIO;
import com.ixvorix.lawyer.ui.activity.user.aid.law.LawAidOrderDetailActivity;
import com.ixvorix.lawyer.ui.widget.dialog.ChooseClientDialog;
import com.ixvorix.lawyer.ui.widget.dialog.ChooseFieldDialog;
import com.ixvorix.lawyer.ui.widget.dialog.InputContentDialog;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the listener for every dialog, payment, location and district-search callback it
 * registers, so each result flows back into the fields below.
 */
public class ULawAidPublishFragment extends BaseFragment
        implements PayManager.PayResultListener, ChooseFieldDialog.OnChooseFieldListener, ChooseClientDialog.OnChooseClientTypeListener
        , MyLocationManager.MyLocationChangeListener, DistrictSearch.OnDistrictSearchListener
        , InputContentDialog.OnInputContentListener, PayDialog.OnPayClickListener {

    private TextView tv_law_aid_tips;
    private TextTextArrowLayout ttal_law_aid_offer_price;
    private TextTextArrowLayout ttal_law_aid_client;
    private TextTextArrowLayout ttal_law_aid_field;
    private EditText et_law_aid_content;
    private Button btn_law_aid_publish;

    private MyLocationManager mLocationManager;
    private PayManager mPayManager;
    protected DistrictSearch mDistrictSearch;
    protected DistrictSearchQuery mDistrictSearchQuery;

    /**
     * Filled by the dialogs and the content box. startLocation requires mOfferMoney, mClientType,
     * mFieldId and mContent to be non-empty before anything is sent.
     */
    private String mOfferMoney;
    private String mClientType;
    private String mFieldId;
    private String mContent;
    /**
     * Area code from the first district search hit. It stays unchanged when location or the search
     * fails, and is still passed to the pay API calls.
     */
    private String mCityCode;
    /**
     * Set by whichever pay API call succeeds and read by doPaySuccess to open the order detail
     * screen.
     */
    private String mOrderId;
    /**
     * Minimum fee fetched once from the server and reused on later taps of the offer price row.
     */
    private String mLowOfferPrice;

    /**
     * Comes from the keyType argument. setTips derives mLawAidDepositType and mLawAidDepositName
     * from it, and both stay null for a type it does not list.
     */
    private String mLawAidType;
    private String mLawAidDepositName;
    private String mLawAidDepositType;

    public static ULawAidPublishFragment newInstance(String lawAidType) {
        Bundle bundle = new Bundle();
        // Stored under keyType, the same key onInitData reads back with getStringArguments.
        bundle.putString("keyType", lawAidType);
        ULawAidPublishFragment fragment = new ULawAidPublishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_u_law_aid_publish;
    }

    @Override
    protected void onInitView(View root) {
        tv_law_aid_tips = root.findViewById(R.id.tv_law_aid_tips);
        ttal_law_aid_offer_price = root.findViewById(R.id.ttal_law_aid_offer_price);
        ttal_law_aid_client = root.findViewById(R.id.ttal_law_aid_client);
        ttal_law_aid_field = root.findViewById(R.id.ttal_law_aid_field);
        et_law_aid_content = root.findViewById(R.id.et_law_aid_content);
        btn_law_aid_publish = root.findViewById(R.id.btn_law_aid_publish);
    }

    @Override
    protected void onInitData() {
        mLawAidType = getStringArguments("keyType");
        mPayManager = new PayManager(getActivity());
        mLocationManager = MyLocationManager.getInstance(mContext);
        // Location is only prepared here. The actual lookup starts when startLocation calls
        // mLocationManager.startLocation after validation passes.
        mLocationManager.initLocation();

        // setTips writes into tv_law_aid_tips, so it must run after onInitView has bound the
        // views.
        setTips();
    }

    @Override
    protected void onInitListener() {
        ttal_law_aid_offer_price.setOnClickListener(this);
        ttal_law_aid_client.setOnClickListener(this);
        ttal_law_aid_field.setOnClickListener(this);
        btn_law_aid_publish.setOnClickListener(this);

        mPayManager.setPayResultListener(this);
        mLocationManager.setLocationChangeListener(this);

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_law_aid_publish:
                // Publishing does not submit directly. It validates the inputs and begins the
                // location lookup, which leads to the pay dialog.
                startLocation();
                break;
            case R.id.ttal_law_aid_offer_price:
                // Opens the offer input dialog once the minimum fee is known, fetching it first if
                // needed.
                getLawServiceDeposit();
                break;
            case R.id.ttal_law_aid_client:
                ChooseClientDialog.newInstance().show(getChildFragmentManager(), "choose_client_dialog");
                break;
            case R.id.ttal_law_aid_field:
                ChooseFieldDialog.newInstance().show(getChildFragmentManager(), "choose_field_dialog");
                break;
            default:
                break;
        }
    }

    @Override
    public void onChooseFieldData(String fieldType, String fieldId, String fieldName, List<ReclassifyJson.ReclassifyList> data) {
        mFieldId = fieldId;
        ttal_law_aid_field.setArrowText(fieldName);
    }

    @Override
    public void onChooseClientType(String clientType, String clientName) {
        mClientType = clientType;
        ttal_law_aid_client.setArrowText(clientName);
    }

    /**
     * inputType is not checked, since this fragment only opens the input dialog with type 1.
     */
    @Override
    public void onInputContentSuccess(int inputType, String content) {
        mOfferMoney = content;
        ttal_law_aid_offer_price.setArrowText(content);
    }

    @Override
    public void onPaySuccess(String payType) {
        doPaySuccess();
    }

    /**
     * The WeChat result arrives through EventBus instead of PayResultListener. Matching the "3"
     * page tag passed to slingWXPay filters out events meant for other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus wxPayMessage) {
        if (1 == wxPayMessage.getPayStatus() && "3".equals(wxPayMessage.getPayPage())) {
            doPaySuccess();
        }
    }

    private void doPaySuccess() {
        startActivity(new Intent(mContext, LawAidOrderDetailActivity.class).putExtra("keyOrderId", mOrderId));
        finish();
    }

    @Override
    public void onLocationChange(AMapLocation aMapLocation) {
        // A missing or failed fix still leads to the pay dialog, with mCityCode left at its
        // previous value. Otherwise the city name is resolved to an area code by getDistrict.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            dismissDialog();
            showPayDialog();
            return;
        }

        String cityName = aMapLocation.getCity();
        getDistrict(cityName);
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        // Only the first district returned is used. If a city name matches several districts, the
        // first item's adcode wins.
        if (districtResult != null && districtResult.getAMapException().getErrorCode() == AMapException.CODE_AMAP_SUCCESS) {
            List<DistrictItem> result = districtResult.getDistrict();
            if (result != null && result.size() > 0) {
                DistrictItem districtItem = result.get(0);
                mCityCode = districtItem.getAdcode();
            }
        }

        // Runs whatever the search outcome, closing the loading dialog opened in startLocation and
        // moving on to payment.
        dismissDialog();
        showPayDialog();
    }

    private void getDistrict(String cityString) {
        try {
            // The search objects are created once and then reused. Later calls only swap the
            // keywords.
            if (mDistrictSearch == null) {
                mDistrictSearch = new DistrictSearch(mContext);
                mDistrictSearchQuery = new DistrictSearchQuery();
                mDistrictSearchQuery.setShowChild(false);
                mDistrictSearchQuery.setShowBoundary(true);//可选，是否显示行政区的边界范围
                mDistrictSearch.setOnDistrictSearchListener(this);
            }
            mDistrictSearchQuery.setKeywords(cityString);//传入关键字
            mDistrictSearch.setQuery(mDistrictSearchQuery);
            mDistrictSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            LogUtils.e("AMapException: " + e.getErrorMessage());
            // A synchronous failure goes through the same handler so the loading dialog is still
            // dismissed and the pay dialog still shown.
            onDistrictSearched(null);
        }
    }

    private void showPayDialog() {
        // The dialog displays the offered amount. Its buttons call back into onPayByAliPayClick,
        // onPayByWXPayClick or onPayByWalletPay.
        PayDialog.newInstance(new PayDialogParams().setMoney(mOfferMoney)).show(getChildFragmentManager(), "pay_dialog");
    }

    /**
     * 支付宝支付
     */
    @Override
    public void onPayByAliPayClick() {
        showLoadingDialog();

        LawServiceApiIO.getInstance().doServiceAliPay(mLawAidType, mOfferMoney, mClientType, mFieldId, mContent, mCityCode, new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AliPayJson data) {
                // After onDestroy nulls mPayManager, a late response returns here without
                // launching the payment SDK.
                if (mPayManager == null) return;
                // The order id is saved before the SDK starts, so doPaySuccess has it when
                // onPaySuccess fires.
                mOrderId = data.getData().getOrderid();
                mPayManager.slingAiPay(data.getData().getPaymsg());
            }

            @Override
            public void onError(Tuple2<Integer, String> data) {
                ToastUtils.showShort(data._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 微信支付
     */
    @Override
    public void onPayByWXPayClick() {
        showLoadingDialog();

        LawServiceApiIO.getInstance().doServiceWXPay(mLawAidType, mOfferMoney, mClientType, mFieldId, mContent, mCityCode, new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(WeiXinPayJson data) {
                if (mPayManager == null) return;
                mOrderId = data.getData().getOrderid();
                // The "3" tag comes back in PayWXEventBus and is checked in onEventMainThread.
                mPayManager.slingWXPay(data.getData().getPaymsg(), "3");
            }

            @Override
            public void onError(Tuple2<Integer, String> data) {
                ToastUtils.showShort(data._2);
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

        LawServiceApiIO.getInstance().doServiceWalletPay(mLawAidType, mOfferMoney, mClientType, mFieldId, mContent, mCityCode, new APIRequestCallback<OrderIdJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(OrderIdJson data) {
                // The wallet payment has no SDK step, so the server's success response goes
                // straight to the order detail screen.
                mOrderId = data.getData().getOrderid();
                doPaySuccess();
            }

            @Override
            public void onError(Tuple2<Integer, String> data) {
                ToastUtils.showShort(data._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    @Override
    public void onPayFail(String payType, String errorMsg) {

    }

    private void startLocation() {
        // The checks run in a fixed order. The first missing value shows its own toast and stops
        // the publish.
        if (StringUtils.isEmpty(mLawAidType)) {
            ToastUtils.showShort(R.string.text_exception_law_service_type);
            return;
        }

        if (StringUtils.isEmpty(mOfferMoney)) {
            ToastUtils.showShort(R.string.text_hint_please_input_offer_money);
            return;
        }

        if (StringUtils.isEmpty(mClientType)) {
            ToastUtils.showShort(R.string.text_please_choose_client_type);
            return;
        }

        if (StringUtils.isEmpty(mFieldId)) {
            ToastUtils.showShort(R.string.text_select_field);
            return;
        }

        // The description is read only at publish time, unlike the other values, which the dialog
        // callbacks store as they are chosen.
        mContent = StringUtils.getEditTextString(et_law_aid_content.getText());
        if (StringUtils.isEmpty(mContent)) {
            ToastUtils.showShort(R.string.text_hint_simple_introduce);
            return;
        }

        // The loading dialog stays up until onLocationChange or onDistrictSearched dismisses it.
        showLoadingDialog();
        mLocationManager.startLocation();
    }

    /**
     * 获取最低保证金
     */
    private void getLawServiceDeposit() {
        // This is null when setTips met an unlisted or missing type, so no fee lookup is
        // attempted.
        if (StringUtils.isEmpty(mLawAidDepositType)) {
            ToastUtils.showShort(R.string.text_exception_law_service_type);
            return;
        }

        // Once a fetched fee passes StringUtils.isNumber, later taps open the dialog right away
        // without another request.
        if (StringUtils.isNumber(mLowOfferPrice)) {
            InputContentDialog.newInstance(1, mLawAidDepositName, mLowOfferPrice).show(getChildFragmentManager(), "input_dialog");
            return;
        }

        showLoadingDialog();

        LawServiceApiIO.getInstance().getLawAidServiceDeposit(mLawAidDepositType, new APIRequestCallback<LawAidDepositJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(LawAidDepositJson data) {
                // The fee is cached here for reuse by the isNumber check above.
                mLowOfferPrice = data.getData().getFee();
                InputContentDialog.newInstance(1, mLawAidDepositName, mLowOfferPrice).show(getChildFragmentManager(), "input_dialog");
            }

            @Override
            public void onError(Tuple2<Integer, String> data) {
                ToastUtils.showShort(data._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    private void setTips(){
        // Without a type argument, no tips are shown and no deposit type is set.
        if(mLawAidType == null) return;

        // Each case sets the key sent to getLawAidServiceDeposit, the name passed to
        // InputContentDialog, and the tips text.
        switch (mLawAidType){
            //审查合同
            case "5":
                mLawAidDepositType = "shenchahetong";
                mLawAidDepositName = "审查合同";
                tv_law_aid_tips.setText(R.string.text_review_contract_tips);
                break;

            //代写文书
            case "4":
                mLawAidDepositType = "daixiewenshu";
                mLawAidDepositName = "代写文书";
                tv_law_aid_tips.setText(R.string.text_write_doc_tips);
                break;

            case "6":
                mLawAidDepositType = "lvshihan";
                mLawAidDepositName = "律师函";
                tv_law_aid_tips.setText(R.string.text_law_consultant_tips);
                break;
            //我要诉讼
            case "1":
                mLawAidDepositType = "daguansi";
                mLawAidDepositName = "打官司";
                tv_law_aid_tips.setText(R.string.text_litigation_tips);
                break;

            //律师介入
            case "3":
                mLawAidDepositType = "lvshijieru";
                mLawAidDepositName = "律师介入";
                tv_law_aid_tips.setText(R.string.text_lawyer_interpose_tips);
                break;
            // Unlisted types leave the deposit fields null and the tips text unchanged.
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Nulling mPayManager makes pending Alipay and WeChat success callbacks return early.
        if (mPayManager != null) {
            mPayManager.destroyPayRegister();
            mPayManager = null;
        }

        if (mLocationManager != null) {
            mLocationManager.destroyLocation();
            mLocationManager = null;
        }

        // The superclass is destroyed last, after the listeners and location resources tied to
        // this fragment are released.
        super.onDestroy();
    }
}
