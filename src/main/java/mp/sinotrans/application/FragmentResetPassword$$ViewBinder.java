/*
 * Connects the reset-password layout to its fragment. bind finds each required view in source,
 * casts it into the matching field on target, and routes three clickable views to target.onClick.
 * unbind clears the five view fields. bind must run before the fragment reads any field. The click
 * listeners stay on the views after unbind and still hold target.
 */
package mp.sinotrans.application;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FragmentResetPassword$$ViewBinder<T extends mp.sinotrans.application.FragmentResetPassword> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so every id used here must exist in the layout.
    view = finder.findRequiredView(source, R.id.reg_et_phone, "field 'mRegEtPhone'");
    target.mRegEtPhone = finder.castView(view, R.id.reg_et_phone, "field 'mRegEtPhone'");
    view = finder.findRequiredView(source, R.id.reg_et_verify_code, "field 'mRegEtVerifyCode'");
    target.mRegEtVerifyCode = finder.castView(view, R.id.reg_et_verify_code, "field 'mRegEtVerifyCode'");
    view = finder.findRequiredView(source, R.id.reg_tv_verity, "field 'mRegTvVerity' and method 'onClick'");
    target.mRegTvVerity = finder.castView(view, R.id.reg_tv_verity, "field 'mRegTvVerity'");
    // The debouncing listener drops repeat clicks that arrive in quick succession and then
    // forwards the click; onClick uses the view id to pick the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.reg_et_new_password, "field 'mRegEtNewPassword'");
    target.mRegEtNewPassword = finder.castView(view, R.id.reg_et_new_password, "field 'mRegEtNewPassword'");
    view = finder.findRequiredView(source, R.id.reg_cb_show_password, "field 'mRegCbShowPassword'");
    target.mRegCbShowPassword = finder.castView(view, R.id.reg_cb_show_password, "field 'mRegCbShowPassword'");
    // The commit and contact views get a click route only, with no field.
    view = finder.findRequiredView(source, R.id.reg_layout_change_commit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_contact_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRegEtPhone = null;
    target.mRegEtVerifyCode = null;
    target.mRegTvVerity = null;
    target.mRegEtNewPassword = null;
    target.mRegCbShowPassword = null;
  }
}
