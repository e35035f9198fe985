/*
 * Runs a foreground Android service that tracks the driver with its own AMap location client. It
 * uploads fixes for the driver's active order and moves the order's transport status forward as
 * the truck enters or leaves station and factory regions. onCreate prepares the context, location
 * client, status queue and a wake lock. onStartCommand goes foreground, applies the user's
 * interval and distance settings, starts location updates and requests the order (event 30). Each
 * fix is broadcast, uploaded if it moved far enough, and followed by a status-history fetch;
 * changeTranStatusByDistance queues target statuses in mStatusArray. mTranStatusHandler feeds that
 * queue one entry at a time to setTransportStatus, which removes the head on success and schedules
 * the next.
 */
package mp.sinotrans.application.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.ActivityMaster;
import mp.sinotrans.application.R;
import mp.sinotrans.application.STConstant;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.location.AMapLocationService;
import mp.sinotrans.application.location.Distance;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.model.RespSendSms;
import mp.sinotrans.application.model.RespStationInfo;
import mp.sinotrans.application.model.RespTransHistory;
import mp.sinotrans.application.model.SendLocation;
import mp.sinotrans.application.model.SendLocationList;
import mp.sinotrans.application.model.SendSms;
import mp.sinotrans.application.model.TransHistory;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;
import mp.sinotrans.application.test.TestFactory;
import mp.sinotrans.application.test.TestServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives two request results through onSuccess, told apart by event code: 0 carries station
 * coordinates and 30 carries the order list. Started-only service; the fields below are shared
 * between the location callback, network callbacks and the handler.
 */
public class ServiceLocation extends Service implements ClientCallback.ResponseCallback<RespBase> {

    // 10s
    private static int LOCATION_INTERVAL = 10 * ServiceLocation.SECOND_UNIT;
    // 3m/s
    private static float VALID_SPEED_SEC = 3f;
    /**
     * Minimum distance in metres between uploaded fixes. With the default 0 every valid fix is
     * uploaded, because a distance is never negative. Like the interval, it is static and
     * non-final, so a value from user settings outlives this service instance.
     */
    private static int VALID_DISTANCE = 0;
    // 位置连续获取无效的最大限制
    private static final int LOCATION_ERR_COUNT = 5;
    /**
     * A compile-time constant, so the qualified forward reference in LOCATION_INTERVAL's
     * initializer reads 1000. The default interval is therefore 10 * 1000 = 10000 ms.
     */
    private static final int SECOND_UNIT = 1000;

    /**
     * Message codes for mTranStatusHandler. UPDATE starts draining the status queue; SET carries
     * one target status in arg1.
     */
    private static final int EVENT_UPDATE_TRANS_STATUS = 0;
    private static final int EVENT_SET_TRANS_STATUS = 1;

    /**
     * Application context, set in onCreate before anything else uses it, so it stays valid for
     * toasts and broadcasts from callbacks.
     */
    private Context mContext;
    /**
     * Partial wake lock acquired in onCreate and released in onDestroy, so the CPU keeps running
     * for location work while the screen is off.
     */
    private PowerManager.WakeLock mWakeLock;
    // Its own location client: the screens' one-shot checks use the shared one.
    private AMapLocationService mLocationService;

    /**
     * Latest fix. Both values stay 0 until the first callback, and a non-positive longitude or
     * latitude is treated as an invalid fix.
     */
    private double mLongitude = 0;
    private double mLatitude = 0;
    /**
     * Last uploaded fix, reset to 0 in onStartCommand. The first fix is then measured from (0,0),
     * a very large distance, so it passes any distance threshold.
     */
    private double mPrevLong = 0;
    private double mPrevLat = 0;
    /**
     * The active order. It stays null until the event-30 response arrives, and fixes are not
     * uploaded or checked for status changes before that.
     */
    private RespOrderInfo.ResultEntity mTransOrderEntry;
    /**
     * Order type copied from the order on every valid-order fix. The setTransportStatus callback
     * reads this field to pick its transition table.
     */
    private int mOrderType;
    /**
     * SMS to the factory is sent only while this is false. A successful send sets it to true, so
     * at most one notice follows a success.
     */
    private boolean isSmsNotice = false;
    /**
     * Station coordinates as {longitude, latitude}. They come from debug settings in onCreate or
     * from the event-0 response.
     */
    private double[] mStaLocData = new double[2];
    /**
     * Factory coordinates as {longitude, latitude}. They come from debug settings, or are replaced
     * by the order's coordinate array when it is non-null.
     */
    private double[] mFacLocData = new double[2];
    /**
     * Payload for location uploads; it is cleared only when an upload succeeds.
     */
    private SendLocationList mSendLocationList = new SendLocationList();
    /**
     * Read from settings in onStartCommand; in this class it is only logged.
     */
    private boolean mIsGpsLocation = false;
    /**
     * When true, every fix and every upload result is also shown as a toast.
     */
    private boolean mIsDebugLocation = false;

