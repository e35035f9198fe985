package mp.sinotrans.application.test;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.ActivityLauncher;
import mp.sinotrans.application.ActivityMaster;
import mp.sinotrans.application.AppTestCase;
import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.navi.GPSNaviActivity;
import mp.sinotrans.application.retrofit.RtfUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The debug menu behind the login logo: its buttons, the point editor, the environment switch and the test services. */
public class DebugMenuTest extends AppTestCase {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Address a = new Address(java.util.Locale.CHINA);
        a.setAddressLine(0, "山东省青岛市市南区香港中路1号");
        shadowOf(AMapLocationClient.getGeocoder(mApp)).setFromLocation(Collections.singletonList(a));
    }

    @Test
    public void menuOpensOnTenQuickTapsAndItsButtonsStartTheirParts() {
        ActivityLauncher launcher = openLogin();
        View logo = launcher.findViewById(R.id.login_iv_logo);
        tap(logo, 9);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        tap(logo, 9);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        tap(logo, 1);
        ActivityForDebug menu = next(launcher, ActivityForDebug.class);

        click(menu, "启动定位服务");
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals("sinotrans.intent.action.location.service " + mApp.getPackageName(), started.getAction() + " " + started.getPackage());
        click(menu, "停止定位服务");
        assertEquals(started.getAction(), shadowOf(mApp).getNextStoppedService().getAction());

        click(menu, "电池优化设置");
        assertNull(shadowOf(menu).getNextStartedActivity());
        shadowOf((PowerManager) mApp.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(mApp.getPackageName(), true);
        click(menu, "电池优化设置");
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());

        click(menu, "定位参数设置");
        ActivityLocationConfig config = next(menu, ActivityLocationConfig.class);
        ((EditText) config.findViewById(R.id.et_gps_time)).setText("15");
        ((EditText) config.findViewById(R.id.et_gps_speed)).setText("2.5");
        ((EditText) config.findViewById(R.id.et_loc_distance)).setText("");
        config.findViewById(R.id.tv_config_save).performClick();
        assertEquals("15 2.5 0", UserData.getGPSTime() + " " + UserData.getGPSSpeed() + " " + UserData.getLocDistance());
        assertTrue(config.isFinishing());
        click(menu, "定位参数设置");
        assertEquals("15", ((EditText) next(menu, ActivityLocationConfig.class).findViewById(R.id.et_gps_time)).getText().toString());
    }

    @Test
    public void locationClientLogsFixesUntilStopped() {
        ActivityForDebug menu = openMenu();
        click(menu, "开始定位");
        fix(LocationManager.GPS_PROVIDER, 36.1, 120.3);
        waitFor(() -> logs().contains("LocationController onLocationChanged longitude: 120.3 latitude: 36.1 address: 山东省青岛市市南区香港中路1号"));
        click(menu, "停止定位");
        fix(LocationManager.GPS_PROVIDER, 36.2, 120.4);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logs().contains("longitude: 120.4"));
    }

    @Test
    public void mapAndNavigationFollowTheDevice() throws Exception {
        ActivityForDebug menu = openMenu();
        click(menu, "高德地图");
        ActivityNewLocation map = next(menu, ActivityNewLocation.class);
        assertTrue(screenText(map).contains("高德地图"));
        fix(LocationManager.GPS_PROVIDER, 36.1, 120.3);
        waitFor(() -> marker(map) != null);
        fix(LocationManager.NETWORK_PROVIDER, 36.2, 120.4);
        waitFor(() -> marker(map).getPosition().equals(new LatLng(36.2, 120.4)));

        click(menu, "高德导航");
        GPSNaviActivity navi = next(menu, GPSNaviActivity.class);
        assertTrue(screenText(navi).contains("GPS导航"));
        // GPS only: it starts from the last GPS fix and ignores network fixes
        waitFor(() -> marker(navi) != null);
        fix(LocationManager.NETWORK_PROVIDER, 36.3, 120.5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(36.1, 120.3), marker(navi).getPosition());
        fix(LocationManager.GPS_PROVIDER, 36.4, 120.6);
        waitFor(() -> marker(navi) != null && marker(navi).getPosition().equals(new LatLng(36.4, 120.6)));
    }

    @Test
    public void e6QueryIsSignedAndAnswered() {
        click(openMenu(), "E6轨迹查询");
        waitFor(() -> logs().contains("GetTrackDetail onResponse: "));
        assertTrue(logs(), logs().contains("GetTrackDetail onResponse: {\"result\":{\"code\":\"1\""));
    }

    @Test
    public void stationAndFactoryPointsAreStoredAndDrawn() throws Exception {
        ActivityForDebug menu = openMenu();
        click(menu, "场站工厂位置");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("开启", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(UserData.getEnableDebug());
        click(menu, "场站工厂位置");
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(UserData.getEnableDebug());
        ActivityDebugLocation editor = next(menu, ActivityDebugLocation.class);

        // the map's long press: station, then the radius, then the factory
        editor.onMapLongClick(new LatLng(35.9853, 120.2053));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        editor.onMapLongClick(new LatLng(36.0, 120.0));
        AlertDialog radius = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) radius.findViewById(R.id.et_dialog_input);
        assertEquals("0", input.getText().toString());
        input.setText("5000");
        press(radius, DialogInterface.BUTTON_POSITIVE);
        editor.onMapLongClick(new LatLng(36.805, 118.0612));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        assertEquals("120.2053,35.9853 118.0612,36.805 5000", UserData.getStaLoc() + " " + UserData.getFacLoc() + " " + UserData.getRegionLoc());
        assertEquals("35.9853,120.2053 5000.0", circle(editor, "mStaCircle"));
        assertEquals("36.805,118.0612 5000.0", circle(editor, "mFacCircle"));
        assertEquals(new LatLng(36.805, 118.0612), ((Marker) ReflectionHelpers.getField(editor, "mFacMarker")).getPosition());
        assertTrue(screenText(editor).contains("场站 经度: 120.2053 纬度: 35.9853\n工厂 经度: 118.0612 纬度: 36.805"));

        // opened again: the saved points are drawn with the saved radius
        click(menu, "场站工厂位置");
        assertEquals("继续", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ActivityDebugLocation again = Robolectric.buildActivity(ActivityDebugLocation.class).setup().get();
        assertEquals("35.9853,120.2053 5000.0", circle(again, "mStaCircle"));
        assertEquals(new LatLng(35.9853, 120.2053), ((Marker) ReflectionHelpers.getField(again, "mStaMarker")).getPosition());
        assertNull(ReflectionHelpers.getField(again, "mLocationClient"));
    }

    @Test
    public void environmentSwitchSendsTheNextCallsToTheChosenHost() {
        ActivityLauncher launcher = openLogin();
        ActivityForDebug menu = openMenu(launcher);
        click(menu, "服务器地址");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(2, RtfUtils.sDummyTag);
        click(menu, "服务器地址");
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, RtfUtils.sDummyTag);

        // a loopback host where nothing listens: the login goes there and fails
        customHost(menu, "127.0.0.2");
        assertEquals("4 http://127.0.0.2:8095/api/", RtfUtils.sDummyTag + " " + RtfUtils.sDummyLocationUrl[4]);
        int tokens = table("tokens").size();
        submitLogin(launcher, "13800000001", "Driver123");
        waitFor(() -> logs().contains("onFailure event: 0\nurl: http://127.0.0.2:8091/api/"));
        assertEquals(tokens, table("tokens").size());
        assertNull(shadowOf(launcher).getNextStartedActivity());

        customHost(menu, "127.0.0.1");
        submitLogin(launcher, "13800000001", "Driver123");
        next(launcher, ActivityMaster.class);
        assertEquals(tokens + 1, table("tokens").size());
    }

    @Test
    public void myServiceLogsAndPostsEachFix() throws Exception {
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        assertEquals("中外运集卡定位服务", shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentTitle());
        fix(LocationManager.GPS_PROVIDER, 36.1, 120.3);
        waitFor(() -> table("testLocations").size() == 1);
        assertEquals("120.3 36.1", table("testLocations").get(0).get("longitude") + " " + table("testLocations").get(0).get("latitude"));
        File log = new File(Environment.getExternalStorageDirectory(), "AMapLog/test_cache");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text, text.matches("date: [-\\d]+ [:\\d]+ longitude: 120.3 latitude: 36.1\n"));
        service.destroy();
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void testServicesAnswerOnThisMachineAndStoreWhatTheyGet() throws Exception {
        ReqTest status = new ReqTest();
        status.setMessage("收工");
        assertTrue(new TestFactory().setBaseUrl("http://192.168.1.104:8081/api/").build().setStatus(status).execute().body().isSuccess());
        assertTrue(new TestFactory().setBaseUrl("http://192.168.1.104:8181/api/").build().setStatusForType(2, status).execute().body().isSuccess());
        Map<String, Object> q = new HashMap<>();
        q.put("longitude", 120.3);
        q.put("latitude", 36.1);
        RespBase r = new TestFactory().setBaseUrl("http://192.168.1.113:3000/").build().getLocation(q).execute().body();
        assertTrue(r.isSuccess());
        List<Map<String, Object>> st = table("testStatus"), loc = table("testLocations");
        assertEquals("收工 null 收工 2", st.get(0).get("message") + " " + st.get(0).get("work_type") + " " + st.get(1).get("message") + " " + st.get(1).get("work_type"));
        assertEquals("120.3 36.1", loc.get(0).get("longitude") + " " + loc.get(0).get("latitude"));
    }

    private static ActivityForDebug openMenu() {
        return openMenu(openLogin());
    }

    private static ActivityForDebug openMenu(ActivityLauncher launcher) {
        tap(launcher.findViewById(R.id.login_iv_logo), 10);
        return next(launcher, ActivityForDebug.class);
    }

    // one tap per looper turn: the binding ignores a second click before the looper has run
    private static void tap(View v, int times) {
        for (int i = 0; i < times; i++) {
            v.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // the dialog's buttons answer through its handler
    private static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void customHost(ActivityForDebug menu, String host) {
        click(menu, "服务器地址");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(d).getView()).getChildAt(0)).setText(host);
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    private void fix(String provider, double lat, double lon) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(l);
    }

    private static String logs() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("mpqmlog")) sb.append(i.msg).append('\n');
        return sb.toString();
    }

    private static Marker marker(ActivityNewLocation a) throws Exception {
        return (Marker) ReflectionHelpers.getField(a, "mMarker");
    }

    private static String circle(Object a, String name) throws Exception {
        Circle c = (Circle) ReflectionHelpers.getField(a, name);
        return c.getCenter().latitude + "," + c.getCenter().longitude + " " + c.getRadius();
    }
}
