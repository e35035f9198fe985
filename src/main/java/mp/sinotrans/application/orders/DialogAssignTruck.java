/*
 * Shows one order's details in a dialog, lets the user pick a truck and a driver, and submits the
 * assignment. showDialog creates one static instance and passes the order in its arguments.
 * onCreateView fills the labels and attaches empty spinner adapters, and onViewCreated requests
 * trucks and drivers. Every response comes back through onSuccess, keyed by an event tag: 0 and 1
 * refill the spinners. A confirm sends tag 2, whose success sends tag 4, whose success sends tag
 * 41, whose success notifies the static callback and dismisses. onDestroyView cancels pending
 * loads and clears both static fields so the dialog can be shown again.
 */
package mp.sinotrans.application.orders;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.ComCallback;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.ControlOptions;
import mp.sinotrans.application.model.OrderHistory;
import mp.sinotrans.application.model.OrderItems;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespDriver;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.model.RespTruck;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;
import mp.sinotrans.application.widget.MySpinner;

import retrofit2.Call;

/**
 * 分配车司截单对话框
 */
public class DialogAssignTruck extends DialogFragment implements ClientCallback.ResponseCallback<RespBase> {
    @Bind(R.id.tv_assign_order_num) //订单号
            TextView tvAssignOrderNum;
    @Bind(R.id.tv_assign_put_num) //提单号
            TextView tvAssignPutNum;
    @Bind(R.id.tv_assign_arrival_time) //预计到达时间
            TextView tvAssignArrivalTime;
    @Bind(R.id.tv_assign_start_region) //起始地地址信息
            TextView tvAssignStartRegion;
    @Bind(R.id.tv_assign_end_region) //终点地地址信息
            TextView tvAssignEndRegion;
    @Bind(R.id.sp_assign_select_truck) //车牌
            MySpinner spAssignSelectTruck;
    @Bind(R.id.sp_assign_select_driver) //司机
            MySpinner spAssignSelectDriver;

    /**
     * Each entry list runs parallel to its string list of plates or names, so a spinner position
     * also indexes the entry it came from.
     */
    private List<RespTruck.ResultBean> mTruckEntryList = new ArrayList<>();
    private List<RespDriver.ResultEntity> mDriverEntryList = new ArrayList<>();
    private List<String> mTruckList = new ArrayList<>();
    private List<String> mDriverList = new ArrayList<>();

    private ArrayAdapter<String> mTruckArrayAdapter; //车牌
    private ArrayAdapter<String> mDriverArrayAdapter; //司机
    private RespOrderInfo.ResultEntity mResultEntity; //订单信息
    /**
     * -1 means nothing chosen yet. A spinner tap sets it, and so does a match with the order's
     * current truck or driver id in onSuccess.
     */
    private int mTruckPosition = -1;
    private int mDriverPosition = -1;
    private Call<RespTruck> mTruckCall;
    private Call<RespDriver> mDriverCall;
    /**
     * While this is non-null, showDialog does nothing, which keeps at most one dialog open at a
     * time.
     */
    private static DialogAssignTruck sDialogAssignTruck;
    private static ComCallback.OnDialogCallback sDialogCallback;//对话框关闭接口

    public DialogAssignTruck() {
    }

    /**
     * Writes the shared static callback, replacing whatever showDialog stored.
     */
    public void setDialogCallback(ComCallback.OnDialogCallback dialogCallback) {
        sDialogCallback = dialogCallback;
    }

