/*
 * Shows the layout_content_empty layout as its surface under a toolbar titled with tab_title_curt.
 * The navigation menu is hidden when the content is created, and the option menu is hidden on each
 * resume.
 */
package mp.sinotrans.application;

import android.view.View;

import mp.sinotrans.application.base.FragmentBaseView;

public class FragmentBusinessHome extends FragmentBaseView {

    @Override
    protected int getSurfaceLayoutResId() {
        return R.layout.layout_content_empty;
    }

    @Override
    protected int getContentLayoutResId() {
        return super.getContentLayoutResId();
    }

    @Override
    protected void onCreateContentView(View view) {

        buildCustomToolbar()
                .setTitle(R.string.tab_title_curt)
                .showNavigationMenu(false);

        addSurfaceLayoutView();

    }

    @Override
    protected void onContentResume() {
        buildCustomToolbar().showOptionMenu(false);
    }
}
