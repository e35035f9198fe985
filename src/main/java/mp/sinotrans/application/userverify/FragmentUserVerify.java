/*
 * Fragment that only inflates the driver verification result layout; it binds no views and does no
 * cleanup.
 */
package mp.sinotrans.application.userverify;

import android.view.View;

import mp.sinotrans.application.R;
import mp.sinotrans.application.base.FragmentBaseView;

public class FragmentUserVerify extends FragmentBaseView{

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_driver_verify_result;
    }

    @Override
    protected void onCreateContentView(View rootView) {

    }

    @Override
    protected void onContentDestroy() {

    }
}
