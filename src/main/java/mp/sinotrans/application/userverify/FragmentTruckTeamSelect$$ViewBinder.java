/*
 * Connects the seven view fields of FragmentTruckTeamSelect to views in its layout and clears them
 * again. bind must run before the fragment touches any of those fields. unbind sets them all to
 * null so the fragment stops holding the views.
 */
package mp.sinotrans.application.userverify;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaredrummler.materialspinner.MaterialSpinner;

import mp.sinotrans.application.R;

@SuppressWarnings("unchecked")
public class FragmentTruckTeamSelect$$ViewBinder<T extends FragmentTruckTeamSelect>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls finds a view by resource id in source and casts it to the field's
     * declared type. findRequiredView fails if the id is absent, and the quoted field name appears
     * only in that error.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_biz_name, "field 'tvBizName'");
        target.tvBizName = finder.castView(view, R.id.tv_biz_name, "field 'tvBizName'");
        view = finder.findRequiredView(source, R.id.tv_biz_address, "field 'tvBizAddress'");
        target.tvBizAddress = finder.castView(view, R.id.tv_biz_address, "field 'tvBizAddress'");
        view = finder.findRequiredView(source, R.id.msp_truck_team_province, "field 'mspTruckTeamProvince'");
        target.mspTruckTeamProvince = finder.castView(view, R.id.msp_truck_team_province, "field 'mspTruckTeamProvince'");
        view = finder.findRequiredView(source, R.id.msp_truck_team_city, "field 'mspTruckTeamCity'");
        target.mspTruckTeamCity = finder.castView(view, R.id.msp_truck_team_city, "field 'mspTruckTeamCity'");
        view = finder.findRequiredView(source, R.id.et_biz_name, "field 'etBizName'");
        target.etBizName = finder.castView(view, R.id.et_biz_name, "field 'etBizName'");
        view = finder.findRequiredView(source, R.id.btn_biz_search, "field 'btnBizSearch'");
        target.btnBizSearch = finder.castView(view, R.id.btn_biz_search, "field 'btnBizSearch'");
        view = finder.findRequiredView(source, R.id.btn_verify_submit, "field 'btnVerifySubmit'");
        target.btnVerifySubmit = finder.castView(view, R.id.btn_verify_submit, "field 'btnVerifySubmit'");
    }

    /**
     * Nulls exactly the seven fields that bind assigns, so any field added to bind must also be
     * cleared here.
     */
    @Override
    public void unbind(T target) {
        target.tvBizName = null;
        target.tvBizAddress = null;
        target.mspTruckTeamProvince = null;
        target.mspTruckTeamCity = null;
        target.etBizName = null;
        target.btnBizSearch = null;
        target.btnVerifySubmit = null;
    }
}
