/*
 * Copies three views from the inflated dialog layout into DialogDownload's bound fields, and
 * clears them again on unbind. findRequiredView fails when an id is absent, so the layout must
 * contain all three ids.
 */
package mp.sinotrans.application;

import android.view.View;

import butterknife.ButterKnife;

public class DialogDownload$$ViewBinder<T extends DialogDownload> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tvStatus, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tvInstall, "field 'tvInstall'");
    target.tvInstall = finder.castView(view, R.id.tvInstall, "field 'tvInstall'");
  }

  /**
   * Nulling the fields drops the references to the views once the dialog's view is torn down.
   */
  @Override public void unbind(T target) {
    target.tvStatus = null;
    target.progressBar = null;
    target.tvInstall = null;
  }
}
