// Stand-in for the AMap location SDK (device and AMap servers not here): fixes from LocationManager, address from Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static Geocoder sGeocoder;

    private final LocationManager mLocationManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> mListeners = new ArrayList<>();
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted, mDelivered;

    private final LocationListener mDeviceListener = new LocationListener() {
        public void onLocationChanged(Location location) { deliver(location); }

        public void onStatusChanged(String provider, int status, Bundle extras) {}

        public void onProviderEnabled(String provider) {}

        public void onProviderDisabled(String provider) {}
    };

    public AMapLocationClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        getGeocoder(context);
    }

    // The one Geocoder all clients ask (tests set its ShadowGeocoder).
    public static synchronized Geocoder getGeocoder(Context context) {
        if (sGeocoder == null) sGeocoder = new Geocoder(context.getApplicationContext());
        return sGeocoder;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    // Stays started until stopLocation, also in once mode after its one fix.
    public void startLocation() {
        mStarted = true;
        mDelivered = false;
        List<String> all = mLocationManager.getAllProviders();
        Location last = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!all.contains(provider)) continue;
                mLocationManager.requestLocationUpdates(provider, mOption.mInterval, 0, mDeviceListener, Looper.getMainLooper());
                Location known = mLocationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) last = known;
                if (mOption.mMode == AMapLocationClientOption.AMapLocationMode.Device_Sensors) break;
            }
        } catch (SecurityException e) {
            final AMapLocation failed = new AMapLocation(new Location(""));
            failed.mErrorCode = 12;
            failed.mErrorInfo = "缺少定位权限";
            mMainHandler.post(new Runnable() {
                public void run() { dispatch(failed); }
            });
            return;
        }
        if (last != null && mOption.mLocationCacheEnable) {
            final Location cached = last;
            mMainHandler.post(new Runnable() {
                public void run() { deliver(cached); }
            });
        }
    }

    public void stopLocation() {
        mStarted = false;
        mLocationManager.removeUpdates(mDeviceListener);
    }

    public void onDestroy() {
        stopLocation();
        mListeners.clear();
    }

    private void deliver(Location location) {
        if (!mStarted || (mOption.mOnceLocation && mDelivered)) return;
        mDelivered = true;
        if (mOption.mOnceLocation) mLocationManager.removeUpdates(mDeviceListener);
        AMapLocation aMapLocation = new AMapLocation(location);
        if (mOption.mNeedAddress) {
            try {
                List<Address> addresses = sGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) aMapLocation.setAddress(addresses.get(0));
            } catch (IOException e) {
                aMapLocation.mErrorInfo = e.getMessage();
            }
        }
        dispatch(aMapLocation);
    }

    private void dispatch(AMapLocation location) {
        for (AMapLocationListener listener : new ArrayList<>(mListeners)) listener.onLocationChanged(location);
    }
}
