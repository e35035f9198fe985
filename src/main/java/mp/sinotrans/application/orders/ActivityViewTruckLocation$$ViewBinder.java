/*
 * Binds the truck-location screen's views to ButterKnife. bind looks up each required view by
 * resource id in the source, casts it to the field's type and stores it in the matching field of
 * the target. unbind clears the same eleven fields to null. Each of the three list fields is built
 * from three ids, and the order of those ids fixes the list's index order.
 */
package mp.sinotrans.application.orders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import mp.sinotrans.application.R;

// Generated code from Butter Knife. Do not modify!
public class ActivityViewTruckLocation$$ViewBinder<T extends mp.sinotrans.application.orders.ActivityViewTruckLocation> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description that names the field, so a view that is missing from the
   * inflated layout is reported against that field. Single fields are cast to their declared type
   * before they are stored.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_truck_map, "field 'viewTruckMap'");
    target.viewTruckMap = finder.castView(view, R.id.view_truck_map, "field 'viewTruckMap'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.layout_progress, "field 'layoutProgress'");
    target.layoutProgress = finder.castView(view, R.id.layout_progress, "field 'layoutProgress'");
    view = finder.findRequiredView(source, R.id.layout_order_status, "field 'layoutOrderStatus'");
    target.layoutOrderStatus = finder.castView(view, R.id.layout_order_status, "field 'layoutOrderStatus'");
    view = finder.findRequiredView(source, R.id.tv_truck_plate_number, "field 'tvTruckPlateNumber'");
    target.tvTruckPlateNumber = finder.castView(view, R.id.tv_truck_plate_number, "field 'tvTruckPlateNumber'");
    view = finder.findRequiredView(source, R.id.tv_truck_operator_name, "field 'tvTruckOperatorName'");
    target.tvTruckOperatorName = finder.castView(view, R.id.tv_truck_operator_name, "field 'tvTruckOperatorName'");
    view = finder.findRequiredView(source, R.id.tv_truck_contact_phone, "field 'tvTruckContactPhone'");
    target.tvTruckContactPhone = finder.castView(view, R.id.tv_truck_contact_phone, "field 'tvTruckContactPhone'");
    view = finder.findRequiredView(source, R.id.cv_driver_panel, "field 'cvDriverPanel'");
    target.cvDriverPanel = finder.castView(view, R.id.cv_driver_panel, "field 'cvDriverPanel'");
    // The activity reads these lists by position, so index 0, 1 and 2 map to ids ending in _1, _2
    // and _4. Reordering the ids here changes which progress row a given index updates.
    target.tvProgressTimeArray = butterknife.ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.tv_progress_time_1, "field 'tvProgressTimeArray'"),
        finder.<TextView>findRequiredView(source, R.id.tv_progress_time_2, "field 'tvProgressTimeArray'"),
        finder.<TextView>findRequiredView(source, R.id.tv_progress_time_4, "field 'tvProgressTimeArray'"));
    // This list uses the same id order as the time and state lists, so one index picks out the
    // icon, time and label of the same step.
    target.ivProgressImgArray = butterknife.ButterKnife.Finder.listOf(
        finder.<ImageView>findRequiredView(source, R.id.iv_progress_1, "field 'ivProgressImgArray'"),
        finder.<ImageView>findRequiredView(source, R.id.iv_progress_2, "field 'ivProgressImgArray'"),
        finder.<ImageView>findRequiredView(source, R.id.iv_progress_4, "field 'ivProgressImgArray'"));
    target.tvProgressStateArray = butterknife.ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.tv_progress_state_1, "field 'tvProgressStateArray'"),
        finder.<TextView>findRequiredView(source, R.id.tv_progress_state_2, "field 'tvProgressStateArray'"),
        finder.<TextView>findRequiredView(source, R.id.tv_progress_state_4, "field 'tvProgressStateArray'"));
  }

  /**
   * Sets to null every field that bind assigned, so the activity keeps no views after teardown.
   * Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.viewTruckMap = null;
    target.progressBar = null;
    target.layoutProgress = null;
    target.layoutOrderStatus = null;
    target.tvTruckPlateNumber = null;
    target.tvTruckOperatorName = null;
    target.tvTruckContactPhone = null;
    target.cvDriverPanel = null;
    target.tvProgressTimeArray = null;
    target.ivProgressImgArray = null;
    target.tvProgressStateArray = null;
  }
}
