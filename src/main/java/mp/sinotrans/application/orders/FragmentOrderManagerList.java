/*
 * Shows a paged, pull-to-refresh list of order items for one status tab and lets the current user
 * act on each item, depending on the user type (4 or 5) and the item's status fields. Every
 * network request is enqueued with an integer event code. The answer comes back to onSuccess or
 * onFailure on this fragment, which switches on that code: 0 replaces the list, 1 appends a page,
 * and the status-change codes reload page one. Item taps record the row in mItemPosition and
 * mResultEntity, and later callbacks read these fields. A multi-step action such as taking an
 * order therefore runs as a chain of requests and dialogs linked through that shared state. The
 * list object is shared with the adapter and is only cleared and refilled in place.
 */
package mp.sinotrans.application.orders;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mp.sinotrans.application.R;
import mp.sinotrans.application.STConstant;
import mp.sinotrans.application.UserData;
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
import mp.sinotrans.application.model.Redispatch;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

/**
 * Acts as the response callback for every request it makes. The event code passed into each
 * ClientCallback is what onSuccess switches on, so a new request type needs a code not already
 * used here: 0, 1, 2, 4, 5, 7, 8, 9, 30, 110 or 1111.
 */
public class FragmentOrderManagerList extends FragmentBaseView
        implements ClientCallback.ResponseCallback<RespBase> {
    private RecyclerView mOrderRecyclerView;
    private PtrClassicFrameLayout mPtrFrameLayout;

    /**
     * Filter criteria applied by requestOrderList. A null getter result, or empty text for the two
     * text fields, means that criterion is not sent. The whole object is replaced by the filter
     * screen result (request 700).
     */
    private FilterParam mFilterParam = new FilterParam();
    private AdapterOrderList mAdapterOrderList;
    /**
     * The same list instance is handed to AdapterOrderList, so it is only ever cleared and
     * refilled. If it were reassigned, the adapter would keep drawing the old list.
     */
    private List<RespOrderInfo.ResultEntity> mResultEntityList = new ArrayList<>();
    /**
     * The row last tapped, set together with mItemPosition. It is read by the dialog callbacks and
     * by the event 30 handler after their requests return.
     */
    private RespOrderInfo.ResultEntity mResultEntity;
    /**
     * Tab status from the fragment arguments. Together with the user type it picks the itemStatus,
     * controlStatus and cancelStatus keys in requestOrderList.
     */
    private int mOrderStatus = 0;
    /**
     * Offset of the next page request: 0 for a reload, or the current list size for a pull-up
     * append.
     */
    private int mReqStart = 0;
    /**
     * Page size. A returned page shorter than this marks the end and disables the load-more
     * footer.
     */
    private int mReqSize = 8;
    /**
     * Only the tab at index 0 loads during onCreateContentView; other tabs wait for
     * onFragmentPagerChanged.
     */
    private int mPagerIndex = 0;
    /**
     * Index into mResultEntityList of the last tapped row. setOrderHistory and the event 9 and 30
     * handlers use it after their requests finish, so it has to still point at the same row then.
     */
    private int mItemPosition = 0;
    /**
     * Layout that getSurfaceLayoutView inflates. onSuccess and onFailure set it to the empty or
     * network-error layout just before calling addSurfaceLayoutView.
     */
    private int mSurfaceResId = 0;

    /**
     * True until any request succeeds, and set back to true when the detail screen is opened. It
     * only gates the initial load in onCreateContentView.
     */
    private boolean mFirstLoad = true;

    public FilterParam getFilterParam() {
        return mFilterParam;
    }

    public void setFilterParam(FilterParam filterParam) {
        mFilterParam = filterParam;
    }

    public void onFragmentPagerChanged(int index) {
        showLog("onFragmentPagerChanged index: " + index);
        // Reloads the first page as event 0, which replaces the list.
        mReqStart = 0;
        mAdapterOrderList.enableLoadView(true);
        // Unlike a tap on the surface view or a filter result, this reload shows no loading
        // dialog.
        requestOrderList(0, mReqStart, mReqSize, false);
    }

    public void setFragmentPagerIndex(int index) {
        mPagerIndex = index;
    }

    @Override
    protected View getSurfaceLayoutView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View surfaceView = layoutInflater.inflate(mSurfaceResId, null);
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReqStart = 0;
                mAdapterOrderList.enableLoadView(true);
                requestOrderList(0, mReqStart, mReqSize, true);
            }
        });
        return surfaceView;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_order_manager_list;
    }

    @Override
    protected void onCreateContentView(View view) {
        Bundle bundle = getArguments();
        // The arguments bundle has to be present, since getInt is called on it directly; a missing
        // key gives status 0, which adds no status keys to the query.
        mOrderStatus = bundle.getInt("key_order_list_type", 0);
        showLog("mOrderStatus: " + mOrderStatus);
        enableCacheView(true);

        initContentView(view);
        // Only the first pager tab loads here, and only while mFirstLoad is still true.
        if (mPagerIndex == 0 && mFirstLoad) {
            requestOrderList(0, mReqStart, mReqSize, false);
        }
    }

    @Override
    protected void onContentResume() {
        showLog("onContentResume");
    }

    @Override
    protected void onContentDestroy() {

    }

    /**
     * Returns today's date shifted by dayOffset days as yyyy-MM-dd. Calendar handles month and
     * year rollover, so offset 1 on the last day of a month gives the first of the next month, and
     * negative offsets go back in time.
     */
    private String getTimeForOffsetValue(int dayOffset) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return dateFormat.format(calendar.getTimeInMillis());
    }

    // 查询订单列表
    private void requestOrderList(int event, int start, int size, boolean showLoading) {
        Map<String, Object> options = new HashMap<>();
        // User type 5 queries by its driver id. Tabs 1, 2 and 5 each add a fixed status set, and
        // any other tab adds none.
        if (UserData.getUserType() == 5) {
            options.put("driverId", UserData.getDriverId());
            switch (mOrderStatus) {
                case 1:
                    options.put("itemStatus", 4);
                    options.put("controlStatus", 2);
                    options.put("cancelStatus", 0);
                    break;
                case 2:
                    options.put("itemStatus", 4);
                    options.put("controlStatus", 4);
                    options.put("cancelStatus", 0);
                    break;
                case 5:
                    options.put("itemStatus", 5);
                    options.put("cancelStatus", 0);
                    break;
                default:
                    break;
            }
        } else if (UserData.getUserType() == 4) {
            options.put("tBizId", UserData.getBizId());
            options.put("pType", "1,2,3");
            switch (mOrderStatus) {
                case 3:
                    options.put("itemStatus", 4);
                    options.put("controlStatus", 1);
                    options.put("cancelStatus", 0);
                    break;
                case 4:
                    options.put("itemStatus", 4);
                    options.put("controlStatus", "2,4");
                    options.put("cancelStatus", 0);
                    break;
                case 5:
                    options.put("itemStatus", 5);
                    options.put("cancelStatus", 0);
                    break;
                default:
                    break;
            }
        }

        // 筛选参数不为空时 覆盖
        int orderType = 0;
        if (mFilterParam.getFilterOrderType() != null) {
            orderType = mFilterParam.getFilterOrderType();
            options.put("orderType", orderType);
        }

        if (mFilterParam.getFilterContainer() != null) {
            options.put("containerShape", mFilterParam.getFilterContainer());
        }

        if (mFilterParam.getFilterDayOffset() != null) {
            int dayOffset = mFilterParam.getFilterDayOffset();
            String dateTime = getTimeForOffsetValue(dayOffset);
            showLog("dateTime: " + dateTime);
            // The order type picks the date keys. Type 1 fills only the e keys, type 2 only the s
            // keys, and type 0 both; any other type ignores the day filter. Example: offset 1 with
            // type 0 sets all four keys to tomorrow's date, limiting both dates to that single
            // day.
            switch (orderType) {
                case 0:
                    options.put("sDateTimeStart", dateTime);
                    options.put("eDateTimeStart", dateTime);

                    if (dayOffset < 3) {    // 三天及以后的筛选不设置结束日期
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
                default:
                    break;
            }
        }

        if (mFilterParam.getFilterStartRegion() != null) {
            options.put("sZipcode", mFilterParam.getFilterStartRegion());
        }

        if (mFilterParam.getFilterEndRegion() != null) {
            options.put("eZipcode", mFilterParam.getFilterEndRegion());
        }

        // Item code and lading number are skipped when null or empty. The other filters are
        // skipped only when null.
        if (!TextUtils.isEmpty(mFilterParam.getItemCode())) {
            options.put("itemCode", mFilterParam.getItemCode());
        }

        if (!TextUtils.isEmpty(mFilterParam.getLadingNum())) {
            options.put("ladingNum", mFilterParam.getLadingNum());
        }

        // Sort order and the paging window are sent on every request. For example, start 16 with
        // size 8 asks for the third page.
        options.put("orderByDesc", mFilterParam.getOrderByDesc());
        options.put("start", start);
        options.put("size", size);

        Call<RespOrderInfo> orderInfoCall = RtfUtils.instanceCore().getOrderInfoList((options));
        // showLoading only decides whether the ClientCallback shows a loading dialog through the
        // fragment manager. The event code and the result handling are the same either way.
        if (showLoading) {
            orderInfoCall.enqueue(new ClientCallback<>(getActivity(),
                    event, FragmentOrderManagerList.this).showLoading(getFragmentManager()));
        } else {
            orderInfoCall.enqueue(new ClientCallback<>(getActivity(),
                    event, FragmentOrderManagerList.this));
        }
    }

    // 仅更新订单控制状态
    private void setOrderControlStatus(int position, int controlStatus, int event) {
        RespOrderInfo.ResultEntity resultEntity = mResultEntityList.get(position);
        String orderItemId = resultEntity.getItem_id();
        String pId = resultEntity.getP_id();
        ControlOptions options = new ControlOptions();

        if (pId != null && Long.parseLong(pId) > 0) {
            options.setpId(pId);
            Call<RespBase> baseCall = RtfUtils.instanceCore().setOrderItemControlStatus(
                    pId, controlStatus, options);
            baseCall.enqueue(new ClientCallback<>(getActivity(),
                    event, FragmentOrderManagerList.this).showLoading(getFragmentManager()));
        } else {
            Call<RespBase> baseCall = RtfUtils.instanceCore().setOrderItemControlStatus(
                    orderItemId, controlStatus, options);
            baseCall.enqueue(new ClientCallback<>(getActivity(),
                    event, FragmentOrderManagerList.this).showLoading(getFragmentManager()));
        }
    }

    // 查询广告订单匹配
    private void getMatchOrderByTypePid(int orderType, String pid) {
        Map<String, Object> options = new HashMap<>();
        options.put("driverId", UserData.getDriverId());
        options.put("itemStatus", 4);
        options.put("controlStatus", 4);
        options.put("orderType", orderType);
        options.put("pId", pid);

        Call<RespOrderInfo> orderInfoCall = RtfUtils.instanceCore().getOrderInfoList((options));
        orderInfoCall.enqueue(new ClientCallback<>(getActivity(),
                9, FragmentOrderManagerList.this));
    }

    // 更新接单状态
    private void setOrderItemStatus(int position, int itemStatus, int event) {
        RespOrderInfo.ResultEntity resultEntity = mResultEntityList.get(position);
        String orderId = resultEntity.getOrder_id();
        String orderItemId = resultEntity.getItem_id();
        ItemOrderBody itemOrderBody = new ItemOrderBody();

        if (itemStatus != 5) {
            String pid = resultEntity.getP_id();
            if (pid != null && Long.parseLong(pid) <= 0) pid = null;
            itemOrderBody.setpId(pid);
        }

        Call<RespBase> baseCall = RtfUtils.instanceCore().setOrderItemStatus(
                orderId, orderItemId, itemStatus, itemOrderBody);
        baseCall.enqueue(new ClientCallback<>(getActivity(),
                event, FragmentOrderManagerList.this).showLoading(getFragmentManager()));
    }

    // 取消车队 订单
    private void cancelOrderByItemId(int position, String reason) {
        RespOrderInfo.ResultEntity resultEntity = mResultEntityList.get(position);
        String orderId = resultEntity.getOrder_id();
        String orderItemId = resultEntity.getItem_id();
        String pId = resultEntity.getP_id();

        PidBody pidBody = new PidBody();
        pidBody.setOpUser(UserData.getUserId());
        pidBody.settBizId(UserData.getBizId());
        if (pId != null && Long.parseLong(pId) <= 0) pId = null;
        pidBody.setpId(pId);
        pidBody.setReason(reason);

        Call<RespBase> baseCall = RtfUtils.instanceCore().cancelTruckTeamOrder(
                orderId, orderItemId, pidBody);
        baseCall.enqueue(new ClientCallback<>(getActivity(),
                8, FragmentOrderManagerList.this).showLoading(getFragmentManager()));
    }

    // 开始运输后 同步记录日志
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
        baseCall.enqueue(new ClientCallback<>(getActivity(),
                1111, FragmentOrderManagerList.this));
    }

    // 查询运输中订单
    private void getTransOrder() {
        Map<String, Object> options = new HashMap<>();
        options.put("driverId", UserData.getDriverId());
        options.put("itemStatus", 5);
        options.put("cancelStatus", 0);

        Call<RespOrderInfo> orderInfoCall = RtfUtils.instanceCore().getOrderInfoList((options));
        orderInfoCall.enqueue(new ClientCallback<>(getActivity(),
                30, FragmentOrderManagerList.this));
    }

    // 初始化内容视图
    private void initContentView(View view) {
        mOrderRecyclerView = getViewById(view, R.id.rv_common_list);
        mOrderRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, R.color.gray_light_f3, 10f));
        // The adapter receives the shared list and attaches itself to the recycler view in its
        // constructor.
        mAdapterOrderList = new AdapterOrderList(mOrderRecyclerView, mResultEntityList);

        mAdapterOrderList.setPullViewListener(new RecyclerPullViewAdapter.PullViewListener() {
            @Override
            public void onPullUpLoad(RecyclerView recyclerView) {
                showLog("onPullUpLoad working");
                // Appends from the current list size. For example, with 16 rows loaded it requests
                // start 16, and event 1 adds the returned rows without clearing.
                mReqStart = mResultEntityList.size();
                requestOrderList(1, mReqStart, mReqSize, false);
            }

            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Stores the tapped row for callbacks that run only after a dialog or a request
                // finishes.
                mItemPosition = position;
                mResultEntity = mResultEntityList.get(position);
                int itemStatus = mResultEntity.getItem_status();
                int userType = UserData.getUserType();

                // The id of the clicked view chooses the action: the reject button, the accept
                // button, or any other id, which opens the detail screen.
                switch (itemView.getId()) {
                    case R.id.tv_order_manager_reject:
                        // Only status 4 items react to reject. For type 5 with control status 2,
                        // confirm event 2 sets control status 1 and reloads through event 7. For
                        // type 4, the cancel dialog asks for a reason first.
                        switch (itemStatus) {
                            case 4:
                                if (userType == 4) {
                                    int controlStatus = mResultEntity.getControl_status();
                                    if (controlStatus == 1 ||
                                            controlStatus == 2 ||
                                            controlStatus == 4) {   // 车队取消订单
                                        showCancelOrderDialog(getString(R.string.order_manager_cancel_note), position, 1);
                                    }
                                } else if (userType == 5) {
                                    int controlStatus = mResultEntity.getControl_status();
                                    if (controlStatus == 2) {   // 货车拒绝
                                        showConfirmDialog(getString(R.string.order_manager_reject_note), position, 2);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case R.id.tv_order_manager_accept:
                        switch (itemStatus) {
                            case 4:
                                if (userType == 4) {
                                    int controlStatus = mResultEntity.getControl_status();
                                    if (controlStatus == 1) {   // 车队指派车辆
                                        // Dismissing either the assign or the display dialog
                                        // without an event reloads page one with a loading dialog
                                        // and a toast.
                                        DialogAssignTruck.showDialog(getFragmentManager(), mResultEntity,
                                                new ComCallback.OnDialogCallback() {
                                                    @Override
                                                    public void onDialogDismiss() {
                                                        showLog(getString(R.string.order_manager_type_truck_ctrl));
                                                        mReqStart = 0;
                                                        requestOrderList(0, mReqStart, mReqSize, true);
                                                        showToast(getString(R.string.order_manager_type_truck_ctrl));
                                                    }

                                                    @Override
                                                    public void onDialogDismiss(int event) {

                                                    }
                                                });
                                    } else if (controlStatus == 2 || controlStatus == 4) {   // 车队展示车辆
                                        DialogDisplayTruck.showDialog(getFragmentManager(), mResultEntity,
                                                new ComCallback.OnDialogCallback() {
                                                    @Override
                                                    public void onDialogDismiss() {
                                                        showLog(getString(R.string.order_manager_type_truck_ctrl));
                                                        mReqStart = 0;
                                                        requestOrderList(0, mReqStart, mReqSize, true);
                                                        showToast(getString(R.string.order_manager_type_truck_ctrl));
                                                    }

                                                    @Override
                                                    public void onDialogDismiss(int event) {
                                                        // A dismiss carrying an event asks the server to
                                                        // redispatch this item; the event's value itself is
                                                        // not read. The success of event 110 reloads page
                                                        // one.
                                                        Redispatch redispatch = new Redispatch();
                                                        redispatch.setItemId(mResultEntity.getItem_id());
                                                        redispatch.setUserId(UserData.getUserId());
                                                        Call<RespBase> respBase = RtfUtils.instanceCore().redispatch(redispatch);
                                                        respBase.enqueue(new ClientCallback<>(getActivity(),
                                                                110, FragmentOrderManagerList.this));
                                                    }
                                                });
                                    }
                                } else if (userType == 5) {
                                    int controlStatus = mResultEntity.getControl_status();
                                    if (controlStatus == 2) {   // 货车接单
                                        // Confirm event 4 sets control status 4, and its success
                                        // (event 2) reloads page one.
                                        showConfirmDialog(getString(R.string.order_manager_work_note), position,
                                                4);
                                    } else if (controlStatus == 4) { // 货车抢单 广告订单需要弹框修改状态
                                        // Taking an order starts a chain. This query (event 30)
                                        // checks for an in-transit order, then a confirm dialog
                                        // appears, then the status change (event 5) runs, and
                                        // finally the history log is written.
                                        getTransOrder();
                                    }
                                }
                                break;
                            case 5:
                                if (userType == 4) {
                                    Intent intent = new Intent(getContext(), ActivityViewTruckLocation.class);
                                    intent.putExtra("key_order_info_detail", mResultEntity);
                                    startActivity(intent);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        Intent intent = new Intent(getContext(), ActivityOrderManagerDetail.class);
                        intent.putExtra("key_order_info_detail", mResultEntity);
                        // The detail screen comes back through request 701, which reloads page one
                        // on an OK result.
                        startActivityForResult(intent, 701);
                        mFirstLoad = true;
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
                return false;
            }
        });
        // Load-more starts enabled and stays on until a page returns fewer than mReqSize rows or a
        // request fails.
        mAdapterOrderList.enableLoadView(true);

        mPtrFrameLayout = getViewById(view, R.id.ptr_common_list);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only when the library's default check finds the content scrolled
                // to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down refresh reloads page one without a loading dialog; onSuccess or
                // onFailure ends the refresh animation.
                mReqStart = 0;
                mAdapterOrderList.enableLoadView(true);
                requestOrderList(0, mReqStart, mReqSize, false);
            }
        });
    }

    @Override
    protected boolean onActivityContentResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for 700 or 701 restarts paging at 0 with a loading dialog, and 700
        // first replaces the filter with the one returned. Every request code is reported as
        // handled.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 700) {
                mFilterParam = data.getParcelableExtra("key_order_filter_params");
                mReqStart = 0;
                mAdapterOrderList.enableLoadView(true);
                requestOrderList(0, mReqStart, mReqSize, true);
            } else if (requestCode == 701) {
                mReqStart = 0;
                mAdapterOrderList.enableLoadView(true);
                requestOrderList(0, mReqStart, mReqSize, true);
            }
        }

        return true;
    }

    /**
     * The positive button closes the dialog in every case. With an empty reason only a toast
     * appears and no request is sent, so the user must open the dialog again.
     */
    private void showCancelOrderDialog(String title, final int position, final int event){
        View view = mInflater.inflate(R.layout.layout_alert_edit, null);
        final EditText editText = getViewById(view, R.id.et_cancel_reason);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String reason = editText.getText().toString();
                        if (TextUtils.isEmpty(reason)) {
                            showToast("请输入取消原因");
                        } else {
                            cancelOrderByItemId(position, reason);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        alertDialog.show();
    }

    /**
     * Maps a confirm-dialog event to a request, whose own event code differs. Dialog 2 sends
     * control status 1 with request event 7, dialog 4 sends control status 4 with event 2, and
     * dialog 5 sends item status 5 with event 5. params is read only for 6, which needs the p_id
     * as params[0]. Cancel sends nothing.
     */
    private void showConfirmDialog(String title, final int position, final int event, final String... params) {
        DialogAlert dialogAlert = new DialogAlert.Builder(getActivity())
                .setTitle(title)
                .setTitleSize(16)
                .setConfirmButton(getString(android.R.string.ok))
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (event) {
                            case 0:
                                setOrderItemStatus(position, 1, 7);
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
                            default:
                                break;
                        }
                    }
                })
                .setCancelButton(getString(android.R.string.cancel))
                .create();
        dialogAlert.show();
    }

    @Override
    public void onSuccess(int event, RespBase data) {
        showLog("onSuccess event: " + event);
        // Any success clears mFirstLoad, including status updates and the history log.
        mFirstLoad = false;
        switch (event) {
            case 0:
                // Event 0 clears the list, scrolls to the top and ends a running pull-down
                // refresh, then falls through to event 1 to add the new page.
                RespOrderInfo respOrderInfoNew = (RespOrderInfo) data;
                List<RespOrderInfo.ResultEntity> resultEntityListNew = respOrderInfoNew.getResult();
                mResultEntityList.clear();

                mOrderRecyclerView.scrollToPosition(0);
                if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }

                if (resultEntityListNew.size() < mReqSize) {
                    mAdapterOrderList.enableLoadView(false);
                }
                // 清空后继续按追加流程填充数据
            case 1:
                RespOrderInfo respOrderInfoAdd = (RespOrderInfo) data;
                List<RespOrderInfo.ResultEntity> resultEntityListAdd = respOrderInfoAdd.getResult();
                mResultEntityList.addAll(resultEntityListAdd);
                // An empty list after adding shows the empty overlay. Any rows remove the overlay,
                // including a network-error one left by an earlier failure.
                if (mResultEntityList.isEmpty()) {
                    mSurfaceResId = R.layout.layout_content_empty;
                    removeSurfaceLayoutView();
                    addSurfaceLayoutView();
                } else {
                    removeSurfaceLayoutView();
                }
                mAdapterOrderList.notifyDataSetChanged();

                // Example with size 8: a page of 5 rows disables the footer. A page of exactly 8
                // leaves it on, so a following pull-up may return 0 rows and disable it then.
                if (resultEntityListAdd.size() < mReqSize) {
                    mAdapterOrderList.enableLoadView(false);
                }
                break;
            case 2:
                // Events 2, 4, 7 and 8 show their toast and reload page one with a loading dialog;
                // event 110 reloads without a toast.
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
                // The history log reads mResultEntityList at mItemPosition. It runs right after
                // the reload is enqueued, before that reload's response can clear the list, so it
                // still sees the row whose status changed.
                setOrderHistory(mItemPosition);
                break;
            case 7:
                showToast(getString(R.string.order_manager_type_reject));
                mReqStart = 0;
                requestOrderList(0, mReqStart, mReqSize, true);
                break;
            case 8:
                showToast(getString(R.string.order_manager_type_cancel_new));
                mReqStart = 0;
                requestOrderList(0, mReqStart, mReqSize, true);
                break;
            case 9:
                RespOrderInfo matchOrderData = (RespOrderInfo) data;
                List<RespOrderInfo.ResultEntity> matchedList = matchOrderData.getResult();
                // An empty match list lets the take go ahead by moving the tapped row to status 5
                // (event 5); any match only shows a tip.
                if (matchedList.isEmpty()) {
                    setOrderItemStatus(mItemPosition, 5, 5);
                } else {
                    showToast(getString(R.string.order_manager_import_export_tip));
                }
                break;
            case 30:
                RespOrderInfo respOrderInfo = (RespOrderInfo) data;
                List<RespOrderInfo.ResultEntity> transOrderList = respOrderInfo.getResult();
                // Any order already in transit blocks taking another one, and only a tip is shown.
                if (!transOrderList.isEmpty()) {
                    showToast(getString(R.string.order_manager_transport_tip));
                } else {
                    // No order is in transit. A positive p_id marks an ad order: type 1 goes
                    // straight to the status 5 confirmation, and type 2 confirms first and then
                    // checks for matching orders with that pId. An ad order of any other type
                    // shows no dialog. A non-empty p_id must be numeric, or Long.parseLong throws.
                    String pId = mResultEntity.getP_id();
                    if (!TextUtils.isEmpty(pId) && Long.parseLong(pId) > 0) {
                        int orderType = mResultEntity.getOrder_type();
                        if (orderType == 1) {
                            showConfirmDialog(getString(R.string.order_manager_order_take_note), mItemPosition,
                                    5);
                        } else if (orderType == 2) {
                            showConfirmDialog(getString(R.string.order_manager_order_take_note), mItemPosition,
                                    6, pId);
                        }
                    } else {
                        // An empty or non-positive p_id goes straight to the status 5
                        // confirmation.
                        showConfirmDialog(getString(R.string.order_manager_order_take_note), mItemPosition,
                                5);
                    }
                }
                break;
            case 110:
                mReqStart = 0;
                requestOrderList(0, mReqStart, mReqSize, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int event, int responseCode, String message) {
        // Every failure, for any event including status updates and the history log, shows the
        // network-error overlay, ends a running refresh, empties the list and turns off load-more.
        // A pull-down or a tap on the overlay reloads.
        mSurfaceResId = R.layout.layout_network_error;
        removeSurfaceLayoutView();
        addSurfaceLayoutView();
        setSurfaceLayoutLabel("您的网络连接不可用，请下拉重新加载。");

        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        mResultEntityList.clear();
        mAdapterOrderList.notifyDataSetChanged();
        mAdapterOrderList.enableLoadView(false);
    }

    /**
     * Draws rows from the list it was given, which is the fragment's shared list, and reports taps
     * through the PullViewListener the fragment sets. The load-more footer uses
     * item_loader_footer.
     */
    private class AdapterOrderList extends RecyclerPullViewAdapter {
        private List<RespOrderInfo.ResultEntity> mResultEntityList;

        public AdapterOrderList(RecyclerView recyclerView, List<RespOrderInfo.ResultEntity> resultEntityList) {
            this.mResultEntityList = resultEntityList;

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
        protected RecyclerView.ViewHolder onCreatePullViewHolder(final View itemView, int viewType) {
            // The loader view type gets a plain holder; every other type gets a ViewHolder, which
            // onBindPullViewHolder casts to.
            return viewType == ITEM_LOADER ? new RecyclerView.ViewHolder(itemView) {} : new ViewHolder(itemView);
        }

        @Override
        protected void onBindPullViewHolder(RecyclerView.ViewHolder holder, int position) {
            RespOrderInfo.ResultEntity resultEntity = mResultEntityList.get(position);
            if (resultEntity != null) {
                ViewHolder viewHolder = (ViewHolder) holder;
                int orderType = resultEntity.getOrder_type();
                // orderType indexes the name array and both style arrays directly, so it must fall
                // within the range of all three.
                viewHolder.tvOrderManagerType.setText(getResources().getStringArray(R.array.order_type_name_array)[orderType]);
                viewHolder.tvOrderManagerType.setBackgroundResource(STConstant.sOrderTypeDrawableArray[orderType]);
                viewHolder.tvOrderManagerType.setTextColor(getResources().getColor(STConstant.sOrderTypeTextColorArray[orderType]));

                String pId = resultEntity.getP_id();
                // The badge shows for any non-empty p_id, whatever its value.
                viewHolder.tvOrderManagerAdv.setVisibility(TextUtils.isEmpty(pId) ? View.GONE : View.VISIBLE);

                String itemCode = resultEntity.getItem_code();
                viewHolder.tvOrderManagerOrderNumber.setText(getString(R.string.order_manager_order_number, itemCode));

                int cancelStatus = resultEntity.getCancel_status();
                int itemStatus = resultEntity.getItem_status();
                int controlStatus = resultEntity.getControl_status();
                // A non-zero cancel status decides the label and hides the action panel before
                // item status is looked at. Cancel statuses 1 to 3 share one label, and other
                // non-zero values change nothing.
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
                        default:
                            break;
                    }
                } else {
                    // The buttons shown here must match the conditions onItemClick checks, so both
                    // places change together. For user type 4 with status 4, control 1 offers
                    // cancel and assign, and control 2 or 4 offers cancel and display. For type 5,
                    // control 2 offers reject and accept, and control 4 offers only take.
                    switch (itemStatus) {
                        case 4:
                            if (UserData.getUserType() == 4) {    // 车队账号
                                if (controlStatus == 1) {
                                    viewHolder.tvOrderManagerStatus.setText(R.string.order_manager_type_truck_wait);
                                    viewHolder.tvOrderManagerReject.setText(R.string.order_manager_order_cancel);
                                    viewHolder.tvOrderManagerAccept.setText(R.string.order_manager_commit_truck);
                                    viewHolder.tvOrderManagerReject.setVisibility(View.VISIBLE);
                                    viewHolder.tvOrderManagerAccept.setVisibility(View.VISIBLE);
                                    viewHolder.layoutOrderManagerPanel.setVisibility(View.VISIBLE);
                                } else if (controlStatus == 2 || controlStatus == 4) {
                                    viewHolder.tvOrderManagerStatus.setText(R.string.order_manager_type_truck_ctrl);
                                    viewHolder.tvOrderManagerReject.setText(R.string.order_manager_order_cancel);
                                    viewHolder.tvOrderManagerAccept.setText(R.string.order_manager_truck_display);
                                    viewHolder.tvOrderManagerReject.setVisibility(View.VISIBLE);
                                    viewHolder.tvOrderManagerAccept.setVisibility(View.VISIBLE);
                                    viewHolder.layoutOrderManagerPanel.setVisibility(View.VISIBLE);
                                }
                            } else if (UserData.getUserType() == 5) {  // 货车
                                if (controlStatus == 1) {
                                    viewHolder.tvOrderManagerStatus.setText(R.string.order_manager_type_reject);
                                    viewHolder.layoutOrderManagerPanel.setVisibility(View.GONE);
                                } else if (controlStatus == 2) {
                                    viewHolder.tvOrderManagerStatus.setText(R.string.order_manager_type_order_wait);
                                    viewHolder.tvOrderManagerReject.setText(R.string.common_reject);
                                    viewHolder.tvOrderManagerAccept.setText(R.string.common_accept);
                                    viewHolder.tvOrderManagerReject.setVisibility(View.VISIBLE);
                                    viewHolder.tvOrderManagerAccept.setVisibility(View.VISIBLE);
                                    viewHolder.layoutOrderManagerPanel.setVisibility(View.VISIBLE);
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
                                // For user type 4, in-transit items get a single button, which
                                // onItemClick turns into the truck location screen.
                                viewHolder.tvOrderManagerAccept.setText(R.string.order_manager_truck_display);
                                viewHolder.tvOrderManagerAccept.setVisibility(View.VISIBLE);
                                viewHolder.tvOrderManagerReject.setVisibility(View.GONE);
                                viewHolder.layoutOrderManagerPanel.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 9:
                            viewHolder.tvOrderManagerStatus.setText(R.string.order_manager_type_complete);
                            viewHolder.layoutOrderManagerPanel.setVisibility(View.GONE);
                            break;
                        default:
                            viewHolder.tvOrderManagerStatus.setText("");
                            viewHolder.layoutOrderManagerPanel.setVisibility(View.GONE);
                            break;
                    }
                }

                viewHolder.tvOrderManagerStartRegion.setText(resultEntity.getS_region());
                viewHolder.tvOrderManagerEndRegion.setText(resultEntity.getE_region());

                String dateTime = "";
                // Only order types 1 and 2 show a time: type 1 uses e_datetime and type 2 uses
                // s_datetime, both passed through Utility.utcTimeFormat. Other types show an empty
                // value.
                if (orderType == 1) {
                    dateTime = resultEntity.getE_datetime();
                    dateTime = Utility.utcTimeFormat(dateTime);
                } else if (orderType == 2) {
                    dateTime = resultEntity.getS_datetime();
                    dateTime = Utility.utcTimeFormat(dateTime);
                }
                viewHolder.tvOrderManagerArrivalTime.setText(getString(R.string.grab_order_arrival_factory, dateTime));

                if (UserData.getUserType() == 4) {
                    // Price appears only for user type 4 and is formatted with Float.toString, so
                    // 1500 shows as 1500.0.
                    viewHolder.tvOrderManagerPrice.setVisibility(View.VISIBLE);
                    viewHolder.tvOrderManagerPrice.setText(getString(R.string.common_price,
                            Float.toString(resultEntity.getFinal_actual_price())));
                }

                int boxSize = resultEntity.getContainer_size();
                int boxShape = resultEntity.getContainer_shape();
                int boxCount = resultEntity.getContainer_count();
                // Joins the size and shape labels and "*count", so a count of 2 ends in "*2". The
                // overload and double-load labels follow after two spaces, and when both apply the
                // second is separated by a single space.
                String containerType = String.format("%s%s*%s", STConstant.sContainerSize[boxSize],
                        STConstant.sContainerShape[boxShape], boxCount);

                int overLoad = resultEntity.getOver_load();
                int doubleLoad = resultEntity.getDouble_load();
                if (overLoad > 0) {
                    containerType = String.format("%s  %s", containerType, getString(R.string.container_overload));
                    if (doubleLoad > 0) {
                        containerType = String.format("%s %s", containerType, getString(R.string.container_double_load));
                    }
                } else if (doubleLoad > 0) {
                    containerType = String.format("%s  %s", containerType, getString(R.string.container_double_load));
                }
                viewHolder.tvOrderManagerContainerType.setText(getString(R.string.grab_order_box_type_colon_format, containerType));
            }
        }

        @Override
        protected int getPullViewCount() {
            return mResultEntityList.size();
        }

        @Override
        protected int getPullViewType(int position) {
            // All data rows share view type 0.
            return 0;
        }

        /**
         * Registers itself as the click listener on the reject and accept buttons when the layout
         * has them, and hands those clicks to PullViewHolder.onClick.
         */
        private class ViewHolder extends PullViewHolder {
            TextView tvOrderManagerType;
            TextView tvOrderManagerAdv;
            TextView tvOrderManagerMeanwhile;
            TextView tvOrderManagerOrderNumber;
            TextView tvOrderManagerStatus;
            TextView tvOrderManagerStartRegion;
            TextView tvOrderManagerEndRegion;
            TextView tvOrderManagerArrivalTime;
            TextView tvOrderManagerContainerType;
            TextView tvOrderManagerPrice;
            LinearLayout layoutOrderManagerPanel;
            TextView tvOrderManagerReject;
            TextView tvOrderManagerAccept;

            public ViewHolder(View itemView) {
                super(itemView);

                tvOrderManagerType = getViewById(itemView, R.id.tv_order_manager_type);
                tvOrderManagerAdv = getViewById(itemView, R.id.tv_order_manager_adv);
                tvOrderManagerMeanwhile = getViewById(itemView, R.id.tv_order_manager_meanwhile);
                tvOrderManagerOrderNumber = getViewById(itemView, R.id.tv_order_manager_order_number);
                tvOrderManagerStatus = getViewById(itemView, R.id.tv_order_manager_status);
                tvOrderManagerStartRegion = getViewById(itemView, R.id.tv_order_manager_start_region);
                tvOrderManagerEndRegion = getViewById(itemView, R.id.tv_order_manager_end_region);
                tvOrderManagerArrivalTime = getViewById(itemView, R.id.tv_order_manager_arrival_time);
                tvOrderManagerContainerType = getViewById(itemView, R.id.tv_order_manager_container_type);
                tvOrderManagerPrice = getViewById(itemView, R.id.tv_order_manager_price);
                layoutOrderManagerPanel = getViewById(itemView, R.id.layout_order_manager_panel);
                tvOrderManagerReject = getViewById(itemView, R.id.tv_order_manager_reject);
                if (tvOrderManagerReject != null) tvOrderManagerReject.setOnClickListener(this);
                tvOrderManagerAccept = getViewById(itemView, R.id.tv_order_manager_accept);
                if (tvOrderManagerAccept != null) tvOrderManagerAccept.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                super.onClick(view);
            }
        }
    }
}
