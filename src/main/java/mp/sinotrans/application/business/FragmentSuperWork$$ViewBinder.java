/*
 * Binds FragmentSuperWork's views for ButterKnife: bind looks up four required views by id in
 * source and casts each into the target's matching field, and unbind sets those same four fields
 * back to null. Each quoted field description is passed to the finder for its error reporting.
 */
package mp.sinotrans.application.business;

import android.view.View;

import butterknife.ButterKnife;

import mp.sinotrans.application.R;

public class FragmentSuperWork$$ViewBinder<T extends FragmentSuperWork> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_fragment_layout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptr_fragment_layout, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.layout_trans_master, "field 'layoutTransMaster'");
    target.layoutTransMaster = finder.castView(view, R.id.layout_trans_master, "field 'layoutTransMaster'");
    view = finder.findRequiredView(source, R.id.tv_show_version, "field 'tvShowVersion'");
    target.tvShowVersion = finder.castView(view, R.id.tv_show_version, "field 'tvShowVersion'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mPtrFrameLayout = null;
    target.layoutTransMaster = null;
    target.tvShowVersion = null;
    target.mListView = null;
  }
}
