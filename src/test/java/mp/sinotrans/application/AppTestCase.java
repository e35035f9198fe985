package mp.sinotrans.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import mp.sinotrans.application.business.FragmentSuperWork;
import mp.sinotrans.application.location.AMapLocationService;
import mp.sinotrans.application.orders.DialogAssignTruck;
import mp.sinotrans.application.orders.DialogDisplayTruck;
import mp.sinotrans.application.retrofit.RtfUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** The fragment shown in the launcher's container. */
    protected static Fragment current(ActivityLauncher launcher) {
        return launcher.getSupportFragmentManager().findFragmentById(R.id.layout_uc_container);
    }

    /** A finger drag from right to left across the pager. */
    protected static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.8f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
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
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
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
}
