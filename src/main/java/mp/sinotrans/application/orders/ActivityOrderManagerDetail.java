/*
 * Shows one transport order item as a sectioned list and drives its status changes through the
 * Retrofit core client. The item comes from a parcelable extra or from a lookup by item code.
 * showOrderInfoDetail turns it into OrderItem rows for AdapterOrderDetail, then starts a chain of
 * requests (agent info, reimbursed fees, addition fees), and each reply appends one more block.
 * Every request passes this activity to ClientCallback with an int event code, and onSuccess and
 * onFailure switch on that code. The two bottom buttons act on the item status, control status and
 * user type held in fields. After each action, onSuccess and the dialog callbacks update those
 * fields locally rather than reloading.
 */
package mp.sinotrans.application.orders;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.R;
import mp.sinotrans.application.STConstant;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.ActivityBaseView;
import mp.sinotrans.application.base.ComCallback;
import mp.sinotrans.application.base.DialogAlert;
import mp.sinotrans.application.base.DividerItemDecoration;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.imageview.ActivityViewImage;
import mp.sinotrans.application.model.AdditionFee;
import mp.sinotrans.application.model.ControlOptions;
import mp.sinotrans.application.model.ItemOrderBody;
import mp.sinotrans.application.model.OrderHistory;
import mp.sinotrans.application.model.PidBody;
import mp.sinotrans.application.model.Redispatch;
import mp.sinotrans.application.model.ReimFee;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespBizInfo;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

/**
 * Holds the shown entity in mResultEntity and three status fields that onClick reads. After a
 * reply these fields are changed locally without a reload, so they can differ from the server
 * until the next fetch through event 0, 22 or 23.
 */
