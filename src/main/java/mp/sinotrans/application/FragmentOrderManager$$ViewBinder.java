/*
 * Binds the search label, the tab header and the page container of FragmentOrderManager to the
 * views with the matching ids in source, and sets them back to null on unbind. Each lookup goes
 * through findRequiredView, so binding fails if any of the three views is missing from the layout.
 */
package mp.sinotrans.application;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FragmentOrderManager$$ViewBinder<T extends FragmentOrderManager> implements ButterKnife.ViewBinder<T> {
  /**
   * The field name passed with each id is used to describe the target field if the lookup or the
   * cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_info_search, "field 'tvOrderInfoSearch'");
    target.tvOrderInfoSearch = finder.castView(view, R.id.tv_order_info_search, "field 'tvOrderInfoSearch'");
    view = finder.findRequiredView(source, R.id.tabs_order_list_header, "field 'mTabsOrderListHeader'");
    target.mTabsOrderListHeader = finder.castView(view, R.id.tabs_order_list_header, "field 'mTabsOrderListHeader'");
    view = finder.findRequiredView(source, R.id.vp_order_list_container, "field 'mVpOrderListContainer'");
    target.mVpOrderListContainer = finder.castView(view, R.id.vp_order_list_container, "field 'mVpOrderListContainer'");
  }

  @Override public void unbind(T target) {
    target.tvOrderInfoSearch = null;
    target.mTabsOrderListHeader = null;
    target.mVpOrderListContainer = null;
  }
}
