/*
 * Binds ActivityMaster's tab host: bind finds the required view with id android.R.id.tabhost in
 * the source and casts it into mFragmentTabHost, and unbind clears that field again.
 */
package mp.sinotrans.application;

import android.support.v4.app.FragmentTabHost;
import android.view.View;

import butterknife.ButterKnife;

public class ActivityMaster$$ViewBinder<T extends ActivityMaster> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mFragmentTabHost'");
    target.mFragmentTabHost = finder.castView(view, android.R.id.tabhost, "field 'mFragmentTabHost'");
  }

  @Override public void unbind(T target) {
    target.mFragmentTabHost = null;
  }
}
