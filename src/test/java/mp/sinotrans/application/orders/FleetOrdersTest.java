package mp.sinotrans.application.orders;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import mp.sinotrans.application.ActivityMaster;
import mp.sinotrans.application.AppTestCase;
import mp.sinotrans.application.R;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.widget.MySpinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fleet's orders: grab list and filter, order manager, truck assignment, cancellations. */
public class FleetOrdersTest extends AppTestCase {

    @Test
    public void grabListPagesAndGrabbedOrderLeavesIt() {
        for (int i = 0; i < 4; i++) addItem("20" + i, "e_region", "山东省济宁市任城区", "created_on", "2017-01-0" + (i + 1) + "T00:00:00.000Z");
        ActivityMaster m = loginToMaster("13900000001", "Fleet123");
        RecyclerView rv = (RecyclerView) m.findViewById(R.id.rv_common_list);
        waitFor(() -> rows(rv) == 6 && footer(rv));
        dragUp(rv);
        waitFor(() -> rows(rv) == 7 && !footer(rv));
        row(rv, 0).performClick();
        assertEquals(ActivityOrderDetailBoth.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        row(rv, 2).performClick();
        ActivityOrderDetail detail = next(m, ActivityOrderDetail.class);
        detail.findViewById(R.id.tv_order_commit).performClick();
        positive();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialogText().contains("抢单成功，请尽快派车。"));
        positive();
        assertTrue(detail.isFinishing());
        shadowOf(m).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        waitFor(() -> rows(rv) == 6);
        assertFalse(screenText(m).contains("山东省淄博市张店区"));
        Map<String, Object> it = item("1001");
        assertEquals("3 1 301", it.get("item_status") + " " + it.get("control_status") + " " + it.get("t_biz_id"));
        assertTrue(table("orderHistory").toString().contains("item_id=1001, type=1, status=4"));
    }

    @Test
    public void grabListShowsEmptyAndFailedSurfacesAndRetries() {
        for (Map<String, Object> it : table("items")) if (it.get("t_biz_id").equals(0L)) it.put("t_biz_id", 302L);
        ActivityMaster m = loginToMaster("13900000001", "Fleet123");
        RecyclerView rv = (RecyclerView) m.findViewById(R.id.rv_common_list);
        waitFor(() -> screenText(m).contains("暂无数据"));

        item("1002").put("t_biz_id", 0L);
        overlay(m).performClick();
        waitFor(() -> rows(rv) == 1 && !screenText(m).contains("暂无数据"));

        table("tokens").clear();
        commit(m, openFilter(m));
        waitFor(() -> screenText(m).contains("您的网络连接不可用，请下拉重新加载。"));
        assertEquals(0, rows(rv));
    }

