package mp.sinotrans.application.usercenter;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;
import mp.sinotrans.application.ActivityLauncher;
import mp.sinotrans.application.ActivityMaster;
import mp.sinotrans.application.AppTestCase;
import mp.sinotrans.application.FragmentBanner;
import mp.sinotrans.application.FragmentUserCenter;
import mp.sinotrans.application.R;
import mp.sinotrans.application.base.FragmentComWebView;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.orders.ActivityCancelOrderList;
import mp.sinotrans.application.orders.ActivityOrderManagerDetail;
import mp.sinotrans.application.retrofit.RtfUtils;
import mp.sinotrans.application.userverify.DialogShowBizList;
import mp.sinotrans.application.userverify.FragmentTruckTeamSelect;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre (third tab) and the pages it opens in ActivityUserCenter. */
public class UserCenterTest extends AppTestCase {

    @Test
    public void driverCentreShowsUserAndOpensEachPage() {
        ActivityMaster m = centre("13800000001", "Driver123");
        String s = screenText(m);
        assertTrue(s, s.contains("13800000001\n司机：张师傅\n所属车队：鲁通物流车队"));
        assertFalse(s.contains("撤销订单") || s.contains("车主评价"));
        int[][] entries = {{R.id.layout_uc_phone, 404}, {R.id.layout_uc_biz_change, 407}, {R.id.layout_uc_order_bill, 406},
                {R.id.layout_uc_user_point, 408}, {R.id.layout_uc_password, 403}, {R.id.layout_uc_settings, 405}};
        Class<?>[] pages = {FragmentChangePhone.class, FragmentTruckTeamSelect.class, FragmentCompleteOrder.class,
                FragmentUserPoint.class, FragmentChangePassword.class, FragmentSettings.class};
        for (int i = 0; i < entries.length; i++) {
            ActivityUserCenter uc = open(m, entries[i][0]).get();
            assertEquals(entries[i][1], uc.getIntent().getIntExtra("key_uc_event", 0));
            assertEquals(pages[i], page(uc).getClass());
        }
    }

    @Test
    public void fleetCentreShowsTeamAndOpensCancelledOrders() {
        ActivityMaster m = centre("13900000001", "Fleet123");
        String s = screenText(m);
        assertTrue(s, s.contains("13900000001\n所属车队：鲁通物流车队\n修改手机号\n撤销订单\n修改密码\n设置"));
        assertFalse(s.contains("司机：") || s.contains("变更车队") || s.contains("我的积分"));
        click(m, R.id.layout_uc_order_cancel);
        next(m, ActivityCancelOrderList.class);
    }

    @Test
    public void changePasswordLogsOutAndNewPasswordLogsIn() {
        ActivityMaster m = centre("13800000001", "Driver123");
        ActivityUserCenter uc = open(m, R.id.layout_uc_password).get();
        password(uc, "Driver123", "newpass123");
        assertEquals("用户密码不符合安全标准，至少保证密码中含有数字、字母大写、字母小写、标点符号中的至少3种！", ShadowToast.getTextOfLatestToast());
        password(uc, "Driver123", "A13800000001a");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("不能包含用户名"));
        password(uc, "Wrong1234", "Newpass123");
        alert("原密码错误");
        assertEquals("Driver123", user(101).get("password"));

        password(uc, "Driver123", "Newpass123");
        assertTrue(current(next(uc, ActivityLauncher.class)) instanceof FragmentBanner);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Newpass123", user(101).get("password"));
        assertFalse(hasToken(101, null));

