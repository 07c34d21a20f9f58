/*
 * Collects an offer price, a case type and a mobile number for an emergency hotline aid request,
 * then takes the user through payment and closes the page once it succeeds. The submit button runs
 * a chain: startLocation validates the three inputs and asks MyLocationManager for a fix,
 * onLocationChange passes the city name to getDistrict, and onDistrictSearched stores the district
 * adcode and opens PayDialog. Whichever pay option is chosen sends the shared fields (aid type,
 * money, case type, mobile, city code) to LawServiceApiIO. Alipay success comes back through
 * PayManager, WeChat success through EventBus, and wallet success straight from the response;
 * every path ends in doPaySuccess. onInitListener uses mPayManager and mLocationManager, so
 * onInitData must run before it.
 */
package com.ixvorix.lawyer.ui.fragment.user.aid.publish;

import android.view.View;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.pickerview.OptionsPickerView;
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
import com.ixvorix.lawyer.ui.widget.dialog.ChooseFieldDialog;
import com.ixvorix.lawyer.ui.widget.dialog.InputContentDialog;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：用户 -> 援助 -> 急援热线
 */

public class UEscapeCallFragment extends BaseFragment implements PayManager.PayResultListener,
        MyLocationManager.MyLocationChangeListener, DistrictSearch.OnDistrictSearchListener,
        ChooseFieldDialog.OnChooseFieldListener, InputContentDialog.OnInputContentListener,
        PayDialog.OnPayClickListener {
    /**
     * Fixed aid type sent as the first argument of all three pay requests. It is separate from the
     * "3" page tag used for WeChat results.
     */
    private final String mLawAidType = "2";//协助类型：急援热线

    /**
     * Set in onInitData, then released and nulled in onDestroy.
     */
    private MyLocationManager mLocationManager;

    private TextTextArrowLayout ttal_escape_call_offer_price;
    private TextTextArrowLayout ttal_escape_call_case_type;
    private TextTextArrowLayout ttal_escape_call_mobile;
    private Button btn_escape_call_submit;

    private OptionsPickerView pvOptions;

    /**
     * Filled from the input dialog for any type other than 6. It must be non-empty before
     * locating, and it is also the amount PayDialog shows.
     */
    private String mOfferMoney;
    /**
     * Holds the chosen field's parentId, not the name shown in the row.
     */
    private String mCaseType;
    /**
     * Must pass StringUtils.isPhone before a submit can go ahead.
     */
    private String mMobile;
    /**
     * Overwritten by the order id in each pay response.
     */
    private String mOrderId;

    /**
     * Cached minimum fee. Once it holds a number, later price clicks skip the network request.
     */
    private String mLowOfferPrice;
    private PayManager mPayManager;/*支付管理类*/
    /**
     * Adcode of the first district found. It stays as it was when a lookup fails or returns
     * nothing, so a later submit may send an earlier code or null.
     */
    private String mCityCode;/*当前城市代码*/

    /**
     * Created lazily on the first getDistrict call and reused afterwards, together with the query
     * below.
     */
    private DistrictSearch mDistrictSearch;//行政区划查询
    private DistrictSearchQuery mDistrictSearchQuery;//行政区划查询


    public static UEscapeCallFragment newInstance() {
        return new UEscapeCallFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_u_escape_call;
    }

    @Override
    protected void onInitView(View convertView) {
        ttal_escape_call_offer_price = (TextTextArrowLayout) convertView.findViewById(R.id.ttal_escape_call_offer_price);
        ttal_escape_call_case_type = (TextTextArrowLayout) convertView.findViewById(R.id.ttal_escape_call_case_type);
        ttal_escape_call_mobile = (TextTextArrowLayout) convertView.findViewById(R.id.ttal_escape_call_mobile);
        btn_escape_call_submit = (Button) convertView.findViewById(R.id.btn_escape_call_submit);
    }

    @Override
    protected void onInitData() {
        // 支付管理类
        mPayManager = new PayManager(getActivity());

        // 获取当前位置信息
        mLocationManager = MyLocationManager.getInstance(mContext);
        mLocationManager.initLocation();
    }

    /**
     * Registering only when not yet registered keeps repeated calls from registering twice, which
     * EventBus rejects with an exception.
     */
    @Override
    protected void onInitListener() {
        ttal_escape_call_offer_price.setOnClickListener(this);
        ttal_escape_call_case_type.setOnClickListener(this);
        ttal_escape_call_mobile.setOnClickListener(this);
        btn_escape_call_submit.setOnClickListener(this);

        mPayManager.setPayResultListener(this);

        mLocationManager.setLocationChangeListener(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ttal_escape_call_offer_price:
                // 获取法律援助服务最低收费
                getLawServiceDeposit();
                break;
            case R.id.ttal_escape_call_case_type:
                ChooseFieldDialog.newInstance().show(getChildFragmentManager(), "choose_field_dialog");
                break;
            case R.id.ttal_escape_call_mobile:
                // Type 6 makes onInputContentSuccess treat the result as the mobile number.
                InputContentDialog.newInstance(6).show(getChildFragmentManager(), "input_dialog");
                break;
            case R.id.btn_escape_call_submit:
                // 先获取当前位置
                startLocation();
                break;
        }
    }

    @Override
    public void onPaySuccess(String orderId) {
        doPaySuccess();
    }

    @Override
    public void onPayFail(String status, String message) {

    }

    /**
     * 监听支付成功
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus event) {
        // Only success status 1 with page tag "3" is handled; "3" is the tag this fragment passes
        // to slingWXPay. WeChat results tagged for other pages are ignored.
        if (1 == event.getPayStatus() && "3".equals(event.getPayPage())) {
            // 支付成功，关闭页面
            doPaySuccess();
        }
    }

    /**
     * Success from PayManager, EventBus and the wallet all converge here.
     */
    private void doPaySuccess() {
        finish();
    }

    @Override
    public void onDistrictSearched(DistrictResult district) {
        // getDistrict's catch passes null here, so the lookup failure still reaches the pay dialog
        // without a new code.
        if (null != district) {
            AMapException exception = district.getAMapException();
            if (exception.getErrorCode() == AMapException.CODE_AMAP_SUCCESS) {
                List<DistrictItem> districtList = district.getDistrict();
                if (null != districtList && districtList.size() > 0) {
                    mCityCode = districtList.get(0).getAdcode();
                }
            }
        }
        // Closes the loading dialog opened in startLocation whether or not a code was found.
        dismissDialog();
        // 显示请选择付款方式
        showPayDialog();
    }

    @Override
    public void onLocationChange(AMapLocation aMapLocation) {
        // A missing location or a non-zero error code skips the district search, and payment
        // continues with whatever mCityCode already holds.
        if (null == aMapLocation || aMapLocation.getErrorCode() != 0) {
            // 显示请选择付款方式
            dismissDialog();
            showPayDialog();
            return;
        }

        // The city name becomes the search keyword, which is resolved to an adcode asynchronously.
        getDistrict(aMapLocation.getCity());
    }

    /**
     * 获取当前所在城市的区域编码
     *
     * @param location
     */
    private void getDistrict(String location) {
        try {
            if (null == mDistrictSearch) {
                mDistrictSearch = new DistrictSearch(mContext);
                mDistrictSearchQuery = new DistrictSearchQuery();
                mDistrictSearchQuery.setShowChild(false);  // 是否显示下级行政区
                mDistrictSearchQuery.setShowBoundary(true); // 显示区域轮廓
                mDistrictSearch.setOnDistrictSearchListener(this);
            }
            // Keywords are reset on each call so the reused query searches the latest city.
            mDistrictSearchQuery.setKeywords(location);//传入关键字

            mDistrictSearch.setQuery(mDistrictSearchQuery);
            mDistrictSearch.searchDistrictAsyn(); //异步搜索

        } catch (AMapException e) {
            LogUtils.e("AMapException: " + e.getErrorMessage());
            // Going through the normal result handler dismisses the loading dialog and still shows
            // the pay dialog.
            onDistrictSearched(null);
        }
    }

    /**
     * 支付方式弹出框
     */
    private void showPayDialog() {
        PayDialog.newInstance(new PayDialogParams()
                .setMoney(mOfferMoney))
                .show(getChildFragmentManager(), "pay_dialog");
    }

    @Override
    public void onChooseFieldData(String typeId, String parentId, String parentName, List<ReclassifyJson.ReclassifyList> datalist) {
        // The id is kept for the request while the readable name is shown in the row.
        mCaseType = parentId;
        ttal_escape_call_case_type.setArrowText(parentName);
    }

    @Override
    public void onInputContentSuccess(int type, String content) {
        // Type 6 is the mobile number; every other type, including 1 from the price dialog, is
        // stored as the offer money.
        if (6 == type) {
            mMobile = content;
            ttal_escape_call_mobile.setArrowText(content);
        } else {
            mOfferMoney = content;
            ttal_escape_call_offer_price.setArrowText(content);
        }
    }

    @Override
    public void onPayByAliPayClick() {
        showLoadingDialog();
        // mCityCode can be null here if location or the district lookup failed.
        LawServiceApiIO.getInstance().doEmergencyAlipay(mLawAidType, mOfferMoney, mCaseType, mMobile, mCityCode,
                new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(AliPayJson result) {
                        // onDestroy nulls mPayManager, so a response arriving after the fragment
                        // is destroyed is dropped instead of starting a payment.
                        if (null == mPayManager) return;
                        mOrderId = result.getData().getOrderid();
                        // 提交支付
                        mPayManager.slingAiPay(result.getData().getPaymsg());
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> data) {
                        ToastUtils.showShort(data._2);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after both success and error, so the loading dialog opened above is
                        // always closed.
                        dismissDialog();
                    }
                });
    }

    @Override
    public void onPayByWXPayClick() {
        showLoadingDialog();
        LawServiceApiIO.getInstance().doEmergencyWXPay(mLawAidType, mOfferMoney, mCaseType, mMobile, mCityCode,
                new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(WeiXinPayJson result) {
                        if (null == mPayManager) return;
                        mOrderId = result.getData().getOrderid();
                        // The "3" tag is what onEventMainThread matches to recognise this page's
                        // WeChat result.
                        mPayManager.slingWXPay(result.getData().getPaymsg(), "3");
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
    public void onPayByWalletPay() {
        showLoadingDialog();
        LawServiceApiIO.getInstance().doEmergencyWallet(mLawAidType, mOfferMoney, mCaseType, mMobile, mCityCode,
                new APIRequestCallback<OrderIdJson, Tuple2<Integer, String>>() {
                    // Wallet payment completes on the server response alone, so the page closes
                    // here without going through PayManager or EventBus.
                    @Override
                    public void onSuccess(OrderIdJson result) {
                        mOrderId = result.getData().getOrderid();
                        ToastUtils.showShort(R.string.text_pay_success);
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

    /**
     * 开始定位
     */
    private void startLocation() {
        // Checks run in order: price, case type, empty mobile, then mobile format. The first
        // failure shows a toast and returns before any loading dialog opens.
        if (StringUtils.isEmpty(mOfferMoney)) {
            ToastUtils.showShort(R.string.text_hint_please_input_offer_money);
            return;
        }

        if (StringUtils.isEmpty(mCaseType)) {
            ToastUtils.showShort(R.string.text_please_select_case_type);
            return;
        }

        if (StringUtils.isEmpty(mMobile)) {
            ToastUtils.showShort(R.string.text_hint_please_input_mobile);
            return;
        }
        if (!StringUtils.isPhone(mMobile)) {
            ToastUtils.showShort(R.string.text_please_input_true_mobile);
            return;
        }
        // This loading dialog is closed either by onDistrictSearched or by the failure branch of
        // onLocationChange.
        showLoadingDialog();
        // 获取当前位置
        mLocationManager.startLocation();
    }

    /**
     * 获取法律援助服务最低收费
     */
    private void getLawServiceDeposit() {
        // A cached numeric fee opens the dialog at once. A non-numeric or missing fee makes every
        // click fetch it again.
        if (StringUtils.isNumber(mLowOfferPrice)) {
            InputContentDialog.newInstance(1, getString(R.string.text_escape_call), mLowOfferPrice).show(getChildFragmentManager(), "input_dialog");
            return;
        }

        showLoadingDialog();
        // Service key sent to the fee endpoint; the dialog opens only after the fee arrives.
        LawServiceApiIO.getInstance().getLawAidServiceDeposit("jiekunrexian",
                new APIRequestCallback<LawAidDepositJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(LawAidDepositJson result) {
                        mLowOfferPrice = result.getData().getFee();
                        // Type 1 makes onInputContentSuccess store the entered value as the offer
                        // money. The fetched fee is passed to the dialog.
                        InputContentDialog.newInstance(1, getString(R.string.text_escape_call), mLowOfferPrice).show(getChildFragmentManager(), "input_dialog");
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
    public void onDestroy() {
        // Mirrors the guarded registration in onInitListener.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (null != mPayManager) {
            // Nulling after release makes the pay callbacks' null checks drop late responses.
            mPayManager.destroyPayRegister();
            mPayManager = null;
        }

        if (null != mLocationManager) {
            mLocationManager.destroyLocation();
            mLocationManager = null;
        }

        super.onDestroy();
    }
}
