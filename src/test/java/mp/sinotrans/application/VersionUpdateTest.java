package mp.sinotrans.application;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Base64;
import java.util.Map;

import backend.BackendServer;
import mp.sinotrans.application.base.DialogAlert;
import mp.sinotrans.application.usercenter.ActivityUserCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check: automatic after login, and from Settings; the download and the install. */
public class VersionUpdateTest extends AppTestCase {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void device() {
        // a device's public Download folder lies in its external storage (Robolectric keeps them apart)
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
    }

    @Test
    public void automaticCheckOffersDownloadThenInstall() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityMaster master = loginToMaster("13900000001", "Fleet123");
        waitFor(() -> offer() != null);
        assertEquals("发现新版本 v1.16", ((TextView) offer().findViewById(R.id.dialog_title)).getText().toString());
        assertFalse(ActivityLauncher.sShouldUpdatePrompt);
        offer().findViewById(R.id.layout_dialog_ok).performClick();

        waitFor(() -> master.getSupportFragmentManager().findFragmentByTag("download") != null);
        DialogDownload download = (DialogDownload) master.getSupportFragmentManager().findFragmentByTag("download");
        waitFor(() -> "下载完成，点击安装".equals(download.tvInstall.getText().toString()));
        assertEquals(100, download.progressBar.getProgress());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "sinotrans-driver-1.16.apk");
        for (Map<String, Object> f : BackendServer.state().get("files"))
            if (apk.getName().equals(f.get("id"))) assertEquals(Base64.getDecoder().decode((String) f.get("base64")).length, apk.length());

        download.tvInstall.performClick();
        Intent install = shadowOf(master).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("sinotrans-driver-1.16.apk"));
        waitFor(() -> !download.isAdded());
    }

    @Test
    public void automaticCheckPromptsOncePerLaunchUnlessStorageIsDenied() throws Exception {
        // the storage request is cancelled behind the location request: an empty result runs the check
        ActivityMaster master = loginToMaster("13900000001", "Fleet123");
        waitFor(() -> offer() != null);
        offer().findViewById(R.id.layout_dialog_cancel).performClick();
        assertNull(offer());
        master.onRequestPermissionsResult(210, STORAGE, new int[]{0, 0});
        awaitCalls();
        assertNull(offer());

        ActivityLauncher.sShouldUpdatePrompt = true;
        master.onRequestPermissionsResult(210, STORAGE, new int[]{0, -1});
        awaitCalls();
        assertNull(offer());
        master.onRequestPermissionsResult(210, STORAGE, new int[]{0, 0});
        waitFor(() -> offer() != null);
    }

    @Test
    public void settingsCheckReportsUpToDateOrOffersTheUpdate() throws Exception {
        Map<String, Object> version = BackendServer.state().get("appVersions").get(0);
        version.put("version_code", 3L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityMaster master = loginToMaster("13900000001", "Fleet123");
        master.mFragmentTabHost.setCurrentTabByTag("tab3");
        waitFor(() -> master.findViewById(R.id.layout_uc_settings) != null);
        master.findViewById(R.id.layout_uc_settings).performClick();
        ActivityUserCenter settings = next(master, ActivityUserCenter.class);

        settings.findViewById(R.id.layout_uc_new_version).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(offer());

        version.put("version_code", 4L);
        version.put("url", "http://127.0.0.1:8092/api/file/missing.apk");
        settings.findViewById(R.id.layout_uc_new_version).performClick();
        waitFor(() -> offer() != null);
        offer().findViewById(R.id.layout_dialog_ok).performClick();
        waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("download") != null);
        DialogDownload download = (DialogDownload) settings.getSupportFragmentManager().findFragmentByTag("download");
        waitFor(() -> "下载失败".equals(download.tvStatus.getText().toString()));
        download.tvInstall.performClick();
        waitFor(() -> !download.isAdded());
        for (Intent i; (i = shadowOf(settings).getNextStartedActivity()) != null; ) assertFalse(Intent.ACTION_VIEW.equals(i.getAction()));
    }

    /** The update offer being shown, if any. */
    private static Dialog offer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof DialogAlert && d.isShowing()) return d;
        return null;
    }
}
