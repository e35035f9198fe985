/*
 * Copies views from an inflated layout into FragmentDriverIDVerify's package-private fields and
 * clears them again. ButterKnife calls bind with a Finder and a source view. For each field, the
 * Finder looks up a layout id, casts the view to the field's declared type, and assigns it. unbind
 * sets those same fields back to null. Each field in bind has a matching line in unbind, so the
 * two lists must change together when a bound field is added or removed.
 */
package mp.sinotrans.application.userverify;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaredrummler.materialspinner.MaterialSpinner;

import mp.sinotrans.application.R;

public class FragmentDriverIDVerify$$ViewBinder<T extends FragmentDriverIDVerify> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one, so a layout that lacks any of these ids fails during binding,
   * and the quoted field name appears in the error. The cast that follows turns the found View
   * into the field's declared type, such as EditText or MaterialSpinner.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_id_name, "field 'etIdName'");
    target.etIdName = finder.castView(view, R.id.et_id_name, "field 'etIdName'");
    view = finder.findRequiredView(source, R.id.rg_sex_select, "field 'rgSexSelect'");
    target.rgSexSelect = finder.castView(view, R.id.rg_sex_select, "field 'rgSexSelect'");
    view = finder.findRequiredView(source, R.id.rb_sex_male, "field 'rbSexMale'");
    target.rbSexMale = finder.castView(view, R.id.rb_sex_male, "field 'rbSexMale'");
    view = finder.findRequiredView(source, R.id.rb_sex_female, "field 'rbSexFemale'");
    target.rbSexFemale = finder.castView(view, R.id.rb_sex_female, "field 'rbSexFemale'");
    // The field etIdNumber is bound to the layout id et_id_info, so the id and the field name do
    // not match here.
    view = finder.findRequiredView(source, R.id.et_id_info, "field 'etIdNumber'");
    target.etIdNumber = finder.castView(view, R.id.et_id_info, "field 'etIdNumber'");
    view = finder.findRequiredView(source, R.id.tv_user_id_submit, "field 'tvUserIdSubmit'");
    target.tvUserIdSubmit = finder.castView(view, R.id.tv_user_id_submit, "field 'tvUserIdSubmit'");
    view = finder.findRequiredView(source, R.id.btn_upload_up_side_sub, "field 'btnUploadUpSideSub'");
    target.btnUploadUpSideSub = finder.castView(view, R.id.btn_upload_up_side_sub, "field 'btnUploadUpSideSub'");
    view = finder.findRequiredView(source, R.id.btn_upload_up_side, "field 'btnUploadUpSide'");
    target.btnUploadUpSide = finder.castView(view, R.id.btn_upload_up_side, "field 'btnUploadUpSide'");
    view = finder.findRequiredView(source, R.id.btn_upload_down_side_sub, "field 'btnUploadDownSideSub'");
    target.btnUploadDownSideSub = finder.castView(view, R.id.btn_upload_down_side_sub, "field 'btnUploadDownSideSub'");
    view = finder.findRequiredView(source, R.id.btn_upload_down_side, "field 'btnUploadDownSide'");
    target.btnUploadDownSide = finder.castView(view, R.id.btn_upload_down_side, "field 'btnUploadDownSide'");
    view = finder.findRequiredView(source, R.id.iv_upload_up_side, "field 'ivUploadUpSide'");
    target.ivUploadUpSide = finder.castView(view, R.id.iv_upload_up_side, "field 'ivUploadUpSide'");
    view = finder.findRequiredView(source, R.id.iv_upload_down_side, "field 'ivUploadDownSide'");
    target.ivUploadDownSide = finder.castView(view, R.id.iv_upload_down_side, "field 'ivUploadDownSide'");
    view = finder.findRequiredView(source, R.id.msp_id_province, "field 'mspIdProvince'");
    target.mspIdProvince = finder.castView(view, R.id.msp_id_province, "field 'mspIdProvince'");
    view = finder.findRequiredView(source, R.id.msp_id_city, "field 'mspIdCity'");
    target.mspIdCity = finder.castView(view, R.id.msp_id_city, "field 'mspIdCity'");
  }

  /**
   * Nulls every field that bind assigned, so the fragment keeps no references to these views after
   * unbinding. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.etIdName = null;
    target.rgSexSelect = null;
    target.rbSexMale = null;
    target.rbSexFemale = null;
    target.etIdNumber = null;
    target.tvUserIdSubmit = null;
    target.btnUploadUpSideSub = null;
    target.btnUploadUpSide = null;
    target.btnUploadDownSideSub = null;
    target.btnUploadDownSide = null;
    target.ivUploadUpSide = null;
    target.ivUploadDownSide = null;
    target.mspIdProvince = null;
    target.mspIdCity = null;
  }
}
