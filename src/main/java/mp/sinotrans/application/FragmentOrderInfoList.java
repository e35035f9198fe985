/*
 * Shows a paged, pull-to-refresh list of transport order items for the signed-in user and drives
 * the actions that can be taken on them. Every network call goes through ClientCallback with an
 * integer event code, and onSuccess branches on that code. Event 0 replaces the list and 1 appends
 * a page. Events 2, 4, 5, 7 and 8 show a toast and reload the first page. Events 9 and 30 decide
 * whether to open the order addition screen. requestOrderList builds each list query from the user
 * type (4 or 5), the status tab in mOrderStatus and the filters in mFilterParam. Row taps are
 * routed by button id and item status, often through showConfirmDialog, whose own event numbers
 * map onto the status-changing requests.
 */
package mp.sinotrans.application;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jaredrummler.materialspinner.MaterialSpinner;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mp.sinotrans.application.base.ComCallback;
import mp.sinotrans.application.base.DialogAlert;
import mp.sinotrans.application.base.DividerItemDecoration;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.base.RecyclerPullViewAdapter;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.ControlOptions;
import mp.sinotrans.application.model.ItemOrderBody;
import mp.sinotrans.application.model.OrderHistory;
import mp.sinotrans.application.model.PidBody;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.orders.ActivityOrderAddition;
import mp.sinotrans.application.orders.ActivityOrderEvaluation;
import mp.sinotrans.application.orders.ActivityOrderManagerDetail;
import mp.sinotrans.application.orders.ActivityViewTruckLocation;
import mp.sinotrans.application.orders.DialogAssignTruck;
import mp.sinotrans.application.orders.DialogDisplayTruck;
import mp.sinotrans.application.orders.DialogOrderSearch;
import mp.sinotrans.application.orders.FilterParam;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

/**
 * Acts as its own response callback, so each request passes this plus an event number, and the
 * reply comes back to onSuccess or onFailure below.
 */
public class FragmentOrderInfoList extends FragmentBaseView implements ClientCallback.ResponseCallback<RespBase> {

    /**
     * ButterKnife.bind in onCreateContentView fills these, and the generated binder's unbind nulls
     * them again. This is why onSuccess and onFailure check ptrCommonList for null before calling
     * it.
     */
    @Bind(R.id.msp_order_type_filter)          MaterialSpinner mspOrderTypeFilter;
    @Bind(R.id.msp_order_time_filter)          MaterialSpinner mspOrderTimeFilter;
    @Bind(R.id.rv_common_list)                 RecyclerView rvCommonList;
    @Bind(R.id.ptr_common_list)                PtrClassicFrameLayout ptrCommonList;
    @Bind(R.id.tv_order_info_search)           TextView tvOrderInfoSearch;
    @Bind(R.id.layout_content_container)       FrameLayout layoutContentContainer;

    /**
     * Created in initContentView over the very list object held in mResultEntityList, so every
     * change to that list must be followed by notifyDataSetChanged.
     */
    private AdapterOrderList mAdapterOrderList;

    /**
     * Holds the search and filter choices. The search dialog receives it as a Parcelable and
     * writes the item code and lading number back, and the time spinner writes orderByDesc.
     */
    private FilterParam mFilterParam = new FilterParam();
    /**
     * Shared with the adapter. Event 0 clears it before appending, and pull-up loading uses its
     * size as the next start offset.
     */
    private List<RespOrderInfo.ResultEntity> mResultEntityList = new ArrayList<>();
    /**
     * Status tab code, one of 2, 5 or 10 as set from the type spinner's positions 0, 1 and 2.
     * requestOrderList turns it into itemStatus and controlStatus per user type. For user type 4
     * it also handles 3 and 4, which no shown code assigns.
     */
    private int mOrderStatus = 2;
    /**
     * mReqStart is the offset of the page last requested and mReqSize the page length. A reply
     * with fewer than 8 rows, for example 5, turns the load-more footer off.
     */
    private int mReqStart = 0, mReqSize = 8;

