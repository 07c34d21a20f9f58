/*
 * Wraps an AMap location client for single high-accuracy fixes that include address details, and
 * forwards each result to one listener. getInstance builds a new object on every call and keeps
 * only the application context. startLocation creates the client on demand through initLocation
 * and, when creation fails, reports null to the listener at once instead of starting.
 * destroyLocation releases the client and drops the listener, so a later startLocation would build
 * a fresh client.
 */
package com.ixvorix.lawyer.common.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melrovel.library.utils.LogUtils;

/**
 * 定位管理类（高德定位），单次定位；每个界面持有自己的实例，界面退出时销毁
 */
public class MyLocationManager implements AMapLocationListener {
    private Context mContext;
    private AMapLocationClient mLocationClient;
    private MyLocationChangeListener mLocationChangeListener;

    private MyLocationManager(Context context) {
        // The application context outlives any screen, so holding it does not keep an activity
        // alive.
        mContext = context.getApplicationContext();
    }

    public static MyLocationManager getInstance(Context context) {
        return new MyLocationManager(context);
    }

    /**
     * 初始化定位（用户同意隐私政策后 App.initAllSDK 才开放高德隐私合规，之前无法定位）
     */
    public void initLocation() {
        // A second call keeps the existing client and its options.
        if (mLocationClient != null) return;
        try {
            mLocationClient = new AMapLocationClient(mContext);
        } catch (Exception e) {
            // Leaving mLocationClient null here is what startLocation reads as unable to locate.
            LogUtils.e("定位初始化失败：" + e.getMessage());
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);   // 单次定位
        option.setNeedAddress(true);    // 返回省市区等地址信息
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
    }

    public void setLocationChangeListener(MyLocationChangeListener listener) {
        mLocationChangeListener = listener;
    }

    /**
     * 开始定位；无法定位时回调 null
     */
    public void startLocation() {
        if (mLocationClient == null) initLocation();
        if (mLocationClient == null) {
            // Goes through the normal callback, so the listener must accept a null location.
            onLocationChanged(null);
            return;
        }
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        if (mLocationClient != null) mLocationClient.stopLocation();
    }

    /**
     * 销毁定位，界面退出时调用
     */
    public void destroyLocation() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        // With the listener cleared, a result that arrives after destroy is not delivered.
        mLocationChangeListener = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A non-zero error code is only logged; the location is still passed on, so the listener
        // checks getErrorCode itself.
        if (location != null && location.getErrorCode() != 0) {
            LogUtils.e("定位失败：" + location.getErrorCode() + " " + location.getErrorInfo());
        }
        if (mLocationChangeListener != null) {
            mLocationChangeListener.onLocationChange(location);
        }
    }

    public interface MyLocationChangeListener {
        void onLocationChange(AMapLocation location);
    }
}
