/*
 * Used by ButterKnife.bind and unbind on the dialog: bind finds the required list view with id
 * rv_biz_list in the source and assigns it to rvBizList, and unbind clears that field again.
 */
package mp.sinotrans.application.userverify;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import mp.sinotrans.application.R;

public class DialogShowBizList$$ViewBinder<T extends DialogShowBizList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_biz_list, "field 'rvBizList'");
    target.rvBizList = finder.castView(view, R.id.rv_biz_list, "field 'rvBizList'");
  }

  @Override public void unbind(T target) {
    target.rvBizList = null;
  }
}