    @Test
    public void filterPicksTypeDateAndRegionThenResets() {
        for (int i = 0; i < 4; i++) addItem("20" + i);
        ActivityMaster m = loginToMaster("13900000001", "Fleet123");
        RecyclerView rv = (RecyclerView) m.findViewById(R.id.rv_common_list);
        waitFor(() -> rows(rv) == 6);
        ActivityFilterOrder filter = openFilter(m);
        filter.findViewById(R.id.rb_order_filter_export).performClick();
        filter.findViewById(R.id.rb_order_filter_time3).performClick();
        filter.findViewById(R.id.tv_location_start).performClick();
        waitFor(() -> filter.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        Fragment regions = filter.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView districts = (RecyclerView) regions.getView().findViewById(R.id.rv_dialog_region);
        waitFor(() -> districts.getAdapter().getItemCount() == 2);
        row(districts, 1).performClick();
        waitFor(() -> !regions.isAdded());
        assertEquals("山东省 济南市 历城区", ((TextView) filter.findViewById(R.id.tv_location_start)).getText().toString());
        commit(m, filter);
        waitFor(() -> rows(rv) == 1 && !footer(rv));
        assertTrue(screenText(m).contains("山东省济南市历城区"));

        ActivityFilterOrder again = openFilter(m);
        assertTrue(((RadioButton) again.findViewById(R.id.rb_order_filter_time3)).isChecked());
        again.findViewById(R.id.tv_reset_filter).performClick();
        commit(m, again);
        waitFor(() -> rows(rv) == 6);
        dragUp(rv);
        waitFor(() -> rows(rv) == 7);
    }

    @Test
    public void orderManagerTabsPageSearchAndOpenDetail() {
        for (int i = 0; i < 9; i++) addItem("30" + i, "item_status", 4L, "control_status", 1L, "t_biz_id", 301L, "created_on", "2017-01-0" + (i + 1) + "T00:00:00.000Z");
        ActivityMaster m = orderManager();
        RecyclerView waiting = list(page(m, 0));
        waitFor(() -> rows(waiting) == 8 && footer(waiting));
        assertTrue(screenText(m).contains("订单号：SD1712300\n待派车"));
        dragUp(waiting);
        waitFor(() -> rows(waiting) == 10);
        ViewPager pager = (ViewPager) m.findViewById(R.id.vp_order_list_container);
        pager.setCurrentItem(1);
        RecyclerView assigned = list(page(m, 1));
        waitFor(() -> rows(assigned) == 2);
        pager.setCurrentItem(0);
        waitFor(() -> rows(waiting) == 8);

        m.findViewById(R.id.tv_order_info_search).performClick();
        waitFor(() -> true);
        View search = m.getSupportFragmentManager().findFragmentByTag("order_search_dialog").getView();
        ((EditText) search.findViewById(R.id.et_order_code)).setText("SD17110007");
        search.findViewById(R.id.btn_order_search).performClick();
        waitFor(() -> rows(waiting) == 1);
        row(waiting, 0).performClick();
        Intent detail = shadowOf(m).getNextStartedActivity();
        assertEquals(ActivityOrderManagerDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1007", ((RespOrderInfo.ResultEntity) detail.getParcelableExtra("key_order_info_detail")).getItem_id());
    }

    @Test
    public void assignTruckAndDriverFromTheList() {
        ActivityMaster m = orderManager();
        RecyclerView waiting = list(page(m, 0));
        waitFor(() -> rows(waiting) == 1);
        row(waiting, 0).findViewById(R.id.tv_order_manager_accept).performClick();
        DialogAssignTruck dialog = assignDialog(m);
        View v = dialog.getView();
        v.findViewById(R.id.tv_assign_confirm).performClick();
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
        pick(v, R.id.sp_assign_select_truck, 2);
        v.findViewById(R.id.tv_assign_confirm).performClick();
        assertTrue(dialogText().contains("行驶证或保险到期"));
        pick(v, R.id.sp_assign_select_truck, 0);
        v.findViewById(R.id.tv_assign_confirm).performClick();
        assertEquals("请选择司机", ShadowToast.getTextOfLatestToast());
        pick(v, R.id.sp_assign_select_driver, 1);
        v.findViewById(R.id.tv_assign_confirm).performClick();

        waitFor(() -> screenText(m).contains("暂无数据"));
        assertEquals("已派车", ShadowToast.getTextOfLatestToast());
        Map<String, Object> it = item("1007");
        assertEquals("401 鲁B12345 205 李师傅 13800000005 4", it.get("truck_id") + " " + it.get("truck_info") + " " + it.get("driver_id") + " "
                + it.get("driver_info") + " " + it.get("driver_phone") + " " + it.get("control_status"));
        assertTrue(table("orderHistory").toString().contains("item_id=1007, type=1, status=41"));
    }

    @Test
    public void displayedTruckDialsChangesAndRedispatches() {
        ActivityMaster m = orderManager();
        ((ViewPager) m.findViewById(R.id.vp_order_list_container)).setCurrentItem(1);
        RecyclerView assigned = list(page(m, 1));
        waitFor(() -> rows(assigned) == 2);
        row(assigned, 0).findViewById(R.id.tv_order_manager_accept).performClick();
        View v = displayDialog(m).getView();
        assertEquals("鲁B12345 张师傅 13800000001", text(v, R.id.tv_truck_plate_number) + " " + text(v, R.id.tv_truck_operator_name) + " " + text(v, R.id.tv_truck_contact_phone));
        v.findViewById(R.id.layout_driver_phone).performClick();
        assertEquals("tel:13800000001", shadowOf(m).getNextStartedActivity().getData().toString());
        v.findViewById(R.id.tv_assign_again).performClick();
        positive();
        waitFor(() -> rows(assigned) == 1);
        assertEquals("1 0", item("1008").get("control_status") + " " + item("1008").get("truck_id"));

        row(assigned, 0).findViewById(R.id.tv_order_manager_accept).performClick();
        displayDialog(m).getView().findViewById(R.id.tv_assign_submit).performClick();
        View a = assignDialog(m).getView();
        waitFor(() -> "张师傅".equals(((TextView) a.findViewById(R.id.sp_assign_select_driver)).getHint().toString()));
        pick(a, R.id.sp_assign_select_driver, 1);
        a.findViewById(R.id.tv_assign_confirm).performClick();
        waitFor(() -> item("1009").get("driver_id").equals(205L) && rows(assigned) == 1);
        assertEquals("401 4", item("1009").get("truck_id") + " " + item("1009").get("control_status"));
    }

    @Test
    public void detailScreenAssignsThenRedispatchesThroughTheDialogs() {
        ActivityMaster m = orderManager();
        RecyclerView waiting = list(page(m, 0));
        waitFor(() -> rows(waiting) == 1);
        row(waiting, 0).performClick();
        ActivityOrderManagerDetail detail = next(m, ActivityOrderManagerDetail.class);
        waitFor(() -> screenText(detail).contains("派车"));
        detail.findViewById(R.id.layout_btn_master).performClick();
        View a = assignDialog(detail).getView();
        pick(a, R.id.sp_assign_select_truck, 0);
        pick(a, R.id.sp_assign_select_driver, 0);
        a.findViewById(R.id.tv_assign_confirm).performClick();
        waitFor(() -> item("1007").get("control_status").equals(4L) && detail.getSupportFragmentManager().findFragmentByTag("assign_truck") == null);

        detail.findViewById(R.id.layout_btn_master).performClick();
        View v = displayDialog(detail).getView();
        assertEquals("鲁B12345", text(v, R.id.tv_truck_plate_number));
        v.findViewById(R.id.tv_assign_again).performClick();
        positive();
        waitFor(detail::isFinishing);
        assertEquals("1 0", item("1007").get("control_status") + " " + item("1007").get("driver_id"));
    }

    @Test
    public void cancelFromTheListNeedsAReason() {
        ActivityMaster m = orderManager();
        RecyclerView waiting = list(page(m, 0));
        waitFor(() -> rows(waiting) == 1);
        row(waiting, 0).findViewById(R.id.tv_order_manager_reject).performClick();
        positive();
        assertEquals("请输入取消原因", ShadowToast.getTextOfLatestToast());
        row(waiting, 0).findViewById(R.id.tv_order_manager_reject).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_cancel_reason)).setText("车辆故障");
        positive();
        waitFor(() -> screenText(m).contains("暂无数据"));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(1L, item("1007").get("cancel_status"));
        assertTrue(table("cancels").toString().contains("item_id=1007, type=2, remark=车辆故障, cancel_status=1, op_user=111, t_biz_id=301"));
    }

