/*
 * Looks up each of the registration screen's views in the given source and stores them in the
 * matching fields of the target fragment. Clicks on the code, submit and protocol views all go to
 * the fragment's single onClick. bind must run before the fragment touches those fields, and
 * unbind clears them afterwards.
 */
package mp.sinotrans.application;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FragmentUserRegister$$ViewBinder<T extends FragmentUserRegister> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking one of these ids fails here; the quoted text
    // only names the field or method for that failure message.
    view = finder.findRequiredView(source, R.id.reg_tv_verity, "field 'mRegTvVerity' and method 'onClick'");
    target.mRegTvVerity = finder.castView(view, R.id.reg_tv_verity, "field 'mRegTvVerity'");
    // The debouncing listener ignores clicks arriving in rapid succession, so a double tap does
    // not start two SMS requests or two registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reg_layout_commit, "field 'mRegTvCommit' and method 'onClick'");
    target.mRegTvCommit = finder.castView(view, R.id.reg_layout_commit, "field 'mRegTvCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reg_cb_show_password, "field 'mRegCbShowPassword'");
    target.mRegCbShowPassword = finder.castView(view, R.id.reg_cb_show_password, "field 'mRegCbShowPassword'");
    view = finder.findRequiredView(source, R.id.reg_cb_agree, "field 'mRegCbAgree'");
    target.mRegCbAgree = finder.castView(view, R.id.reg_cb_agree, "field 'mRegCbAgree'");
    view = finder.findRequiredView(source, R.id.reg_et_phone, "field 'mRegEtPhone'");
    target.mRegEtPhone = finder.castView(view, R.id.reg_et_phone, "field 'mRegEtPhone'");
    view = finder.findRequiredView(source, R.id.reg_et_verify_code, "field 'mRegEtVerifyCode'");
    target.mRegEtVerifyCode = finder.castView(view, R.id.reg_et_verify_code, "field 'mRegEtVerifyCode'");
    view = finder.findRequiredView(source, R.id.reg_et_password, "field 'mRegEtPassword'");
    target.mRegEtPassword = finder.castView(view, R.id.reg_et_password, "field 'mRegEtPassword'");
    view = finder.findRequiredView(source, R.id.reg_et_password2, "field 'mRegEtPassword2'");
    target.mRegEtPassword2 = finder.castView(view, R.id.reg_et_password2, "field 'mRegEtPassword2'");
    // The protocol link has no field and is only wired to onClick, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.reg_tv_driver_protocol, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every bound field so the fragment drops its view references; the click listeners set on
   * the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.mRegTvVerity = null;
    target.mRegTvCommit = null;
    target.mRegCbShowPassword = null;
    target.mRegCbAgree = null;
    target.mRegEtPhone = null;
    target.mRegEtVerifyCode = null;
    target.mRegEtPassword = null;
    target.mRegEtPassword2 = null;
  }
}
