package mp.sinotrans.application.test;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import mp.sinotrans.application.base.Utility;

/**
 * 高德定位调试: 链式设置定位参数后 startLocation
 */
public class LocationController {
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

    public LocationController(Context context) {
        mLocationClient = new AMapLocationClient(context);
    }

    public LocationController setLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
        mLocationOption.setLocationMode(mode);
        return this;
    }

    /**
     * listener 为 null 时只记录定位结果
     */
    public LocationController setLocationListener(AMapLocationListener listener) {
        if (listener == null) {
            listener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    Utility.showLog(LocationController.this, String.format("onLocationChanged longitude: %s latitude: %s address: %s",
                            location.getLongitude(), location.getLatitude(), location.getAddress()));
                }
            };
        }
        mLocationClient.setLocationListener(listener);
        return this;
    }

    public LocationController setDisplayAddress(boolean needAddress) {
        mLocationOption.setNeedAddress(needAddress);
        return this;
    }

    public LocationController setLocationCacheEnable(boolean enable) {
        mLocationOption.setLocationCacheEnable(enable);
        return this;
    }

    public LocationController setOnceLocation(boolean once) {
        mLocationOption.setOnceLocation(once);
        return this;
    }

    public LocationController setInterval(long interval) {
        mLocationOption.setInterval(interval);
        return this;
    }

    public void startLocation() {
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        mLocationClient.stopLocation();
    }

    public void destroyLocation() {
        mLocationClient.onDestroy();
    }
}
