/*
 * Collects a question's region, question type, fee and description, then takes payment to publish
 * it. The region comes from a three-level picker filled from a bundled province.json, which is
 * parsed on a background thread; the picked city name is turned into an adcode by an AMap district
 * search. On submit the inputs are checked, a location fix is requested, the located city is
 * resolved to a second code, and a PayDialog opens. onDistrictSearched serves both lookups, and
 * isLocationCityCode tells them apart. Alipay, WeChat and wallet payments each post the form
 * through CooperationApiIO and keep the returned order id. Success from the pay callback, the
 * EventBus event or the wallet reply opens the cooperation detail screen and finishes.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.cooperation;

import android.content.Intent;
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
import com.melrovel.library.pickerview.OptionsPickerView;
import com.melrovel.library.pickerview.bean.city.CityBean;
import com.melrovel.library.pickerview.bean.city.CityJson;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.GetJsonDataUtil;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.PayManager;
import com.ixvorix.lawyer.common.location.MyLocationManager;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.io.api.CooperationApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.cooperation.CooperationDetailActivity;
import com.ixvorix.lawyer.ui.widget.dialog.ChooseFieldDialog;
import com.ixvorix.lawyer.ui.widget.dialog.InputContentDialog;
import com.ixvorix.lawyer.ui.widget.dialog.PayDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 发布提问
 */
