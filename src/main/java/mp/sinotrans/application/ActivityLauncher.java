package mp.sinotrans.application;

import android.content.Intent;

import mp.sinotrans.application.base.ActivityBaseView;
import mp.sinotrans.application.base.Utility;

/**
 * Start screen: a logged-in user goes straight to ActivityMaster, anyone else sees the banner,
 * which moves on to the login screen in the same container.
 */
public class ActivityLauncher extends ActivityBaseView {

    /**
     * Set on every launch; the automatic version check prompts only while it is set and clears it
     * once the prompt has been shown, so one launch prompts once.
     */
    public static boolean sShouldUpdatePrompt;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_main_container;
    }

    @Override
    protected void onCreateContentView() {
        UserData.instance(mContext);
        Utility.getDisplayMetrics(mContext);
        sShouldUpdatePrompt = true;

        if (UserData.getLoginState() == 1) {
            startActivity(new Intent(this, ActivityMaster.class));
            finish();
        } else {
            startFragment(R.id.layout_uc_container, new FragmentBanner(), false);
        }
    }
}
