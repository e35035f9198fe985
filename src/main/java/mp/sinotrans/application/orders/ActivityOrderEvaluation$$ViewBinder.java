/*
 * Copies the views that the order evaluation screen uses out of an inflated view tree into the
 * target activity's fields, looking each one up by its resource id. `bind` also hangs a click
 * listener on the submit button that calls `target.onClick()`, and it packs four checkboxes into
 * one list. `unbind` sets every bound field back to null, so it should run only after the screen
 * stops touching its views.
 */
package mp.sinotrans.application.orders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mp.sinotrans.application.R;

/**
 * The type parameter lets one binder fill any `ActivityOrderEvaluation` or subclass instance, with
 * direct access to its package-private fields.
 */
public class ActivityOrderEvaluation$$ViewBinder<T extends mp.sinotrans.application.orders.ActivityOrderEvaluation> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each result is cast to its field's type before the
    // next lookup overwrites it.
    View view;
    // `findRequiredView` fails with an error naming the description string when the id is missing
    // from `source`, so a layout without this view stops binding here.
    view = finder.findRequiredView(source, R.id.rb_order_evaluate, "field 'rbOrderEvaluate'");
    target.rbOrderEvaluate = finder.castView(view, R.id.rb_order_evaluate, "field 'rbOrderEvaluate'");
    view = finder.findRequiredView(source, R.id.et_order_evaluate, "field 'etOrderEvaluate'");
    target.etOrderEvaluate = finder.castView(view, R.id.et_order_evaluate, "field 'etOrderEvaluate'");
    // The description names both the field and the method because this single view serves as the
    // submit field and as the click source.
    view = finder.findRequiredView(source, R.id.btn_evaluate_submit, "field 'btnEvaluateSubmit' and method 'onClick'");
    target.btnEvaluateSubmit = finder.castView(view, R.id.btn_evaluate_submit, "field 'btnEvaluateSubmit'");
    // The debouncing listener drops taps that come in quick succession, so one burst of taps calls
    // `onClick` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's handler takes no arguments, so the clicked view is not passed on.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_manager_type, "field 'tvOrderManagerType'");
    target.tvOrderManagerType = finder.castView(view, R.id.tv_order_manager_type, "field 'tvOrderManagerType'");
    view = finder.findRequiredView(source, R.id.tv_order_manager_order_number, "field 'tvOrderManagerOrderNumber'");
    target.tvOrderManagerOrderNumber = finder.castView(view, R.id.tv_order_manager_order_number, "field 'tvOrderManagerOrderNumber'");
    view = finder.findRequiredView(source, R.id.tv_order_manager_start_region, "field 'tvOrderManagerStartRegion'");
    target.tvOrderManagerStartRegion = finder.castView(view, R.id.tv_order_manager_start_region, "field 'tvOrderManagerStartRegion'");
    view = finder.findRequiredView(source, R.id.tv_order_manager_end_region, "field 'tvOrderManagerEndRegion'");
    target.tvOrderManagerEndRegion = finder.castView(view, R.id.tv_order_manager_end_region, "field 'tvOrderManagerEndRegion'");
    view = finder.findRequiredView(source, R.id.tv_order_manager_arrival_time, "field 'tvOrderManagerArrivalTime'");
    target.tvOrderManagerArrivalTime = finder.castView(view, R.id.tv_order_manager_arrival_time, "field 'tvOrderManagerArrivalTime'");
    view = finder.findRequiredView(source, R.id.tv_order_manager_container_type, "field 'tvOrderManagerContainerType'");
    target.tvOrderManagerContainerType = finder.castView(view, R.id.tv_order_manager_container_type, "field 'tvOrderManagerContainerType'");
    view = finder.findRequiredView(source, R.id.layout_evaluate_group, "field 'layoutEvaluateGroup'");
    target.layoutEvaluateGroup = finder.castView(view, R.id.layout_evaluate_group, "field 'layoutEvaluateGroup'");
    // The four checkboxes keep the order one, two, three, four, and the activity pairs list index
    // i with entry i of a tag list.
    target.cbEvaluateList = ButterKnife.Finder.listOf(
        finder.<android.widget.CheckBox>findRequiredView(source, R.id.cb_content_one, "field 'cbEvaluateList'"), 
        finder.<android.widget.CheckBox>findRequiredView(source, R.id.cb_content_two, "field 'cbEvaluateList'"), 
        finder.<android.widget.CheckBox>findRequiredView(source, R.id.cb_content_three, "field 'cbEvaluateList'"), 
        finder.<android.widget.CheckBox>findRequiredView(source, R.id.cb_content_four, "field 'cbEvaluateList'"));
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the click listener set in `bind` stays on the button view.
    target.rbOrderEvaluate = null;
    target.etOrderEvaluate = null;
    target.btnEvaluateSubmit = null;
    target.tvOrderManagerType = null;
    target.tvOrderManagerOrderNumber = null;
    target.tvOrderManagerStartRegion = null;
    target.tvOrderManagerEndRegion = null;
    target.tvOrderManagerArrivalTime = null;
    target.tvOrderManagerContainerType = null;
    target.layoutEvaluateGroup = null;
    target.cbEvaluateList = null;
  }
}
