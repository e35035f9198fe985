/*
 * Connects the views of the completed-order layout to the fields of a FragmentCompleteOrder, and
 * later disconnects them. bind finds each of seven views by resource id in the given source, casts
 * it to the field's declared type and stores it on the target. unbind sets the same seven fields
 * back to null. bind must run before the fragment touches any of these fields, and after unbind
 * they stay null.
 */
package mp.sinotrans.application.usercenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import mp.sinotrans.application.R;

public class FragmentCompleteOrder$$ViewBinder<T extends FragmentCompleteOrder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every field is looked up with findRequiredView, so a layout that lacks one of these ids
        // makes binding fail rather than leaving that field null. The quoted text names the field
        // in that failure's message.
        view = finder.findRequiredView(source, R.id.rv_common_list, "field 'mOrderRecyclerView'");
        target.mOrderRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_common_list, "field 'mOrderRecyclerView'");

        view = finder.findRequiredView(source, R.id.ptr_common_list, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_common_list, "field 'mPtrFrameLayout'");

        view = finder.findRequiredView(source, R.id.tv_start_date_picker, "field 'tvStartDatePicker'");
        target.tvStartDatePicker = (TextView) finder.castView(view, R.id.tv_start_date_picker, "field 'tvStartDatePicker'");

        view = finder.findRequiredView(source, R.id.tv_end_date_picker, "field 'tvEndDatePicker'");
        target.tvEndDatePicker = (TextView) finder.castView(view, R.id.tv_end_date_picker, "field 'tvEndDatePicker'");

        view = finder.findRequiredView(source, R.id.et_take_order_num, "field 'etTakeOrderNum'");
        target.etTakeOrderNum = (EditText) finder.castView(view, R.id.et_take_order_num, "field 'etTakeOrderNum'");

        view = finder.findRequiredView(source, R.id.tv_order_search, "field 'tvOrderSearch'");
        target.tvOrderSearch = (TextView) finder.castView(view, R.id.tv_order_search, "field 'tvOrderSearch'");

        view = finder.findRequiredView(source, R.id.tv_order_reset, "field 'tvOrderReset'");
        target.tvOrderReset = (TextView) finder.castView(view, R.id.tv_order_reset, "field 'tvOrderReset'");
    }

    @Override
    public void unbind(T target) {
        // Clearing these references drops the fragment's hold on its views. Any code that runs
        // after this, such as a late network callback, sees null in these fields.
        target.mOrderRecyclerView = null;
        target.mPtrFrameLayout = null;
        target.tvStartDatePicker = null;
        target.tvEndDatePicker = null;
        target.etTakeOrderNum = null;
        target.tvOrderSearch = null;
        target.tvOrderReset = null;
    }
}
