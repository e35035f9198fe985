/*
 * Shows one transport order passed in through the launching Intent and lets a truck-team user grab
 * it. onCreateContentView fills the bound views and the inflated extra-address rows, then starts a
 * forward special-price query (event 2); its first discount leads to a reverse query (event 3),
 * and the discounts from both are added to the base price to form mActualPrice. Confirming the
 * commit button sends the grab (event 0); its success records a history entry (event 1), whose
 * success shows a dialog that returns RESULT_OK and closes the screen.
 */
package mp.sinotrans.application.orders;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
 * Every request passes this activity as its callback together with an event code, and onSuccess
 * tells the replies apart only by that code: 0 grab, 1 order history, 2 forward special price, 3
 * reverse special price.
 */
public class ActivityOrderDetail extends ActivityBaseView
        implements ClientCallback.ResponseCallback<RespBase> {

    @Bind(R.id.tv_order_detail_type)
    TextView tvOrderDetailType;
    @Bind(R.id.tv_order_item_code)
    TextView tvOrderDetailItemCode;
    @Bind(R.id.tv_order_detail_arrival_time)
    TextView tvOrderDetailArrivalTime;
    @Bind(R.id.tv_order_detail_price)
    TextView tvOrderDetailPrice;
    @Bind(R.id.tv_order_detail_special_price)
    TextView tvOrderDetailSpecialPrice;
    @Bind(R.id.tv_order_detail_start_region)
    TextView tvOrderDetailStartRegion;
    @Bind(R.id.tv_order_detail_end_region)
    TextView tvOrderDetailEndRegion;
    @Bind(R.id.tv_order_detail_start_title)
    TextView tvOrderDetailStartTitle;
    @Bind(R.id.tv_order_detail_end_title)
    TextView tvOrderDetailEndTitle;
    @Bind(R.id.tv_order_detail_goods_name)
    TextView tvOrderDetailGoodsName;
    @Bind(R.id.tv_order_detail_goods_weight)
    TextView tvOrderDetailGoodsWeight;
    @Bind(R.id.tv_order_detail_box_type_count)
    TextView tvOrderDetailBoxTypeCount;
    @Bind(R.id.tv_order_detail_put_station)
    TextView tvOrderDetailPutStation;
    @Bind(R.id.tv_order_detail_box_put)
    TextView tvOrderDetailBoxPut;
    @Bind(R.id.tv_order_detail_trans)
    TextView tvOrderDetailTrans;
    @Bind(R.id.tv_order_detail_special)
    TextView tvOrderDetailSpecial;
    @Bind(R.id.tv_order_commit)
    TextView tvOrderCommit;

    /**
     * The order shown on screen, read once from the Intent. When the extra is missing it stays
     * null, no view is filled and no request is sent.
     */
    private RespOrderInfo.ResultEntity mResultEntity;
    /**
     * Base price plus all special discounts, as text. It is set only when the reverse query (event
     * 3) succeeds.
     */
    private String mActualPrice = null;
    /**
     * Running discount total: event 2 replaces it with the first forward discount, then event 3
     * adds each reverse discount to it.
     */
    private int mSpecialPrice = 0;

    /**
     * Builds the grab request from the logged-in user's ids and name, with item status 3, and
     * sends it for this order's item id. It runs only from the confirmation dialog, after
     * onCreateContentView has set mResultEntity.
     */
    private void truckTeamGrabOrder() {
        GrabOrder grabOrder = new GrabOrder();
        grabOrder.setTUserId(UserData.getUserId());
        grabOrder.setTBizId(UserData.getBizId());
        grabOrder.settBizName(UserData.getNickName());
        grabOrder.setItemStatus(3);

        // 如果抢单时，价格发生了变化，则需要设置价格
        if (!TextUtils.isEmpty(mActualPrice)) {
            // mActualPrice exists only after both special-price queries succeed, so a grab made
            // before then, or made when there is no forward discount, is sent without an actual
            // price.
            grabOrder.setActualPrice(mActualPrice);
        }

        String itemId = mResultEntity.getItem_id();
        Call<RespBase> baseCall = RtfUtils.instanceCore()
                .grabOrderById(itemId, grabOrder);
        // Event 0 routes the reply to onSuccess, which calls setOrderHistory. Only this request in
        // the chain shows a loading indicator.
        baseCall.enqueue(new ClientCallback<>(this, 0, this)
                .showLoading(getSupportFragmentManager()));
    }

    // 抢单 添加进度
    private void setOrderHistory() {
        // Called only from onSuccess for event 0, so the status 4 entry with the grab remark is
        // written only after the grab itself succeeded. Its reply comes back as event 1.
        OrderHistory orderHistory = new OrderHistory();
        String itemId = mResultEntity.getItem_id();
        orderHistory.setItemId(itemId);
        int orderType = mResultEntity.getOrder_type();
        orderHistory.setType(orderType);
        orderHistory.setStatus(4);
        orderHistory.setRemark(getString(R.string.order_manager_order_grab));
        orderHistory.setOpUser(UserData.getUserId());
        Call<RespBase> baseCall = RtfUtils.instanceCore().setOrderHistory(orderHistory);
        baseCall.enqueue(new ClientCallback<>(this, 1, this));
    }

    /**
     * 获取特殊价格
     *
     * @param resultEntity 行程信息
     * @param positive     是否查询正向特殊价格
     * @param event        回调事件标识
     */
    private void getOrderSpecialPrice(RespOrderInfo.ResultEntity resultEntity,
                                      int positive,
                                      int event) {
        // The query combines the user's business id, a fixed bizType of 4 and active 1 with the
        // order's type, start and end area codes and container data. Only positive and the event
        // code differ between the forward call and the reverse call.
        Map<String, Object> options = new HashMap<>();

        options.put("bizId", UserData.getBizId());
        options.put("bizType", 4);
        options.put("transType", resultEntity.getOrder_type());
        options.put("sAreaCode", resultEntity.getS_zipcode());
        options.put("eAreaCode", resultEntity.getE_zipcode());
        options.put("containerCount", resultEntity.getContainer_count());
        options.put("containerSize", resultEntity.getContainer_size());
        options.put("containerShape", resultEntity.getContainer_shape());
        // Weight is sent as a band rather than a value: 12 or less gives 1, so 12 gives 1 and 12.5
        // gives 2.
        options.put("goodsWeight",
                resultEntity.getItem_weight() <= 12 ? 1 : 2);
        options.put("orderTime", Utility.getCurrentDateTime());
        options.put("active", 1);
        options.put("positive", positive);
        Call<RespSpecialPrice> specialPriceCall = RtfUtils.instanceCore()
                .getSpecialPrice(options);
        // The reply reaches onSuccess under the given event code: 2 for the forward call from
        // onCreateContentView, 3 for the reverse call made while handling event 2.
        specialPriceCall.enqueue(new ClientCallback<>(this, event, this));
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onCreateContentView() {
        ButterKnife.bind(this);
        buildCustomToolbar().setTitle(R.string.order_detail_title)
                .showNavigationMenu(true);

        Intent intent = getIntent();
        mResultEntity = intent.getParcelableExtra("key_order_info_detail");
        if (mResultEntity != null) {
            final int orderType = mResultEntity.getOrder_type();
            // The order type indexes both string arrays directly, so it must lie within each
            // array's bounds or this line throws.
            tvOrderDetailType.setText(getResources()
                    .getStringArray(R.array.order_type_name_array)[orderType]);
            tvOrderDetailPutStation.setText(getResources()
                    .getStringArray(R.array.put_station_name_array)[orderType]);

            String dateTime = "";
            // Only types 1 and 2 set the time and the titles. Type 1 shows the end time and titles
            // put station, then unload factory. Type 2 shows the start time and titles load
            // factory, then put station. Any other type leaves the time empty and keeps the
            // layout's titles.
            if (orderType == 1) {
                dateTime = mResultEntity.getE_datetime();
                // 处理时间
                if (!TextUtils.isEmpty(dateTime)) {
                    dateTime = Utility.utcTimeFormat(dateTime);
                }
                tvOrderDetailStartTitle.setText(R.string.order_detail_put_station_colon);
                tvOrderDetailEndTitle.setText(R.string.order_detail_unload_factory);
            } else if (orderType == 2) {
                dateTime = mResultEntity.getS_datetime();
                // 处理时间
                if (!TextUtils.isEmpty(dateTime)) {
                    dateTime = Utility.utcTimeFormat(dateTime);
                }
                tvOrderDetailStartTitle.setText(R.string.order_detail_load_factory);
                tvOrderDetailEndTitle.setText(R.string.order_detail_put_station_colon);
            }
            tvOrderDetailArrivalTime.setText(dateTime);

            // 订单基础价格
            if (mResultEntity.getActual_price() > 0) {
                // &#165; renders as ¥. The price is only written when above zero, otherwise the
                // view keeps its layout text.
                final String content = String.format("<font color=\"%s\">%s</font>&#165;%s",
                        getResources().getColor(R.color.gray_light_bb),
                        getString(R.string.order_detail_price),
                        mResultEntity.getActual_price());
                tvOrderDetailPrice.setText(Html.fromHtml(content));
            }

            // Region and address are joined with one space. If the region is empty but the address
            // is not, the address is appended to the view's layout text.
            String startRegion = mResultEntity.getS_region();
            if (!TextUtils.isEmpty(startRegion)) {
                tvOrderDetailStartRegion.setText(startRegion);
            }
            String startAddress = mResultEntity.getS_address();
            if (!TextUtils.isEmpty(startAddress)) {
                tvOrderDetailStartRegion.append(" " + startAddress);
            }

            // A click shows the full start text in a dialog titled "场站" for type 1 and "工厂" for
            // any other type; a touch outside closes it.
            tvOrderDetailStartRegion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog dialog = new AlertDialog.Builder(ActivityOrderDetail.this)
                            .setTitle(orderType == 1 ? "场站" : "工厂")
                            .setMessage(tvOrderDetailStartRegion.getText().toString()).create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });

            // 其他装货地址
            String otherStartRegionStr = mResultEntity.getS_other_region();
            String otherStartAddressStr = mResultEntity.getS_other_address();
            // Extra loading points arrive as two comma-separated lists, one of regions and one of
            // addresses. They are paired by position only when both lists have the same number of
            // items.
            boolean regionEqAddressS = false;
            String[] otherStartAddressArr = new String[0];
            if (!TextUtils.isEmpty(otherStartAddressStr)) {
                // An empty address string leaves a zero-length array, so any non-empty region list
                // then fails the length check and its rows show regions alone. String.split also
                // drops trailing empty items, so "A,B," counts as two.
                otherStartAddressArr = otherStartAddressStr.split(",");
            }
            if (!TextUtils.isEmpty(otherStartRegionStr)) {
                LinearLayout linearLayout = (LinearLayout) getViewById(R.id.tv_order_detail_upload_regions);
                String[] otherStartRegions = otherStartRegionStr.split(",");
                // Example: regions "A,B" with addresses "x,y" give rows "A x" and "B y". With
                // addresses "x" the counts differ, so the rows and their dialogs show only "A" and
                // "B".
                regionEqAddressS = otherStartAddressArr.length == otherStartRegions.length;
                for (int i = 0; i < otherStartRegions.length; i++) {
                    View view = getLayoutInflater().inflate(R.layout.item_other_region, null);
                    TextView textView = (TextView) getViewById(view, R.id.item_other_region);
                    if (regionEqAddressS) {
                        textView.setText(otherStartRegions[i] + " " + otherStartAddressArr[i]);
                        final String showAddressText = otherStartRegions[i] + " " + otherStartAddressArr[i];
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog dialog = new AlertDialog.Builder(ActivityOrderDetail.this)
                                        .setMessage(showAddressText).create();
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            }
                        });
                    } else {
                        final String showAddressText = otherStartRegions[i];
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog dialog = new AlertDialog.Builder(ActivityOrderDetail.this)
                                        .setMessage(showAddressText).create();
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            }
                        });
                        textView.setText(otherStartRegions[i]);
                    }
                    linearLayout.addView(view);
                }
            }

            // The end row is built like the start row, but its dialog title is swapped: "工厂" for
            // type 1 and "场站" for any other type. The extra unloading points below follow the same
            // pairing rule.
            String endRegion = mResultEntity.getE_region();
            if (!TextUtils.isEmpty(endRegion)) {
                tvOrderDetailEndRegion.setText(endRegion);
            }
            String endAddress = mResultEntity.getE_address();
            if (!TextUtils.isEmpty(endAddress)) {
                tvOrderDetailEndRegion.append(" " + endAddress);
            }
            tvOrderDetailEndRegion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog dialog = new AlertDialog.Builder(ActivityOrderDetail.this)
                            .setTitle(orderType == 1 ? "工厂" : "场站")
                            .setMessage(tvOrderDetailEndRegion.getText().toString()).create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });

            // 其他卸货地址
            String otherEndRegionStr = mResultEntity.getE_other_region();
            String otherEndAddressStr = mResultEntity.getE_other_address();
            boolean regionEqAddressE = false;
            String[] otherEndAddressArr = new String[0];
            if (!TextUtils.isEmpty(otherEndAddressStr)) {
                otherEndAddressArr = otherEndAddressStr.split(",");
            }
            if (!TextUtils.isEmpty(otherEndRegionStr)) {
                LinearLayout linearLayout = (LinearLayout) getViewById(R.id.tv_order_detail_download_regions);
                String[] otherEndRegions = otherEndRegionStr.split(",");
                regionEqAddressE = otherEndAddressArr.length == otherEndRegions.length;
                for (int i = 0; i < otherEndRegions.length; i++) {
                    View view = getLayoutInflater().inflate(R.layout.item_other_region, null);
                    TextView textView = (TextView) getViewById(view, R.id.item_other_region);
                    if (regionEqAddressE) {
                        final String showAddressText = otherEndRegions[i] + " " + otherEndAddressArr[i];
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog dialog = new AlertDialog.Builder(ActivityOrderDetail.this)
                                        .setMessage(showAddressText).create();
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            }
                        });
                        textView.setText(otherEndRegions[i] + " " + otherEndAddressArr[i]);
                    } else {
                        final String showAddressText = otherEndRegions[i];
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog dialog = new AlertDialog.Builder(ActivityOrderDetail.this)
                                        .setMessage(showAddressText).create();
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            }
                        });
                        textView.setText(otherEndRegions[i]);
                    }
                    linearLayout.addView(view);
                }
            }

            String goodsName = mResultEntity.getGoods_name();
            if (!TextUtils.isEmpty(goodsName)) {
                tvOrderDetailGoodsName.setText(goodsName);
            }
            // The weight row is set only for a positive weight and reads "20.5t" for 20.5.
            float weight = mResultEntity.getItem_weight();
            if (weight > 0) {
                tvOrderDetailGoodsWeight.setText(String.format("%st", weight));
            }

            int boxSize = mResultEntity.getContainer_size();
            int boxShape = mResultEntity.getContainer_shape();
            int boxCount = mResultEntity.getContainer_count();
            // The size and shape codes index STConstant arrays directly and must be in range. The
            // text is size, then shape, then "*" and the count, so a count of 2 ends in "*2".
            tvOrderDetailBoxTypeCount.setText(String.format("%s%s*%s",
                    STConstant.sContainerSize[boxSize], STConstant.sContainerShape[boxShape], boxCount));

            // Box pickup comes from getContainer_yard for type 1 and from getContainer_stat for
            // type 2; any other type keeps the layout text.
            if (orderType == 1) {
                String containerYard = mResultEntity.getContainer_yard();
                if (!TextUtils.isEmpty(containerYard)) {
                    tvOrderDetailBoxPut.setText(containerYard);
                }
            } else if (orderType == 2) {
                String containerStat = mResultEntity.getContainer_stat();
                if (!TextUtils.isEmpty(containerStat)) {
                    tvOrderDetailBoxPut.setText(containerStat);
                }
            }

            String remark = mResultEntity.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                tvOrderDetailTrans.setText(remark);
            }

            // Each set flag appends a label and a space, and trim removes the last space.
            // goods_freezer is tested against 2, while the other flags are tested against 1. With
            // no flag set, the view keeps its layout text.
            String specialContent = "";
            if (mResultEntity.getDouble_load() == 1) {
                specialContent += "双背 ";
            }
            if (mResultEntity.getGoods_freezer() == 2) {
                specialContent += "挂机 ";
            }
            if (mResultEntity.getOver_load() == 1) {
                specialContent += "加重箱 ";
            }
            if (mResultEntity.getGoods_watcher() == 1) {
                specialContent += "海关监管 ";
            }
            if (!TextUtils.isEmpty(specialContent)) {
                tvOrderDetailSpecial.setText(specialContent.trim());
            }
            // The commit listener and the forward price query are set up only inside the null
            // check, so neither happens without an order. The query's reply continues the price
            // chain in onSuccess.
            tvOrderCommit.setOnClickListener(this);

            // 查询有无特殊价格
            getOrderSpecialPrice(mResultEntity, 1, 2);
        }

    }

    @Override
    protected void onContentDestroy() {
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_commit:
                // User type 5 gets a no-permission toast and type 4 gets a confirmation dialog
                // whose OK starts the grab. For any other type this case does nothing.
                final int userType = UserData.getUserType();
                if (userType == 5) {
                    showToast(getString(R.string.no_permission_for_grab_order_tip));
                } else if (userType == 4) {
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle("抢单确认")
                            .setMessage("确认抢单后此单将归属于您")
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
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
        // The base class's onClick runs after the switch for every click, including commit.
        super.onClick(view);
    }

    @Override
    public void onSuccess(int event, RespBase data) {
        // Grab success only starts the history request. The success dialog waits for event 1, so
        // the user sees it only after both calls have succeeded.
        if (event == 0) {
            setOrderHistory();
        } else if (event == 1) { // 抢单成功
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.grab_order_success)
                    .setMessage("抢单成功，请尽快派车。")
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            })
                    .setCancelable(false)
                    .create();
            // Back press and outside touches are both disabled, so OK is the only way out; it
            // returns RESULT_OK to the caller before finishing.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } else if (event == 2) { // 正向特殊价格
            RespSpecialPrice respSpecialPrice = (RespSpecialPrice) data;
            List<RespSpecialPrice.ResultEntity> resultEntityList = respSpecialPrice.getResult();
            // With no forward discount, the reverse query is never sent. mActualPrice then stays
            // null and the special price view keeps its layout state. Only the first forward entry
            // is read, and it replaces the total rather than adding to it.
            if (!resultEntityList.isEmpty()) {
                RespSpecialPrice.ResultEntity resultEntity = resultEntityList.get(0);
                mSpecialPrice = resultEntity.getSpec_discount();
                showLog("mSpecialPrice: " + mSpecialPrice);

                // 查询反向特殊价格
                getOrderSpecialPrice(mResultEntity, 0, 3);
            }
        } else if (event == 3) {
            RespSpecialPrice respSpecialPrice = (RespSpecialPrice) data;
            final List<RespSpecialPrice.ResultEntity> resultEntityList = respSpecialPrice.getResult();
            // Every reverse entry is added. An empty list leaves the forward discount as the whole
            // total.
            for (RespSpecialPrice.ResultEntity resultEntity : resultEntityList) {
                int specialDiscount = resultEntity.getSpec_discount();
                showLog("specialDiscount: " + specialDiscount);
                mSpecialPrice += specialDiscount;
            }
            showLog(" result SpecialPrice: " + mSpecialPrice);
            // Example: a forward discount of 100 and reverse discounts of 20 and 30 give
            // mSpecialPrice 150. That is added to the base price to form mActualPrice, the text
            // the grab request later sends.
            mActualPrice = String.valueOf(mSpecialPrice + mResultEntity.getActual_price());

            // 特殊价格
            final String content = String.format("<font color=\"%s\">%s</font>&#165;%s",
                    getResources().getColor(R.color.gray_light_bb),
                    getString(R.string.order_detail_special_price),
                    mActualPrice);
            tvOrderDetailSpecialPrice.setText(Html.fromHtml(content));
            tvOrderDetailSpecialPrice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int event, int errorCode, String errorMsg) {

    }
}
