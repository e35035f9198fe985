/*
 * Links the order manager detail screen's view fields to views in its layout. bind looks up each
 * of eleven required views by resource id in the given source, casts it to the field's type and
 * stores it on the target; unbind sets those same eleven fields back to null.
 */
package mp.sinotrans.application.orders;

import android.view.View;

import butterknife.ButterKnife;

import mp.sinotrans.application.R;

/**
 * T may be the activity or any subclass of it; because fields are assigned directly on target,
 * each bound field must be non-private and visible from this package.
 */
public class ActivityOrderManagerDetail$$ViewBinder<T extends mp.sinotrans.application.orders.ActivityOrderManagerDetail> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup before the cast and assignment.
    View view;
    // findRequiredView throws, with the quoted field description in its message, if the id is
    // absent from source; binding stops there, so fields assigned earlier stay set and later ones
    // stay untouched.
    view = finder.findRequiredView(source, R.id.tv_order_manager_type, "field 'tvManagerOrderType'");
    // castView's return type is inferred from the field it is assigned to, so a layout widget of a
    // different class fails here.
    target.tvManagerOrderType = finder.castView(view, R.id.tv_order_manager_type, "field 'tvManagerOrderType'");
    view = finder.findRequiredView(source, R.id.tv_order_manager_adv, "field 'tvManagerOrderAdv'");
    target.tvManagerOrderAdv = finder.castView(view, R.id.tv_order_manager_adv, "field 'tvManagerOrderAdv'");
    view = finder.findRequiredView(source, R.id.tv_order_manager_meanwhile, "field 'tvManagerOrderMeanwhile'");
    target.tvManagerOrderMeanwhile = finder.castView(view, R.id.tv_order_manager_meanwhile, "field 'tvManagerOrderMeanwhile'");
    view = finder.findRequiredView(source, R.id.tv_manager_order_number, "field 'tvManagerOrderNumber'");
    target.tvManagerOrderNumber = finder.castView(view, R.id.tv_manager_order_number, "field 'tvManagerOrderNumber'");
    view = finder.findRequiredView(source, R.id.tv_manager_order_status, "field 'tvManagerOrderStatus'");
    target.tvManagerOrderStatus = finder.castView(view, R.id.tv_manager_order_status, "field 'tvManagerOrderStatus'");
    view = finder.findRequiredView(source, R.id.cv_order_detail_cell, "field 'cvOrderDetailCell'");
    target.cvOrderDetailCell = finder.castView(view, R.id.cv_order_detail_cell, "field 'cvOrderDetailCell'");
    view = finder.findRequiredView(source, R.id.layout_button_panel, "field 'layoutButtonPanel'");
    target.layoutButtonPanel = finder.castView(view, R.id.layout_button_panel, "field 'layoutButtonPanel'");
    view = finder.findRequiredView(source, R.id.layout_btn_slave, "field 'layoutBtnSlave'");
    target.layoutBtnSlave = finder.castView(view, R.id.layout_btn_slave, "field 'layoutBtnSlave'");
    view = finder.findRequiredView(source, R.id.layout_btn_master, "field 'layoutBtnMaster'");
    target.layoutBtnMaster = finder.castView(view, R.id.layout_btn_master, "field 'layoutBtnMaster'");
    view = finder.findRequiredView(source, R.id.tv_btn_slave, "field 'tvBtnSlave'");
    target.tvBtnSlave = finder.castView(view, R.id.tv_btn_slave, "field 'tvBtnSlave'");
    view = finder.findRequiredView(source, R.id.tv_btn_master, "field 'tvBtnMaster'");
    target.tvBtnMaster = finder.castView(view, R.id.tv_btn_master, "field 'tvBtnMaster'");
  }

  @Override
  public void unbind(T target) {
      // After unbind the fields no longer reference views; bind must run again before any of them
      // is used.
      target.tvManagerOrderType = null;
      target.tvManagerOrderAdv = null;
      target.tvManagerOrderMeanwhile = null;
      target.tvManagerOrderNumber = null;
      target.tvManagerOrderStatus = null;
      target.cvOrderDetailCell = null;
      target.layoutButtonPanel = null;
      target.layoutBtnSlave = null;
      target.layoutBtnMaster = null;
      target.tvBtnSlave = null;
      target.tvBtnMaster = null;
  }
}
