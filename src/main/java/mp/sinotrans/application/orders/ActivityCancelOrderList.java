package mp.sinotrans.application.orders;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import mp.sinotrans.application.R;
import mp.sinotrans.application.base.ActivityBaseView;
import mp.sinotrans.application.base.AdapterComFragmentPager;

/**
 * Cancelled orders in two tabs: those cancelled through the truck team and those cancelled by
 * the business side.
 */
public class ActivityCancelOrderList extends ActivityBaseView {

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_cancel_order_list;
    }

    @Override
    protected void onCreateContentView() {
        buildCustomToolbar().setTitle("撤销订单").showNavigationMenu(true);

        Bundle bundle = new Bundle();
        bundle.putInt("key_cancel_type", 0);
        FragmentTruckCancelOrder truckCancelOrder = new FragmentTruckCancelOrder();
        truckCancelOrder.setArguments(bundle);

        AdapterComFragmentPager adapter = new AdapterComFragmentPager(getSupportFragmentManager());
        adapter.addFragment(truckCancelOrder, getString(R.string.cancel_order_truck));
        adapter.addFragment(new FragmentBizCancelOrder(), getString(R.string.cancel_order_biz));
        ViewPager viewPager = getViewById(R.id.vp_cancel_order);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = getViewById(R.id.tabs_cancel_order);
        tabLayout.setupWithViewPager(viewPager);
    }
}
