/*
 * Lets the user pick an address on an AMap 2D map and returns it to the caller. Three sources
 * write the shared result fields (mLatResult, mLngResult, mPoiResult): a device location fix in
 * onLocationChange, reverse geocoding of the map centre after a camera move ends, and tapping a
 * keyword-search POI in the list. Typing in the address box schedules a debounced, paged POI
 * search whose responses fill the list. setEditTextLocation echoes each result into that box with
 * the text watcher detached, so the echo does not start a search. Programmatic camera moves detach
 * the camera listener until the move ends, so they are not reverse-geocoded. The view wired to
 * locationOk sends the result back with setResult.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.data.auth;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.listview.AutoLoadMoreListView;
import com.melrovel.library.ui.widget.textview.BorderTextView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.listview.AddressPoiAdapter;
import com.ixvorix.lawyer.common.location.MyLocationManager;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.common.RLog;

import java.util.List;

/**
 * Describe:列表提供的滑动位置的暂时没有修改（用了rongyun的）、只有功能 待美化
 */
public class LawyerOfficeAddressActivity extends BaseTranBarActivity implements MyLocationManager.MyLocationChangeListener,
        LocationSource, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener, AutoLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener {


    private MapView amap_location;
    private ImageView iv_lawyer_office_current_location;
    private BorderTextView tv_l_office_address_city;
    private TextView tv_l_office_address_cancel;
    private AutoLoadMoreListView lv_address_poi_result;

    private EditText et_lawyer_office_address;

    /**
     * Created on the first animMarker call and restarted on later ones, so its pixel range comes
     * from the map height at that first call.
     */
    private ValueAnimator mAnimator;
    /**
     * Icon of the current marker, set again on the marker when the bounce animation ends.
     */
    private BitmapDescriptor mBitmapDescriptor;
    /**
     * The only marker; addLocatedMarker removes the old one before adding a new one. It stays null
     * until the first fix or POI pick, and the camera callbacks test for that.
     */
    private Marker mMarker;

    /**
     * 地图
     */
    private AMap mAMap;
    /**
     * 逆地理编码
     */
    private GeocodeSearch mGeocodeSearch;
    /**
     * 定位管理
     */
    private MyLocationManager mLocationManager;
    /**
     * poi 查询关键字
     */
    private PoiSearch.Query mPoiQuery;
    /**
     * poi 查询
     */
    private PoiSearch mPoiSearch;

    /**
     * 城市编码
     */
    private String mCityCode;
    /**
     * 解析出的 文本输入地址的纬度
     */
    private double mLatResult;
    /**
     * 解析出的 文本输入地址的经度
     */
    private double mLngResult;
    /**
     * 解析出的地址
     */
    private String mPoiResult;
    /**
     * 解析当前位置的地址
     */
    private String mLocationResult;
    /**
     * 当前位置的经纬度
     */
    private double mLocationLat, mLocationLng;


    /**
     * Next result page to request. Each edit resets it to 0, and each non-empty page for the
     * current query increments it. Page 0 replaces the list; later pages append to it.
     */
    private int mPage;

    /**
     * Created with the first non-empty search page, which also wires the list's item click and
     * load-more listeners.
     */
    private AddressPoiAdapter mPoiAdapter;

    /**
     * 地图定位成功回调
     */
    private LocationSource.OnLocationChangedListener mLocationChangedListener;

    /**
     * Debounces typing. Each edit resets paging and replaces any pending search with one 300 ms
     * later. Typing "abc" within 300 ms therefore sends a single query for "abc".
     */
    private TextWatcher onInputTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mPage = 0;
            if (mHandler.hasMessages(MSG_WHAT_SEARCH)) {
                mHandler.removeMessages(MSG_WHAT_SEARCH);
            }
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_SEARCH, DELAY);
        }
    };

    private final int MSG_WHAT_SEARCH = 0x001;
    private final long DELAY = 300;
    /**
     * Bound to the looper of the thread that builds the activity, so doSearch and the progress bar
     * run on that thread. Any message is treated as a search; only MSG_WHAT_SEARCH is ever sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress_address_poi.show();
            doSearch();
        }
    };

    private ContentLoadingProgressBar progress_address_poi;

    @Override
    protected void onInitView() {
        tv_l_office_address_city = (BorderTextView) findViewById(R.id.tv_l_office_address_city);
        tv_l_office_address_cancel = (TextView) findViewById(R.id.tv_l_office_address_cancel);
        et_lawyer_office_address = (EditText) findViewById(R.id.et_lawyer_office_address);
        amap_location = (MapView) findViewById(R.id.map_lawyer_office_address);
        lv_address_poi_result = (AutoLoadMoreListView) findViewById(R.id.lv_address_poi_result);
        iv_lawyer_office_current_location = (ImageView) findViewById(R.id.iv_lawyer_office_current_location);

        progress_address_poi = (ContentLoadingProgressBar) findViewById(R.id.progress_address_poi);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // MapView must get onCreate with the saved state before getMap in initMap. The other
        // lifecycle callbacks below forward to it in the same way.
        amap_location.onCreate(savedInstanceState);
        // Starting search city from the caller; a successful location fix replaces it.
        mCityCode = getStringExtra("keyCityID");
        initMap();

        mLocationManager = MyLocationManager.getInstance(mContext);
        mLocationManager.initLocation();
        // With prior text, the watcher is attached before setText so the text itself triggers a
        // debounced search and the device is not located. Without it, the device is located, and
        // the watcher is first attached by setEditTextLocation when a result arrives.
        String addressStr = getStringExtra("keyTextContent");
        if (StringUtils.isEmpty(addressStr)) {
            startLocation();
        } else {
            et_lawyer_office_address.addTextChangedListener(onInputTextWatcher);
            et_lawyer_office_address.setText(addressStr);
            et_lawyer_office_address.setSelection(et_lawyer_office_address.length());
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Stopping first makes this a restart even if a request is already running.
        // onLocationChange hides the progress bar.
        progress_address_poi.show();
        mLocationManager.stopLocation();
        mLocationManager.startLocation();
    }

    private void initMap() {
        mAMap = amap_location.getMap();
        // 自定义系统定位小蓝点
        mAMap.setLocationSource(this);
        // 显示定位层
        mAMap.setMyLocationEnabled(true);
        // 是否显示缩放图标
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        // 是否显示默认地图定位按钮
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 设置为标准地图
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);

        // Custom my-location icon; a stroke width of 0 and a fill of 0 leave no visible accuracy
        // circle.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.rc_ext_my_locator));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.strokeColor(R.color.rc_main_theme);
        myLocationStyle.radiusFillColor(0);
        mAMap.setMyLocationStyle(myLocationStyle);
        // Privacy consent is declared before the search client is built. If construction throws,
        // mGeocodeSearch stays null.
        try {
            //隐私政策设置
            ServiceSettings.updatePrivacyShow(mContext, true, true);
            ServiceSettings.updatePrivacyAgree(mContext, true);

            // 实例化GeocodeSearch，可用于地理编码或逆地理编码，并设置监听。
            mGeocodeSearch = new GeocodeSearch(this);
            // 设置监听。
            mGeocodeSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            // 异常处理
            LogUtils.e("GeocodeSearchException: " + e.getErrorMessage());
        }
    }

    @Override
    protected void onInitListener() {
        tv_l_office_address_city.setOnClickListener(this);
        tv_l_office_address_cancel.setOnClickListener(this);
        iv_lawyer_office_current_location.setOnClickListener(this);
        // Location fixes from the manager arrive in onLocationChange.
        mLocationManager.setLocationChangeListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lawyer_office_current_location:
                myLocation();
                break;
            // This view commits the current selection and closes the screen.
            case R.id.tv_l_office_address_cancel:
                locationOk();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        amap_location.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        amap_location.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        amap_location.onPause();
    }

    @Override
    public void deactivate() {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Only on very old platforms is the marker moved with the camera. On newer ones it is
        // pinned to the screen centre by setPositionByPixels, and animMarker runs instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mMarker.setPosition(cameraPosition.target);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Reverse geocodes the point now under the centre within 50 m, using AMap coordinates; the
        // answer arrives in onRegeocodeSearched. This only runs once the camera listener is
        // attached, which first happens after the initial located animation.
        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude,
                cameraPosition.target.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);

        if (mMarker != null) {
            animMarker();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * The map calls this once the my-location layer is enabled. The stored listener is how
     * onLocationChange pushes each fix onto the map.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Coordinates come from the queried point (the map centre), not from the address. The
        // formatted address becomes the result shown in the box.
        if (result != null) {
            mLatResult = result.getRegeocodeQuery().getPoint().getLatitude();
            mLngResult = result.getRegeocodeQuery().getPoint().getLongitude();
            mPoiResult = result.getRegeocodeAddress().getFormatAddress();
            setEditTextLocation();

            LatLng latLng = new LatLng(mLatResult, mLngResult);
            if (mMarker != null) {
                mMarker.setPosition(latLng);
            }
        } else {
            ToastUtils.showShort(R.string.rc_location_fail);
        }

    }

    @Override
    public void onLocationChange(AMapLocation aMapLocation) {
        progress_address_poi.hide();
        // Only successful fixes are used; a failure just hides the progress bar.
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            // Later POI searches are limited to the located city code.
            mCityCode = aMapLocation.getCityCode();
            tv_l_office_address_city.setText(aMapLocation.getCity());
            mLatResult = aMapLocation.getLatitude();
            mLngResult = aMapLocation.getLongitude();
            mLocationLat = mLatResult;
            mLocationLng = mLngResult;
            // Parts are joined without separators. The text is kept both as the current result and
            // as mLocationResult, which the my-location button reuses.
            mPoiResult = aMapLocation.getProvince()
                    + aMapLocation.getCity()
                    + aMapLocation.getDistrict()
                    + aMapLocation.getStreet()
                    + aMapLocation.getStreetNum()
                    + aMapLocation.getPoiName();
            mLocationResult = mPoiResult;
            // Wraps the AMap fix in a platform Location and hands it to the map's location source,
            // which draws the my-location icon.
            Location location = new Location("AMap");
            // 设置纬度
            location.setLatitude(mLocationLat);
            // 设置经度
            location.setLongitude(mLocationLng);
            // 设置定位时间
            location.setTime(aMapLocation.getTime());
            // 设置精确度
            location.setAccuracy(aMapLocation.getAccuracy());
            mLocationChangedListener.onLocationChanged(location);

            //设置定位位置的图标
            addLocatedMarker(new LatLng(mLatResult, mLngResult));
            // Zooms to level 17. The camera listener is attached only when this first animation
            // finishes or is cancelled. The jump to the fix is not reverse-geocoded, but later
            // user drags are.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(mLatResult, mLngResult), 17);
            mAMap.animateCamera(cameraUpdate, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    mAMap.setOnCameraChangeListener(LawyerOfficeAddressActivity.this);
                }

                @Override
                public void onCancel() {
                    mAMap.setOnCameraChangeListener(LawyerOfficeAddressActivity.this);
                }
            });
        }
    }

    /**
     * 设置输入框的文字
     */
    private void setEditTextLocation() {
        // Detaching the watcher keeps this programmatic text from scheduling a POI search. The
        // cursor is moved to the end only when there is text.
        et_lawyer_office_address.removeTextChangedListener(onInputTextWatcher);
        et_lawyer_office_address.setText(mPoiResult);
        if (!StringUtils.isEmpty(mPoiResult)) {
            et_lawyer_office_address.setSelection(mPoiResult.length());
        }
        et_lawyer_office_address.addTextChangedListener(onInputTextWatcher);
    }

    /**
     * 点击我的位置按钮
     */
    private void myLocation() {
        // mLocationResult is non-null only after a successful fix. Without one, the button
        // restarts location instead.
        if (mLocationResult != null) {
            // Detached during the move so arriving at the fix does not trigger reverse geocoding.
            // changeLatLng keeps the current zoom, and the result is restored from the saved fix
            // values.
            mAMap.setOnCameraChangeListener(null);
            CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(new LatLng(mLocationLat, mLocationLng));
            mAMap.animateCamera(cameraUpdate, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    mAMap.setOnCameraChangeListener(LawyerOfficeAddressActivity.this);
                }

                @Override
                public void onCancel() {
                    mAMap.setOnCameraChangeListener(LawyerOfficeAddressActivity.this);
                }
            });

            mLatResult = mLocationLat;
            mLngResult = mLocationLng;
            mPoiResult = mLocationResult;
            setEditTextLocation();

        } else {
            // 第一次进来未准确定位到位置，再次启动定位
            startLocation();
        }
    }

    /**
     * 确定选择的位置
     */
    private void locationOk() {
        // With no address, the activity closes without calling setResult. Otherwise it returns
        // result code 1 with latitude, longitude and text under the keys below.
        if (StringUtils.isEmpty(mPoiResult)) {
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("KeyLat", mLatResult);
        intent.putExtra("KeyLng", mLngResult);
        intent.putExtra("keyTextContent", mPoiResult);
        setResult(1, intent);
        finish();
    }

    /**
     * 在地图中心添加marker
     *
     * @param latLng
     */
    private void addLocatedMarker(LatLng latLng) {
        // Any earlier marker is removed first. The descriptor is kept so the bounce animation can
        // restore the icon.
        mBitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.rc_ext_location_marker);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .icon(mBitmapDescriptor);
        if (mMarker != null) {
            mMarker.remove();
        }
        mMarker = mAMap.addMarker(markerOptions);
        // Pins the marker to the map's pixel centre, so it stays centred while the user drags the
        // map. The call to setEditTextLocation below then shows mPoiResult.
        mMarker.setPositionByPixels(amap_location.getWidth() / 2,
                amap_location.getHeight() / 2);

        setEditTextLocation();
    }


    /**
     * 标记的动画
     */
    private void animMarker() {
        // Bounces the marker up and back: y goes from h/2 to h/2 - 30 over 150 ms, then reverses
        // once, for 300 ms in total. With a map 800 px high it moves from 400 to 370 and back to
        // 400.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            if (mAnimator != null) {
                mAnimator.start();
            } else {
                mAnimator = ValueAnimator.ofFloat(amap_location.getHeight() / 2,
                        amap_location.getHeight() / 2 - 30);
                mAnimator.setInterpolator(new DecelerateInterpolator());
                mAnimator.setDuration(150);
                mAnimator.setRepeatCount(1);
                mAnimator.setRepeatMode(ValueAnimator.REVERSE);
                mAnimator.addUpdateListener(animation -> {
                    RLog.d("AMapLocationActivity", "onAnimationUpdate");
                    Float value = (Float) animation.getAnimatedValue();
                    mMarker.setPositionByPixels(amap_location.getWidth() / 2,
                            Math.round(value));
                });
                mAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mMarker.setIcon(mBitmapDescriptor);
                    }
                });
                mAnimator.start();
            }
        }
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        progress_address_poi.hide();
        // A non-success code shows the code in a toast. A null result or query shows the
        // empty-search toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // Responses from queries that newer typing has replaced are dropped; only the
                // latest mPoiQuery is shown. An empty page returns early, leaving the list and
                // mPage unchanged.
                if (poiResult.getQuery().equals(mPoiQuery)) {// 是否是同一条
                    List<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiitem数据，页数从数字0开始
                    //判空
                    if (CommonUtils.isEmptyList(poiItems)) {
                        return;
                    }
                    if (lv_address_poi_result.getVisibility() == View.GONE) {
                        lv_address_poi_result.setVisibility(View.VISIBLE);
                    }
                    if (mPoiAdapter == null) {
                        mPoiAdapter = new AddressPoiAdapter(mContext);
                        lv_address_poi_result.setAdapter(mPoiAdapter);
                        lv_address_poi_result.setOnItemClickListener(this);
                        lv_address_poi_result.setOnLoadMoreListener(this);
                    }
                    //当返回满10条记录时，允许加载更多
                    lv_address_poi_result.onLoadMoreComplete(poiItems.size() >= 10);
                    if (mPage == 0) {
                        mPoiAdapter.setNewData(poiItems);
                    } else {
                        mPoiAdapter.addData(poiItems);
                    }
                    mPage++;
                }
            } else {
                ToastUtils.showShort(R.string.text_search_empty);
            }
        } else {
            ToastUtils.showShort("错误码：" + rCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is hidden before the bounds check, so an out-of-range tap still closes the
        // list.
        if (lv_address_poi_result.getVisibility() == View.VISIBLE) {
            lv_address_poi_result.setVisibility(View.GONE);
        }
        if (CommonUtils.isArrayIndexOutOfBounds(mPoiAdapter.getData(), position)) {
            return;
        }
        PoiItem item = mPoiAdapter.getItem(position);
        LatLonPoint latLonPoint = item.getLatLonPoint();
        // City, area, snippet and title are joined with no separators; any null part becomes empty
        // text.
        mPoiResult = StringUtils.getNoNullString(item.getCityName()) +
                StringUtils.getNoNullString(item.getAdName()) +
                StringUtils.getNoNullString(item.getSnippet()) +
                StringUtils.getNoNullString(item.getTitle());
        mLatResult = latLonPoint.getLatitude();
        mLngResult = latLonPoint.getLongitude();

        addLocatedMarker(new LatLng(mLatResult, mLngResult));
        mAMap.setOnCameraChangeListener(null);
        // If the device was never located, the map zooms to level 17; otherwise only the centre
        // moves and the zoom stays. The listener is detached for the move, as in myLocation.
        CameraUpdate cameraUpdate = mLocationResult == null
                ? CameraUpdateFactory.newLatLngZoom(new LatLng(mLatResult, mLngResult), 17)
                : CameraUpdateFactory.changeLatLng(new LatLng(mLatResult, mLngResult));
        mAMap.animateCamera(cameraUpdate, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                mAMap.setOnCameraChangeListener(LawyerOfficeAddressActivity.this);
            }

            @Override
            public void onCancel() {
                mAMap.setOnCameraChangeListener(LawyerOfficeAddressActivity.this);
            }
        });
        setEditTextLocation();
    }

    @Override
    public void onLoadMore() {
        // Requests page mPage, which onPoiSearched advanced after the last page it showed.
        doSearch();
    }

    /**
     * poi 搜索
     */
    private void doSearch() {
        // Blank input hides the result list and sends no query.
        if (StringUtils.isEmpty(StringUtils.getEditTextString(et_lawyer_office_address.getText()))) {
            if (lv_address_poi_result.getVisibility() == View.VISIBLE) {
                lv_address_poi_result.setVisibility(View.GONE);
            }
            return;
        }
        //城市编码为空时使用空字符串
        if (StringUtils.isEmpty(mCityCode)) {
            mCityCode = "";
        }
        // 第一个参数表示搜索字符串（聚合搜索）
        // 第二个参数表示poi搜索类型
        // 第三个参数表示poi搜索区域（空字符串代表全国）
        mPoiQuery = new PoiSearch.Query(StringUtils.getEditTextString(et_lawyer_office_address.getText()), "", mCityCode);
        // 设置每页最多返回多少条poiitem
        mPoiQuery.setPageSize(10);
        // 是否按照城市限制
        mPoiQuery.setCityLimit(true);
        // 设置查第几页
        mPoiQuery.setPageNum(mPage);
        try {
            // The search client is created once and reused by giving it each new query.
            if (mPoiSearch == null) {
                mPoiSearch = new PoiSearch(this, mPoiQuery);
                mPoiSearch.setOnPoiSearchListener(this);
            } else {
                mPoiSearch.setQuery(mPoiQuery);
            }
        } catch (AMapException e) {
            LogUtils.e("AMapExceptionException: " + e.getErrorMessage());
        }
        mPoiSearch.searchPOIAsyn();
    }

    @Override
    protected void onDestroy() {
        // Releases the map and the location manager. It also clears any pending debounced search
        // so none runs after destruction.
        if (amap_location != null) {
            amap_location.onDestroy();
        }
        if (mLocationManager != null) {
            mLocationManager.destroyLocation();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_lawyer_office_address;
    }
}
