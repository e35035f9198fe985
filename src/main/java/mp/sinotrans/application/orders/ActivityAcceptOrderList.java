package mp.sinotrans.application.orders;

import android.os.Bundle;

import mp.sinotrans.application.FragmentOrderInfoList;
import mp.sinotrans.application.R;
import mp.sinotrans.application.base.ActivityBaseView;

/**
 * Orders waiting to be taken, which the work list hides while the driver has two orders in
 * transit: the driver order list in its accept-only mode (own title and back button).
 */
public class ActivityAcceptOrderList extends ActivityBaseView {

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_main_container;
    }

    @Override
    protected void onCreateContentView() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_accept_order", true);
        startFragmentWithBundle(R.id.layout_uc_container, new FragmentOrderInfoList(), bundle, false);
    }
}
