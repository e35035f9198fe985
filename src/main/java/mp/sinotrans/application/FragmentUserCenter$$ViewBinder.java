/*
 * Connects the user-center layout to its fragment. bind looks up eleven required views in source,
 * casts them into target fields, and gives nine views a debouncing click listener that forwards to
 * target.onClick. The phone row gets a click route but no field. unbind nulls the eleven fields in
 * the order they were set but leaves the listeners in place, and those listeners still hold
 * target.
 */
package mp.sinotrans.application;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FragmentUserCenter$$ViewBinder<T extends mp.sinotrans.application.FragmentUserCenter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The three text views are bound as fields only, and taps on them are not routed.
    view = finder.findRequiredView(source, R.id.tv_uc_user_name, "field 'mTvUcUserName'");
    target.mTvUcUserName = finder.castView(view, R.id.tv_uc_user_name, "field 'mTvUcUserName'");
    view = finder.findRequiredView(source, R.id.tv_uc_center_nick_name, "field 'mTvUcUserNickName'");
    target.mTvUcUserNickName = finder.castView(view, R.id.tv_uc_center_nick_name, "field 'mTvUcUserNickName'");
    view = finder.findRequiredView(source, R.id.tv_uc_center_biz_name, "field 'mTvUcUserBizName'");
    target.mTvUcUserBizName = finder.castView(view, R.id.tv_uc_center_biz_name, "field 'mTvUcUserBizName'");
    // Each description string is what findRequiredView or castView puts in its error when the id
    // is missing or the view has another type. Changing a layout row to a different view class
    // makes castView fail here.
    view = finder.findRequiredView(source, R.id.layout_uc_user_info, "field 'mLayoutUcUserInfo' and method 'onClick'");
    target.mLayoutUcUserInfo = finder.castView(view, R.id.layout_uc_user_info, "field 'mLayoutUcUserInfo'");
    // Every row listener forwards to the same target.onClick, which switches on the view id.
    // Adding a row therefore needs both a listener here and a case in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_uc_biz_change, "field 'mLayoutUcBizChange' and method 'onClick'");
    target.mLayoutUcBizChange = finder.castView(view, R.id.layout_uc_biz_change, "field 'mLayoutUcBizChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The order-bill and point rows may be hidden by the fragment, but they are still bound and
    // must still exist in the layout.
    view = finder.findRequiredView(source, R.id.layout_uc_order_bill, "field 'mLayoutUcOrderBill' and method 'onClick'");
    target.mLayoutUcOrderBill = finder.castView(view, R.id.layout_uc_order_bill, "field 'mLayoutUcOrderBill'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_uc_user_point, "field 'mLayoutUcUserPoint' and method 'onClick'");
    target.mLayoutUcUserPoint = finder.castView(view, R.id.layout_uc_user_point, "field 'mLayoutUcUserPoint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_uc_order_cancel, "field 'mLayoutUcOrderCancel' and method 'onClick'");
    target.mLayoutUcOrderCancel = finder.castView(view, R.id.layout_uc_order_cancel, "field 'mLayoutUcOrderCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The evaluate row is bound and clickable here even though the fragment always hides it.
    view = finder.findRequiredView(source, R.id.layout_uc_evaluate, "field 'mLayoutUcEvaluate' and method 'onClick'");
    target.mLayoutUcEvaluate = finder.castView(view, R.id.layout_uc_evaluate, "field 'mLayoutUcEvaluate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_uc_password, "field 'mLayoutUcPassword' and method 'onClick'");
    target.mLayoutUcPassword = finder.castView(view, R.id.layout_uc_password, "field 'mLayoutUcPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_uc_settings, "field 'mLayoutUcSettings' and method 'onClick'");
    target.mLayoutUcSettings = finder.castView(view, R.id.layout_uc_settings, "field 'mLayoutUcSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // findRequiredView still throws if layout_uc_phone is absent, even though there is no field to
    // fill.
    view = finder.findRequiredView(source, R.id.layout_uc_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this, any use of one of these fields in the fragment fails with a null pointer.
    target.mTvUcUserName = null;
    target.mTvUcUserNickName = null;
    target.mTvUcUserBizName = null;
    target.mLayoutUcUserInfo = null;
    target.mLayoutUcBizChange = null;
    target.mLayoutUcOrderBill = null;
    target.mLayoutUcUserPoint = null;
    target.mLayoutUcOrderCancel = null;
    target.mLayoutUcEvaluate = null;
    target.mLayoutUcPassword = null;
    target.mLayoutUcSettings = null;
  }
}
