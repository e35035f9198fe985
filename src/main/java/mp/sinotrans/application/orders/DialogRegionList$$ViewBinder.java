/*
 * Binds the three list views of a DialogRegionList from a view or window source: bind finds each
 * required view by its layout id and casts it into the matching target field, and unbind sets the
 * same three fields back to null so the target keeps no views after teardown.
 */
package mp.sinotrans.application.orders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import mp.sinotrans.application.R;

public class DialogRegionList$$ViewBinder<T extends DialogRegionList> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field description is what the error names when the id is absent from the
        // source.
        view = finder.findRequiredView(source, R.id.rv_dialog_province, "field 'rvDialogProvince'");
        target.rvDialogProvince = finder.castView(view, R.id.rv_dialog_province, "field 'rvDialogProvince'");
        view = finder.findRequiredView(source, R.id.rv_dialog_city, "field 'rvDialogCity'");
        target.rvDialogCity = finder.castView(view, R.id.rv_dialog_city, "field 'rvDialogCity'");
        view = finder.findRequiredView(source, R.id.rv_dialog_region, "field 'rvDialogRegion'");
        target.rvDialogRegion = finder.castView(view, R.id.rv_dialog_region, "field 'rvDialogRegion'");
    }

    @Override
    public void unbind(T target) {
        target.rvDialogProvince = null;
        target.rvDialogCity = null;
        target.rvDialogRegion = null;
    }
}