    @Test
    public void cancelledOrdersOfTheFleetAndOfTheBusinessSide() {
        for (int i = 0; i < 8; i++) {
            addItem("40" + i, "item_status", 4L, "cancel_status", 4L, "t_biz_id", 301L);
            Map<String, Object> c = new LinkedHashMap<>(table("cancels").get(0));
            c.put("item_id", "40" + i);
            c.put("created_on", "2017-01-0" + (i + 1) + "T00:00:00.000Z");
            table("cancels").add(c);
        }
        ActivityMaster m = loginToMaster("13900000001", "Fleet123");
        ((FragmentTabHost) m.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        waitFor(() -> m.findViewById(R.id.layout_uc_order_cancel) != null);
        m.findViewById(R.id.layout_uc_order_cancel).performClick();
        ActivityCancelOrderList cancels = next(m, ActivityCancelOrderList.class);
        RecyclerView truck = list(cancels.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_cancel_order + ":0"));
        waitFor(() -> rows(truck) == 8 && footer(truck));
        assertTrue(screenText(cancels).contains("订单号：SD17110013\n车队已取消"));
        dragUp(truck);
        waitFor(() -> rows(truck) == 9);

        ((ViewPager) cancels.findViewById(R.id.vp_cancel_order)).setCurrentItem(1);
        RecyclerView biz = list(cancels.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_cancel_order + ":1"));
        waitFor(() -> rows(biz) == 1);
        assertTrue(screenText(cancels).contains("订单号：SD17110014\n货代已取消"));
        row(biz, 0).performClick();
        Intent detail = shadowOf(cancels).getNextStartedActivity();
        assertEquals("1014", ((RespOrderInfo.ResultEntity) detail.getParcelableExtra("key_order_info_detail")).getItem_id());
    }

    // ---- helpers ----

    private static ActivityMaster orderManager() {
        ActivityMaster m = loginToMaster("13900000001", "Fleet123");
        ((FragmentTabHost) m.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        waitFor(() -> page(m, 0) != null);
        return m;
    }

    private static Fragment page(ActivityMaster m, int i) {
        return m.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order_list_container + ":" + i);
    }

    private static RecyclerView list(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.rv_common_list);
    }

    private static ActivityFilterOrder openFilter(ActivityMaster m) {
        m.findViewById(R.id.layout_toolbar_menu).performClick();
        return next(m, ActivityFilterOrder.class);
    }

    private static void commit(ActivityMaster m, ActivityFilterOrder filter) {
        filter.findViewById(R.id.tv_commit_filter).performClick();
        shadowOf(m).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    // the assignment dialog once its trucks and drivers have arrived
    private static DialogAssignTruck assignDialog(FragmentActivity a) {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("assign_truck") != null);
        DialogAssignTruck d = (DialogAssignTruck) a.getSupportFragmentManager().findFragmentByTag("assign_truck");
        waitFor(() -> spinnerCount(d.getView(), R.id.sp_assign_select_truck) == 3 && spinnerCount(d.getView(), R.id.sp_assign_select_driver) == 2);
        return d;
    }

    private static DialogDisplayTruck displayDialog(FragmentActivity a) {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("display_truck") != null);
        return (DialogDisplayTruck) a.getSupportFragmentManager().findFragmentByTag("display_truck");
    }

    private static int spinnerCount(View v, int id) {
        return ((MySpinner) v.findViewById(id)).getAdapter().getCount();
    }

    // opens the spinner's drop-down and chooses the entry at pos
    private static void pick(View v, int id, int pos) {
        MySpinner s = (MySpinner) v.findViewById(id);
        s.performClick();
        ListPopupWindow popup = ReflectionHelpers.getField(s, "mPopup");
        waitFor(() -> popup.getListView().getChildCount() > pos);
        popup.performItemClick(pos);
        waitFor(() -> true);
    }

    // a copy of seed item 1001 (an open import order) under new ids
    private static void addItem(String id, Object... kv) {
        Map<String, Object> it = copy("1001", id, kv);
        it.put("order_id", "6" + id);
        it.put("item_code", "SD1712" + id);
    }

    // the empty or error layout that the list fragment lays over its content
    private static View overlay(ActivityMaster m) {
        Fragment f = m.getSupportFragmentManager().findFragmentById(R.id.real_tab_content);
        ViewGroup base = (ViewGroup) f.getView();
        return base.getChildAt(base.getChildCount() - 1);
    }
}
