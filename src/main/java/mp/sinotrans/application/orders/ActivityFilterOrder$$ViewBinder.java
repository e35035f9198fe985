/*
 * Binds the view fields of an ActivityFilterOrder to the widgets in its layout, then clears them
 * again. bind looks up each id in the given source, casts the view to the field's declared type
 * and stores it on the target. unbind sets the same 24 fields back to null. The activity calls
 * ButterKnife.bind(this) when its content is created and ButterKnife.unbind(this) when it is
 * destroyed, and ButterKnife routes both calls here, so the fields hold views only between those
 * two calls.
 */
package mp.sinotrans.application.orders;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import mp.sinotrans.application.R;

/**
 * T is bounded by ActivityFilterOrder so the package-private fields of that class can be assigned
 * directly; this type must stay in the same package for that access to compile.
 */
public class ActivityFilterOrder$$ViewBinder<T extends ActivityFilterOrder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails as soon as an id is absent from source, and
   * castView fails if the view is not the field's type. The quoted "field '...'" text names the
   * field in that failure message. The single local view is reused for each lookup, and the order
   * of the pairs has no effect on the result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: find the view by its layout id, then cast it to the field type.
    // Adding a new @Bind field in the activity needs a matching pair here and a matching null in
    // unbind.
    view = finder.findRequiredView(source, R.id.rb_order_filter_business_all, "field 'rbOrderFilterAll'");
    target.rbOrderFilterAll = finder.castView(view, R.id.rb_order_filter_business_all, "field 'rbOrderFilterAll'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_import, "field 'rbOrderFilterImport'");
    target.rbOrderFilterImport = finder.castView(view, R.id.rb_order_filter_import, "field 'rbOrderFilterImport'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_export, "field 'rbOrderFilterExport'");
    target.rbOrderFilterExport = finder.castView(view, R.id.rb_order_filter_export, "field 'rbOrderFilterExport'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_in_out, "field 'rbOrderFilterInOut'");
    target.rbOrderFilterInOut = finder.castView(view, R.id.rb_order_filter_in_out, "field 'rbOrderFilterInOut'");
    // The RadioGroup containers are bound as well as their buttons, because the activity attaches
    // its checked-change listener to the groups and not to the buttons.
    view = finder.findRequiredView(source, R.id.rg_order_filter_business, "field 'rgOrderFilterBusiness'");
    target.rgOrderFilterBusiness = finder.castView(view, R.id.rg_order_filter_business, "field 'rgOrderFilterBusiness'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_container_all, "field 'rbOrderFilterContainerAll'");
    target.rbOrderFilterContainerAll = finder.castView(view, R.id.rb_order_filter_container_all, "field 'rbOrderFilterContainerAll'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_container_size20, "field 'rbOrderFilterContainerSize20'");
    target.rbOrderFilterContainerSize20 = finder.castView(view, R.id.rb_order_filter_container_size20, "field 'rbOrderFilterContainerSize20'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_container_size40, "field 'rbOrderFilterContainerSize40'");
    target.rbOrderFilterContainerSize40 = finder.castView(view, R.id.rb_order_filter_container_size40, "field 'rbOrderFilterContainerSize40'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_container_size45, "field 'rbOrderFilterContainerSize45'");
    target.rbOrderFilterContainerSize45 = finder.castView(view, R.id.rb_order_filter_container_size45, "field 'rbOrderFilterContainerSize45'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_container_size53, "field 'rbOrderFilterContainerSize53'");
    target.rbOrderFilterContainerSize53 = finder.castView(view, R.id.rb_order_filter_container_size53, "field 'rbOrderFilterContainerSize53'");
    view = finder.findRequiredView(source, R.id.rg_order_filter_container, "field 'rgOrderFilterContainer'");
    target.rgOrderFilterContainer = finder.castView(view, R.id.rg_order_filter_container, "field 'rgOrderFilterContainer'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_time_all, "field 'rbOrderFilterTimeAll'");
    target.rbOrderFilterTimeAll = finder.castView(view, R.id.rb_order_filter_time_all, "field 'rbOrderFilterTimeAll'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_time1, "field 'rbOrderFilterTime1'");
    target.rbOrderFilterTime1 = finder.castView(view, R.id.rb_order_filter_time1, "field 'rbOrderFilterTime1'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_time2, "field 'rbOrderFilterTime2'");
    target.rbOrderFilterTime2 = finder.castView(view, R.id.rb_order_filter_time2, "field 'rbOrderFilterTime2'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_time3, "field 'rbOrderFilterTime3'");
    target.rbOrderFilterTime3 = finder.castView(view, R.id.rb_order_filter_time3, "field 'rbOrderFilterTime3'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_time4, "field 'rbOrderFilterTime4'");
    target.rbOrderFilterTime4 = finder.castView(view, R.id.rb_order_filter_time4, "field 'rbOrderFilterTime4'");
    view = finder.findRequiredView(source, R.id.rg_order_filter_date_time, "field 'rgOrderFilterDateTime'");
    target.rgOrderFilterDateTime = finder.castView(view, R.id.rg_order_filter_date_time, "field 'rgOrderFilterDateTime'");
    // The location labels and the reset and commit labels are plain TextViews that the activity
    // uses as click targets, so only the TextView cast is needed.
    view = finder.findRequiredView(source, R.id.tv_location_start, "field 'tvLocationStart'");
    target.tvLocationStart = finder.castView(view, R.id.tv_location_start, "field 'tvLocationStart'");
    view = finder.findRequiredView(source, R.id.tv_location_end, "field 'tvLocationEnd'");
    target.tvLocationEnd = finder.castView(view, R.id.tv_location_end, "field 'tvLocationEnd'");
    view = finder.findRequiredView(source, R.id.tv_reset_filter, "field 'tvResetFilter'");
    target.tvResetFilter = finder.castView(view, R.id.tv_reset_filter, "field 'tvResetFilter'");
    view = finder.findRequiredView(source, R.id.tv_commit_filter, "field 'tvCommitFilter'");
    target.tvCommitFilter = finder.castView(view, R.id.tv_commit_filter, "field 'tvCommitFilter'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_earliest, "field 'rbOrderFilterEarliest'");
    target.rbOrderFilterEarliest = finder.castView(view, R.id.rb_order_filter_earliest, "field 'rbOrderFilterEarliest'");
    view = finder.findRequiredView(source, R.id.rb_order_filter_newest, "field 'rbOrderFilterNewest'");
    target.rbOrderFilterNewest = finder.castView(view, R.id.rb_order_filter_newest, "field 'rbOrderFilterNewest'");
    // This is the last required lookup. If it fails, the fields bound before it are already set
    // while it and any later fields are not.
    view = finder.findRequiredView(source, R.id.rg_order_filter_time_desc, "field 'rgOrderFilterTimeDesc'");
    target.rgOrderFilterTimeDesc = finder.castView(view, R.id.rg_order_filter_time_desc, "field 'rgOrderFilterTimeDesc'");
  }

  /**
   * Drops every view reference set by bind, in the same set of 24 fields, so the activity holds no
   * views after its content is destroyed. After this, any access to these fields, including from a
   * late listener callback, sees null.
   */
  @Override public void unbind(T target) {
    target.rbOrderFilterAll = null;
    target.rbOrderFilterImport = null;
    target.rbOrderFilterExport = null;
    target.rbOrderFilterInOut = null;
    target.rgOrderFilterBusiness = null;
    target.rbOrderFilterContainerAll = null;
    target.rbOrderFilterContainerSize20 = null;
    target.rbOrderFilterContainerSize40 = null;
    target.rbOrderFilterContainerSize45 = null;
    target.rbOrderFilterContainerSize53 = null;
    target.rgOrderFilterContainer = null;
    target.rbOrderFilterTimeAll = null;
    target.rbOrderFilterTime1 = null;
    target.rbOrderFilterTime2 = null;
    target.rbOrderFilterTime3 = null;
    target.rbOrderFilterTime4 = null;
    target.rgOrderFilterDateTime = null;
    target.tvLocationStart = null;
    target.tvLocationEnd = null;
    target.tvResetFilter = null;
    target.tvCommitFilter = null;
    target.rbOrderFilterEarliest = null;
    target.rbOrderFilterNewest = null;
    target.rgOrderFilterTimeDesc = null;
  }
}
