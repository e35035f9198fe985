package mp.sinotrans.application;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: AppStartup, then ActivityLauncher shows the banner; a swipe past its last page
 * opens the login screen. Also the README's start command, which prints each screen.
 */
public class AppStartTest extends AppTestCase {

    @Test
    public void freshInstallShowsBannerThenLogin() {
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        assertTrue(ActivityLauncher.sShouldUpdatePrompt);
        assertTrue(current(launcher) instanceof FragmentBanner);
        System.out.println("== banner ==\n" + screenText(launcher));

        ViewPager pager = ((FragmentBanner) current(launcher)).mConvenientBanner.getViewPager();
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        swipeLeft(pager);
        waitFor(() -> current(launcher) instanceof FragmentUserLogin);

        System.out.println("== login ==\n" + screenText(launcher));
        assertTrue(screenText(launcher).contains("1.15"));
        assertEquals(0, UserData.getLoginState());
    }

    private static Fragment current(ActivityLauncher launcher) {
        return launcher.getSupportFragmentManager().findFragmentById(R.id.layout_uc_container);
    }

    private static void swipeLeft(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.8f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
    }
}