public class AskQuesPublishFragment extends BaseFragment implements ChooseFieldDialog.OnChooseFieldListener,
        MyLocationManager.MyLocationChangeListener, DistrictSearch.OnDistrictSearchListener,
        InputContentDialog.OnInputContentListener, PayManager.PayResultListener, PayDialog.OnPayClickListener {

    private TextTextArrowLayout ttal_ask_ques_publish_region, ttal_ask_ques_publish_type, ttal_ask_ques_publish_fee;
    private EditText et_ask_ques_publish_desc;
    private Button btn_ask_ques_publish;

    /**
     * mSelectCityCode holds the adcode of the picked region and mCityCode the adcode of the
     * located city; mPayMoney is the raw text from the input dialog; content is read only when the
     * user submits.
     */
    private String mFieldId, mCityCode, mSelectCityCode, mPayMoney, mOrderId, content;
    protected String mProviceName, mCityName, mDistrictName;
    protected OptionsPickerView pvOptions;
    /**
     * Picker data, kept index-aligned: options2Items.get(i) lists the city names of province i,
     * and options3Items.get(i).get(j) lists the districts of city j in province i.
     */
    protected ArrayList<CityJson> options1Items;
    protected ArrayList<ArrayList<String>> options2Items;
    protected ArrayList<ArrayList<ArrayList<String>>> options3Items;

    private DistrictSearchQuery mDistrictSearchQuery;
    private DistrictSearch mDistrictSearch;

    private PayManager mPayManager;
    private MyLocationManager mLocationManager;
    /**
     * Set true by startLocation and false by a region click; onDistrictSearched reads it to choose
     * which code to store and whether to open the pay dialog.
     */
    private boolean isLocationCityCode;

    public static AskQuesPublishFragment newInstance() {
        return new AskQuesPublishFragment();
    }

    @Override
    protected void onInitView(View parent) {
        ttal_ask_ques_publish_region = (TextTextArrowLayout) parent.findViewById(R.id.ttal_ask_ques_publish_region);
        ttal_ask_ques_publish_type = (TextTextArrowLayout) parent.findViewById(R.id.ttal_ask_ques_publish_type);
        ttal_ask_ques_publish_fee = (TextTextArrowLayout) parent.findViewById(R.id.ttal_ask_ques_publish_fee);
        et_ask_ques_publish_desc = (EditText) parent.findViewById(R.id.et_ask_ques_publish_desc);
        btn_ask_ques_publish = (Button) parent.findViewById(R.id.btn_ask_ques_publish);
    }

    @Override
    protected void onInitData() {
        // onInitListener calls into mPayManager and mLocationManager, so both must be created
        // before it runs.
        mPayManager = new PayManager(getActivity());
        mLocationManager = MyLocationManager.getInstance(mContext);
        mLocationManager.initLocation();
        // Parsing runs off the main thread; until it finishes options1Items is null, and
        // showPickerView returns without showing anything.
        new Thread(() -> initJsonData()).start();
    }

    @Override
    protected void onInitListener() {
        ttal_ask_ques_publish_region.setOnClickListener(this);
        ttal_ask_ques_publish_type.setOnClickListener(this);
        ttal_ask_ques_publish_fee.setOnClickListener(this);
        btn_ask_ques_publish.setOnClickListener(this);

        mPayManager.setPayResultListener(this);
        mLocationManager.setLocationChangeListener(this);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ttal_ask_ques_publish_type:    //提问类型
                ChooseFieldDialog.newInstance().show(getChildFragmentManager(), "choose_field_dialog");
                break;
            case R.id.ttal_ask_ques_publish_region:  //律师区域
                // Clearing the flag makes the coming district search result count as the picked
                // region, not the located city.
                isLocationCityCode = false;
                showPickerView();
                break;
            case R.id.ttal_ask_ques_publish_fee:     //咨询费用
                InputContentDialog.newInstance(1).show(getChildFragmentManager(), "input_dialog");
                break;
            case R.id.btn_ask_ques_publish:         //立即咨询
                startLocation();
                break;
        }
    }

    @Override
    public void onChooseFieldData(String areaId, String fieldId, String typeName, List<ReclassifyJson.ReclassifyList> reclassifyLists) {
        mFieldId = fieldId;
        ttal_ask_ques_publish_type.setArrowText(typeName);
    }

    @Override
    public void onInputContentSuccess(int inputPosition, String inputContent) {
        // The fee is stored as the entered string; startLocation only checks that it is non-empty.
        mPayMoney = inputContent;
        ttal_ask_ques_publish_fee.setArrowText(inputContent);
    }

    @Override
    public void onLocationChange(AMapLocation aMapLocation) {
        // Error code 0 means the fix succeeded, so the located city name is looked up.
        if (null != aMapLocation && 0 == aMapLocation.getErrorCode()) {
            getDistrict(aMapLocation.getCity());
        } else {
            // Closes the loading dialog opened by startLocation and still offers payment, with
            // mCityCode unchanged from any earlier located search.
            dismissDialog();
            //获取不到定位只能赶紧给用户付款啦
            PayDialog.newInstance(new PayDialogParams().setMoney(mPayMoney)).show(getChildFragmentManager(), "pay_dialog");
        }
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        dismissDialog();
        // The loading dialog is closed first, so a null or failed result still clears it.
        if (districtResult != null && districtResult.getAMapException().getErrorCode() == AMapException.CODE_AMAP_SUCCESS) {
            List<DistrictItem> item = districtResult.getDistrict();
            if (item != null && item.size() > 0) {
                DistrictItem districtItem = item.get(0);
                LogUtils.d("city code=" + districtItem.getAdcode());
                if (isLocationCityCode) {
                    mCityCode = districtItem.getAdcode();
                } else {
                    mSelectCityCode = districtItem.getAdcode();
                    // The label joins the three names set by the picker callback, separated by
                    // spaces.
                    ttal_ask_ques_publish_region.setArrowText(mProviceName + " " + mCityName + " " + mDistrictName);
                }
            }
        }
        // On the location path the pay dialog opens even when the search failed or found nothing,
        // so payment goes ahead with mCityCode unchanged.
        if (isLocationCityCode) {
            //获取到定位之后直接给用户付款
            PayDialog.newInstance(new PayDialogParams().setMoney(mPayMoney)).show(getChildFragmentManager(), "pay_dialog");
        }
    }

    /**
     * Creates the search and its query once, then reuses them with new keywords; the loading
     * dialog shown here is dismissed in onDistrictSearched.
     */
    private void getDistrict(String cityName) {
        showLoadingDialog();
        try {
            if (mDistrictSearch == null) {
                mDistrictSearch = new DistrictSearch(mContext);
                mDistrictSearchQuery = new DistrictSearchQuery();
                mDistrictSearchQuery.setShowChild(false);//是否显示下级行政区，否
                mDistrictSearchQuery.setShowBoundary(true);//是否返回边界值
                mDistrictSearch.setOnDistrictSearchListener(this);
            }
            mDistrictSearchQuery.setKeywords(cityName);
            mDistrictSearch.setQuery(mDistrictSearchQuery);
            mDistrictSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            LogUtils.e("AMapException: " + e.getErrorMessage());
            // A failure thrown before the async call goes to the same handler as null, so the
            // loading dialog still closes and the location path still reaches payment.
            onDistrictSearched(null);
        }
    }

    @Override
    public void onPaySuccess(String s) {
        doPaySuccess();
    }

    /**
     * A failed payment leaves the form as it is and shows nothing.
     */
    @Override
    public void onPayFail(String code, String message) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayWXEventBus event) {
        // Status 1 is treated as paid, and page "14" matches the tag passed to slingWXPay below,
        // so only WeChat payments started here end this screen.
        if (1 == event.getPayStatus() && "14".equals(event.getPayPage())) {
            doPaySuccess();
        }
    }

    /**
     * Relies on mOrderId having been stored from the publish response before payment began; "2" is
     * sent as the cooperation type.
     */
    private void doPaySuccess() {
        Intent intent = new Intent(mContext, CooperationDetailActivity.class);
        intent.putExtra("keyCooperationType", "2");
        intent.putExtra("keyOrderId", mOrderId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPayByAliPayClick() {
        showLoadingDialog();
        // Sends every collected field, including both the picked-region code and the located-city
        // code.
        CooperationApiIO.getInstance().publishAskQuesAliPay(mPayMoney, mFieldId, content, mProviceName, mCityName,
                mDistrictName, mSelectCityCode, mCityCode, new APIRequestCallback<AliPayJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(AliPayJson aliPayJson) {
                        // mPayManager is nulled in onDestroy, so a response arriving after the
                        // fragment is destroyed stops here.
                        if (mPayManager == null) return;
                        // The order id is saved before the Alipay SDK starts, so doPaySuccess can
                        // pass it on when the success callback arrives.
                        mOrderId = aliPayJson.getData().getOrderid();
                        mPayManager.slingAiPay(aliPayJson.getData().getPaymsg());
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorTuple) {
                        ToastUtils.showShort(errorTuple._2);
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
        CooperationApiIO.getInstance().publishAskQuesWXPay(mPayMoney, mFieldId, content, mProviceName, mCityName,
                mDistrictName, mSelectCityCode, mCityCode, new APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(WeiXinPayJson weiXinPayJson) {
                        if (mPayManager == null) return;
                        mOrderId = weiXinPayJson.getData().getOrderid();
                        // Tag "14" is echoed back in PayWXEventBus and matched in
                        // onEventMainThread.
                        mPayManager.slingWXPay(weiXinPayJson.getData().getPaymsg(), "14");
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorTuple) {
                        ToastUtils.showShort(errorTuple._2);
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
        CooperationApiIO.getInstance().publishAskQuesWalletPay(mPayMoney, mFieldId, content, mProviceName, mCityName,
                mDistrictName, mSelectCityCode, mCityCode, new APIRequestCallback<StringJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(StringJson stringJson) {
                        // Wallet payment has no third-party step: the reply data is the order id
                        // itself, and success follows at once.
                        mOrderId = stringJson.getData();
                        doPaySuccess();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> errorTuple) {
                        ToastUtils.showShort(errorTuple._2);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    private void startLocation() {
        // Checks run in the order region, type, fee, description; the first missing one shows its
        // toast and stops the submit.
        if (StringUtils.isEmpty(mSelectCityCode)) {
            ToastUtils.showShort(R.string.text_please_select_lawyer_region);
            return;
        }
        if (StringUtils.isEmpty(mFieldId)) {
            ToastUtils.showShort(R.string.text_please_select_ques_type);
            return;
        }
        if (StringUtils.isEmpty(mPayMoney)) {
            ToastUtils.showShort(R.string.text_hint_please_input_money);
            return;
        }
        content = StringUtils.getEditTextString(et_ask_ques_publish_desc.getText());
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.text_hint_please_describe_your_ques_in_detail);
            return;
        }
        // This loading dialog stays up until location fails or the district search for the located
        // city returns.
        showLoadingDialog();
        isLocationCityCode = true;
        mLocationManager.startLocation();
    }

    //OptionsPickerView初始化选择数据
    private void showPickerView() {// 弹出选择器
        // Before the background parse ends there is no data, and the click does nothing.
        if (options1Items == null || options1Items.size() <= 0) return;
        // The picker and its data are built once; later clicks show the same instance.
        if (pvOptions == null) {
            pvOptions = new OptionsPickerView.Builder(mContext, (OptionsPickerView.OnOptionsSelectListener) (options1, options2, options3, v) -> {
                mProviceName = options1Items.get(options1).getPickerViewText();
                mCityName = options2Items.get(options1).get(options2);
                mDistrictName = options3Items.get(options1).get(options2).get(options3);
                // Searches by city name, not district name, and the first result's adcode is kept.
                // Picking indexes 0, 1, 2 reads options1Items[0], options2Items[0][1] and
                // options3Items[0][1][2].
                getDistrict(mCityName);
            }).setTitleText("城市选择").build();

            pvOptions.setPicker(options1Items, options2Items, options3Items);
        }
        pvOptions.show();
    }

    //解析数据
    private void initJsonData() {
        // The lists are built in locals; options1Items, the field showPickerView checks, is
        // assigned last, after the other two are complete.
        ArrayList<CityJson> options1Items = new ArrayList<>();
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
        ArrayList<CityJson> jsonBean = GetJsonDataUtil.parseData(GetJsonDataUtil.getJson(mContext, "province.json"));
        options1Items.addAll(jsonBean);

        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> pickerCityArrayList = new ArrayList<>();

            for (int j = 0; j < jsonBean.get(i).getCity().size(); j++) {
                cityList.add(jsonBean.get(i).getCity().get(j).getName());
                ArrayList<String> pickerCity = new ArrayList<>();
                // A city with no areas gets a single empty entry, so the third column always has
                // an index 0 and the three lists stay aligned.
                if (jsonBean.get(i).getCity().get(j).getArea() == null || jsonBean.get(i).getCity().get(j).getArea().size() == 0) {
                    pickerCity.add("");
                } else {
                    for (int c = 0; c < jsonBean.get(i).getCity().get(j).getArea().size(); c++) {
                        pickerCity.add(jsonBean.get(i).getCity().get(j).getArea().get(c));
                    }
                }
                pickerCityArrayList.add(pickerCity);
            }
            options2Items.add(cityList);
            options3Items.add(pickerCityArrayList);
        }
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.options1Items = options1Items;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and releases the pay and location managers. Nulling
        // mPayManager makes late Alipay and WeChat responses return early.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPayManager != null) {
            mPayManager.destroyPayRegister();
            mPayManager = null;
        }
        if (mLocationManager != null) {
            mLocationManager.destroyLocation();
            mLocationManager = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getResID() {
        // Layout inflated for this fragment by BaseFragment.
        return R.layout.fragment_ask_ques_publish;
    }

}
