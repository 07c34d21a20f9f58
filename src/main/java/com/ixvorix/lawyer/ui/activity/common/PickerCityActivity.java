/*
 * Lets the user pick a city and returns it to the caller as an activity result. The full city list
 * comes from a string-array resource and is shown in an indexable list with two header rows: one
 * for the whole country, and one filled in by a location fix. Typing in the search box swaps that
 * list for a filtered result list. A city chosen from either list goes through getDistrict, which
 * runs an asynchronous AMap district search for the city's adcode. The search callback then calls
 * doFinish, which puts the code and name into the result Intent and closes the screen, while
 * choosing "全国" skips the search entirely.
 */
package com.ixvorix.lawyer.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.melrovel.library.entity.CityEntity;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.pickercity.adapter.PickerCityAdapter;
import com.melrovel.library.pickercity.adapter.SearchCityAdapter;
import com.melrovel.library.pickercity.adapter.SimpleHeaderAdapter;
import com.melrovel.library.pickercity.view.IndexableLayout;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.location.MyLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickerCityActivity extends BaseTranBarActivity implements OnNavigationBarClickListener
        , SearchCityAdapter.OnSearchResultListener, MyLocationManager.MyLocationChangeListener,
        DistrictSearch.OnDistrictSearchListener {

    private NavigationBarLayout nav_picker_list;
    private EditText et_city_search;
    private IndexableLayout index_layout_city;
    private MRecyclerView rv_search_result;
    private TextView tv_no_result;

    private SearchCityAdapter mSearchCityAdapter;
    private PickerCityAdapter mPickerCityAdapter;

    private SimpleHeaderAdapter mGPSHeaderAdapter;
    private SimpleHeaderAdapter mCountryHeaderAdapter;
    /**
     * Holds every city read from R.array.city_array, one CityEntity per string with only its name
     * set; both the index list and the search adapter read it.
     */
    private List<CityEntity> mDatas;
    /**
     * A second list given to SearchCityAdapter alongside mDatas; it starts empty here.
     */
    private List<CityEntity> mItems;

    private MyLocationManager mLocationManager;
    /**
     * The same list object handed to the GPS header adapter, so renaming its first element and
     * notifying mGPSHeaderAdapter redraws the located-city row.
     */
    private List<CityEntity> locationList;
    /**
     * Set once the first location with error code 0 arrives and never cleared afterwards; it gates
     * clicks reported with arrayPosition -1.
     */
    private boolean isLocationSuccess;

    /**
     * mCityCode stays null unless a district search returns at least one item, so the result can
     * carry a name with no code, e.g. after choosing "全国".
     */
    private String mCityCode, mCityName;

    @Override
    protected void onInitView() {
        nav_picker_list = findViewById(R.id.nav_picker_list);
        et_city_search = findViewById(R.id.et_city_search);
        index_layout_city = findViewById(R.id.index_layout_city);
        rv_search_result = findViewById(R.id.rv_search_result);
        tv_no_result = findViewById(R.id.tv_no_result);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        mDatas = initDatas();
        mPickerCityAdapter = new PickerCityAdapter(mContext);
        index_layout_city.setLayoutManager(new LinearLayoutManager(this));
        index_layout_city.setAdapter(mPickerCityAdapter);
        index_layout_city.setCompareMode(0);

        mPickerCityAdapter.setDatas(mDatas, datas ->
        {

        });

        // iniyGPSCityDatas also assigns locationList, which onLocationChange later edits in place.
        mGPSHeaderAdapter = new SimpleHeaderAdapter<>(mPickerCityAdapter, "定", "当前城市", iniyGPSCityDatas());
        mCountryHeaderAdapter = new SimpleHeaderAdapter<>(mPickerCityAdapter, "全", "全国", iniyCountryDatas());
        index_layout_city.addHeaderAdapter(mCountryHeaderAdapter);
        index_layout_city.addHeaderAdapter(mGPSHeaderAdapter);

        index_layout_city.setOverlayStyle_Center();

        mPickerCityAdapter.setOnItemContentClickListener((v, arrayPosition, currentPosition, entity) ->
        {
            // Until a location fix has succeeded, clicks that report arrayPosition -1 are dropped
            // and nothing is looked up.
            if (arrayPosition == -1 && !isLocationSuccess)
                return;
            LogUtils.d("选中:" + entity.getName() + "  当前位置:" + currentPosition + "  原始所在数组位置:" + arrayPosition);
            getDistrict(entity.getName());
        });
        mPickerCityAdapter.setOnItemTitleClickListener((v, currentPosition, content) ->
                LogUtils.d("选中1:" + content + "  当前位置:" + currentPosition));

        mItems = new ArrayList<>();

        // Location updates reach onLocationChange only after onInitListener registers this
        // activity as the listener.
        mLocationManager = MyLocationManager.getInstance(mContext);
        mLocationManager.initLocation();
        mLocationManager.startLocation();
    }

    @Override
    protected void onInitListener() {
        nav_picker_list.setOnNavigationBarClickListener(this);
        et_city_search.addTextChangedListener(new MyTextChangeListener());
        mLocationManager.setLocationChangeListener(this);
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    /**
     * Search-result picks take the same lookup path as clicks in the index list.
     */
    @Override
    public void onSelectedCity(String id, String city) {
        getDistrict(city);
    }

    /**
     * Called by SearchCityAdapter with the number of filtered matches. With zero, only the
     * no-result text is shown; otherwise that text is hidden, and the result list is made visible
     * and refreshed.
     */
    @Override
    public void noResult(int count) {
        if (count == 0) {
            tv_no_result.setVisibility(View.VISIBLE);
        } else {
            tv_no_result.setVisibility(View.GONE);
            rv_search_result.setVisibility(View.VISIBLE);
            mSearchCityAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_picker_city;
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onLocationChange(AMapLocation location) {
        if (location != null) {
            // Error code 0 is the only case treated as a fix; any other code, or a null location,
            // replaces the header text with "定位失败".
            if (location.getErrorCode() == 0) {
                isLocationSuccess = true;
                // The city name is written only when locationList has an element at index 0.
                if (!CommonUtils.isArrayIndexOutOfBounds(locationList, 0)) {
                    locationList.get(0).setName(location.getCity());
                    mGPSHeaderAdapter.notifyDataSetChanged();
                }
                LogUtils.e("定位成功==" + location.getCity());
            } else {
                locationList.get(0).setName("定位失败");
                mGPSHeaderAdapter.notifyDataSetChanged();
            }
        } else {
            locationList.get(0).setName("定位失败");
            mGPSHeaderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finishes the screen whatever the outcome: with a null result, an error code other than 1000
     * or an empty district list, mCityCode keeps its previous value.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult != null) {
            if (districtResult.getAMapException().getErrorCode() == 1000) {
                List<DistrictItem> district = districtResult.getDistrict();
                if (null != district && district.size() > 0) {
                    // Only the first matching district is used, so a keyword matching several
                    // districts yields the adcode of whichever one the result lists first.
                    mCityCode = district.get(0).getAdcode();
                    LogUtils.e("mCityCode==" + mCityCode);
                }
            }
        }
        doFinish();
    }

    class MyTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The search adapter and result list are set up lazily on the first edit and reused
            // afterwards.
            if (null == mSearchCityAdapter) {
                mSearchCityAdapter = new SearchCityAdapter(mContext, mDatas, mItems);
                mSearchCityAdapter.setOnNoResultListener(PickerCityActivity.this);
                rv_search_result.setLayoutManager(new LinearLayoutManager(mContext));
                rv_search_result.setHasFixedSize(true);
                rv_search_result.setAdapter(mSearchCityAdapter);
            }
            if (!TextUtils.isEmpty(s)) {
                index_layout_city.setVisibility(View.GONE);
                // The query is lower-cased before filtering, and the index list stays hidden while
                // any text is present.
                mSearchCityAdapter.getFilter().filter(s.toString().toLowerCase());
            } else {
                // Clearing the box hides both search views and brings the index list back.
                rv_search_result.setVisibility(View.GONE);
                tv_no_result.setVisibility(View.GONE);
                index_layout_city.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Records the chosen name first so doFinish can return it whether or not a code is found.
     */
    private void getDistrict(String cityName) {
        mCityName = cityName;
        if ("全国".equals(cityName)) {
            doFinish();
            return;
        }

        // The loading dialog is shown only on the search path; for "全国" the screen finishes at
        // once without a lookup.
        showLoadingDialog();
        try {
            DistrictSearch districtSearch = new DistrictSearch(mContext);
            DistrictSearchQuery query = new DistrictSearchQuery();
            // Asks for the matched district only, without its child districts.
            query.setShowChild(false);
            query.setKeywords(cityName);
            query.setShowBoundary(true);
            districtSearch.setQuery(query);
            districtSearch.setOnDistrictSearchListener(this);
            districtSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            LogUtils.e("AMapException: " + e.getErrorMessage());
        }
    }

    /**
     * The caller reads both extras from the result Intent; resultCode is 1 on every return through
     * this method.
     */
    private void doFinish() {
        // 通过Intent传递到调用方
        Intent intent = new Intent();
        intent.putExtra("keyCityID", mCityCode);
        intent.putExtra("keyCityName", mCityName);
        setResult(1, intent);
        finish();
    }

    private List<CityEntity> initDatas() {
        List<CityEntity> mListCity = new ArrayList<>();
        // One CityEntity is made per array string, in resource order.
        String[] stringArray = getResources().getStringArray(R.array.city_array);
        CityEntity cityEntity;
        for (String item : Arrays.asList(stringArray)) {
            cityEntity = new CityEntity();
            cityEntity.setName(item);
            mListCity.add(cityEntity);
        }
        return mListCity;
    }

    private List<CityEntity> iniyCountryDatas() {
        List<CityEntity> list = new ArrayList<>();
        list.add(new CityEntity("全国"));
        return list;
    }

    private List<CityEntity> iniyGPSCityDatas() {
        locationList = new ArrayList<>();
        locationList.add(new CityEntity("定位中..."));
        return locationList;
    }

    @Override
    protected void onDestroy() {
        // Stops location through the shared manager before the activity is torn down.
        if (null != mLocationManager) {
            mLocationManager.destroyLocation();
        }
        super.onDestroy();
    }
}