public class ActivityOrderManagerDetail extends ActivityBaseView
        implements ClientCallback.ResponseCallback<RespBase> {

    /**
     * Request codes for startActivityForResult. 702 goes with ActivityOrderEvaluation and 701 goes
     * with ActivityOrderAddition in entryOrderAdditionStep. onActivityContentResult tells the two
     * returns apart by these values.
     */
    private static final int REQUEST_ORDER_EVALUATION = 702;
    private static final int REQUEST_ORDER_COMPLETE = 701;

    /**
     * Header views bound by ButterKnife. They are usable between ButterKnife.bind in
     * onCreateContentView and ButterKnife.unbind in onContentDestroy.
     */
    @Bind(R.id.tv_order_manager_type)
    TextView tvManagerOrderType;
    @Bind(R.id.tv_manager_order_number)
    TextView tvManagerOrderNumber;
    @Bind(R.id.tv_manager_order_status)
    TextView tvManagerOrderStatus;
    @Bind(R.id.tv_order_manager_meanwhile)
    TextView tvManagerOrderMeanwhile;
    @Bind(R.id.tv_order_manager_adv)
    TextView tvManagerOrderAdv;

    @Bind(R.id.cv_order_detail_cell)
    RecyclerView cvOrderDetailCell;

    /**
     * Hiding layoutButtonPanel hides both buttons, while layoutBtnSlave and layoutBtnMaster are
     * also toggled one at a time. showOrderInfoDetail sets visibility only in some branches and
     * never resets the rest, so a reload through event 23 keeps whatever visibility earlier code
     * left.
     */
    @Bind(R.id.layout_button_panel)
    LinearLayout layoutButtonPanel;

    @Bind(R.id.layout_btn_slave)
    FrameLayout layoutBtnSlave;
    @Bind(R.id.layout_btn_master)
    FrameLayout layoutBtnMaster;

    @Bind(R.id.tv_btn_master)
    TextView tvBtnMaster;
    @Bind(R.id.tv_btn_slave)
    TextView tvBtnSlave;

    /**
     * mOrderItemList is the adapter's backing list, handed to AdapterOrderDetail by reference, so
     * it is cleared and refilled in place and never replaced. mTakeItemList collects the
     * order-type-1 take-order rows, which are spliced in after the region rows.
     */
    private final List<OrderItem> mOrderItemList = new ArrayList<>();
    private final List<OrderItem> mTakeItemList = new ArrayList<>();

    private AdapterOrderDetail mAdapterOrderDetail;

    /**
     * The item being shown. It is set from the intent extra or from the first result of events 0,
     * 22 and 23. Every request builder reads ids from it, so no request may run before it is set.
     */
    private RespOrderInfo.ResultEntity mResultEntity;

    private ClipboardManager mClipboardManager;

    /**
     * mItemStatus and mControlStatus choose what each button does in onClick. mCtrlStatusDef keeps
     * the control status that came with the loaded entity, so a later local change makes the two
     * differ. onClick uses that difference to refetch before it shows the truck dialog.
     */
    private int mItemStatus = 0;
    private int mCtrlStatusDef = 0; // 记录进入详情的状态
    private int mControlStatus = 0;

    /**
     * Running totals for the price block. For example, reimbursed entries of 100 and 50 with
     * status 1 give a row value of 150 in showPriceDetail.
     */
    private int mReimFee = 0; // 代垫费用
    private int mAdditionFee = 0; // 增补费用

    /**
     * Sends a new control status. A positive pId is used as the path id and is also copied into
     * the body. Otherwise the item id is used with an empty ControlOptions. pId must be null or
     * numeric text, because Long.parseLong throws on anything else. The confirm dialog calls it
     * with (7, 1) to reject and with (2, 4) to accept, and the first argument names the onSuccess
     * case.
     */
    private void setOrderControlStatus(final int event, final int controlStatus) {
        String orderItemId = mResultEntity.getItem_id();
        String pId = mResultEntity.getP_id();

        ControlOptions options = new ControlOptions();
        if (pId != null && Long.parseLong(pId) > 0) {
            options.setpId(pId);
            Call<RespBase> call = RtfUtils.instanceCore().setOrderItemControlStatus(pId, controlStatus, options);
            call.enqueue(new ClientCallback<>(this, event, this)
                    .showLoading(getSupportFragmentManager()));
        } else {
            Call<RespBase> call = RtfUtils.instanceCore().setOrderItemControlStatus(orderItemId, controlStatus, options);
            call.enqueue(new ClientCallback<>(this, event, this)
                    .showLoading(getSupportFragmentManager()));
        }
    }

    /**
     * Asks for this driver's orders of the given type that share the pId and have item status 4
     * and control status 4. The reply comes back as event 20 with no loading dialog. An empty list
     * opens the addition step, and a non-empty one shows the import/export tip.
     */
    private void getMatchOrderByTypePid(int orderType, String pid) {
        Map<String, Object> options = new HashMap<>();
        options.put("driverId", UserData.getDriverId());
        options.put("itemStatus", 4);
        options.put("controlStatus", 4);
        options.put("orderType", orderType);
        options.put("pId", pid);
        Call<RespOrderInfo> call = RtfUtils.instanceCore().getOrderInfoList(options);
        call.enqueue(new ClientCallback<>(this, 20, this));
    }

    /**
     * Posts a new item status for the order and item pair. For any status other than 5, the body
     * carries the pId when it is positive and null otherwise. For status 5 the body goes out with
     * no pId set. Confirm event 0 sends (1, 7), 3 sends (4, 2) and 5 sends (5, 5).
     */
    private void setOrderItemStatus(int itemStatus, final int event) {
        String orderId = mResultEntity.getOrder_id();
        String orderItemId = mResultEntity.getItem_id();

        ItemOrderBody itemOrderBody = new ItemOrderBody();
        if (itemStatus != 5) {
            String pid = mResultEntity.getP_id();
            if (pid == null || Long.parseLong(pid) <= 0) {
                pid = null;
            }
            itemOrderBody.setpId(pid);
        }

        Call<RespBase> call = RtfUtils.instanceCore()
                .setOrderItemStatus(orderId, orderItemId, itemStatus, itemOrderBody);
        call.enqueue(new ClientCallback<>(this, event, this)
                .showLoading(getSupportFragmentManager()));
    }

    /**
     * Cancels the item with the typed reason, the current user id and the biz id. A pId that is
     * null or not positive is sent as null. The reply is event 8, which sets the cancel header and
     * hides the buttons.
     */
    private void cancelOrderByItemId(String reason) {
        String orderId = mResultEntity.getOrder_id();
        String orderItemId = mResultEntity.getItem_id();
        String pId = mResultEntity.getP_id();

        PidBody pidBody = new PidBody();
        pidBody.setOpUser(UserData.getUserId());
        pidBody.settBizId(UserData.getBizId());

        if (pId == null || Long.parseLong(pId) <= 0) {
            pId = null;
        }
        pidBody.setpId(pId);
        pidBody.setReason(reason);

        Call<RespBase> call = RtfUtils.instanceCore().cancelTruckTeamOrder(orderId, orderItemId, pidBody);
        call.enqueue(new ClientCallback<>(this, 8, this)
                .showLoading(getSupportFragmentManager()));
    }

    /**
     * Lists this driver's items with item status 5 and cancel status 0. Event 30 counts them to
     * decide whether another transport may start.
     */
    private void getTransOrder() {
        Map<String, Object> options = new HashMap<>();
        options.put("driverId", UserData.getDriverId());
        options.put("itemStatus", 5);
        options.put("cancelStatus", 0);
        Call<RespOrderInfo> call = RtfUtils.instanceCore().getOrderInfoList(options);
        call.enqueue(new ClientCallback<>(this, 30, this));
    }

    /**
     * First step of the chain that showOrderInfoDetail starts. It looks up the business by the
     * item's s_biz_id through the client instance, not the core one. Event 21 adds the agent block
     * and then calls getReimFeeInfo, and a failure calls it as well.
     */
    private void getGoodsAgentInfo() {
        int businessId = mResultEntity.getS_biz_id();
        Map<String, Object> options = new HashMap<>();
        options.put("bizId", businessId);
        Call<RespBizInfo> call = RtfUtils.instanceClient().getBusinessInfo(options);
        call.enqueue(new ClientCallback<>(this, 21, this)
                .showLoading(getSupportFragmentManager()));
    }

    /**
     * Second step of the chain. It fetches reimbursed fees by item id. Event 24 sums them and then
     * calls getAdditionFeeInfo, and onFailure makes the same call.
     */
    private void getReimFeeInfo() {
        String itemId = mResultEntity.getItem_id();
        Map<String, Object> options = new HashMap<>();
        options.put("itemId", itemId);
        Call<ReimFee> call = RtfUtils.instanceCore().getReimFee(options);
        call.enqueue(new ClientCallback<>(this, 24, this)
                .showLoading(getSupportFragmentManager()));
    }

    /**
     * Third step of the chain. It fetches addition fees by item id. Event 25 sums them and builds
     * the price block. A failure also builds the block, with the addition total still zero.
     */
    private void getAdditionFeeInfo() {
        String itemId = mResultEntity.getItem_id();
        Map<String, Object> options = new HashMap<>();
        options.put("itemId", itemId);
        Call<AdditionFee> call = RtfUtils.instanceCore().getAdditionFee(options);
        call.enqueue(new ClientCallback<>(this, 25, this)
                .showLoading(getSupportFragmentManager()));
    }

    /**
     * Fetches one item by id with no loading dialog. The caller's event decides what happens next:
     * 22 reopens the truck dialog with fresh data, and 23 rebuilds the whole page.
     */
    private void getOrderInfoByItemId(String orderItemId, final int event) {
        Map<String, Object> options = new HashMap<>();
        options.put("orderItemId", orderItemId);
        Call<RespOrderInfo> call = RtfUtils.instanceCore().getOrderInfoList(options);
        call.enqueue(new ClientCallback<>(this, event, this));
    }

    /**
     * Records a history entry with status 5 and the start-transport remark once event 5 succeeds.
     * Its event 1111 has no case in onSuccess or onFailure, so the reply is not acted on.
     */
    private void setOrderHistory() {
        OrderHistory orderHistory = new OrderHistory();
        String itemId = mResultEntity.getItem_id();
        orderHistory.setItemId(itemId);
        int orderType = mResultEntity.getOrder_type();
        orderHistory.setType(orderType);
        orderHistory.setStatus(5);
        orderHistory.setRemark(getString(R.string.order_manager_start_transport));
        orderHistory.setOpUser(UserData.getUserId());

        Call<RespBase> call = RtfUtils.instanceCore().setOrderHistory(orderHistory);
        call.enqueue(new ClientCallback<>(this, 1111, this));
    }

    /**
     * Sets item status 9 with a body carrying the t_user id, t_biz id and t_biz name of the given
     * entity. The reply is event 10, which sets the complete header and hides the buttons. It is
     * called from confirm event 7.
     */
    private void setOrderStatusCompleted(RespOrderInfo.ResultEntity resultEntity) {
        String orderId = resultEntity.getOrder_id();
        String orderItemId = resultEntity.getItem_id();
        int userId = resultEntity.getT_user_id();
        int bizId = resultEntity.getT_biz_id();
        String bizName = resultEntity.getT_biz_name();

        showLog("setOrderStatusCompleted orderId: " + orderId + " orderItemId: " + orderItemId
                + " userId: " + userId + " bizId: " + bizId + " bizName: " + bizName);

        ItemOrderBody itemOrderBody = new ItemOrderBody();
        itemOrderBody.setUserId(userId);
        itemOrderBody.setBizId(bizId);
        itemOrderBody.setBizName(bizName);

        Call<RespBase> call = RtfUtils.instanceCore()
                .setOrderItemStatus(orderId, orderItemId, 9, itemOrderBody);
        call.enqueue(new ClientCallback<>(this, 10, this)
                .showLoading(getSupportFragmentManager()));

    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_order_manager_detail;
    }

    @Override
    protected void onCreateContentView() {
        // Must run before any bound view is touched, including those used in initOrderDetail and
        // showOrderInfoDetail.
        ButterKnife.bind(this);
        // Set at once, so the caller receives RESULT_OK on every close, whether or not anything
        // changed.
        setResult(RESULT_OK);

        buildCustomToolbar().setTitle(R.string.order_detail_title)
                .showNavigationMenu(true);

        // Kept for the copy actions on the order number long-press and on body-row long-presses.
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        initOrderDetail();

        // key_item_id wins when both extras are present. It loads the item by code (event 0), while
        // the parcelable extra is shown at once. initOrderDetail must already have run, because
        // rows need the adapter.
        Intent intent = getIntent();
        if (intent.hasExtra("key_item_id")) {
            String itemId = intent.getStringExtra("key_item_id");
            Map<String, Object> options = new HashMap<>();
            options.put("itemCode", itemId);
            Call<RespOrderInfo> call = RtfUtils.instanceCore().getOrderInfoList(options);
            call.enqueue(new ClientCallback<>(this, 0, this));
        } else if (intent.hasExtra("key_order_info_detail")) {
            mResultEntity = intent.getParcelableExtra("key_order_info_detail");
            showOrderInfoDetail();
        }
    }

    /**
     * Wires the RecyclerView once: a vertical layout, a thin divider and an adapter over
     * mOrderItemList. Both buttons use this activity as their listener, so their taps arrive in
     * onClick.
     */
    private void initOrderDetail() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cvOrderDetailCell.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext,
                1, R.color.gray_light_de, 0.5f);
        cvOrderDetailCell.addItemDecoration(dividerItemDecoration);

        mAdapterOrderDetail = new AdapterOrderDetail(mOrderItemList);
        cvOrderDetailCell.setAdapter(mAdapterOrderDetail);

        layoutBtnSlave.setOnClickListener(this);
        layoutBtnMaster.setOnClickListener(this);
    }

    private void showOrderInfoDetail() {
        // Both lists are cleared first because this method runs again on reloads (events 0 and
        // 23). The agent and price blocks follow from the chain that getGoodsAgentInfo starts at
        // the end, with both fee totals counted again from zero.
        mOrderItemList.clear();
        mTakeItemList.clear();

        // orderType is used as an index into the type name, drawable, text colour and region title
        // arrays below, so it must be a valid index into each of them.
        int orderType = mResultEntity.getOrder_type();

        // Both control fields start equal here; onClick later compares them to spot a local
        // change.
        mControlStatus = mResultEntity.getControl_status();
        mCtrlStatusDef = mControlStatus;

        String itemCode = mResultEntity.getItem_code();
        final String orderNumber = getString(R.string.order_manager_order_number, itemCode);

        int cancelStatus = mResultEntity.getCancel_status();
        String orderStatusName = getString(R.string.common_empty);

        mItemStatus = mResultEntity.getItem_status();

        // The item-status switch below runs regardless and replaces orderStatusName for the
        // statuses and user types it handles. The cancel label stays only where that switch leaves
        // the name unset. Status 5 for user type 4 also makes the panel visible again.
        if (cancelStatus != 0) {
            switch (cancelStatus) {
                case 1:
                case 2:
                case 3:
                    orderStatusName = getString(R.string.order_manager_type_cancelling);
                    layoutButtonPanel.setVisibility(View.GONE);
                    break;
                case 4:
                    orderStatusName = getString(R.string.order_manager_type_cancel);
                    layoutButtonPanel.setVisibility(View.GONE);
                    break;
            }
        }

        // Sets the status label and button texts from the item status, user type and control
        // status. onClick chooses the button actions separately from the same fields, so the two
        // switches must agree. Any item status not listed here hides the whole panel.
        switch (mItemStatus) {
            case 3:
                orderStatusName = getString(R.string.order_manager_type_order_wait);
                tvBtnSlave.setText(R.string.common_reject);
                tvBtnMaster.setText(R.string.common_accept);
                break;
            case 4:
                // For user type 4 at status 4, control 1 offers cancel and commit-truck, and
                // control 2 or 4 offers cancel and truck display. Any other control value keeps
                // the name set before this switch.
                if (UserData.getUserType() == 4) {
                    if (mControlStatus == 1) {
                        orderStatusName = getString(R.string.order_manager_type_truck_wait);
                        tvBtnSlave.setText(R.string.order_manager_order_cancel);
                        tvBtnMaster.setText(R.string.order_manager_commit_truck);
                    } else if (mControlStatus == 2
                            || mControlStatus == 4) {
                        orderStatusName = getString(R.string.order_manager_type_truck_ctrl);
                        tvBtnSlave.setText(R.string.order_manager_order_cancel);
                        tvBtnMaster.setText(R.string.order_manager_truck_display);
                        layoutBtnMaster.setVisibility(View.VISIBLE);
                    }
                } else if (UserData.getUserType() == 5) {
                    if (mControlStatus == 1) {
                        orderStatusName = getString(R.string.order_manager_type_reject);
                        layoutButtonPanel.setVisibility(View.GONE);
                    } else if (mControlStatus == 2) {
                        orderStatusName = getString(R.string.order_manager_type_order_wait);
                        tvBtnSlave.setText(R.string.common_reject);
                        tvBtnMaster.setText(R.string.common_accept);
                    } else if (mControlStatus == 4) {
                        orderStatusName = getString(R.string.order_manager_type_order_work);
                        tvBtnMaster.setText(R.string.order_manager_order_take);
                        layoutBtnSlave.setVisibility(View.GONE);
                    }
                }
                break;
            // Status 5 gives user type 5 no buttons. User type 4 gets only the truck-display
            // button, and the panel is set visible here even if the cancel switch above hid it.
            case 5:
                orderStatusName = getString(R.string.order_manager_type_transporting);
                if (UserData.getUserType() == 5) {
                    layoutButtonPanel.setVisibility(View.GONE);
                } else if (UserData.getUserType() == 4) {
                    tvBtnMaster.setText(R.string.order_manager_truck_display);
                    layoutBtnSlave.setVisibility(View.GONE);
                    layoutButtonPanel.setVisibility(View.VISIBLE);
                }
                break;
            // Status 9 shows view-evaluation or evaluate-factory depending on whether
            // rating_status is above zero. Both lead to the same evaluation screen in onClick.
            case 9:
                orderStatusName = getString(R.string.order_manager_type_complete);
                if (UserData.getUserType() == 4) {
                    layoutButtonPanel.setVisibility(View.GONE);
                } else if (UserData.getUserType() == 5) {
                    if (mResultEntity.getRating_status() > 0) {
                        tvBtnMaster.setText(R.string.order_manager_view_evaluation);
                    } else {
                        tvBtnMaster.setText(R.string.order_manager_evaluate_factory);
                    }

                    layoutBtnMaster.setVisibility(View.VISIBLE);
                    layoutBtnSlave.setVisibility(View.GONE);
                }
                break;
            default:
                layoutButtonPanel.setVisibility(View.GONE);
                break;
        }

        // One orderType index selects the label, the background drawable and the text colour; for
        // example, type 2 takes element 2 of each array.
        tvManagerOrderType.setText(getResources().getStringArray(R.array.order_type_name_array)[orderType]);
        tvManagerOrderType.setBackgroundResource(STConstant.sOrderTypeDrawableArray[orderType]);
        tvManagerOrderType.setTextColor(getResources().getColor(STConstant.sOrderTypeTextColorArray[orderType]));
        tvManagerOrderNumber.setText(orderNumber);
        tvManagerOrderStatus.setText(orderStatusName);

        // Header long-press actions. The type label toasts the item id, the number copies the item
        // code, and the status opens ActivityViewTruckLocation. The listeners read mResultEntity
        // at press time. The copy uses the itemCode captured in this call, and a reload sets fresh
        // listeners.
        tvManagerOrderType.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showToast(mResultEntity.getItem_id());
                return true;
            }
        });

        tvManagerOrderNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipData clipData = ClipData.newPlainText("text", itemCode);
                mClipboardManager.setPrimaryClip(clipData);
                return true;
            }
        });

        tvManagerOrderStatus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(mContext, ActivityViewTruckLocation.class);
                intent.putExtra("key_order_info_detail", mResultEntity);
                startActivity(intent);
                return true;
            }
        });

        // Locals left null stay null for order types that never set them, and the optional rows
        // below test them with TextUtils.isEmpty. For example, the station contact, select time
        // and container number are set only for type 2.
        String startTime = null;
        String startRegion;
        String startAddress;
        String startManager;
        String startPhone;
        String arrivalDateTime = null;
        String factoryName;
        String factoryManager = null;
        String factoryPhone = null;
        String selectDateTime = null;
        String stationManager = null;
        String stationPhone = null;
        String containerNumber = null;
        String returnRegion;
        String returnAddress;
        String returnContain = null;

        // Every section starts with a row of type 1. The adapter draws type 1 as a header, 3 as
        // images, 4 as a phone row that dials on tap, and anything else as a title and value body.
        OrderItem contactTitleItem = new OrderItem();
        contactTitleItem.setTitle(getString(R.string.detail_contact_info));
        contactTitleItem.setType(1);
        mOrderItemList.add(contactTitleItem);

        startRegion = mResultEntity.getS_region();
        String endRegion = mResultEntity.getE_region();

        // Type 3 adds no rows in this block. After the contact title, its next rows are the goods,
        // container and truck sections shared by all types, so it has no factory or ship rows.
        if (orderType == 3) {
            startManager = mResultEntity.getS_manager();
            String endManager = mResultEntity.getE_manager();
            startPhone = mResultEntity.getS_phone();
            String endPhone = mResultEntity.getE_phone();

            startTime = mResultEntity.getS_datetime();
            if (!TextUtils.isEmpty(startTime)) {
                startTime = Utility.utcTimeFormat(startTime);
            }

            String endTime = mResultEntity.getE_datetime();
            if (!TextUtils.isEmpty(endTime)) {
                endTime = Utility.utcTimeFormat(endTime);
            }
        } else {
            // Any non-empty pId shows the link badge next to the header.
            if (!TextUtils.isEmpty(mResultEntity.getP_id())) {
                tvManagerOrderAdv.setVisibility(View.VISIBLE);
            }
            // For type 1, four take-order rows are collected in mTakeItemList first. They are
            // appended only after the region rows, so the list order differs from the order in
            // which they are built here.
            if (orderType == 1) {
                String takeOrderAddress = mResultEntity.getList_addr();
                OrderItem tOrderAddressItem = new OrderItem();
                tOrderAddressItem.setTitle(getString(R.string.detail_take_order_address_colon));
                tOrderAddressItem.setValue(takeOrderAddress);
                tOrderAddressItem.setType(0);
                mTakeItemList.add(tOrderAddressItem);

                String takeOrderContact = mResultEntity.getList_manager();
                OrderItem tOrderContactItem = new OrderItem();
                tOrderContactItem.setTitle(getString(R.string.detail_take_order_contact_colon));
                tOrderContactItem.setValue(takeOrderContact);
                tOrderContactItem.setType(0);
                mTakeItemList.add(tOrderContactItem);

                String takeOrderTime = mResultEntity.getList_time();
                if (!TextUtils.isEmpty(takeOrderTime)) {
                    takeOrderTime = Utility.utcTimeFormat(takeOrderTime);
                }
                OrderItem tOrderTimeItem = new OrderItem();
                tOrderTimeItem.setTitle(getString(R.string.detail_take_order_time_colon));
                tOrderTimeItem.setValue(takeOrderTime);
                tOrderTimeItem.setType(0);
                mTakeItemList.add(tOrderTimeItem);

                String takeOrderPhone = mResultEntity.getList_phone();
                OrderItem tOrderPhoneItem = new OrderItem();
                tOrderPhoneItem.setTitle(getString(R.string.detail_take_order_phone_colon));
                tOrderPhoneItem.setValue(takeOrderPhone);
                tOrderPhoneItem.setType(4);
                mTakeItemList.add(tOrderPhoneItem);

                // For type 1, the arrival time is the end datetime. The start and end regions get
                // the container yard and the end address appended after a space; for example,
                // region "A" with yard "B" gives "A B".
                arrivalDateTime = mResultEntity.getE_datetime();
                if (!TextUtils.isEmpty(arrivalDateTime)) {
                    arrivalDateTime = Utility.utcTimeFormat(arrivalDateTime);
                }

                String containerYard = mResultEntity.getContainer_yard();
                if (!TextUtils.isEmpty(containerYard)) {
                    startRegion = startRegion + " " + containerYard;
                }

                String endAddress = mResultEntity.getE_address();
                if (!TextUtils.isEmpty(endAddress)) {
                    endRegion = endRegion + " " + endAddress;
                }

                factoryManager = mResultEntity.getE_manager();
                factoryPhone = mResultEntity.getE_phone();

                // returnContain joins region and address with no separator, so "A" and "B" give
                // "AB". Either one alone is used as it is, and if both are empty it stays null.
                // Being empty picks the return-station row, and being non-empty picks the
                // return-container row further down.
                returnRegion = mResultEntity.getReturn_region();
                returnAddress = mResultEntity.getReturn_address();
                if (!TextUtils.isEmpty(returnRegion)) {
                    returnContain = returnRegion;
                    if (!TextUtils.isEmpty(returnAddress)) {
                        returnContain += returnAddress;
                    }
                } else {
                    if (!TextUtils.isEmpty(returnAddress)) {
                        returnContain = returnAddress;
                    }
                }

                OrderItem startRegionItem1 = new OrderItem();
                startRegionItem1.setTitle(getResources().getStringArray(R.array.order_start_region_array)[orderType]);
                startRegionItem1.setValue(startRegion);
                startRegionItem1.setType(0);
                mOrderItemList.add(startRegionItem1);

                OrderItem endRegionItem = new OrderItem();
                endRegionItem.setTitle(getResources().getStringArray(R.array.order_end_region_array)[orderType]);
                endRegionItem.setValue(endRegion);
                endRegionItem.setType(0);
                mOrderItemList.add(endRegionItem);

                // Extra end regions and addresses are comma lists. When their counts match they
                // are paired by index, so "X,Y" with "1,2" gives rows "X 1" and "Y 2". With any
                // other count, such as "X,Y" with "1", only "X" and "Y" are shown. Each extra row
                // has an empty title.
                String otherEndRegionStr = mResultEntity.getE_other_region();
                String otherEndAddressStr = mResultEntity.getE_other_address();

                String[] otherEndAddressArr = {};
                boolean regionEqAddressE = false;

                if (!TextUtils.isEmpty(otherEndAddressStr)) {
                    otherEndAddressArr = otherEndAddressStr.split(",");
                }

                if (!TextUtils.isEmpty(otherEndRegionStr)) {

                    String[] otherEndRegions = otherEndRegionStr.split(",");
                    if (otherEndAddressArr.length == otherEndRegions.length) {
                        regionEqAddressE = true;
                    }
                    for (int i = 0; i < otherEndRegions.length; i++) {
                        if (regionEqAddressE) {
                            OrderItem otherRegionItem = new OrderItem();
                            otherRegionItem.setTitle("");
                            otherRegionItem.setValue(otherEndRegions[i] + " " + otherEndAddressArr[i]);
                            otherRegionItem.setType(0);
                            mOrderItemList.add(otherRegionItem);
                        } else {
                            OrderItem otherRegionItem = new OrderItem();
                            otherRegionItem.setTitle("");
                            otherRegionItem.setValue(otherEndRegions[i]);
                            otherRegionItem.setType(0);
                            mOrderItemList.add(otherRegionItem);
                        }

                    }
                }

                // The return-station row appears only when no return location was given. For a
                // linked order, startRegion is replaced by the station name for yard code HZ, JN
                // or DY, and by " -" for any other code, including a missing one. A linked order
                // has a positive pId.
                if (TextUtils.isEmpty(returnContain)) {
                    String linkPid = mResultEntity.getP_id();
                    if (linkPid != null && Long.parseLong(linkPid) > 0) {
                        String pYard = mResultEntity.getP_yard();
                        if ("HZ".equals(pYard)) {
                            startRegion = " 淄博场站";
                        } else if ("JN".equals(pYard)) {
                            startRegion = " 济宁场站";
                        } else if ("DY".equals(pYard)) {
                            startRegion = " 东营场站";
                        } else {
                            startRegion = " -";
                        }


                    }

                    // For a pId that is null or not positive, this row shows startRegion as built
                    // above, with the yard included.
                    OrderItem startRegionItem2 = new OrderItem();
                    startRegionItem2.setTitle("还箱场站：");
                    startRegionItem2.setValue(startRegion);
                    startRegionItem2.setType(0);
                    mOrderItemList.add(startRegionItem2);

                }

            } else if (orderType == 2) {
                // Type 2 mirrors type 1 with the ends swapped. The arrival time comes from the
                // start datetime, and the start address and container station are appended after a
                // space. The factory contacts come from the start side. Only this branch sets the
                // station contact, select time and container number.
                arrivalDateTime = mResultEntity.getS_datetime();
                if (!TextUtils.isEmpty(arrivalDateTime)) {
                    arrivalDateTime = Utility.utcTimeFormat(arrivalDateTime);
                }

                startAddress = mResultEntity.getS_address();
                if (!TextUtils.isEmpty(startAddress)) {
                    startRegion = startRegion + " " + startAddress;
                }

                String containerStat = mResultEntity.getContainer_stat();
                if (!TextUtils.isEmpty(containerStat)) {
                    endRegion = endRegion + " " + containerStat;
                }

                selectDateTime = mResultEntity.getA_datetime();
                if (!TextUtils.isEmpty(selectDateTime)) {
                    selectDateTime = Utility.utcTimeFormat(selectDateTime);
                }

                stationManager = mResultEntity.getContainer_manager();
                stationPhone = mResultEntity.getContainer_phone();
                containerNumber = mResultEntity.getContainer_num();

                // Same join as in type 1, so a region with no address, or an address with no
                // region, is shown on its own.
                returnRegion = mResultEntity.getReturn_region();
                returnAddress = mResultEntity.getReturn_address();
                if (!TextUtils.isEmpty(returnRegion)) {
                    returnContain = returnRegion;
                    if (!TextUtils.isEmpty(returnAddress)) {
                        returnContain += returnAddress;
                    }
                } else {
                    if (!TextUtils.isEmpty(returnAddress)) {
                        returnContain = returnAddress;
                    }
                }

                factoryManager = mResultEntity.getS_manager();
                factoryPhone = mResultEntity.getS_phone();

                String exImg1 = mResultEntity.getEx_img_1();
                String exImg2 = mResultEntity.getEx_img_2();

                // endRegionItem copies endRegion now, before the linked-order change below. The
                // return-station row added at the end of this branch therefore keeps the region
                // with the container station, while endRegionItem2 shows the changed value.
                OrderItem endRegionItem = new OrderItem();
                endRegionItem.setTitle("还箱场站：");
                endRegionItem.setValue(endRegion);
                endRegionItem.setType(0);


                // Same yard mapping as in type 1. A positive pId replaces endRegion with the
                // station name for HZ, JN or DY, and with " -" for any other code.
                String linkPid = mResultEntity.getP_id();
                if (linkPid != null && Long.parseLong(linkPid) > 0) {
                    String pYard = mResultEntity.getP_yard();
                    if ("HZ".equals(pYard)) {
                        endRegion = " 淄博场站";
                    } else if ("JN".equals(pYard)) {
                        endRegion = " 济宁场站";
                    } else if ("DY".equals(pYard)) {
                        endRegion = " 东营场站";
                    } else {
                        endRegion = " -";
                    }

                }
                // For type 2 the end row is added before the start row, the reverse of the type 1
                // order.
                OrderItem endRegionItem2 = new OrderItem();
                endRegionItem2.setTitle(getResources().getStringArray(R.array.order_end_region_array)[orderType]);
                endRegionItem2.setValue(endRegion);
                endRegionItem2.setType(0);
                mOrderItemList.add(endRegionItem2);

                OrderItem startRegionItem = new OrderItem();
                startRegionItem.setTitle(getResources().getStringArray(R.array.order_start_region_array)[orderType]);
                startRegionItem.setValue(startRegion);
                startRegionItem.setType(0);
                mOrderItemList.add(startRegionItem);

                // Extra start regions use the same comma pairing as the end regions in type 1:
                // matching counts give "region address" rows, and otherwise only the regions are
                // shown.
                String otherStartRegionStr = mResultEntity.getS_other_region();
                String otherStartAddressStr = mResultEntity.getS_other_address();

                String[] otherStartAddressArr = {};
                boolean regionEqAddressS = false;

                if (!TextUtils.isEmpty(otherStartAddressStr)) {
                    otherStartAddressArr = otherStartAddressStr.split(",");
                }

                if (!TextUtils.isEmpty(otherStartRegionStr)) {

                    String[] otherStartRegions = otherStartRegionStr.split(",");
                    if (otherStartAddressArr.length == otherStartRegions.length) {
                        regionEqAddressS = true;
                    }
                    for (int i = 0; i < otherStartRegions.length; i++) {

                        if (regionEqAddressS) {
                            OrderItem otherRegionItem = new OrderItem();
                            otherRegionItem.setTitle("");
                            otherRegionItem.setValue(otherStartRegions[i] + " " + otherStartAddressArr[i]);
                            otherRegionItem.setType(0);
                            mOrderItemList.add(otherRegionItem);
                        } else {
                            OrderItem otherRegionItem = new OrderItem();
                            otherRegionItem.setTitle("");
                            otherRegionItem.setValue(otherStartRegions[i]);
                            otherRegionItem.setType(0);
                            mOrderItemList.add(otherRegionItem);
                        }

                    }
                }


                // Added last in this branch, and only when no return location was given.
                if (TextUtils.isEmpty(returnContain)) {
                    mOrderItemList.add(endRegionItem);
                }
            }

            // Holds rows only for type 1, since the list is cleared on entry and filled only in
            // that branch.
            if (!mTakeItemList.isEmpty()) {
                mOrderItemList.addAll(mTakeItemList);
            }


            // The factory rows are added for every type except 3, with a null value wherever the
            // branch set none. The phone row has type 4, so tapping it opens the dialer.
            factoryName = mResultEntity.getFac_name();

            OrderItem factoryNameItem = new OrderItem();
            factoryNameItem.setTitle(getString(R.string.detail_factory_name_colon));
            factoryNameItem.setValue(factoryName);
            factoryNameItem.setType(0);
            mOrderItemList.add(factoryNameItem);

            OrderItem factoryManagerItem = new OrderItem();
            factoryManagerItem.setTitle(getString(R.string.detail_factory_contact_colon));
            factoryManagerItem.setValue(factoryManager);
            factoryManagerItem.setType(0);
            mOrderItemList.add(factoryManagerItem);

            OrderItem factoryPhoneItem = new OrderItem();
            factoryPhoneItem.setTitle(getString(R.string.detail_factory_phone_colon));
            factoryPhoneItem.setValue(factoryPhone);
            factoryPhoneItem.setType(4);
            mOrderItemList.add(factoryPhoneItem);

            OrderItem factoryArrivalDateItem = new OrderItem();
            factoryArrivalDateItem.setTitle(getString(R.string.order_detail_arrival_time));
            factoryArrivalDateItem.setValue(arrivalDateTime);
            factoryArrivalDateItem.setType(0);
            mOrderItemList.add(factoryArrivalDateItem);

            // A missing put time shows common_empty instead of a blank value.
            String containerPutTime = mResultEntity.getP_datetime();
            if (!TextUtils.isEmpty(containerPutTime)) {
                containerPutTime = Utility.utcTimeFormat(containerPutTime);
            } else {
                containerPutTime = getString(R.string.common_empty);
            }

            OrderItem putTimeItem = new OrderItem();
            putTimeItem.setTitle(getString(R.string.ship_put_time_colon));
            putTimeItem.setValue(containerPutTime);
            putTimeItem.setType(0);
            mOrderItemList.add(putTimeItem);

            // The station rows appear only when set, which happens only for type 2.
            if (!TextUtils.isEmpty(stationManager)) {
                OrderItem stationMangerItem = new OrderItem();
                stationMangerItem.setTitle(getString(R.string.detail_station_contact_colon));
                stationMangerItem.setValue(stationManager);
                stationMangerItem.setType(0);
                mOrderItemList.add(stationMangerItem);
            }

            if (!TextUtils.isEmpty(stationPhone)) {
                OrderItem stationPhoneItem = new OrderItem();
                stationPhoneItem.setTitle(getString(R.string.detail_station_phone_colon));
                stationPhoneItem.setValue(stationPhone);
                stationPhoneItem.setType(4);
                mOrderItemList.add(stationPhoneItem);
            }

            // This row needs a return location, the opposite condition of the return-station rows
            // above. For types 1 and 2, exactly one of the two kinds is shown.
            if (!TextUtils.isEmpty(returnContain)) {
                OrderItem returnContainerItem = new OrderItem();
                returnContainerItem.setTitle(getString(R.string.detail_return_container_colon));
                returnContainerItem.setValue(returnContain);
                returnContainerItem.setType(0);
                mOrderItemList.add(returnContainerItem);
            }

            OrderItem shipTitleItem = new OrderItem();
            shipTitleItem.setTitle(getString(R.string.ship_info));
            shipTitleItem.setType(1);
            mOrderItemList.add(shipTitleItem);

            String agentNo = mResultEntity.getAgent_no();
            if (!TextUtils.isEmpty(agentNo)) {
                OrderItem agentNoItem = new OrderItem();
                agentNoItem.setTitle(getString(R.string.goods_agent_no_colon));
                agentNoItem.setValue(agentNo);
                agentNoItem.setType(0);
                mOrderItemList.add(agentNoItem);
            }

            // The four ship fields fall back to common_empty, so these rows are always present.
            // The agent number above and the select time below appear only when set.
            String shipCompanyName = mResultEntity.getShip_biz_info();
            if (TextUtils.isEmpty(shipCompanyName)) {
                shipCompanyName = getString(R.string.common_empty);
            }
            OrderItem shipCompanyItem = new OrderItem();
            shipCompanyItem.setTitle(getString(R.string.ship_company_colon));
            shipCompanyItem.setValue(shipCompanyName);
            shipCompanyItem.setType(0);
            mOrderItemList.add(shipCompanyItem);

            String shipName = mResultEntity.getShip_info();
            if (TextUtils.isEmpty(shipName)) {
                shipName = getString(R.string.common_empty);
            }
            OrderItem shipNameItem = new OrderItem();
            shipNameItem.setTitle(getString(R.string.ship_name_colon));
            shipNameItem.setValue(shipName);
            shipNameItem.setType(0);
            mOrderItemList.add(shipNameItem);

            String shipNumber = mResultEntity.getShip_num();
            if (TextUtils.isEmpty(shipNumber)) {
                shipNumber = getString(R.string.common_empty);
            }
            OrderItem shipNumItem = new OrderItem();
            shipNumItem.setTitle(getString(R.string.ship_classes_colon));
            shipNumItem.setValue(shipNumber);
            shipNumItem.setType(0);
            mOrderItemList.add(shipNumItem);

            String ladingNumber = mResultEntity.getLading_num();
            if (TextUtils.isEmpty(ladingNumber)) {
                ladingNumber = getString(R.string.common_empty);
            }
            OrderItem shipLadingNumItem = new OrderItem();
            shipLadingNumItem.setTitle(getString(R.string.ship_put_order_num_colon));
            shipLadingNumItem.setValue(ladingNumber);
            shipLadingNumItem.setType(0);
            mOrderItemList.add(shipLadingNumItem);

            if (!TextUtils.isEmpty(selectDateTime)) {
                OrderItem selectDateItem = new OrderItem();
                selectDateItem.setTitle(getString(R.string.ship_select_time_colon));
                selectDateItem.setValue(selectDateTime);
                selectDateItem.setType(0);
                mOrderItemList.add(selectDateItem);
            }
        }

        OrderItem goodsTitleItem = new OrderItem();
        goodsTitleItem.setTitle(getString(R.string.goods_info));
        goodsTitleItem.setType(1);
        mOrderItemList.add(goodsTitleItem);

        String customerNo = mResultEntity.getCustomer_no();

        if (!TextUtils.isEmpty(customerNo)) {
            OrderItem customerNoItem = new OrderItem();
            customerNoItem.setTitle(getString(R.string.goods_customer_no_colon));
            customerNoItem.setValue(customerNo);
            customerNoItem.setType(0);
            mOrderItemList.add(customerNoItem);
        }

        // With watcher 1, shape 4, freezer 2, over load and double load all set, the special value
        // is the watcher, freezer-link, overload and double-load texts separated by single spaces.
        // With none of them set, the value is empty.
        String goodsTypeName = "";
        int goodsWatcher = mResultEntity.getGoods_watcher();
        int goodsFreezer = mResultEntity.getGoods_freezer();

        if (goodsWatcher > 0 || goodsFreezer > 0) {
            StringBuilder goodsTypeBuilder = new StringBuilder();
            if (goodsWatcher == 1) {
                goodsTypeBuilder.append(getString(R.string.goods_type_watcher));
                goodsTypeBuilder.append(" ");
            }

            // Freezer text is added only for container shape 4 and goods_freezer 1 or 2. Other
            // shapes ignore goods_freezer, even though it passed the guard above.
            int containerShape = mResultEntity.getContainer_shape();
            if (containerShape == 4) {// 冷藏
                if (goodsFreezer == 1) {
                    goodsTypeBuilder.append(getString(R.string.goods_type_freezer_link_no));
                    goodsTypeBuilder.append(" ");
                } else if (goodsFreezer == 2) {
                    goodsTypeBuilder.append(getString(R.string.goods_type_freezer_link));
                    goodsTypeBuilder.append(" ");
                }
            }
            goodsTypeName = goodsTypeBuilder.toString();
            goodsTypeName = goodsTypeName.trim();
        }

        int overLoad = mResultEntity.getOver_load();
        String containerLoadValue = "";

        if (overLoad > 0) {
            containerLoadValue = getString(R.string.container_overload);
        }

        // Each later flag adds a leading space. When only double load is set, the value is " "
        // plus its text, and the trim on the joined string removes that space.
        int doubleLoad = mResultEntity.getDouble_load();
        if (doubleLoad > 0) {
            containerLoadValue = containerLoadValue + " " + getString(R.string.container_double_load);
        }

        // A positive danger type is formatted into container_danger_type and is followed by the
        // danger code when one is present.
        int dangerType = mResultEntity.getDanger_type();
        if (dangerType > 0) {
            containerLoadValue = containerLoadValue + " "
                    + getString(R.string.container_danger_type, dangerType);
            String dangerCode = mResultEntity.getDanger_code();
            if (!TextUtils.isEmpty(dangerCode)) {
                containerLoadValue = containerLoadValue + " " + dangerCode;
            }
        }

        String specialContent = goodsTypeName + " " + containerLoadValue.trim();
        OrderItem goodsTypeItem = new OrderItem();
        goodsTypeItem.setTitle(getString(R.string.goods_special_colon));
        goodsTypeItem.setValue(specialContent.trim());
        goodsTypeItem.setType(0);
        mOrderItemList.add(goodsTypeItem);

        String goodsName = mResultEntity.getGoods_name();
        OrderItem goodsNameItem = new OrderItem();
        goodsNameItem.setTitle(getString(R.string.goods_name_colon));
        goodsNameItem.setValue(goodsName);
        goodsNameItem.setType(0);
        mOrderItemList.add(goodsNameItem);

        int packType = mResultEntity.getPack_type();
        String packNameValue = getString(R.string.common_empty);
        // Only pack types 1 to 5 index the array; zero, negatives and values above 5 show
        // common_empty.
        if (packType > 0 && packType <= 5) {
            packNameValue = getResources().getStringArray(R.array.container_pack_type_array)[packType];
        }

        OrderItem packTypeItem = new OrderItem();
        packTypeItem.setTitle(getString(R.string.goods_pack_type_colon));
        packTypeItem.setValue(packNameValue);
        packTypeItem.setType(0);
        mOrderItemList.add(packTypeItem);

        int goodsTotalCount = mResultEntity.getGoods_total_count();
        String goodsTotalCountValue = getString(R.string.common_empty);

        // A count of zero or below shows common_empty instead of "0".
        if (goodsTotalCount > 0) {
            goodsTotalCountValue = String.format("%s", goodsTotalCount);
        }

        OrderItem goodsNumber = new OrderItem();
        goodsNumber.setTitle(getString(R.string.goods_number_colon));
        goodsNumber.setValue(goodsTotalCountValue);
        goodsNumber.setType(0);
        mOrderItemList.add(goodsNumber);


        String remark = mResultEntity.getRemark();
        OrderItem remarkItem = new OrderItem();
        remarkItem.setTitle(getString(R.string.goods_trans_colon));
        remarkItem.setValue(remark);
        remarkItem.setType(0);
        mOrderItemList.add(remarkItem);


        OrderItem containerTitleItem = new OrderItem();
        containerTitleItem.setTitle(getString(R.string.container_info));
        containerTitleItem.setType(1);
        mOrderItemList.add(containerTitleItem);

        int containerShape = mResultEntity.getContainer_shape();
        int containerSize = mResultEntity.getContainer_size();
        int containerCount = mResultEntity.getContainer_count();
        // Built as sContainerSize[size], then sContainerShape[shape], then "*" and the count, so a
        // count of 2 ends in "*2". Both the size and the shape must be valid indexes.
        String containerType = String.format("%s%s*%s", STConstant.sContainerSize[containerSize],
                STConstant.sContainerShape[containerShape], containerCount);

        OrderItem containerTypeItem = new OrderItem();
        containerTypeItem.setTitle(getString(R.string.container_type_colon));
        containerTypeItem.setValue(containerType.trim());
        containerTypeItem.setType(0);
        mOrderItemList.add(containerTypeItem);


        float goodsWeight = mResultEntity.getItem_weight();
        String goodsWeightValue = getString(R.string.common_empty);
        // The per-container weight is multiplied by the container count and formatted with %s and
        // a "t" suffix; for example, 12.5 times 2 gives "25.0t". A weight of zero or below shows
        // common_empty.
        if (goodsWeight > 0) {
            goodsWeight = goodsWeight * mResultEntity.getContainer_count();
            goodsWeightValue = String.format("%st", goodsWeight);
        }
        OrderItem goodsWeightItem = new OrderItem();
        goodsWeightItem.setTitle(getString(R.string.goods_weight_colon));
        goodsWeightItem.setValue(goodsWeightValue);
        goodsWeightItem.setType(0);
        mOrderItemList.add(goodsWeightItem);

        // The container number, container no and seal rows are optional. The container number
        // comes only from the type 2 branch.
        if (!TextUtils.isEmpty(containerNumber)) {
            OrderItem containerNumberItem = new OrderItem();
            containerNumberItem.setTitle(getString(R.string.container_spec_number_colon));
            containerNumberItem.setValue(containerNumber);
            containerNumberItem.setType(0);
            mOrderItemList.add(containerNumberItem);
        }

        String containerNo = mResultEntity.getContainer_no();
        if (!TextUtils.isEmpty(containerNo)) {
            OrderItem containerNoItem = new OrderItem();
            containerNoItem.setTitle(getString(R.string.container_number_colon));
            containerNoItem.setValue(containerNo);
            containerNoItem.setType(0);
            mOrderItemList.add(containerNoItem);
        }

        String sealNo = mResultEntity.getSeal_no();
        if (!TextUtils.isEmpty(sealNo)) {
            OrderItem sealNoItem = new OrderItem();
            sealNoItem.setTitle(getString(R.string.container_seal_colon));
            sealNoItem.setValue(sealNo);
            sealNoItem.setType(0);
            mOrderItemList.add(sealNoItem);
        }


        // Each photo field can hold a comma list of image ids. The image row splits it, shows at
        // most two and opens the viewer with all of them.
        String containerPhoto = mResultEntity.getContainer_photo();
        if (!TextUtils.isEmpty(containerPhoto)) {
            OrderItem containerPhotoItem = new OrderItem();
            containerPhotoItem.setTitle(getString(R.string.container_gate_photo));
            containerPhotoItem.setValue(containerPhoto);
            containerPhotoItem.setType(3);
            mOrderItemList.add(containerPhotoItem);
        }

        String containerPhoto2 = mResultEntity.getContainer_photo2();
        if (!TextUtils.isEmpty(containerPhoto2)) {
            OrderItem containerPhotoItem2 = new OrderItem();
            containerPhotoItem2.setTitle(getString(R.string.container_gate_photo));
            containerPhotoItem2.setValue(containerPhoto2);
            containerPhotoItem2.setType(3);
            mOrderItemList.add(containerPhotoItem2);
        }

        // The truck section is always added, with null values when the entity has none.
        OrderItem truckInfoItem = new OrderItem();
        truckInfoItem.setTitle(getString(R.string.truck_information));
        truckInfoItem.setType(1);
        mOrderItemList.add(truckInfoItem);

        OrderItem truckNumItem = new OrderItem();
        truckNumItem.setTitle(getString(R.string.truck_plate_number));
        truckNumItem.setValue(mResultEntity.getTruck_info());
        truckNumItem.setType(0);
        mOrderItemList.add(truckNumItem);

        OrderItem driverNameItem = new OrderItem();
        driverNameItem.setTitle(getString(R.string.truck_operator_name));
        driverNameItem.setValue(mResultEntity.getDriver_info());
        driverNameItem.setType(0);
        mOrderItemList.add(driverNameItem);

        OrderItem driverPhoneItem = new OrderItem();
        driverPhoneItem.setTitle(getString(R.string.truck_contact_phone));
        driverPhoneItem.setValue(mResultEntity.getDriver_phone());
        driverPhoneItem.setType(4);
        mOrderItemList.add(driverPhoneItem);

        // One notify covers all the rows built in this call. The fee chain started next appends
        // the agent and price blocks and notifies again after each one.
        mAdapterOrderDetail.notifyDataSetChanged();

        mReimFee = 0;
        mAdditionFee = 0;
        getGoodsAgentInfo();
    }

    /**
     * Appends the agent block at the current end of the list, after the truck rows. It runs only
     * when event 21 returns a non-empty list, and it uses the first business. Its phone row has
     * type 4, so it dials on tap.
     */
    private void showGoodsAgentDetail(RespBizInfo.ResultEntity bizEntry) {
        OrderItem agentTitleItem = new OrderItem();
        agentTitleItem.setTitle(getString(R.string.goods_agent_detail));
        agentTitleItem.setType(1);
        mOrderItemList.add(agentTitleItem);

        String enterpriseName = bizEntry.getName();
        OrderItem agentCompanyItem = new OrderItem();
        agentCompanyItem.setTitle(getString(R.string.enterprise_name_colon));
        agentCompanyItem.setValue(enterpriseName);
        agentCompanyItem.setType(0);
        mOrderItemList.add(agentCompanyItem);


        String agentContact = bizEntry.getOperator();
        OrderItem agentContactItem = new OrderItem();
        agentContactItem.setTitle(getString(R.string.detail_contact_people_colon));
        agentContactItem.setValue(agentContact);
        agentContactItem.setType(0);
        mOrderItemList.add(agentContactItem);

        String agentPhone = bizEntry.getPhone();
        OrderItem agentPhoneItem = new OrderItem();
        agentPhoneItem.setTitle(getString(R.string.detail_contact_phone_colon));
        agentPhoneItem.setValue(agentPhone);
        agentPhoneItem.setType(4);
        mOrderItemList.add(agentPhoneItem);

        mAdapterOrderDetail.notifyDataSetChanged();
    }

    /**
     * Appends the price block last. The base and total come straight from the entity, and the
     * middle rows use the totals from events 24 and 25. Those totals stay zero if their requests
     * failed or returned no entries. The titles here are fixed strings, not resources.
     */
    private void showPriceDetail() {
        OrderItem priceTitleItem = new OrderItem();
        priceTitleItem.setTitle("费用信息");
        priceTitleItem.setType(1);
        mOrderItemList.add(priceTitleItem);

        String basePrice = String.valueOf(mResultEntity.getActual_price());
        OrderItem basePriceItem = new OrderItem();
        basePriceItem.setTitle("基本运费");
        basePriceItem.setValue(basePrice);
        basePriceItem.setType(0);
        mOrderItemList.add(basePriceItem);

        OrderItem extPrice1Item = new OrderItem();
        extPrice1Item.setTitle("代垫费用");
        extPrice1Item.setValue(String.valueOf(mReimFee));
        extPrice1Item.setType(0);
        mOrderItemList.add(extPrice1Item);

        OrderItem extPrice2Item = new OrderItem();
        extPrice2Item.setTitle("增补费用");
        extPrice2Item.setValue(String.valueOf(mAdditionFee));
        extPrice2Item.setType(0);
        mOrderItemList.add(extPrice2Item);

        String totalPrice = String.valueOf(mResultEntity.getFinal_actual_price());
        OrderItem totalPriceItem = new OrderItem();
        totalPriceItem.setTitle("合计费用");
        totalPriceItem.setValue(totalPrice);
        totalPriceItem.setType(0);
        mOrderItemList.add(totalPriceItem);

        mAdapterOrderDetail.notifyDataSetChanged();
    }

    /**
     * Returning from the addition step (701) only updates local state to in-transport, with no
     * reload. Returning from evaluation (702) switches the label and the order to view-evaluation.
     * The method always reports the result as handled.
     */
    @Override
    protected boolean onActivityContentResult(int requestCode, int resultCode, Intent data) {
        showLog("onActivityContentResult requestCode: " + requestCode + " resultCode: " + resultCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ORDER_EVALUATION) {
                tvBtnMaster.setText(R.string.order_manager_view_evaluation);
                // The entity is changed too, so later screens opened with it see a rating status
                // of 1.
                mResultEntity.setRating_status(1);
                setResult(RESULT_OK);
            } else if (requestCode == REQUEST_ORDER_COMPLETE) {
                // With item status 5, the next master tap goes to onClick's status-5 case and
                // opens a location screen.
                mItemStatus = 5;
                setOrderDetailHeader(R.string.order_manager_type_transporting);
                tvBtnMaster.setText(R.string.order_manager_order_complete);
            }
        }

        return true;
    }

    @Override
    protected void onContentDestroy() {
        // Releases the bindings made in onCreateContentView.
        ButterKnife.unbind(this);
    }

    /**
     * Asks the server to redispatch this item for the current user, with no loading dialog.
     * Success arrives as event 110, which sets RESULT_OK and closes the screen. It is reached from
     * the event callback of the truck-display dialog.
     */
    private void redispatch() {
        Redispatch redispatch = new Redispatch();
        redispatch.setItemId(mResultEntity.getItem_id());
        redispatch.setUserId(UserData.getUserId());
        Call<RespBase> call = RtfUtils.instanceCore().redispatch(redispatch);
        call.enqueue(new ClientCallback<>(ActivityOrderManagerDetail.this, 110, ActivityOrderManagerDetail.this));
    }

    /**
     * Changes only the status label. Each caller updates the button texts and fields itself.
     */
    private void setOrderDetailHeader(int stringResId) {
        tvManagerOrderStatus.setText(stringResId);
    }

    /**
     * Dispatches button taps on mItemStatus, user type and mControlStatus, the same keys
     * showOrderInfoDetail used for the texts. The confirm events used here are 0 (reject item), 2
     * (reject control), 3 (accept item) and 4 (accept control).
     */
    @Override
    public void onClick(View view) {
        int userType = UserData.getUserType();
        switch (view.getId()) {
            case R.id.layout_btn_slave:
                switch (mItemStatus) {
                    case 3:
                        showConfirmDialog(getString(R.string.order_manager_reject_note), 0);
                        break;
                    case 4:
                        // User type 4 can cancel at control 1, 2 or 4 through the reason dialog.
                        // User type 5 can reject only at control 2.
                        if (userType == 4) {
                            if (mControlStatus == 1
                                    || mControlStatus == 2
                                    || mControlStatus == 4) {
                                showCancelOrderDialog(getString(R.string.order_manager_cancel_note));
                            }
                        } else if (userType == 5) {
                            if (mControlStatus == 2) {
                                showConfirmDialog(getString(R.string.order_manager_reject_note), 2);
                            }
                        }
                        break;
                }
                break;
            case R.id.layout_btn_master:
                switch (mItemStatus) {
                    case 3:
                        showConfirmDialog(getString(R.string.order_manager_work_note), 3);
                        break;
                    case 4:
                        if (userType == 4) {
                            // Assigning a truck updates state only locally when the dialog is
                            // dismissed: control status becomes 2, the header and master text
                            // change, and the slave button hides. mCtrlStatusDef still holds 1, so
                            // the next tap finds 2 and 1 unequal and refetches through event 22.
                            if (mControlStatus == 1) {
                                DialogAssignTruck.showDialog(getSupportFragmentManager(), mResultEntity, new ComCallback.OnDialogCallback() {
                                    @Override
                                    public void onDialogDismiss() {
                                        mControlStatus = 2;
                                        setOrderDetailHeader(R.string.order_manager_type_truck_ctrl);
                                        tvBtnMaster.setText(R.string.order_manager_truck_display);
                                        layoutBtnSlave.setVisibility(View.GONE);

                                        showToast(getString(R.string.order_manager_type_truck_ctrl));
                                        setResult(RESULT_OK);
                                    }

                                    @Override
                                    public void onDialogDismiss(int event) {

                                    }
                                });
                            } else if (mControlStatus == 2
                                    || mControlStatus == 4) {
                                // The two values differ only after a local change since load.
                                // Copying mControlStatus into mCtrlStatusDef first means only the
                                // first tap after such a change refetches; later taps open the
                                // dialog directly.
                                if (mCtrlStatusDef != mControlStatus) {
                                    mCtrlStatusDef = mControlStatus;
                                    String orderItemId = mResultEntity.getItem_id();
                                    getOrderInfoByItemId(orderItemId, 22);
                                } else {
                                    // Dismissing the dialog reloads the whole page through event
                                    // 23. Its event callback requests a redispatch instead.
                                    DialogDisplayTruck.showDialog(getSupportFragmentManager(), mResultEntity, new ComCallback.OnDialogCallback() {
                                        @Override
                                        public void onDialogDismiss() {
                                            mControlStatus = 2;
                                            String orderItemId = mResultEntity.getItem_id();
                                            getOrderInfoByItemId(orderItemId, 23);
                                            setResult(RESULT_OK);
                                        }

                                        @Override
                                        public void onDialogDismiss(int event) {
                                            redispatch();
                                        }
                                    });
                                }
                            }
                        } else if (userType == 5) {
                            // For user type 5, control 2 asks to accept, and control 4 starts the
                            // start-transport checks through getTransOrder and event 30.
                            if (mControlStatus == 2) {
                                showConfirmDialog(getString(R.string.order_manager_work_note), 4);
                            } else if (mControlStatus == 4) {
                                getTransOrder();
                            }
                        }
                        break;
                    // Status 5 opens a location screen: the truck one for user type 4 and the
                    // driver one for user type 5. Both get the entity as an extra.
                    case 5:
                        if (userType == 4) {
                            Intent intent = new Intent(mContext, ActivityViewTruckLocation.class);
                            intent.putExtra("key_order_info_detail", mResultEntity);
                            startActivity(intent);
                        } else if (userType == 5) {
                            Intent intent = new Intent(mContext, ActivityDriverLocation.class);
                            intent.putExtra("key_order_info_detail", mResultEntity);
                            startActivity(intent);
                        }
                        break;
                    // Status 9 opens the evaluation screen for any user type and waits for request
                    // 702. User type 4 never sees this button, because its panel is hidden at
                    // status 9.
                    case 9:
                        Intent intent = new Intent(mContext, ActivityOrderEvaluation.class);
                        intent.putExtra("key_order_info_detail", mResultEntity);
                        startActivityForResult(intent, REQUEST_ORDER_EVALUATION);
                        break;
                }
                break;
        }
        // Every click, handled above or not, is then passed on to ActivityBaseView.onClick.
        super.onClick(view);
    }

    /**
     * Asks for a cancel reason. An empty reason only shows a toast and sends no request, and the
     * dialog still closes because AlertDialog buttons dismiss it.
     */
    private void showCancelOrderDialog(String title) {
        View view = getLayoutInflater().inflate(R.layout.layout_alert_edit, null);
        final EditText editText = getViewById(view, R.id.et_cancel_reason);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String reason = editText.getText().toString();
                        if (TextUtils.isEmpty(reason)) {
                            showToast("请输入取消原因");
                        } else {
                            cancelOrderByItemId(reason);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        alertDialog.show();

    }

    /**
     * Maps a confirm event to one request. Event 6 reads params[0] as the pId, so any caller using
     * 6 must pass it. Pressing cancel sends nothing.
     */
    private void showConfirmDialog(String title, final int event, String... params) {
        DialogAlert dialogAlert = new DialogAlert.Builder(this)
                .setTitle(title)
                .setTitleSize(16)
                .setConfirmButton(getString(android.R.string.ok))
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event of each request, not this confirm event, selects the onSuccess
                        // case. For example, confirm 3 sends item status 4 and is answered as
                        // event 2, and confirm 0 is answered as event 7.
                        switch (event) {
                            case 0:
                                setOrderItemStatus(1, 7);
                                break;
                            case 2:
                                setOrderControlStatus(7, 1);
                                break;
                            case 3:
                                setOrderItemStatus(4, 2);
                                break;
                            case 4:
                                setOrderControlStatus(2, 4);
                                break;
                            case 5:
                                setOrderItemStatus(5, 5);
                                break;
                            case 6:
                                String pid = params[0];
                                getMatchOrderByTypePid(1, pid);
                                break;
                            case 7:
                                setOrderStatusCompleted(mResultEntity);
                                break;
                        }

                    }
                }).setCancelButton(getString(android.R.string.cancel)).create();
        dialogAlert.show();
    }

    /**
     * Opens ActivityOrderAddition with the given entity under request 701. A RESULT_OK return
     * moves local state to in-transport in onActivityContentResult.
     */
    private void entryOrderAdditionStep(RespOrderInfo.ResultEntity resultEntity) {
        // 填充增补信息
        Intent intentTrans = new Intent(mContext, ActivityOrderAddition.class);
        intentTrans.putExtra("key_order_info_detail", resultEntity);
        startActivityForResult(intentTrans, REQUEST_ORDER_COMPLETE);
    }

    /**
     * Each case casts data to the response type its request was built with, so an event number
     * must stay tied to one request type. An empty result list for event 0, 22 or 23 leaves the
     * page unchanged.
     */
    @Override
    public void onSuccess(int event, RespBase data) {
        switch (event) {
            // Loads the first match for the item code from the intent. Any other matches are
            // ignored.
            case 0:
                RespOrderInfo respOrderInfo = (RespOrderInfo) data;
                List<RespOrderInfo.ResultEntity> resultEntityList = respOrderInfo.getResult();
                if (!resultEntityList.isEmpty()) {
                    mResultEntity = resultEntityList.get(0);
                    showOrderInfoDetail();
                }
                break;

            // Accept succeeded. User type 4 moves to item status 4 with the commit-truck and
            // cancel buttons. User type 5 moves to control status 4 with only the take button.
            case 2:
                showToast(getString(R.string.order_manager_type_order_work));
                setOrderDetailHeader(R.string.order_manager_type_order_work);
                if (UserData.getUserType() == 4) {
                    mItemStatus = 4;
                    tvBtnMaster.setText(R.string.order_manager_commit_truck);
                    tvBtnSlave.setText(R.string.order_manager_order_cancel);
                } else if (UserData.getUserType() == 5) {
                    mControlStatus = 4;
                    tvBtnMaster.setText(R.string.order_manager_order_take);
                    layoutBtnSlave.setVisibility(View.GONE);
                }
                break;

            // Transport started. The local item status becomes 5 and the master text reads
            // complete, then a history record is sent.
            case 5:
                showToast(getString(R.string.order_manager_order_status));
                mItemStatus = 5;
                setOrderDetailHeader(R.string.order_manager_type_transporting);
                tvBtnMaster.setText(R.string.order_manager_order_complete);

                // 更新订单历史
                setOrderHistory();

                break;

            // Completion succeeded. The header is set and both buttons hide, and no field changes.
            case 10:
                showLog("onSuccess event: " + "STATUS_ORDER_DONE");
                showToast(getString(R.string.order_manager_type_complete));
                setOrderDetailHeader(R.string.order_manager_type_complete);
                layoutButtonPanel.setVisibility(View.GONE);
                break;

            // Cancel succeeded. The header is set and both buttons hide, and no field changes.
            case 8:
                showToast(getString(R.string.order_manager_type_cancel_new));
                setOrderDetailHeader(R.string.order_manager_type_cancel);
                layoutButtonPanel.setVisibility(View.GONE);
                break;

            // For any user type mItemStatus ends as 1, user type 5 also sets control 1, and the
            // buttons hide.
            case 7:
                showToast(getString(R.string.order_manager_type_reject));
                if (UserData.getUserType() == 4) {
                    mItemStatus = 1;
                } else if (UserData.getUserType() == 5) {
                    mControlStatus = 1;
                }
                mItemStatus = 1;
                setOrderDetailHeader(R.string.order_manager_type_reject);
                layoutButtonPanel.setVisibility(View.GONE);

                break;

            // Zero running orders lets the addition step open directly, except for a linked type 2
            // order, which first checks for a matching type 1 order through event 20. A linked
            // order of another type does nothing. One running order is checked for double loading,
            // and two or more show the transport tip.
            case 30:
                RespOrderInfo orderInfo = (RespOrderInfo) data;
                List<RespOrderInfo.ResultEntity> transOrderList = orderInfo.getResult();
                int transOrderCount = transOrderList.size();
                if (transOrderCount == 0) {
                    String pId = mResultEntity.getP_id();
                    if (!(pId == null || Long.parseLong(pId) <= 0)) { // 存在pId，要匹配进出口
                        int orderType = mResultEntity.getOrder_type();
                        if (orderType == 1) {
                            // 填充增补信息
                            entryOrderAdditionStep(mResultEntity);
                        } else if (orderType == 2) {
                            getMatchOrderByTypePid(1, pId);
                        }
                    } else { // 不是联动订单
                        // 填充增补信息
                        entryOrderAdditionStep(mResultEntity);
                    }
                } else if (transOrderCount == 1) { // 不管是不是联动订单，需要计算下货柜数量

                    RespOrderInfo.ResultEntity resultEntity = transOrderList.get(0);

                    // Sharing is allowed only when both the running order and this one have
                    // container size 1, container count 1 and an empty pId. The user then confirms
                    // before the addition step opens.
                    if (resultEntity.getContainer_size() == 1 && resultEntity.getContainer_count() == 1
                            && TextUtils.isEmpty(resultEntity.getP_id())) {
                        if (mResultEntity.getContainer_size() == 1 && mResultEntity.getContainer_count() == 1
                                && TextUtils.isEmpty(mResultEntity.getP_id())) {
                            new AlertDialog.Builder(this)
                                    .setTitle("同时运输确认")
                                    .setMessage("您已经承运一个单背集装箱，确定继续承运该单一同双背吗？")
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 填充增补信息
                                            entryOrderAdditionStep(mResultEntity);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, null)
                                    .create().show();
                        } else {  // 不是单背订单
                            showToast(getString(R.string.order_manager_meanwhile_trans_tip));
                        }
                    } else {  // 已经运输了不是单背订单
                        showToast(getString(R.string.order_manager_transport_tip));
                    }
                } else {  // 已经运输了不止一个订单
                    showToast(getString(R.string.order_manager_transport_tip));
                }
                break;

            // A null body or an empty list skips the agent block, but the chain goes on to
            // reimbursed fees either way.
            case 21:
                RespBizInfo respBizInfo = (RespBizInfo) data;
                if (respBizInfo != null) {
                    List<RespBizInfo.ResultEntity> bizEntryList = respBizInfo.getResult();
                    if (!bizEntryList.isEmpty()) {
                        RespBizInfo.ResultEntity bizEntry = bizEntryList.get(0);
                        showGoodsAgentDetail(bizEntry);
                    }
                }

                // 显示代垫费用
                getReimFeeInfo();

                break;

            // Every addition entry is added, with no status filter as used for reimbursed fees;
            // for example, entries of 30 and 20 add 50.
            case 25:
                AdditionFee additionFee = (AdditionFee) data;
                if (additionFee != null) {
                    List<AdditionFee.ResultEntity> additionFeeResult = additionFee.getResult();
                    for (int i = 0; i < additionFeeResult.size(); i++) {
                        AdditionFee.ResultEntity resultEntity = additionFeeResult.get(i);
                        mAdditionFee += resultEntity.getFee_amount();
                    }
                }
                showPriceDetail();

                break;

            // Only entries with status 1 are added to the reimbursed total. Amounts are added with
            // += onto the field, which showOrderInfoDetail sets back to zero.
            case 24:
                ReimFee reimFee = (ReimFee) data;
                if (reimFee != null) {
                    List<ReimFee.ResultEntity> reimFeeResult = reimFee.getResult();
                    for (int i = 0; i < reimFeeResult.size(); i++) {
                        ReimFee.ResultEntity resultEntity = reimFeeResult.get(i);
                        if (resultEntity.getStatus() == 1) {
                            mReimFee += resultEntity.getFee_amount();
                        }
                    }
                }

                // Called after the loop even for a null body, so the chain always reaches event
                // 25.
                getAdditionFeeInfo();

                break;

            // Rebuilds the page from the refetched item. showOrderInfoDetail also sets both
            // control fields to the new value.
            case 23:

                List<RespOrderInfo.ResultEntity> orderEntityListUi = ((RespOrderInfo) data).getResult();
                if (!orderEntityListUi.isEmpty()) {
                    mResultEntity = orderEntityListUi.get(0);
                    showOrderInfoDetail();
                }

                break;

            // Replaces the entity with the refetched one, then shows the display dialog. Unlike
            // the direct path in onClick, dismissing it updates only the header and control status
            // and does not reload.
            case 22:

                RespOrderInfo orderInfo2 = (RespOrderInfo) data;
                List<RespOrderInfo.ResultEntity> orderEntityList2 = orderInfo2.getResult();
                if (!orderEntityList2.isEmpty()) {
                    mResultEntity = orderEntityList2.get(0);
                    DialogDisplayTruck.showDialog(getSupportFragmentManager(), mResultEntity, new ComCallback.OnDialogCallback() {
                        @Override
                        public void onDialogDismiss() {
                            mControlStatus = 2;
                            setOrderDetailHeader(R.string.order_manager_type_truck_ctrl);
                            showToast(getString(R.string.order_manager_type_truck_ctrl));
                        }

                        @Override
                        public void onDialogDismiss(int event) {
                            redispatch();
                        }
                    });
                }
                break;

            // An empty match list opens the addition step. Any match shows the import/export tip
            // instead.
            case 20:
                RespOrderInfo matchOrderData = (RespOrderInfo) data;
                List<RespOrderInfo.ResultEntity> matchedList = matchOrderData.getResult();
                if (matchedList.isEmpty()) {
                    entryOrderAdditionStep(mResultEntity);
                } else {
                    showToast(getString(R.string.order_manager_import_export_tip));
                }

                break;

            // Redispatch succeeded, so the caller gets RESULT_OK and the screen closes.
            case 110:
                setResult(RESULT_OK);
                onBackPressed();
                break;
        }
    }

    /**
     * A failure in the fee chain goes on to its next step so the price block is still built.
     * Other failures are ignored here, and no local state is rolled back.
     */
    @Override
    public void onFailure(final int event, int errorCode, String errorMsg) {
        switch (event) {
            case 21:
                getReimFeeInfo();
                break;
            case 24:
                getAdditionFeeInfo();
                break;
            case 25:
                showPriceDetail();
                break;
        }
    }

    /**
     * One list row. type selects the view holder. title is drawn as a header or a label, and value
     * as text, a phone number or a comma list of image ids, depending on type.
     */
    private class OrderItem {
        String title;
        String value;
        int id;
        int type;
        String remark;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


    /**
     * Holds the same list object as the activity, so rows added there appear after a notify.
     */
    private class AdapterOrderDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<OrderItem> mOrderItemList;

        public AdapterOrderDetail(List<OrderItem> orderItemList) {
            mOrderItemList = orderItemList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder holder;
            View itemView;
            // Type 4 gives a phone row, 3 an image row and 1 a header. Any other value, 0
            // included, gives a body row.
            if (viewType == 4) {
                itemView = layoutInflater.inflate(R.layout.item_order_detail_phone, parent, false);
                holder = new PhoneViewHolder(itemView);
            } else if (viewType == 3) {
                itemView = layoutInflater.inflate(R.layout.item_order_detail_image, parent, false);
                holder = new ImageViewHolder(itemView);
            } else if (viewType == 1) {
                itemView = layoutInflater.inflate(R.layout.item_order_detail_title, parent, false);
                holder = new TitleViewHolder(itemView);
            } else {
                itemView = layoutInflater.inflate(R.layout.item_order_detail_body, parent, false);
                holder = new BodyViewHolder(itemView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OrderItem orderItem = mOrderItemList.get(position);
            int itemType = getItemViewType(position);

            if (itemType == 4) {
                PhoneViewHolder viewHolder = (PhoneViewHolder) holder;
                viewHolder.tvOrderBodyTitle.setText(orderItem.getTitle());
                viewHolder.tvOrderBodyValue.setText(orderItem.getValue());

            } else if (itemType == 3) {
                ImageViewHolder viewHolder = (ImageViewHolder) holder;
                // A value with one id hides the second image. With two or more ids the first two
                // are shown and any others are skipped. A value with no id leaves both views as
                // they were.
                String[] uploadImageId = orderItem.getValue().split(",");
                if (uploadImageId.length == 1) {
                    Picasso.with(mContext).load(RtfUtils.getImageResUrl() + uploadImageId[0]).into(viewHolder.ivOrderBodyImage1);
                    viewHolder.ivOrderBodyImage2.setVisibility(View.GONE);
                } else if (uploadImageId.length > 1) {
                    Picasso.with(mContext).load(RtfUtils.getImageResUrl() + uploadImageId[0]).into(viewHolder.ivOrderBodyImage1);
                    viewHolder.ivOrderBodyImage2.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(RtfUtils.getImageResUrl() + uploadImageId[1]).into(viewHolder.ivOrderBodyImage2);
                }
            } else if (itemType == 1) {
                TitleViewHolder viewHolder = (TitleViewHolder) holder;
                viewHolder.tvOrderTitle.setText(orderItem.getTitle());
            } else {
                BodyViewHolder viewHolder = (BodyViewHolder) holder;
                viewHolder.tvOrderBodyTitle.setText(orderItem.getTitle());
                viewHolder.tvOrderBodyValue.setText(orderItem.getValue());
            }


        }

        @Override
        public int getItemCount() {
            return mOrderItemList.size();
        }

        /**
         * The view type is the row's own type field, read through the shared list.
         */
        @Override
        public int getItemViewType(int position) {
            return mOrderItemList.get(position).type;
        }


        private class TitleViewHolder extends RecyclerView.ViewHolder {

            TextView tvOrderTitle;

            public TitleViewHolder(View itemView) {
                super(itemView);
                tvOrderTitle = getViewById(itemView, R.id.tv_order_title);
            }
        }

        private class PhoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView tvOrderBodyTitle;
            TextView tvOrderBodyValue;


            public PhoneViewHolder(View itemView) {
                super(itemView);
                tvOrderBodyTitle = getViewById(itemView, R.id.tv_order_body_title);
                tvOrderBodyValue = getViewById(itemView, R.id.tv_order_body_value);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with "tel:" and the row value filled in; it does
                // not place the call.
                int position = getAdapterPosition();
                OrderItem orderItem = mOrderItemList.get(position);
                String phoneNumber = orderItem.getValue();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        }

        private class BodyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

            TextView tvOrderBodyTitle;
            TextView tvOrderBodyValue;


            public BodyViewHolder(View itemView) {
                super(itemView);
                tvOrderBodyTitle = getViewById(itemView, R.id.tv_order_body_title);
                tvOrderBodyValue = getViewById(itemView, R.id.tv_order_body_value);

                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // A tap shows the full title and value in a dialog that closes on an outside
                // touch.
                int position = getAdapterPosition();
                OrderItem orderItem = mOrderItemList.get(position);
                String itemTitle = orderItem.getTitle();
                String itemValue = orderItem.getValue();

                AlertDialog dialog = new AlertDialog.Builder(ActivityOrderManagerDetail.this).setTitle(itemTitle).setMessage(itemValue).create();
                dialog.setCanceledOnTouchOutside(true);
                //显示对话框
                dialog.show();

            }

            @Override
            public boolean onLongClick(View view) {
                // A long press copies the value unless it is empty, and the press is always
                // reported as consumed.
                int position = getAdapterPosition();
                OrderItem orderItem = mOrderItemList.get(position);
                String itemValue = orderItem.getValue();
                if (!TextUtils.isEmpty(itemValue)) {
                    ClipData clipData = ClipData.newPlainText("text", itemValue);
                    mClipboardManager.setPrimaryClip(clipData);
                }

                return true;
            }
        }

        private class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView ivOrderBodyImage1;
            ImageView ivOrderBodyImage2;

            public ImageViewHolder(View itemView) {
                super(itemView);
                ivOrderBodyImage1 = getViewById(itemView, R.id.iv_order_body_image1);
                // The tags 0 and 1 give the index of the tapped image that onClick sends to the
                // viewer.
                ivOrderBodyImage1.setTag(0);
                ivOrderBodyImage1.setOnClickListener(this);
                ivOrderBodyImage2 = getViewById(itemView, R.id.iv_order_body_image2);
                ivOrderBodyImage2.setTag(1);
                ivOrderBodyImage2.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                OrderItem orderItem = mOrderItemList.get(position);
                // The viewer gets every id in the value as a full URL plus the tapped index, so a
                // three-id value opens with three images although the row shows two.
                String[] imageIds = orderItem.getValue().split(",");
                int imageIndex = (int) v.getTag();

                showLog("Image onClick imageIndex: " + imageIndex + " imageSize: " + imageIds.length);

                Intent intent = new Intent(mContext, ActivityViewImage.class);
                intent.putExtra("key_image_index", imageIndex);
                ArrayList<String> imageList = new ArrayList<>();
                for (String imageId : imageIds) {
                    imageList.add(RtfUtils.getImageResUrl() + imageId);
                }

                intent.putStringArrayListExtra("key_image_list", imageList);
                startActivity(intent);
            }
        }
    }


}