    /**
     * Takes today in the default locale, moves it by offset days (negative goes back, and month or
     * year boundaries roll over) and formats it as yyyy-MM-dd, for example 2 days ahead gives the
     * date two days from today.
     */
    private String getTimeForOffsetValue(int offset) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.add(Calendar.DATE, offset);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return dateFormat.format(calendar.getTimeInMillis());
    }

    /**
     * Records start, builds the query map, and queues the list request. event tells onSuccess
     * whether to replace the list (0) or append to it (1), and showLoading adds a loading dialog
     * through the fragment manager. A user type other than 4 or 5 sends no role or status keys at
     * all.
     */
    private void requestOrderList(int event, int start, int size, boolean showLoading) {
        mReqStart = start;
        Map<String,Object> options = new HashMap<>();
        if (UserData.getUserType() == 5) {
            options.put("driverId", UserData.getDriverId());
            // Driver branch: status 2 asks for itemStatus 4 with controlStatus 4, status 5 for
            // itemStatus 5, and status 10 for itemStatus 9. Any other status adds no status keys.
            // Each case also restricts the query to cancelStatus 0.
            switch (mOrderStatus) {
                case 2:
                    options.put("itemStatus", 4);
                    options.put("controlStatus", 4);
                    options.put("cancelStatus",
                            0);
                    break;
                case 5:
                    options.put("itemStatus", 5);
                    options.put("cancelStatus",
                            0);
                    break;
                case 10:
                    options.put("itemStatus", 9);
                    options.put("cancelStatus",
                            0);
                    break;
            }
        } else if (UserData.getUserType() == 4) {
            // User type 4 always sends its business id and the pType list. Statuses 2 and 4 share
            // the controlStatus text "2,4", while status 3 asks for controlStatus 1 only.
            options.put("tBizId", UserData.getBizId());
            options.put("pType", "1,2,3");
            switch (mOrderStatus) {
                case 3:
                    options.put("itemStatus", 4);
                    options.put("controlStatus", 1);
                    options.put("cancelStatus",
                            0);
                    break;
                case 2:
                case 4:
                    options.put("itemStatus", 4);
                    options.put("controlStatus", "2,4");
                    options.put("cancelStatus",
                            0);
                    break;
                case 5:
                    options.put("itemStatus", 5);
                    options.put("cancelStatus",
                            0);
                    break;
                case 10:
                    options.put("itemStatus", 9);
                    options.put("cancelStatus",
                            0);
                    break;
            }
        }
        // With no order type filter, orderType stays 0 and is not sent, yet the date switch below
        // still takes its case 0 branch.
        int orderType = 0;
        if (mFilterParam.getFilterOrderType() != null) {
            orderType = mFilterParam.getFilterOrderType();
            options.put("orderType", orderType);
        }
        if (mFilterParam.getFilterContainer() != null) {
            options.put("containerShape", mFilterParam.getFilterContainer().intValue());
        }
        // dayOffset below 3 adds the matching End key, so both keys carry the same date. At 3 or
        // more, only the Start key is sent. Example: orderType 0 with offset 1 sets all four date
        // keys to one date, while offset 3 sets only sDateTimeStart and eDateTimeStart. Type 1
        // touches only the e keys, type 2 only the s keys, and other types add no date keys.
        if (mFilterParam.getFilterDayOffset() != null) {
            int dayOffset = mFilterParam.getFilterDayOffset();
            String dateTime = getTimeForOffsetValue(dayOffset);
            showLog("dateTime: " + dateTime);
            switch (orderType) {
                case 0:
                    options.put("sDateTimeStart", dateTime);
                    options.put("eDateTimeStart", dateTime);
                    if (dayOffset < 3) {
                        options.put("sDateTimeEnd", dateTime);
                        options.put("eDateTimeEnd", dateTime);
                    }
                    break;
                case 1:
                    options.put("eDateTimeStart", dateTime);
                    if (dayOffset < 3) {
                        options.put("eDateTimeEnd", dateTime);
                    }
                    break;
                case 2:
                    options.put("sDateTimeStart", dateTime);
                    if (dayOffset < 3) {
                        options.put("sDateTimeEnd", dateTime);
                    }
                    break;
            }
        }
        if (mFilterParam.getFilterStartRegion() != null) {
            options.put("sZipcode", mFilterParam.getFilterStartRegion());
        }
        if (mFilterParam.getFilterEndRegion() != null) {
            options.put("eZipcode", mFilterParam.getFilterEndRegion());
        }
        if (!TextUtils.isEmpty(mFilterParam.getItemCode())) {
            options.put("itemCode", mFilterParam.getItemCode());
        }
        if (!TextUtils.isEmpty(mFilterParam.getLadingNum())) {
            options.put("ladingNum", mFilterParam.getLadingNum());
        }
        // orderByDesc is sent on every request, whether or not the time spinner was used, together
        // with the paging start and size.
        options.put("orderByDesc", mFilterParam.getOrderByDesc());
        options.put("start", start);
        options.put("size", size);
        // The call is asynchronous, and its reply is delivered to onSuccess or onFailure under the
        // given event.
        Call<RespOrderInfo> orderInfoCall = RtfUtils.instanceCore().getOrderInfoList(options);
        if (showLoading) {
            orderInfoCall.enqueue(new ClientCallback<>(getActivity(), event, this).showLoading(getFragmentManager()));
        } else {
            orderInfoCall.enqueue(new ClientCallback<>(getActivity(), event, this));
        }
    }

    /**
     * Targets p_id when it parses to a number above 0, also placing it in the body, and targets
     * item_id otherwise. A non-null p_id must be numeric text, because Long.parseLong throws on
     * anything else.
     */
    private void setOrderControlStatus(int position, int controlStatus, int event) {
        RespOrderInfo.ResultEntity resultEntity = mResultEntityList.get(position);
        String orderItemId = resultEntity.getItem_id();
        String pId = resultEntity.getP_id();
        ControlOptions options = new ControlOptions();
        if (pId != null && Long.parseLong(pId) > 0) {
            options.setpId(pId);
            Call<RespBase> baseCall = RtfUtils.instanceCore().setOrderItemControlStatus(pId, controlStatus, options);
            baseCall.enqueue(new ClientCallback<>(getActivity(), event, this).showLoading(getFragmentManager()));
        } else {
            Call<RespBase> baseCall = RtfUtils.instanceCore().setOrderItemControlStatus(orderItemId,
                    controlStatus, options);
            baseCall.enqueue(new ClientCallback<>(getActivity(), event, this).showLoading(getFragmentManager()));
        }
    }

    /**
     * Looks for the driver's items at itemStatus 4 and controlStatus 4 with the given order type
     * and pId. The reply comes back as event 9 with no loading dialog, and case 9 opens the
     * addition screen only when nothing matched.
     */
    private void getMatchOrderByTypePid(int orderType, String pid) {
        Map<String,Object> options = new HashMap<>();
        options.put("driverId", UserData.getDriverId());
        options.put("itemStatus", 4);
        options.put("controlStatus", 4);
        options.put("orderType", orderType);
        options.put("pId", pid);
        Call<RespOrderInfo> orderInfoCall = RtfUtils.instanceCore().getOrderInfoList(options);
        orderInfoCall.enqueue(new ClientCallback<>(getActivity(), 9, this));
    }

    /**
     * For itemStatus 5, the body's pId is left unset. For other statuses, pId is sent when
     * positive and set to null when missing or not above 0. The reply event is chosen by the
     * caller, for example 5 for status 5 from confirm event 5.
     */
    private void setOrderItemStatus(int position, int itemStatus, int event) {
        RespOrderInfo.ResultEntity resultEntity = mResultEntityList.get(position);
        String orderId = resultEntity.getOrder_id();
        String orderItemId = resultEntity.getItem_id();
        ItemOrderBody itemOrderBody = new ItemOrderBody();
        if (itemStatus != 5) {
            String pid = resultEntity.getP_id();
            if (pid == null || Long.parseLong(pid) <= 0) {
                pid = null;
            }
            itemOrderBody.setpId(pid);
        }
        Call<RespBase> baseCall = RtfUtils.instanceCore().setOrderItemStatus(orderId,
                orderItemId, itemStatus, itemOrderBody);
        baseCall.enqueue(new ClientCallback<>(getActivity(), event, this).showLoading(getFragmentManager()));
    }

    /**
     * The body carries the acting user, the business id and pId, which is normalised to null when
     * missing or not above 0. The reply arrives as event 8, which shows a toast and reloads the
     * first page.
     */
    private void cancelOrderByItemId(int position) {
        RespOrderInfo.ResultEntity resultEntity = mResultEntityList.get(position);
        String orderId = resultEntity.getOrder_id();
        String orderItemId = resultEntity.getItem_id();
        String pId = resultEntity.getP_id();
        PidBody pidBody = new PidBody();
        pidBody.setOpUser(UserData.getUserId());
        pidBody.settBizId(UserData.getBizId());
        if (pId == null || Long.parseLong(pId) <= 0) {
            pId = null;
        }
        pidBody.setpId(pId);
        Call<RespBase> baseCall = RtfUtils.instanceCore().cancelTruckTeamOrder(orderId, orderItemId, pidBody);
        baseCall.enqueue(new ClientCallback<>(getActivity(), 8, this).showLoading(getFragmentManager()));
    }

    /**
     * Records a status 5 history entry with the start-of-transport remark for the row at position.
     * Its reply event 1111 has no case in onSuccess. onFailure ignores the event number, though,
     * so a failure here still empties the list and shows the error overlay.
     */
    private void setOrderHistory(int position) {
        RespOrderInfo.ResultEntity resultEntity = mResultEntityList.get(position);
        OrderHistory orderHistory = new OrderHistory();
        String itemId = resultEntity.getItem_id();
        orderHistory.setItemId(itemId);
        int orderType = resultEntity.getOrder_type();
        orderHistory.setType(orderType);
        orderHistory.setStatus(5);
        orderHistory.setRemark(getString(R.string.order_manager_start_transport));
        orderHistory.setOpUser(UserData.getUserId());
        Call<RespBase> baseCall = RtfUtils.instanceCore().setOrderHistory(orderHistory);
        baseCall.enqueue(new ClientCallback<>(getActivity(), 1111, this));
    }

    /**
     * Fetches the driver's items already at itemStatus 5 and not cancelled. Case 30 in onSuccess
     * decides by how many come back.
     */
    private void getTransOrder() {
        Map<String,Object> options = new HashMap<>();
        options.put("driverId", UserData.getDriverId());
        options.put("itemStatus", 5);
        options.put("cancelStatus", 0);
        Call<RespOrderInfo> orderInfoCall = RtfUtils.instanceCore().getOrderInfoList(options);
        orderInfoCall.enqueue(new ClientCallback<>(getActivity(), 30, this));
    }

    /**
     * Layout id of the overlay currently at child index 0 of the content container, or 0 when none
     * is shown.
     */
    private int mSurfaceResId = 0;
    private void addSurfaceView(int layoutResId, int errorCode) {
        // Removing the old overlay first keeps at most one overlay in the container, so both
        // removal paths can assume it sits at index 0.
        if (mSurfaceResId > 0) {
            layoutContentContainer.removeViewAt(0);
        }
        mSurfaceResId = layoutResId;
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View surfaceView = layoutInflater.inflate(mSurfaceResId, null);
        // Only the network error layout has its label text replaced, and the empty-list layout
        // keeps its own text.
        if (layoutResId == R.layout.layout_network_error) {
            TextView tvExceptionLabel = (TextView) getViewById(surfaceView, R.id.tv_exception_label);
            tvExceptionLabel.setText("您的网络连接不可用，请下拉重新加载。");
        }
        // Tapping the overlay reloads the first page. Event 0 clears the list before filling it
        // from the reply.
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapterOrderList.enableLoadView(true);
                mReqStart = 0;
                requestOrderList(0, mReqStart, mReqSize, true);
            }
        });
        // Index 0 is where removeViewAt in this method and in removeSurfaceView expect to find the
        // overlay.
        layoutContentContainer.addView(surfaceView, 0);
    }

    /**
     * Does nothing when no overlay is shown. Resetting mSurfaceResId to 0 keeps addSurfaceView
     * from removing a child that is not an overlay.
     */
    private void removeSurfaceView() {
        if (mSurfaceResId > 0) {
            layoutContentContainer.removeViewAt(0);
            mSurfaceResId = 0;
        }
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_order_info_list;
    }

    /**
     * bind must come before initContentView, which reads the bound fields. The first page is then
     * requested as event 0 with a loading dialog.
     */
    @Override
    protected void onCreateContentView(View view) {
        ButterKnife.bind(this, view);
        enableCacheView(true);
        initContentView(view);
        requestOrderList(0, 0, mReqSize, true);
    }

    @Override
    protected void onContentResume() {
        hideCustomToolbar();
    }

    /**
     * Wires the adapter, row and pull listeners, and pull-to-refresh, then either sets up
     * accept-only mode or fills the two filter spinners and the search entry.
     */
    private void initContentView(View view) {
        rvCommonList.addItemDecoration(new DividerItemDecoration(getContext(),
                1, R.color.gray_light_f3, 10.0F));
        mAdapterOrderList = new AdapterOrderList(rvCommonList, mResultEntityList);
        mAdapterOrderList.setPullViewListener(new RecyclerPullViewAdapter.PullViewListener() {

            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View view, int position) {
                return false;
            }

            @Override
            public void onPullUpLoad(RecyclerView recyclerView) {
                showLog("onPullUpLoad working");
                // The next offset is the current row count, for example 16 rows gives start 16 and
                // size 8. Event 1 appends, and no loading dialog is shown.
                mReqStart = mResultEntityList.size();
                requestOrderList(1, mReqStart, mReqSize, false);
            }

            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                // The tapped position and row are kept in fields because the later dialog and
                // reply handlers (events 5, 9 and 30) read them after this method returns.
                mItemPosition = position;
                mResultEntity = mResultEntityList.get(position);
                int itemStatus = mResultEntity.getItem_status();
                int userType = UserData.getUserType();
                // Only the two panel buttons are handled separately. A tap anywhere else on the
                // row opens the detail screen with request 701.
                switch (view.getId()) {
                    case R.id.tv_order_manager_reject:
                        switch (itemStatus) {
                            case 4:
                                // User type 4 on control status 1, 2 or 4 confirms a cancel
                                // (dialog event 1, cancelOrderByItemId). A driver on control
                                // status 2 confirms a reject (dialog event 2, control status 1
                                // with reply event 7).
                                if (userType == 4) {
                                    int controlStatus = mResultEntity.getControl_status();
                                    if (controlStatus == 1
                                            || controlStatus == 2
                                            || controlStatus == 4) {
                                        showConfirmDialog(getString(R.string.order_manager_cancel_note),
                                                position, 1);
                                    }
                                } else if (userType == 5) {
                                    int controlStatus = mResultEntity.getControl_status();
                                    if (controlStatus == 2) {
                                        showConfirmDialog(getString(R.string.order_manager_reject_note),
                                                position, 2);
                                    }
                                }
                                break;
                        }
                        break;
                    case R.id.tv_order_manager_accept:
                        switch (itemStatus) {
                            case 4:
                                // User type 4 on control status 1 opens the assign-truck dialog,
                                // and on 2 or 4 the display-truck dialog. Either dialog's plain
                                // dismiss reloads the first page.
                                if (userType == 4) {
                                    int controlStatus = mResultEntity.getControl_status();
                                    if (controlStatus == 1) {
                                        DialogAssignTruck.showDialog(getFragmentManager(), mResultEntity,
                                                new ComCallback.OnDialogCallback() {
                                                    @Override
                                                    public void onDialogDismiss() {
                                                        showLog(getString(R.string.order_manager_type_truck_ctrl));
                                                        requestOrderList(0, 0, mReqSize, true);
                                                    }

                                                    @Override
                                                    public void onDialogDismiss(int event) {

                                                    }
                                                });
                                    } else if (controlStatus == 2
                                            || controlStatus == 4) {
                                        // 陈列车辆
                                        DialogDisplayTruck.showDialog(getFragmentManager(), mResultEntity,
                                                new ComCallback.OnDialogCallback() {
                                                    @Override
                                                    public void onDialogDismiss() {
                                                        showLog(getString(R.string.order_manager_type_truck_ctrl));
                                                        requestOrderList(0, 0, mReqSize, true);
                                                    }

                                                    @Override
                                                    public void onDialogDismiss(int event) {

                                                    }
                                                });
                                    }
                                } else if (userType == 5) {
                                    int controlStatus = mResultEntity.getControl_status();
                                    if (controlStatus == 2) {
                                        showConfirmDialog(getString(R.string.order_manager_work_note),
                                                position, 4);
                                    } else if (controlStatus == 4) {
                                        getTransOrder();
                                    }
                                }
                                break;
                            case 5:
                                // Status 5 opens the truck location screen only for user type 4.
                                // Status 9 opens evaluation with request 702, which like 701
                                // reloads the list on RESULT_OK.
                                if (userType == 4) {
                                    Intent intent = new Intent(getContext(), ActivityViewTruckLocation.class);
                                    intent.putExtra("key_order_info_detail", mResultEntity);
                                    startActivity(intent);
                                }
                                break;
                            case 9:
                                Intent intent = new Intent(getContext(), ActivityOrderEvaluation.class);
                                intent.putExtra("key_order_info_detail", mResultEntity);
                                startActivityForResult(intent, 702);
                                break;
                        }
                        break;
                    default: {
                        Intent intent = new Intent(getContext(), ActivityOrderManagerDetail.class);
                        intent.putExtra("key_order_info_detail", mResultEntity);
                        startActivityForResult(intent, 701);
                        break;
                    }
                }
            }
        });
        // Turns load-more on. Each first-page reload turns it on again, and replies shorter than
        // mReqSize turn it off.
        mAdapterOrderList.enableLoadView(true);

        ptrCommonList.setLastUpdateTimeRelateObject(this);
        // A pull-down reloads the first page without a dialog. The spinner is stopped by
        // refreshComplete in onSuccess event 0 or in onFailure.
        ptrCommonList.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mAdapterOrderList.enableLoadView(true);
                requestOrderList(0, 0, mReqSize, false);
            }
        });

        // getArguments() must not be null here. In accept-only mode the spinners get no items or
        // listeners, so mOrderStatus stays at 2 and only the back button is wired.
        boolean onlyAcceptOrder = getArguments().getBoolean("key_accept_order", false);
        if (onlyAcceptOrder) {
            getViewById(view, R.id.tv_order_info_search).setVisibility(View.GONE);
            getViewById(view, R.id.layout_order_filter).setVisibility(View.GONE);
            getViewById(view, R.id.tv_action_title).setVisibility(View.VISIBLE);
            FrameLayout frameLayout =
                    (FrameLayout) getViewById(view, R.id.layout_toolbar_back);
            frameLayout.setVisibility(View.VISIBLE);
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            String[] orderStatusArray = getResources().getStringArray(R.array.order_status_filter_array);
            List<String> orderStatusList = Arrays.asList(orderStatusArray);
            mspOrderTypeFilter.setItems(orderStatusList);
            mspOrderTypeFilter.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                    showLog("onItemSelected order status: " + position);
                    // Positions outside 0 to 2 keep the previous status, but the list is still
                    // reloaded.
                    switch (position) {
                        case 0:
                            mOrderStatus = 2;
                            break;
                        case 1:
                            mOrderStatus = 5;
                            break;
                        case 2:
                            mOrderStatus = 10;
                            break;
                    }
                    mAdapterOrderList.enableLoadView(true);
                    requestOrderList(0, 0, mReqSize, true);
                }
            });
            String[] orderTimeArray = getResources().getStringArray(R.array.order_pub_time_array);
            List<String> orderTimeList = Arrays.asList(orderTimeArray);
            mspOrderTimeFilter.setItems(orderTimeList);
            mspOrderTimeFilter.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                    showLog("onItemSelected order time: " + position);
                    // The spinner position itself is stored as the sort value and sent as
                    // orderByDesc.
                    mFilterParam.setOrderByDesc(position);
                    mAdapterOrderList.enableLoadView(true);
                    requestOrderList(0, 0, mReqSize, true);
                }
            });
            tvOrderInfoSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one search dialog is shown at a time. Its callback needs at least two
                    // strings, item code first and lading number second, since it reads data[0]
                    // and data[1] directly.
                    if (!DialogOrderSearch.isShowing()) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("key_search_options", mFilterParam);
                        DialogOrderSearch.instance().setBundle(bundle)
                                .setDialogCallback(new ComCallback.OnDialogCallback2() {
                                    @Override
                                    public void onDialogDismiss(int id, String... data) {
                                        for (int i = 0; i < data.length; i++) {
                                            String searchData = data[i];
                                            showLog("onDialogDismiss searchData: " + searchData);
                                        }
                                        mFilterParam.setItemCode(data[0]);
                                        mFilterParam.setLadingNum(data[1]);
                                        mAdapterOrderList.enableLoadView(true);
                                        requestOrderList(0, 0, mReqSize, true);
                                    }
                                }).showDialog(getFragmentManager());
                    }
                }
            });
        }
    }

    /**
     * Only RESULT_OK from the detail, addition (701) or evaluation (702) screens reloads the list.
     * Every request code returns true.
     */
    @Override
    protected boolean onActivityContentResult(int requestCode, int resultCode, Intent data) {
        showLog("onActivityContentResult requestCode: "+ requestCode + " resultCode: " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 701
                    || requestCode == 702) {
                mAdapterOrderList.enableLoadView(true);
                // Reloads the first page under event 0, which replaces the whole list.
                mReqStart = 0;
                requestOrderList(0, mReqStart, mReqSize, true);
            }
        }
        return true;
    }

    /**
     * The confirm event picks the request. 0 sets item status 1 with reply 7, 1 cancels with reply
     * 8, and 2 sets control status 1 with reply 7. 3 sets item status 4 with reply 2, 4 sets
     * control status 4 with reply 2, 5 sets item status 5 with reply 5, and 6 runs the match query
     * on params[0].
     */
    private void showConfirmDialog(String title, final int position, final int event, final String... params) {
        final DialogAlert dialogAlert = new DialogAlert.Builder(getActivity())
                .setTitle(title)
                .setTitleSize(16f)
                .setConfirmButton(getString(android.R.string.ok))
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (event) {
                            case 0:
                                setOrderItemStatus(position, 1, 7);
                                break;
                            case 1:
                                cancelOrderByItemId(position);
                                break;
                            case 2:
                                setOrderControlStatus(position, 1, 7);
                                break;
                            case 3:
                                setOrderItemStatus(position, 4, 2);
                                break;
                            case 4:
                                setOrderControlStatus(position, 4, 2);
                                break;
                            case 5:
                                setOrderItemStatus(position, 5, 5);
                                break;
                            case 6:
                                getMatchOrderByTypePid(1, params[0]);
                                break;
                        }
                    }
                })
                .setCancelButton(getString(android.R.string.cancel))
                .create();
        dialogAlert.show();
    }

    /**
     * The row last tapped in onItemClick and its position. Event 30 reads the row, and events 5
     * and 9 read the position into the current list.
     */
    private RespOrderInfo.ResultEntity mResultEntity;
    private int mItemPosition = 0;

    /**
     * Uses request 701, so finishing the addition screen with RESULT_OK reloads the first page.
     */
    private void entryOrderAdditionStep(RespOrderInfo.ResultEntity resultEntity) {
        Intent intentTrans = new Intent(getContext(), ActivityOrderAddition.class);
        intentTrans.putExtra("key_order_info_detail", resultEntity);
        startActivityForResult(intentTrans, 701);
    }

    @Override
    public void onSuccess(int event, RespBase data) {
        showLog("onSuccess event: " + event);
        switch (event) {
            // With no break, case 0 clears the list and then falls into case 1, which appends the
            // same reply. Example: 8 rows leave the list at those 8 with load-more on, while 3
            // rows turn it off.
            case 0:
                RespOrderInfo respOrderInfoNew = (RespOrderInfo) data;
                List<RespOrderInfo.ResultEntity> resultEntityListNew = respOrderInfoNew.getResult();
                mResultEntityList.clear();
                if (ptrCommonList != null && ptrCommonList.isRefreshing()) {
                    ptrCommonList.refreshComplete();
                }
                if (resultEntityListNew.size() < mReqSize) {
                    mAdapterOrderList.enableLoadView(false);
                }
            case 1:
                RespOrderInfo respOrderInfoAdd = (RespOrderInfo) data;
                List<RespOrderInfo.ResultEntity> resultEntityListAdd = respOrderInfoAdd.getResult();
                mResultEntityList.addAll(resultEntityListAdd);
                // An empty list after appending shows the empty overlay. Otherwise any overlay,
                // including a network error, is removed.
                if (mResultEntityList.isEmpty()) {
                    addSurfaceView(R.layout.layout_content_empty, 0);
                } else {
                    removeSurfaceView();
                }
                mAdapterOrderList.notifyDataSetChanged();
                if (resultEntityListAdd.size() < mReqSize) {
                    mAdapterOrderList.enableLoadView(false);
                }
                break;
            // Each action reply shows its toast and reloads page one as event 0. Case 5 also posts
            // a history entry for mItemPosition.
            case 2:
                showToast(getString(R.string.order_manager_type_order_work));
                mReqStart = 0;
                requestOrderList(0, mReqStart, mReqSize, true);
                break;
            case 4:
                showToast(getString(R.string.order_manager_type_truck_ctrl));
                mReqStart = 0;
                requestOrderList(0, mReqStart, mReqSize, true);
                break;
            case 5:
                showToast(getString(R.string.order_manager_transport));
                mReqStart = 0;
                requestOrderList(0, mReqStart, mReqSize, true);
                setOrderHistory(mItemPosition);
                break;
            case 7:
                showToast(getString(R.string.order_manager_type_reject));
                mReqStart = 0;
                requestOrderList(0, mReqStart, mReqSize, true);
                break;
            case 8:
                showToast(getString(R.string.order_manager_type_cancel));
                mReqStart = 0;
                requestOrderList(0, mReqStart, mReqSize, true);
                break;
            // An empty match result opens the addition screen for the row at mItemPosition, and
            // any match shows a tip instead.
            case 9:
                RespOrderInfo matchOrderData = (RespOrderInfo) data;
                List<RespOrderInfo.ResultEntity> matchedList = matchOrderData.getResult();
                if (matchedList.isEmpty()) {
                    RespOrderInfo.ResultEntity resultEntity = mResultEntityList.get(mItemPosition);
                    entryOrderAdditionStep(resultEntity);
                } else {
                    showToast(getString(R.string.order_manager_import_export_tip));
                }
                break;
            // Decides by the driver's current transports. With none, an order with a positive p_id
            // goes to addition when its type is 1, asks for a match through event 9 when its type
            // is 2, and does nothing for other types. An order without such a p_id goes straight
            // to addition.
            case 30:
                RespOrderInfo respOrderInfo = (RespOrderInfo) data;
                List<RespOrderInfo.ResultEntity> transOrderList = respOrderInfo.getResult();
                int transOrderCount = transOrderList.size();
                if (transOrderCount == 0) {
                    String pId = mResultEntity.getP_id();
                    if (!TextUtils.isEmpty(pId) && Long.parseLong(pId) > 0) {
                        int orderType = mResultEntity.getOrder_type();
                        if (orderType == 1) {
                            entryOrderAdditionStep(mResultEntity);
                        } else if (orderType == 2) {
                            // 请求返程订单
                            getMatchOrderByTypePid(1, pId);
                        }
                    } else {
                        entryOrderAdditionStep(mResultEntity);
                    }
                } else if (transOrderCount == 1) {
                    RespOrderInfo.ResultEntity resultEntity = transOrderList.get(0);
                    if (resultEntity.getContainer_size() != 1
                            || resultEntity.getContainer_count() != 1
                            || !TextUtils.isEmpty(resultEntity.getP_id())) {
                        // 已承运的订单不是单个普通集装箱单
                        showToast(getString(R.string.order_manager_transport_tip));
                    } else if (mResultEntity.getContainer_size() != 1
                            || mResultEntity.getContainer_count() != 1
                            || !TextUtils.isEmpty(mResultEntity.getP_id())) {
                        // 当前订单不是单个普通集装箱单
                        showToast(getString(R.string.order_manager_meanwhile_trans_tip));
                    } else {
                        new AlertDialog.Builder(getActivity()).setTitle("同时运输确认")
                                .setMessage("您已经承运一个单背集装箱，确定继续承运该单一同双背吗？")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        entryOrderAdditionStep(mResultEntity);
                                    }
                                }).setNegativeButton(android.R.string.cancel, null).create().show();
                    }
                } else {
                    showToast(getString(R.string.order_manager_transport_tip));
                }
                break;
        }
    }

    @Override
    public void onFailure(int event, int errorCode, String errorMsg) {
        addSurfaceView(R.layout.layout_network_error, errorCode);
        if (ptrCommonList != null && ptrCommonList.isRefreshing()) {
            ptrCommonList.refreshComplete();
        }
        mResultEntityList.clear();
        mAdapterOrderList.notifyDataSetChanged();
        mAdapterOrderList.enableLoadView(false);
    }

    /**
     * Keeps the list reference it is given, the fragment's own list, so both sides see the same
     * rows. The layout manager is set before the view is attached.
     */
    private class AdapterOrderList extends RecyclerPullViewAdapter {

        private List<RespOrderInfo.ResultEntity> mResultEntityList;

        public AdapterOrderList(RecyclerView recyclerView,
                                List<RespOrderInfo.ResultEntity> resultEntityList) {
            mResultEntityList = resultEntityList;
            setRvVerLayoutManger(recyclerView);
            setRecyclerView(recyclerView);
        }

        @Override
        protected int getItemLayoutResId(int viewType) {
            return R.layout.item_order_manager;
        }

        @Override
        protected int getFooterLayoutResId() {
            return R.layout.item_loader_footer;
        }

        @Override
        protected RecyclerView.ViewHolder onCreatePullViewHolder(View itemView, int viewType) {
            // The loader footer type gets a bare holder, and every other type gets the row
            // ViewHolder.
            return viewType == ITEM_LOADER ? new RecyclerView.ViewHolder(itemView) {} : new ViewHolder(itemView);
        }

        @Override
        protected void onBindPullViewHolder(RecyclerView.ViewHolder holder, int position) {
            // orderType indexes the type name, drawable and colour arrays, and container size and
            // shape index the constant name arrays, so each value must lie within those arrays.
            RespOrderInfo.ResultEntity resultEntity = mResultEntityList.get(position);
            if (resultEntity == null) return;
            ViewHolder viewHolder = (ViewHolder) holder;
            int orderType = resultEntity.getOrder_type();
            viewHolder.tvOrderManagerType.setText(getResources()
                    .getStringArray(R.array.order_type_name_array)[orderType]);
            viewHolder.tvOrderManagerType.setBackgroundResource(STConstant.sOrderTypeDrawableArray[orderType]);
            viewHolder.tvOrderManagerType.setTextColor(getResources().getColor(STConstant.sOrderTypeTextColorArray[orderType]));
            String pId = resultEntity.getP_id();
            viewHolder.tvOrderManagerAdv.setVisibility(TextUtils.isEmpty(pId) ?
                    View.GONE : View.VISIBLE);
            String itemCode = resultEntity.getItem_code();
            viewHolder.tvOrderManagerOrderNumber.setText(getString(R.string.order_manager_order_number, itemCode));
            int cancelStatus = resultEntity.getCancel_status();
            int itemStatus = resultEntity.getItem_status();
            int controlStatus = resultEntity.getControl_status();
            // Cancel statuses 1 to 3 show the cancelling text and 4 shows cancelled. Both hide the
            // action panel.
            if (cancelStatus != 0) {
                switch (cancelStatus) {
                    case 1:
                    case 2:
                    case 3:
                        viewHolder.tvOrderManagerStatus.setText(R.string.order_manager_type_cancelling);
                        viewHolder.layoutOrderManagerPanel.setVisibility(View.GONE);
                        break;
                    case 4:
                        viewHolder.tvOrderManagerStatus.setText(R.string.order_manager_type_cancel);
                        viewHolder.layoutOrderManagerPanel.setVisibility(View.GONE);
                        break;
                }
            } else {
                // Status 4 labels depend on user type and control status. 5 means transporting,
                // with a location button for type 4 only. 9 means complete, with a view or give
                // evaluation button. Any other status hides the panel.
                switch (itemStatus) {
                    case 4:
                        if (UserData.getUserType() == 4) {
                            if (controlStatus == 1) {
                                viewHolder.tvOrderManagerStatus.setText(R.string.order_manager_type_truck_wait);
                                viewHolder.tvOrderManagerReject.setText(R.string.order_manager_order_cancel);
                                viewHolder.tvOrderManagerAccept.setText(R.string.order_manager_commit_truck);
                                viewHolder.tvOrderManagerReject.setVisibility(View.VISIBLE);
                                viewHolder.tvOrderManagerAccept.setVisibility(View.VISIBLE);
                                viewHolder.layoutOrderManagerPanel.setVisibility(View.VISIBLE);
                            } else if (controlStatus == 2
                                    || controlStatus == 4) {
                                viewHolder.tvOrderManagerStatus.setText(R.string.order_manager_type_truck_ctrl);
                                viewHolder.tvOrderManagerReject.setText(R.string.order_manager_order_cancel);
                                viewHolder.tvOrderManagerAccept.setText(R.string.order_manager_truck_display);
                                viewHolder.tvOrderManagerReject.setVisibility(View.VISIBLE);
                                viewHolder.tvOrderManagerAccept.setVisibility(View.VISIBLE);
                                viewHolder.layoutOrderManagerPanel.setVisibility(View.VISIBLE);
                            }
                        } else if (UserData.getUserType() == 5) {
                            if (controlStatus == 2) {
                                viewHolder.tvOrderManagerStatus.setText(R.string.order_manager_type_order_wait);
                                viewHolder.tvOrderManagerReject.setText(R.string.common_reject);
                                viewHolder.tvOrderManagerAccept.setText(R.string.common_accept);
                                viewHolder.tvOrderManagerReject.setVisibility(View.VISIBLE);
                                viewHolder.tvOrderManagerAccept.setVisibility(View.VISIBLE);
                                viewHolder.layoutOrderManagerPanel.setVisibility(View.VISIBLE);
                            } else if (controlStatus == 1) {
                                viewHolder.tvOrderManagerStatus.setText(R.string.order_manager_type_reject);
                                viewHolder.layoutOrderManagerPanel.setVisibility(View.GONE);
                            } else if (controlStatus == 4) {
                                viewHolder.tvOrderManagerStatus.setText(R.string.order_manager_type_order_work);
                                viewHolder.tvOrderManagerAccept.setText(R.string.order_manager_order_take);
                                viewHolder.tvOrderManagerAccept.setVisibility(View.VISIBLE);
                                viewHolder.tvOrderManagerReject.setVisibility(View.GONE);
                                viewHolder.layoutOrderManagerPanel.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 5:
                        viewHolder.tvOrderManagerStatus.setText(R.string.order_manager_type_transporting);
                        if (UserData.getUserType() == 5) {
                            viewHolder.layoutOrderManagerPanel.setVisibility(View.GONE);
                        } else if (UserData.getUserType() == 4) {
                            viewHolder.tvOrderManagerAccept.setText(R.string.order_manager_truck_display);
                            viewHolder.tvOrderManagerAccept.setVisibility(View.VISIBLE);
                            viewHolder.tvOrderManagerReject.setVisibility(View.GONE);
                            viewHolder.layoutOrderManagerPanel.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 9:
                        int ratingStatus = resultEntity.getRating_status();
                        viewHolder.tvOrderManagerStatus.setText(R.string.order_manager_type_complete);
                        if (ratingStatus > 0) {
                            viewHolder.tvOrderManagerAccept.setText(R.string.order_manager_view_evaluation);
                        } else {
                            viewHolder.tvOrderManagerAccept.setText(R.string.order_manager_evaluate_factory);
                        }
                        viewHolder.tvOrderManagerAccept.setVisibility(View.VISIBLE);
                        viewHolder.tvOrderManagerReject.setVisibility(View.GONE);
                        viewHolder.layoutOrderManagerPanel.setVisibility(View.VISIBLE);
                        break;
                    default:
                        viewHolder.layoutOrderManagerPanel.setVisibility(View.GONE);
                        break;
                }
            }
            viewHolder.tvOrderManagerStartRegion.setText(resultEntity.getS_region());
            viewHolder.tvOrderManagerEndRegion.setText(resultEntity.getE_region());
            // Type 1 shows e_datetime and type 2 shows s_datetime, both run through
            // Utility.utcTimeFormat. Other types show an empty time.
            String dateTime = "";
            if (orderType == 1) {
                dateTime = resultEntity.getE_datetime();
                dateTime = Utility.utcTimeFormat(dateTime);
            } else if (orderType == 2) {
                dateTime = resultEntity.getS_datetime();
                dateTime = Utility.utcTimeFormat(dateTime);
            }
            viewHolder.tvOrderManagerArrivalTime.setText(getString(R.string.grab_order_arrival_factory, dateTime));
            // The price, formatted from a float, is shown only to user type 4.
            if (UserData.getUserType() == 4) {
                viewHolder.tvOrderManagerPrice.setVisibility(View.VISIBLE);
                viewHolder.tvOrderManagerPrice.setText(getString(R.string.common_price,
                        Float.toString(resultEntity.getFinal_actual_price())));
            }
            // Builds size name, shape name, then "*" and the count, for example count 2 ends in
            // "*2". Overload is added after two spaces. Double load follows with one space when
            // overload is present, and with two spaces when it is not.
            int boxSize = resultEntity.getContainer_size();
            int boxShape = resultEntity.getContainer_shape();
            int boxCount = resultEntity.getContainer_count();
            String containerType = String.format("%s%s*%s", STConstant.sContainerSize[boxSize],
                    STConstant.sContainerShape[boxShape], boxCount);
            int overLoad = resultEntity.getOver_load();
            int doubleLoad = resultEntity.getDouble_load();
            if (overLoad > 0) {
                containerType = String.format("%s  %s", containerType, getString(R.string.container_overload));
                if (doubleLoad > 0) {
                    containerType = String.format("%s %s", containerType, getString(R.string.container_double_load));
                }
            } else {
                if (doubleLoad > 0) {
                    containerType = String.format("%s  %s", containerType, getString(R.string.container_double_load));
                }
            }
            viewHolder.tvOrderManagerContainerType.setText(getString(R.string.grab_order_box_type_colon_format, containerType));
        }

        @Override
        protected int getPullViewCount() {
            return mResultEntityList.size();
        }

        @Override
        protected int getPullViewType(int position) {
            // Every data row uses the single view type 0.
            return 0;
        }

        /**
         * Registers itself as the click listener of both panel buttons and passes each click on to
         * PullViewHolder.
         */
        private class ViewHolder extends PullViewHolder {

            TextView tvOrderManagerType, tvOrderManagerAdv, tvOrderManagerMeanwhile;
            TextView tvOrderManagerOrderNumber, tvOrderManagerStatus;
            TextView tvOrderManagerStartRegion, tvOrderManagerEndRegion;
            TextView tvOrderManagerArrivalTime, tvOrderManagerContainerType;
            TextView tvOrderManagerPrice;
            LinearLayout layoutOrderManagerPanel;
            TextView tvOrderManagerReject, tvOrderManagerAccept;

            public ViewHolder(View itemView) {
                super(itemView);
                tvOrderManagerType = (TextView) getViewById(itemView, R.id.tv_order_manager_type);
                tvOrderManagerAdv = (TextView) getViewById(itemView, R.id.tv_order_manager_adv);
                tvOrderManagerMeanwhile = (TextView) getViewById(itemView, R.id.tv_order_manager_meanwhile);
                tvOrderManagerOrderNumber = (TextView) getViewById(itemView, R.id.tv_order_manager_order_number);
                tvOrderManagerStatus = (TextView) getViewById(itemView, R.id.tv_order_manager_status);
                tvOrderManagerStartRegion = (TextView) getViewById(itemView, R.id.tv_order_manager_start_region);
                tvOrderManagerEndRegion = (TextView) getViewById(itemView, R.id.tv_order_manager_end_region);
                tvOrderManagerArrivalTime = (TextView) getViewById(itemView, R.id.tv_order_manager_arrival_time);
                tvOrderManagerContainerType = (TextView) getViewById(itemView, R.id.tv_order_manager_container_type);
                tvOrderManagerPrice = (TextView) getViewById(itemView, R.id.tv_order_manager_price);
                layoutOrderManagerPanel = (LinearLayout) getViewById(itemView, R.id.layout_order_manager_panel);
                tvOrderManagerReject = (TextView) getViewById(itemView, R.id.tv_order_manager_reject);
                // A listener is attached only when the button was found in the row layout.
                if (tvOrderManagerReject != null) {
                    tvOrderManagerReject.setOnClickListener(this);
                }
                tvOrderManagerAccept = (TextView) getViewById(itemView, R.id.tv_order_manager_accept);
                if (tvOrderManagerAccept != null) {
                    tvOrderManagerAccept.setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                super.onClick(v);
            }
        }
    }

}
