/*
 * Shows an order's import and export legs side by side and lets a user of the right type claim the
 * order. onCreateContentView reads the order from the intent and requests its details. Each
 * returned entry fills the import section (order type 1) or the export section (type 2), then
 * triggers a price lookup whose result is added to the price that section stored. The claim runs
 * as a chain of requests: the confirm dialog sends the claim, its success records a history entry,
 * and that success shows a dialog that finishes the screen with RESULT_OK. Every response arrives
 * through the one onSuccess, told apart by the event number given to each ClientCallback.
 */
package mp.sinotrans.application.orders;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.R;
import mp.sinotrans.application.STConstant;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.ActivityBaseView;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.GrabOrder;
import mp.sinotrans.application.model.OrderHistory;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.model.RespSpecialPrice;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

/**
 * Serves as the callback for every request it sends. The event numbers 0 to 4 passed to
 * ClientCallback decide which branch of onSuccess runs and which response class it casts data to.
 */
public class ActivityOrderDetailBoth extends ActivityBaseView implements ClientCallback.ResponseCallback<RespBase> {

    /**
     * Views suffixed 1 belong to the import section filled by showImportOrderView. Views suffixed
     * 2 belong to the export section filled by showExportOrderView.
     */
    @Bind(R.id.tv_order_detail_arrival_time1)
    TextView tvOrderDetailArrivalTime1;

    @Bind(R.id.tv_order_detail_price1)
    TextView tvOrderDetailPrice1;

    @Bind(R.id.tv_order_detail_special_price1)
    TextView tvOrderDetailSpecialPrice1;

    @Bind(R.id.tv_order_detail_start_region1)
    TextView tvOrderDetailStartRegion1;

    @Bind(R.id.tv_order_detail_end_region1)
    TextView tvOrderDetailEndRegion1;

    @Bind(R.id.tv_order_detail_goods_name1)
    TextView tvOrderDetailGoodsName1;

    @Bind(R.id.tv_order_detail_goods_weight1)
    TextView tvOrderDetailGoodsWeight1;

    @Bind(R.id.tv_order_detail_box_type_count1)
    TextView tvOrderDetailBoxTypeCount1;

    @Bind(R.id.tv_order_detail_box_put1)
    TextView tvOrderDetailBoxPut1;

    @Bind(R.id.tv_order_detail_trans1)
    TextView tvOrderDetailTrans1;

    @Bind(R.id.tv_order_detail_special1)
    TextView tvOrderDetailSpecial1;

    @Bind(R.id.tv_order_detail_arrival_time2)
    TextView tvOrderDetailArrivalTime2;

    @Bind(R.id.tv_order_detail_price2)
    TextView tvOrderDetailPrice2;

    @Bind(R.id.tv_order_detail_special_price2)
    TextView tvOrderDetailSpecialPrice2;

    @Bind(R.id.tv_order_detail_start_region2)
    TextView tvOrderDetailStartRegion2;

    @Bind(R.id.tv_order_detail_end_region2)
    TextView tvOrderDetailEndRegion2;

    @Bind(R.id.tv_order_detail_goods_name2)
    TextView tvOrderDetailGoodsName2;

    @Bind(R.id.tv_order_detail_goods_weight2)
    TextView tvOrderDetailGoodsWeight2;

    @Bind(R.id.tv_order_detail_box_type_count2)
    TextView tvOrderDetailBoxTypeCount2;

    @Bind(R.id.tv_order_detail_box_put2)
    TextView tvOrderDetailBoxPut2;

    @Bind(R.id.tv_order_detail_trans2)
    TextView tvOrderDetailTrans2;

    @Bind(R.id.tv_order_detail_special2)
    TextView tvOrderDetailSpecial2;

    @Bind(R.id.tv_order_commit)
    TextView tvOrderCommit;

