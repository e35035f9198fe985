/*
 * Binds DialogOrderSearch's two text fields, its time-order radio group and the group's two
 * buttons to fields. It also routes the reset and search buttons to the dialog's onClick. Each
 * view is found by id as required and cast to the field's type. The two buttons are looked up only
 * to attach listeners, so they get no fields. unbind nulls the five fields and leaves the button
 * listeners attached.
 */
package mp.sinotrans.application.orders;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mp.sinotrans.application.R;

public class DialogOrderSearch$$ViewBinder<T extends mp.sinotrans.application.orders.DialogOrderSearch> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_order_code, "field 'etOrderCode'");
    target.etOrderCode = finder.castView(view, R.id.et_order_code, "field 'etOrderCode'");
    view = finder.findRequiredView(source, R.id.et_order_lading_num, "field 'etOrderLadingNum'");
    target.etOrderLadingNum = finder.castView(view, R.id.et_order_lading_num, "field 'etOrderLadingNum'");
    view = finder.findRequiredView(source, R.id.rg_order_filter_time, "field 'rgOrderFilterTime'");
    target.rgOrderFilterTime = finder.castView(view, R.id.rg_order_filter_time, "field 'rgOrderFilterTime'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_earliest, "field 'rbOrderFilterEarliest'");
    target.rbOrderFilterEarliest = finder.castView(view, R.id.rb_order_filter_earliest, "field 'rbOrderFilterEarliest'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_newest, "field 'rbOrderFilterNewest'");
    target.rbOrderFilterNewest = finder.castView(view, R.id.rb_order_filter_newest, "field 'rbOrderFilterNewest'");
    view = finder.findRequiredView(source, R.id.btn_order_reset, "method 'onClick'");
    // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread has run
    // its pending work, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Both buttons call the same onClick, which tells them apart by view id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_order_search, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the five view fields are cleared. The button listeners are not removed here.
   */
  @Override public void unbind(T target) {
    target.etOrderCode = null;
    target.etOrderLadingNum = null;
    target.rgOrderFilterTime = null;
    target.rbOrderFilterEarliest = null;
    target.rbOrderFilterNewest = null;
  }
}
