/*
 * Collects the fields of a cooperation request and publishes it, in a form whose visible rows
 * depend on the cooperation type passed in the arguments. Rows open dialogs or pickers, and their
 * callbacks store each chosen value in a field. Pressing publish validates those fields, then
 * restarts location. The location callback looks up the city's district code, and that search
 * callback calls doPublish, which sends everything to CooperationApiIO and opens the detail screen
 * with the returned order id. The same district search also resolves the region the user picks by
 * hand, so the isLocationCityCode flag decides what each search result is used for.
 */
package com.ixvorix.lawyer.ui.fragment.lawyer.cooperation;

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
import com.melrovel.library.pickerview.OptionsPickerView;
import com.melrovel.library.pickerview.TimePickerView;
import com.melrovel.library.pickerview.bean.city.CityJson;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.GetJsonDataUtil;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.melrovel.library.utils.TimeUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.location.MyLocationManager;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.common.StringListJson;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.io.api.CooperationApiIO;
import com.ixvorix.lawyer.ui.activity.lawyer.cooperation.CooperationDetailActivity;
import com.ixvorix.lawyer.ui.widget.dialog.AvailableDataDialog;
import com.ixvorix.lawyer.ui.widget.dialog.ChooseFieldDialog;
import com.ixvorix.lawyer.ui.widget.dialog.InputContentDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The fragment itself is the listener for the three dialogs, the location manager and the district
 * search, so every chosen value or lookup result comes back as a callback on this instance.
 */
