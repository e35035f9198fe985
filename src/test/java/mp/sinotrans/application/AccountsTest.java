package mp.sinotrans.application;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;

import backend.BackendServer;
import mp.sinotrans.application.retrofit.RtfUtils;
import mp.sinotrans.application.usercenter.ActivityUserCenter;
import mp.sinotrans.application.userverify.FragmentDriverIDVerify;
import mp.sinotrans.application.userverify.FragmentDriverVerifyResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register a driver, reset the password and keep the session, from the app's start. */
public class AccountsTest extends AppTestCase {

    @Test
    public void driverLogsInToMaster() {
        ActivityLauncher launcher = openLogin();
        login(launcher, "13800000001", "Driver123");
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        int flags = shadowOf(launcher).peekNextStartedActivity().getFlags();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        ActivityMaster master = next(launcher, ActivityMaster.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("tab1", master.mFragmentTabHost.getCurrentTabTag());
        assertEquals(5, UserData.getUserType());
        assertEquals(201, UserData.getDriverId());
        assertEquals(301, UserData.getBizId());
        assertTrue(hasToken(101, UserData.getAccessToken()));
        assertNull(dialog("密码过于简单"));
    }

    @Test
    public void loginRoutesByAccount() throws Exception {
        ActivityLauncher unverified = openLogin();
        login(unverified, "13800000002", "Driver123");
        waitFor(() -> current(unverified) instanceof FragmentDriverIDVerify);
        assertEquals(202, UserData.getDriverId());

        ActivityLauncher waiting = relogin("13800000003", "Driver123");
        waitFor(() -> current(waiting) instanceof FragmentDriverVerifyResult);
        assertEquals(1, current(waiting).getArguments().getInt("key_driver_status"));

        ActivityMaster master = next(relogin("13900000001", "Fleet123"), ActivityMaster.class);
        assertEquals(4, UserData.getUserType());
        assertEquals(301, UserData.getBizId());
        assertEquals("鲁通物流车队", UserData.getNickName());
        waitFor(() -> master.getSupportFragmentManager().findFragmentByTag("tab1") instanceof FragmentGrabOrderList);

        // a forwarder (type 2) may not use the app: refused and its new session logged out
        ActivityLauncher agent = relogin("13700000001", "Agent123");
        waitFor(() -> "该账号不能登录本应用".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !hasToken(601, null));
        assertEquals(0, UserData.getLoginState());
        assertTrue(current(agent) instanceof FragmentUserLogin);
    }

    @Test
    public void loginRefusals() throws Exception {
        ActivityLauncher launcher = openLogin();
        login(launcher, "", "Driver123");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login(launcher, "1380000000", "Driver123");
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        login(launcher, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        login(launcher, "13800000001", "Driver124");
        alert("手机号或密码错误");
        assertEquals(0, UserData.getLoginState());

        // a failure reply without msg (a custom host from the debug menu) still shows the error alert
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] b = "{\"success\":false}".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        String custom = RtfUtils.sDummyUserUrl[4];
        try {
            RtfUtils.sDummyUserUrl[4] = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
            RtfUtils.sDummyTag = 4;
            ShadowDialog.getLatestDialog().dismiss();
            login(launcher, "13800000001", "Driver123");
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("关闭", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals(0, UserData.getLoginState());
        } finally {
            RtfUtils.sDummyTag = 0;
            RtfUtils.sDummyUserUrl[4] = custom;
            server.stop(0);
        }
    }

    @Test
    public void weakPasswordLogsInThenAsksForANewOne() {
        find("users", "phone", "13800000005").put("password", "abcd1234");
        ActivityMaster master = loginToMaster("13800000005", "abcd1234");
        assertEquals(0, UserData.getPwdStatus());
        click(((AlertDialog) dialog("密码过于简单")).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent intent = started(master, ActivityUserCenter.class);
        assertEquals(403, intent.getIntExtra("key_uc_event", 0));
    }

    @Test
    public void registerDriverToVerification() {
        ActivityLauncher launcher = openRegister();
        click(launcher, R.id.reg_tv_driver_protocol);
        waitFor(() -> current(launcher) instanceof FragmentRegProtocol);
        WebView web = (WebView) launcher.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/web_dir/driver_protocol.html", shadowOf(web).getLastLoadedUrl());
        launcher.onBackPressed();
        waitFor(() -> current(launcher) instanceof FragmentUserRegister);
        assertEquals("司机注册", ((TextView) launcher.findViewById(R.id.tv_toolbar_title)).getText().toString());

        TextView verify = (TextView) launcher.findViewById(R.id.reg_tv_verity);
        type(launcher, R.id.reg_et_phone, "13800000009");
        click(verify);
        waitFor(() -> sms("13800000009", "sign") != null);
        assertFalse(verify.isEnabled());
        assertTrue(verify.getText().toString().endsWith("秒后重新获取"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(verify.isEnabled());
        assertEquals("获取验证码", verify.getText().toString());

        type(launcher, R.id.reg_et_verify_code, sms("13800000009", "sign"));
        type(launcher, R.id.reg_et_password, "Abcd1234");
        type(launcher, R.id.reg_et_password2, "Abcd1234");
        click(launcher, R.id.reg_cb_agree);
        click(launcher, R.id.reg_layout_commit);
        waitFor(() -> current(launcher) instanceof FragmentDriverIDVerify);
        Map<String, Object> u = find("users", "phone", "13800000009");
        assertEquals("Abcd1234", u.get("password"));
        assertEquals(5, UserData.getUserType());
        assertEquals(1, UserData.getLoginState());
        assertEquals(String.valueOf(u.get("id")), String.valueOf(UserData.getUserId()));
        assertTrue(hasToken(UserData.getUserId(), UserData.getAccessToken()));
    }

    @Test
    public void registrationRefusals() {
        ActivityLauncher launcher = openRegister();
        type(launcher, R.id.reg_et_phone, "13800000009");
        click(launcher, R.id.reg_layout_commit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(launcher, R.id.reg_et_verify_code, "123456");
        type(launcher, R.id.reg_et_password, "abcd1234");
        click(launcher, R.id.reg_layout_commit);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("不符合安全标准"));
        type(launcher, R.id.reg_et_password, "Abcd1234");
        type(launcher, R.id.reg_et_password2, "Abcd1235");
        click(launcher, R.id.reg_layout_commit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(launcher, R.id.reg_et_password2, "Abcd1234");
        click(launcher, R.id.reg_layout_commit);
        assertEquals("请阅读并同意《司机注册协议》", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // a wrong code is refused by the server and unlocks the SMS button
        TextView verify = (TextView) launcher.findViewById(R.id.reg_tv_verity);
        click(verify);
        waitFor(() -> sms("13800000009", "sign") != null);
        type(launcher, R.id.reg_et_verify_code, "x" + sms("13800000009", "sign"));
        click(launcher, R.id.reg_cb_agree);
        click(launcher, R.id.reg_layout_commit);
        alert("验证码错误");
        assertTrue(verify.isEnabled());
        assertEquals(null, find("users", "phone", "13800000009"));

        // a phone already registered
        type(launcher, R.id.reg_et_phone, "13800000001");
        click(verify);
        waitFor(() -> sms("13800000001", "sign") != null);
        type(launcher, R.id.reg_et_verify_code, sms("13800000001", "sign"));
        click(launcher, R.id.reg_layout_commit);
        alert("该手机号已注册");
        assertEquals(0, UserData.getLoginState());
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        ActivityLauncher launcher = openLogin();
        click(launcher, R.id.login_tv_forget);
        waitFor(() -> current(launcher) instanceof FragmentResetPassword);
        type(launcher, R.id.reg_et_phone, "13800000001");
        click(launcher, R.id.reg_tv_verity);
        waitFor(() -> sms("13800000001", "password") != null);
        type(launcher, R.id.reg_et_new_password, "Newpass123");
        type(launcher, R.id.reg_et_verify_code, "x");
        click(launcher, R.id.reg_layout_change_commit);
        alert("验证码错误");
        assertEquals("Driver123", find("users", "phone", "13800000001").get("password"));

        type(launcher, R.id.reg_et_verify_code, sms("13800000001", "password"));
        click(launcher, R.id.reg_layout_change_commit);
        waitFor(() -> current(launcher) instanceof FragmentUserLogin);
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(hasToken(101, "seed-driver-token"));

        ShadowDialog.getLatestDialog().dismiss();
        login(launcher, "13800000001", "Driver123");
        alert("手机号或密码错误");
        login(launcher, "13800000001", "Newpass123");
        next(launcher, ActivityMaster.class);
        assertEquals(101, UserData.getUserId());
    }

    @Test
    public void sessionKeptUntilTheServerForgetsTheToken() throws Exception {
        loginToMaster("13800000001", "Driver123");
        // the app started again later goes straight to the main screen with the stored user
        freshProcess();
        ActivityLauncher again = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        ActivityMaster master = next(again, ActivityMaster.class);
        assertEquals("张师傅", UserData.getNickName());
        assertNull(dialog("登录信息已过期"));

        BackendServer.state().get("tokens").clear();
        master.mFragmentTabHost.setCurrentTab(1);
        AlertDialog alert = alert("登录信息已过期，请重新登录");
        assertFalse(shadowOf(alert).isCancelable());
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent intent = started(master, ActivityLauncher.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class, intent).setup().get();
        assertTrue(current(launcher) instanceof FragmentBanner);
        assertEquals(0, UserData.getLoginState());
        assertEquals("13800000001", UserData.getUserPhone());
    }

    @Test
    public void bootRefreshesTheStoredToken() throws Exception {
        loginToMaster("13800000001", "Driver123");
        String old = UserData.getAccessToken();
        freshProcess();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> UserData.getAccessToken() != null && !old.equals(UserData.getAccessToken()));
        String token = UserData.getAccessToken();
        assertTrue(hasToken(101, token));
        freshProcess();
        UserData.instance(RuntimeEnvironment.getApplication());
        assertEquals(token, UserData.getAccessToken());
        assertEquals(1, UserData.getLoginState());
    }

    // the statics of a new process: UserData not loaded yet (its stored preferences stay)
    private static void freshProcess() throws Exception {
        for (Field f : UserData.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, f.getType() == boolean.class ? (Object) false : f.getType().isPrimitive() ? (Object) (byte) 0 : null);
            }
        }
    }

    private static ActivityLauncher relogin(String phone, String pwd) {
        UserData.removeUser();
        UserData.instance(RuntimeEnvironment.getApplication());
        ActivityLauncher launcher = openLogin();
        login(launcher, phone, pwd);
        return launcher;
    }

    private static ActivityLauncher openRegister() {
        ActivityLauncher launcher = openLogin();
        click(launcher, R.id.login_tv_reg_now);
        confirm();
        waitFor(() -> current(launcher) instanceof FragmentUserRegister);
        ShadowDialog.reset();
        return launcher;
    }

    private static void login(ActivityLauncher launcher, String phone, String password) {
        submitLogin(launcher, phone, password);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