    /**
     * When an instance already exists, the new order and callback are dropped and nothing is
     * shown.
     */
    public static void showDialog(FragmentManager fragmentManager, RespOrderInfo.ResultEntity resultEntity,
                                  ComCallback.OnDialogCallback dialogCallback) {
        if (sDialogAssignTruck == null) {
            sDialogAssignTruck = new DialogAssignTruck();
            sDialogCallback = dialogCallback;
            Bundle bundle = new Bundle();
            // onCreateView reads the order back under this same key.
            bundle.putParcelable("key_order_info_detail", resultEntity);
            sDialogAssignTruck.setArguments(bundle);
            sDialogAssignTruck.show(fragmentManager, "assign_truck");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_assgin_truck, container, false);
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        // Without arguments the view is still bound but stays blank, and onViewCreated then sends
        // no requests because mResultEntity stays null.
        if (args == null) return view;
        mTruckPosition = -1;
        mDriverPosition = -1;
        mResultEntity = args.getParcelable("key_order_info_detail");
        if (mResultEntity == null) return view;
        String orderNum = mResultEntity.getItem_code();
        tvAssignOrderNum.setText(getString(R.string.order_manager_order_number, orderNum));
        String putOrderNum = mResultEntity.getLading_num();
        tvAssignPutNum.setText(getString(R.string.ship_put_order_num_format, putOrderNum));

        String sRegion = mResultEntity.getS_region();
        String eRegion = mResultEntity.getE_region();
        String timeFormat = "";
        int orderType = mResultEntity.getOrder_type();
        // The order type picks which fields feed the time and address labels. Type 1 uses
        // e_datetime, a start of s_region plus container_yard, and an end of e_region plus
        // e_address. Type 2 uses s_datetime, a start of s_region plus s_address, and an end of
        // e_region plus container_stat. Any other type leaves both region labels unset and the
        // time empty.
        if (orderType == 1) {
            timeFormat = mResultEntity.getE_datetime();
            // An empty timestamp is passed through unformatted, so the time label gets an empty
            // argument.
            if (!TextUtils.isEmpty(timeFormat)) {
                timeFormat = Utility.utcTimeFormat(timeFormat);
            }
            String sInfo = sRegion + " " + mResultEntity.getContainer_yard();
            tvAssignStartRegion.setText(getString(R.string.detail_start_location_format, sInfo));
            String eInfo = eRegion + " " + mResultEntity.getE_address();
            tvAssignEndRegion.setText(getString(R.string.detail_end_location_format, eInfo));
        } else if (orderType == 2) {
            timeFormat = mResultEntity.getS_datetime();
            if (!TextUtils.isEmpty(timeFormat)) {
                timeFormat = Utility.utcTimeFormat(timeFormat);
            }
            String sInfo = sRegion + " " + mResultEntity.getS_address();
            tvAssignStartRegion.setText(getString(R.string.detail_start_location_format, sInfo));
            String eInfo = eRegion + " " + mResultEntity.getContainer_stat();
            tvAssignEndRegion.setText(getString(R.string.detail_end_location_format, eInfo));
        }
        tvAssignArrivalTime.setText(getString(R.string.order_detail_arrival_time_format, timeFormat));

        // Both adapters start over empty lists; onSuccess replaces them once the truck and driver
        // data arrive.
        mTruckArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.item_simple_view, R.id.tv_item_simple, mTruckList);
        spAssignSelectTruck.setAdapter(mTruckArrayAdapter);
        spAssignSelectTruck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Stores the position even when the truck list is empty; the confirm branch checks
                // for emptiness before using it.
                mTruckPosition = position;
            }
        });

        mDriverArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.item_simple_view, R.id.tv_item_simple, mDriverList);
        spAssignSelectDriver.setAdapter(mDriverArrayAdapter);
        spAssignSelectDriver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The driver position is kept only when driver entries exist.
                if (!mDriverEntryList.isEmpty()) {
                    mDriverPosition = position;
                }
            }
        });


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loads run only when the order was read, because onSuccess compares against its truck
        // and driver ids.
        if (mResultEntity == null) return;
        Map<String, Object> options = new HashMap<>();
        options.put("bizId", UserData.getBizId());
        options.put("truckVoidInterval", 60);
        options.put("truckRemindInterval", 40);
        // The statuses go to the server as one comma-separated string, not as a list.
        options.put("status", "-1,-2,-3,9");
        options.put("authToken", UserData.getAccessToken());
        Call<RespTruck> respTruckCall = RtfUtils.instanceClient().getTruckInfo(options);
        // Tag 0 sends this response to the truck branch of onSuccess.
        respTruckCall.enqueue(new ClientCallback<>(getActivity(), 0, this));
        // Kept so onDestroyView can cancel the request if the dialog closes first.
        mTruckCall = respTruckCall;
        getDriverInfoList(0); //获取司机
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        setCancelable(true);//可以取消对话框
        // The style must be set before super.onCreateDialog builds the dialog, or it has no
        // effect.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogAssignTruck);
        dialog = super.onCreateDialog(savedInstanceState);
        //设置属性
        dialog.setCanceledOnTouchOutside(true);// 点击对话框外部可关闭
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is made narrower than the screen by the pixel value that dip2px returns for
        // 30.
        lp.width = Utility.sScreenWidth - Utility.dip2px(30.0F);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps late responses from reaching onSuccess after ButterKnife.unbind has
        // nulled the views.
        if (mTruckCall != null) mTruckCall.cancel();
        if (mDriverCall != null) mDriverCall.cancel();
        ButterKnife.unbind(this);
        // With both statics cleared, the next showDialog call creates a fresh instance.
        sDialogCallback = null;
        sDialogAssignTruck = null;
    }

    @OnClick({R.id.tv_assign_start_region, R.id.tv_assign_end_region, R.id.tv_assign_cancel, R.id.tv_assign_confirm})
    public void onClick(View view) {
        // Tapping a region label marks it selected and clears the other one.
        switch (view.getId()) {
            case R.id.tv_assign_start_region: //查看起点地址
                tvAssignStartRegion.setSelected(true);
                tvAssignEndRegion.setSelected(false);
                break;
            case R.id.tv_assign_end_region: //查看终点地址
                tvAssignStartRegion.setSelected(false);
                tvAssignEndRegion.setSelected(true);
                break;
            case R.id.tv_assign_cancel:
                dismiss();
                break;
            case R.id.tv_assign_confirm:
                // Confirm runs a sequence of checks. First a truck must be chosen from a non-empty
                // list. If active is above 0, status 0 or -3 shows the disabled-vehicle alert. If
                // active is 0 or below, the forced-disable alert appears instead. Only then is a
                // driver checked. For example, active 1 with status -3 shows the alert, and the
                // break leaves the switch with no request sent.
                if (mTruckPosition >= 0 && !mTruckEntryList.isEmpty()) {
                    RespTruck.ResultBean truckEntry = mTruckEntryList.get(mTruckPosition);
                    int active = truckEntry.getActive();
                    int status = truckEntry.getStatus();
                    if (active > 0) {
                        if (status == 0 || status == -3) {//车辆已停用
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                    .setMessage("该车辆因行驶证或保险到期已被停用，请及时更新相关资料。如有疑问，请联系示例货运中心000-00000000，客服QQ10000000。")
                                    .setNegativeButton(android.R.string.cancel, null).create();
                            alertDialog.show();
                            break;
                        }
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                .setMessage("该车辆已被强制停用。如有疑问，请联系示例货运中心000-00000000，客服QQ10000000。")
                                .setNegativeButton(android.R.string.cancel, null).create();
                        alertDialog.show();
                        break;
                    }

                    // With both picks valid, the assignment chain starts; otherwise a toast asks
                    // the user to choose a driver.
                    if (mDriverPosition >= 0 && !mDriverEntryList.isEmpty()) {
                        assignTruckForOrder(mTruckPosition, mDriverPosition);
                    } else {
                        Utility.showToast(getContext(), getString(R.string.order_manager_assign_driver_tip));
                    }
                } else {
                    Utility.showToast(getContext(), getString(R.string.order_manager_assign_truck_tip));
                }
                break;
        }
    }


    /**
     * 获取司机信息
     */
    private void getDriverInfoList(int truckId) {
        // The driver list is filtered only by business id and the active and signed flags; its
        // result is handled under tag 1.
        Map<String, Object> options = new HashMap<>();
        options.put("bizId", UserData.getBizId());
        options.put("active", 1);
        options.put("signed", 1);
        Call<RespDriver> driverCall = RtfUtils.instanceClient().getDriverInfo(options);
        driverCall.enqueue(new ClientCallback<>(getActivity(), 1, this));
        mDriverCall = driverCall;
    }


    /**
     * 给订单分配车司截单
     */
    private void assignTruckForOrder(int tPosition, int dPosition) {
        RespTruck.ResultBean truckEntry = mTruckEntryList.get(tPosition);
        RespDriver.ResultEntity driverEntry = mDriverEntryList.get(dPosition);
        // A truck with no plate text stops the assignment with a toast before any request is
        // built.
        if (TextUtils.isEmpty(truckEntry.getTruck_num())) {
            Toast.makeText(getContext(), "该车辆信息无效，请选择其它选车。", Toast.LENGTH_SHORT).show();
            return;
        }

        OrderItems orderItems = new OrderItems();
        orderItems.setTruckId(truckEntry.getId()); //车辆Id
        orderItems.setTruckInfo(truckEntry.getTruck_num()); //车牌号
        orderItems.setDriverId(driverEntry.getId()); //司机 ID
        orderItems.setDriverInfo(driverEntry.getName());//司机名字

        orderItems.setDriverPhone(driverEntry.getPhone());

        String pId = mResultEntity.getP_id();
        // p_id is sent only when it parses to a value above zero; otherwise it is sent as null.
        if (pId == null || Long.parseLong(pId) <= 0) { //无有效 P_ID 时不传
            pId = null;
        }
        orderItems.setpId(pId);

        Call<RespBase> baseCall = RtfUtils.instanceCore().setOrderItemForAssignTruck(mResultEntity.getOrder_id(), mResultEntity.getItem_id(), orderItems);
        // Tag 2 makes a successful assignment continue with setOrderControlStatus.
        baseCall.enqueue(new ClientCallback<>(getActivity(), 2, this).showLoading(getFragmentManager()));
    }


    /**
     * 分配车司截单成功后，设置订单控制状态
     */
    private void setOrderControlStatus() {
        String orderItemId = mResultEntity.getItem_id();
        String pId = mResultEntity.getP_id();
        ControlOptions options = new ControlOptions();
        // The control status request uses p_id as its target when p_id is positive, and the item
        // id otherwise. For example, p_id "0" sends the item id with empty options. Both branches
        // send status 4 under tag 4.
        if (pId != null && Long.parseLong(pId) > 0) {
            options.setpId(pId);
            Call<RespBase> baseCall = RtfUtils.instanceCore().setOrderItemControlStatus(pId, 4, options);
            baseCall.enqueue(new ClientCallback<>(getActivity(), 4, this).showLoading(getFragmentManager()));
        } else {
            Call<RespBase> baseCall = RtfUtils.instanceCore().
                    setOrderItemControlStatus(orderItemId, 4, options);
            baseCall.enqueue(new ClientCallback<>(getActivity(), 4, this).showLoading(getFragmentManager()));
        }
    }

    /**
     * 为订单添加历史记录
     */
    private void setOrderHistory() {
        OrderHistory orderHistory = new OrderHistory();
        String itemId = mResultEntity.getItem_id();
        orderHistory.setItemId(itemId);
        int orderType = mResultEntity.getOrder_type();
        orderHistory.setType(orderType);
        String pId = mResultEntity.getP_id();
        // As in the other requests, p_id is attached only when it is positive.
        if (pId != null && Long.parseLong(pId) > 0) {
            orderHistory.setpId(pId);
        }
        orderHistory.setStatus(41);//状态
        orderHistory.setRemark(getString(R.string.order_manager_order_assign));
        orderHistory.setOpUser(UserData.getUserId());
        Call<RespBase> baseCall = RtfUtils.instanceCore().setOrderHistory(orderHistory);
        // Tag 41 is the last step; its success closes the dialog.
        baseCall.enqueue(new ClientCallback<>(getActivity(), 41, this));
    }


    @Override
    public void onSuccess(int event, RespBase data) {
        Utility.showLog(this, "onSuccess event: " + event);
        switch (event) {
            case 0: //车牌
                RespTruck respTruck = (RespTruck) data;
                // The entry list is replaced by the response's list. When that list is null, the
                // spinner keeps its previous adapter.
                mTruckEntryList = respTruck.getResult();
                if (mTruckEntryList != null) {
                    mTruckList.clear();
                    if (!mTruckEntryList.isEmpty()) {
                        for (int i = 0; i < mTruckEntryList.size(); i++) {
                            RespTruck.ResultBean resultEntity = mTruckEntryList.get(i);
                            // The order's current truck is preselected by id. If several entries
                            // match, the last one wins.
                            if (mResultEntity.getTruck_id() == resultEntity.getId()) {
                                mTruckPosition = i;
                            }
                            String truckNum = resultEntity.getTruck_num();
                            mTruckList.add(truckNum);
                        }
                    }
                    // A new adapter is built each time, so the spinner always shows the list just
                    // rebuilt.
                    mTruckArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.item_simple_view, R.id.tv_item_simple, mTruckList);
                    spAssignSelectTruck.setAdapter(mTruckArrayAdapter);
                    // The hint shows the preselected plate, because no tap has set a selection
                    // yet.
                    if (mTruckPosition >= 0) {
                        spAssignSelectTruck.setHint(mTruckEntryList.get(mTruckPosition).getTruck_num());
                    }
                }
                break;
            case 1: //获取司机
                RespDriver respDriver = (RespDriver) data;
                mDriverEntryList = respDriver.getResult();
                if (mDriverEntryList != null) {
                    mDriverList.clear();
                    if (!mDriverEntryList.isEmpty()) {
                        for (int i = 0; i < mDriverEntryList.size(); i++) {
                            RespDriver.ResultEntity resultEntity = mDriverEntryList.get(i);
                            // The order's current driver is preselected the same way as the truck.
                            if (mResultEntity.getDriver_id() == resultEntity.getId()) {
                                mDriverPosition = i;
                            }
                            String driver = resultEntity.getName();
                            mDriverList.add(driver);
                        }
                    }
                    mDriverArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.item_simple_view, R.id.tv_item_simple, mDriverList);
                    spAssignSelectDriver.setAdapter(mDriverArrayAdapter);
                    if (mDriverPosition >= 0) {
                        spAssignSelectDriver.setHint(mDriverEntryList.get(mDriverPosition).getName());
                    }
                }
                break;
            case 2: //车司截单分配
                // Each step of the chain starts the next one only on success: tag 2 leads to 4,
                // which leads to 41.
                setOrderControlStatus();
                break;
            case 4: //订单状态为指派车司截单
                setOrderHistory();
                break;
            case 41: //记录 订单分配车司截单
                // The caller is notified before dismiss. The callback is static and is cleared in
                // onDestroyView, which dismiss leads to.
                if (sDialogCallback != null) {
                    sDialogCallback.onDialogDismiss();
                }

                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int event, int error_code, String failureInfo) {

    }
}
