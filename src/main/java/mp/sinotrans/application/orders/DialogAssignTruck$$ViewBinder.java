/*
 * Wires the dialog's layout views to the fields of a DialogAssignTruck and routes four views' taps
 * to its onClick. bind looks up each view by id in source, casts it, and stores it in the matching
 * field. The two region labels and the cancel and confirm buttons also get a listener that
 * forwards the tapped view to target.onClick. unbind nulls the seven fields and is reached through
 * ButterKnife.unbind in the dialog's onDestroyView.
 */
package mp.sinotrans.application.orders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mp.sinotrans.application.R;
import mp.sinotrans.application.widget.MySpinner;

public class DialogAssignTruck$$ViewBinder<T extends DialogAssignTruck> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup is required: the description string names the field or method when the id is
   * missing from source. The cast uses the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_assign_order_num, "field 'tvAssignOrderNum'");
    target.tvAssignOrderNum = finder.castView(view, R.id.tv_assign_order_num, "field 'tvAssignOrderNum'");
    view = finder.findRequiredView(source, R.id.tv_assign_put_num, "field 'tvAssignPutNum'");
    target.tvAssignPutNum = finder.castView(view, R.id.tv_assign_put_num, "field 'tvAssignPutNum'");
    view = finder.findRequiredView(source, R.id.tv_assign_arrival_time, "field 'tvAssignArrivalTime'");
    target.tvAssignArrivalTime = finder.castView(view, R.id.tv_assign_arrival_time, "field 'tvAssignArrivalTime'");
    view = finder.findRequiredView(source, R.id.tv_assign_start_region, "field 'tvAssignStartRegion' and method 'onClick'");
    target.tvAssignStartRegion = finder.castView(view, R.id.tv_assign_start_region, "field 'tvAssignStartRegion'");
    // DebouncingOnClickListener ignores taps that arrive before it re-enables, so a quick double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.tv_assign_end_region, "field 'tvAssignEndRegion' and method 'onClick'");
    target.tvAssignEndRegion = finder.castView(view, R.id.tv_assign_end_region, "field 'tvAssignEndRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.sp_assign_select_truck, "field 'spAssignSelectTruck'");
    target.spAssignSelectTruck = finder.castView(view, R.id.sp_assign_select_truck, "field 'spAssignSelectTruck'");
    view = finder.findRequiredView(source, R.id.sp_assign_select_driver, "field 'spAssignSelectDriver'");
    target.spAssignSelectDriver = finder.castView(view, R.id.sp_assign_select_driver, "field 'spAssignSelectDriver'");
    // Cancel and confirm have no field, so only a listener is attached and unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.tv_assign_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.tv_assign_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0
        );
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvAssignOrderNum = null;
    target.tvAssignPutNum = null;
    target.tvAssignArrivalTime = null;
    target.tvAssignStartRegion = null;
    target.tvAssignEndRegion = null;
    target.spAssignSelectTruck = null;
    target.spAssignSelectDriver = null;
  }
}
