package mp.sinotrans.application.orders;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import mp.sinotrans.application.ActivityMaster;
import mp.sinotrans.application.AppTestCase;
import mp.sinotrans.application.R;
import mp.sinotrans.application.base.RecyclerPullViewAdapter;
import mp.sinotrans.application.imageview.ActivityViewImage;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.retrofit.RtfUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab, the order detail with its actions, start of transport, evaluation and the grab-order details. */
// a tall screen lays out every row of the lists and of the detail
@Config(qualifiers = "h3000dp")
public class OrdersTest extends AppTestCase {
    static final String DRIVER = "13800000001", FLEET = "13900000001";
    static final int MASTER = R.id.layout_btn_master, SLAVE = R.id.layout_btn_slave;

    @Test
    public void ordersTabFiltersPagesAndSearches() {
        for (int i = 1; i <= 8; i++)
            copy("1011", "200" + i, "item_code", "SD1712000" + i, "lading_num", "MSKU900" + i, "created_on", "2017-12-0" + i + "T08:00:00.000Z");
        ActivityMaster master = ordersTab();
        RecyclerView rv = list(master);
        assertTrue(text(rv).contains("开始运输") && !text(rv).contains("SD17110010"));
        pick(master, R.id.msp_order_type_filter, 1);
        waitFor(() -> text(rv).contains("SD17110010") && !text(rv).contains("SD17110009"));
        pick(master, R.id.msp_order_type_filter, 2);
        waitFor(() -> text(rv).contains("SD17120001"));
        assertEquals(9, rv.getAdapter().getItemCount());
        assertFalse(text(rv).contains("SD17110011"));
        tapFooter(master, rv);
        dragUp(rv);
        waitFor(() -> text(rv).contains("查看评价") && text(rv).contains("评价工厂"));
        assertEquals(10, rv.getAdapter().getItemCount());
        row(rv, "SD17120001").performClick();
        shadowOf(master).receiveResult(started(master, ActivityOrderManagerDetail.class), Activity.RESULT_OK, null);
        waitFor(() -> rv.getAdapter().getItemCount() == 9 && text(rv).contains("SD17120001") && !text(rv).contains("SD17110011"));
        pick(master, R.id.msp_order_time_filter, 1);
        waitFor(() -> text(rv.getChildAt(0)).contains("SD17110011"));

        search(master, "SD17110012", "");
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && text(rv).contains("SD17110012"));
        search(master, "", "MSKU9003");
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && text(rv).contains("SD17120003"));
        search(master, "SD99", "");
        waitFor(() -> screenText(master).contains("暂无数据"));
        String core = RtfUtils.sDummyCoreUrl[0];
        RtfUtils.sDummyCoreUrl[0] = "http://127.0.0.1:1/api/";
        RtfUtils.initClientService();
        try {
            search(master, "", "");
            waitFor(() -> screenText(master).contains("网络连接不可用"));
            assertEquals(0, rv.getAdapter().getItemCount());
        } finally {
            RtfUtils.sDummyCoreUrl[0] = core;
            RtfUtils.initClientService();
        }
        ((View) master.findViewById(R.id.tv_exception_label).getParent()).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 9 && !screenText(master).contains("网络连接不可用"));
    }

    @Test
    public void takeButtonChecksTheOrdersInTransit() {
        ActivityMaster master = ordersTab();
        RecyclerView rv = list(master);
        accept(rv, "SD17110009");
        waitFor(() -> dialogText().contains("同时运输确认"));
        positive();
        assertEquals("SD17110009", entry(master, ActivityOrderAddition.class).getItem_code());
        item("1010").put("container_count", 2L);
        accept(rv, "SD17110009");
        waitFor(() -> ShadowToast.showedToast("您有正在运输的订单，请完成后再开始新的运输"));
        item("1010").put("container_count", 1L);
        item("1009").put("container_size", 2L);
        search(master, "", "");
        waitFor(() -> text(rv).contains("40GP*1"));
        accept(rv, "SD17110009");
        waitFor(() -> ShadowToast.showedToast("只有单背20尺小柜才能同时运输两单"));
        assertNull(shadowOf(master).getNextStartedActivity());
    }

    @Test
    public void loadMoreFooterTapIsHarmlessInFleetLists() {
        for (String id : new String[]{"1001", "1007", "1014"}) for (int i = 1; i <= 8; i++) copy(id, id + i);
        ActivityMaster master = loginToMaster(FLEET, "Fleet123");
        tapFooter(master, list(master));
        ((FragmentTabHost) master.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab2");
        waitFor(() -> fragment(master, FragmentOrderManagerList.class) != null);
        tapFooter(master, (RecyclerView) fragment(master, FragmentOrderManagerList.class).getView().findViewById(R.id.rv_common_list));
        ActivityCancelOrderList cancels = Robolectric.buildActivity(ActivityCancelOrderList.class).setup().get();
        tapFooter(cancels, (RecyclerView) fragment(cancels, FragmentBizCancelOrder.class).getView().findViewById(R.id.rv_common_list));
    }

    @Test
    public void detailShowsSectionsAndRowTaps() {
        item("1009").put("container_photo", "img1,img1");
        ActivityMaster master = ordersTab();
        row(list(master), "SD17110009").performClick();
        ActivityOrderManagerDetail d = next(master, ActivityOrderManagerDetail.class);
        awaitCalls();
        shows(d, "订单号：SD17110009", "已接单", "开始运输", "黄岛区 青岛前湾集装箱堆场", "吴主管", "淄博华光陶瓷厂", "中远之星",
                "建筑陶瓷", "20GP*1", "12.0t", "鲁B12345");
        RecyclerView cells = (RecyclerView) d.findViewById(R.id.cv_order_detail_cell);
        row(cells, "建筑陶瓷").performClick();
        assertTrue(dialogText().contains("货物名称：\n建筑陶瓷"));
        row(cells, "中远之星").performLongClick();
        assertEquals("中远之星", ((ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        row(cells, "13600000001").performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13600000001", dial.getAction() + " " + dial.getData());
        click(d, R.id.iv_order_body_image2);
        Intent image = shadowOf(d).getNextStartedActivity();
        String url = RtfUtils.getImageResUrl() + "img1";
        assertEquals(ActivityViewImage.class.getName() + 1 + Arrays.asList(url, url),
                image.getComponent().getClassName() + image.getIntExtra("key_image_index", 0) + image.getStringArrayListExtra("key_image_list"));
        d.findViewById(R.id.tv_manager_order_status).performLongClick();
        assertEquals("SD17110009", entry(d, ActivityViewTruckLocation.class).getItem_code());
    }

    @Test
    public void driverAnswersAnAssignmentAndEvaluates() {
        loginToMaster(DRIVER, "Driver123");
        ActivityOrderManagerDetail d = open("SD17110008", "待接单");
        click(d, MASTER);
        confirm();
        waitFor(() -> n(item("1008").get("control_status")) == 4 && screenText(d).contains("已接单"));
        assertTrue(screenText(d).contains("开始运输") && !screenText(d).contains("拒绝"));
        item("1008").put("control_status", 2L);
        ActivityOrderManagerDetail d2 = open("SD17110008", "待接单");
        click(d2, SLAVE);
        confirm();
        waitFor(() -> n(item("1008").get("control_status")) == 1 && screenText(d2).contains("已拒绝"));
        assertFalse(d2.findViewById(R.id.layout_button_panel).isShown());

        ActivityOrderManagerDetail d3 = open("SD17110011", "评价工厂");
        click(d3, MASTER);
        Intent form = shadowOf(d3).peekNextStartedActivity();
        assertEquals(0, entry(d3, ActivityOrderEvaluation.class).getRating_status());
        shadowOf(d3).receiveResult(form, Activity.RESULT_OK, null);
        assertTrue(screenText(d3).contains("查看评价"));
        click(d3, MASTER);
        assertEquals(1, entry(d3, ActivityOrderEvaluation.class).getRating_status());
    }

    @Test
    public void fleetAcceptsAssignsAndRedispatches() {
        loginToMaster(FLEET, "Fleet123");
        ActivityOrderManagerDetail d = open("SD17110006", "待接单");
        click(d, MASTER);
        confirm();
        waitFor(() -> n(item("1006").get("item_status")) == 4 && screenText(d).contains("派车"));
        synchronized (BackendServer.class) { // the truck and driver lists answer after the dialog has closed
            click(d, MASTER);
            dialog(d, "assign_truck");
            ((DialogFragment) d.getSupportFragmentManager().findFragmentByTag("assign_truck")).dismiss();
            d.getSupportFragmentManager().executePendingTransactions();
        }
        awaitCalls();
        assertNull(dialog("错误提示"));
        click(d, MASTER);
        assignFirstTruckAndDriver(d);
        waitFor(() -> n(item("1006").get("control_status")) == 4 && screenText(d).contains("查看车辆"));
        assertEquals("鲁B12345 201", item("1006").get("truck_info") + " " + item("1006").get("driver_id"));
        ActivityController<ActivityOrderManagerDetail> c = Robolectric.buildActivity(ActivityOrderManagerDetail.class, d.getIntent()).setup();
        waitFor(() -> screenText(c.get()).contains("查看车辆"));
        click(c.get(), MASTER);
        dialog(c.get(), "display_truck");
        c.recreate(); // turned while the truck dialog shows: the restored dialog has no listener
        click(dialog(c.get(), "display_truck").findViewById(R.id.tv_assign_again));
        positive();
        awaitCalls();
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag("display_truck"));
        click(d, MASTER);
        View display = dialog(d, "display_truck");
        assertTrue(text(display).contains("鲁B12345") && text(display).contains("张师傅"));
        click(display.findViewById(R.id.tv_assign_again));
        positive();
        waitFor(() -> n(item("1006").get("control_status")) == 1 && d.isFinishing());
        assertEquals(0L, n(item("1006").get("truck_id")));
    }

    @Test
    public void detailShowsAgentAndFeesOnceAfterAReload() {
        item("1011").put("item_status", 4L);
        item("1011").put("p_id", "0"); // no linked order, and no return location given
        item("1011").remove("return_region");
        item("1011").remove("return_address");
        loginToMaster(FLEET, "Fleet123");
        ActivityOrderManagerDetail d = open("SD17110011", "查看车辆");
        waitFor(() -> screenText(d).contains("合计费用"));
        assertTrue(screenText(d).contains("还箱场站：\n山东省青岛市黄岛区 青岛前湾集装箱堆场\n"));
        String fees = "费用信息\n基本运费\n1800.0\n代垫费用\n%s\n增补费用\n%s\n合计费用\n1800.0\n";
        assertTrue(screenText(d), screenText(d).contains("货代信息\n企业名称：\n示例国际货运代理有限公司\n联系人：\n周经理\n联系电话：\n0532-80000501\n"
                + String.format(fees, 120, 50)));
        table("additionFees").add(new HashMap<>(Map.of("item_id", "1011", "fee_amount", 30)));
        click(d, MASTER);
        click(dialog(d, "display_truck").findViewById(R.id.tv_assign_submit));
        assignFirstTruckAndDriver(d);
        waitFor(() -> screenText(d).contains(String.format(fees, 120, 80)));
        assertEquals(1, screenText(d).split("货代信息").length - 1);
    }

    @Test
    public void fleetRejectsCancelsAndOpensTruckViews() {
        loginToMaster(FLEET, "Fleet123");
        ActivityOrderManagerDetail offer = open("SD17110006", "待接单");
        click(offer, SLAVE);
        confirm();
        waitFor(() -> n(item("1006").get("item_status")) == 1 && screenText(offer).contains("已拒绝"));

        ActivityOrderManagerDetail d = open("SD17110007", "待派车");
        click(d, SLAVE);
        positive();
        assertTrue(ShadowToast.showedToast("请输入取消原因"));
        click(d, SLAVE);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_cancel_reason)).setText("车辆故障");
        positive();
        waitFor(() -> n(item("1007").get("cancel_status")) == 1 && screenText(d).contains("已取消"));
        assertEquals("车辆故障", last("cancels").get("remark"));
        assertFalse(d.findViewById(R.id.layout_button_panel).isShown());

        ActivityOrderManagerDetail d2 = open("SD17110010", "运输中");
        click(d2, MASTER);
        assertEquals("SD17110010", entry(d2, ActivityViewTruckLocation.class).getItem_code());
    }

    @Test
    public void startTransportFromDetailAndListReloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        File photo = new File(app.getFilesDir(), "gate.png");
        Files.write(photo.toPath(), Base64.getDecoder().decode((String) BackendServer.state().get("files").get(0).get("base64")));
        media(photo);
        ActivityMaster master = ordersTab();
        row(list(master), "SD17110009").performClick();
        ActivityOrderManagerDetail d = next(master, ActivityOrderManagerDetail.class);
        awaitCalls();
        click(d, MASTER);
        waitFor(() -> dialogText().contains("同时运输确认"));
        positive();
        ActivityOrderAddition a = next(d, ActivityOrderAddition.class);
        shows(a, "订单号：SD17110009", "20GP*1", "12.0t");
        type(a, R.id.et_container_num, "CSLU7654321");
        type(a, R.id.et_seal_num, "SL170009");
        click(a, R.id.btn_upload_gate_photo);
        MultiImageSelectorActivity picker = next(a, MultiImageSelectorActivity.class);
        ((GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2)).performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> a.findViewById(R.id.iv_upload_gate_photo).getVisibility() == View.VISIBLE);

        gps(false);
        click(a, R.id.tv_btn_transport);
        waitFor(() -> ShadowToast.showedToast("请先打开GPS定位"));
        gps(true);
        fix(120.2053, 35.9853, "370303");
        click(a, R.id.tv_btn_transport);
        waitFor(() -> dialogText().contains("不一致"));
        confirm();
        assertEquals(4L, n(item("1009").get("item_status")));
        geocode("370211");
        click(a, R.id.tv_btn_transport);
        waitFor(() -> dialogText().contains("开始运输吗") && !dialogText().contains("不一致"));
        confirm();
        waitFor(a::isFinishing);
        Map<String, Object> it = item("1009");
        assertEquals("5 CSLU7654321 SL170009", it.get("item_status") + " " + it.get("container_no") + " " + it.get("seal_no"));
        assertTrue(String.valueOf(it.get("container_photo")).startsWith("up"));
        Map<String, Object> t = last("transHistory");
        assertEquals("1009 11 1 120.2053,35.9853", t.get("item_id") + " " + t.get("trans_status") + " " + t.get("reasonable") + " " + t.get("coordinate"));

        shadowOf(d).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), null);
        shows(d, "运输中", "完成运输");
        d.onBackPressed();
        shadowOf(master).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), null);
        waitFor(() -> screenText(master).contains("暂无数据"));
    }

    @Test
    public void evaluationSubmitsThenShowsTheStoredRating() {
        ActivityMaster master = ordersTab();
        RecyclerView rv = list(master);
        pick(master, R.id.msp_order_type_filter, 2);
        waitFor(() -> text(rv).contains("SD17110011"));
        accept(rv, "SD17110011");
        ActivityOrderEvaluation e = next(master, ActivityOrderEvaluation.class);
        click(e, R.id.btn_evaluate_submit);
        assertTrue(ShadowToast.showedToast("请先选择评价星级"));
        e.rbOrderEvaluate.setRating(4);
        waitFor(() -> e.cbEvaluateList.get(1).getText().toString().equals("配合良好"));
        e.cbEvaluateList.get(1).setChecked(true);
        e.etOrderEvaluate.setText("卸货很快");
        click(e, R.id.btn_evaluate_submit);
        confirm();
        waitFor(e::isFinishing);
        Map<String, Object> r = last("ratings");
        assertEquals("SD17110011 1 14 卸货很快", r.get("item_code") + " " + r.get("level_4") + " " + r.get("tags") + " " + r.get("comment"));

        shadowOf(master).receiveResult(e.getIntent(), shadowOf(e).getResultCode(), null);
        waitFor(() -> text(row(rv, "SD17110011")).contains("查看评价"));
        accept(rv, "SD17110011");
        ActivityController<ActivityOrderEvaluation> c = Robolectric.buildActivity(ActivityOrderEvaluation.class, shadowOf(master).getNextStartedActivity()).setup();
        ActivityOrderEvaluation v = c.get();
        waitFor(() -> v.cbEvaluateList.get(1).isChecked());
        assertEquals("卸货很快", v.etOrderEvaluate.getText().toString());
        assertEquals(4f, v.rbOrderEvaluate.getRating(), 0);
        assertFalse(v.rbOrderEvaluate.isEnabled() || v.cbEvaluateList.get(1).isEnabled());
        assertEquals(View.GONE, v.findViewById(R.id.btn_evaluate_submit).getVisibility());
        c.destroy();
        assertNull(v.rbOrderEvaluate);
    }

    @Test
    public void fleetGrabsAnOrderOnceAndAPairedOrder() {
        ActivityMaster master = loginToMaster(FLEET, "Fleet123");
        RecyclerView rv = list(master);
        waitFor(() -> text(rv).contains("进出口"));
        shadowOf(master).clearNextStartedActivities();
        row(rv, "张店区").performClick();
        ActivityOrderDetail od = next(master, ActivityOrderDetail.class);
        waitFor(() -> screenText(od).contains("合计运价：¥1930.0"));
        shows(od, "基础运价：¥1800.0", "黄岛区 前湾港路1号", "建筑陶瓷", "40HC*1", "青岛前湾集装箱堆场");
        click(od, R.id.tv_order_commit);
        positive();
        waitFor(() -> dialogText().contains("请尽快派车"));
        positive();
        assertTrue(od.isFinishing());
        Map<String, Object> it = item("1001");
        assertEquals("301 3 1930.0", it.get("t_biz_id") + " " + it.get("item_status") + " " + it.get("actual_price"));
        assertTrue(BackendServer.state().get("orderHistory").stream().anyMatch(h -> "1001".equals(h.get("item_id")) && n(h.get("status")) == 4));

        item("1002").put("t_biz_id", 302L); // another fleet was first
        row(rv, "历城区").performClick();
        ActivityOrderDetail od2 = next(master, ActivityOrderDetail.class);
        click(od2, R.id.tv_order_commit);
        positive();
        waitFor(() -> dialogText().contains("该订单已被抢"));
        assertFalse(od2.isFinishing());
        assertEquals(302L, n(item("1002").get("t_biz_id")));

        row(rv, "进出口").performClick();
        ActivityOrderDetailBoth both = next(master, ActivityOrderDetailBoth.class);
        waitFor(() -> screenText(both).contains("东营区 西四路20号"));
        shows(both, "东营场站", "东营区 北一路300号");
        waitFor(() -> screenText(both).contains("合计运价：¥1900.0") && screenText(both).contains("合计运价：¥1880.0"));
        click(both, R.id.tv_order_commit);
        positive();
        waitFor(() -> dialogText().contains("请尽快派车"));
        for (String id : new String[]{"1003", "1004", "1005"}) assertEquals(301L, n(item(id).get("t_biz_id")));
    }

    /** The driver's orders tab, loaded. */
    static ActivityMaster ordersTab() {
        ActivityMaster master = loginToMaster(DRIVER, "Driver123");
        ((FragmentTabHost) master.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab2");
        waitFor(() -> text(master.findViewById(R.id.rv_common_list)).contains("订单号"));
        shadowOf(master).clearNextStartedActivities();
        return master;
    }

    static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv_common_list);
    }

    static Fragment fragment(FragmentActivity a, Class<?> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f) && f.getView() != null) return f;
        return null;
    }

    /** Taps the load-more footer: nothing opens, nothing throws. */
    static void tapFooter(Activity a, RecyclerView rv) {
        waitFor(() -> loader(rv) != null);
        shadowOf(a).clearNextStartedActivities();
        loader(rv).itemView.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    static RecyclerView.ViewHolder loader(RecyclerView rv) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1);
        return h != null && h.getItemViewType() == RecyclerPullViewAdapter.ITEM_LOADER ? h : null;
    }

    static void pick(Activity a, int spinnerId, int index) {
        MaterialSpinner spinner = (MaterialSpinner) a.findViewById(spinnerId);
        int at = index > spinner.getSelectedIndex() ? index - 1 : index;
        ((ListView) spinner.getPopupWindow().getContentView()).performItemClick(null, at, at);
    }

    static void search(ActivityMaster master, String code, String lading) {
        master.findViewById(R.id.tv_order_info_search).performClick();
        waitFor(() -> master.getSupportFragmentManager().findFragmentByTag("order_search_dialog") != null);
        View v = ((DialogFragment) master.getSupportFragmentManager().findFragmentByTag("order_search_dialog")).getDialog().getWindow().getDecorView();
        ((EditText) v.findViewById(R.id.et_order_code)).setText(code);
        ((EditText) v.findViewById(R.id.et_order_lading_num)).setText(lading);
        v.findViewById(R.id.btn_order_search).performClick();
        waitFor(() -> !DialogOrderSearch.isShowing());
    }

    static RespOrderInfo.ResultEntity entry(Activity from, Class<?> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i.getParcelableExtra("key_order_info_detail");
    }

    static void accept(RecyclerView rv, String code) {
        row(rv, code).findViewById(R.id.tv_order_manager_accept).performClick();
    }

    static Map<String, Object> last(String table) {
        List<Map<String, Object>> l = BackendServer.state().get(table);
        return l.get(l.size() - 1);
    }

    static void shows(Activity a, String... texts) {
        for (String v : texts) assertTrue(v, screenText(a).contains(v));
    }

    static View row(RecyclerView rv, String s) {
        for (int i = 0; i < rv.getChildCount(); i++) if (text(rv.getChildAt(i)).contains(s)) return rv.getChildAt(i);
        throw new AssertionError("no row " + s + " in " + text(rv));
    }

    /** The detail as a push opens it, once its agent and fee requests are answered. */
    static ActivityOrderManagerDetail open(String itemCode, String status) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderManagerDetail.class).putExtra("key_item_id", itemCode);
        ActivityOrderManagerDetail d = Robolectric.buildActivity(ActivityOrderManagerDetail.class, i).setup().get();
        waitFor(() -> screenText(d).contains(status));
        awaitCalls();
        return d;
    }

    /** In the open assign dialog: the first of the fleet's three trucks and two drivers, then confirm. */
    static void assignFirstTruckAndDriver(ActivityOrderManagerDetail d) {
        View assign = dialog(d, "assign_truck");
        AutoCompleteTextView trucks = (AutoCompleteTextView) assign.findViewById(R.id.sp_assign_select_truck);
        AutoCompleteTextView drivers = (AutoCompleteTextView) assign.findViewById(R.id.sp_assign_select_driver);
        waitFor(() -> trucks.getAdapter().getCount() == 3 && drivers.getAdapter().getCount() == 2);
        trucks.getOnItemClickListener().onItemClick(null, null, 0, 0);
        drivers.getOnItemClickListener().onItemClick(null, null, 0, 0);
        click(assign.findViewById(R.id.tv_assign_confirm));
    }

    static View dialog(ActivityOrderManagerDetail d, String tag) {
        waitFor(() -> d.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) d.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) d.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    static long n(Object o) {
        return o == null ? 0 : ((Number) o).longValue();
    }
}
