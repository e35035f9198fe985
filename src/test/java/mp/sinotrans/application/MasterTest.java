package mp.sinotrans.application;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;
import mp.sinotrans.application.business.FragmentSuperOrders;
import mp.sinotrans.application.business.FragmentSuperWork;
import mp.sinotrans.application.orders.ActivityOrderManagerDetail;
import mp.sinotrans.application.usercenter.ActivityUserCenter;
import mp.sinotrans.application.usercenter.FragmentChangePassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen from the login on: tabs, guide, weak password, leaving, push. */
public class MasterTest extends AppTestCase {

    @Test
    public void startUpSetsUpTheLibraries() {
        assertEquals("正式版", CrashReport.getAppChannel());
        assertEquals(60000, OkHttpUtils.getOkHttpClient().readTimeoutMillis());
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push("系统通知", "明日停机维护").putExtra("notification", true));
        waitFor(() -> notification("明日停机维护") != null);
        boolean seen = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) seen |= item.msg.contains("handleNotify title: 系统通知");
        assertTrue(seen);
    }

    @Test
    public void driverTabsAndTeamName() {
        ActivityMaster master = loginToMaster("13800000001", "Driver123");
        checkTabs(master, R.array.tab_title_array, FragmentSuperOrders.class, FragmentOrderInfoList.class, FragmentUserCenter.class);
        waitFor(() -> "鲁通物流车队".equals(UserData.getBizName()));
        assertNull(weakPasswordAlert());
    }

    @Test
    public void fleetTabsWithoutGuide() {
        ActivityMaster master = loginToMaster("13900000001", "Fleet123");
        checkTabs(master, R.array.tab_title_array2, FragmentGrabOrderList.class, FragmentOrderManager.class, FragmentUserCenter.class);
        assertEquals(1, ((ViewGroup) master.findViewById(R.id.layout_base_view_content)).getChildCount());
    }

    @Test
    public void driverGuideShowsOnceOverTheTabs() {
        ActivityMaster master = loginToMaster("13800000001", "Driver123");
        ViewGroup content = (ViewGroup) master.findViewById(R.id.layout_base_view_content);
        ImageView guide = (ImageView) content.getChildAt(content.getChildCount() - 1);
        for (int res : new int[]{R.mipmap.img_driver_guide1, R.mipmap.img_driver_guide2, R.mipmap.img_driver_guide3, R.mipmap.img_driver_guide4}) {
            assertEquals(res, shadowOf(guide.getDrawable()).getCreatedFromResId());
            guide.performClick();
        }
        assertEquals(-1, content.indexOfChild(guide));

        ActivityMaster again = next(Robolectric.buildActivity(ActivityLauncher.class).setup().get(), ActivityMaster.class);
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.layout_base_view_content)).getChildCount());
    }

    @Test
    public void weakPasswordMustBeChanged() {
        find("users", "phone", "13800000005").put("password", "driver123");
        ActivityMaster master = loginToMaster("13800000005", "driver123");
        AlertDialog dialog = weakPasswordAlert();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ActivityUserCenter center = next(master, ActivityUserCenter.class);
        assertEquals(403, center.getIntent().getIntExtra("key_uc_event", 0));
        assertTrue(center.getSupportFragmentManager().findFragmentById(R.id.layout_uc_container) instanceof FragmentChangePassword);
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() throws Exception {
        ActivityMaster master = loginToMaster("13900000001", "Fleet123");
        int toasts = ShadowToast.shownToastCount();
        master.onBackPressed();
        assertEquals(master.getString(R.string.common_app_quit_tip), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        master.onBackPressed();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(master.isFinishing());

        FragmentSuperWork.sIsTransPorting = true;
        master.onBackPressed();
        assertTrue(shadowOf(master).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(master.isFinishing());
        FragmentSuperWork.sIsTransPorting = false;
        master.onBackPressed();
        assertTrue(master.isFinishing());
    }

    @Test
    public void pushTokenIsKeptForTheUser() {
        loginToMaster("13800000001", "Driver123");
        waitFor(() -> !table("devices").isEmpty());
        Map<String, Object> device = table("devices").get(0);
        assertEquals(UserData.getDeviceToken(), device.get("device_token"));
        assertEquals("13800000001", device.get("device_account"));
        assertEquals(101L, ((Number) device.get("user_no")).longValue());
    }

    @Test
    public void orderPushOpensThatItem() throws Exception {
        loginToMaster("13800000001", "Driver123");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push("新订单", "您有新的运输任务"));
        app.sendBroadcast(push("新订单", "{\"content\":\"您有新的运输任务\",\"itemCode\":\"SD17110010\"}"));
        waitFor(() -> notification("您有新的运输任务") != null);
        assertEquals(1, shadowOf(notifications()).size());
        Notification n = notification("您有新的运输任务");
        assertEquals(app.getString(R.string.order_detail_info), n.extras.getString(Notification.EXTRA_TITLE));
        Thread.sleep(5); // a newer notification keeps the older one's intent
        app.sendBroadcast(push("新订单", "{\"content\":\"另一个运输任务\",\"itemCode\":\"SD17110009\"}"));
        waitFor(() -> notification("另一个运输任务") != null);

        n.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("SD17110010", open.getStringExtra("key_item_id"));
        ActivityOrderManagerDetail detail = Robolectric.buildActivity(ActivityOrderManagerDetail.class, open).setup().get();
        waitFor(() -> screenText(detail).contains("SD17110010"));
    }

    private static AlertDialog weakPasswordAlert() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) return (AlertDialog) d;
        return null;
    }

    private static Intent push(String title, String content) {
        return new Intent(XGPushManager.ACTION_PUSH_MESSAGE).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("title", title).putExtra("content", content);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification notification(String text) {
        for (Notification n : shadowOf(notifications()).getAllNotifications())
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return n;
        return null;
    }

    /** Each tab's label, its fragment, and the label colours as the tabs are chosen in turn. */
    private static void checkTabs(ActivityMaster master, int titles, Class<?>... fragments) {
        FragmentTabHost host = master.mFragmentTabHost;
        String[] titleArray = master.getResources().getStringArray(titles);
        int primary = master.getResources().getColor(R.color.colorPrimary), gray = master.getResources().getColor(R.color.gray_dark);
        TextView prev = null;
        for (int i = 0; i < 3; i++) {
            String tag = "tab" + (i + 1);
            host.setCurrentTabByTag(tag);
            waitFor(() -> master.getSupportFragmentManager().findFragmentByTag(tag) != null);
            assertEquals(fragments[i], master.getSupportFragmentManager().findFragmentByTag(tag).getClass());
            TextView label = shadowOf(shadowOf(host).getSpecByTag(tag)).getIndicatorAsView().findViewById(R.id.tv_tab_widget);
            assertEquals(titleArray[i], label.getText().toString());
            assertEquals(primary, label.getCurrentTextColor());
            if (prev != null) assertEquals(gray, prev.getCurrentTextColor());
            prev = label;
        }
    }
}
