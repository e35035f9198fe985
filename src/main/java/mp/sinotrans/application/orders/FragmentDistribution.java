/*
 * Fragment that inflates R.layout.common_recycler_view and leaves both its content-creation and
 * content-destroy hooks empty, so nothing is bound or loaded.
 */
package mp.sinotrans.application.orders;

import android.view.View;

import mp.sinotrans.application.R;
import mp.sinotrans.application.base.FragmentBaseView;

public class FragmentDistribution extends FragmentBaseView {
    @Override
    protected int getContentLayoutResId() {
        return R.layout.common_recycler_view;
    }

    @Override
    protected void onCreateContentView(View view) {

    }

    @Override
    protected void onContentDestroy() {

    }
}
