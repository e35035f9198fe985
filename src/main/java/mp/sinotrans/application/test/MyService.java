package mp.sinotrans.application.test;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v7.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import mp.sinotrans.application.ActivityMaster;
import mp.sinotrans.application.R;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.controller.FileController;
import mp.sinotrans.application.model.RespBase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Foreground service that runs continuous AMap location updates. Each callback appends one line to
 * a log file and posts one coordinate pair. A partial wake lock is held from onCreate until
 * onDestroy.
 */
public class MyService extends Service {
    private FileController mFileController;
    private PowerManager.WakeLock mWakeLock;
    public MyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Sends one coordinate pair asynchronously. The outcome is only logged; a failed post is
     * neither retried nor queued.
     */
    private void sendLocation(double longitude,double latitude){
        Location location = new Location();
        location.setLongitude(longitude);
        location.setLatitude(latitude);

        TestServices testServices = new TestFactory().setBaseUrl("http://192.168.3.88:8181/api/").build();
        Call<RespBase> baseCall = testServices.sendLocationList(location);
        baseCall.enqueue(new Callback<RespBase>() {
            @Override
            public void onResponse(Call<RespBase> call, Response<RespBase> response) {
                showLog("onResponse");
            }
            @Override
            public void onFailure(Call<RespBase> call, Throwable t) {
                showLog("onFailure");
            }
        });
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * 初始化定位
     */
    private void initLocation () {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption(){
        // Continuous high-accuracy updates with GPS preferred, one fix every 3000 ms, and a 30000
        // ms network timeout.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //可选，设置定位模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //可选，设置是否gps优先
        mOption.setGpsFirst(true);
        //可选，设置网络请求超时时间
        mOption.setHttpTimeOut(30000);
        //可选，设置定位间隔
        mOption.setInterval(3000);
        //可选，设置是否返回逆地理地址信息
        mOption.setNeedAddress(true);
        //可选，设置是否单次定位
        mOption.setOnceLocation(false);
        //可选，设置是否等待wifi刷新
        mOption.setOnceLocationLatest(false);
        //可选，设置网络定位请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //可选，设置是否使用传感器
        mOption.setSensorEnable(false);
        //可选，设置是否开启wifi扫描
        mOption.setWifiScan(true);
        //可选，设置是否使用缓存定位
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    /**
     * Reapplies only some of the defaults. Mode, protocol, wifi scan and the once-location flag
     * keep the values set in getDefaultOption. Requires initLocation first, because locationOption
     * is null before it.
     */
    private void resetOption(){
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        // 设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(true);
        locationOption.setLocationCacheEnable(true);
        locationOption.setOnceLocation(false);
        locationOption.setOnceLocationLatest(false);
        locationOption.setSensorEnable(false);
        locationOption.setInterval(3000);
        locationOption.setHttpTimeOut(30000);
    }

    /**
     * The option is pushed to the client again before starting, so the values written by
     * resetOption take effect.
     */
    private void startLocation(){
        resetOption();
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Unlike destroyLocation this has no null check, so it must not run after destroyLocation.
     */
    private void stopLocation(){
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * The null check makes repeated calls harmless. Because both fields are cleared, initLocation
     * must run again before startLocation.
     */
    private void destroyLocation(){
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Every callback yields exactly one file line and one post. A real fix sends its
        // coordinates, an error code other than 0 sends (0, 0), and a null location sends (-1,
        // -1).
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if(location.getErrorCode() == 0){
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + location.getLocationType() + "\n");
                    sb.append("经    度    : " + location.getLongitude() + "\n");
                    sb.append("纬    度    : " + location.getLatitude() + "\n");
                    sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + location.getProvider() + "\n");

                    sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + location.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + location.getSatellites() + "\n");
                    sb.append("国    家    : " + location.getCountry() + "\n");
                    sb.append("省            : " + location.getProvince() + "\n");
                    sb.append("市            : " + location.getCity() + "\n");
                    sb.append("城市编码 : " + location.getCityCode() + "\n");
                    sb.append("区            : " + location.getDistrict() + "\n");
                    sb.append("区域 码   : " + location.getAdCode() + "\n");
                    sb.append("地    址    : " + location.getAddress() + "\n");
                    sb.append("兴趣点    : " + location.getPoiName() + "\n");
                    // Example line: "date: <current time> longitude: 121.47 latitude: 31.23".
                    mFileController.writeFile(String.format("date: %s longitude: %s latitude: %s",Utility.getCurrentDateTime(), location.getLongitude(), location.getLatitude()));
                    sendLocation(location.getLongitude(), location.getLatitude());
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                    // (0, 0) marks a failed fix. The error code and details reach only the log,
                    // not the file or the server.
                    mFileController.writeFile(String.format("date: %s longitude: %s latitude: %s",Utility.getCurrentDateTime(), 0, 0));
                    sendLocation(0, 0);
                }
                String result = sb.toString();
                showLog(result);
            } else {
                // (-1, -1) marks a callback that delivered no location object.
                mFileController.writeFile(String.format("date: %s longitude: %s latitude: %s",Utility.getCurrentDateTime(), -1, -1));
                sendLocation(-1, -1);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        showLog("onCreate");
        mFileController = new FileController()
                .initWriteFile(Environment.getExternalStorageDirectory().toString() + "/AMapLog", "test_cache", true)
                .initReadFileLine(Environment.getExternalStorageDirectory().toString() + "/AMapLog/test_cache");
        // The file is emptied on every creation, so it holds only the current run of the service.
        mFileController.cleanFileContent();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off, so the 3 s updates
        // continue. It is released in onDestroy.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "my service");
        mWakeLock.acquire();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showLog("onStartCommand");
        //通知栏
        NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(this);
        notificationCompatBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationCompatBuilder.setContentTitle(getString(R.string.app_location));

        Intent newIntent = new Intent(this, ActivityMaster.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, newIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        notificationCompatBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationCompatBuilder.build();
        // Running in the foreground keeps the process at high priority. The notification id passed
        // to startForeground must not be 0.
        startForeground(99, notification);

        initLocation();
        startLocation();

        /*START_STICKY: 服务被kill后由系统尝试重新创建*/
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showLog("onDestroy");
        // The location client stops before the file controller is released, because the listener
        // writes through mFileController.
        destroyLocation();
        if (mFileController != null) {
            mFileController.release();
        }
        // The isHeld check avoids releasing a lock that is not held, which throws for a
        // reference-counted wake lock.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    private void showLog(String... content) {
        Utility.showLog(this, content);
    }
}
