/*
 * Binds the six views that the order list fragment uses to its fields, and clears them again. bind
 * finds each id in the source with findRequiredView and then uses castView to turn it into the
 * field's widget type. The quoted field name goes with each call so that a failed lookup or cast
 * can name the field. unbind nulls the same fields. bind must run before the fragment touches any
 * of them.
 */
package mp.sinotrans.application;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaredrummler.materialspinner.MaterialSpinner;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FragmentOrderInfoList$$ViewBinder<T extends mp.sinotrans.application.FragmentOrderInfoList> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup, and only the cast result is stored on the target.
    View view;
    view = (View) finder.findRequiredView(source, R.id.msp_order_type_filter, "field 'mspOrderTypeFilter'");
    target.mspOrderTypeFilter = (MaterialSpinner) finder.castView(view, R.id.msp_order_type_filter, "field 'mspOrderTypeFilter'");
    view = (View) finder.findRequiredView(source, R.id.msp_order_time_filter, "field 'mspOrderTimeFilter'");
    target.mspOrderTimeFilter = (MaterialSpinner) finder.castView(view, R.id.msp_order_time_filter, "field 'mspOrderTimeFilter'");
    view = (View) finder.findRequiredView(source, R.id.rv_common_list, "field 'rvCommonList'");
    target.rvCommonList = (RecyclerView) finder.castView(view, R.id.rv_common_list, "field 'rvCommonList'");
    view = (View) finder.findRequiredView(source, R.id.ptr_common_list, "field 'ptrCommonList'");
    target.ptrCommonList = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_common_list, "field 'ptrCommonList'");
    view = (View) finder.findRequiredView(source, R.id.tv_order_info_search, "field 'tvOrderInfoSearch'");
    target.tvOrderInfoSearch = (TextView) finder.castView(view, R.id.tv_order_info_search, "field 'tvOrderInfoSearch'");
    view = (View) finder.findRequiredView(source, R.id.layout_content_container, "field 'layoutContentContainer'");
    target.layoutContentContainer = (FrameLayout) finder.castView(view, R.id.layout_content_container, "field 'layoutContentContainer'");
  }

  /**
   * Clears exactly the six fields that bind set, so the target holds no references into the old
   * view tree.
   */
  @Override
  public void unbind(T target) {
    target.mspOrderTypeFilter = null;
    target.mspOrderTimeFilter = null;
    target.rvCommonList = null;
    target.ptrCommonList = null;
    target.tvOrderInfoSearch = null;
    target.layoutContentContainer = null;
  }
}
