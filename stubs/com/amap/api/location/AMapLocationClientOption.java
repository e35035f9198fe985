// Stand-in for the AMap location SDK (not served here): the options the client reads; the rest are accepted and unused.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Device_Sensors, Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP }

    AMapLocationMode mMode = AMapLocationMode.Hight_Accuracy;
    boolean mOnceLocation;
    boolean mNeedAddress = true;
    boolean mLocationCacheEnable = true;
    long mInterval = 2000;

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    // Device_Sensors listens to GPS only, Hight_Accuracy to GPS and network.
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mMode = mode;
        return this;
    }

    // One fix is delivered per startLocation.
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }

    // Address and district code come from android.location.Geocoder.
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    // The device's last known location is delivered at start.
    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        mLocationCacheEnable = locationCacheEnable;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        return this;
    }
}
