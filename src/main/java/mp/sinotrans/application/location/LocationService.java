/*
 * Wraps one Baidu location client behind a lazily created shared instance. Callers set options,
 * register a listener and start it, with start and stop run under a private lock. The built-in
 * listener turns each fix into a SendLocation and posts it to a fixed server through a test
 * factory, only logging the outcome.
 */
package mp.sinotrans.application.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.SendLocation;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.test.TestFactory;

import retrofit2.Call;

public class LocationService {
    private static LocationService sLocationService;

    private final Object mObjLock = new Object();
    private LocationClient mLocationClient;
    private BDLocationListener mLocationListener;

    private LocationClientOption mClientOption;

    /**
     * Created on the first call; later calls ignore the context.
     */
    public static LocationService instance(Context context) {
        if (sLocationService == null) {
            sLocationService = new LocationService(context);
        }
        return sLocationService;
    }

    private LocationService(Context context) {
        mLocationClient = new LocationClient(context);
    }

    public LocationService setDefaultClientOption() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates are requested as bd09ll, with addresses, location descriptions and POI lists
        // included and device direction and notify turned off.
        option.setCoorType("bd09ll");

        option.setScanSpan(3000);
        option.setIsNeedAddress(true);

        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);

        mClientOption = option;
        mLocationClient.setLocOption(mClientOption);

        // Returns the shared field rather than this; they are the same object, as only instance()
        // calls the private constructor.
        return sLocationService;
    }

    public LocationService setClientOption(LocationClientOption option) {
        mClientOption = option;
        mLocationClient.setLocOption(mClientOption);

        return sLocationService;
    }

    public LocationClientOption getClientOption() {
        return mClientOption;
    }

    public LocationService registerListener(BDLocationListener locationListener) {
        // Only the first non-null listener is kept; others are ignored until unRegisterListener
        // clears the field.
        if (locationListener != null && mLocationListener == null) {
            mLocationListener = locationListener;
            mLocationClient.registerLocationListener(mLocationListener);
        }
        return sLocationService;
    }

    public LocationService unRegisterListener() {
        if (mLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationListener = null;
        }
        return sLocationService;
    }

    public LocationService registerInnerListener() {
        // Overwrites the field without unregistering any listener held before.
        mLocationListener = new BD2LocationListener();
        mLocationClient.registerLocationListener(mLocationListener);

        return sLocationService;
    }

    public LocationService unRegisterInnerListener() {
        // Leaves the field set, so registerListener keeps ignoring new listeners until
        // unRegisterListener runs.
        mLocationClient.unRegisterLocationListener(mLocationListener);

        return sLocationService;
    }

    public boolean isStarted() {
        return mLocationClient != null && mLocationClient.isStarted();
    }

    public void start() {
        synchronized (mObjLock) {
            // Unlike the other location service, start skips a client that is already running, and
            // stop keeps the client so it can be started again.
            if (mLocationClient != null && !mLocationClient.isStarted()) {
                mLocationClient.start();
            }
        }
    }

    public void stop() {
        synchronized (mObjLock) {
            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }

    /**
     * Static, so it holds no reference to the service; each fix triggers one network request.
     */
    public static class BD2LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            double longitude = bdLocation.getLongitude();
            double latitude = bdLocation.getLatitude();
            Utility.showLog(this, String.format("onReceiveLocation longitude: %s latitude: %s",
                    longitude, latitude));

            SendLocation sendLocation = new SendLocation();
            sendLocation.setLongitude(longitude);
            sendLocation.setLatitude(latitude);

            // A new client is built for every fix, pointed at a fixed base URL.
            Call<RespBase> baseCall = new TestFactory().setBaseUrl("http://192.168.1.104:8081/api/").build()
                    .submitLocation(sendLocation);

            // Success and failure are only logged; nothing is retried or queued.
            baseCall.enqueue(new ClientCallback<>(null, new ClientCallback.ResponseCallback() {
                @Override
                public void onSuccess(int responseFlag, Object response) {
                    Utility.showLog(this, "onSuccess");
                }

                @Override
                public void onFailure(int responseFlag, int code, String message) {
                    Utility.showLog(this, "onFailure: " + message);
                }
            }));
        }
    }
}
