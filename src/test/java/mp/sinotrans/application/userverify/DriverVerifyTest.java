package mp.sinotrans.application.userverify;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Map;

import backend.BackendServer;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import mp.sinotrans.application.ActivityLauncher;
import mp.sinotrans.application.AppTestCase;
import mp.sinotrans.application.FragmentUserLogin;
import mp.sinotrans.application.FragmentUserRegister;
import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.model.DriverVerify;
import mp.sinotrans.application.model.RespBizInfo;
import mp.sinotrans.application.model.RespDriver;
import mp.sinotrans.application.retrofit.RtfUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Driver verification: ID, licence, team and result, from the app's start against the backend stand-in. */
public class DriverVerifyTest extends AppTestCase {

    @Before
    public void device() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(app.getFilesDir(), "card.jpg");
        Bitmap b = Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream o = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        media(photo);
    }

    @Test
    public void idStepUploadsPhotosChecksIdAndOpensLicenceStep() throws Exception {
        ActivityLauncher l = login("13800000002");
        DriverVerify body = idStep(l);
        assertEquals("刘师傅", body.getName());
        assertEquals(1, body.getGender());
        assertEquals(370200, body.getResZipcode());
        assertEquals("370211199001010022", body.getIdNum());
        assertEquals(102, body.getUserNo());
        assertEquals("13800000002", body.getPhone());
        // both photos, compressed to 860 wide, are kept by the image store and served at the app's URL
        for (String id : new String[]{body.getIdImgUrl1(), body.getIdImgUrl2()}) {
            try (InputStream in = new URL(RtfUtils.getImageResUrl() + id).openStream()) {
                assertEquals(860, BitmapFactory.decodeStream(in).getWidth());
            }
        }
        assertFalse(body.getIdImgUrl1().equals(body.getIdImgUrl2()));
    }

    @Test
    public void idStepChecksAndValidDriverFailures() {
        final ActivityLauncher l = login("13800000002");
        waitFor(() -> current(l) instanceof FragmentDriverIDVerify);
        String[] tips = {"请输入姓名", "请选择性别", "请输入身份证号", "身份证号长度不正确", "请上传身份证正面照片", "请上传身份证反面照片"};
        for (int i = 0; i < tips.length; i++) {
            if (i == 1) type(l, R.id.et_id_name, "刘师傅");
            if (i == 2) ((RadioButton) l.findViewById(R.id.rb_sex_female)).setChecked(true);
            if (i == 3) type(l, R.id.et_id_info, "37021119900101002");
            if (i == 4) type(l, R.id.et_id_info, "370211198001010011");
            if (i == 5) photo(l, R.id.btn_upload_up_side, R.id.iv_upload_up_side);
            l.findViewById(R.id.tv_user_id_submit).performClick();
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
        }
        photo(l, R.id.btn_upload_down_side, R.id.iv_upload_down_side);
        // the ID number of another driver: the server's message, "继续注册" keeps the form
        l.findViewById(R.id.tv_user_id_submit).performClick();
        AlertDialog d = alert("该身份证号已注册");
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(current(l) instanceof FragmentDriverIDVerify);
        // a reply without body (expired token) and no reply at all are reported, not a crash
        BackendServer.state().get("tokens").clear();
        l.findViewById(R.id.tv_user_id_submit).performClick();
        d = alert("网络异常");
        String[] urls = RtfUtils.sDummyUserUrl.clone();
        try {
            RtfUtils.sDummyUserUrl[0] = "http://127.0.0.1:8099/api/";
            RtfUtils.initClientService();
            l.findViewById(R.id.tv_user_id_submit).performClick();
            waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.arraycopy(urls, 0, RtfUtils.sDummyUserUrl, 0, urls.length);
        }
        // "放弃注册": back to the login screen, the phone forgotten
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> current(l) instanceof FragmentUserLogin);
        assertEquals("", ((EditText) l.findViewById(R.id.login_et_phone)).getText().toString());
    }

    @Test
    public void licenceStepChecksAndOpensTeamStep() {
        final ActivityLauncher l = login("13800000002");
        idStep(l);
        assertEquals("370211199001010022", ((EditText) l.findViewById(R.id.et_did_info)).getText().toString());
        assertFalse(l.findViewById(R.id.et_did_info).isEnabled());
        l.findViewById(R.id.tv_user_did_submit).performClick();
        assertEquals("请选择驾驶证初次领证日期", ShadowToast.getTextOfLatestToast());
        DriverVerify body = licenceStep(l);
        assertEquals("B2", body.getLicType());
        assertEquals("370211199001010022", body.getLicNum());
        assertEquals("2015-6-20", body.getLicDate());
        assertEquals(320100, body.getLicZipcode());
        assertNotNull(body.getLicImgUrl());
    }

    @Test
    public void newDriverPicksTeamAndSubmitsForReview() {
        final ActivityLauncher l = register("13800000009");
        idStep(l);
        licenceStep(l);
        l.findViewById(R.id.btn_verify_submit).performClick();
        assertEquals("请选择车队", ShadowToast.getTextOfLatestToast());
        // by name: no team matches, the list closes and nothing is picked
        type(l, R.id.et_biz_name, "无此车队");
        l.findViewById(R.id.btn_biz_search).performClick();
        waitFor(() -> !DialogShowBizList.isShowing());
        type(l, R.id.et_biz_name, "");
        // by region: the teams of the chosen city
        pick(l, R.id.msp_truck_team_city, "青岛市");
        l.findViewById(R.id.btn_biz_search).performClick();
        final DialogShowBizList[] dl = new DialogShowBizList[1];
        waitFor(() -> (dl[0] = (DialogShowBizList) l.getSupportFragmentManager().findFragmentByTag("biz_dialog")) != null
                && dl[0].rvBizList != null && dl[0].rvBizList.getAdapter().getCount() > 0);
        assertEquals(1, dl[0].rvBizList.getAdapter().getCount());
        dl[0].rvBizList.performItemClick(null, 0, 0);
        waitFor(() -> text(l, R.id.tv_biz_address).equals("车队地址：山东省青岛市黄岛区前湾港路8号"));
        assertEquals("车队名称：鲁通物流车队", text(l, R.id.tv_biz_name));
        l.findViewById(R.id.btn_verify_submit).performClick();
        alert("确定要提交审核吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> current(l) instanceof FragmentDriverVerifyResult);
        assertEquals("认证资料已提交，请耐心等待审核。", text(l, R.id.tv_verify_status));
        Map<String, Object> d = find("drivers", "phone", "13800000009");
        assertEquals("1", String.valueOf(d.get("status")));
        assertEquals("301", String.valueOf(d.get("biz_id")));
        assertEquals("370211199001010022", d.get("id_num"));
        assertEquals("B2", d.get("lic_type"));
        assertEquals("370200", String.valueOf(d.get("res_zipcode")));
        assertNotNull(d.get("lic_img"));
        assertEquals(301, UserData.getBizId());
    }

    @Test
    public void resultShowsStateFromLoginAndLeadsBackToLogin() {
        final ActivityLauncher l = login("13800000003");
        waitFor(() -> current(l) instanceof FragmentDriverVerifyResult);
        assertEquals("您的认证资料正在审核中，请耐心等待。", text(l, R.id.tv_verify_status));
        l.findViewById(R.id.tv_verify_back_login).performClick();
        waitFor(() -> current(l) instanceof FragmentUserLogin);
        assertEquals(0, UserData.getLoginState());
        submitLogin(l, "13800000004", "Driver123");
        waitFor(() -> current(l) instanceof FragmentDriverVerifyResult);
        assertEquals("您的认证资料未通过审核，请联系所属车队。", text(l, R.id.tv_verify_status));
    }

    @Test
    public void handedInDriverRecordAndTeamFillTheStepsAndTheBody() {
        final ActivityLauncher l = login("13800000004");
        waitFor(() -> current(l) instanceof FragmentDriverVerifyResult);
        Gson gson = new Gson();
        Bundle args = new Bundle();
        args.putParcelable("key_driver_info", gson.fromJson(gson.toJson(find("drivers", "phone", "13800000004")), RespDriver.ResultEntity.class));
        args.putParcelable("key_biz_info", gson.fromJson(gson.toJson(BackendServer.state().get("bizs").get(1)), RespBizInfo.ResultEntity.class));
        FragmentDriverIDVerify f = new FragmentDriverIDVerify();
        f.setArguments(args);
        l.getSupportFragmentManager().beginTransaction().replace(R.id.layout_uc_container, f).commitNow();
        assertEquals("赵师傅", text(l, R.id.et_id_name));
        assertTrue(((RadioButton) l.findViewById(R.id.rb_sex_male)).isChecked());
        assertEquals("山东省", text(l, R.id.msp_id_province));
        assertEquals("东营市", text(l, R.id.msp_id_city));
        assertEquals("370502198707070044", text(l, R.id.et_id_info));
        // the stored photos come from the image store through Picasso
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return ((ImageView) l.findViewById(R.id.iv_upload_up_side)).getDrawable() != null;
        });
        l.findViewById(R.id.tv_user_id_submit).performClick();
        waitFor(() -> current(l) instanceof FragmentDriverLicenseVerify);
        assertEquals("B2", text(l, R.id.msp_did_type));
        assertEquals("东营市", text(l, R.id.msp_did_city));
        assertEquals("2016-07-01", text(l, R.id.tv_did_pub_time));
        l.findViewById(R.id.tv_user_did_submit).performClick();
        waitFor(() -> current(l) instanceof FragmentTruckTeamSelect);
        assertEquals("车队名称：济南顺达车队", text(l, R.id.tv_biz_name));
        l.findViewById(R.id.btn_verify_submit).performClick();
        alert("确定要提交审核吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> current(l) instanceof FragmentDriverVerifyResult);
        Map<String, Object> d = find("drivers", "phone", "13800000004");
        assertEquals("302", String.valueOf(d.get("biz_id")));
        assertEquals("1", String.valueOf(d.get("status")));
        assertEquals("img1", d.get("lic_img"));
    }

    private static ActivityLauncher login(String phone) {
        ActivityLauncher l = openLogin();
        submitLogin(l, phone, "Driver123");
        return l;
    }

    /** A new driver registers with the SMS code the backend sent. */
    private static ActivityLauncher register(final String phone) {
        final ActivityLauncher l = openLogin();
        l.findViewById(R.id.login_tv_reg_now).performClick();
        confirm();
        waitFor(() -> current(l) instanceof FragmentUserRegister);
        type(l, R.id.reg_et_phone, phone);
        l.findViewById(R.id.reg_tv_verity).performClick();
        waitFor(() -> sms(phone, "sign") != null);
        type(l, R.id.reg_et_verify_code, sms(phone, "sign"));
        type(l, R.id.reg_et_password, "Driver123");
        type(l, R.id.reg_et_password2, "Driver123");
        l.findViewById(R.id.reg_cb_agree).performClick();
        l.findViewById(R.id.reg_layout_commit).performClick();
        return l;
    }

    /** Fills the ID step and goes on; returns the body handed to the licence step. */
    private static DriverVerify idStep(final ActivityLauncher l) {
        waitFor(() -> current(l) instanceof FragmentDriverIDVerify);
        type(l, R.id.et_id_name, "刘师傅");
        ((RadioButton) l.findViewById(R.id.rb_sex_male)).setChecked(true);
        pick(l, R.id.msp_id_city, "青岛市");
        type(l, R.id.et_id_info, "370211199001010022");
        photo(l, R.id.btn_upload_up_side, R.id.iv_upload_up_side);
        photo(l, R.id.btn_upload_down_side, R.id.iv_upload_down_side);
        l.findViewById(R.id.tv_user_id_submit).performClick();
        waitFor(() -> current(l) instanceof FragmentDriverLicenseVerify);
        return (DriverVerify) current(l).getArguments().getSerializable("key_submit_body");
    }

    private static DriverVerify licenceStep(final ActivityLauncher l) {
        pick(l, R.id.msp_did_type, "B2");
        pick(l, R.id.msp_did_province, "江苏省");
        l.findViewById(R.id.tv_did_pub_time).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(2015, 5, 20);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        l.findViewById(R.id.tv_user_did_submit).performClick();
        assertEquals("请上传驾驶证照片", ShadowToast.getTextOfLatestToast());
        photo(l, R.id.btn_upload_did, R.id.iv_upload_did);
        l.findViewById(R.id.tv_user_did_submit).performClick();
        waitFor(() -> current(l) instanceof FragmentTruckTeamSelect);
        return (DriverVerify) current(l).getArguments().getSerializable("key_submit_body");
    }

    /** Taps the photo button, picks the device's photo in the picker and waits for the upload. */
    private static void photo(final ActivityLauncher l, int button, final int shown) {
        l.findViewById(button).performClick();
        Intent in = shadowOf(l).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, in).setup().get();
        find(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        shadowOf(l).receiveResult(in, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> l.findViewById(shown).getVisibility() == View.VISIBLE);
    }

    private static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps the item in the spinner's drop-down list. */
    private static void pick(ActivityLauncher l, int spinner, String item) {
        ListView lv = (ListView) ((MaterialSpinner) l.findViewById(spinner)).getPopupWindow().getContentView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (item.equals(lv.getAdapter().getItem(i).toString())) {
                lv.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError(item);
    }
}
