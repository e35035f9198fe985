package mp.sinotrans.application;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import com.autonavi.amap.mapcore.interfaces.IAMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import mp.sinotrans.application.orders.ActivityDriverLocation;
import mp.sinotrans.application.orders.ActivityOrderManagerDetail;
import mp.sinotrans.application.orders.ActivityViewTruckLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The truck location map (fleet) and the driver's map; what the code puts on the AMap view is recorded. */
public class MapsTest extends AppTestCase {

    private static final List<String> sMarks = new ArrayList<>(), sCircles = new ArrayList<>();
    private static final List<List<String>> sLines = new ArrayList<>();
    private static final List<Point> sCentres = new ArrayList<>();
    private static final List<Integer> COLOURS = Arrays.asList(0xffe53935, 0xff43a047, 0xff1e88e5, 0xff3949ab, 0xff6d4c41);
    private static final String[] ICONS = {"end", "start", "truck", "station", "factory"};

    @Before
    public void clearMap() {
        sMarks.clear();
        sLines.clear();
        sCircles.clear();
        sCentres.clear();
    }

    @Test
    public void truckLocationFromFleetList() throws Exception {
        ActivityMaster master = transportingTab();
        View row = row(master);
        row.findViewById(R.id.tv_order_manager_accept).performClick();
        ActivityViewTruckLocation a = open(master, ActivityViewTruckLocation.class, R.id.view_truck_map);
        waitFor(() -> sMarks.size() == 3);

        assertTrue(screenText(a).contains("鲁B12345\n司机姓名：\n张师傅\n联系电话：\n13800000001"));
        assertEquals(25, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
        assertTrue(text(a, R.id.tv_progress_time_1).matches("\\d\\d:\\d\\d:\\d\\d") && text(a, R.id.tv_progress_time_2).isEmpty());
        // E6 track of the points uploaded for the truck since the start of transport, yard as destination
        assertEquals(new HashSet<>(Arrays.asList("end 35.9853,120.2053", "start 35.9853,120.2053", "truck 36.752,118.3011")),
                new HashSet<>(sMarks));
        assertEquals("[35.9853,120.2053, 36.3102,119.5021, 36.6013,118.8105, 36.752,118.3011]", sLines.get(0).toString());

        a.findViewById(R.id.cv_driver_panel).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void truckLocationFallsBackToUploadedPointsFromDetail() throws Exception {
        // transport restarted after the last upload: E6 has no track, the location API gives the item's points
        Map<String, Object> start = new LinkedHashMap<>(BackendServer.state().get("orderHistory").get(3));
        start.put("created_on", "2099-01-01T00:00:00.000Z");
        BackendServer.state().get("orderHistory").add(start);
        Map<String, Object> factory = new LinkedHashMap<>(BackendServer.state().get("transHistory").get(0));
        factory.put("trans_status", 12L);
        BackendServer.state().get("transHistory").add(factory);

        ActivityMaster master = transportingTab();
        row(master).performClick();
        ActivityOrderManagerDetail detail = next(master, ActivityOrderManagerDetail.class);
        detail.findViewById(R.id.layout_btn_master).performClick();
        ActivityViewTruckLocation a = open(detail, ActivityViewTruckLocation.class, R.id.view_truck_map);
        waitFor(() -> sMarks.size() == 3);

        assertEquals(50, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
        assertTrue(!text(a, R.id.tv_progress_time_1).isEmpty() && !text(a, R.id.tv_progress_time_2).isEmpty());
        // newest first from the server: reversed, the oldest point starts, the newest carries the truck
        List<String> marks = new ArrayList<>(sMarks);
        marks.remove("end 35.9853,120.2053");
        assertEquals(Arrays.asList("start 35.9853,120.2053", "truck 36.752,118.3011"), marks);
        assertEquals(at(36.752, 118.3011), last(sCentres));
    }

    @Test
    public void driverMapAfterStartingTransport() throws Exception {
        ActivityMaster master = loginToMaster("13800000001", "Driver123");
        ((FragmentTabHost) master.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab2");
        waitFor(() -> master.findViewById(R.id.rv_common_list) != null && screenText(master).contains("SD17110009"));
        row((RecyclerView) master.findViewById(R.id.rv_common_list), "SD17110009").performClick();
        ActivityOrderManagerDetail detail = next(master, ActivityOrderManagerDetail.class);
        detail.findViewById(R.id.layout_btn_master).performClick();
        alert("同时运输确认").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the addition screen (another job) returns with the order in transport
        ShadowActivity.IntentForResult add;
        do add = shadowOf(detail).getNextStartedActivityForResult();
        while (!String.valueOf(add.intent.getComponent()).contains("ActivityOrderAddition"));
        while (shadowOf(detail).getNextStartedActivity() != null) ;
        shadowOf(detail).receiveResult(add.intent, Activity.RESULT_OK, null);
        waitFor(() -> screenText(detail).contains("运输中"));
        detail.findViewById(R.id.layout_btn_master).performClick();
        ActivityDriverLocation a = open(detail, ActivityDriverLocation.class, R.id.view_driver_map);
        waitFor(() -> sMarks.size() == 2 && sCircles.size() == 1);

        assertTrue(sMarks.contains("station 35.9853,120.2053 场站"));
        assertTrue(sMarks.contains("factory 36.805,118.0612 工厂"));
        assertEquals("36.805,118.0612 15000.0", sCircles.get(0));
        assertTrue(sLines.isEmpty());
        click(a, "定位场站");
        assertEquals(at(35.9853, 120.2053), last(sCentres));
        click(a, "定位工厂");
        assertEquals(at(36.805, 118.0612), last(sCentres));
    }

    /** The fleet's order manager on its 运输中 tab, with the order in transport listed. */
    private static ActivityMaster transportingTab() {
        ActivityMaster master = loginToMaster("13900000001", "Fleet123");
        ((FragmentTabHost) master.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab2");
        waitFor(() -> master.findViewById(R.id.vp_order_list_container) != null);
        ((ViewPager) master.findViewById(R.id.vp_order_list_container)).setCurrentItem(2, false);
        waitFor(() -> row(master) != null);
        return master;
    }

    private static View row(ActivityMaster master) {
        ViewPager pager = (ViewPager) master.findViewById(R.id.vp_order_list_container);
        View row = null;
        for (int i = 0; i < pager.getChildCount() && row == null; i++)
            row = row((RecyclerView) pager.getChildAt(i).findViewById(R.id.rv_common_list), "SD17110010");
        return row;
    }

    private static View row(RecyclerView rv, String code) {
        for (int j = 0; rv != null && j < rv.getChildCount(); j++)
            if (text(rv.getChildAt(j), R.id.tv_order_manager_order_number).contains(code)) return rv.getChildAt(j);
        return null;
    }

    private static Point last(List<Point> l) {
        return l.get(l.size() - 1);
    }

    private static Point at(double lat, double lon) {
        return CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)).getCameraUpdateFactoryDelegate().geoPoint;
    }

    /** Opens the next map screen with the backend held, so that what its replies draw is all recorded. */
    private static <T extends Activity> T open(Activity from, Class<T> cls, int mapId) throws Exception {
        synchronized (BackendServer.class) {
            T a = next(from, cls);
            AMap map = ((MapView) a.findViewById(mapId)).getMap();
            for (Field f : AMap.class.getDeclaredFields()) {
                if (f.getType() != IAMap.class) continue;
                f.setAccessible(true);
                Object real = f.get(map);
                f.set(map, Proxy.newProxyInstance(IAMap.class.getClassLoader(), new Class<?>[]{IAMap.class}, (p, m, args) -> {
                    record(m.getName(), args);
                    try {
                        return m.invoke(real, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
            }
            return a;
        }
    }

    /** Markers by icon colour, lines, circles and camera centres, as "lat,lng". */
    private static void record(String call, Object[] args) {
        if (call.equals("addMarker")) {
            MarkerOptions o = (MarkerOptions) args[0];
            String icon = ICONS[COLOURS.indexOf(o.getIcon().getBitmap().getPixel(10, 10))];
            sMarks.add(icon + " " + ll(o.getPosition()) + (o.getTitle() == null ? "" : " " + o.getTitle()));
        } else if (call.equals("addPolyline")) {
            List<String> points = new ArrayList<>();
            for (LatLng p : ((PolylineOptions) args[0]).getPoints()) points.add(ll(p));
            sLines.add(points);
        } else if (call.equals("addCircle")) {
            sCircles.add(ll(((CircleOptions) args[0]).getCenter()) + " " + ((CircleOptions) args[0]).getRadius());
        } else if (call.equals("moveCamera") && ((CameraUpdate) args[0]).getCameraUpdateFactoryDelegate().geoPoint != null) {
            sCentres.add(((CameraUpdate) args[0]).getCameraUpdateFactoryDelegate().geoPoint);
        }
    }

    private static String ll(LatLng p) {
        return p.latitude + "," + p.longitude;
    }
}
