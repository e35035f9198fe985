/*
 * Binds the login fragment's views once its layout exists. Each required view is looked up by id
 * through the finder, cast to the type of its field and stored on the target. The logo, commit
 * layout, register link and forget link also get a click listener that forwards to the target's
 * onClick, which tells them apart by view id. unbind later clears the same eight fields.
 */
package mp.sinotrans.application;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FragmentUserLogin$$ViewBinder<T extends FragmentUserLogin> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and puts the quoted
    // description in the error message; castView likewise names the field if the view's class does
    // not match the field's type.
    view = finder.findRequiredView(source, R.id.login_iv_logo, "field 'mLoginIvLogo' and method 'onClick'");
    target.mLoginIvLogo = finder.castView(view, R.id.login_iv_logo, "field 'mLoginIvLogo'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still
    // pending, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_version, "field 'mLoginTvVersion'");
    target.mLoginTvVersion = finder.castView(view, R.id.login_tv_version, "field 'mLoginTvVersion'");
    view = finder.findRequiredView(source, R.id.login_et_phone, "field 'mLoginEtPhone'");
    target.mLoginEtPhone = finder.castView(view, R.id.login_et_phone, "field 'mLoginEtPhone'");
    view = finder.findRequiredView(source, R.id.login_et_password, "field 'mLoginEtPassword'");
    target.mLoginEtPassword = finder.castView(view, R.id.login_et_password, "field 'mLoginEtPassword'");
    view = finder.findRequiredView(source, R.id.login_layout_commit, "field 'mLoginLayoutCommit' and method 'onClick'");
    target.mLoginLayoutCommit = finder.castView(view, R.id.login_layout_commit, "field 'mLoginLayoutCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_reg_now, "field 'mLoginTvRegNow' and method 'onClick'");
    target.mLoginTvRegNow = finder.castView(view, R.id.login_tv_reg_now, "field 'mLoginTvRegNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_forget, "field 'mLoginTvForget' and method 'onClick'");
    target.mLoginTvForget = finder.castView(view, R.id.login_tv_forget, "field 'mLoginTvForget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_layout_bottom, "field 'mLoginLayoutBottom'");
    target.mLoginLayoutBottom = finder.castView(view, R.id.login_layout_bottom, "field 'mLoginLayoutBottom'");
  }

  /**
   * Only the eight view fields are cleared here; the click listeners stay attached to the views
   * and still hold the target.
   */
  @Override public void unbind(T target) {
    target.mLoginIvLogo = null;
    target.mLoginTvVersion = null;
    target.mLoginEtPhone = null;
    target.mLoginEtPassword = null;
    target.mLoginLayoutCommit = null;
    target.mLoginTvRegNow = null;
    target.mLoginTvForget = null;
    target.mLoginLayoutBottom = null;
  }
}
