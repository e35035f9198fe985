package mp.sinotrans.application;

import android.support.v4.view.ViewPager;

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
        ViewPager pager = ((FragmentBanner) current(launcher)).mConvenientBanner.getViewPager();
        assertEquals(4, pager.getAdapter().getCount());
        System.out.println("== banner: page 1 of " + pager.getAdapter().getCount() + " ==\n" + screenText(launcher));

        pager.setCurrentItem(3, false);
        swipeLeft(pager);
        waitFor(() -> current(launcher) instanceof FragmentUserLogin);

        System.out.println("== login ==\n" + screenText(launcher));
        assertTrue(screenText(launcher).contains("1.15"));
        assertEquals(0, UserData.getLoginState());
    }
}
