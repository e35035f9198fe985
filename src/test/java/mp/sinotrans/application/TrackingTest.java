package mp.sinotrans.application;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.location.LocationService;
import mp.sinotrans.application.receiver.LocationAlarmReceiver;
import mp.sinotrans.application.receiver.NetworkStateReceiver;
import mp.sinotrans.application.service.ServiceLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location upload service, the location clients, and the receivers, from the app's start. */
public class TrackingTest extends AppTestCase {
    private static final String SERVICE = "sinotrans.intent.action.location.service";

    @Before
    public void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps(true);
    }

    @Test
    public void serviceUploadsFixesAndAdvancesTransportByDistance() {
        List<Map<String, Object>> locations = table("locations"), history = table("transHistory");
        history.get(0).put("trans_status", 1L);
        int seeded = locations.size();
        ActivityMaster master = loginToMaster("13800000001", "Driver123");
        List<Intent> reports = capture("sinotrans.intent.action.trans.report"), changed = capture("sinotrans.intent.action.trans.changed");
        ServiceController<ServiceLocation> service = startService(master);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("中外运集卡定位服务", shadowOf(n).getContentTitle());

        fixUntilUploaded(120.2053, 35.9853, null);
        Map<String, Object> p = locations.get(seeded);
        assertEquals("1010 201 鲁B12345 120.2053 35.9853 1", p.get("item_id") + " " + p.get("user_no") + " " + p.get("truck_num")
                + " " + p.get("longitude") + " " + p.get("latitude") + " " + p.get("location_type"));
        assertEquals("120.2053,35.9853", reports.get(0).getStringExtra("key_report_coordinate"));

        // 36 km from the yard: container picked up (3); at the factory: arrived (4)
        fixLater(120.5, 36.2, null);
        waitFor(() -> tick() && changed.size() == 1);
        fixLater(118.0612, 36.805, null);
        waitFor(() -> tick() && changed.size() == 2);
        assertEquals(4, changed.get(1).getIntExtra("key_order_trans_status", 0));
        assertEquals("[1, 3, 4]", statuses(history).toString());
        Map<String, Object> h = history.get(1);
        assertEquals("1010 1 501 301 401", h.get("item_id") + " " + h.get("type") + " " + h.get("s_biz_id") + " " + h.get("t_biz_id") + " " + h.get("truck_id"));

        master.stopService(new Intent(SERVICE).setPackage(master.getPackageName()));
        service.destroy();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void panelReportWhileServiceTracks() {
        List<Map<String, Object>> locations = table("locations");
        ActivityMaster master = loginToMaster("13800000001", "Driver123");
        ServiceController<ServiceLocation> service = startService(master);
        fixUntilUploaded(118.3011, 36.752, "370303");
        View panel = master.findViewById(R.id.layout_transport_work1);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        panel.findViewById(R.id.tv_order_manager_accept).performClick();
        waitFor(() -> !table("reports").isEmpty());
        assertEquals("118.3011,36.752", table("reports").get(0).get("coordinate"));

        int uploaded = locations.size();
        fixLater(118.2, 36.8, "370303");
        waitFor(() -> locations.size() > uploaded);
        service.destroy();
    }

    @Test
    public void baiduClientPostsEachFixToTestService() {
        LocationService s = LocationService.instance(RuntimeEnvironment.getApplication()).setDefaultClientOption().registerInnerListener();
        s.start();
        fixLater(117.135, 36.682, null);
        waitFor(() -> table("testLocations").size() == 1);
        assertEquals(117.135, (Double) table("testLocations").get(0).get("longitude"), 0);
        s.stop();
        assertFalse(s.isStarted());
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
        s.unRegisterListener();
    }

    @Test
    public void alarmReceiverPostsAndRearms() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(LocationAlarmReceiver.ACTION_START_LOCATION));
        waitFor(() -> table("testLocations").size() == 1);
        assertEquals("111.111 22.22", table("testLocations").get(0).get("longitude") + " " + table("testLocations").get(0).get("latitude"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(System.currentTimeMillis() + 10000, alarm.triggerAtTime, 2000);
        alarms.fireAlarm(alarm);
        waitFor(() -> table("testLocations").size() == 2 && alarms.peekNextScheduledAlarm() != null);
    }

    @Test
    public void bootRestoresSessionAndConnectivityIsTracked() {
        ActivityMaster master = loginToMaster("13800000001", "Driver123");
        String token = UserData.getAccessToken();
        UserData.setDriverId(0);
        UserData.setUserName("");
        UserData.setBizId(0);
        Map<String, Object> driver = table("drivers").get(0);
        driver.put("name", "张建国");
        master.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> UserData.getDriverId() == 201);
        assertNotEquals(token, UserData.getAccessToken());
        assertEquals("13800000001 13800000001 301 张建国", UserData.getUserName() + " " + UserData.getUserPhone() + " "
                + UserData.getBizId() + " " + UserData.getNickName());
        assertEquals(Utility.utcTimeFormat((String) driver.get("updated_on")), UserData.getDriverRegDate());

        ConnectivityManager cm = (ConnectivityManager) master.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        master.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NetworkStateReceiver.isNetworkConnected);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        master.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NetworkStateReceiver.isNetworkConnected);
    }

    /** After a boot the app replays the login chain, finds the order in transit and starts the location service; it runs. */
    private static ServiceController<ServiceLocation> startService(ActivityMaster master) {
        master.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(SERVICE + " " + master.getPackageName(), started[0].getAction() + " " + started[0].getPackage());
        return Robolectric.buildService(ServiceLocation.class, started[0]).create().startCommand(0, 1);
    }

    /**
     * The device's next fix, 11 s after the previous one, and the district code its reverse
     * geocode gives; the replies to what came before are handled first, as a slow device would.
     */
    private static void fixLater(double lon, double lat, String adcode) {
        awaitCalls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        awaitCalls();
        fix(lon, lat, adcode);
    }

    /** Fixes at the point (at most one a second) until the service, once it has loaded its order, uploads one. */
    private static void fixUntilUploaded(double lon, double lat, String adcode) {
        List<Map<String, Object>> locations = table("locations");
        int before = locations.size();
        waitFor(() -> {
            fixLater(lon, lat, adcode);
            for (long end = System.currentTimeMillis() + 1000; locations.size() == before && System.currentTimeMillis() < end; Thread.sleep(20)) tick();
            return locations.size() > before;
        });
    }

    /** Lets the service's queued status steps (100 ms apart) run. */
    private static boolean tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    private static List<Intent> capture(String action) {
        final List<Intent> got = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(action));
        return got;
    }

    private static List<String> statuses(List<Map<String, Object>> history) {
        List<String> l = new ArrayList<>();
        synchronized (BackendServer.class) {
            for (Map<String, Object> h : history) l.add(String.valueOf(h.get("trans_status")));
        }
        return l;
    }
}
