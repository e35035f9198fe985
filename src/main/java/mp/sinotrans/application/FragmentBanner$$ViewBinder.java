/*
 * Finds the convenientBanner view in FragmentBanner's layout and stores it in mConvenientBanner,
 * failing if the id is missing; unbind sets the field back to null.
 */
package mp.sinotrans.application;

import android.view.View;

import butterknife.ButterKnife;

public class FragmentBanner$$ViewBinder<T extends FragmentBanner> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.convenientBanner, "field 'mConvenientBanner'");
    target.mConvenientBanner = finder.castView(view, R.id.convenientBanner, "field 'mConvenientBanner'");
  }

  @Override public void unbind(T target) {
    target.mConvenientBanner = null;
  }
}
