/*
 * Copies three views from an inflated layout into the fragment's fields by resource id, and clears
 * them again on unbind. ButterKnife calls bind after inflation and unbind when the fragment
 * releases its views.
 */
package mp.sinotrans.application.usercenter;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import mp.sinotrans.application.R;

public class FragmentUserPoint$$ViewBinder<T extends mp.sinotrans.application.usercenter.FragmentUserPoint> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent. castView then
    // casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_current_point, "field 'tvCurrentPoint'");
    target.tvCurrentPoint = finder.castView(view, R.id.tv_current_point, "field 'tvCurrentPoint'");
    view = finder.findRequiredView(source, R.id.tabs_point_header, "field 'tabsPointHeader'");
    target.tabsPointHeader = finder.castView(view, R.id.tabs_point_header, "field 'tabsPointHeader'");
    view = finder.findRequiredView(source, R.id.vp_point_container, "field 'vpPointContainer'");
    target.vpPointContainer = finder.castView(view, R.id.vp_point_container, "field 'vpPointContainer'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the old view tree, so no stale view is
    // touched after unbind.
    target.tvCurrentPoint = null;
    target.tabsPointHeader = null;
    target.vpPointContainer = null;
  }
}
