/*
 * Shows a driver's current work: up to two in-transit orders in panels above a list of pending
 * orders. The driver can accept, reject or take orders from the list and record transport
 * milestones from the panels, after the phone's location is checked against the order's station or
 * factory. Every server call goes through RtfUtils with a ClientCallback tagged by an integer
 * event, and every result comes back to onSuccess or onFailure, which branch on that event to
 * render, start the next request or reload the list. Panel 1 and panel 2 keep parallel state
 * (entry, history list, current status, progress target, view lists), and mTransOrderIndex with
 * mTransOrderEntry say which panel an action belongs to, so click handlers set both before
 * starting a chain. A milestone runs as a lookup, then a single location fix, a confirm dialog, a
 * history write and a history reload that redraws the progress bar and, at the last node,
 * completes the order.
 */
package mp.sinotrans.application.business;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.maje.mhvp.IPagerScroll;
import com.maje.mhvp.PagerScrollUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mp.sinotrans.application.R;
import mp.sinotrans.application.STConstant;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.DialogAlert;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.location.AMapLocationService;
import mp.sinotrans.application.model.ControlOptions;
import mp.sinotrans.application.model.ItemOrderBody;
import mp.sinotrans.application.model.OrderHistory;
import mp.sinotrans.application.model.ReportLocation;
import mp.sinotrans.application.model.RespAdCode;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespGeo;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.model.RespTransHistory;
import mp.sinotrans.application.model.TransHistory;
import mp.sinotrans.application.orders.ActivityOrderAddition;
import mp.sinotrans.application.orders.ActivityOrderManagerDetail;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

/**
 * This fragment is the one ResponseCallback for every request it sends, so each response arrives
 * typed as RespBase and onSuccess casts it to the response class that the event number implies. A
 * new request must therefore use an event number whose branch casts to the right type.
 * IPagerScroll lets an enclosing pager ask whether this page is scrolled to its top before it
 * takes over a drag.
 */
public class FragmentSuperWork extends FragmentBaseView implements IPagerScroll, ClientCallback.ResponseCallback<RespBase> {

    @Bind(R.id.tv_show_version)
    TextView             tvShowVersion;
    @Bind(R.id.ptr_fragment_layout)
    PtrClassicFrameLayout mPtrFrameLayout;
    @Bind(R.id.list_view)
    ListView             mListView;

    /**
     * Container of both in-transit panels; isFirstChildOnTop checks it in place of the list when
     * no list rows are drawn and an order is in transit.
     */
    @Bind(R.id.layout_trans_master)
    LinearLayout layoutTransMaster;
    /**
     * Root views of the first and second in-transit panel. initTransOrderView1/2 make them
     * visible, and renderOrderList or the completion events 39 and 49 hide them again.
     */
    private LinearLayout layoutTransWork1;
    private LinearLayout layoutTransWork2;
    /**
     * Location-report buttons inside the two panels. Each is disabled when its report is sent and
     * re-enabled by event 120 or 121 in onSuccess or onFailure, so a second report cannot start
     * while one is in flight.
     */
    private TextView     tvOrderManagerAccept1;
    private TextView     tvOrderManagerAccept2;
    private ProgressBar  progressBar1;
    private ProgressBar  progressBar2;
    /**
     * Transport history last fetched for each panel by events 31 and 41. The last element's
     * trans_status is read as the panel's current milestone by the node tap handlers and by event
     * 30. Each list is null until its first history response arrives.
     */
    private List<RespTransHistory.ResultEntity> mHistoryList1;
    private List<RespTransHistory.ResultEntity> mHistoryList2;
    /**
     * Three views per list, one per milestone node, added in the same order in
     * initTransOrderView1/2, so index 0, 1 and 2 address the same node across the row, time, dot
     * and label lists. They stay null until a panel is first filled, and the reset and update
     * methods need them filled.
     */
    private List<LinearLayout> layoutTransStateArray1             = null;
    private List<TextView>     tvProgTimeArray1                   = null;
    private List<ImageView>    ivProgImageArray1                  = null;
    private List<TextView>     tvProgStateArray1                  = null;
    private List<LinearLayout> layoutTransStateArray2             = null;
    private List<TextView>     tvProgTimeArray2                   = null;
    private List<ImageView>    ivProgImageArray2                  = null;
    private List<TextView>     tvProgStateArray2                  = null;
    /**
     * Order behind the last tapped list row or list button; event 9 and event 30 read it later to
     * decide whether the addition screen opens.
     */
    private RespOrderInfo.ResultEntity mResultEntity;
    /**
     * Backing list shared by reference with AdapterOrderList, so every change here must be
     * followed by notifyDataSetChanged. onSuccess event 0 clears it before renderOrderList appends
     * the new page, and renderOrderList moves in-transit orders out of it into the panels.
     */
    private List<RespOrderInfo.ResultEntity> mResultEntityList = new ArrayList<>();
    /**
     * Orders shown in panel 1 and panel 2. mTransOrderEntry is whichever order the current action
     * applies to, a panel order or a list entry, and setTransportStatus, reportLocation and the
     * confirm dialogs all read it.
     */
    private RespOrderInfo.ResultEntity mTransOrderEntry1;
    private RespOrderInfo.ResultEntity mTransOrderEntry2;
    private RespOrderInfo.ResultEntity mTransOrderEntry;
    /**
     * Highest milestone applied to each panel so far. The history loop only applies entries at or
     * above it, and the location checks use it to pick the next milestone. renderOrderList resets
     * the matching counter to 0 whenever a panel is refilled, so the whole history is replayed.
     */
    private int mCurrentTransStatus  = 0;
    private int mCurrentTransStatus2 = 0;
    /**
     * Value applied to each panel's progress bar once the history loop ends. It is reset to 15 and
     * then raised per milestone, for example to 25, 50 and 100 for statuses 11, 12 and 13 or 14.
     */
    private int mEndPosition         = 0;
    private int mEndPosition2        = 0;
    /**
     * Receives the in-transit and other order counts after each render; may be null.
     */
    private OrderRequestListener mOrderRequestListener;
    private AdapterOrderList mAdapterOrderList;
    /**
     * 0 for panel 1 and 1 for panel 2. It selects the event pairs 32/42, 39/49 and 120/121 and
     * which status counter the location checks read, so every panel handler sets it before
     * starting a chain.
     */
    private int mTransOrderIndex = 0;
    /**
     * Page size sent as the size option of every order-list request; each request here starts at
     * position 0.
     */
    private int mReqSize         = 8;
    /**
     * List position of the last tapped row.
     */
    private int mItemPosition    = 0;
    /**
     * Layout that getSurfaceLayoutView inflates; it stays 0 until onFailure sets it to the
     * network-error layout before adding the surface.
     */
    private int mSurfaceResId    = 0;
    /**
     * Limits the enable-GPS prompt to one showing per fragment instance.
     */
    private boolean mIsShowGpsTip = false;

    /**
     * Static, so it is shared by every instance and readable from other classes. It is set true by
     * renderOrderList only when panel 1 receives an in-transit order, and cleared at the start of
     * each render and by events 39 or 49 when the other panel is empty.
     */
    public static boolean sIsTransPorting = false;
    /**
     * Radius in kilometres around the factory within which a milestone may be confirmed;
     * showTransConfirmDialog compares 15 * 1000 = 15000 metres with the measured distance.
     */
    public static final  int FACTORY_RANGE = 15;

    /**
     * A later call replaces the earlier listener; passing null stops the count callbacks.
     */
    public void onSetOrderRequestListener(OrderRequestListener orderRequestListener) {
        mOrderRequestListener = orderRequestListener;
    }

    public interface OrderRequestListener {
        /**
         * Called after each render with the number of in-transit orders (0 to 2) and the remaining
         * count. For 5 loaded orders with the first two in transit it receives (2, 3).
         */
        void onOrderRequestDone(int catTransportCount, int catOtherCount);
    }

    /**
     * Lets a parent reload the first page without a loading dialog, as event 0, so the list is
     * cleared before the new page is rendered.
     */
    public void parentRequestOrderList() {
        requestOrderList(0, 0, mReqSize, false);
    }