    /**
     * Counts consecutive fixes with invalid coordinates while an order is loaded, and is reset to
     * 0 by any valid fix. Above LOCATION_ERR_COUNT the service stops itself, and onDestroy uses
     * the same test to restart it.
     */
    private int mRestartCount = 0;
    /**
     * Parsed administrative code of the latest fix, or 0 when the fix has none. It is included in
     * the report broadcast.
     */
    private int mLocationAdCode = 0;

    /**
     * Current status: the last entry of the server history, or 0 when the history is empty. A
     * successful setTransportStatus moves it one step forward locally.
     */
    private int mTranStatus;
    /**
     * Status recorded when the order was first loaded. Queued targets not above it are dropped
     * without a server call, and the changed broadcast needs the final status to exceed it.
     */
    private int mFirstTranStatus;
    // 待更新的状态队列
    private List<Integer> mStatusArray;

    /**
     * Region radii compared against Distance.getDistance results. STATUS_CHANGE_TIMEOUT is the 100
     * ms delay, and debounce, between queue steps.
     */
    private static final int STATE_REGION = 10000;
    private static final int FACTORY_REGION = 5000;
    private static final int STATUS_CHANGE_TIMEOUT = 100;

    /**
     * Drains the status queue in two steps. UPDATE only peeks at the head and schedules a SET for
     * it without removing it. SET either posts the status, where the head is removed in the
     * success callback, or drops it here. Example: mFirstTranStatus 3 and queue [1,4]: status 1 is
     * removed, and 4 is scheduled 100 ms later and posted.
     */
    private Handler mTranStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_UPDATE_TRANS_STATUS:
                    showLog("handleMessage EVENT_UPDATE_TRANS_STATUS size: " + mStatusArray.size());
                    if (!mStatusArray.isEmpty()) {
                        int status = mStatusArray.get(0);
                        // The delay spaces out server calls; repeated UPDATEs within 100 ms
                        // collapse into one because changeTranStatusByDistance removes the pending
                        // UPDATE before posting a new one.
                        Message msgSet = mTranStatusHandler.obtainMessage(EVENT_SET_TRANS_STATUS, status, 0);
                        sendMessageDelayed(msgSet, STATUS_CHANGE_TIMEOUT);
                    }
                    break;
                case EVENT_SET_TRANS_STATUS:
                    int tranStatus = msg.arg1;
                    showLog("handleMessage EVENT_SET_TRANS_STATUS tranStatus: " + tranStatus
                        + " mFirstTranStatus: " + mFirstTranStatus);
                    // If the post fails, the head stays queued and nothing reschedules it here.
                    // The next UPDATE, sent after a later fix, picks it up again.
                    if (tranStatus > mFirstTranStatus) {
                        setTransportStatus(tranStatus);
                    } else {
                        mStatusArray.remove(0);
                        if (!mStatusArray.isEmpty()) {
                            int status = mStatusArray.get(0);
                            Message msgSet = mTranStatusHandler.obtainMessage(EVENT_SET_TRANS_STATUS, status, 0);
                            sendMessageDelayed(msgSet, STATUS_CHANGE_TIMEOUT);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 定位操作
    private class STAMapLocationListener implements AMapLocationListener {
        /**
         * Handles each fix in order: store the coordinates, broadcast them with the ad code,
         * measure the distance from the last uploaded point, and, once an order is known, upload
         * and trigger the status check. Example with VALID_DISTANCE 50: moves of 30 m and then 30
         * m upload only the second fix, 60 m from the last upload, because the previous point only
         * advances on upload.
         */
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            mLongitude = aMapLocation.getLongitude();
            mLatitude = aMapLocation.getLatitude();
            float speed = aMapLocation.getSpeed();
            int satellites = aMapLocation.getSatellites();

            String adCode = aMapLocation.getAdCode();
            // Integer.parseInt throws NumberFormatException if the ad code is not numeric; an
            // empty or null code becomes 0.
            mLocationAdCode = TextUtils.isEmpty(adCode) ? 0 : Integer.parseInt(adCode);
            Intent intent = new Intent("sinotrans.intent.action.trans.report");
            // Listeners receive "longitude,latitude", or an empty string when either value is not
            // positive.
            if ((mLongitude > 0) && (mLatitude > 0)) {
                String loc = mLongitude + "," + mLatitude;
                intent.putExtra("key_report_coordinate", loc);
            } else {
                intent.putExtra("key_report_coordinate", "");
            }
            intent.putExtra("key_report_ad_code", mLocationAdCode);
            mContext.sendBroadcast(intent);

            showLog(String.format("onLocationChanged\nlongitude: %s\nlatitude: %s\nspeed: %s\nsatellites: %s\nadCode: %s",
                mLongitude, mLatitude, speed, satellites, mLocationAdCode));

            // calculateLineDistance returns metres; note that DPoint takes latitude first.
            double distance = CoordinateConverter.calculateLineDistance(new DPoint(mPrevLat, mPrevLong), new DPoint(mLatitude, mLongitude));
            if (mIsDebugLocation) {
                String msg = String.format("log0: %s lat0: %s\nlog1: %s lat1: %s\ndistance: %s",
                    mPrevLong, mPrevLat, mLongitude, mLatitude, distance);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
            showLog("onLocationChanged distance: " + distance);

            if (mTransOrderEntry != null) {
                String itemId = mTransOrderEntry.getItem_id();
                mOrderType = mTransOrderEntry.getOrder_type();
                showLog(String.format("onLocationChanged itemId: %s orderType: %s", itemId, mOrderType));

                if ((mLongitude > 0) && (mLatitude > 0)) {
                    // The previous point moves only here, so distance always means distance from
                    // the last uploaded fix.
                    if (distance >= VALID_DISTANCE) {
                        SendLocation sendLocation = new SendLocation();
                        sendLocation.setItemId(itemId);
                        sendLocation.setUserNo(UserData.getDriverId());
                        String truckNum = mTransOrderEntry.getTruck_info();
                        sendLocation.setTruckNum(truckNum);
                        String currentTime = Utility.getCurrentDateTime();
                        sendLocation.setUpdateTime(currentTime);
                        sendLocation.setLongitude(mLongitude);
                        sendLocation.setLatitude(mLatitude);
                        sendLocation.setSpeed(speed);
                        sendLocation.setDistance((float) distance);
                        // Marks the record as coming from this Android location path.
                        int byAndroid = 1;
                        sendLocation.setLocationType(byAndroid);
                        mSendLocationList.setLocArr(sendLocation);
                        sendLocationToServer(mSendLocationList);
                        if (UserData.getEnableDebug()) {
                            // Debug mirror of the coordinates, sent in addition to the normal
                            // upload.
                            sendLocationForDebug(mLongitude, mLatitude);
                        }

                        mPrevLong = mLongitude;
                        mPrevLat = mLatitude;
                    }
                    // The history is fetched on every valid fix, even one below the distance
                    // threshold. With isFirst false, the reply drives changeTranStatusByDistance
                    // using this fix's coordinates.
                    getTransportStatusArray(itemId, mOrderType, mLongitude, mLatitude, false);
                    mRestartCount = 0;
                } else {
                    showLog("onLocationChanged get coordinate invalid");
                    mRestartCount += 1;
                    // The sixth consecutive invalid fix (count 6 > 5) stops the service; onDestroy
                    // sees the count and starts it again.
                    if (mRestartCount > LOCATION_ERR_COUNT) {
                        showLog("onLocationChanged stopSelf");
                        ServiceLocation.this.stopSelf();
                    }
                }
            } else {
                showLog("onLocationChanged get order info null");
            }
        }
    }

    /**
     * Single listener instance, so onStartCommand registers the same object each time.
     */
    private STAMapLocationListener mSTLocationListener = new STAMapLocationListener();

    /**
     * Only started through startService; binding throws.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Can run many times, for repeated starts and for START_STICKY restarts with a null intent,
     * which this method never reads. Each run resets the upload baseline, re-posts the foreground
     * notification, reapplies settings and restarts location. The order is fetched only while none
     * is held.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showLog("onStartCommand");

        mPrevLong = 0;
        mPrevLat = 0;

        // Make to run service in foreground
        String strTitle = getString(R.string.app_location);

        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(mContext);
        notifBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notifBuilder.setContentTitle(strTitle);

        Intent notificationIntent = new Intent(mContext, ActivityMaster.class);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent, so tapping the notification
        // always opens ActivityMaster.
        PendingIntent intentPending = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notifBuilder.setContentIntent(intentPending);
        Notification notification = notifBuilder.build();
        // A fixed id makes repeated startForeground calls update the same notification instead of
        // adding more.
        int notifyId = 99;
        startForeground(notifyId, notification);

        mIsGpsLocation = UserData.getGPSLocation();
        // Each setting overrides its default only when positive. Example: a GPS time of 30 gives
        // an interval of 30 * 1000 = 30000 ms.
        if (UserData.getGPSTime() > 0) {
            LOCATION_INTERVAL = UserData.getGPSTime() * SECOND_UNIT;
        }
        if (UserData.getGPSSpeed() > 0) {
            VALID_SPEED_SEC = UserData.getGPSSpeed();
        }
        if (UserData.getLocDistance() > 0) {
            VALID_DISTANCE = UserData.getLocDistance();
        }
        showLog("AMapLocationService start isGpsLocation: " + mIsGpsLocation +
            "\ntime: " + LOCATION_INTERVAL + "\nspeed: " + VALID_SPEED_SEC + "\ndistance: " + VALID_DISTANCE);

        AMapLocationService aMapLocationService = mLocationService;
        // The interval goes to the client in milliseconds, and the listener is registered before
        // startLocation so the first fix is not missed.
        aMapLocationService.setLocationMode(false)
            .setLocationOption(false, true, true, LOCATION_INTERVAL)
            .registerLocationListener(mSTLocationListener)
            .startLocation();

        // The order response (event 30) arrives asynchronously, so fixes before it only broadcast
        // and log.
        if (mTransOrderEntry == null) {
            getTransOrderInfo();
        }
        return Service.START_STICKY;
    }

    /**
     * Order matters: the context must exist before UserData.instance and the location client use
     * it. The status queue must exist before any fix or handler message can touch it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        showLog("onCreate");

        mContext = this.getApplicationContext();
        UserData.instance(mContext);
        mLocationService = new AMapLocationService(mContext);

        isSmsNotice = true;

        mStatusArray = new ArrayList<>();

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "location service");
        // Acquired without a timeout; it is held until the release in onDestroy.
        mWakeLock.acquire();

        // In debug mode, fixed coordinates come from settings as "longitude,latitude", for example
        // "121.5,31.2" giving {121.5, 31.2}. A value without a comma throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
        if (UserData.getEnableDebug()) {
            showLog("onCreate user location debug enabled");
            String strSta = UserData.getStaLoc();
            if (!TextUtils.isEmpty(strSta)) {
                showLog("onCreate staLocation: ", strSta);
                String[] strArr = strSta.split(",");
                mStaLocData[0] = Double.valueOf(strArr[0]);
                mStaLocData[1] = Double.valueOf(strArr[1]);
            }
            String strFac = UserData.getFacLoc();
            if (!TextUtils.isEmpty(strFac)) {
                showLog("onCreate facLocation: ", strFac);
                String[] strArr = strFac.split(",");
                mFacLocData[0] = Double.valueOf(strArr[0]);
                mFacLocData[1] = Double.valueOf(strArr[1]);
            }
        }
    }

    /**
     * Tears down in reverse: foreground state and notification, location listener and updates,
     * then the wake lock.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        showLog("onDestroy");

        stopForeground(true);

        AMapLocationService aMapLocationService = mLocationService;
        aMapLocationService.unRegisterLocationListener().stopLocation();

        if (mWakeLock != null) {
            mWakeLock.release();
        }

        // Reached only after stopSelf from repeated invalid fixes. The service is started again by
        // action, and setting the package makes the intent explicit enough for startService on
        // newer Android versions.
        if (mRestartCount > LOCATION_ERR_COUNT) {
            showLog("onDestroy restart location service");
            aMapLocationService.unRegisterLocationListener().stopLocation();

            Intent intent = new Intent();
            intent.setAction("sinotrans.intent.action.location.service");
            intent.setPackage(getPackageName());
            startService(intent);
        }
    }

    /**
     * Only the first result of each list is used, and an empty list leaves the state unchanged.
     * Event 0 fills the station coordinates; event 30 stores the order, fetches station
     * coordinates and records the initial status.
     */
    @Override
    public void onSuccess(int event, RespBase respBase) {
        showLog("onSuccess event: " + event);
        if (event == 0) {
            RespStationInfo respStationInfo = (RespStationInfo) respBase;
            List<RespStationInfo.ResultEntity> resultList = respStationInfo.getResult();
            if (!resultList.isEmpty()) {
                RespStationInfo.ResultEntity statResult = resultList.get(0);
                mStaLocData[0] = statResult.getLongitude();
                mStaLocData[1] = statResult.getLatitude();
                showLog("onSuccess station coordinate: " + mStaLocData[0] + "," + mStaLocData[1]);
            }
        } else if (event == 30) {
            RespOrderInfo respOrderInfo = (RespOrderInfo) respBase;
            List<RespOrderInfo.ResultEntity> resultList = respOrderInfo.getResult();
            if (!resultList.isEmpty()) {
                mTransOrderEntry = resultList.get(0);

                String itemId = mTransOrderEntry.getItem_id();
                int orderType = mTransOrderEntry.getOrder_type();
                int containerYardId = mTransOrderEntry.getContainer_yard_id();
                int containerStatId = mTransOrderEntry.getContainer_stat_id();
                String facLocd = mTransOrderEntry.getCoordinate();
                String info = "onStartCommand"
                    + "\nitemId: " + itemId
                    + "\norderType: " + orderType
                    + "\ncontainerYardId: " + containerYardId
                    + "\ncontainerStatId: " + containerStatId
                    + "\nfactory coordinate: " + facLocd;
                showLog(info);

                // In debug mode the coordinates come from settings in onCreate, so the order's
                // coordinates and the station lookups are skipped.
                if (!UserData.getEnableDebug()) {
                    if (mTransOrderEntry.getCoordinateArray() != null) {
                        mFacLocData = mTransOrderEntry.getCoordinateArray();
                        showLog("factory coordinate: " + mFacLocData[0] + "," + mFacLocData[1]);
                    }

                    Map<String, Object> map = new HashMap<>();
                    // Type 1 looks up a container yard by yardId; every other type looks up a
                    // station by statId. Both replies return as event 0 into mStaLocData, and a
                    // lookup is skipped when its id is not positive.
                    if (orderType == 1) {
                        // 进口
                        if (containerYardId > 0) {
                            map.put("yardId", containerYardId);
                            Call<RespStationInfo> call = RtfUtils.instanceCore().getContainerYardList(map);
                            call.enqueue(new ClientCallback<>(0, this));
                        }
                    } else {
                        // 出口
                        if (containerStatId > 0) {
                            map.put("statId", containerStatId);
                            Call<RespStationInfo> call = RtfUtils.instanceCore().getContainerStatList(map);
                            call.enqueue(new ClientCallback<>(0, this));
                        }
                    }
                }
                // isFirst true only records mFirstTranStatus. The coordinates may still be 0 here
                // and are not used on this path.
                getTransportStatusArray(itemId, orderType, mLongitude, mLatitude, true);
            }
        }
    }

    /**
     * A failed order fetch leaves mTransOrderEntry null until a later onStartCommand asks again.
     */
    @Override
    public void onFailure(int event, int errorCode, String msg) {
    }

    // ---------------------------------------------------------------------------------------------
    // Private
    // ---------------------------------------------------------------------------------------------

    // 根据位置动态更新状态
    private void changeTranStatusByDistance(int orderType, int tranStatus, double longitude, double latitude) {
        // Compares the fix against the region for the next step of the current status and appends
        // that target to mStatusArray once, guarded by contains. It then sorts the queue and
        // restarts the 100 ms UPDATE timer. A fix can queue at most one new status per call.
        showLog("changeTranStatusByDistance orderType: " + orderType + " transStatus: " + tranStatus);
        double distance = 0;
        long staRegion;
        long facRegion;
        // In debug mode one user-set radius replaces both the station and the factory region.
        if (UserData.getEnableDebug()) {
            staRegion = UserData.getRegionLoc();
        } else {
            staRegion = STATE_REGION;
        }
        if (UserData.getEnableDebug()) {
            facRegion = UserData.getRegionLoc();
        } else {
            facRegion = FACTORY_REGION;
        }
        showLog("validStaDistance: " + staRegion + " validFacDistance: " + facRegion);

        // orderType: 1, 进口 2, 出口 3, 中转
        if (orderType == 1) {
            switch (tranStatus) {
                case 0:
                    distance = Distance.getDistance(mStaLocData, longitude, latitude);
                    showLog(String.format("changeTranStatusByDistance distances 1-1: %s", distance));
                    // 1 跟箱到堆场(进堆入库)
                    if (distance <= staRegion) {
                        if (!mStatusArray.contains(1)) {
                            showLog("changeTranStatusByDistance added import 1");
                            mStatusArray.add(1);
                        }
                    }
                    break;
                case 1:
                    distance = Distance.getDistance(mStaLocData, longitude, latitude);
                    showLog(String.format("changeTranStatusByDistance distances 1-2: %s", distance));
                    // 3 提柜
                    if (distance >= staRegion) {
                        if (!mStatusArray.contains(3)) {
                            showLog("changeTranStatusByDistance added import 2");
                            mStatusArray.add(3);
                        }
                    }
                    break;
                case 3:
                    distance = Distance.getDistance(mFacLocData, longitude, latitude);
                    showLog(String.format("changeTranStatusByDistance distances 1-3: %s", distance));
                    // 4 到达工厂(卸柜)
                    if (distance <= facRegion) {
                        if (!mStatusArray.contains(4)) {
                            showLog("changeTranStatusByDistance added import 3");
                            mStatusArray.add(4);
                        }
                    } else if (distance <= (staRegion * 5)) {
                        // 发送短信给工厂
                        if (!isSmsNotice) {
                            showLog("changeTranStatusByDistance will notice by send sms");
                            SendSms sendSms = new SendSms();
                            sendSms.setPhone(mTransOrderEntry.getE_phone());
                            sendSms.setTruckNum(mTransOrderEntry.getTruck_info());
                            Call<RespSendSms> call = RtfUtils.instanceCore().sendSmsToFactory(sendSms);
                            call.enqueue(new ClientCallback<>(new ClientCallback.ResponseCallback<RespSendSms>() {
                                @Override
                                public void onSuccess(int event, RespSendSms respSendSms) {
                                    // Only a success flag at both the response and result level
                                    // marks the notice as sent; any other reply allows another try
                                    // on a later fix.
                                    if (respSendSms.isSuccess() && respSendSms.getResult().isSuccess()) {
                                        showLog("changeTranStatusByDistance send sms done");
                                        isSmsNotice = true;
                                    }
                                }
                                @Override
                                public void onFailure(int event, int errorCode, String msg) {
                                }
                            }));
                        }
                    }
                    break;
                case 4:
                    distance = Distance.getDistance(mFacLocData, longitude, latitude);
                    showLog(String.format("changeTranStatusByDistance distances 1-4: %s", distance));
                    // 8 拆拣堆场
                    if (distance >= facRegion) {
                        if (!mStatusArray.contains(8)) {
                            showLog("changeTranStatusByDistance added import 4");
                            mStatusArray.add(8);
                        }
                    }
                    break;
                case 8:
                    distance = Distance.getDistance(mStaLocData, longitude, latitude);
                    showLog(String.format("changeTranStatusByDistance distances 1-5: %s", distance));
                    // 9 跟箱提货(进堆出库)
                    if (distance <= staRegion) {
                        if (!mStatusArray.contains(9)) {
                            showLog("changeTranStatusByDistance added import 5");
                            mStatusArray.add(9);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (orderType == 2) {
            // Export chain: 0 to 2 near the factory, 2 to 3 on leaving it, 3 to 4 inside the
            // station region, 4 to 6 while still inside it, and 6 to 9 near the factory. The
            // factory tests use staRegion and the station tests use facRegion.
            switch (tranStatus) {
                case 0:
                    distance = Distance.getDistance(mFacLocData, longitude, latitude);
                    showLog(String.format("changeTranStatusByDistance distances 2-1: %s", distance));
                    // 2 跟箱到工厂
                    if (distance <= staRegion) {
                        if (!mStatusArray.contains(2)) {
                            showLog("changeTranStatusByDistance added export 1");
                            mStatusArray.add(2);
                        }
                    }
                    break;
                case 2:
                    distance = Distance.getDistance(mFacLocData, longitude, latitude);
                    showLog(String.format("changeTranStatusByDistance distances 2-2: %s", distance));
                    // 3 提柜
                    if (distance >= staRegion) {
                        if (!mStatusArray.contains(3)) {
                            showLog("changeTranStatusByDistance added export 2");
                            mStatusArray.add(3);
                        }
                    }
                    break;
                case 3:
                    distance = Distance.getDistance(mStaLocData, longitude, latitude);
                    showLog(String.format("changeTranStatusByDistance distances 2-3: %s", distance));
                    // 4 到达堆场(还柜)
                    if (distance <= facRegion) {
                        if (!mStatusArray.contains(4)) {
                            showLog("changeTranStatusByDistance added export 3");
                            mStatusArray.add(4);
                        }
                    }
                    break;
                case 4:
                    distance = Distance.getDistance(mStaLocData, longitude, latitude);
                    showLog(String.format("changeTranStatusByDistance distances 2-4: %s", distance));
                    // 6 跟箱等待
                    if (distance <= facRegion) {
                        if (!mStatusArray.contains(6)) {
                            showLog("changeTranStatusByDistance added export 4");
                            mStatusArray.add(6);
                        }
                    }
                    break;
                case 6:
                    distance = Distance.getDistance(mFacLocData, longitude, latitude);
                    showLog(String.format("changeTranStatusByDistance distances 2-5: %s", distance));
                    // 9 跟箱提货(进堆出库)
                    if (distance <= staRegion) {
                        if (!mStatusArray.contains(9)) {
                            showLog("changeTranStatusByDistance added export 5");
                            mStatusArray.add(9);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (orderType == 3) {
            // 未新增状态时继续检查下一站点
            switch (tranStatus) {
                case 0:
                    distance = Distance.getDistance(STConstant.inLoc1, longitude, latitude);
                    showLog(String.format("changeTranStatusByDistance distances 3-1: %s", distance));
                    // 5 到达堆场(重车进)
                    if (distance <= STATE_REGION && !mStatusArray.contains(5)) {
                        showLog("changeTranStatusByDistance added import 1");
                        mStatusArray.add(5);
                        break;
                    }
                case 5:
                    distance = Distance.getDistance(STConstant.inLoc2, longitude, latitude);
                    showLog(String.format("changeTranStatusByDistance distances 3-2: %s", distance));
                    // 6 到达堆场(还柜)
                    if (distance <= STATE_REGION && !mStatusArray.contains(6)) {
                        showLog("changeTranStatusByDistance added import 2");
                        mStatusArray.add(6);
                        break;
                    }
                case 6:
                    distance = Distance.getDistance(STConstant.inLoc3, longitude, latitude);
                    showLog(String.format("changeTranStatusByDistance distances 3-3: %s", distance));
                    // 7 堆场到堆场
                    if (distance <= STATE_REGION && !mStatusArray.contains(7)) {
                        showLog("changeTranStatusByDistance added import 3");
                        mStatusArray.add(7);
                        break;
                    }
                case 7:
                    distance = Distance.getDistance(STConstant.inLoc4, longitude, latitude);
                    showLog(String.format("changeTranStatusByDistance distances 3-4: %s", distance));
                    // 8 拆拣堆场
                    if (distance <= STATE_REGION) {
                        if (!mStatusArray.contains(8)) {
                            showLog("changeTranStatusByDistance added import 4");
                            mStatusArray.add(8);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Shows the last measured distance, or 0 when no case measured one.
        if (UserData.getEnableDebug()) {
            Utility.showToast(getApplicationContext(), "Distance: " + distance);
        }

        showLog("changeTranStatusByDistance send message status size: " + mStatusArray.size());
        if (!mStatusArray.isEmpty()) {
            // Sorting makes the lowest status go first. Removing a pending UPDATE restarts the 100
            // ms delay, so bursts of fixes start only one drain.
            Collections.sort(mStatusArray);
            // 如果有消息未处理,取消后续消息
            if (mTranStatusHandler.hasMessages(EVENT_UPDATE_TRANS_STATUS)) {
                mTranStatusHandler.removeMessages(EVENT_UPDATE_TRANS_STATUS);
            }
            mTranStatusHandler.sendEmptyMessageDelayed(EVENT_UPDATE_TRANS_STATUS, STATUS_CHANGE_TIMEOUT);
        }

    }

    // 获取状态履历
    private void getTransportStatusArray(String itemId, final int orderType, final double longitude, final double latitude, final boolean isFirst) {
        // Asynchronously fetches the order's status history and takes the last entry as the
        // current status. The listener parameters are final so the callback uses the coordinates
        // of the fix that triggered it, not later ones.
        showLog("getTransportStatusArray itemId: " + itemId + " orderType: " + orderType);
        Map<String, Object> map = new HashMap<>();
        map.put("itemId", itemId);
        Call<RespTransHistory> call = RtfUtils.instanceCore().getTransHistory(map);
        call.enqueue(new ClientCallback<>(new ClientCallback.ResponseCallback<RespTransHistory>() {
            @Override
            public void onSuccess(int event, RespTransHistory respTransHistory) {
                showLog("getTransportStatusArray onSuccess");
                List<RespTransHistory.ResultEntity> resultEntityList = respTransHistory.getResult();
                // Reset first, so an empty or null history means status 0.
                mTranStatus = 0;
                if ((resultEntityList != null) && !resultEntityList.isEmpty()) {
                    showLog("getTransportStatusArray onSuccess size: " + resultEntityList.size());
                    int index = resultEntityList.size() - 1;
                    RespTransHistory.ResultEntity resultEntity = resultEntityList.get(index);
                    mTranStatus = resultEntity.getTrans_status();
                }
                if (isFirst) {
                    mFirstTranStatus = mTranStatus;
                } else {
                    changeTranStatusByDistance(orderType, mTranStatus, longitude, latitude);
                }
            }

            @Override
            public void onFailure(int event, int errorCode, String msg) {
                // On failure this fix makes no status check; the next valid fix tries again.
                showLog("getTransportStatusArray onFailure: " + msg);
            }
        }));
    }

    // 设置状态履历
    private void setTransportStatus(int transHistory) {
        // Posts the target status with the order's item, type, biz and truck ids. The success
        // callback does not copy the posted value: it moves mTranStatus one step along the table
        // for mOrderType. Example: import at status 1 posting 3 becomes 3. The callback then
        // removes the queue head and schedules the next entry, or broadcasts the change once the
        // queue is empty.
        showLog("setTransportStatus transHistory: " + transHistory);
        TransHistory mTransHistory = new TransHistory();
        String itemId = mTransOrderEntry.getItem_id();
        mTransHistory.setItemId(itemId);
        int orderType = mTransOrderEntry.getOrder_type();
        mTransHistory.setType(orderType);
        int sBizId = mTransOrderEntry.getS_biz_id();
        mTransHistory.setSBizId(sBizId);
        int tBizId = mTransOrderEntry.getT_biz_id();
        mTransHistory.setTBizId(tBizId);
        int truckId= mTransOrderEntry.getTruck_id();
        mTransHistory.setTruckId(truckId);
        mTransHistory.setTransStatus(transHistory);

        Call<RespBase> call = RtfUtils.instanceCore().setTransHistory(mTransHistory);
        call.enqueue(new ClientCallback<>(new ClientCallback.ResponseCallback() {
            @Override
            public void onSuccess(int event, Object o) {
                showLog("setTransportStatus onSuccess");
                // The tables mirror the chains in changeTranStatusByDistance. For a status outside
                // a table, the callback returns before touching the queue, so the head stays
                // queued for the next UPDATE.
                if (mOrderType == 1) {
                    // 进口
                    switch (mTranStatus) {
                        case 0:
                            // 1 跟箱到堆场(进堆入库)
                            mTranStatus = 1;
                            break;
                        case 1:
                            // 3 提柜
                            mTranStatus = 3;
                            break;
                        case 3:
                            // 4 到达工厂(卸柜)
                            mTranStatus = 4;
                            break;
                        case 4:
                            // 8 拆拣堆场
                            mTranStatus = 8;
                            break;
                        case 8:
                            // 9 跟箱提货(进堆出库)
                            mTranStatus = 9;
                            break;
                        default:
                            return;
                    }
                } else if (mOrderType == 2) {
                    // 出口
                    switch (mTranStatus) {
                        case 0:
                            // 2 跟箱到工厂
                            mTranStatus = 2;
                            break;
                        case 2:
                            // 3 提柜
                            mTranStatus = 3;
                            break;
                        case 3:
                            // 4 到达堆场(还柜)
                            mTranStatus = 4;
                            break;
                        case 4:
                            // 6 跟箱等待
                            mTranStatus = 6;
                            break;
                        case 6:
                            // 9 跟箱提货(进堆出库)
                            mTranStatus = 9;
                            break;
                        default:
                            return;
                    }
                } else if (mOrderType == 3) {
                    // 中转
                    switch (mTranStatus) {
                        case 0:
                            // 5 到达堆场(重车进)
                            mTranStatus = 5;
                            break;
                        case 5:
                            // 6 到达堆场(还柜)
                            mTranStatus = 6;
                            break;
                        case 6:
                            // 7 堆场到堆场
                            mTranStatus = 7;
                            break;
                        case 7:
                            // 8 拆拣堆场
                            mTranStatus = 8;
                            break;
                        default:
                            return;
                    }
                }

                //done
                mStatusArray.remove(0);
                showLog("setTransportStatus statusArray size: " + mStatusArray.size());
                if (!mStatusArray.isEmpty()) {
                    int status = mStatusArray.get(0);
                    Message msgSet = mTranStatusHandler.obtainMessage(EVENT_SET_TRANS_STATUS, status, 0);
                    mTranStatusHandler.sendMessageDelayed(msgSet, STATUS_CHANGE_TIMEOUT);
                } else {
                    // Listeners hear only about a final status above the initial one and at least
                    // 3. Example: first status 1, queue [3,4]: after both posts the status is 4
                    // and the broadcast is sent.
                    if ((mTranStatus > mFirstTranStatus) && (mTranStatus >= 3)) {
                        // 更新状态标题
                        Intent intent = new Intent("sinotrans.intent.action.trans.changed");
                        intent.putExtra("key_order_trans_status", mTranStatus);
                        sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onFailure(int event, int errorCode, String msg) {
                // The head stays queued, so a later UPDATE retries the same status.
                showLog("setTransportStatus onFailure: " + msg);
            }
        }));
    }

    // 定位发送
    private void sendLocationToServer(SendLocationList sendLocationList) {
        // Goes through the location-specific client instead of the core one. The list is cleared
        // only on success, so a failed upload leaves its entries in place.
        Call<RespBase> call = RtfUtils.instanceLocation().sendLocation(sendLocationList);
        call.enqueue(new ClientCallback<>(new ClientCallback.ResponseCallback() {
            @Override
            public void onSuccess(int event, Object obj) {
                showLog("sendLocationToServer onSuccess");
                mSendLocationList.clearLocArr();
                if (mIsDebugLocation) {
                    Toast.makeText(mContext, "onSuccess", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int event, int errorCode, String msg) {
                showLog("sendLocationToServer onFailure: " + msg);
                if (mIsDebugLocation) {
                    Toast.makeText(mContext, "onFailure", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    /**
     * Mirrors a fix to a fixed test endpoint. It is called only while debugging is enabled, and
     * its result is only logged.
     */
    private void sendLocationForDebug(double longitude, double latitude) {
        Map<String, Object> map = new HashMap<>();
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        TestServices tests = new TestFactory().setBaseUrl("http://192.168.1.113:3000/").build();
        Call<RespBase> call = tests.getLocation(map);
        call.enqueue(new Callback<RespBase>() {
            @Override
            public void onResponse(Call<RespBase> call, Response<RespBase> response) {
                showLog("onResponse");
            }

            @Override
            public void onFailure(Call<RespBase> call, Throwable t) {
                showLog("onFailure");
            }});
    }

    /**
     * Asks for the driver's orders with itemStatus 5 and cancelStatus 0. The reply comes back as
     * event 30 to onSuccess, which keeps the first order.
     */
    private void getTransOrderInfo() {
        showLog("ServiceLocation getTransOrderInfo");
        Map<String, Object> map = new HashMap<>();
        map.put("driverId", UserData.getDriverId());
        map.put("itemStatus", 5);
        map.put("cancelStatus", 0);
        Call<RespOrderInfo> call = RtfUtils.instanceCore().getOrderInfoList(map);
        call.enqueue(new ClientCallback<>(30, this));
    }

    // ---------------------------------------------------------------------------------------------
    // Internal
    // ---------------------------------------------------------------------------------------------

    private void showLog(String... message) {
        Utility.showLog(this, message);
    }

    /**
     * Two overloads let a listener take either plain coordinates or the full AMapLocation.
     */
    static public interface LocationChangedCallback {
        void onLocationChanged(double longitude, double latitude);
        void onLocationChanged(AMapLocation location);
    }
}
