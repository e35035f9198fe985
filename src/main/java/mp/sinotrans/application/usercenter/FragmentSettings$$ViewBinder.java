/*
 * Binds the settings screen's two text views to their fields and sends clicks from five rows to
 * the fragment's single onClick, which branches on the view id. unbind clears only the two fields.
 */
package mp.sinotrans.application.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mp.sinotrans.application.R;

public class FragmentSettings$$ViewBinder<T extends FragmentSettings> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view: bind fails if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.tv_uc_clean_cache, "field 'mTvUcCleanCache'");
    target.mTvUcCleanCache = finder.castView(view, R.id.tv_uc_clean_cache, "field 'mTvUcCleanCache'");
    view = finder.findRequiredView(source, R.id.tv_uc_new_version, "field 'mTvUcNewVersion'");
    target.mTvUcNewVersion = finder.castView(view, R.id.tv_uc_new_version, "field 'mTvUcNewVersion'");
    view = finder.findRequiredView(source, R.id.layout_uc_clean_cache, "method 'onClick'");
    // The debouncing listener ignores a click that comes right after another one, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_uc_new_version, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_uc_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_uc_about_us, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_uc_logout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay set on their views.
   */
  @Override public void unbind(T target) {
    target.mTvUcCleanCache = null;
    target.mTvUcNewVersion = null;
  }
}
