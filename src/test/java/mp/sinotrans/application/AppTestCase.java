package mp.sinotrans.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import mp.sinotrans.application.business.FragmentSuperWork;
import mp.sinotrans.application.location.AMapLocationService;
import mp.sinotrans.application.orders.DialogAssignTruck;
import mp.sinotrans.application.orders.DialogDisplayTruck;
import mp.sinotrans.application.retrofit.RtfUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs in-process with its seed state, and the main
 * looper is run until the replies of the loopback servers have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startBackend() {
        // The app's statics outlive the test's application: UserData would keep the last test's
        // preferences, the singletons their old context, ButterKnife a click still debounced.
        ReflectionHelpers.setStaticField(UserData.class, "sUserData", null);
        ReflectionHelpers.setStaticField(AMapLocationService.class, "sAMapLocationService", null);
        ReflectionHelpers.setStaticField(DialogAssignTruck.class, "sDialogAssignTruck", null);
        ReflectionHelpers.setStaticField(DialogDisplayTruck.class, "sDialogDisplayTruck", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        UserData.instance(RuntimeEnvironment.getApplication());
        FragmentSuperWork.sIsTransPorting = false;
        BackendServer.start();
        BackendServer.reset();
        RtfUtils.sDummyTag = 0;
        RtfUtils.initClientService();
    }

    /**
     * A reply still on its way when the test ends would be posted to the main looper after the
     * reset and run in the next test's setup, before its application exists.
     */
    @After
    public void awaitReplies() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; calling() && System.currentTimeMillis() < end; ) Thread.sleep(20);
    }

    /** Runs the main looper until no call to the backend is under way and its replies have been handled. */
    protected static void awaitCalls() {
        // three quiet looks in a row, so that a call just handed to OkHttp is not missed
        final int[] quiet = {0};
        waitFor(() -> (quiet[0] = calling() ? 0 : quiet[0] + 1) > 2);
    }

    /** OkHttp names its thread after the URL while a call and its callback run. */
    private static boolean calling() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http"));
    }

    /** The app from its start: the launcher, its banner swiped past the last page, the login screen. */
    protected static ActivityLauncher openLogin() {
        final ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        ViewPager pager = ((FragmentBanner) current(launcher)).mConvenientBanner.getViewPager();
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        swipeLeft(pager);
        waitFor(() -> current(launcher) instanceof FragmentUserLogin);
        return launcher;
    }

    /** Types the phone and password on the login screen and taps the login button. */
    protected static void submitLogin(ActivityLauncher launcher, String phone, String password) {
        ((EditText) launcher.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) launcher.findViewById(R.id.login_et_password)).setText(password);
        launcher.findViewById(R.id.login_layout_commit).performClick();
    }

    /** Logs in from the app's start and opens the main screen that the login starts. */
    protected static ActivityMaster loginToMaster(String phone, String password) {
        ActivityLauncher launcher = openLogin();
        submitLogin(launcher, phone, password);
        return next(launcher, ActivityMaster.class);
    }

    /** Waits until the activity starts one of the given class, then creates, starts and resumes it. */
    protected static <T extends Activity> T next(final Activity from, Class<T> cls) {
        final Intent[] started = new Intent[1];
        // The system's permission screen that ActivityMaster asks for is passed over.
        waitFor(() -> {
            while ((started[0] = shadowOf(from).getNextStartedActivity()) != null)
                if (started[0].getComponent() != null) return true;
            return false;
        });
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** The fragment shown in the launcher's container. */
    protected static Fragment current(ActivityLauncher launcher) {
        return launcher.getSupportFragmentManager().findFragmentById(R.id.layout_uc_container);
    }

    /** A finger drag from right to left across the pager. */
    protected static void swipeLeft(View pager) {
        swipe(pager, 1, 0);
    }

    /** A finger drag upwards across the list; then the looper runs. */
    protected static void dragUp(View list) {
        swipe(list, 0, 1);
        waitFor(() -> true);
    }

    private static void swipe(View v, int left, int up) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() * (left > 0 ? 0.8f : 0.5f), y = v.getHeight() * (up > 0 ? 0.8f : 0.5f);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - left * i * 40, y - up * i * 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - left * 200, y - up * 200, 0));
    }

    /** Runs the main looper until the condition holds, failing after 30 s. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not reached");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts of the activity's window, one per line, as the user reads them. */
    protected static String screenText(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The visible texts of a view tree, as screenText ("" for no view). */
    protected static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view != null) collect(view, out);
        return out.toString();
    }

    /** The text of the TextView with that id under the view ("" if there is none). */
    protected static String text(View root, int id) {
        View v = root.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Clicks the view, then runs the looper (ButterKnife ignores a click until it has run after the last one). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Clicks the first view of the screen that shows the label. */
    protected static void click(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The newest showing dialog that reads the text, or null. */
    protected static Dialog dialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && text(shown.get(i).getWindow().getDecorView()).contains(text)) return shown.get(i);
        return null;
    }

    /** Waits for the showing alert that reads the text. */
    protected static AlertDialog alert(String text) {
        waitFor(() -> dialog(text) instanceof AlertDialog);
        return (AlertDialog) dialog(text);
    }

    /** The texts of the latest dialog ("" if none). */
    protected static String dialogText() {
        return ShadowDialog.getLatestDialog() == null ? "" : text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the latest alert's positive button. */
    protected static void positive() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps OK on the latest of the app's own dialogs. */
    protected static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_ok));
    }

    /** Waits until the activity has started one of that class and gives its intent; its other starts are dropped. */
    protected static Intent started(Activity from, Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (ShadowActivity.IntentForResult r; (r = shadowOf(from).getNextStartedActivityForResult()) != null; )
                if (r.intent.getComponent() != null && cls.getName().equals(r.intent.getComponent().getClassName())) found[0] = r.intent;
            return found[0] != null;
        });
        return found[0];
    }

    /** The row view at the adapter position, scrolled into view. */
    protected static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The list's rows, without its load-more footer. */
    protected static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount() - (footer(rv) ? 1 : 0);
    }

    protected static boolean footer(RecyclerView rv) {
        int n = rv.getAdapter().getItemCount();
        return n > 0 && rv.getAdapter().getItemViewType(n - 1) == -1;
    }

    protected static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    protected static void gps(boolean on) {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The district code that the reverse geocode of the next fixes gives. */
    protected static void geocode(String adcode) {
        Address address = new Address(Locale.CHINA);
        Bundle extras = new Bundle();
        extras.putString("adcode", adcode);
        address.setExtras(extras);
        shadowOf(AMapLocationClient.getGeocoder(RuntimeEnvironment.getApplication())).setFromLocation(Collections.singletonList(address));
    }

    /** The device's next GPS fix, and the district code its reverse geocode gives. */
    protected static void fix(double lon, double lat, String adcode) {
        geocode(adcode);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(lon);
        l.setLatitude(lat);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(l);
    }

    /** The device's image store as the image picker reads it: one photo. */
    public static class Media extends ContentProvider {
        static String sPath;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{sPath});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    protected static void media(File photo) {
        Media.sPath = photo.getAbsolutePath();
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    /** A table of the backend's live state (created if missing). */
    protected static List<Map<String, Object>> table(String name) {
        synchronized (BackendServer.class) {
            return BackendServer.state().computeIfAbsent(name, k -> new ArrayList<>());
        }
    }

    /** The newest row of the table whose columns read as given (column, value, ...), or null. */
    protected static Map<String, Object> find(String name, Object... kv) {
        synchronized (BackendServer.class) {
            List<Map<String, Object>> rows = table(name);
            for (int i = rows.size() - 1; i >= 0; i--) {
                boolean all = true;
                for (int k = 0; k < kv.length; k += 2) all &= String.valueOf(kv[k + 1]).equals(String.valueOf(rows.get(i).get(kv[k])));
                if (all) return rows.get(i);
            }
            return null;
        }
    }

    protected static Map<String, Object> item(String id) {
        return find("items", "item_id", id);
    }

    /** Adds a copy of an item with a new id, code SD1711{id} and the given columns (column, value, ...). */
    protected static Map<String, Object> copy(String from, String id, Object... kv) {
        synchronized (BackendServer.class) {
            Map<String, Object> r = new LinkedHashMap<>(item(from));
            r.put("item_id", id);
            r.put("item_code", "SD1711" + id);
            for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
            table("items").add(r);
            return r;
        }
    }

    /** The code of the SMS of that type that the backend sent to the phone, or null. */
    protected static String sms(String phone, String type) {
        Map<String, Object> r = find("sms", "phone", phone, "type", type);
        return r == null ? null : (String) r.get("code");
    }

    /** Whether the backend keeps that token (null: any) for the user. */
    protected static boolean hasToken(long userId, String token) {
        return (token == null ? find("tokens", "user_id", userId) : find("tokens", "user_id", userId, "token", token)) != null;
    }
}