    /**
     * The order passed in under key_order_info_detail. Its item id drives the detail request, the
     * claim and the history entry, so it must be present or the first use in onCreateContentView
     * fails.
     */
    private RespOrderInfo.ResultEntity mOrderEntry;
    /**
     * Final price of the import entry, kept so the event 3 reply can add its discount to it; it
     * stays 0 until showImportOrderView runs.
     */
    private float mImportPrice;
    /**
     * Final price of the export entry, read by the event 4 reply in the same way.
     */
    private float mExportPrice;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_order_detail_both;
    }

    @Override
    protected void onCreateContentView() {
        // Binding must come first, because tvOrderCommit is used at the end of this method and the
        // other views are filled once the detail reply arrives.
        ButterKnife.bind(this);
        buildCustomToolbar().setTitle(R.string.order_detail_title).showNavigationMenu(true);
        this.mOrderEntry = getIntent().getParcelableExtra("key_order_info_detail");

        // The detail request is keyed by pId only, and its reply comes back to onSuccess as event
        // 0.
        Map<String, Object> options = new HashMap<>();
        options.put("pId", this.mOrderEntry.getItem_id());
        Call<RespOrderInfo> orderInfoCall = RtfUtils.instanceCore().getOrderInfoList(options);
        orderInfoCall.enqueue(new ClientCallback<>(this, 0, this).showLoading(getSupportFragmentManager()));

        // Passing this routes the commit click to onClick below.
        this.tvOrderCommit.setOnClickListener(this);
    }

    @Override
    protected void onContentDestroy() {
        // After this call every bound view field is null, so code running later must not touch
        // them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.tv_order_commit:
                //抢单
                int userType = UserData.getUserType();
                // Only user types 4 and 5 are handled. Type 5 gets a no-permission toast, type 4
                // must confirm in a dialog before truckTeamGrabOrder runs, and any other type gets
                // no response from this branch. Cancel closes the dialog without sending anything.
                if (userType == 5) {
                    showToast(this.getString(R.string.no_permission_for_grab_order_tip));
                } else if (userType == 4) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("抢单确认")
                            .setMessage("确认抢单后此单将归属于您")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    truckTeamGrabOrder();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .create();
                    alertDialog.show();
                }
                break;
            default:
                break;
        }
        // Every click, the commit click included, is also passed to the base class after the
        // switch.
        super.onClick(v);
    }

    /**
     * Sends the claim for the current order with item status 3 and the user's id, business id and
     * nickname. The same item id goes both as the call argument and as the body's pId. The reply
     * arrives as event 1, which starts the history step.
     */
    private void truckTeamGrabOrder() {
        GrabOrder grabOrder = new GrabOrder();
        grabOrder.setTUserId(UserData.getUserId());
        grabOrder.setTBizId(UserData.getBizId());
        grabOrder.settBizName(UserData.getNickName());
        grabOrder.setItemStatus(3);
        grabOrder.setpId(this.mOrderEntry.getItem_id());

        Call<RespBase> baseCall = RtfUtils.instanceCore().grabOrderById(this.mOrderEntry.getItem_id(), grabOrder);
        baseCall.enqueue(new ClientCallback<>(this, 1, this).showLoading(getSupportFragmentManager()));
    }

    /**
     * Fills the import section from one entry. Each text field is written only when its value is
     * non-empty or positive, so otherwise the layout's own text stays; the arrival time is the
     * exception and is set even when empty.
     */
    private void showImportOrderView(RespOrderInfo.ResultEntity resultEntity) {
        String time = resultEntity.getE_datetime();
        // Only non-empty times go through utcTimeFormat. An empty or null time is still set, which
        // leaves the view blank.
        if (!TextUtils.isEmpty(time)) {
            time = Utility.utcTimeFormat(time);
        }
        this.tvOrderDetailArrivalTime1.setText(time);
        // Stored before any price lookup reply can arrive, because getOrderSpecialPrice is called
        // only after this method returns, and case 3 adds its discount to this value.
        this.mImportPrice = resultEntity.getFinal_actual_price();
        if (mImportPrice > 0f) {
            // &#165; renders as the yen sign and the float prints through toString, so 350f ends
            // as "¥350.0" after the grey label.
            String priceStr = String.format("<font color=\"%s\">%s</font>&#165;%s", getResources().getColor(R.color.gray_light_bb), this.getString(R.string.order_detail_price), this.mImportPrice);
            this.tvOrderDetailPrice1.setText(Html.fromHtml(priceStr));
        }
        String startRegion = resultEntity.getS_region();
        if (!TextUtils.isEmpty(startRegion)) {
            this.tvOrderDetailStartRegion1.setText(startRegion);
        }
        String startAddress = resultEntity.getS_address();
        if (!TextUtils.isEmpty(startAddress)) {
            // append adds to whatever the view already holds, so when the region is empty the
            // address follows the layout's own text.
            this.tvOrderDetailStartRegion1.append(" " + startAddress);
        }
        // The dialog reads the view's text at click time, so it shows the combined region and
        // address rather than a copy taken here.
        this.tvOrderDetailStartRegion1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The import section titles its start dialog 场站 and its end dialog 工厂; the export
                // section swaps the two titles.
                AlertDialog alertDialog = new AlertDialog.Builder(ActivityOrderDetailBoth.this).setTitle("场站")
                        .setMessage(ActivityOrderDetailBoth.this.tvOrderDetailStartRegion1.getText().toString()).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });

        String endRegion = resultEntity.getE_region();
        if (!TextUtils.isEmpty(endRegion)) {
            this.tvOrderDetailEndRegion1.setText(endRegion);
        }
        String endAddress = resultEntity.getE_address();
        if (!TextUtils.isEmpty(endAddress)) {
            this.tvOrderDetailEndRegion1.append(" " + endAddress);
        }
        this.tvOrderDetailEndRegion1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(ActivityOrderDetailBoth.this).setTitle("工厂")
                        .setMessage(ActivityOrderDetailBoth.this.tvOrderDetailEndRegion1.getText().toString()).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });

        String goodsName = resultEntity.getGoods_name();
        if (!TextUtils.isEmpty(goodsName)) {
            this.tvOrderDetailGoodsName1.setText(goodsName);
        }
        float weight = resultEntity.getItem_weight();
        if (weight > 0f) {
            // %s prints the float through its string form, so 12.5f shows as 12.5t and 20f as
            // 20.0t.
            this.tvOrderDetailGoodsWeight1.setText(String.format("%st", weight));
        }

        int container_size = resultEntity.getContainer_size();
        int container_shape = resultEntity.getContainer_shape();
        int containerCount = resultEntity.getContainer_count();
        // container_size and container_shape are used directly as array indexes, so each must lie
        // within its STConstant array. The count follows a star, giving size text, shape text,
        // then *2 for two containers.
        this.tvOrderDetailBoxTypeCount1.setText(String.format("%s%s*%s", STConstant.sContainerSize[container_size],
                STConstant.sContainerShape[container_shape], containerCount));

        String yard = resultEntity.getP_yard();
        // Only the three codes HZ, JN and DY get a named label. Any other value, null included,
        // shows a dash, because equals is called on the literal.
        if ("HZ".equals(yard)) {
            this.tvOrderDetailBoxPut1.setText("淄博场站");
        } else if ("JN".equals(yard)) {
            this.tvOrderDetailBoxPut1.setText("济宁场站");
        } else if ("DY".equals(yard)) {
            this.tvOrderDetailBoxPut1.setText("东营场站");
        } else {
            this.tvOrderDetailBoxPut1.setText("-");
        }

        String mark = resultEntity.getRemark();
        if (!TextUtils.isEmpty(mark)) {
            this.tvOrderDetailTrans1.setText(mark);
        }

        // Each flag is appended with a trailing space and the result is trimmed at the end. With
        // only double_load 1 and goods_watcher 1 set, the text becomes 双背 海关监管. If no flag
        // matches, the string stays empty and the layout text is kept.
        String specials = "";
        int double_load = resultEntity.getDouble_load();//是否双背
        if (double_load == 1) {
            specials += "双背 ";
        }
        //1 不挂机 2 挂机
        int goods_freezer = resultEntity.getGoods_freezer();//是否挂机
        // Unlike the other three flags, this one counts when its value is 2, not 1.
        if (goods_freezer == 2) {
            specials += "挂机 ";
        }
        int over_load = resultEntity.getOver_load();//是否加重箱
        if (over_load == 1) {
            specials += "加重箱 ";
        }
        int goods_watcher = resultEntity.getGoods_watcher();//是否海关监管
        if (goods_watcher == 1) {
            specials += "海关监管 ";
        }
        if (!TextUtils.isEmpty(specials)) {
            this.tvOrderDetailSpecial1.setText(specials.trim());
        }


    }


    /**
     * Fills the export section the same way as showImportOrderView, with two differences: the time
     * shown is the entry's start time rather than its end time, and the two region dialogs swap
     * titles.
     */
    private void showExportOrderView(RespOrderInfo.ResultEntity resultEntity) {
        String time = resultEntity.getS_datetime();
        if (!TextUtils.isEmpty(time)) {
            time = Utility.utcTimeFormat(time);
        }
        this.tvOrderDetailArrivalTime2.setText(time);
        // Kept for case 4, which adds the discount from the export price lookup to it.
        this.mExportPrice = resultEntity.getFinal_actual_price();
        if (mExportPrice > 0f) {
            String priceStr = String.format("<font color=\"%s\">%s</font>&#165;%s", getResources().getColor(R.color.gray_light_bb), this.getString(R.string.order_detail_price), this.mExportPrice);
            this.tvOrderDetailPrice2.setText(Html.fromHtml(priceStr));
        }
        String startRegion = resultEntity.getS_region();
        if (!TextUtils.isEmpty(startRegion)) {
            this.tvOrderDetailStartRegion2.setText(startRegion);
        }
        String startAddress = resultEntity.getS_address();
        if (!TextUtils.isEmpty(startAddress)) {
            this.tvOrderDetailStartRegion2.append(" " + startAddress);
        }
        this.tvOrderDetailStartRegion2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(ActivityOrderDetailBoth.this).setTitle("工厂")
                        .setMessage(ActivityOrderDetailBoth.this.tvOrderDetailStartRegion2.getText().toString()).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });

        String endRegion = resultEntity.getE_region();
        if (!TextUtils.isEmpty(endRegion)) {
            this.tvOrderDetailEndRegion2.setText(endRegion);
        }
        String endAddress = resultEntity.getE_address();
        if (!TextUtils.isEmpty(endAddress)) {
            this.tvOrderDetailEndRegion2.append(" " + endAddress);
        }
        this.tvOrderDetailEndRegion2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(ActivityOrderDetailBoth.this).setTitle("场站")
                        .setMessage(ActivityOrderDetailBoth.this.tvOrderDetailEndRegion2.getText().toString()).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });

        String goodsName = resultEntity.getGoods_name();
        if (!TextUtils.isEmpty(goodsName)) {
            this.tvOrderDetailGoodsName2.setText(goodsName);
        }
        float weight = resultEntity.getItem_weight();
        if (weight > 0f) {
            this.tvOrderDetailGoodsWeight2.setText(String.format("%st", weight));
        }

        int container_size = resultEntity.getContainer_size();
        int container_shape = resultEntity.getContainer_shape();
        int containerCount = resultEntity.getContainer_count();
        this.tvOrderDetailBoxTypeCount2.setText(String.format("%s%s*%s", STConstant.sContainerSize[container_size],
                STConstant.sContainerShape[container_shape], containerCount));

        String yard = resultEntity.getP_yard();
        if ("HZ".equals(yard)) {
            this.tvOrderDetailBoxPut2.setText("淄博场站");
        } else if ("JN".equals(yard)) {
            this.tvOrderDetailBoxPut2.setText("济宁场站");
        } else if ("DY".equals(yard)) {
            this.tvOrderDetailBoxPut2.setText("东营场站");
        } else {
            this.tvOrderDetailBoxPut2.setText("-");
        }

        String mark = resultEntity.getRemark();
        if (!TextUtils.isEmpty(mark)) {
            this.tvOrderDetailTrans2.setText(mark);
        }

        String specials = "";
        int double_load = resultEntity.getDouble_load();//是否双背
        if (double_load == 1) {
            specials += "双背 ";
        }
        //1 不挂机 2 挂机
        int goods_freezer = resultEntity.getGoods_freezer();//是否挂机
        if (goods_freezer == 2) {
            specials += "挂机 ";
        }
        int over_load = resultEntity.getOver_load();//是否加重箱
        if (over_load == 1) {
            specials += "加重箱 ";
        }
        int goods_watcher = resultEntity.getGoods_watcher();//是否海关监管
        if (goods_watcher == 1) {
            specials += "海关监管 ";
        }
        if (!TextUtils.isEmpty(specials)) {
            this.tvOrderDetailSpecial2.setText(specials.trim());
        }
    }

    @Override
    public void onSuccess(int event, RespBase data) {
        switch (event) {
            case 0:
                RespOrderInfo respOrderInfo = (RespOrderInfo) data;
                List<RespOrderInfo.ResultEntity> resultEntityList = respOrderInfo.getResult();
                // Every entry is shown. If two entries share an order type, the later one
                // overwrites that section and starts a second price lookup. Entries of any type
                // other than 1 or 2 are skipped.
                for (RespOrderInfo.ResultEntity resultEntity : resultEntityList) {
                    int orderType = resultEntity.getOrder_type();//1 进口 2 出口
                    if (orderType == 1) {
                        this.showImportOrderView(resultEntity);
                        // The event passed here, 3 for import and 4 for export, selects which
                        // section and which stored price the lookup reply updates.
                        this.getOrderSpecialPrice(resultEntity, 3);
                    } else if (orderType == 2) {
                        this.showExportOrderView(resultEntity);
                        this.getOrderSpecialPrice(resultEntity, 4);
                    }
                }
                break;
            case 1:
                //抢单成功后，提交抢单操作记录
                this.setOrderHistory();
                break;
            case 2:
                // Last step of the claim chain. The dialog cannot be dismissed by back or by an
                // outside touch, so OK is the only way out, and it reports RESULT_OK to the caller
                // before finishing.
                AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.grab_order_success)
                        .setMessage("抢单成功，请尽快派车。")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityOrderDetailBoth.this.setResult(RESULT_OK);
                                ActivityOrderDetailBoth.this.finish();
                            }
                        }).setCancelable(false).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                break;
            case 3:
                RespSpecialPrice respSpecialPrice1 = (RespSpecialPrice) data;
                List<RespSpecialPrice.ResultEntity> respSpecialPriceResult1 = respSpecialPrice1.getResult();
                // Only a non-empty list makes the view visible; otherwise it keeps the visibility
                // set in the layout.
                if (!respSpecialPriceResult1.isEmpty()) {
                    RespSpecialPrice.ResultEntity resultEntity = respSpecialPriceResult1.get(0);//只显示第一条特价信息
                    int specialPrice = resultEntity.getSpec_discount();//优惠价格
                    // The discount is added to the stored price, not subtracted: a spec_discount
                    // of 20 with a price of 350.0 shows 370.0, and a negative discount lowers the
                    // total. With a stored price of 0 the shown value is the discount alone, such
                    // as 20.0.
                    String specialPriceStr = String.format("<font color=\"%s\">%s</font>&#165;%s", getResources().getColor(R.color.gray_light_bb), this.getString(R.string.order_detail_special_price), specialPrice + this.mImportPrice);
                    this.tvOrderDetailSpecialPrice1.setText(Html.fromHtml(specialPriceStr));
                    this.tvOrderDetailSpecialPrice1.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                RespSpecialPrice respSpecialPrice2 = (RespSpecialPrice) data;
                List<RespSpecialPrice.ResultEntity> respSpecialPriceResult2 = respSpecialPrice2.getResult();
                if (!respSpecialPriceResult2.isEmpty()) {
                    RespSpecialPrice.ResultEntity resultEntity = respSpecialPriceResult2.get(0);//只显示第一条特价信息
                    int specialPrice = resultEntity.getSpec_discount();//优惠价格
                    String specialPriceStr = String.format("<font color=\"%s\">%s</font>&#165;%s", getResources().getColor(R.color.gray_light_bb), this.getString(R.string.order_detail_special_price), specialPrice + this.mExportPrice);
                    this.tvOrderDetailSpecialPrice2.setText(Html.fromHtml(specialPriceStr));
                    this.tvOrderDetailSpecialPrice2.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records the claim in the order's history with status 4 and the grab remark, taking the order
     * type from the intent's order rather than from the detail reply. Its success, event 2, shows
     * the final dialog, and this call is sent without showLoading.
     */
    private void setOrderHistory() {
        OrderHistory orderHistory = new OrderHistory();
        String itemId = this.mOrderEntry.getItem_id();
        orderHistory.setItemId(itemId);
        int order_type = this.mOrderEntry.getOrder_type();//1 进口 2 出口
        orderHistory.setType(order_type);
        orderHistory.setStatus(4);
        orderHistory.setRemark(this.getString(R.string.order_manager_order_grab));
        orderHistory.setOpUser(UserData.getUserId());
        orderHistory.setpId(itemId);

        Call<RespBase> baseCall = RtfUtils.instanceCore().setOrderHistory(orderHistory);
        baseCall.enqueue(new ClientCallback<>(this, 2, this));
    }

    @Override
    public void onFailure(int event, int errorCode, String errorMsg) {

    }

    /**
     * Asks for price offers that match this entry's route, container and weight class at the
     * current time, with bizType 4 and active 1 fixed. The reply comes back under the given event.
     */
    private void getOrderSpecialPrice(RespOrderInfo.ResultEntity resultEntity, int event) {
        Map<String, Object> options = new HashMap<>();
        options.put("bizId", UserData.getBizId());
        options.put("bizType", 4);
        options.put("transType", resultEntity.getOrder_type());
        options.put("sAreaCode", resultEntity.getS_zipcode());
        options.put("eAreaCode", resultEntity.getE_zipcode());
        options.put("containerCount", resultEntity.getContainer_count());
        options.put("containerSize", resultEntity.getContainer_size());
        options.put("containerShape", resultEntity.getContainer_shape());
        // Weight is sent as a class: 15 or less gives 1 and anything heavier gives 2, so 15.0
        // gives 1 and 15.5 gives 2.
        options.put("goodsWeight", resultEntity.getItem_weight() <= 15f ? 1 : 2);
        options.put("orderTime", Utility.getCurrentDateTime());
        options.put("active", 1);
        Call<RespSpecialPrice> api = RtfUtils.instanceCore().getSpecialPrice(options);
        api.enqueue(new ClientCallback<>(this, event, this));
    }
}
