package mp.sinotrans.application.usercenter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mp.sinotrans.application.R;

// Generated code from Butter Knife. Do not modify!
public class FragmentChangePassword$$ViewBinder<T extends FragmentChangePassword> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, and the message names the field it was
    // meant for.
    view = finder.findRequiredView(source, R.id.et_uc_old_password, "field 'mEtUcOldPassword'");
    target.mEtUcOldPassword = finder.castView(view, R.id.et_uc_old_password, "field 'mEtUcOldPassword'");
    view = finder.findRequiredView(source, R.id.et_uc_new_password, "field 'mEtUcNewPassword'");
    target.mEtUcNewPassword = finder.castView(view, R.id.et_uc_new_password, "field 'mEtUcNewPassword'");
    view = finder.findRequiredView(source, R.id.cb_uc_show_password, "field 'mCbUcShowPassword'");
    target.mCbUcShowPassword = finder.castView(view, R.id.cb_uc_show_password, "field 'mCbUcShowPassword'");
    view = finder.findRequiredView(source, R.id.layout_uc_change_commit, "method 'onClick'");
    // Debouncing ignores further clicks until the main thread re-enables it, so a quick double tap
    // sends only one change request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener stays on the commit view.
    target.mEtUcOldPassword = null;
    target.mEtUcNewPassword = null;
    target.mCbUcShowPassword = null;
  }
}
