/*
 * Connects the change-phone fragment's views to its fields and sends taps on two of those views to
 * its onClick. bind finds each view by id in source, casts it into the matching target field and
 * attaches a debouncing click listener. unbind sets the four view fields back to null.
 */
package mp.sinotrans.application.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mp.sinotrans.application.R;

public class FragmentChangePhone$$ViewBinder<T extends FragmentChangePhone> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not in source; the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.et_old_phone, "field 'etOldPhone'");
    target.etOldPhone = finder.castView(view, R.id.et_old_phone, "field 'etOldPhone'");
    view = finder.findRequiredView(source, R.id.et_new_phone, "field 'etNewPhone'");
    target.etNewPhone = finder.castView(view, R.id.et_new_phone, "field 'etNewPhone'");
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    view = finder.findRequiredView(source, R.id.tv_change_phone_verity, "field 'tvChangePhoneVerity' and method 'onClick'");
    target.tvChangePhoneVerity = finder.castView(view, R.id.tv_change_phone_verity, "field 'tvChangePhoneVerity'");
    // The debouncing listener drops quick repeat taps and passes the view to target.onClick, which
    // branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The commit layout gets only a click listener and no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.layout_change_phone_commit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etOldPhone = null;
    target.etNewPhone = null;
    target.etVerifyCode = null;
    target.tvChangePhoneVerity = null;
  }
}
