/*
 * Wraps one AMap location client in a process-wide singleton that takes a single high-accuracy
 * location fix with an address and passes the result to a registered callback. init must run first
 * to create and configure the client; startLocation and stopLocation do nothing until it has
 * succeeded. Results arrive at locationListener, which hands them to whichever LocationCallback is
 * set at that moment.
 */
package com.ixsara.educationfuture.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile LocationManager instance;

    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption clientOption = null;

    private LocationCallback callback;
    private LocationManager() {}

    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                // The check is repeated inside the lock because two threads may both have seen
                // null outside it.
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        try {
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
            // If creating the client fails, the method returns before the listener or the options
            // are set.
            return;
        }
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置为高精度模式
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置单次定位
        clientOption.setOnceLocation(true);
        clientOption.setOnceLocationLatest(true);
        // The timeout is 20000 ms, which is 20 seconds for the network request.
        clientOption.setHttpTimeOut(20000);
        clientOption.setNeedAddress(true);
        //设置定位参数
        locationClient.setLocationOption(clientOption);
    }

    public void startLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * This field is initialized during construction, so the listener already exists when init
     * registers it.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Results that arrive while no callback is set are dropped.
            if (callback != null) {
                callback.onLocationReceived(aMapLocation);
            }
        }
    };

    public interface LocationCallback {
        void onLocationReceived(AMapLocation aMapLocation);
    }

}
