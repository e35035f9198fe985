/*
 * Binds the evaluation fragment's pull-to-refresh frame and its list view to their fields on bind,
 * and clears both fields on unbind.
 */
package mp.sinotrans.application.usercenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import mp.sinotrans.application.R;

public class FragmentEvaluation$$ViewBinder<T extends FragmentEvaluation> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails during bind if the layout has no view with this id, and the quoted
    // text names the field in that error.
    view = finder.findRequiredView(source, R.id.ptr_uc_evaluation, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.ptr_uc_evaluation, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.rv_uc_evaluation, "field 'mRvUcEvaluation'");
    target.mRvUcEvaluation = finder.castView(view, R.id.rv_uc_evaluation, "field 'mRvUcEvaluation'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields on unbind leaves the fragment holding no references to views of a layout
    // that is gone.
    target.mPtrClassicFrameLayout = null;
    target.mRvUcEvaluation = null;
  }
}
