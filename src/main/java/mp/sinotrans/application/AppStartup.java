/*
 * Application entry point that stores the application context in a static field, then runs
 * one-time setup only in the main process, whose name equals the package name. That setup records
 * the Android id, starts the FIR SDK and the crash reporter, installs a push notification hook
 * that logs each notification before showing it, and configures the shared OkHttp client and the
 * downloader. A hot-fix patch loader is defined separately and is not called from onCreate.
 */
package mp.sinotrans.application;

import android.app.Application;
import android.content.Context;

import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadManager;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;

import im.fir.sdk.FIR;

import java.util.concurrent.TimeUnit;

import mp.sinotrans.application.base.Utility;

import okhttp3.OkHttpClient;

public class AppStartup extends Application {

    /**
     * Set at the start of onCreate in every process, before the process check.
     */
    public static Context sContext;

    /**
     * Set only in the main process, so it stays null in any other process of the app.
     */
    public static String sAndroidId;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        //init only in the main process
        String curProcess = getPackageName();
        String processName = Utility.getCurProcessName(sContext);
        showLog("packageName: " + curProcess + " processName: " + processName);
        // Other processes of the app also run onCreate; comparing the current process name with
        // the package name keeps SDK and client setup to the main process.
        if (curProcess.equals(processName)) {
            sAndroidId = Utility.getAndroidId(sContext);

            //init fir.im
            FIR.init(sContext);

            //init crash catcher
            CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(sContext);
            // The crash-report channel is entry 3 of release_version_name_array, so that array
            // needs at least four entries.
            userStrategy.setAppChannel(sContext.getResources().getStringArray(R.array.release_version_name_array)[3]);
            CrashReport.initCrashReport(sContext, userStrategy);

            //init push service
            XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
                @Override
                public void handleNotify(XGNotifaction xGNotifaction) {
                    String title = xGNotifaction.getTitle();
                    String content = xGNotifaction.getContent();
                    String customContent = xGNotifaction.getCustomContent();
                    showLog(String.format("XGPushManager handleNotify title: %s content: %s custom: %s", title, content, customContent));
                    // doNotify still displays the notification after it has been logged.
                    xGNotifaction.doNotify();
                }
            });
            initOkHttpUtils();
            initDownloader();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void initHotFixInstance() {
        showLog("initHotFixInstance");

        SophixManager.getInstance().setContext(this)
                .setAppVersion(BuildConfig.VERSION_NAME)
                .setSecretMetaData("YOUR_HOTFIX_APP_ID", "YOUR_HOTFIX_APP_SECRET", "YOUR_HOTFIX_RSA_PRIVATE_KEY")
                .setAesKey(null)
                .setEnableDebug(true)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        showLog("HotFix load code: " + code);
                        // Code 1 means the patch took effect now; code 12 means it loaded but
                        // needs a restart, so the process is killed for the patch to apply on the
                        // next launch; any other code is logged as a failure.
                        if (code == 1) {
                            showLog("HotFix load success and used: " + info);
                        } else if (code == 12) {
                            showLog("HotFix load success and need restart: " + info);
                            SophixManager.getInstance().killProcessSafely();
                        } else {
                            showLog("HotFix other failed: " + info);
                        }
                    }
                }).initialize();

        SophixManager.getInstance().queryAndLoadNewPatch();

    }

    private void initOkHttpUtils() {
        // Gives the shared OkHttpUtils client 60-second connect, read and write timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    private void initDownloader() {
        DownloadConfiguration configuration = new DownloadConfiguration();
        // Downloads use a single thread, both as the maximum and as the per-download count.
        configuration.setMaxThreadNum(1);
        configuration.setThreadNum(1);
        DownloadManager.getInstance().init(getApplicationContext(), configuration);
    }

    /**
     * Passes this application as the log source along with the message parts.
     */
    public void showLog(String... msg) {
        Utility.showLog(this, msg);
    }

}
