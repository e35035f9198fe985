/*
 * Binds the views of a DialogDisplayTruck from its inflated layout into seven fields, and clears
 * those fields again on unbind. ButterKnife calls bind with a Finder and the source view. Each
 * view is looked up by id as required, then cast to the field's type. The description string names
 * the field in the exception ButterKnife throws when a view is missing or has the wrong type.
 * unbind sets the same fields back to null, so the dialog keeps no view references after its view
 * is destroyed.
 */
package mp.sinotrans.application.orders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import mp.sinotrans.application.R;

public class DialogDisplayTruck$$ViewBinder<T extends mp.sinotrans.application.orders.DialogDisplayTruck> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookup and the cast are separate calls so that each can report its own error with the
   * field's description. No click listeners are attached here, because the dialog wires its
   * buttons itself in onCreateView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_truck_plate_number, "field 'tvTruckPlateNumber'");
    target.tvTruckPlateNumber = finder.castView(view, R.id.tv_truck_plate_number, "field 'tvTruckPlateNumber'");
    view = finder.findRequiredView(source, R.id.tv_truck_operator_name, "field 'tvTruckOperatorName'");
    target.tvTruckOperatorName = finder.castView(view, R.id.tv_truck_operator_name, "field 'tvTruckOperatorName'");
    view = finder.findRequiredView(source, R.id.tv_truck_contact_phone, "field 'tvTruckContactPhone'");
    target.tvTruckContactPhone = finder.castView(view, R.id.tv_truck_contact_phone, "field 'tvTruckContactPhone'");
    view = finder.findRequiredView(source, R.id.layout_driver_phone, "field 'layoutDriverPhone'");
    target.layoutDriverPhone = finder.castView(view, R.id.layout_driver_phone, "field 'layoutDriverPhone'");
    view = finder.findRequiredView(source, R.id.tv_assign_cancel, "field 'tvAssignCancel'");
    target.tvAssignCancel = finder.castView(view, R.id.tv_assign_cancel, "field 'tvAssignCancel'");
    view = finder.findRequiredView(source, R.id.tv_assign_again, "field 'tvAssignAgain'");
    target.tvAssignAgain = finder.castView(view, R.id.tv_assign_again, "field 'tvAssignAgain'");
    view = finder.findRequiredView(source, R.id.tv_assign_submit, "field 'tvAssignSubmit'");
    target.tvAssignSubmit = finder.castView(view, R.id.tv_assign_submit, "field 'tvAssignSubmit'");
  }

  /**
   * Reached through ButterKnife.unbind in the dialog's onDestroyView. Only nulls the fields that
   * bind set.
   */
  @Override public void unbind(T target) {
    target.tvTruckPlateNumber = null;
    target.tvTruckOperatorName = null;
    target.tvTruckContactPhone = null;
    target.layoutDriverPhone = null;
    target.tvAssignCancel = null;
    target.tvAssignAgain = null;
    target.tvAssignSubmit = null;
  }
}