    @Override
    protected View getSurfaceLayoutView() {
        // Inflates whatever mSurfaceResId names at the time of the call, so the id must be set
        // beforehand. Tapping the inflated surface reloads the first page with the loading dialog,
        // which serves as a retry.
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View vSurfaceView = mInflater.inflate(mSurfaceResId, null);
        vSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOrderList(0, 0, mReqSize, true);
            }
        });
        return vSurfaceView;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_super_work;
    }

    @Override
    protected void onCreateContentView(View vContentView) {
        // Binding must come first because initOrderListView uses the bound tvShowVersion,
        // mListView and mPtrFrameLayout.
        ButterKnife.bind(this, vContentView);
        enableCacheView(true);
        initTransLayoutView(vContentView);
        initOrderListView(vContentView);
    }

    @Override
    protected void onContentResume() {
        // Reloads the first page on every resume, so changes made on other screens show up when
        // the user returns.
        showLog("onContentResume");
        requestOrderList(0, 0, mReqSize, false);
        IntentFilter filter = new IntentFilter("sinotrans.intent.action.trans.report");
    }

    @Override
    protected boolean onActivityContentResult(int reqCode, int resCode, Intent data) {
        // 701 is the request code used for the detail and addition screens; only an OK result from
        // them triggers a reload, so the settings screen opened with code 0 never reloads.
        if (reqCode == 701 && resCode == Activity.RESULT_OK) {
            requestOrderList(0, 0, mReqSize, false);
        }
        return super.onActivityContentResult(reqCode, resCode, data);
    }

    @Override
    protected void onContentDestroy() {

    }

    private void initTransLayoutView(View vRootView) {
        // Only the two panel roots are looked up here; their inner views are looked up again each
        // time a panel is filled.
        layoutTransWork1 = (LinearLayout) getViewById(vRootView, R.id.layout_transport_work1);
        layoutTransWork2 = (LinearLayout) getViewById(vRootView, R.id.layout_transport_work2);
    }

    private void initOrderListView(View vRootView) {
        tvShowVersion.setText("当前版本：v1.15");
        // The adapter holds the same list object this fragment mutates, which is why every render
        // ends with notifyDataSetChanged.
        mAdapterOrderList = new AdapterOrderList(getContext(), mResultEntityList);
        mListView.setAdapter(mAdapterOrderList);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the row position and order so later dialog callbacks and response events
                // can find the same order.
                mItemPosition = position;
                mResultEntity = mResultEntityList.get(position);
                // A row with item_status 0 is the placeholder renderOrderList adds when nothing is
                // left to list, so tapping it reloads with the loading dialog instead of opening a
                // detail screen.
                if (mResultEntity.getItem_status() > 0) {
                    Intent intent = new Intent(getContext(), ActivityOrderManagerDetail.class);
                    intent.putExtra("key_order_info_detail", mResultEntity);
                    startActivityForResult(intent, 701);

                } else {
                    requestOrderList(0, 0, mReqSize, true);
                }

            }
        });

        // Pull-to-refresh starts only when the content cannot scroll further up. A refresh loads
        // the first page as event 0, and both the event-0 success path and onFailure call
        // refreshComplete, so the header never stays open.
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestOrderList(0, 0, mReqSize, false);
            }
        });
    }

    /**
     * Fills panel 1 from an in-transit order, rebuilds its milestone view lists and attaches the
     * panel, node and report-button listeners. It runs on every render that finds such an order,
     * and each setOnClickListener call replaces the listener from the previous run. order_type
     * indexes the name array, drawable array and colour array, so it must be a valid index into
     * all three.
     */
    private void initTransOrderView1(RespOrderInfo.ResultEntity transEntry) {
        // 设置运输单据内容
        TextView tvOrderManagerType1 = getViewById(layoutTransWork1, R.id.tv_order_manager_type);
        int orderType = transEntry.getOrder_type();
        tvOrderManagerType1.setText(getResources().getStringArray(R.array.order_type_name_array)[orderType]);
        tvOrderManagerType1.setBackgroundResource(STConstant.sOrderTypeDrawableArray[orderType]);
        tvOrderManagerType1.setTextColor(getResources().getColor(STConstant.sOrderTypeTextColorArray[orderType]));
        TextView tvOrderManagerOrderNumber1 = getViewById(layoutTransWork1, R.id.tv_order_manager_order_number);
        String itemCode = transEntry.getItem_code();
        tvOrderManagerOrderNumber1.setText(getString(R.string.order_manager_order_number, itemCode));
        TextView tvOrderManagerStatus1 = getViewById(layoutTransWork1, R.id.tv_order_manager_status);
        tvOrderManagerStatus1.setText(R.string.order_manager_type_transporting);

        TextView tvOrderManagerStartRegion1 = getViewById(layoutTransWork1, R.id.tv_order_manager_start_region);
        tvOrderManagerStartRegion1.setText(transEntry.getS_region());
        TextView tvOrderManagerEndRegion1 = getViewById(layoutTransWork1, R.id.tv_order_manager_end_region);
        tvOrderManagerEndRegion1.setText(transEntry.getE_region());

        // The shown date depends on order type: type 1 uses the end datetime, type 2 the start
        // datetime, and any other type puts an empty string into the format.
        String dateTime = "";
        if (orderType == 1) {
            dateTime = transEntry.getE_datetime();
            dateTime = Utility.utcTimeFormat(dateTime);
        } else if (orderType == 2) {
            dateTime = transEntry.getS_datetime();
            dateTime = Utility.utcTimeFormat(dateTime);
        }
        TextView tvOrderManagerArrivalTime1 = getViewById(layoutTransWork1, R.id.tv_order_manager_arrival_time);
        tvOrderManagerArrivalTime1.setText(getString(R.string.grab_order_arrival_factory, dateTime));

        int boxSize = transEntry.getContainer_size();
        int boxShape = transEntry.getContainer_shape();
        int boxCount = transEntry.getContainer_count();
        // Builds size, shape, then an asterisk and the count, for example count 2 gives size text
        // + shape text + "*2". Overload appends two spaces and its label. Double load then follows
        // with one space after the overload label, or with two spaces when there is no overload.
        // boxSize and boxShape must be valid indexes into the STConstant arrays.
        String containerType = String.format("%s%s*%s", STConstant.sContainerSize[boxSize], STConstant.sContainerShape[boxShape], boxCount);
        int overLoad = transEntry.getOver_load();
        int doubleLoad = transEntry.getDouble_load();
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
        TextView tvOrderManagerContainerType1 = getViewById(layoutTransWork1, R.id.tv_order_manager_container_type);
        tvOrderManagerContainerType1.setText(getString(R.string.grab_order_box_type_colon_format, containerType));

        // 设置进度条
        progressBar1 = (ProgressBar) getViewById(layoutTransWork1, R.id.progressBar);
        layoutTransStateArray1 = new ArrayList<>();
        tvProgTimeArray1 = new ArrayList<>();
        ivProgImageArray1 = new ArrayList<>();
        tvProgStateArray1 = new ArrayList<>();

        LinearLayout layoutTransState1 = getViewById(layoutTransWork1, R.id.layout_trans_state_1);
        layoutTransStateArray1.add(layoutTransState1);
        LinearLayout layoutTransState2 = getViewById(layoutTransWork1, R.id.layout_trans_state_2);
        layoutTransStateArray1.add(layoutTransState2);
        LinearLayout layoutTransState3 = getViewById(layoutTransWork1, R.id.layout_trans_state_4);
        layoutTransStateArray1.add(layoutTransState3);
        TextView tvProgressTime1 = getViewById(layoutTransWork1, R.id.tv_progress_time_1);
        tvProgTimeArray1.add(tvProgressTime1);
        TextView tvProgressTime2 = getViewById(layoutTransWork1, R.id.tv_progress_time_2);
        tvProgTimeArray1.add(tvProgressTime2);
        TextView tvProgressTime3 = getViewById(layoutTransWork1, R.id.tv_progress_time_4);
        tvProgTimeArray1.add(tvProgressTime3);
        ImageView imageProgress1 = getViewById(layoutTransWork1, R.id.iv_progress_1);
        ivProgImageArray1.add(imageProgress1);
        ImageView imageProgress2 = getViewById(layoutTransWork1, R.id.iv_progress_2);
        ivProgImageArray1.add(imageProgress2);
        ImageView imageProgress3 = getViewById(layoutTransWork1, R.id.iv_progress_4);
        ivProgImageArray1.add(imageProgress3);
        TextView tvProgressState1 = getViewById(layoutTransWork1, R.id.tv_progress_state_1);
        tvProgStateArray1.add(tvProgressState1);
        TextView tvProgressState2 = getViewById(layoutTransWork1, R.id.tv_progress_state_2);
        tvProgStateArray1.add(tvProgressState2);
        TextView tvProgressState3 = getViewById(layoutTransWork1, R.id.tv_progress_state_4);
        tvProgStateArray1.add(tvProgressState3);

        layoutTransWork1.setVisibility(View.VISIBLE);

        // Tapping the panel body opens the detail screen for panel 1's order with request code
        // 701, so returning with OK reloads the list.
        layoutTransWork1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTransOrderIndex = 0;
                mTransOrderEntry = mTransOrderEntry1;
                Intent intent = new Intent(getContext(), ActivityOrderManagerDetail.class);
                intent.putExtra("key_order_info_detail", mTransOrderEntry);
                startActivityForResult(intent, 701);
            }
        });

        // Node 0 asks for milestone 11 only while the last fetched history status is below 11.
        // Without any history the status counts as 0 and the check runs; once 11 or higher is
        // recorded the tap does nothing.
        layoutTransStateArray1.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTransOrderIndex = 0;
                mTransOrderEntry = mTransOrderEntry1;

                int transStatus = 0;
                if (mHistoryList1 != null && mHistoryList1.size() > 0) {
                    transStatus = mHistoryList1.get(mHistoryList1.size() - 1).getTrans_status();
                }
                if (transStatus < 11) {
                    checkCurrentLocationWithOrder(11);
                }
            }
        });
        // Node 1 follows the same rule with the bound 12, and checkCurrentLocationWithOrder routes
        // 12 to the address geocoding path.
        layoutTransStateArray1.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTransOrderIndex = 0;
                mTransOrderEntry = mTransOrderEntry1;

                int transStatus = 0;
                if (mHistoryList1 != null && mHistoryList1.size() > 0) {
                    transStatus = mHistoryList1.get(mHistoryList1.size() - 1).getTrans_status();
                }
                if (transStatus < 12) {
                    checkCurrentLocationWithOrder(12);
                }

            }
        });
        // Node 2 has no status guard and always asks for milestone 14, which takes the zip-code
        // lookup path with event 115.
        layoutTransStateArray1.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTransOrderIndex = 0;
                mTransOrderEntry = mTransOrderEntry1;
                checkCurrentLocationWithOrder(14);
            }
        });

        tvOrderManagerAccept1 = getViewById(layoutTransWork1, R.id.tv_order_manager_accept);
        // Reports the current position of panel 1's order once per tap. The button is disabled
        // only when a usable fix is sent and is re-enabled by event 120 on success or failure.
        tvOrderManagerAccept1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTransOrderIndex = 0;
                mTransOrderEntry = mTransOrderEntry1;
                boolean isGps = Utility.isGpsEnabled(getContext());
                if (isGps) {
                    AMapLocationService.instance(getContext()).setLocationMode(false)
                            .setLocationOption(true, true, true, 200)
                            .registerLocationListener(new AMapLocationListener() {
                                @Override
                                public void onLocationChanged(AMapLocation location) {
                                    double longitude = location.getLongitude();
                                    double latitude = location.getLatitude();
                                    String adCode = location.getAdCode();

                                    // A fix whose longitude or latitude is not above 0 counts as
                                    // failed and only shows a toast; an empty adcode is sent as 0
                                    // instead of being parsed.
                                    if (longitude > 0.0 && latitude > 0.0) {
                                        tvOrderManagerAccept1.setEnabled(false);
                                        reportLocation(longitude + "," + latitude, TextUtils.isEmpty(adCode) ? 0 : Integer.parseInt(adCode),
                                                mTransOrderEntry.getItem_id(), UserData.getUserId(), mTransOrderEntry.getTruck_info());
                                    } else {
                                        showToast("定位失败");
                                    }

                                    // Location is stopped after the first callback, so each tap
                                    // uses exactly one fix.
                                    AMapLocationService.instance(getContext()).stopLocation();
                                }
                            }).startLocation();
                } else {
                    // With GPS off, nothing is requested and only the enable-GPS tip is shown.
                    showToast(getString(R.string.gps_enable_tip));
                }
            }
        });
    }

    /**
     * Returns panel 1's milestone row to its empty state before a new history load: bar at 0,
     * times blank, labels grey, dots empty. mEndPosition starts at 15 but only reaches the bar
     * when a later history event applies it.
     */
    private void resetTransHistoryView1(int orderType) {
        progressBar1.setProgress(0);
        for (TextView tvTime : tvProgTimeArray1) {
            String defaultTime = "";
            tvTime.setText(defaultTime);
        }
        for (TextView tvState : tvProgStateArray1) {
            tvState.setTextColor(getResources().getColor(R.color.gray_light_bb));
        }
        for (ImageView ivState : ivProgImageArray1) {
            ivState.setImageResource(R.mipmap.icon_dot_none);
        }
        mEndPosition = 15;

        // Label arrays are chosen for order types 1, 2 and 3; any other type keeps the labels
        // already on screen. Each chosen array needs at least three entries, because one label is
        // read per node.
        String[] transStatusArray = null;
        switch (orderType) {
            case 1:
                transStatusArray = getResources().getStringArray(R.array.import_status_array);
                break;
            case 2:
                transStatusArray = getResources().getStringArray(R.array.export_status_array);
                break;
            case 3:
                transStatusArray = getResources().getStringArray(R.array.inner_status_array);
                break;
            default:
                break;
        }
        if (transStatusArray != null) {
            for (int i = 0; i < tvProgStateArray1.size(); i++) {
                tvProgStateArray1.get(i).setText(transStatusArray[i]);
            }
        }
    }

    /**
     * Marks node progress as the current one and, when progress is above 0, the node before it as
     * done, then shows the time and highlights the label. Example: status 12 calls it with 1, so
     * node 0 gets the done dot and node 1 the working dot. progress must be 0, 1 or 2.
     */
    private void updateProgressView1(int progress, String dateTime) {
        if (ivProgImageArray1.get(progress) != null) {
            if (progress > 0) {
                ivProgImageArray1.get(progress - 1).setImageResource(R.mipmap.icon_dot_done);
            }
            ivProgImageArray1.get(progress).setImageResource(R.mipmap.icon_dot_work);
        }
        if (tvProgTimeArray1.get(progress) != null) {
            tvProgTimeArray1.get(progress).setText(dateTime);
            tvProgTimeArray1.get(progress).setVisibility(View.VISIBLE);
        }
        if (tvProgStateArray1.get(progress) != null) {
            tvProgStateArray1.get(progress).setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Fills panel 2 the same way initTransOrderView1 fills panel 1, writing the panel-2 fields and
     * setting mTransOrderIndex to 1 with mTransOrderEntry2 in every handler.
     */
    private void initTransOrderView2(RespOrderInfo.ResultEntity transEntry) {
        // 设置运输单据内容
        TextView tvOrderManagerType2 = getViewById(layoutTransWork2, R.id.tv_order_manager_type);
        int orderType = transEntry.getOrder_type();
        tvOrderManagerType2.setText(getResources().getStringArray(R.array.order_type_name_array)[orderType]);
        tvOrderManagerType2.setBackgroundResource(STConstant.sOrderTypeDrawableArray[orderType]);
        tvOrderManagerType2.setTextColor(getResources().getColor(STConstant.sOrderTypeTextColorArray[orderType]));
        TextView tvOrderManagerOrderNumber2 = getViewById(layoutTransWork2, R.id.tv_order_manager_order_number);
        String itemCode = transEntry.getItem_code();
        tvOrderManagerOrderNumber2.setText(getString(R.string.order_manager_order_number, itemCode));
        TextView tvOrderManagerStatus2 = getViewById(layoutTransWork2, R.id.tv_order_manager_status);
        tvOrderManagerStatus2.setText(R.string.order_manager_type_transporting);

        TextView tvOrderManagerStartRegion2 = getViewById(layoutTransWork2, R.id.tv_order_manager_start_region);
        tvOrderManagerStartRegion2.setText(transEntry.getS_region());
        TextView tvOrderManagerEndRegion2 = getViewById(layoutTransWork2, R.id.tv_order_manager_end_region);
        tvOrderManagerEndRegion2.setText(transEntry.getE_region());

        // Same date rule as panel 1: end datetime for type 1, start datetime for type 2, empty
        // otherwise.
        String dateTime = "";
        if (orderType == 1) {
            dateTime = transEntry.getE_datetime();
            dateTime = Utility.utcTimeFormat(dateTime);
        } else if (orderType == 2) {
            dateTime = transEntry.getS_datetime();
            dateTime = Utility.utcTimeFormat(dateTime);
        }
        TextView tvOrderManagerArrivalTime2 = getViewById(layoutTransWork2, R.id.tv_order_manager_arrival_time);
        tvOrderManagerArrivalTime2.setText(getString(R.string.grab_order_arrival_factory, dateTime));

        int boxSize = transEntry.getContainer_size();
        int boxShape = transEntry.getContainer_shape();
        int boxCount = transEntry.getContainer_count();
        // Same container text rule as panel 1, with the same spacing for the overload and
        // double-load labels.
        String containerType = String.format("%s%s*%s", STConstant.sContainerSize[boxSize], STConstant.sContainerShape[boxShape], boxCount);
        int overLoad = transEntry.getOver_load();
        int doubleLoad = transEntry.getDouble_load();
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
        TextView tvOrderManagerContainerType2 = getViewById(layoutTransWork2, R.id.tv_order_manager_container_type);
        tvOrderManagerContainerType2.setText(getString(R.string.grab_order_box_type_colon_format, containerType));

        // 设置进度条
        progressBar2 = (ProgressBar) getViewById(layoutTransWork2, R.id.progressBar);
        layoutTransStateArray2 = new ArrayList<>();
        tvProgTimeArray2 = new ArrayList<>();
        ivProgImageArray2 = new ArrayList<>();
        tvProgStateArray2 = new ArrayList<>();
        LinearLayout layoutTransState1 = getViewById(layoutTransWork2, R.id.layout_trans_state_1);
        layoutTransStateArray2.add(layoutTransState1);
        LinearLayout layoutTransState2 = getViewById(layoutTransWork2, R.id.layout_trans_state_2);
        layoutTransStateArray2.add(layoutTransState2);
        LinearLayout layoutTransState3 = getViewById(layoutTransWork2, R.id.layout_trans_state_4);
        layoutTransStateArray2.add(layoutTransState3);
        TextView tvProgressTime1 = getViewById(layoutTransWork2, R.id.tv_progress_time_1);
        tvProgTimeArray2.add(tvProgressTime1);
        TextView tvProgressTime2 = getViewById(layoutTransWork2, R.id.tv_progress_time_2);
        tvProgTimeArray2.add(tvProgressTime2);
        TextView tvProgressTime3 = getViewById(layoutTransWork2, R.id.tv_progress_time_4);
        tvProgTimeArray2.add(tvProgressTime3);
        ImageView imageProgress1 = getViewById(layoutTransWork2, R.id.iv_progress_1);
        ivProgImageArray2.add(imageProgress1);
        ImageView imageProgress2 = getViewById(layoutTransWork2, R.id.iv_progress_2);
        ivProgImageArray2.add(imageProgress2);
        ImageView imageProgress3 = getViewById(layoutTransWork2, R.id.iv_progress_4);
        ivProgImageArray2.add(imageProgress3);
        TextView tvProgressState1 = getViewById(layoutTransWork2, R.id.tv_progress_state_1);
        tvProgStateArray2.add(tvProgressState1);
        TextView tvProgressState2 = getViewById(layoutTransWork2, R.id.tv_progress_state_2);
        tvProgStateArray2.add(tvProgressState2);
        TextView tvProgressState3 = getViewById(layoutTransWork2, R.id.tv_progress_state_4);
        tvProgStateArray2.add(tvProgressState3);

        layoutTransWork2.setVisibility(View.VISIBLE);

        // Opens the detail screen for panel 2's order with request code 701.
        layoutTransWork2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTransOrderIndex = 1;
                mTransOrderEntry = mTransOrderEntry2;
                Intent intent = new Intent(getContext(), ActivityOrderManagerDetail.class);
                intent.putExtra("key_order_info_detail", mTransOrderEntry);
                startActivityForResult(intent, 701);
            }
        });

        // Panel 2's node 0 asks for milestone 11 only while mHistoryList2's last status is below
        // 11.
        layoutTransStateArray2.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTransOrderIndex = 1;
                mTransOrderEntry = mTransOrderEntry2;

                int transStatus = 0;
                if (mHistoryList2 != null && mHistoryList2.size() > 0) {
                    transStatus = mHistoryList2.get(mHistoryList2.size() - 1).getTrans_status();
                }
                if (transStatus < 11) {
                    checkCurrentLocationWithOrder(11);
                }
            }
        });
        // Panel 2's node 1 asks for milestone 12 only while the last status is below 12.
        layoutTransStateArray2.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTransOrderIndex = 1;
                mTransOrderEntry = mTransOrderEntry2;

                int transStatus = 0;
                if (mHistoryList2 != null && mHistoryList2.size() > 0) {
                    transStatus = mHistoryList2.get(mHistoryList2.size() - 1).getTrans_status();
                }
                if (transStatus < 12) {
                    checkCurrentLocationWithOrder(12);
                }

            }
        });
        // Panel 2's node 2 always asks for milestone 14.
        layoutTransStateArray2.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTransOrderIndex = 1;
                mTransOrderEntry = mTransOrderEntry2;
                checkCurrentLocationWithOrder(14);
            }
        });

        tvOrderManagerAccept2 = getViewById(layoutTransWork2, R.id.tv_order_manager_accept);
        // Reports panel 2's position from one fix; the disabled button is re-enabled by event 121
        // on success or failure.
        tvOrderManagerAccept2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTransOrderIndex = 1;
                mTransOrderEntry = mTransOrderEntry2;
                boolean isGps = Utility.isGpsEnabled(getContext());
                if (isGps) {
                    AMapLocationService.instance(getContext()).setLocationMode(false)
                            .setLocationOption(true, true, true, 200)
                            .registerLocationListener(new AMapLocationListener() {
                                @Override
                                public void onLocationChanged(AMapLocation location) {
                                    double longitude = location.getLongitude();
                                    double latitude = location.getLatitude();
                                    String adCode = location.getAdCode();

                                    // Only a fix with longitude and latitude above 0 is sent;
                                    // otherwise a toast is shown and the button stays enabled.
                                    if (longitude > 0.0 && latitude > 0.0) {
                                        tvOrderManagerAccept2.setEnabled(false);
                                        reportLocation(longitude + "," + latitude, Integer.parseInt(adCode),
                                                mTransOrderEntry.getItem_id(), UserData.getUserId(), mTransOrderEntry.getTruck_info());
                                    } else {
                                        showToast("定位失败");
                                    }

                                    AMapLocationService.instance(getContext()).stopLocation();
                                }
                            }).startLocation();
                } else {
                    showToast(getString(R.string.gps_enable_tip));
                }
            }
        });
    }

    /**
     * Resets panel 2's bar, times, labels and dots and sets mEndPosition2 to 15, with the same
     * label-array rules as panel 1.
     */
    private void resetTransHistoryView2(int orderType) {
        progressBar2.setProgress(0);
        for (TextView tvTime : tvProgTimeArray2) {
            String defaultTime = "";
            tvTime.setText(defaultTime);
        }
        for (TextView tvState : tvProgStateArray2) {
            tvState.setTextColor(getResources().getColor(R.color.gray_light_bb));
        }
        for (ImageView ivState : ivProgImageArray2) {
            ivState.setImageResource(R.mipmap.icon_dot_none);
        }
        mEndPosition2 = 15;

        String[] transStatusArray = null;
        switch (orderType) {
            case 1:
                transStatusArray = getResources().getStringArray(R.array.import_status_array);
                break;
            case 2:
                transStatusArray = getResources().getStringArray(R.array.export_status_array);
                break;
            case 3:
                transStatusArray = getResources().getStringArray(R.array.inner_status_array);
                break;
            default:
                break;
        }
        if (transStatusArray != null) {
            for (int i = 0; i < tvProgStateArray2.size(); i++) {
                tvProgStateArray2.get(i).setText(transStatusArray[i]);
            }
        }
    }

    /**
     * Panel-2 form of updateProgressView1; progress must be 0, 1 or 2.
     */
    private void updateProgressView2(int progress, String dateTime) {
        if (ivProgImageArray2.get(progress) != null) {
            if (progress > 0) {
                ivProgImageArray2.get(progress - 1).setImageResource(R.mipmap.icon_dot_done);
            }
            ivProgImageArray2.get(progress).setImageResource(R.mipmap.icon_dot_work);
        }
        if (tvProgTimeArray2.get(progress) != null) {
            tvProgTimeArray2.get(progress).setText(dateTime);
            tvProgTimeArray2.get(progress).setVisibility(View.VISIBLE);
        }
        if (tvProgStateArray2.get(progress) != null) {
            tvProgStateArray2.get(progress).setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Asks for confirmation, then runs the action for state: 2 rejects through control status 1
     * (event 7), 4 accepts through control status 4 (event 2), 5 asks about GPS and starts
     * transport (event 5), 6 looks for a matching type-1 order for params[0], 7 completes
     * mTransOrderEntry. number is a position in mResultEntityList, and params must hold an element
     * for state 6. Cancelling sends nothing.
     */
    private void showOrderConfirmDialog(String message, int number, int state, String... params) {
        final DialogAlert grabAlert = new DialogAlert.Builder(getActivity())
                .setTitle(message)
                .setTitleSize(16)
                .setConfirmButton(getString(android.R.string.ok))
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder dialogGrab;
                        switch (state) {
                            case 2:
                                // Reject: the control status goes to 1, and the success toast and
                                // reload come from event 7.
                                setOrderControlStatus(number, 1, 7);
                                break;
                            case 4:
                                // Accept: the control status goes to 4, and the success toast and
                                // reload come from event 2.
                                setOrderControlStatus(number, 4, 2);
                                break;
                            case 5:
                                dialogGrab = new AlertDialog.Builder(getActivity());
                                dialogGrab.setTitle("是否用GPS定位");
                                // Choosing GPS needs GPS to be on; otherwise only a toast is shown
                                // and nothing is sent. Choosing cancel records that GPS is off and
                                // still starts the transport with item status 5.
                                dialogGrab.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        boolean isGps = Utility.isGpsEnabled(getContext());
                                        if (isGps) {
                                            UserData.setGPSLocation(true);
                                            setOrderItemStatus(number, 5, 5);
                                        } else {
                                            showToast(getString(R.string.gps_enable_tip));
                                        }
                                    }
                                });
                                dialogGrab.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UserData.setGPSLocation(false);
                                        setOrderItemStatus(number, 5, 5);
                                    }
                                });
                                dialogGrab.create().show();
                                break;
                            case 6:
                                getMatchOrderByTypePid(1, params[0]);
                                break;
                            case 7:
                                // Completion reports as event 39 or 49 depending on
                                // mTransOrderIndex at the time of the click.
                                setOrderStatusCompleted(mTransOrderEntry);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setCancelButton(getString(android.R.string.cancel))
                .create();
        grabAlert.show();
    }

    /**
     * Starts the chain for one milestone from mTransOrderEntry: 11 and 14 look up a region code
     * from a zip code (events 113 and 115), 12 and 13 geocode an address (event 114). For 11 and
     * 14 the zip is the start one for type 1 and the end one for type 2; for 12 and 13 the address
     * side is the other one. Type 3 orders start nothing for any milestone.
     */
    private void checkCurrentLocationWithOrder(int transStatus) {
        if (transStatus == 11) {
            // 按邮编取得场站的行政区划代码
            int orderType = mTransOrderEntry.getOrder_type();
            if (orderType == 1) {
                getAdCodeByZipCode(mTransOrderEntry.getS_zipcode(), 113);
            } else if (orderType == 2) {
                getAdCodeByZipCode(mTransOrderEntry.getE_zipcode(), 113);
            }
        } else if (transStatus == 12 || transStatus == 13) {
            // 按工厂地址取得坐标
            int orderType = mTransOrderEntry.getOrder_type();
            if (orderType == 1) {
                // When the street address is empty the region text alone is sent for geocoding.
                if (!TextUtils.isEmpty(mTransOrderEntry.getE_address())) {
                    getGeoDataByAddress(mTransOrderEntry.getE_region() + mTransOrderEntry.getE_address(), 114);
                } else {
                    getGeoDataByAddress(mTransOrderEntry.getE_region(), 114);
                }
            } else if (orderType == 2) {
                if (!TextUtils.isEmpty(mTransOrderEntry.getS_address())) {
                    getGeoDataByAddress(mTransOrderEntry.getS_region() + mTransOrderEntry.getS_address(), 114);
                } else {
                    getGeoDataByAddress(mTransOrderEntry.getS_region(), 114);
                }
            }
        } else if (transStatus == 14) {
            // Same lookup as milestone 11 but tagged 115; onSuccess handles 113 and 115 alike, so
            // the milestone is chosen later from the panel's status.
            int orderType = mTransOrderEntry.getOrder_type();
            if (orderType == 1) {
                getAdCodeByZipCode(mTransOrderEntry.getS_zipcode(), 115);
            } else if (orderType == 2) {
                getAdCodeByZipCode(mTransOrderEntry.getE_zipcode(), 115);
            }
        } else {
            // Any status other than 11 to 14 only shows a toast.
            showToast("无效的运输状态");
        }
    }

    /**
     * Compares the order's region code with the phone's current one. Equal codes send the
     * milestone with reasonable 1; different codes show a red warning, post an exception report
     * through Utility, and send 2 if the driver confirms. Confirming calls setTransportStatus, so
     * mTransOrderIndex and mTransOrderEntry must still point at the panel being updated.
     */
    private void showTransCompleteDialog(int myCode, int orderCode, String coordinate, int transStatus) {
        showLog(String.format("myCode: %s orderCode: %s status: %s", myCode, orderCode, mCurrentTransStatus));
        boolean isNormal = (myCode == orderCode) ? true : false;
        DialogAlert.Builder dialogConfirm = new DialogAlert.Builder(getActivity())
                .setTitle(getString(R.string.transport_complete_tip))
                .setTitleSize(16)
                .setConfirmButton(getString(R.string.now_complete))
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setTransportStatus(transStatus, coordinate, isNormal ? 1 : 2);
                    }
                })
                .setCancelButton(getString(android.R.string.cancel));
        if (!isNormal) {
            dialogConfirm.setMessage("注意，你的当前位置与运单场站的位置不一致，确定要完成该运单吗？");
            dialogConfirm.setMessageSize(15);
            dialogConfirm.setMessageColor(R.color.red_e7);
            Utility.postExceptionToBugly(String.format("完成=> 运单号:%s 类型:%s 运单code:%s 我的code:%s 我的坐标:%s 节点:%s",
                    mTransOrderEntry.getItem_id(), mTransOrderEntry.getOrder_type(), orderCode, myCode, coordinate, transStatus));
        }
        dialogConfirm.create().show();
    }

    /**
     * Opens the addition screen for entry with request code 701, so returning with OK reloads the
     * list.
     */
    private void entryOrderAdditionStep(RespOrderInfo.ResultEntity entry) {
        Intent intentTrans = new Intent(getContext(), ActivityOrderAddition.class);
        intentTrans.putExtra("key_order_info_detail", entry);
        startActivityForResult(intentTrans, 701);
    }

    /**
     * Shows the settings prompt only when GPS is off and this instance has not shown it before.
     * The settings screen uses request code 0, so returning from it does not reload the list.
     */
    private void showEnableGpsDialog() {
        if (!mIsShowGpsTip) {
            boolean isGps = Utility.isGpsEnabled(getContext());
            if (!isGps) {
                // 转到手机设置界面，用户设置GPS
                DialogAlert pgsAlert = new DialogAlert.Builder(getActivity())
                        .setTitle(getString(R.string.gps_message_tip))
                        .setConfirmButton(getString(R.string.go_setting))
                        .setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                            }
                        })
                        .setCancelButton(getString(android.R.string.cancel))
                        .setTitleSize(16)
                        .setCancelable(true)
                        .setCancelableWhenTouchOutside(false)
                        .create();
                pgsAlert.show();
                mIsShowGpsTip = true;
            }
        }

    }

    private void renderOrderList(RespOrderInfo result) {
        // Reset first, so the flag ends up true only when index 0 of this response is in transit,
        // and panel 2's entry is set only while panel 2 shows an order in transit.
        sIsTransPorting = false;
        mTransOrderEntry2 = null;
        int catTransportCount = 0;
        removeSurfaceLayoutView();
        List<RespOrderInfo.ResultEntity> resultList = result.getResult();
        // Appends to whatever the list already holds; event 0 clears it first, while event 1 does
        // not, so its page follows the current rows.
        mResultEntityList.addAll(resultList);
        // countOrder counts every loaded order, including those moved into panels, so the
        // listener's second figure is countOrder minus the in-transit count.
        int countOrder = mResultEntityList.size();
        if (!mResultEntityList.isEmpty()) {
            int sizeResult = mResultEntityList.size();
            // 设置在途单1
            RespOrderInfo.ResultEntity entityTrans1 = mResultEntityList.get(0);
            if (entityTrans1.getItem_status() == 5) {
                sIsTransPorting = true;
                catTransportCount++;
                mCurrentTransStatus = 0;
                mTransOrderEntry1 = entityTrans1;
                mTransOrderEntry = entityTrans1;
                initTransOrderView1(entityTrans1);
                RespOrderInfo.ResultEntity entry1 = entityTrans1;
                int orderType = entry1.getOrder_type();
                resetTransHistoryView1(orderType);
                String itemId = entry1.getItem_id();
                getTransportStatusArray(itemId, 31);
                mResultEntityList.remove(0);
                showEnableGpsDialog();
            } else {
                layoutTransWork1.setVisibility(View.GONE);
            }
            // 设置在途单2
            if (sizeResult > 1) {
                entityTrans1 = mResultEntityList.get(0);
                if (entityTrans1.getItem_status() == 5) {
                    catTransportCount++;
                    mCurrentTransStatus2 = 0;
                    mTransOrderEntry2 = entityTrans1;
                    initTransOrderView2(entityTrans1);
                    RespOrderInfo.ResultEntity entry2 = entityTrans1;
                    int orderType = entry2.getOrder_type();
                    resetTransHistoryView2(orderType);
                    String itemId = entry2.getItem_id();
                    getTransportStatusArray(itemId, 41);
                    // With two orders in transit the list is cleared, so it shows nothing, and the
                    // method returns before the placeholder step.
                    mResultEntityList.clear();
                    mAdapterOrderList.notifyDataSetChanged();
                    if (mOrderRequestListener != null) {
                        mOrderRequestListener.onOrderRequestDone(catTransportCount, countOrder - catTransportCount);
                    }
                    return;
                } else {
                    layoutTransWork2.setVisibility(View.GONE);
                }
            }

            // A placeholder with item_status 0 keeps the list from being empty; the adapter draws
            // it with the empty-order layout, and tapping it reloads.
            if (mResultEntityList.isEmpty()) {
                RespOrderInfo.ResultEntity entryEmpty = new RespOrderInfo.ResultEntity();
                entryEmpty.setItem_status(0);
                entryEmpty.setOrder_type(1);
                mResultEntityList.add(entryEmpty);
            }
        } else {
            // With no orders at all, both panels hide and only the placeholder row is listed.
            layoutTransWork1.setVisibility(View.GONE);
            layoutTransWork2.setVisibility(View.GONE);
            // 设置一个空数据，表示空的运单
            RespOrderInfo.ResultEntity entryEmpty = new RespOrderInfo.ResultEntity();
            entryEmpty.setItem_status(0);
            mResultEntityList.add(entryEmpty);
        }

        mAdapterOrderList.notifyDataSetChanged();
        if (mOrderRequestListener != null) {
            mOrderRequestListener.onOrderRequestDone(catTransportCount, countOrder - catTransportCount);
        }
    }

    /**
     * Draws the rows of mResultEntityList. It keeps the fragment's list by reference, so it reads
     * the data rather than copying it.
     */
    private class AdapterOrderList extends BaseAdapter {
        private List<RespOrderInfo.ResultEntity> mResultEntityList;
        private LayoutInflater mLayoutInflater;

        public AdapterOrderList(Context context, List<RespOrderInfo.ResultEntity> resultList) {
            mLayoutInflater = LayoutInflater.from(context);
            mResultEntityList = resultList;
        }

        @Override
        public int getCount() {
            return mResultEntityList.size();
        }

        @Override
        public RespOrderInfo.ResultEntity getItem(int position) {
            return mResultEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Three view types keep recycled rows from crossing layouts: status 0 uses the empty
         * layout as type 2, status 5 is type 1, and any other status is type 0. Types 0 and 1
         * inflate the same layout but are recycled separately.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            RespOrderInfo.ResultEntity entry = this.getItem(position);
            int state = entry.getItem_status();
            if (state == 0) {
                return 2;
            } else if (state == 5) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled empty row is returned as it is, since it shows no order data.
            if (this.getItemViewType(position) == 2) {
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.item_empty_order, null);
                }
            } else {
                ViewHolder holder;
                // The holder is created once per inflated row; on reuse only its position is
                // updated, so the buttons act on the order now shown in that row.
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.item_order_manager, null); // 得到每个子项的View组件
                    holder = new ViewHolder(convertView, position);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    holder.mItemPosition = position;
                }

                RespOrderInfo.ResultEntity entry = this.getItem(position);
                if (entry != null) {
                    fillOrderItem(holder, entry);
                }
            }
            return convertView;
        }

        /**
         * One holder per inflated order row; it also serves as the click listener for the reject
         * and accept buttons, which it looks up by id.
         */
        private class ViewHolder implements View.OnClickListener {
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

            /**
             * Position of the order this holder is currently bound to; getView refreshes it on
             * reuse.
             */
            int mItemPosition = 0;

            public ViewHolder(View convertView, int position) {
                mItemPosition = position;

                this.tvOrderManagerType = getViewById(convertView, R.id.tv_order_manager_type);
                this.tvOrderManagerAdv = getViewById(convertView, R.id.tv_order_manager_adv);
                this.tvOrderManagerMeanwhile = getViewById(convertView, R.id.tv_order_manager_meanwhile);
                this.tvOrderManagerOrderNumber = getViewById(convertView, R.id.tv_order_manager_order_number);
                this.tvOrderManagerStatus = getViewById(convertView, R.id.tv_order_manager_status);
                this.tvOrderManagerStartRegion = getViewById(convertView, R.id.tv_order_manager_start_region);
                this.tvOrderManagerEndRegion = getViewById(convertView, R.id.tv_order_manager_end_region);
                this.tvOrderManagerArrivalTime = getViewById(convertView, R.id.tv_order_manager_arrival_time);
                this.tvOrderManagerContainerType = getViewById(convertView, R.id.tv_order_manager_container_type);
                this.tvOrderManagerPrice = getViewById(convertView, R.id.tv_order_manager_price);
                this.layoutOrderManagerPanel = getViewById(convertView, R.id.layout_order_manager_panel);
                this.tvOrderManagerReject = getViewById(convertView, R.id.tv_order_manager_reject);
                // Buttons are wired only when the inflated layout contains them.
                if (this.tvOrderManagerReject != null) {
                    this.tvOrderManagerReject.setOnClickListener(this);
                }
                this.tvOrderManagerAccept = getViewById(convertView, R.id.tv_order_manager_accept);
                if (this.tvOrderManagerAccept != null) {
                    this.tvOrderManagerAccept.setOnClickListener(this);
                }
            }

            /**
             * Reads the order at the stored position, keeps it in mResultEntity for later events,
             * and returns early for rows whose item id is missing or 0. Only orders with
             * item_status 4 lead anywhere: reject needs control status 2, accept with 2 opens the
             * accept confirmation, and accept with 4 first fetches the driver's in-transit orders
             * as event 30.
             */
            @Override
            public void onClick(View v) {
                showLog("CurrentWork onClick: " + v.getId() + " mItemPosition: " + mItemPosition);
                mResultEntity = mResultEntityList.get(mItemPosition);
                String itemId = mResultEntity.getItem_id();
                if (itemId == null || Long.parseLong(itemId) == 0) {
                    // 空白运单
                    return;
                }
                int itemStatus = mResultEntity.getItem_status();
                switch (v.getId()) {
                    case R.id.tv_order_manager_reject:
                        switch (itemStatus) {
                            case 4:
                                int controlStatus = mResultEntity.getControl_status();
                                if (controlStatus == 2) {
                                    showOrderConfirmDialog(getString(R.string.order_manager_reject_note), mItemPosition, 2);
                                }
                                break;
                        }
                        break;
                    case R.id.tv_order_manager_accept:
                        switch (itemStatus) {
                            case 4:
                                int controlStatus = mResultEntity.getControl_status();
                                if (controlStatus == 2) {
                                    showOrderConfirmDialog(getString(R.string.order_manager_work_note), mItemPosition, 4);
                                } else if (controlStatus == 4) {
                                    // Taking an order starts with a count of the driver's
                                    // in-transit orders; event 30 decides what follows.
                                    getTransOrder();
                                }
                                break;
                        }
                        break;
                    default:
                        // Any other clicked id opens the detail screen with request code 701.
                        Intent intent = new Intent(getContext(), ActivityOrderManagerDetail.class);
                        intent.putExtra("key_order_info_detail", mResultEntity);
                        startActivityForResult(intent, 701);
                        break;
                }
            }
        }

        /**
         * Fills one order row. The reject/accept panel shows only for status 4 with control status
         * 2 (both buttons) or 4 (accept relabelled as take); control status 1 and statuses 5, 9
         * and any other hide it. The adv label shows when p_id is not empty. Date and container
         * text follow the same rules as the panels.
         */
        private void fillOrderItem(ViewHolder holder, RespOrderInfo.ResultEntity item) {
            int orderType = item.getOrder_type();
            holder.tvOrderManagerType.setText(getResources().getStringArray(R.array.order_type_name_array)[orderType]);
            holder.tvOrderManagerType.setBackgroundResource(STConstant.sOrderTypeDrawableArray[orderType]); // 订单背景
            holder.tvOrderManagerType.setTextColor(getResources().getColor(STConstant.sOrderTypeTextColorArray[orderType])); // 订单文字颜色
            holder.tvOrderManagerAdv.setVisibility(TextUtils.isEmpty(item.getP_id()) ? View.GONE : View.VISIBLE);
            String itemCode = item.getItem_code();
            holder.tvOrderManagerOrderNumber.setText(getString(R.string.order_manager_order_number, itemCode)); // 订单号码
            int itemStatus = item.getItem_status();
            switch (itemStatus) {
                case 4:
                    int controlStatus = item.getControl_status();
                    // Both buttons' texts and visibility are set in each visible case because rows
                    // are recycled between orders.
                    if (controlStatus == 1) {
                        holder.tvOrderManagerStatus.setText(R.string.order_manager_type_reject);  // 订单状态
                        holder.layoutOrderManagerPanel.setVisibility(View.GONE);
                    } else if (controlStatus == 2) { // 订单待处理
                        holder.tvOrderManagerStatus.setText(R.string.order_manager_type_order_wait);  // 订单状态
                        holder.tvOrderManagerReject.setText(R.string.common_reject);
                        holder.tvOrderManagerAccept.setText(R.string.common_accept);
                        holder.tvOrderManagerReject.setVisibility(View.VISIBLE);
                        holder.tvOrderManagerAccept.setVisibility(View.VISIBLE);
                        holder.layoutOrderManagerPanel.setVisibility(View.VISIBLE);
                    } else if (controlStatus == 4) { // 订单待抢单
                        holder.tvOrderManagerStatus.setText(R.string.order_manager_type_order_work);
                        holder.tvOrderManagerAccept.setText(R.string.order_manager_order_take);
                        holder.tvOrderManagerAccept.setVisibility(View.VISIBLE);
                        holder.tvOrderManagerReject.setVisibility(View.GONE);
                        holder.layoutOrderManagerPanel.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    // 在途中
                    holder.tvOrderManagerStatus.setText(R.string.order_manager_type_transporting);
                    holder.layoutOrderManagerPanel.setVisibility(View.GONE);
                    break;
                case 9:
                    // 运输完成
                    holder.tvOrderManagerStatus.setText(R.string.order_manager_type_complete);
                    holder.layoutOrderManagerPanel.setVisibility(View.GONE);
                    break;
                default:
                    holder.layoutOrderManagerPanel.setVisibility(View.GONE);
                    break;
            }
            holder.tvOrderManagerStartRegion.setText(item.getS_region());
            holder.tvOrderManagerEndRegion.setText(item.getE_region());

            String dateTime = "";
            if (orderType == 1) {
                dateTime = item.getE_datetime();
                dateTime = Utility.utcTimeFormat(dateTime);
            } else if (orderType == 2) {
                dateTime = item.getS_datetime();
                dateTime = Utility.utcTimeFormat(dateTime);
            }
            holder.tvOrderManagerArrivalTime.setText(getString(R.string.grab_order_arrival_factory, dateTime));

            int boxSize = item.getContainer_size();
            int boxShape = item.getContainer_shape();
            int boxCount = item.getContainer_count();
            String containerType = String.format("%s%s*%s", STConstant.sContainerSize[boxSize], STConstant.sContainerShape[boxShape], boxCount);
            int overLoad = item.getOver_load();
            int doubleLoad = item.getDouble_load();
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
            holder.tvOrderManagerContainerType.setText(getString(R.string.grab_order_box_type_colon_format, containerType));
        }
    }

    /**
     * Sends a new item_status for the list order at position and reports back under event. Event 5
     * also makes that order mTransOrderEntry, so onSuccess can write its order history. A p_id is
     * attached only when itemStatus is not 5, and only when it parses above 0; otherwise null is
     * set.
     */
    private void setOrderItemStatus(int position, int itemStatus, int event) {
        RespOrderInfo.ResultEntity entry = mResultEntityList.get(position);
        String orderId = entry.getOrder_id();
        String itemId = entry.getItem_id();
        ItemOrderBody item = new ItemOrderBody();
        if (event == 5) {
            mTransOrderEntry = entry;
        }
        if (itemStatus != 5) {
            String pId = entry.getP_id();
            if (pId == null || Long.parseLong(pId) <= 0) {
                pId = null;
            }
            item.setpId(pId);
        }
        Call<RespBase> rb = RtfUtils.instanceCore().setOrderItemStatus(orderId, itemId, itemStatus, item);
        rb.enqueue(new ClientCallback<RespBase>(getActivity(), event, this).showLoading(getFragmentManager()));
    }

    /**
     * Changes control status on the parent order when p_id parses above 0, otherwise on the item
     * itself; the ControlOptions body carries the p_id only in the first case.
     */
    private void setOrderControlStatus(int position, int controlStatus, int event) {
        RespOrderInfo.ResultEntity entry = mResultEntityList.get(position);
        String itemId = entry.getItem_id();
        String pId = entry.getP_id();
        ControlOptions control = new ControlOptions();
        if (!(pId == null || Long.parseLong(pId) <= 0)) {
            control.setpId(pId);
            Call<RespBase> rb = RtfUtils.instanceCore().setOrderItemControlStatus(pId, controlStatus, control);
            rb.enqueue(new ClientCallback<RespBase>(getActivity(), event, this).showLoading(getFragmentManager()));
        } else {
            Call<RespBase> rb = RtfUtils.instanceCore().setOrderItemControlStatus(itemId, controlStatus, control);
            rb.enqueue(new ClientCallback<RespBase>(getActivity(), event, this).showLoading(getFragmentManager()));
        }
    }

    /**
     * Queries the driver's orders of the given type with item and control status 4 under pId;
     * event 9 opens the addition step only when none comes back.
     */
    private void getMatchOrderByTypePid(int type, String pId) {
        Map<String, Object> options = new HashMap<>();
        options.put("driverId", UserData.getDriverId());
        options.put("itemStatus", 4);
        options.put("controlStatus", 4);
        options.put("orderType", type);
        options.put("pId", pId);
        Call<RespOrderInfo> orderInfo = RtfUtils.instanceCore().getOrderInfoList(options);
        orderInfo.enqueue(new ClientCallback<RespOrderInfo>(getActivity(), 9, this));
    }

    /**
     * Records milestone transStatus for mTransOrderEntry with the coordinate and reasonable flag
     * (1 or 2). The reply comes back as event 32 or 42, which reloads the matching panel's
     * history. The caller must have set mTransOrderEntry and mTransOrderIndex to the same panel.
     */
    private void setTransportStatus(int transStatus, String coordinate, int normal) {
        TransHistory transHistory = new TransHistory();
        String itemId = mTransOrderEntry.getItem_id();
        transHistory.setItemId(itemId);
        int orderType = mTransOrderEntry.getOrder_type();
        transHistory.setType(orderType);
        int sBizId = mTransOrderEntry.getS_biz_id();
        transHistory.setSBizId(sBizId);
        int tBizId = mTransOrderEntry.getT_biz_id();
        transHistory.setTBizId(tBizId);
        int truckId = mTransOrderEntry.getTruck_id();
        transHistory.setTruckId(truckId);
        transHistory.setTransStatus(transStatus);
        transHistory.setCoordinate(coordinate);
        transHistory.setReasonable(normal);

        int event = (mTransOrderIndex > 0) ? 42 : 32;
        Call<RespBase> rb = RtfUtils.instanceCore().setTransHistory(transHistory);
        rb.enqueue(new ClientCallback<RespBase>(getActivity(), event, this).showLoading(getFragmentManager()));
    }

    /**
     * Fetches the full history for itemId; event 31 redraws panel 1 and event 41 redraws panel 2.
     */
    private void getTransportStatusArray(String itemId, int event) {
        Map<String, Object> options = new HashMap<>();
        options.put("itemId", itemId);
        Call<RespTransHistory> transportHistory = RtfUtils.instanceCore().getTransHistory(options);
        transportHistory.enqueue(new ClientCallback<RespTransHistory>(getActivity(), event, this));
    }

    /**
     * Fetches the driver's in-transit, non-cancelled orders; event 30 uses how many there are to
     * decide whether another order may be taken.
     */
    private void getTransOrder() {
        Map<String, Object> options = new HashMap<>();
        options.put("driverId", UserData.getDriverId());
        options.put("itemStatus", 5);
        options.put("cancelStatus", 0);
        Call<RespOrderInfo> orderInfo = RtfUtils.instanceCore().getOrderInfoList(options);
        orderInfo.enqueue(new ClientCallback<RespOrderInfo>(getActivity(), 30, this));
    }

    /**
     * Loads one page of the driver's non-cancelled orders with status 4 or 5, with orderByControl
     * set. Event 0 makes onSuccess clear the list and finish a pull refresh first. isLoading adds
     * the loading dialog.
     */
    private void requestOrderList(int event, int position, int size, boolean isLoading) {
        Map<String, Object> options = new HashMap<>();
        options.put("driverId", UserData.getDriverId());
        options.put("itemStatus", "4,5");
        options.put("cancelStatus", 0);
        options.put("orderByControl", 1);
        options.put("start", position);
        options.put("size", size);
        Call<RespOrderInfo> orderInfo = RtfUtils.instanceCore().getOrderInfoList(options);
        if (isLoading) {
            orderInfo.enqueue(new ClientCallback<RespOrderInfo>(getActivity(), event, this).showLoading(getFragmentManager()));
        } else {
            orderInfo.enqueue(new ClientCallback<RespOrderInfo>(getActivity(), event, this));
        }
    }

    /**
     * Sets item status 9 with the T-side user and biz taken from the order and the current user
     * number. The reply event is 49 when mTransOrderIndex is above 0, else 39, which is why the
     * history handlers set the index around this call.
     */
    private void setOrderStatusCompleted(RespOrderInfo.ResultEntity item) {
        String orderId = item.getOrder_id();
        String itemId = item.getItem_id();
        int tUserId = item.getT_user_id();
        int tBizId = item.getT_biz_id();
        String tBizName = item.getT_biz_name();
        showLog("setOrderStatusCompleted orderId: " + orderId + " orderItemId: " + itemId + " userId: " + tUserId + " bizId: " + tBizId + " bizName: " + tBizName);
        ItemOrderBody itemOrder = new ItemOrderBody();
        itemOrder.setUserNo(UserData.getUserId());
        itemOrder.setUserId(tUserId);
        itemOrder.setBizId(tBizId);
        itemOrder.setBizName(tBizName);
        int event = (mTransOrderIndex > 0) ? 49 : 39;
        Call<RespBase> respBase = RtfUtils.instanceCore().setOrderItemStatus(orderId, itemId, 9, itemOrder);
        respBase.enqueue(new ClientCallback<RespBase>(getActivity(), event, this).showLoading(getFragmentManager()));
    }

    /**
     * Writes the start-of-transport history entry with status 5; event 1111 has no branch in
     * onSuccess, so a success is only logged.
     */
    private void setOrderHistory(String itemId, int orderType) {
        OrderHistory history = new OrderHistory();
        history.setItemId(itemId);
        history.setType(orderType);
        history.setStatus(5);
        history.setRemark(getString(R.string.order_manager_start_transport));
        history.setOpUser(UserData.getUserId());
        Call<RespBase> respBase = RtfUtils.instanceCore().setOrderHistory(history);
        respBase.enqueue(new ClientCallback<RespBase>(getActivity(), 1111, this));
    }

    /**
     * Takes one fix, turns its adcode into an int (0 when empty) and, when positive, picks the
     * milestone from the current panel's status: below 11 gives 11, 11 to 13 gives 14, anything
     * higher only posts a report. Example: panel 1 at status 12 leads to a completion dialog for
     * 14.
     */
    private void getCurrentAdCodeWithCheck(int orderCode) {
        showLog("getCurrentAdCodeWithCheck orderCode: " + orderCode);
        AMapLocationService.instance(getContext()).setLocationMode(false)
                .setLocationOption(true, true, true, 200)
                .registerLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        double longitude = location.getLongitude();
                        double latitude = location.getLatitude();
                        String adCode = location.getAdCode();
                        int myCode = TextUtils.isEmpty(adCode) ? 0 : Integer.parseInt(adCode);

                        // A zero code means the fix had no adcode, so only a toast asks the driver
                        // to try again.
                        if (myCode > 0) {
                            if (mTransOrderIndex > 0) {
                                if (mCurrentTransStatus2 < 11) {
                                    showTransCompleteDialog(myCode, orderCode, longitude + "," + latitude, 11);
                                } else if (mCurrentTransStatus2 == 11 ||
                                        mCurrentTransStatus2 == 12 ||
                                        mCurrentTransStatus2 == 13) {
                                    showTransCompleteDialog(myCode, orderCode, longitude + "," + latitude, 14);
                                } else {
                                    Utility.postExceptionToBugly("getCurrentAdCodeWithCheck transStatus: " + mCurrentTransStatus2);
                                }
                            } else {
                                if (mCurrentTransStatus < 11) {
                                    showTransCompleteDialog(myCode, orderCode, longitude + "," + latitude, 11);
                                } else if (mCurrentTransStatus == 11 ||
                                        mCurrentTransStatus == 12 ||
                                        mCurrentTransStatus == 13) {
                                    showTransCompleteDialog(myCode, orderCode, longitude + "," + latitude, 14);
                                } else {
                                    Utility.postExceptionToBugly("getCurrentAdCodeWithCheck transStatus: " + mCurrentTransStatus);
                                }
                            }
                        } else {
                            showToast("无法取得您当前所在的位置，请稍后重试。");
                        }

                        // Location is stopped after the first callback, so each check uses exactly
                        // one fix.
                        AMapLocationService.instance(getContext()).stopLocation();
                    }
                }).startLocation();
    }

    /**
     * Asks the client API for the region entries of zipCode; events 113 and 115 take r3_id of the
     * first entry as the order's region code.
     */
    private void getAdCodeByZipCode(int zipCode, int event) {
        Map<String, Object> options = new HashMap<>();
        options.put("regionId", zipCode);
        Call<RespAdCode> respAdCode = RtfUtils.instanceClient().getAdCode(options);
        respAdCode.enqueue(new ClientCallback<RespAdCode>(getActivity(), event, this));
    }

    /**
     * Geocodes the address text; event 114 continues only when the result carries a location.
     */
    private void getGeoDataByAddress(String address, int event) {
        Call<RespGeo> respGeoCall = RtfUtils.instanceGaode().getGaodeLocation(address);
        respGeoCall.enqueue(new ClientCallback<RespGeo>(getActivity(), event, this));
    }

    /**
     * Measures the straight-line distance in metres from the geocoded point to one fix. It then
     * asks to confirm 12 when the panel is at 11, or 13 when it is at 12; any other status shows
     * no dialog. A coordinate not above 0 shows a toast instead.
     */
    private void getCurrentLocationWithCheck(RespGeo.ResultBean respGeoResult, int event) {
        showLog("getCurrentLocationWithCheck");
        AMapLocationService.instance(getContext()).setLocationMode(false)
                .setLocationOption(true, true, true, 200)
                .registerLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        double longitude = location.getLongitude();
                        double latitude = location.getLatitude();
                        if (longitude > 0.0 && latitude > 0.0) {
                            float distance = AMapUtils.calculateLineDistance(respGeoResult.getLatLng(),
                                    new LatLng(latitude, longitude));
                            showLog("getCurrentLocationWithCheck distance: " + distance);

                            if (mTransOrderIndex > 0) {
                                if (mCurrentTransStatus2 == 11) {
                                    showTransConfirmDialog(distance, longitude + "," + latitude, 12);
                                } else if (mCurrentTransStatus2 == 12) {
                                    showTransConfirmDialog(distance, longitude + "," + latitude, 13);
                                }
                            } else {
                                if (mCurrentTransStatus == 11) {
                                    showTransConfirmDialog(distance, longitude + "," + latitude, 12);
                                } else if (mCurrentTransStatus == 12) {
                                    showTransConfirmDialog(distance, longitude + "," + latitude, 13);
                                }

                            }
                        } else {
                            showToast("无法取得您当前所在的位置，请稍后重试。");
                        }
                        AMapLocationService.instance(getContext()).stopLocation();
                    }
                }).startLocation();
    }

    private void showTransConfirmDialog(float distance, String currentLoc, int status) {
        showLog("showTransConfirmDialog mCurrentTransStatus: " + mCurrentTransStatus);
        // Within 15000 metres, confirming sends status with reasonable 1.
        if (distance <= FACTORY_RANGE * 1000) {
            DialogAlert.Builder dialogConfirm = new DialogAlert.Builder(getActivity())
                    .setTitle(getString(R.string.arrival_destination_tip))
                    .setTitleSize(16)
                    .setConfirmButton(getString(android.R.string.ok))
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setTransportStatus(status, currentLoc, 1);
                        }
                    })
                    .setCancelButton(getString(android.R.string.cancel));
            dialogConfirm.create().show();

        } else {
            // Outside the range the title shows the distance in kilometres and the range, for
            // example 16400 metres gives 16.40 and 15. The confirm button then reports the current
            // position instead of recording the milestone, and an exception report with the
            // distance is posted.
            DialogAlert.Builder dialogConfirm = new DialogAlert.Builder(getActivity())
                    .setTitle(String.format(Locale.CHINESE,
                            "您距离工厂的位置有%.2f公里，请在工厂%s公里范围内操作。",
                            distance / 1000.0f, FACTORY_RANGE))
                    .setTitleSize(16)
                    .setConfirmButton(getString(R.string.truck_location_report))
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AMapLocationService.instance(getContext()).setLocationMode(false)
                                    .setLocationOption(true, true, true, 200)
                                    .registerLocationListener(new AMapLocationListener() {
                                        @Override
                                        public void onLocationChanged(AMapLocation location) {
                                            double longitude = location.getLongitude();
                                            double latitude = location.getLatitude();
                                            String adCode = location.getAdCode();

                                            // The report event follows mTransOrderIndex at the
                                            // time the fix arrives.
                                            reportLocation(longitude + "," + latitude, TextUtils.isEmpty(adCode) ? 0 : Integer.parseInt(adCode),
                                                    mTransOrderEntry.getItem_id(), UserData.getUserId(), mTransOrderEntry.getTruck_info());

                                            AMapLocationService.instance(getContext()).stopLocation();
                                        }
                                    }).startLocation();
                        }
                    })
                    .setCancelButton(getString(android.R.string.cancel));
            dialogConfirm.create().show();
            Utility.postExceptionToBugly(String.format("节点=> 运单号:%s 类型:%s 距离工厂:%s 节点:%s",
                    mTransOrderEntry.getItem_code(), mTransOrderEntry.getOrder_type(), distance, status));
        }
    }

    /**
     * Sends the position for the order; the event, 121 when mTransOrderIndex is above 0 and 120
     * otherwise, tells onSuccess and onFailure which panel's button to re-enable.
     */
    private void reportLocation(String coordinate, int adCode, String itemId, int userNo, String truckNum) {
        ReportLocation location = new ReportLocation();
        location.setCoordinate(coordinate);
        location.setAdCode(adCode);
        location.setItemId(itemId);
        location.setUserNo(userNo);
        location.setTruckNum(truckNum);
        Call<RespBase> respBase = RtfUtils.instanceCore().reportLocation(location);
        int event = (mTransOrderIndex > 0) ? 121 : 120;
        respBase.enqueue(new ClientCallback<RespBase>(getActivity(), event, this));
    }

    /**
     * Dispatches on the event number. The casts depend on it: events 0, 1, 9 and 30 must carry
     * RespOrderInfo, 31 and 41 RespTransHistory, 113 and 115 RespAdCode, and 114 RespGeo.
     */
    @Override
    public void onSuccess(int event, RespBase result) {
        showLog("onSuccess event: " + event);
        // Event 0 is the plain list load; the list is cleared here rather than in renderOrderList.
        if (event == 0) {
            mResultEntityList.clear();
            if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
                mPtrFrameLayout.refreshComplete();
            }
            RespBase respBase = (RespOrderInfo) result;
            renderOrderList((RespOrderInfo) respBase);
        } else if (event == 1) {
            RespBase respBase = (RespOrderInfo) result;
            renderOrderList((RespOrderInfo) respBase);
        } else if (event == 2) {
            showToast(getString(R.string.order_manager_type_order_work));
            requestOrderList(0, 0, mReqSize, true);
        } else if (event == 5) {
            showToast(getString(R.string.order_manager_order_status));
            setOrderHistory(mTransOrderEntry.getItem_id(), mTransOrderEntry.getOrder_type());
            requestOrderList(0, 0, mReqSize, true);
        } else if (event == 4) {
            showToast(getString(R.string.order_manager_type_truck_ctrl));
            requestOrderList(0, 0, mReqSize, true);
        } else if (event == 7) {
            showToast(getString(R.string.order_manager_type_reject));
            requestOrderList(0, 0, mReqSize, true);
        } else if (event == 8) {
            showToast(getString(R.string.order_manager_type_cancel));
            requestOrderList(0, 0, mReqSize, true);
        } else if (event == 9) {
            RespOrderInfo respOrderInfo = (RespOrderInfo) result;
            List<RespOrderInfo.ResultEntity> resultList = respOrderInfo.getResult();
            if (resultList.isEmpty()) {
                // 添加子订单
                entryOrderAdditionStep(mResultEntity);
            } else {
                showToast(getString(R.string.order_manager_import_export_tip));
            }
        } else if (event == 39) {
            showLog("onSuccess event: EVENT_SET_ORDER_DONE");
            showToast(getString(R.string.order_manager_type_complete));
            mCurrentTransStatus = 0;
            mTransOrderEntry = null;
            if (mTransOrderEntry2 == null) {
                sIsTransPorting = false;
                getActivity().stopService(new Intent(STConstant.ACTION_LOCATION_SERVICE).setPackage(getActivity().getPackageName()));
            }
            layoutTransWork1.setVisibility(View.GONE);
            requestOrderList(0, 0, mReqSize, true);
        } else if (event == 49) {
            showLog("onSuccess event: EVENT_SET_ORDER_DONE2");
            showToast(getString(R.string.order_manager_type_complete));
            mCurrentTransStatus2 = 0;
            mTransOrderEntry2 = null;
            if (mTransOrderEntry1 == null) {
                sIsTransPorting = false;
                getActivity().stopService(new Intent(STConstant.ACTION_LOCATION_SERVICE).setPackage(getActivity().getPackageName()));
            }
            layoutTransWork2.setVisibility(View.GONE);
            requestOrderList(0, 0, mReqSize, true);
        } else if (event == 30) {
            RespOrderInfo respOrderInfo = (RespOrderInfo) result;
            List<RespOrderInfo.ResultEntity> resultList = respOrderInfo.getResult();
            int listSize = resultList.size();
            if (listSize == 0) {
                // 执行接单流程，还是拼单流程
                mCurrentTransStatus2 = 0;
                mCurrentTransStatus = 0;
                String pId = mResultEntity.getP_id();
                if (pId == null || Long.parseLong(pId) <= 0) {
                    entryOrderAdditionStep(mResultEntity);
                } else {
                    int orderType = mResultEntity.getOrder_type();
                    if (orderType == 1) {
                        entryOrderAdditionStep(mResultEntity);
                    } else if (orderType == 2) {
                        getMatchOrderByTypePid(1, pId);
                    }
                }
            } else if (listSize == 1) {
                // 获取运单的运输状态
                if (mHistoryList1 != null && mHistoryList1.size() > 0) {
                    mCurrentTransStatus = mHistoryList1.get(mHistoryList1.size() - 1).getTrans_status();
                } else {
                    mCurrentTransStatus = 0;
                }
                mCurrentTransStatus2 = 0;
                RespOrderInfo.ResultEntity entry = resultList.get(0);
                if (entry.getContainer_size() == 1 && entry.getContainer_count() == 1 && TextUtils.isEmpty(entry.getP_id())) {
                    if (mResultEntity.getContainer_size() == 1 && mResultEntity.getContainer_count() == 1 && TextUtils.isEmpty(mResultEntity.getP_id())) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("同时运输确认")
                                .setMessage("您已经承运一个单背集装箱，确定继续承运该单一同双背吗？")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        entryOrderAdditionStep(mResultEntity);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .create().show();
                    } else {
                        showToast(getString(R.string.order_manager_meanwhile_trans_tip));
                    }
                } else {
                    showToast(getString(R.string.order_manager_transport_tip));
                }
            } else {
                // 获取运单的运输状态
                if (mHistoryList1 != null && mHistoryList1.size() > 0) {
                    mCurrentTransStatus = mHistoryList1.get(mHistoryList1.size() - 1).getTrans_status();
                } else {
                    mCurrentTransStatus = 0;
                }
                if (mHistoryList2 != null && mHistoryList2.size() > 0) {
                    mCurrentTransStatus2 = mHistoryList2.get(mHistoryList2.size() - 1).getTrans_status();
                } else {
                    mCurrentTransStatus2 = 0;
                }
                showToast(getString(R.string.order_manager_transport_tip));
            }
        } else if (event == 31) {
            RespTransHistory respTransHistory = (RespTransHistory) result;
            mHistoryList1 = respTransHistory.getResult();
            int listSize = mHistoryList1.size();
            showLog("onSuccess event: " + event + " listSize: " + listSize);
            for (RespTransHistory.ResultEntity history : mHistoryList1) {
                showLog("mCurrentTransStatus: " + mCurrentTransStatus + " transStatus: " + history.getTrans_status());
                if (mCurrentTransStatus <= history.getTrans_status()) {
                    String dateTime = history.getCreated_on();
                    dateTime = Utility.utcTimeFormat(dateTime);
                    // The formatted time is split on a space and the second part is kept when it
                    // is not empty.
                    String[] dateTimeArray = dateTime.split(" ");
                    if (!TextUtils.isEmpty(dateTimeArray[1])) {
                        dateTime = dateTimeArray[1];
                    }

                    int orderType = mTransOrderEntry1.getOrder_type();
                    mCurrentTransStatus = history.getTrans_status();
                    // Statuses 1 and 2 change nothing. Statuses 3 to 9 use targets 45, 75 and 120,
                    // and 6, 8 and 9 can open the done prompt depending on order type.
                    switch (mCurrentTransStatus) {
                        case 1:
                        case 2:
                            break;
                        case 3:
                            mEndPosition = 45;
                            updateProgressView1(0, dateTime);
                            break;
                        case 4:
                            mEndPosition = 75;
                            updateProgressView1(1, dateTime);
                            break;
                        case 5:
                            mEndPosition = 45;
                            updateProgressView1(0, dateTime);
                            break;
                        case 6:
                            if (orderType == 3) {
                                mEndPosition = 75;
                                updateProgressView1(1, dateTime);
                            } else {
                                mEndPosition = 120;
                                updateProgressView1(2, dateTime);
                                showPromptDialog();
                            }
                            break;
                        case 7:
                            mEndPosition = 120;
                            updateProgressView1(2, dateTime);
                            break;
                        case 8:
                            // For type 3, status 8 keeps the previous bar target and opens the
                            // done prompt; other types move to 120 without it.
                            if (orderType == 3) {
                                updateProgressView1(2, dateTime);
                                showPromptDialog();
                            } else {
                                mEndPosition = 120;
                                updateProgressView1(2, dateTime);
                            }
                            break;
                        case 9:
                            updateProgressView1(2, dateTime);
                            showPromptDialog();
                            break;
                        case 11:
                            mEndPosition = 25;
                            updateProgressView1(0, dateTime);
                            break;
                        case 12:
                            mEndPosition = 50;
                            updateProgressView1(1, dateTime);
                            break;
                        case 13:
                        // Status 13 or 14 fills the bar to 100 and immediately requests completion
                        // for panel 1's order, as event 39.
                        case 14:
                            mEndPosition = 100;
                            updateProgressView1(2, dateTime);
                            // The index is forced to 0 around the call so completion reports as
                            // event 39 for panel 1, then restored for whichever panel the user was
                            // working with.
                            int savedOrderIndex = mTransOrderIndex;
                            mTransOrderIndex = 0;
                            setOrderStatusCompleted(mTransOrderEntry1);
                            mTransOrderIndex = savedOrderIndex;
                            break;
                        // Any other status returns from onSuccess, so later history entries are
                        // skipped and the bar is left as it was.
                        default:
                            return;
                    }
                    // The bar jumps straight to the last target reached in this pass.
                    progressBar1.setProgress(mEndPosition);
                }
            }
        } else if (event == 41) {
            RespTransHistory respTransHistory = (RespTransHistory) result;
            mHistoryList2 = respTransHistory.getResult();
            int listSize = mHistoryList2.size();
            showLog("onSuccess event: " + event + " listSize: " + listSize);
            for (RespTransHistory.ResultEntity history : mHistoryList2) {
                showLog("mCurrentTransStatus: " + mCurrentTransStatus2 + " transStatus: " + history.getTrans_status());
                if (mCurrentTransStatus2 <= history.getTrans_status()) {
                    String dateTime = history.getCreated_on();
                    dateTime = Utility.utcTimeFormat(dateTime);
                    String[] dateTimeArray = dateTime.split(" ");
                    if (!TextUtils.isEmpty(dateTimeArray[1])) {
                        dateTime = dateTimeArray[1];
                    }
                    int orderType = mTransOrderEntry2.getOrder_type();
                    mCurrentTransStatus2 = history.getTrans_status();
                    switch (mCurrentTransStatus2) {
                        case 1:
                        case 2:
                            break;
                        case 3:
                            mEndPosition2 = 45;
                            updateProgressView2(0, dateTime);
                            break;
                        case 4:
                            mEndPosition2 = 75;
                            updateProgressView2(1, dateTime);
                            break;
                        case 5:
                            mEndPosition2 = 45;
                            updateProgressView2(0, dateTime);
                            break;
                        case 6:
                            if (orderType == 3) {
                                mEndPosition2 = 75;
                                updateProgressView2(1, dateTime);
                            } else {
                                mEndPosition2 = 120;
                                updateProgressView2(2, dateTime);
                                showPromptDialog();
                            }
                            break;
                        case 7:
                            mEndPosition2 = 120;
                            updateProgressView2(2, dateTime);
                            break;
                        case 8:
                            if (orderType == 3) {
                                updateProgressView2(2, dateTime);
                                showPromptDialog();
                            } else {
                                mEndPosition2 = 120;
                                updateProgressView2(2, dateTime);
                            }
                            break;
                        case 9:
                            updateProgressView2(2, dateTime);
                            showPromptDialog();
                            break;
                        case 11:
                            mEndPosition2 = 25;
                            updateProgressView2(0, dateTime);
                            break;
                        case 12:
                            mEndPosition2 = 50;
                            updateProgressView2(1, dateTime);
                            break;
                        case 13:
                        case 14:
                            mEndPosition2 = 100;
                            updateProgressView2(2, dateTime);
                            // The index is forced to 1 so completion reports as event 49 for panel
                            // 2, then restored.
                            int savedOrderIndex = mTransOrderIndex;
                            mTransOrderIndex = 1;
                            setOrderStatusCompleted(mTransOrderEntry2);
                            mTransOrderIndex = savedOrderIndex;
                            break;
                        default:
                            return;
                    }
                    progressBar2.setProgress(mEndPosition2);
                }
            }
        } else if (event == 32) {
            showLog("onSuccess event: EVENT_SET_TRANS_HISTORY mCurrentTransStatus: " + mCurrentTransStatus);
            String itemId = mTransOrderEntry1.getItem_id();
            getTransportStatusArray(itemId, 31);
        } else if (event == 42) {
            showLog("onSuccess event: EVENT_SET_TRANS_HISTORY2 mCurrentTransStatus: " + mCurrentTransStatus2);
            String itemId = mTransOrderEntry2.getItem_id();
            getTransportStatusArray(itemId, 41);
        } else if (event == 113 || event == 115) {
            RespAdCode respAdCode = (RespAdCode) result;
            List<RespAdCode.ResultEntity> adCodeList = respAdCode.getResult();
            if (adCodeList.size() > 0) {
                RespAdCode.ResultEntity entry = adCodeList.get(0);
                int convertCode = entry.getR3_id();
                getCurrentAdCodeWithCheck(convertCode);
            }
        } else if (event == 114) {
            RespGeo respGeo = (RespGeo) result;
            RespGeo.ResultBean respGeoResult = respGeo.getResult();
            showLog("getGeoDataByAddress orderAdCode: " + respGeoResult.getAdcode());
            showLog("getGeoDataByAddress orderLocation: " + respGeoResult.getLocation());

            // An empty location posts an exception report and ends the chain with no message to
            // the user.
            if (!TextUtils.isEmpty(respGeoResult.getLocation())) {
                getCurrentLocationWithCheck(respGeoResult, event);
            } else {
                showLog("getGeoDataByAddress onResponse location: " + respGeoResult.getLocation());
                Utility.postExceptionToBugly(String.format("取得的运单的工厂位置异常: [%s] [%s]", respGeoResult.getAdcode(), respGeoResult.getLocation()));
            }
        } else if (event == 120) {
            // Re-enables panel 1's report button once the server accepted the position.
            tvOrderManagerAccept1.setEnabled(true);
            showToast("位置上报成功");
        } else if (event == 121) {
            tvOrderManagerAccept2.setEnabled(true);
            showToast("位置上报成功");
        }
    }

    /**
     * Asks whether to complete mTransOrderEntry; touching outside does not dismiss it, and
     * cancelling sends nothing.
     */
    private void showPromptDialog() {
        DialogAlert.Builder dialogConfirm = new DialogAlert.Builder(getActivity())
                .setTitle(getString(R.string.order_manager_order_done))
                .setTitleSize(16)
                .setConfirmButton(getString(android.R.string.ok))
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setOrderStatusCompleted(mTransOrderEntry);
                    }
                })
                .setCancelButton(getString(android.R.string.cancel))
                .setCancelableWhenTouchOutside(false);
        dialogConfirm.create().show();
    }

    /**
     * Any failure ends a running pull refresh. Error codes below 4, other than events 120, 121 and
     * 10, replace the content with the network-error surface and empty the list; report failures
     * re-enable their button whatever the code.
     */
    @Override
    public void onFailure(int event, int errorCode, String msg) {
        showLog("onFailure event: " + event);
        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        if (errorCode < 4) {
            if (event == 120) {
                tvOrderManagerAccept1.setEnabled(true);
            } else if (event == 121) {
                tvOrderManagerAccept2.setEnabled(true);
            } else if (event != 10) { // 网络异常
                // The id is set before the surface is added, because getSurfaceLayoutView inflates
                // whatever mSurfaceResId holds.
                mSurfaceResId = R.layout.layout_network_error;
                removeSurfaceLayoutView();
                addSurfaceLayoutView();
                setSurfaceLayoutLabel(getString(R.string.network_exception_retry));
                mResultEntityList.clear();
                mAdapterOrderList.notifyDataSetChanged();
            }
        } else {
            if (event == 120) {
                tvOrderManagerAccept1.setEnabled(true);
            } else if (event == 121) {
                tvOrderManagerAccept2.setEnabled(true);
            }
        }
    }

    /**
     * Lets the enclosing pager decide whether this page is at its top: with list rows drawn it
     * checks the list, otherwise while an order is in transit it checks the panel container, and
     * otherwise it returns false.
     */
    @Override
    public boolean isFirstChildOnTop() {
        if (mListView.getChildCount() > 0) {
            return PagerScrollUtils.isFirstChildOnTop(mListView);
        } else if (sIsTransPorting) {
            return PagerScrollUtils.isFirstChildOnTop(layoutTransMaster);
        }
        return false;
    }
}
