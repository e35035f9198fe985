/*
 * Connects the views of the order detail layout to the matching TextView fields of an
 * ActivityOrderDetail, and later clears those fields. ButterKnife.bind(this) in the activity's
 * onCreateContentView ends up in bind here, and ButterKnife.unbind(this) in onContentDestroy ends
 * up in unbind, so the fields hold views only between those two calls. Each id looked up here is
 * the id in that field's @Bind annotation. A field added, renamed or removed in the activity must
 * change here as well.
 */
package mp.sinotrans.application.orders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import mp.sinotrans.application.R;

/**
 * The type parameter lets this binder fill any subclass of ActivityOrderDetail, because every
 * field is written on the target passed in rather than on a fixed class.
 */
public class ActivityOrderDetail$$ViewBinder<T extends ActivityOrderDetail>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Lookups run in field order and reuse one local view. Each passes the quoted field name,
     * which the finder puts in its error text when an id is missing from the source or the view
     * found is not a TextView.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null, so every id below must exist in the
        // layout the activity has shown by the time bind runs.
        view = (View) finder.findRequiredView(source, R.id.tv_order_detail_type, "field 'tvOrderDetailType'");
        target.tvOrderDetailType = (TextView) finder.castView(view, R.id.tv_order_detail_type, "field 'tvOrderDetailType'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_item_code, "field 'tvOrderDetailItemCode'");
        target.tvOrderDetailItemCode = (TextView) finder.castView(view, R.id.tv_order_item_code, "field 'tvOrderDetailItemCode'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_detail_arrival_time, "field 'tvOrderDetailArrivalTime'");
        target.tvOrderDetailArrivalTime = (TextView) finder.castView(view, R.id.tv_order_detail_arrival_time, "field 'tvOrderDetailArrivalTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_detail_price, "field 'tvOrderDetailPrice'");
        target.tvOrderDetailPrice = (TextView) finder.castView(view, R.id.tv_order_detail_price, "field 'tvOrderDetailPrice'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_detail_special_price, "field 'tvOrderDetailSpecialPrice'");
        target.tvOrderDetailSpecialPrice = (TextView) finder.castView(view, R.id.tv_order_detail_special_price, "field 'tvOrderDetailSpecialPrice'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_detail_start_region, "field 'tvOrderDetailStartRegion'");
        target.tvOrderDetailStartRegion = (TextView) finder.castView(view, R.id.tv_order_detail_start_region, "field 'tvOrderDetailStartRegion'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_detail_end_region, "field 'tvOrderDetailEndRegion'");
        target.tvOrderDetailEndRegion = (TextView) finder.castView(view, R.id.tv_order_detail_end_region, "field 'tvOrderDetailEndRegion'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_detail_start_title, "field 'tvOrderDetailStartTitle'");
        target.tvOrderDetailStartTitle = (TextView) finder.castView(view, R.id.tv_order_detail_start_title, "field 'tvOrderDetailStartTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_detail_end_title, "field 'tvOrderDetailEndTitle'");
        target.tvOrderDetailEndTitle = (TextView) finder.castView(view, R.id.tv_order_detail_end_title, "field 'tvOrderDetailEndTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_detail_goods_name, "field 'tvOrderDetailGoodsName'");
        target.tvOrderDetailGoodsName = (TextView) finder.castView(view, R.id.tv_order_detail_goods_name, "field 'tvOrderDetailGoodsName'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_detail_goods_weight, "field 'tvOrderDetailGoodsWeight'");
        target.tvOrderDetailGoodsWeight = (TextView) finder.castView(view, R.id.tv_order_detail_goods_weight, "field 'tvOrderDetailGoodsWeight'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_detail_box_type_count, "field 'tvOrderDetailBoxTypeCount'");
        target.tvOrderDetailBoxTypeCount = (TextView) finder.castView(view, R.id.tv_order_detail_box_type_count, "field 'tvOrderDetailBoxTypeCount'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_detail_put_station, "field 'tvOrderDetailPutStation'");
        target.tvOrderDetailPutStation = (TextView) finder.castView(view, R.id.tv_order_detail_put_station, "field 'tvOrderDetailPutStation'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_detail_box_put, "field 'tvOrderDetailBoxPut'");
        target.tvOrderDetailBoxPut = (TextView) finder.castView(view, R.id.tv_order_detail_box_put, "field 'tvOrderDetailBoxPut'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_detail_trans, "field 'tvOrderDetailTrans'");
        target.tvOrderDetailTrans = (TextView) finder.castView(view, R.id.tv_order_detail_trans, "field 'tvOrderDetailTrans'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_detail_special, "field 'tvOrderDetailSpecial'");
        target.tvOrderDetailSpecial = (TextView) finder.castView(view, R.id.tv_order_detail_special, "field 'tvOrderDetailSpecial'");
        // The commit button is bound like the other fields as a TextView; the activity attaches
        // its click listener only after this binding has run.
        view = (View) finder.findRequiredView(source, R.id.tv_order_commit, "field 'tvOrderCommit'");
        target.tvOrderCommit = (TextView) finder.castView(view, R.id.tv_order_commit, "field 'tvOrderCommit'");
    }

    /**
     * Sets all seventeen fields bound above back to null in the same order, so the destroyed
     * activity no longer holds its views.
     */
    @Override
    public void unbind(T target) {
        target.tvOrderDetailType = null;
        target.tvOrderDetailItemCode = null;
        target.tvOrderDetailArrivalTime = null;
        target.tvOrderDetailPrice = null;
        target.tvOrderDetailSpecialPrice = null;
        target.tvOrderDetailStartRegion = null;
        target.tvOrderDetailEndRegion = null;
        target.tvOrderDetailStartTitle = null;
        target.tvOrderDetailEndTitle = null;
        target.tvOrderDetailGoodsName = null;
        target.tvOrderDetailGoodsWeight = null;
        target.tvOrderDetailBoxTypeCount = null;
        target.tvOrderDetailPutStation = null;
        target.tvOrderDetailBoxPut = null;
        target.tvOrderDetailTrans = null;
        target.tvOrderDetailSpecial = null;
        target.tvOrderCommit = null;
    }
}
