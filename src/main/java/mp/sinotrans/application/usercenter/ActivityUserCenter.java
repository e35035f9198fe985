package mp.sinotrans.application.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import mp.sinotrans.application.ActivityLauncher;
import mp.sinotrans.application.R;
import mp.sinotrans.application.VersionUpdateDialog;
import mp.sinotrans.application.base.ActivityBaseView;
import mp.sinotrans.application.userverify.FragmentTruckTeamSelect;

/**
 * Hosts one user-center fragment, chosen by the "key_uc_event" intent extra.
 */
public class ActivityUserCenter extends ActivityBaseView {

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_main_container;
    }

    @Override
    protected void onCreateContentView() {
        Intent intent = getIntent();
        // The default 0 matches no case, so the container stays empty when the extra is missing or
        // unknown.
        int ucEvent = intent.getIntExtra("key_uc_event", 0);

        switch (ucEvent) {
            case 402:
                startFragment(R.id.layout_uc_container, new FragmentEvaluation(), false);
                break;
            case 403:
                // Forwarded as a fragment argument. FragmentChangePassword reads it in
                // onBackEventCalled.
                Boolean pwdChangeOutFlg = intent.getBooleanExtra("pwdChangeOutFlg",false);
                Bundle bundle = new Bundle();
                bundle.putBoolean("pwdChangeOutFlg",pwdChangeOutFlg);
                startFragmentWithBundle(R.id.layout_uc_container, new FragmentChangePassword(), bundle ,false);
                break;
            case 406:
                startFragment(R.id.layout_uc_container, new FragmentCompleteOrder(), false);
                break;
            case 404:
                startFragment(R.id.layout_uc_container, new FragmentChangePhone(), false);
                break;
            case 405:
                startFragment(R.id.layout_uc_container, new FragmentSettings(), false);
                break;
            case 408:
                startFragment(R.id.layout_uc_container, new FragmentUserPoint(), false);
                break;
            case 407:
                startFragment(R.id.layout_uc_container, new FragmentTruckTeamSelect(), false);
                break;
        }
    }

    @Override
    protected void onContentDestroy() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 210:
                // Any denied permission (a negative grant result) skips the version check. An
                // empty result array, as from a cancelled request, still reaches the check.
                for (int grant : grantResults) {
                    if (grant < 0) {
                        return;
                    }
                }
                checkNewVersionFromServer();
                break;
            default:
                break;
        }
    }

    private void checkNewVersionFromServer() {
        // The dialog is shown only when the launcher has set this flag.
        if (ActivityLauncher.sShouldUpdatePrompt)
            new VersionUpdateDialog().versionUpdateForFirServer(this, false);
    }
}