public class CooperationPublishFragment extends BaseFragment implements ChooseFieldDialog.OnChooseFieldListener,
        AvailableDataDialog.OnChooseAvailableDataListener, InputContentDialog.OnInputContentListener,
        MyLocationManager.MyLocationChangeListener, DistrictSearch.OnDistrictSearchListener {


    private TextTextArrowLayout ttal_cooperation_publish_region;
    private TextTextArrowLayout ttal_cooperation_publish_type;
    private TextTextArrowLayout ttal_cooperation_publish_data;
    private TextTextArrowLayout ttal_cooperation_publish_standard_money;
    private TextTextArrowLayout ttal_cooperation_publish_fee;
    private TextTextArrowLayout ttal_cooperation_publish_expire_time;
    private Button btn_cooperation_publish;
    private EditText et_cooperation_publish_desc;
    private TimePickerView pvCustomTime;
    private MyLocationManager mLocationManager;

    /**
     * Cooperation type read from the arguments; "1", "3" and "4" decide which rows setViewData
     * shows and which checks startLocation applies.
     */
    private String mCooperationType;
    /**
     * District code of the region the user picked by hand; every type needs it before publishing.
     */
    private String mSelectCityCode;
    /**
     * District code of the device's current city; if location or the search fails it is never set
     * and the publish still goes ahead.
     */
    private String mCityCode;
    private DistrictSearch mDistrictSearch;
    private String mProvinceName;
    private String mCityName;
    private String mDistrictName;
    /**
     * Routes onDistrictSearched. The region row sets it false so the result fills the region row.
     * The publish button sets it true so the result leads to doPublish.
     */
    private boolean isLocationCityCode;
    /**
     * Set only by the consult file type picker, which is used for type "1"; other types store
     * mFieldId from ChooseFieldDialog instead.
     */
    private String mConsultType;
    private String mAvailableData;
    private String mFieldId;
    private String mTargetAmount;
    private String mPayMoney;
    /**
     * Date chosen in the time picker, formatted by TimeUtils.getYMDTime; an empty value blocks
     * publishing.
     */
    protected String mExpireTime;
    private String content;
    /**
     * Consult file types fetched once from the API and then reused by the picker.
     */
    private List<String> mConsultFileTypeList;
    private OptionsPickerView pvConsultFileTypeOptions;
    private DistrictSearchQuery mQuery;
    /**
     * Parallel picker data: options1Items[i] is a province, options2Items[i][c] its city and
     * options3Items[i][c][d] that city's district; all three are filled by initJsonData on a
     * background thread.
     */
    private ArrayList<CityJson> options1Items;
    private ArrayList<ArrayList<String>> options2Items;
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;
    private OptionsPickerView pvOptions;

    /**
     * Stores the type under the same key that onInitData reads back with getStringArguments.
     */
    public static CooperationPublishFragment newInstance(String cooperationType) {

        Bundle args = new Bundle();
        args.putString("keyCooperationType", cooperationType);
        CooperationPublishFragment fragment = new CooperationPublishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_cooperation_publish;

    }

    @Override
    protected void onInitView(View rootView) {
        ttal_cooperation_publish_region = rootView.findViewById(R.id.ttal_cooperation_publish_region);
        ttal_cooperation_publish_type = rootView.findViewById(R.id.ttal_cooperation_publish_type);
        ttal_cooperation_publish_data = rootView.findViewById(R.id.ttal_cooperation_publish_data);
        ttal_cooperation_publish_standard_money = rootView.findViewById(R.id.ttal_cooperation_publish_standard_money);
        ttal_cooperation_publish_fee = rootView.findViewById(R.id.ttal_cooperation_publish_fee);
        ttal_cooperation_publish_expire_time = rootView.findViewById(R.id.ttal_cooperation_publish_expire_time);
        et_cooperation_publish_desc = rootView.findViewById(R.id.et_cooperation_publish_desc);
        btn_cooperation_publish = rootView.findViewById(R.id.btn_cooperation_publish);
    }

    @Override
    protected void onInitData() {
        // Must run before setViewData, which lays out the rows from this value.
        mCooperationType = getStringArguments("keyCooperationType");

        mLocationManager = MyLocationManager.getInstance(mContext);
        mLocationManager.initLocation();
        setViewData();
        // Parsing runs off the main thread; until it finishes options1Items is null and tapping
        // the region row does nothing.
        new Thread(this::initJsonData).start();// 子线程中解析省市区数据
    }

    @Override
    protected void onInitListener() {
        ttal_cooperation_publish_region.setOnClickListener(this);
        ttal_cooperation_publish_type.setOnClickListener(this);
        ttal_cooperation_publish_data.setOnClickListener(this);
        ttal_cooperation_publish_fee.setOnClickListener(this);
        ttal_cooperation_publish_standard_money.setOnClickListener(this);
        ttal_cooperation_publish_expire_time.setOnClickListener(this);
        btn_cooperation_publish.setOnClickListener(this);
        // Location results arrive in onLocationChange, which continues the publish flow.
        mLocationManager.setLocationChangeListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ttal_cooperation_publish_region:
                // False makes the next district result fill the region row instead of publishing.
                isLocationCityCode = false;
                showPickerView();
                break;
            case R.id.ttal_cooperation_publish_type:
                getConsultType();
                break;
            case R.id.ttal_cooperation_publish_data:
                AvailableDataDialog.newInstance().show(getChildFragmentManager(), "available_data_dialog");
                break;
            case R.id.ttal_cooperation_publish_standard_money:
                // Input type 7 means target amount and 8 means fee; onInputContentSuccess tells
                // them apart only by checking for 7.
                InputContentDialog.newInstance(7).show(getChildFragmentManager(), "input_dialog");
                break;
            case R.id.ttal_cooperation_publish_expire_time:
                showTimePickerView();
                break;
            case R.id.ttal_cooperation_publish_fee:
                InputContentDialog.newInstance(8).show(getChildFragmentManager(), "input_dialog");
                break;
            case R.id.btn_cooperation_publish:
                // True makes the district result that follows the location fix trigger doPublish.
                isLocationCityCode = true;
                startLocation();
                break;

        }
    }

    @Override
    public void onChooseFieldData(String types, String fieldId, String content, List<ReclassifyJson.ReclassifyList> reclassifyLists) {
        mFieldId = fieldId;
        ttal_cooperation_publish_type.setArrowText(content);
    }

    @Override
    public void onChooseAvailableData(String dataCycle) {
        LogUtils.d("mAvailableData==" + dataCycle);
        mAvailableData = dataCycle;
        ttal_cooperation_publish_data.setArrowText(dataCycle);
    }

    @Override
    public void onInputContentSuccess(int inputType, String content) {
        // Any inputType other than 7 is stored as the expected fee.
        if (inputType == 7) {
            mTargetAmount = content;
            ttal_cooperation_publish_standard_money.setArrowText(content);
        } else {
            mPayMoney = content;
            ttal_cooperation_publish_fee.setArrowText(content);
        }
    }


    @Override
    public void onDistrictSearched(DistrictResult districtResult) {

        // Error code 1000 is taken as success. A null result, as passed from the exception path in
        // getDistrict, skips straight to the continuation below.
        if (districtResult != null && districtResult.getAMapException().getErrorCode() == 1000) {
            List<DistrictItem> districtList = districtResult.getDistrict();//此即为查询结果
            if (districtList != null && districtList.size() > 0) {
                DistrictItem districtItem = districtList.get(0);
                LogUtils.d("city code=" + districtItem.getAdcode());
                // When the search was started by location it only records the code; otherwise it
                // fills the region row with the names saved by the picker.
                if (isLocationCityCode) {
                    mCityCode = districtItem.getAdcode();
                } else {
                    dismissDialog();
                    mSelectCityCode = districtItem.getAdcode();
                    ttal_cooperation_publish_region.setArrowText(mProvinceName + " " + mCityName + " " + mDistrictName);
                }
            }
        }
        // In the publish flow doPublish runs whether or not the search succeeded, so mCityCode may
        // be unset. In the region flow the loading dialog is closed either way.
        if (isLocationCityCode) {
            doPublish();
        } else {
            dismissDialog();
        }
    }


    @Override
    public void onLocationChange(AMapLocation aMapLocation) {

        // Error code 0 means a valid fix, and its city name becomes the search keyword. On failure
        // publishing continues without a location code.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            getDistrict(aMapLocation.getCity());
        } else {
            doPublish();
        }
    }

    /**
     * 根据城市名获取区域代码
     *
     * @param cityName
     */
    private void getDistrict(String cityName) {

        // This dialog is closed in onDistrictSearched for a region pick, or by doPublish's
        // onComplete in the publish flow.
        showLoadingDialog();
        try {
            // The search object and query are created once and reused; later calls only replace
            // the keywords.
            if (mDistrictSearch == null) {
                mDistrictSearch = new DistrictSearch(mContext);
                mQuery = new DistrictSearchQuery();
                mQuery.setShowChild(false);//是否显示下级区域
                mQuery.setShowBoundary(true);//是否显示行政区边界值
                mDistrictSearch.setOnDistrictSearchListener(this);
            }
            mQuery.setKeywords(cityName);//传入关键字
            mDistrictSearch.setQuery(mQuery);//设置查询条件
            mDistrictSearch.searchDistrictAsyn();//异步请求
        } catch (AMapException e) {
            LogUtils.e("AMapException: " + e.getErrorMessage());
            // Sends the failure through the same callback path, so the publish still happens or
            // the dialog still closes.
            onDistrictSearched(null);
        }

    }

    // 校验输入后开始定位
    private void startLocation() {
        // Checks run in a fixed order; the first missing value shows its toast and stops, so
        // location never starts with an incomplete form.
        final boolean isConsultType = "1".equals(mCooperationType);

        // Every type needs a region, but the message depends on the type: consult file region for
        // "1", lawyer region for the others.
        if (StringUtils.isEmpty(mSelectCityCode)) {
            ToastUtils.showShort(isConsultType ? R.string.text_please_select_consult_file : R.string.text_please_select_lawyer_region);
            return;
        }

        if (isConsultType) {
            if (StringUtils.isEmpty(mConsultType)) {//咨询类型
                ToastUtils.showShort(R.string.text_please_select_consult_type);
                return;
            }
            if (StringUtils.isEmpty(mAvailableData)) {
                ToastUtils.showShort(R.string.text_please_select_available_data);
                return;
            }
        }
        // Only type "3" shows the target amount row, so only it requires a value.
        if ("3".equals(mCooperationType)) {
            if (StringUtils.isEmpty(mTargetAmount)) {
                ToastUtils.showShort(R.string.text_please_input_standard_money);
                return;
            }
        }
        if (StringUtils.isEmpty(mPayMoney)) {
            ToastUtils.showShort(R.string.text_please_input_expect_fee);
            return;
        }
        if (StringUtils.isEmpty(mExpireTime)) {
            ToastUtils.showShort(R.string.text_please_select_expire_time);
            return;
        }
        // The description is read only here, and doPublish sends this copy.
        content = StringUtils.getEditTextString(et_cooperation_publish_desc.getText());
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.text_hint_please_describe_your_ques_in_detail);
            return;
        }
        showLoadingDialog();
        // Stopping before starting gets a fresh fix, which then triggers onLocationChange.
        mLocationManager.stopLocation();
        mLocationManager.startLocation();

    }

    private void doPublish() {
        showLoadingDialog();
        // Values from rows hidden for this type, such as mTargetAmount for type "1", are passed as
        // they are and may be null.
        CooperationApiIO.getInstance().doCooperaionPublish(mCooperationType, mConsultType, mAvailableData, mFieldId, content,
                mProvinceName, mCityName, mDistrictName, mSelectCityCode, mCityCode, mPayMoney, mTargetAmount,
                mExpireTime, new APIRequestCallback<StringJson, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(StringJson data) {
                        Intent intent = new Intent(mContext, CooperationDetailActivity.class);
                        intent.putExtra("keyCooperationType", mCooperationType);
                        // The response data is the new order id, which the detail screen receives
                        // together with the type; finish then closes this screen.
                        intent.putExtra("keyOrderId", data.getData());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> error) {
                        // The second tuple element holds the error message shown to the user.
                        ToastUtils.showShort(error._2);
                    }

                    @Override
                    public void onComplete() {
                        // Closes the loading dialog from startLocation or getDistrict whether the
                        // request succeeded or failed.
                        dismissDialog();
                    }
                });
    }


    /**
     * 选择咨询文件类型
     */
    private void showConsultFileTypePickerView() {
        // The picker is built once from the list reference. The list is only fetched while empty,
        // so the items stay consistent with it.
        if (pvConsultFileTypeOptions == null) {
            pvConsultFileTypeOptions = new OptionsPickerView.Builder(mContext, (options1, option2, options3, v) -> {
                // Ignores a selection index that falls outside the list.
                if (CommonUtils.isArrayIndexOutOfBounds(mConsultFileTypeList, options1)) {
                    return;
                }
                mConsultType = mConsultFileTypeList.get(options1);
                ttal_cooperation_publish_type.setArrowText(mConsultFileTypeList.get(options1));
            }).setTitleText("").build();
            pvConsultFileTypeOptions.setPicker(mConsultFileTypeList);
        }
        pvConsultFileTypeOptions.show();
    }

    private void showPickerView() {
        // Does nothing while initJsonData has not finished or if the parsed data is empty.
        if (options1Items != null && options1Items.size() > 0) {// 选项1
            if (pvOptions == null) {
                //条件选择器
                pvOptions = new OptionsPickerView.Builder(mContext, (options1, option2, options3, v) -> {
                    showLoadingDialog();
                    mProvinceName = options1Items.get(options1).getPickerViewText();
                    mCityName = options2Items.get(options1).get(option2);
                    // Indexing is safe even for a city without districts, because initJsonData
                    // puts a single "" entry in its list.
                    mDistrictName = options3Items.get(options1).get(option2).get(options3);
                    // Only the city name is searched. The resulting code becomes mSelectCityCode,
                    // and the region row then shows the province, city and district names.
                    getDistrict(mCityName);
                }).setTitleText("城市选择").build();
                pvOptions.setPicker(options1Items, options2Items, options3Items);
            }
            pvOptions.show();
        }
    }

    private void showTimePickerView() {

        if (pvCustomTime == null) {
            //控制时间范围
            Calendar currentDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            endDate.add(Calendar.YEAR, 10);

            pvCustomTime = new TimePickerView.Builder(mContext)
                    .setDate(currentDate)
                    .setRangDate(currentDate, endDate)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setTitleText(getString(R.string.text_expire_time))
                    .isCenterLabel(false)
                    .build();
            pvCustomTime.setTimeSelectListener((date, v) -> {
                // Replaces any earlier choice; this is the value startLocation checks and
                // doPublish sends.
                mExpireTime = TimeUtils.getYMDTime(date);
                ttal_cooperation_publish_expire_time.setArrowText(mExpireTime);
            });

        }
        pvCustomTime.show();
    }


    public void getConsultType() {
        // Types other than "1" choose a legal field instead, and the result arrives in
        // onChooseFieldData.
        if (!"1".equals(mCooperationType)) {
            ChooseFieldDialog.newInstance().show(getChildFragmentManager(), "choose_field_dialog");
            return;
        }
        // A cached list skips the network request.
        if (!CommonUtils.isEmptyList(mConsultFileTypeList)) {
            showConsultFileTypePickerView();
            return;
        }
        showLoadingDialog();
        CooperationApiIO.getInstance().getConsultFilesType(new APIRequestCallback<StringListJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringListJson data) {

                // Appending cannot duplicate entries, because the fetch only happens while the
                // list is empty.
                if (mConsultFileTypeList == null) {
                    mConsultFileTypeList = new ArrayList<>();
                }
                mConsultFileTypeList.addAll(data.getData());
                showConsultFileTypePickerView();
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


    private void setViewData() {
        // A missing type leaves the layout's default rows and labels.
        if (mCooperationType == null) {
            return;
        }
        // "1" shows the available-data row and hides target amount; "3" shows target amount and
        // hides available data; "4" hides both. Any other value leaves the layout unchanged.
        switch (mCooperationType) {
            case "1":// 咨询类型
                ttal_cooperation_publish_region.setText(R.string.text_consult_files_region);
                ttal_cooperation_publish_type.setText(R.string.text_consult_files_type);
                ttal_cooperation_publish_data.setVisibility(View.VISIBLE);
                ttal_cooperation_publish_standard_money.setVisibility(View.GONE);
                ttal_cooperation_publish_fee.setVisibility(View.VISIBLE);
                ttal_cooperation_publish_expire_time.setVisibility(View.VISIBLE);
                break;
            case "3":
                ttal_cooperation_publish_region.setText(R.string.text_lawyer_region);
                ttal_cooperation_publish_type.setText(R.string.text_question_type);
                ttal_cooperation_publish_data.setVisibility(View.GONE);
                ttal_cooperation_publish_standard_money.setVisibility(View.VISIBLE);
                ttal_cooperation_publish_fee.setVisibility(View.VISIBLE);
                ttal_cooperation_publish_expire_time.setVisibility(View.VISIBLE);
                break;
            case "4":
                ttal_cooperation_publish_region.setText(R.string.text_lawyer_region);
                ttal_cooperation_publish_type.setText(R.string.text_question_type);
                ttal_cooperation_publish_data.setVisibility(View.GONE);
                ttal_cooperation_publish_standard_money.setVisibility(View.GONE);
                ttal_cooperation_publish_fee.setVisibility(View.VISIBLE);
                ttal_cooperation_publish_expire_time.setVisibility(View.VISIBLE);

                break;
        }
    }

    // 以下为三级联动省市县数据

    private void initJsonData() {//解析数据
        // Builds into local lists and publishes them to the fields only at the end, so
        // showPickerView never sees half-filled data.
        ArrayList<CityJson> options1Items = new ArrayList<>();
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
        // Reads province.json through GetJsonDataUtil and parses it into CityJson provinces, which
        // become the first picker level.
        ArrayList<CityJson> jsonBean = GetJsonDataUtil.parseData(GetJsonDataUtil.getJson(mContext, "province.json"));

        options1Items.addAll(jsonBean);
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> districtList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCity().size(); c++) {//遍历该省份的所有城市

                String city = jsonBean.get(i).getCity().get(c).getName();
                cityList.add(city);// 添加城市

                ArrayList<String> area = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCity().get(c).getArea() == null
                        || jsonBean.get(i).getCity().get(c).getArea().size() == 0) {
                    // For example, a city with no district data gets [""], so index 0 at the third
                    // level still exists.
                    area.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCity().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String areaName = jsonBean.get(i).getCity().get(c).getArea().get(d);

                        area.add(areaName);//添加该城市所有地区数据
                    }
                }
                districtList.add(area);//添加该省所有地区数据
            }

            /*
             * 添加城市数据
             */
            options2Items.add(cityList);

            /*
             * 添加地区数据
             */
            options3Items.add(districtList);
        }
        // options1Items is assigned last because showPickerView checks only that list; once it is
        // non-null, the other two are already in place.
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.options1Items = options1Items;

    }

    @Override
    public void onDestroy() {
        // Releases the location client that onInitData set up.
        if (mLocationManager != null) {
            mLocationManager.destroyLocation();
        }
        super.onDestroy();

    }
}
