/*
 * Looks up each of the fragment's nine widgets by resource ID in the given source and stores it in
 * the matching field of the target, and unbind clears those same fields again. bind has to run
 * before the fragment touches any of these fields, and the quoted field name is only used to
 * describe the field when a lookup or cast fails.
 */
package mp.sinotrans.application.userverify;

import android.view.View;

import butterknife.ButterKnife;

import mp.sinotrans.application.R;

public class FragmentDriverLicenseVerify$$ViewBinder<T extends FragmentDriverLicenseVerify> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the ID is absent, so a missing or
    // renamed layout ID shows up at bind time; castView then converts the View to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.msp_did_type, "field 'mspDidType'");
    target.mspDidType = finder.castView(view, R.id.msp_did_type, "field 'mspDidType'");
    // The layout ID et_did_info feeds the field etDidNumber; the names differ, so renaming either
    // side must keep this pairing.
    view = finder.findRequiredView(source, R.id.et_did_info, "field 'etDidNumber'");
    target.etDidNumber = finder.castView(view, R.id.et_did_info, "field 'etDidNumber'");
    view = finder.findRequiredView(source, R.id.msp_did_province, "field 'mspDidProvince'");
    target.mspDidProvince = finder.castView(view, R.id.msp_did_province, "field 'mspDidProvince'");
    view = finder.findRequiredView(source, R.id.msp_did_city, "field 'mspDidCity'");
    target.mspDidCity = finder.castView(view, R.id.msp_did_city, "field 'mspDidCity'");
    view = finder.findRequiredView(source, R.id.tv_did_pub_time, "field 'tvDidPubTime'");
    target.tvDidPubTime = finder.castView(view, R.id.tv_did_pub_time, "field 'tvDidPubTime'");
    view = finder.findRequiredView(source, R.id.btn_upload_did_sub, "field 'btnUploadDidSub'");
    target.btnUploadDidSub = finder.castView(view, R.id.btn_upload_did_sub, "field 'btnUploadDidSub'");
    view = finder.findRequiredView(source, R.id.iv_upload_did, "field 'ivUploadDid'");
    target.ivUploadDid = finder.castView(view, R.id.iv_upload_did, "field 'ivUploadDid'");
    view = finder.findRequiredView(source, R.id.btn_upload_did, "field 'btnUploadDid'");
    target.btnUploadDid = finder.castView(view, R.id.btn_upload_did, "field 'btnUploadDid'");
    view = finder.findRequiredView(source, R.id.tv_user_did_submit, "field 'tvUserDidSubmit'");
    target.tvUserDidSubmit = finder.castView(view, R.id.tv_user_did_submit, "field 'tvUserDidSubmit'");
  }

  /**
   * Clears every field that bind assigned so the fragment keeps no view references after
   * unbinding; any field added to bind must also be nulled here.
   */
  @Override public void unbind(T target) {
    target.mspDidType = null;
    target.etDidNumber = null;
    target.mspDidProvince = null;
    target.mspDidCity = null;
    target.tvDidPubTime = null;
    target.btnUploadDidSub = null;
    target.ivUploadDid = null;
    target.btnUploadDid = null;
    target.tvUserDidSubmit = null;
  }
}
