package mp.sinotrans.application.business;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.BackendServer;
import mp.sinotrans.application.ActivityBannerAdvert;
import mp.sinotrans.application.ActivityMaster;
import mp.sinotrans.application.AppTestCase;
import mp.sinotrans.application.R;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.orders.ActivityAcceptOrderList;
import mp.sinotrans.application.orders.ActivityOrderAddition;
import mp.sinotrans.application.orders.ActivityOrderManagerDetail;
import mp.sinotrans.application.retrofit.RtfUtils;
import mp.sinotrans.application.service.ServiceLocation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's home tab: advert banner, work list, answering and taking orders, transport progress. */
public class DriverHomeTest extends AppTestCase {

    @Before
    public void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps(true);
    }

    @Test
    public void homeShowsBannerAndWorkList() {
        ActivityMaster m = home();
        ViewPager pages = ((com.bigkoo.convenientbanner.ConvenientBanner) m.findViewById(R.id.convenient_banner)).getViewPager();
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 2);
        waitFor(() -> ((ImageView) current(pages)).getDrawable() != null);
        current(pages).performClick();
        ActivityBannerAdvert advert = next(m, ActivityBannerAdvert.class);
        assertTrue(screenText(advert).contains("安全运输，平安到家"));
        assertTrue(shadowOf((WebView) advert.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("雨天路滑"));
        int page = pages.getCurrentItem();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(page + 1, pages.getCurrentItem());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        pages.computeScroll();
        current(pages).performClick();
        advert = next(m, ActivityBannerAdvert.class);
        assertTrue(screenText(advert).contains("集卡司机服务指南"));
        assertEquals("http://127.0.0.1:8092/api/file/img1", shadowOf((WebView) advert.findViewById(R.id.web_view)).getLastLoadedUrl());

        ViewPager pager = (ViewPager) m.findViewById(R.id.view_pager);
        FragmentSuperWork w = work(m);
        assertTrue(((AdapterDetailFragment) pager.getAdapter()).getItem(0) == w && w.getView().getParent() == pager);
        View panel = m.findViewById(R.id.panel_layout);
        drag(panel, -300);
        assertTrue(m.findViewById(R.id.convenient_banner).getAlpha() < 1);

        copy("1008", "1030");
        m.findViewById(R.id.fab_refresh_order).performClick();
        waitFor(() -> pos(w, "SD17111030") >= 0);
    }

    @Test
    public void workListRowsRefreshAndDetail() {
        ActivityMaster m = home();
        FragmentSuperWork w = work(m);
        View panel = m.findViewById(R.id.layout_transport_work1);
        String p = text(panel);
        assertTrue(p, p.contains("SD17110010") && p.contains("运输中") && p.contains("位置上报"));
        String take = text(row(w, "SD17110009"));
        assertTrue(take, take.contains("进口") && take.contains("已接单") && take.contains("开始运输") && !take.contains("拒绝"));
        String answer = text(row(w, "SD17110008"));
        assertTrue(answer, answer.contains("待接单") && answer.contains("拒绝") && answer.contains("接单"));

        copy("1008", "1031").put("control_status", 1L);
        pull(w);
        waitFor(() -> pos(w, "SD17111031") >= 0);
        assertFalse(w.mPtrFrameLayout.isRefreshing());
        String rejected = text(row(w, "SD17111031"));
        assertTrue(rejected, rejected.contains("已拒绝") && !rejected.contains("接单"));

        int i = pos(w, "SD17110008");
        w.mListView.performItemClick(row(w, "SD17110008"), i, i);
        Intent detail = started(m, ActivityOrderManagerDetail.class);
        assertEquals("1008", entry(detail).getItem_id());
        item("1008").put("control_status", 4L);
        shadowOf(m).receiveResult(detail, Activity.RESULT_OK, null);
        waitFor(() -> text(row(w, "SD17110008")).contains("开始运输"));

        table("items").clear(); // no order left at all: the panel goes too
        m.findViewById(R.id.fab_refresh_order).performClick();
        waitFor(() -> panel.getVisibility() == View.GONE);
    }

    @Test
    public void failedLoadShowsRetryAndEndsPull() {
        ActivityMaster m = home();
        FragmentSuperWork w = work(m);
        String core = RtfUtils.sDummyCoreUrl[0];
        RtfUtils.sDummyCoreUrl[0] = "http://127.0.0.1:8099/api/";
        RtfUtils.initClientService();
        try {
            pull(w);
            waitFor(() -> m.findViewById(R.id.tv_exception_label) != null);
        } finally {
            RtfUtils.sDummyCoreUrl[0] = core;
            RtfUtils.initClientService();
        }
        TextView label = (TextView) m.findViewById(R.id.tv_exception_label);
        assertEquals("网络异常，点击重试", label.getText().toString());
        assertEquals(0, w.mListView.getAdapter().getCount());
        assertFalse(w.mPtrFrameLayout.isRefreshing());
        ((View) label.getParent()).performClick();
        waitFor(() -> pos(w, "SD17110009") >= 0 && m.findViewById(R.id.tv_exception_label) == null);
    }

    @Test
    public void answerAssignedOrder() {
        copy("1008", "1032").put("p_id", "1003");
        ActivityMaster m = home();
        FragmentSuperWork w = work(m);
        row(w, "SD17110008").findViewById(R.id.tv_order_manager_accept).performClick();
        ok("确定接受该订单吗？");
        waitFor(() -> text(row(w, "SD17110008")).contains("开始运输"));
        assertEquals(4L, item("1008").get("control_status"));
        assertEquals("已接单", ShadowToast.getTextOfLatestToast());

        View paired = row(w, "SD17111032");
        assertEquals(View.VISIBLE, paired.findViewById(R.id.tv_order_manager_adv).getVisibility());
        paired.findViewById(R.id.tv_order_manager_reject).performClick();
        ok("确定拒绝该订单吗？");
        waitFor(() -> text(row(w, "SD17111032")).contains("已拒绝"));
        assertEquals(1L, item("1032").get("control_status"));
        assertEquals(1L, item("1003").get("control_status"));
    }

    @Test
    public void takeOrderBesideOneInTransit() {
        copy("1009", "1033");
        ActivityMaster m = home();
        FragmentSuperWork w = work(m);
        row(w, "SD17110009").findViewById(R.id.tv_order_manager_accept).performClick();
        alert("同时运输确认").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent started = started(m, ActivityOrderAddition.class);
        assertEquals("1009", entry(started).getItem_id());

        ActivityOrderAddition addition = Robolectric.buildActivity(ActivityOrderAddition.class, started).setup().get();
        fix(120.2053, 35.9853, "370211");
        addition.findViewById(R.id.tv_btn_transport).performClick();
        ok("确定开始运输吗？");
        waitFor(addition::isFinishing);
        shadowOf(m).receiveResult(started, shadowOf(addition).getResultCode(), null);
        View panel2 = m.findViewById(R.id.layout_transport_work2);
        waitFor(() -> panel2.getVisibility() == View.VISIBLE && text(panel2).contains("SD17110009"));
        assertEquals(5L, item("1009").get("item_status"));
        assertEquals(0, w.mListView.getAdapter().getCount());

        m.findViewById(R.id.fab_refresh_order).performClick();
        ActivityAcceptOrderList accept = next(m, ActivityAcceptOrderList.class);
        waitFor(() -> screenText(accept).contains("SD17111033"));

        // the location service stops when the second of the two transports has ended, not the first
        View panel1 = m.findViewById(R.id.layout_transport_work1);
        for (String next : new String[]{"SD17110009", null}) {
            waitFor(() -> ((ProgressBar) panel1.findViewById(R.id.progressBar)).getProgress() == 25);
            fix(120.2053, 35.9853, "370211");
            panel1.findViewById(R.id.layout_trans_state_4).performClick();
            ok("确认完成本次运输吗？");
            waitFor(() -> next == null ? panel1.getVisibility() == View.GONE : panel2.getVisibility() == View.GONE && text(panel1).contains(next));
            assertEquals(next == null, shadowOf(m).getNextStoppedService() != null);
        }
    }

    @Test
    public void transportStartRunsLocationServiceUntilTheEnd() {
        item("1010").put("item_status", 9L);
        List<Map<String, Object>> locations = table("locations");
        int seeded = locations.size();
        ActivityMaster m = home();
        take(work(m), "SD17110009");
        Intent started = started(m, ActivityOrderAddition.class);
        ActivityOrderAddition addition = Robolectric.buildActivity(ActivityOrderAddition.class, started).setup().get();
        fix(120.2053, 35.9853, "370211");
        addition.findViewById(R.id.tv_btn_transport).performClick();
        ok("确定开始运输吗？");
        waitFor(addition::isFinishing);
        Intent start = shadowOf(addition).getNextStartedService();
        assertEquals("sinotrans.intent.action.location.service " + m.getPackageName(), start.getAction() + " " + start.getPackage());

        ServiceController<ServiceLocation> service = Robolectric.buildService(ServiceLocation.class, start).create().startCommand(0, 1);
        for (double lon : new double[]{120.3, 120.5}) {
            awaitCalls();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
            fix(lon, 36.0, "370211");
            waitFor(() -> locations.size() > seeded + (lon > 120.4 ? 1 : 0));
        }
        assertEquals("1009 201 120.3, 1009 201 120.5", locations.subList(seeded, locations.size()).stream()
                .map(l -> l.get("item_id") + " " + l.get("user_no") + " " + l.get("longitude")).collect(Collectors.joining(", ")));

        shadowOf(m).receiveResult(started, shadowOf(addition).getResultCode(), null);
        View panel = m.findViewById(R.id.layout_transport_work1);
        waitFor(() -> text(panel).contains("SD17110009") && ((ProgressBar) panel.findViewById(R.id.progressBar)).getProgress() == 25);
        fix(120.2053, 35.9853, "370211");
        panel.findViewById(R.id.layout_trans_state_4).performClick();
        ok("确认完成本次运输吗？");
        waitFor(() -> panel.getVisibility() == View.GONE);
        assertEquals(start.getAction(), shadowOf(m).getNextStoppedService().getAction());
        service.destroy();
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void takeOrderChecksPairsAndRunningOrders() {
        item("1010").put("item_status", 9L);
        copy("1009", "1034").put("order_type", 2L);
        item("1034").put("p_id", "3001");
        item("1034").put("created_on", "2017-01-01T00:00:00.000Z");
        ActivityMaster m = home();
        FragmentSuperWork w = work(m);
        take(w, "SD17111034");
        assertEquals("1034", entry(started(m, ActivityOrderAddition.class)).getItem_id());

        copy("1009", "1035").put("p_id", "3001");
        take(w, "SD17111034");
        waitFor(() -> "请先完成关联的进口订单".equals(ShadowToast.getTextOfLatestToast()));
        item("1010").put("item_status", 5L);
        take(w, "SD17111034");
        waitFor(() -> "只有单背20尺小柜才能同时运输两单".equals(ShadowToast.getTextOfLatestToast()));
        item("1035").put("item_status", 5L);
        take(w, "SD17110009");
        waitFor(() -> "您有正在运输的订单，请完成后再开始新的运输".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(m).peekNextStartedActivityForResult());
    }

    @Test
    public void transportNodesCompleteTheOrder() {
        BackendServer.state().get("transHistory").clear();
        ActivityMaster m = home();
        View panel = m.findViewById(R.id.layout_transport_work1);
        ProgressBar bar = panel.findViewById(R.id.progressBar);
        waitFor(() -> FragmentSuperWork.sIsTransPorting);

        fix(120.2053, 35.9853, "370211");
        panel.findViewById(R.id.layout_trans_state_1).performClick();
        ok("确认完成本次运输吗？");
        waitFor(() -> bar.getProgress() == 25);
        assertFalse(((TextView) panel.findViewById(R.id.tv_progress_time_1)).getText().toString().isEmpty());

        fix(118.0640, 36.8000, "370303");
        panel.findViewById(R.id.layout_trans_state_2).performClick();
        ok("您已到达目的地附近");
        waitFor(() -> bar.getProgress() == 50);

        fix(120.2053, 35.9853, "370211");
        panel.findViewById(R.id.layout_trans_state_4).performClick();
        ok("确认完成本次运输吗？");
        waitFor(() -> panel.getVisibility() == View.GONE && "9".equals(String.valueOf(item("1010").get("item_status"))));
        List<Map<String, Object>> history = BackendServer.state().get("transHistory");
        assertEquals("[11/1, 12/1, 14/1]", history.stream().map(h -> h.get("trans_status") + "/" + h.get("reasonable")).collect(Collectors.toList()).toString());
        assertEquals("120.2053,35.9853", history.get(2).get("coordinate"));
        assertFalse(FragmentSuperWork.sIsTransPorting);
    }

    @Test
    public void transportChecksFarFactoryOtherDistrictAndNoGps() {
        gps(false);
        ActivityMaster m = home();
        waitFor(() -> dialog("GPS未开启") != null);
        View panel = m.findViewById(R.id.layout_transport_work1);
        ProgressBar bar = panel.findViewById(R.id.progressBar);
        waitFor(() -> bar.getProgress() == 25);
        panel.findViewById(R.id.tv_order_manager_accept).performClick();
        assertEquals("请先打开GPS定位", ShadowToast.getTextOfLatestToast());
        gps(true);

        fix(120.2053, 35.9853, "370211");
        panel.findViewById(R.id.layout_trans_state_2).performClick();
        ok("您距离工厂的位置有");
        waitFor(() -> !table("reports").isEmpty());
        assertEquals(1, BackendServer.state().get("transHistory").size());

        fix(118.0612, 36.8050, "370303");
        panel.findViewById(R.id.layout_trans_state_4).performClick();
        waitFor(() -> dialog("不一致") != null);
        ok("确认完成本次运输吗？");
        waitFor(() -> "9".equals(String.valueOf(item("1010").get("item_status"))));
        assertEquals("2", String.valueOf(BackendServer.state().get("transHistory").get(1).get("reasonable")));
    }

    @Test
    public void locationReportFromPanel() {
        ActivityMaster m = home();
        View panel = m.findViewById(R.id.layout_transport_work1);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        fix(118.3011, 36.752, "370303");
        panel.findViewById(R.id.tv_order_manager_accept).performClick();
        waitFor(() -> "位置上报成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> report = BackendServer.state().get("reports").get(0);
        assertEquals("118.3011,36.752", report.get("coordinate"));
        assertEquals("370303", String.valueOf(report.get("ad_code")));
        assertEquals("1010", report.get("item_id"));
        assertEquals("101", String.valueOf(report.get("user_no")));
        assertEquals("鲁B12345", report.get("truck_num"));
        assertTrue(panel.findViewById(R.id.tv_order_manager_accept).isEnabled());
    }

    @Test
    public void backDuringTransportGoesHome() {
        ActivityMaster m = home();
        waitFor(() -> FragmentSuperWork.sIsTransPorting);
        m.onBackPressed();
        m.onBackPressed();
        Intent home = shadowOf(m).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(m.isFinishing());

        item("1010").put("item_status", 9L);
        m.findViewById(R.id.fab_refresh_order).performClick();
        waitFor(() -> !FragmentSuperWork.sIsTransPorting);
        m.onBackPressed();
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    private static ActivityMaster home() {
        ActivityMaster m = loginToMaster("13800000001", "Driver123");
        waitFor(() -> work(m) != null && work(m).mListView.getAdapter().getCount() > 0);
        return m;
    }

    private static FragmentSuperWork work(ActivityMaster m) {
        for (Fragment f : m.getSupportFragmentManager().getFragments())
            if (f instanceof FragmentSuperWork) return (FragmentSuperWork) f;
        return null;
    }

    private static int pos(FragmentSuperWork w, String code) {
        for (int i = 0; i < w.mListView.getAdapter().getCount(); i++)
            if (code.equals(((RespOrderInfo.ResultEntity) w.mListView.getAdapter().getItem(i)).getItem_code())) return i;
        return -1;
    }

    private static View row(FragmentSuperWork w, String code) {
        return w.mListView.getAdapter().getView(pos(w, code), null, w.mListView);
    }

    private static void take(FragmentSuperWork w, String code) {
        row(w, code).findViewById(R.id.tv_order_manager_accept).performClick();
    }

    private static RespOrderInfo.ResultEntity entry(Intent intent) {
        return intent.getParcelableExtra("key_order_info_detail");
    }

    private static void ok(String text) {
        waitFor(() -> dialog(text) != null);
        dialog(text).findViewById(R.id.layout_dialog_ok).performClick();
    }

    private static View current(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        throw new AssertionError("no current page");
    }

    private static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() * 0.7f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 6f, 0));
    }

    /** A finger pull down the work list; the header's animations are set to take no time. */
    private static void pull(FragmentSuperWork w) {
        w.mPtrFrameLayout.setDurationToClose(0);
        w.mPtrFrameLayout.setDurationToCloseHeader(0);
        w.mPtrFrameLayout.setLoadingMinTime(0);
        View v = w.mPtrFrameLayout;
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 8; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x, 490, 0));
    }
}
