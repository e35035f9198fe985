/*
 * Connects the order detail screen's text views to their fields and releases them again. bind
 * looks up each of 23 views in source by id, checks its type and stores it in the matching field
 * of target, and unbind sets the same 23 fields back to null. The fields form an import set
 * suffixed 1, an export set suffixed 2 and the single commit view. ActivityOrderDetailBoth calls
 * ButterKnife.bind in onCreateContentView and ButterKnife.unbind in onContentDestroy, so the two
 * methods frame the screen's lifetime.
 */
package mp.sinotrans.application.orders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import mp.sinotrans.application.R;

/**
 * The bound T accepts the activity or any subclass of it. The fields written here have no access
 * modifier, so this class must stay in the same package as the activity.
 */
public class ActivityOrderDetailBoth$$ViewBinder<T extends ActivityOrderDetailBoth> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how views are looked up within source. In each pair of calls below, the id and
   * the quoted description must match the field being assigned, because they are what an error
   * about that view reports.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries a found view to the cast that follows.
    View view;
    // findRequiredView raises an error instead of returning null when no view has this id. Every
    // id bound here must therefore exist in the layout the activity inflates, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_order_detail_arrival_time1, "field 'tvOrderDetailArrivalTime1'");
    // castView converts the found view to the field's declared type, TextView here, and raises an
    // error naming the field if the view is of another class.
    target.tvOrderDetailArrivalTime1 = finder.castView(view, R.id.tv_order_detail_arrival_time1, "field 'tvOrderDetailArrivalTime1'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_price1, "field 'tvOrderDetailPrice1'");
    target.tvOrderDetailPrice1 = finder.castView(view, R.id.tv_order_detail_price1, "field 'tvOrderDetailPrice1'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_special_price1, "field 'tvOrderDetailSpecialPrice1'");
    target.tvOrderDetailSpecialPrice1 = finder.castView(view, R.id.tv_order_detail_special_price1, "field 'tvOrderDetailSpecialPrice1'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_start_region1, "field 'tvOrderDetailStartRegion1'");
    target.tvOrderDetailStartRegion1 = finder.castView(view, R.id.tv_order_detail_start_region1, "field 'tvOrderDetailStartRegion1'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_end_region1, "field 'tvOrderDetailEndRegion1'");
    target.tvOrderDetailEndRegion1 = finder.castView(view, R.id.tv_order_detail_end_region1, "field 'tvOrderDetailEndRegion1'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_goods_name1, "field 'tvOrderDetailGoodsName1'");
    target.tvOrderDetailGoodsName1 = finder.castView(view, R.id.tv_order_detail_goods_name1, "field 'tvOrderDetailGoodsName1'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_goods_weight1, "field 'tvOrderDetailGoodsWeight1'");
    target.tvOrderDetailGoodsWeight1 = finder.castView(view, R.id.tv_order_detail_goods_weight1, "field 'tvOrderDetailGoodsWeight1'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_box_type_count1, "field 'tvOrderDetailBoxTypeCount1'");
    target.tvOrderDetailBoxTypeCount1 = finder.castView(view, R.id.tv_order_detail_box_type_count1, "field 'tvOrderDetailBoxTypeCount1'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_box_put1, "field 'tvOrderDetailBoxPut1'");
    target.tvOrderDetailBoxPut1 = finder.castView(view, R.id.tv_order_detail_box_put1, "field 'tvOrderDetailBoxPut1'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_trans1, "field 'tvOrderDetailTrans1'");
    target.tvOrderDetailTrans1 = finder.castView(view, R.id.tv_order_detail_trans1, "field 'tvOrderDetailTrans1'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_special1, "field 'tvOrderDetailSpecial1'");
    target.tvOrderDetailSpecial1 = finder.castView(view, R.id.tv_order_detail_special1, "field 'tvOrderDetailSpecial1'");
    // The export set repeats the import set's eleven ids with suffix 2, in the same order, so both
    // sections are bound from one layout in a single pass.
    view = finder.findRequiredView(source, R.id.tv_order_detail_arrival_time2, "field 'tvOrderDetailArrivalTime2'");
    target.tvOrderDetailArrivalTime2 = finder.castView(view, R.id.tv_order_detail_arrival_time2, "field 'tvOrderDetailArrivalTime2'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_price2, "field 'tvOrderDetailPrice2'");
    target.tvOrderDetailPrice2 = finder.castView(view, R.id.tv_order_detail_price2, "field 'tvOrderDetailPrice2'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_special_price2, "field 'tvOrderDetailSpecialPrice2'");
    target.tvOrderDetailSpecialPrice2 = finder.castView(view, R.id.tv_order_detail_special_price2, "field 'tvOrderDetailSpecialPrice2'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_start_region2, "field 'tvOrderDetailStartRegion2'");
    target.tvOrderDetailStartRegion2 = finder.castView(view, R.id.tv_order_detail_start_region2, "field 'tvOrderDetailStartRegion2'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_end_region2, "field 'tvOrderDetailEndRegion2'");
    target.tvOrderDetailEndRegion2 = finder.castView(view, R.id.tv_order_detail_end_region2, "field 'tvOrderDetailEndRegion2'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_goods_name2, "field 'tvOrderDetailGoodsName2'");
    target.tvOrderDetailGoodsName2 = finder.castView(view, R.id.tv_order_detail_goods_name2, "field 'tvOrderDetailGoodsName2'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_goods_weight2, "field 'tvOrderDetailGoodsWeight2'");
    target.tvOrderDetailGoodsWeight2 = finder.castView(view, R.id.tv_order_detail_goods_weight2, "field 'tvOrderDetailGoodsWeight2'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_box_type_count2, "field 'tvOrderDetailBoxTypeCount2'");
    target.tvOrderDetailBoxTypeCount2 = finder.castView(view, R.id.tv_order_detail_box_type_count2, "field 'tvOrderDetailBoxTypeCount2'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_box_put2, "field 'tvOrderDetailBoxPut2'");
    target.tvOrderDetailBoxPut2 = finder.castView(view, R.id.tv_order_detail_box_put2, "field 'tvOrderDetailBoxPut2'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_trans2, "field 'tvOrderDetailTrans2'");
    target.tvOrderDetailTrans2 = finder.castView(view, R.id.tv_order_detail_trans2, "field 'tvOrderDetailTrans2'");
    view = finder.findRequiredView(source, R.id.tv_order_detail_special2, "field 'tvOrderDetailSpecial2'");
    target.tvOrderDetailSpecial2 = finder.castView(view, R.id.tv_order_detail_special2, "field 'tvOrderDetailSpecial2'");
    // The commit view is bound last. onCreateContentView sets its click listener right after
    // ButterKnife.bind, which relies on this field already being filled.
    view = finder.findRequiredView(source, R.id.tv_order_commit, "field 'tvOrderCommit'");
    target.tvOrderCommit = finder.castView(view, R.id.tv_order_commit, "field 'tvOrderCommit'");
  }

  /**
   * Clears each field bound above so the target holds no views after the screen is torn down. A
   * field left out here would keep its view reachable from the activity.
   */
  @Override public void unbind(T target) {
    target.tvOrderDetailArrivalTime1 = null;
    target.tvOrderDetailPrice1 = null;
    target.tvOrderDetailSpecialPrice1 = null;
    target.tvOrderDetailStartRegion1 = null;
    target.tvOrderDetailEndRegion1 = null;
    target.tvOrderDetailGoodsName1 = null;
    target.tvOrderDetailGoodsWeight1 = null;
    target.tvOrderDetailBoxTypeCount1 = null;
    target.tvOrderDetailBoxPut1 = null;
    target.tvOrderDetailTrans1 = null;
    target.tvOrderDetailSpecial1 = null;
    target.tvOrderDetailArrivalTime2 = null;
    target.tvOrderDetailPrice2 = null;
    target.tvOrderDetailSpecialPrice2 = null;
    target.tvOrderDetailStartRegion2 = null;
    target.tvOrderDetailEndRegion2 = null;
    target.tvOrderDetailGoodsName2 = null;
    target.tvOrderDetailGoodsWeight2 = null;
    target.tvOrderDetailBoxTypeCount2 = null;
    target.tvOrderDetailBoxPut2 = null;
    target.tvOrderDetailTrans2 = null;
    target.tvOrderDetailSpecial2 = null;
    target.tvOrderCommit = null;
  }
}
