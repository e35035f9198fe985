/*
 * Configures and drives one location client. Callers set the mode and options, register a listener
 * and then start. Stopping destroys the client and drops the shared instance, so the next
 * instance() call builds a fresh one. Start and stop run under a private lock.
 */
package mp.sinotrans.application.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import mp.sinotrans.application.base.Utility;

/**
 * Lazily created singleton around one location client, shared by the screens; the location service
 * builds its own. Configuration methods return this instance so calls can be chained.
 */
public class AMapLocationService {
    private static AMapLocationService sAMapLocationService = null;

    /**
     * Guards the check-then-act sequences in startLocation and stopLocation.
     */
    private final Object mObjLock = new Object();

    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMapLocationListener mLocationListener;

    /**
     * Creates the instance on the first call; the context is used only then, and later calls
     * ignore it.
     */
    public static AMapLocationService instance(Context context) {
        if (sAMapLocationService == null) {
            sAMapLocationService = new AMapLocationService(context);
        }
        return sAMapLocationService;
    }

    private AMapLocationService() {
        // Do nothing.
    }

    /**
     * Public, so instances can also be built apart from the shared one; in a new object both null
     * checks pass.
     */
    public AMapLocationService(Context context) {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(context);
        }
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }
    }

    public AMapLocationService setLocationMode(boolean isGps) {
        // true picks the device-sensor mode and false the high-accuracy mode; the option reaches
        // the client only when setLocationOption runs, so call this first.
        AMapLocationClientOption.AMapLocationMode locationMode = isGps
                ? AMapLocationClientOption.AMapLocationMode.Device_Sensors
                : AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        mLocationOption.setLocationMode(locationMode);
        return this;
    }

    public AMapLocationService setLocationOption(boolean isOnce, boolean needAddress,
                                                 boolean isCache, long interval) {
        mLocationOption.setOnceLocation(isOnce);
        mLocationOption.setNeedAddress(needAddress);
        mLocationOption.setLocationCacheEnable(isCache);
        // Sensor use is turned off whatever the caller passes.
        mLocationOption.setSensorEnable(false);
        mLocationOption.setInterval(interval);

        // The settings below this call change the same option object after it has been passed to
        // the client.
        mLocationClient.setLocationOption(mLocationOption);
        mLocationOption.setGpsFirst(true);
        mLocationOption.setHttpTimeOut(30000);

        mLocationOption.setOnceLocationLatest(false);
        mLocationOption.setWifiScan(true);
        // Sets the protocol for all option objects, since the method is static.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        return this;
    }

    public AMapLocationService registerLocationListener(AMapLocationListener locationListener) {
        // Only the first non-null listener is kept; another is ignored until
        // unRegisterLocationListener clears the field.
        if (locationListener != null && mLocationListener == null) {
            mLocationListener = locationListener;
            mLocationClient.setLocationListener(mLocationListener);
        }
        return this;
    }

    public AMapLocationService unRegisterLocationListener() {
        if (mLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationListener = null;
        }
        return this;
    }

    public AMapLocationService registerInnerLocationListener() {
        // Replaces the field without unregistering a listener held before.
        mLocationListener = new STAMapLocationListener();
        mLocationClient.setLocationListener(mLocationListener);

        return this;
    }

    public AMapLocationService unRegisterInnerLocationListener() {
        // The field stays set, so registerLocationListener keeps ignoring new listeners until
        // unRegisterLocationListener runs.
        if (mLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
        }
        return this;
    }

    public void startLocation() {
        synchronized (mObjLock) {
            if (mLocationClient != null) {
                // A running client is stopped first, so calling start again restarts location
                // instead of being skipped.
                if (mLocationClient.isStarted()) {
                    mLocationClient.stopLocation();
                }
                mLocationClient.startLocation();
            }
        }
    }

    public void stopLocation() {
        synchronized (mObjLock) {
            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.stopLocation();
                // Runs only when the client was started; afterwards this object has no client or
                // option, and instance() builds a new one.
                release();
            }
        }
    }

    private void release() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
        if (sAMapLocationService == this) {
            sAMapLocationService = null;
        }
    }

    public boolean isStarted() {
        return mLocationClient != null && mLocationClient.isStarted();
    }

    private static class STAMapLocationListener implements AMapLocationListener {

        /**
         * The latest fix kept by this listener; the values are only used for the log line.
         */
        private double mLongitude;
        private double mLatitude;

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            mLongitude = aMapLocation.getLongitude();
            mLatitude = aMapLocation.getLatitude();

            String address = aMapLocation.getAddress();
            Utility.showLog(this, String.format(
                    "onLocationChanged longitude: %s latitude: %s address: %s",
                    mLongitude, mLatitude, address));
        }
    }
}