        ActivityLauncher login = openLogin();
        submitLogin(login, "13800000001", "Driver123");
        alert("手机号或密码错误");
        submitLogin(login, "13800000001", "Newpass123");
        next(login, ActivityMaster.class);
    }

    @Test
    public void forcedPasswordChangeBlocksBack() {
        user(101).put("password", "driver123");
        ActivityMaster m = centre("13800000001", "driver123");
        alert("密码过于简单").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ActivityUserCenter forced = next(m, ActivityUserCenter.class);
        assertTrue(page(forced) instanceof FragmentChangePassword);
        forced.onBackPressed();
        click(forced, R.id.layout_toolbar_back);
        assertFalse(forced.isFinishing());
        assertTrue(page(forced) instanceof FragmentChangePassword);

        ActivityUserCenter uc = open(m, R.id.layout_uc_password).get();
        uc.onBackPressed();
        assertTrue(uc.isFinishing());
    }

    @Test
    public void changePhoneWithSmsCodeThenNewPhoneLogsIn() {
        ActivityMaster m = centre("13800000001", "Driver123");
        // leaving the page while the countdown runs
        ActivityController<ActivityUserCenter> left = open(m, R.id.layout_uc_phone);
        type(left.get(), R.id.et_new_phone, "13800000008");
        click(left.get(), R.id.tv_change_phone_verity);
        waitFor(() -> sms("13800000008", "reset") != null);
        left.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        ActivityUserCenter uc = open(m, R.id.layout_uc_phone).get();
        TextView getCode = (TextView) uc.findViewById(R.id.tv_change_phone_verity);
        type(uc, R.id.et_new_phone, "13800000002");
        click(uc, R.id.tv_change_phone_verity);
        alert("该手机号已被使用");
        assertTrue(getCode.getText().toString().equals("获取验证码") && getCode.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());

        type(uc, R.id.et_new_phone, "13800000009");
        click(uc, R.id.tv_change_phone_verity);
        waitFor(() -> sms("13800000009", "reset") != null);
        type(uc, R.id.et_old_phone, "13800000005");
        type(uc, R.id.et_verify_code, sms("13800000009", "reset"));
        click(uc, R.id.layout_change_phone_commit);
        assertEquals("原手机号不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) uc.findViewById(R.id.et_old_phone)).getText().toString());
        type(uc, R.id.et_old_phone, "13800000001");
        click(uc, R.id.layout_change_phone_commit);
        assertTrue(current(next(uc, ActivityLauncher.class)) instanceof FragmentBanner);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000009", user(101).get("phone"));
        assertFalse(hasToken(101, null));

        ActivityLauncher login = openLogin();
        submitLogin(login, "13800000009", "Driver123");
        next(login, ActivityMaster.class);
    }

    @Test
    public void settingsShowVersionCacheCheckFeedbackAndLogout() throws Exception {
        ActivityMaster m = centre("13800000001", "Driver123");
        File junk = new File(m.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        ActivityUserCenter uc = open(m, R.id.layout_uc_settings).get();
        TextView cache = (TextView) uc.findViewById(R.id.tv_uc_clean_cache);
        waitFor(() -> cache.getText().toString().equals("2.00KB"));
        assertTrue(screenText(uc).contains("当前版本：V1.15（正式版）"));
        click(uc, R.id.layout_uc_clean_cache);
        waitFor(() -> cache.getText().toString().equals("0.0Byte"));
        assertFalse(junk.exists());

        // the version check: first the storage permission is asked for, its grant runs the check
        ActivityLauncher.sShouldUpdatePrompt = true;
        click(uc, R.id.layout_uc_new_version);
        assertEquals(210, shadowOf(uc).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        uc.onRequestPermissionsResult(210, shadowOf(uc).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        waitFor(() -> dialog("发现新版本 v1.16") != null);
        ShadowDialog.getLatestDialog().dismiss();
        click(uc, R.id.layout_uc_new_version);
        waitFor(() -> dialog("发现新版本 v1.16") != null);
        ShadowDialog.getLatestDialog().dismiss();

        click(uc, R.id.layout_uc_feedback);
        waitFor(() -> page(uc) instanceof FragmentFeedback);
        click(uc, R.id.tv_feedback_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(uc, R.id.et_feedback_content, "地图加载有点慢");
        click(uc, R.id.tv_feedback_submit);
        waitFor(() -> page(uc) instanceof FragmentSettings);
        Map<String, Object> fb = BackendServer.state().get("feedbacks").get(0);
        assertEquals("地图加载有点慢", fb.get("content"));
        assertEquals(101L, fb.get("user_id"));

        click(uc, R.id.layout_uc_logout);
        waitFor(uc::isFinishing);
        assertFalse(hasToken(101, null));
        finish(m, uc);
        assertTrue(m.isFinishing());
        assertTrue(current(next(m, ActivityLauncher.class)) instanceof FragmentBanner);
    }

    @Test
    public void billListsCompletedOrdersWithFiltersPagingAndRetry() {
        for (int i = 0; i < 8; i++) copy("1011", "20" + i, "completed_on", iso(0), "lading_num", "LD" + i);
        ActivityMaster m = centre("13800000001", "Driver123");
        String core = RtfUtils.sDummyCoreUrl[0];
        RtfUtils.sDummyCoreUrl[0] = "http://127.0.0.1:9/api/";
        RtfUtils.initClientService();
        ActivityUserCenter uc = open(m, R.id.layout_uc_order_bill).get();
        try {
            waitFor(() -> screenText(uc).contains("网络连接不可用，点击重新加载"));
        } finally {
            RtfUtils.sDummyCoreUrl[0] = core;
            RtfUtils.initClientService();
        }
        ShadowDialog.getLatestDialog().dismiss();
        ((View) uc.findViewById(R.id.tv_exception_label).getParent()).performClick();
        RecyclerView rv = (RecyclerView) uc.findViewById(R.id.rv_common_list);
        waitFor(() -> rows(rv) == 8);
        assertFalse(screenText(uc).contains("网络连接不可用"));
        dragUp(rv);
        waitFor(() -> rows(rv) == 10 && !footer(rv));
        assertTrue(text(row(rv, 9)).contains("订单号：SD17110012"));

        type(uc, R.id.et_take_order_num, "LD3");
        click(uc, R.id.tv_order_search);
        waitFor(() -> rows(rv) == 1 && text(row(rv, 0)).contains("SD171120" + 3));
        click(uc, R.id.tv_order_reset);
        waitFor(() -> rows(rv) == 8);
        date(uc, R.id.tv_start_date_picker, -3);
        date(uc, R.id.tv_end_date_picker, -1);
        click(uc, R.id.tv_order_search);
        waitFor(() -> rows(rv) == 1);
        String r = text(row(rv, 0));
        assertTrue(r, r.contains("SD17110011") && r.contains("完成时间："));
        row(rv, 0).performClick();
        Intent detail = shadowOf(uc).getNextStartedActivity();
        assertEquals(ActivityOrderManagerDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1011", ((RespOrderInfo.ResultEntity) detail.getParcelableExtra("key_order_info_detail")).getItem_id());
        date(uc, R.id.tv_end_date_picker, -3);
        click(uc, R.id.tv_order_search);
        waitFor(() -> rows(rv) == 0);
        assertEquals("暂无订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeTeamRefusedWhileOrdersRunThenShown() {
        ActivityMaster m = centre("13800000001", "Driver123");
        ActivityUserCenter uc = open(m, R.id.layout_uc_biz_change).get();
        waitFor(() -> screenText(uc).contains("车队名称：鲁通物流车队\n车队地址：山东省青岛市黄岛区前湾港路8号"));
        type(uc, R.id.et_biz_name, "顺达");
        click(uc, R.id.btn_biz_search);
        waitFor(() -> bizList(uc) != null && bizList(uc).getCount() == 1);
        bizList(uc).performItemClick(null, 0, 0);
        waitFor(() -> screenText(uc).contains("车队名称：济南顺达车队\n车队地址：山东省济南市历城区工业北路66号"));
        assertFalse(DialogShowBizList.isShowing());

        click(uc, R.id.btn_verify_submit);
        ((AlertDialog) dialog("确定要更换车队吗？")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "您还有未完成的订单，暂时不能变更车队".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(301L, driver(201).get("biz_id"));

        for (Map<String, Object> it : BackendServer.state().get("items"))
            if (Long.valueOf(201).equals(it.get("driver_id"))) it.put("item_status", 9L);
        click(uc, R.id.btn_verify_submit);
        ((AlertDialog) dialog("确定要更换车队吗？")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(uc::isFinishing);
        assertEquals("车队变更成功", ShadowToast.getTextOfLatestToast());
        assertEquals(302L, driver(201).get("biz_id"));
        finish(m, uc);
        assertTrue(screenText(m).contains("司机：张师傅\n所属车队：济南顺达车队"));
    }

    @Test
    public void pointsShowTotalHistoryTabsAndRules() {
        for (int i = 0; i < 8; i++)
            BackendServer.state().get("bonusHistory").add(row("user_no", 101L, "action_name", "签到" + i, "point", 5L, "type", 1L, "updated_on", iso(-0.1 * i)));
        ActivityMaster m = centre("13800000001", "Driver123");
        ActivityUserCenter uc = open(m, R.id.layout_uc_user_point).get();
        waitFor(() -> "100".equals(((TextView) uc.findViewById(R.id.tv_current_point)).getText().toString()));
        RecyclerView all = tab(uc, 0);
        waitFor(() -> rows(all) == 8 && footer(all));
        RecyclerView used = tab(uc, 2);
        waitFor(() -> rows(used) == 1);
        assertTrue(text(row(used, 0)).contains("兑换加油卡\n") && text(row(used, 0)).contains("-30"));
        RecyclerView got = tab(uc, 1);
        waitFor(() -> rows(got) == 8);
        assertTrue(text(row(got, 0)).contains("签到0") && text(row(got, 0)).contains("+5"));
        dragUp(got);
        waitFor(() -> rows(got) == 11 && !footer(got));
        assertEquals(8, rows(all));

        click(uc, R.id.layout_toolbar_menu);
        waitFor(() -> page(uc) instanceof FragmentComWebView);
        waitFor(() -> shadowOf((WebView) uc.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) uc.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("<h3>积分规则</h3>"));
        assertTrue(screenText(uc).contains("积分规则"));
    }

    @Test
    public void evaluationListOpensWithEvent402AndPages() {
        // nothing in the app sends 402 (the user centre's entry is hidden): the page is opened as ActivityUserCenter has it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUserCenter.class).putExtra("key_uc_event", 402);
        ActivityUserCenter uc = Robolectric.buildActivity(ActivityUserCenter.class, intent).setup().get();
        assertTrue(page(uc) instanceof FragmentEvaluation);
        RecyclerView rv = (RecyclerView) uc.findViewById(R.id.rv_uc_evaluation);
        waitFor(() -> rows(rv) == 4);
        assertTrue(text(row(rv, 3)).contains("item 3"));
        dragUp(rv);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(8, rows(rv));
    }

    // ---- helpers ----

    /** Logs in from the app's start and opens the third tab; the main screen's permission requests are set aside. */
    private static ActivityMaster centre(String phone, String password) {
        ActivityMaster m = loginToMaster(phone, password);
        while (shadowOf(m).getNextStartedActivity() != null) ;
        // the driver's team name, which the tab shows as it opens, comes with a reply to ActivityMaster
        awaitCalls();
        ((FragmentTabHost) m.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        waitFor(() -> {
            Fragment f = m.getSupportFragmentManager().findFragmentByTag("tab3");
            return f instanceof FragmentUserCenter && f.getView() != null;
        });
        return m;
    }

    /** Taps a user-centre entry and starts the page it asks for. */
    private static ActivityController<ActivityUserCenter> open(ActivityMaster m, int entry) {
        click(m, entry);
        Intent started = shadowOf(m).getNextStartedActivity();
        assertEquals(ActivityUserCenter.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityUserCenter.class, started).setup();
    }

    /** Hands the finished page's result back to the user centre. */
    private static void finish(ActivityMaster m, ActivityUserCenter uc) {
        shadowOf(m).receiveResult(uc.getIntent(), shadowOf(uc).getResultCode(), shadowOf(uc).getResultIntent());
        waitFor(() -> true);
    }

    private static Fragment page(ActivityUserCenter uc) {
        waitFor(() -> true);
        return uc.getSupportFragmentManager().findFragmentById(R.id.layout_uc_container);
    }

    private static void password(ActivityUserCenter uc, String old, String now) {
        type(uc, R.id.et_uc_old_password, old);
        type(uc, R.id.et_uc_new_password, now);
        click(uc, R.id.layout_uc_change_commit);
    }

    private static void date(ActivityUserCenter uc, int id, int days) {
        click(uc, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static ListView bizList(ActivityUserCenter uc) {
        DialogShowBizList d = (DialogShowBizList) uc.getSupportFragmentManager().findFragmentByTag("biz_dialog");
        return d == null || d.getView() == null ? null : (ListView) d.getView().findViewById(R.id.rv_biz_list);
    }

    /** Turns the points page to a tab and gives the list on it. */
    private static RecyclerView tab(ActivityUserCenter uc, int i) {
        ViewPager vp = (ViewPager) uc.findViewById(R.id.vp_point_container);
        vp.setCurrentItem(i, false);
        View[] page = new View[1];
        waitFor(() -> {
            for (int c = 0; c < vp.getChildCount(); c++)
                if (vp.getChildAt(c).getLeft() == i * vp.getWidth()) page[0] = vp.getChildAt(c);
            return page[0] != null;
        });
        return (RecyclerView) page[0].findViewById(R.id.rv_common_list);
    }

    private static Map<String, Object> user(long id) {
        return find("users", "id", id);
    }

    private static Map<String, Object> driver(long id) {
        return find("drivers", "id", id);
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static String iso(double days) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(System.currentTimeMillis() + (long) (days * 86400000L)));
    }
}
