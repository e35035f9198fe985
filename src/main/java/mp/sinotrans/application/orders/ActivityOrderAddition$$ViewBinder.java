/*
 * Binds the order-addition activity's views. bind looks up each required view in the source and
 * stores it, cast to the declared type, in the matching field of the target activity. unbind
 * clears the same fields again.
 */
package mp.sinotrans.application.orders;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import mp.sinotrans.application.R;

public class ActivityOrderAddition$$ViewBinder<T extends ActivityOrderAddition> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled by a find-then-cast pair. findRequiredView fails, naming the quoted
   * field, when the id is missing from the source. castView converts the found View to the field's
   * declared type. So a layout that lacks one of these ids, or holds a different widget type for
   * it, fails during bind rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Scratch variable reused for every lookup; only the typed fields keep references.
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType'");
    target.tvOrderType = finder.castView(view, R.id.tv_order_type, "field 'tvOrderType'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
    target.tvOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'");
    view = finder.findRequiredView(source, R.id.tv_order_container_type, "field 'tvOrderContainerType'");
    target.tvOrderContainerType = finder.castView(view, R.id.tv_order_container_type, "field 'tvOrderContainerType'");
    view = finder.findRequiredView(source, R.id.tv_order_goods_weight, "field 'tvOrderGoodsWeight'");
    target.tvOrderGoodsWeight = finder.castView(view, R.id.tv_order_goods_weight, "field 'tvOrderGoodsWeight'");
    view = finder.findRequiredView(source, R.id.et_container_num, "field 'etContainerNum'");
    target.etContainerNum = finder.castView(view, R.id.et_container_num, "field 'etContainerNum'");
    view = finder.findRequiredView(source, R.id.et_seal_num, "field 'etSealNum'");
    target.etSealNum = finder.castView(view, R.id.et_seal_num, "field 'etSealNum'");
    view = finder.findRequiredView(source, R.id.tv_upload_gate_photo, "field 'tvUploadGatePhoto'");
    target.tvUploadGatePhoto = finder.castView(view, R.id.tv_upload_gate_photo, "field 'tvUploadGatePhoto'");
    view = finder.findRequiredView(source, R.id.iv_upload_gate_photo, "field 'ivUploadGatePhoto'");
    target.ivUploadGatePhoto = finder.castView(view, R.id.iv_upload_gate_photo, "field 'ivUploadGatePhoto'");
    // Both upload buttons are FrameLayouts, so the layout must use that widget type (or a
    // subclass) for these two ids or the cast fails.
    view = finder.findRequiredView(source, R.id.btn_upload_gate_photo, "field 'btnUploadGatePhoto'");
    target.btnUploadGatePhoto = finder.castView(view, R.id.btn_upload_gate_photo, "field 'btnUploadGatePhoto'");
    view = finder.findRequiredView(source, R.id.tv_upload_gate_photo2, "field 'tvUploadGatePhoto2'");
    target.tvUploadGatePhoto2 = finder.castView(view, R.id.tv_upload_gate_photo2, "field 'tvUploadGatePhoto2'");
    view = finder.findRequiredView(source, R.id.iv_upload_gate_photo2, "field 'ivUploadGatePhoto2'");
    target.ivUploadGatePhoto2 = finder.castView(view, R.id.iv_upload_gate_photo2, "field 'ivUploadGatePhoto2'");
    view = finder.findRequiredView(source, R.id.btn_upload_gate_photo2, "field 'btnUploadGatePhoto2'");
    target.btnUploadGatePhoto2 = finder.castView(view, R.id.btn_upload_gate_photo2, "field 'btnUploadGatePhoto2'");
    view = finder.findRequiredView(source, R.id.tv_btn_transport, "field 'tvBtnTransport'");
    target.tvBtnTransport = finder.castView(view, R.id.tv_btn_transport, "field 'tvBtnTransport'");
  }

  /**
   * Nulls every field that bind set, so the activity holds no view references afterwards. The
   * activity's destroy step reaches this through ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.tvOrderType = null;
    target.tvOrderNumber = null;
    target.tvOrderContainerType = null;
    target.tvOrderGoodsWeight = null;
    target.etContainerNum = null;
    target.etSealNum = null;
    target.tvUploadGatePhoto = null;
    target.ivUploadGatePhoto = null;
    target.btnUploadGatePhoto = null;
    target.tvUploadGatePhoto2 = null;
    target.ivUploadGatePhoto2 = null;
    target.btnUploadGatePhoto2 = null;
    target.tvBtnTransport = null;
  }
}
