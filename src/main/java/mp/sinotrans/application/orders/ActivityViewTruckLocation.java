/*
 * Shows one order's truck on an AMap map, with a three-step progress strip and a driver card that
 * dials the driver when tapped. onContentCreate reads the order from the intent, fills the card
 * and resets the strip for the order type. It then sends the order-history and transport-status
 * requests and places the destination. Replies from ClientCallback come back through onSuccess,
 * keyed by event numbers 0 to 3. The order-history reply provides the start time for an E6 track
 * query; when that query returns nothing usable, the activity asks its own location server (event
 * 0) and draws that track instead. Several fields are shared between these asynchronous callbacks,
 * among them mStartTime, mDestLocation and mCurrentTranStatus.
 */
package mp.sinotrans.application.orders;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceOverlay;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.ActivityBaseView;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.e6module.E6RespStatisticsReport;
import mp.sinotrans.application.e6module.E6Utility;
import mp.sinotrans.application.location.Distance;
import mp.sinotrans.application.location.DriveRouteColorfulOverLay;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespLocation;
import mp.sinotrans.application.model.RespOrderHistory;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.model.RespStationInfo;
import mp.sinotrans.application.model.RespTransHistory;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;
import mp.sinotrans.application.service.ServiceLocation;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements ResponseCallback so that every ClientCallback built here with this as the receiver
 * reports back to onSuccess or onFailure, along with the event number given at construction.
 */
public class ActivityViewTruckLocation extends ActivityBaseView implements ClientCallback.ResponseCallback<RespBase>
{
    /**
     * Amap truck location progress view
     */
    @Bind(R.id.view_truck_map)
    MapView viewTruckMap;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.layout_progress)
    LinearLayout layoutProgress;
    @Bind(R.id.layout_order_status)
    FrameLayout layoutOrderStatus;

    /**
     * Driver and Truck Information
     */
    @Bind(R.id.tv_truck_plate_number)
    TextView tvTruckPlateNumber;
    @Bind(R.id.tv_truck_operator_name)
    TextView tvTruckOperatorName;
    @Bind(R.id.tv_truck_contact_phone)
    TextView tvTruckContactPhone;
    @Bind(R.id.cv_driver_panel)
    CardView cvDriverPanel;

    /**
     * Truck Transport Time and Status
     */
    @Bind({R.id.tv_progress_time_1, R.id.tv_progress_time_2, R.id.tv_progress_time_4})
    List<TextView> tvProgressTimeArray;
    /**
     * Holds the step icons in the same index order as the time and state lists. Index 0 to 2 is
     * the only valid range, because each list holds three views.
     */
    @Bind({R.id.iv_progress_1, R.id.iv_progress_2, R.id.iv_progress_4})
    List<ImageView> ivProgressImgArray;
    @Bind({R.id.tv_progress_state_1, R.id.tv_progress_state_2, R.id.tv_progress_state_4})
    List<TextView> tvProgressStateArray;

    /**
     * Driver and Truck Amap Location and Route Plan
     */
    private AMap mLocationMap;
    /**
     * Last position received through onLocationChanged(double, double). It is null until the first
     * update, which is the only update that recentres the camera.
     */
    private LatLng mLatLng;
    /**
     * The single position marker. Each update removes it and adds a new one, so the map shows at
     * most one of them.
     */
    private Marker mLocationMarker;
    /**
     * Created and given its listener in showRouteDriverTrack. It must exist before
     * searchRouteResult calls calculateDriveRouteAsyn on it.
     */
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    /**
     * Line id passed to LBSTraceClient.queryProcessedTrace, which the trace callbacks receive back
     * as lineID.
     */
    private int mSequenceLineID = 1000;
    /**
     * Track points from the event 0 reply. They are reversed in place before drawing, so index 0
     * holds the server's last entry.
     */
    private List<RespLocation.ResultEntity> mLocationEntryList;
    private RespOrderInfo.ResultEntity mOrderEntry;

    private boolean mNormalType = false;
    /**
     * Order type from the intent. 1, 2 and 3 pick the label set in resetProgressView. Type 1 also
     * gets its destination from the container yard request, and type 3 maps status 6 to the middle
     * step instead of the last.
     */
    private int mOrderType = 0;
    private int mDriverId = 0;
    /**
     * Status threshold for the transport-status reply: only entries whose status is greater than
     * this value update the strip. After a non-empty reply it holds the status of the last entry
     * in that reply.
     */
    private int mCurrentTranStatus = 0;
    private String mPhoneNumber;
    private String mItemId;
    private String mTruckNum;
    /**
     * Starts as the order's s_datetime. The order-history reply replaces it with its last entry's
     * formatted time before the E6 query runs, and the fallback location request reuses the value.
     */
    private String mStartTime;
    /**
     * Destination as [longitude, latitude]; markers are built as LatLng(mDestLocation[1],
     * mDestLocation[0]). For non-import orders showOrderDestination replaces this array with the
     * order's coordinate array, which may be null.
     */
    private double[] mDestLocation = new double[2];

    @Override
    protected int getContentLayoutResId()
    {
        return R.layout.activity_view_truck_location;
    }

    @Override
    protected void onCreateContentView()
    {
    }

    /**
     * Order matters here. ButterKnife.bind must run before any bound view is touched. The MapView
     * must get onCreate(savedInstanceState) before getMap is used. resetProgressView must run
     * before the requests are sent, so their replies update a freshly reset strip.
     */
    @Override
    protected void onContentCreate(Bundle savedInstanceState)
    {
        buildCustomToolbar().setTitle(R.string.order_manager_truck_display).showNavigationMenu(true);
        ButterKnife.bind(this);
        // Looks up the same map view again by id and stores it in the bound field.
        viewTruckMap = (MapView)getViewById(R.id.view_truck_map);
        viewTruckMap.onCreate(savedInstanceState);

        // Init Amap Information
        if(mLocationMap == null)
        {
            mLocationMap = viewTruckMap.getMap();
            mLocationMap.setMyLocationEnabled(true);
            mLocationMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        }

        // Get Intent Order Information
        Intent intent = getIntent();
        // Without this extra nothing is loaded: the card keeps its layout text, the strip keeps
        // its layout state and the map shows only the device location.
        if(intent.hasExtra("key_order_info_detail"))
        {
            mOrderEntry = intent.getParcelableExtra("key_order_info_detail");
            mItemId = mOrderEntry.getItem_id();

            // Display truck, driver and phone information @{
            String truckPlateNum = mOrderEntry.getTruck_info();
            // Empty or null values leave the layout's default text in place, and the same holds
            // for the driver name and phone below.
            if(!TextUtils.isEmpty(truckPlateNum))
            {
                tvTruckPlateNumber.setText(truckPlateNum);
            }

            String driverName = mOrderEntry.getDriver_info();
            if(!TextUtils.isEmpty(driverName))
            {
                tvTruckOperatorName.setText(driverName);
            }

            mPhoneNumber = mOrderEntry.getDriver_phone();
            if(!TextUtils.isEmpty(mPhoneNumber))
            {
                tvTruckContactPhone.setText(mPhoneNumber);
            }
            // A tap on the card goes to onClick, which dials mPhoneNumber when it is not empty.
            cvDriverPanel.setOnClickListener(this);
            // @}

            // Get Order Parameters and Request Server APIs @{
            mDriverId = mOrderEntry.getDriver_id();
            mTruckNum = mOrderEntry.getTruck_info();
            mStartTime = mOrderEntry.getS_datetime();
            mOrderType = mOrderEntry.getOrder_type();
            resetProgressView(mOrderType);

            String itemId = mOrderEntry.getItem_id();
            // Both requests are sent at once, and their replies (events 2 and 1) can arrive in
            // either order. Only the order-history reply goes on to start the E6 track query.
            getOrderHistoryArray(itemId);           // Step 1: get begin transport time
            getTransportStatusArray(itemId);

            // Places the destination marker now, or for import orders once the container yard
            // reply (event 3) arrives.
            showOrderDestination();
            // @}
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Forwards the save to the MapView so the map keeps its state across recreation.
        viewTruckMap.onSaveInstanceState(outState);
    }

    @Override
    protected void onContentResume()
    {
        viewTruckMap.onResume();
    }

    @Override
    protected void onContentPause()
    {
        viewTruckMap.onPause();
    }

    @Override
    protected void onContentDestroy()
    {
        // The map is destroyed before unbinding, because unbind sets viewTruckMap and the other
        // bound fields to null.
        viewTruckMap.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.cv_driver_panel:
            // With no phone number the tap does nothing here. Otherwise ACTION_DIAL opens the
            // dialer with the number filled in, without placing the call.
            if(!TextUtils.isEmpty(mPhoneNumber))
            {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNumber));
                startActivity(intent);
            }
            break;

        default:
            break;
        }
        // The base class still sees every click, including the card's, after this switch.
        super.onClick(view);
    }

    /**
     * Get Location and Position by driver id and truck plate number
     */
    private void getDriverTransLocation(int driverId, String truckNum, String startTime, String endTime)
    {
        // Only the item id (taken from mItemId), the driver id and the plate go into the query;
        // startTime and endTime are not added to it. The reply reaches onSuccess as event 0.
        showLog("getDriverTransLocation truckNum: " + truckNum);
        int userId = UserData.getUserId();
        Map<String, Object> options = new HashMap<>();
        options.put("itemId", mItemId);
        options.put("driverId", driverId);
        options.put("truckNum", truckNum);
        Call<RespLocation> baseCall = RtfUtils.instanceLocation().getUserLocation(userId, options);
        baseCall.enqueue(new ClientCallback(this, 0, this));
    }

    /**
     * Get Order Transport Status List
     */
    private void getTransportStatusArray(String itemId)
    {
        Map<String, Object> options = new HashMap<>();
        options.put("itemId", itemId);
        Call<RespTransHistory> transHistoryCall = RtfUtils.instanceCore().getTransHistory(options);
        // The reply reaches onSuccess as event 1 and drives the progress strip.
        transHistoryCall.enqueue(new ClientCallback(this, 1, this));
    }

    /**
     * Get Order History List
     */
    private void getOrderHistoryArray(String itemId)
    {
        Map<String, Object> options = new HashMap<>();
        options.put("itemId", itemId);
        Call<RespOrderHistory> orderHistoryCall = RtfUtils.instanceCore().getOrderHistory(options);
        // The reply reaches onSuccess as event 2, which starts the E6 track query.
        orderHistoryCall.enqueue(new ClientCallback(this, 2, this));
    }

    /**
     * Get Location and Position by e6 group track history service API
     */
    private void getE6TrackHistoryDetailAndSecond(String truckNum, String startTime, String endTime, long timeInterval)
    {
        // Builds a signed E6 request. The timestamp is fetched once and reused, because the same
        // value has to go into the signature and into the timestamp parameter. The signature text
        // covers the timestamp, plate, time range and interval, and it is hashed and upper-cased
        // before it is sent.
        showLog("getE6TrackDetail truckNum: " + truckNum);

        String dateTime = E6Utility.getCurrentDateTime();
        showLog("dateTime: " + dateTime);
        String signCode = E6Utility.generateTrackDetailAndSecond(dateTime, truckNum, startTime, endTime, timeInterval);
        showLog("signCode: " + signCode);
        String signEncode = E6Utility.md5For32Bit(signCode).toUpperCase();
        showLog("signEncode: " + signEncode);

        Map<String, Object> options = new HashMap<>();
        options.put("method", "GetTrackDetailAndSecond");
        options.put("appkey", "YOUR_E6_APP_KEY");
        options.put("timestamp", dateTime);
        options.put("format", "json");
        options.put("vehicle", truckNum);
        options.put("btime", startTime);
        options.put("etime", endTime);
        // Interval between returned track points. The only caller here passes 120.
        options.put("second", timeInterval);
        options.put("isoffsetlonlat", 1);
        options.put("sign", signEncode);
        Call<E6RespStatisticsReport> vehicleInfoCall = RtfUtils.instanceE6().getE6TrackDetailAndSecond(options);
        vehicleInfoCall.enqueue(new retrofit2.Callback<E6RespStatisticsReport>()
        {
            @Override
            public void onResponse(Call<E6RespStatisticsReport> call, Response<E6RespStatisticsReport> response)
            {
                E6RespStatisticsReport statisticsReport = response.body();
                // Retrofit gives a null body when the response is unsuccessful. In that case the
                // activity falls back to its own location server for the range from mStartTime to
                // now.
                if(statisticsReport == null)
                {
                    getDriverTransLocation(mDriverId, mTruckNum, mStartTime, E6Utility.getCurrentDateTime());
                    return;
                }
                String bodyString = new Gson().toJson(statisticsReport);
                String resultCode = statisticsReport.getResult().getCode();
                // A code text that is not an integer is treated as a failed query.
                int e6Code = -1;
                try
                {
                    e6Code = Integer.parseInt(resultCode);
                }
                catch(NumberFormatException e)
                {
                    showLog("e6GetTrackDetail invalid code: " + resultCode);
                }
                showLog("e6GetTrackDetail onResponse e6Code: " + e6Code + " body: " + bodyString);

                List<E6RespStatisticsReport.ResultEntity.DataEntity> dataEntityList = statisticsReport.getResult().getData();
                // Only code 1 with at least one point draws the E6 track. A code text such as
                // "abc" parses to -1, which sends the request to the fallback location server, and
                // so does an empty data list.
                if(e6Code == 1 && (!dataEntityList.isEmpty()))
                {
                    /**
                     * Draw Polyline on Amap
                     */
                    double longitude;
                    double latitude;
                    LatLng coordinate;
                    PolylineOptions options = new PolylineOptions();
                    options.width(5);

                    // The first point gets the start marker and the camera moves to it. The loop
                    // then adds every point, the first included, to the polyline and leaves
                    // coordinate on the last point, which gets the truck marker and the final
                    // camera move. For example, points A, B and C give a start marker at A, the
                    // line A-B-C and the truck at C, with the camera ending on C.
                    E6RespStatisticsReport.ResultEntity.DataEntity resultEntity = dataEntityList.get(0);
                    longitude = resultEntity.getLon();
                    latitude = resultEntity.getLat();
                    coordinate = new LatLng(latitude, longitude);
                    MarkerOptions startMarkerOptions = new MarkerOptions()
                            .position(coordinate)
                            .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.amap_start));
                    mLocationMap.addMarker(startMarkerOptions);
                    mLocationMap.moveCamera(CameraUpdateFactory.changeLatLng(coordinate));

                    for(int i = 0; i < dataEntityList.size(); ++i)
                    {
                        resultEntity = dataEntityList.get(i);
                        longitude = resultEntity.getLon();
                        latitude = resultEntity.getLat();
                        coordinate = new LatLng(latitude, longitude);
                        options.add(coordinate);
                    }
                    mLocationMap.addPolyline(options).setColor(Color.argb(255,0,125,101));

                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(coordinate)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_user_center_truck));
                    mLocationMap.addMarker(markerOptions);
                    mLocationMap.moveCamera(CameraUpdateFactory.changeLatLng(coordinate));
                }
                else
                {
                    getDriverTransLocation(mDriverId, mTruckNum, mStartTime, E6Utility.getCurrentDateTime());
                }
            }

            @Override
            public void onFailure(Call<E6RespStatisticsReport> call, Throwable t)
            {
                // A transport failure is only logged, with no fallback request, so the map keeps
                // what the earlier steps drew.
                showLog("GetTrackDetail onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Get Container Yard Information
     */
    private void getContainerYardInfo()
    {
        // The yard id comes from the order. The reply arrives as event 3 and provides the
        // destination coordinates for import orders.
        Map<String, Object> options = new HashMap<>();
        options.put("yardId", mOrderEntry.getContainer_yard_id());
        Call<RespStationInfo> containerYardList = RtfUtils.instanceCore().getContainerYardList(options);
        containerYardList.enqueue(new ClientCallback(this, 3, this));
    }

    /**
     * Two update paths. The AMapLocation overload only recentres the camera on each fix. The
     * (longitude, latitude) overload keeps one azure marker and recentres only on the first fix. A
     * null location is ignored.
     */
    private ServiceLocation.LocationChangedCallback mChangedCallback = new ServiceLocation.LocationChangedCallback()
    {
        @Override
        public void onLocationChanged(AMapLocation location)
        {
            if(location != null)
            {
                showLog("onLocationChanged longitude: " + location.getLongitude() + " latitude: " + location.getLatitude());
                if(mLocationMap != null)
                {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    mLocationMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                }
            }
        }

        @Override
        public void onLocationChanged(double longitude, double latitude)
        {
            showLog("onLocationChanged longitude: " + longitude + " latitude: " + latitude);

            /**
             * get marker options and add marker to map
             */
            if(mLocationMap != null)
            {
                // Only the first fix moves the camera, so later fixes move the marker without
                // recentring the view.
                if(mLatLng == null)
                {
                    mLatLng = new LatLng(latitude, longitude);
                    mLocationMap.moveCamera(CameraUpdateFactory.changeLatLng(mLatLng));
                }
                else
                {
                    mLatLng = new LatLng(latitude, longitude);
                }
                MarkerOptions markerOptions = new MarkerOptions().position(mLatLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                // The old marker is removed before the new one is added, which keeps a single
                // position marker on the map.
                if(mLocationMarker != null)
                {
                    mLocationMarker.remove();
                }
                mLocationMarker = mLocationMap.addMarker(markerOptions);
            }
        }
    };

    /**
     * Reset Progress Layout View UI
     */
    private void resetProgressView(int orderType)
    {
        // Returns all three steps to the not-reached look: bar at 0, empty dot icons, empty times
        // and light-gray labels. For types 1, 2 and 3 it then sets the labels from the matching
        // string array, each of which needs at least three entries. Any other type keeps the
        // layout's labels.
        progressBar.setProgress(0);
        for(ImageView view : ivProgressImgArray)
        {
            view.setImageResource(R.mipmap.icon_dot_none);
        }
        for(TextView view : tvProgressTimeArray)
        {
            view.setText("");
        }
        for(TextView textView : tvProgressStateArray)
        {
            textView.setTextColor(getResources().getColor(R.color.gray_light_bb));
        }

        switch(orderType)
        {
        case 1:
            String[] importStatusArray = getResources().getStringArray(R.array.import_status_array);
            tvProgressStateArray.get(0).setText(importStatusArray[0]);
            tvProgressStateArray.get(1).setText(importStatusArray[1]);
            tvProgressStateArray.get(2).setText(importStatusArray[2]);
            break;
        case 2:
            String[] exportStatusArray = getResources().getStringArray(R.array.export_status_array);
            tvProgressStateArray.get(0).setText(exportStatusArray[0]);
            tvProgressStateArray.get(1).setText(exportStatusArray[1]);
            tvProgressStateArray.get(2).setText(exportStatusArray[2]);
            break;
        case 3:
            String[] innerStatusArray = getResources().getStringArray(R.array.inner_status_array);
            tvProgressStateArray.get(0).setText(innerStatusArray[0]);
            tvProgressStateArray.get(1).setText(innerStatusArray[1]);
            tvProgressStateArray.get(2).setText(innerStatusArray[2]);
            break;

        default:
            break;
        }
    }

    /**
     * Update Progress Layout View UI by Index
     */
    private void updateProgressView(int index, String dateTime)
    {
        // Marks step index as the current one and the step before it as done. For example, index 2
        // turns icon 1 to done and icon 2 to working, shows the time in row 2 and colours label 2
        // with the primary colour. Steps before index - 1 are left as they are.
        if(ivProgressImgArray.get(index) != null)
        {
            if(index > 0)
            {
                ivProgressImgArray.get(index - 1).setImageResource(R.mipmap.icon_dot_done);
            }
            ivProgressImgArray.get(index).setImageResource(R.mipmap.icon_dot_work);
        }
        if(tvProgressTimeArray.get(index) != null)
        {
            tvProgressTimeArray.get(index).setText(dateTime);
            tvProgressTimeArray.get(index).setVisibility(View.VISIBLE);
        }
        if(tvProgressStateArray.get(index) != null)
        {
            tvProgressStateArray.get(index).setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Truck Route Plan on Amap Based on Driver location result list
     */
    private void searchRouteResult(List<RespLocation.ResultEntity> locationEntryList)
    {
        // The list's last entry is the route start and its first entry is the route end. Waypoints
        // are chosen by walking from the second-to-last entry down to the second. A point is kept
        // when Distance.getDistance from the last kept point, starting with the route start, is
        // greater than 200.0. For example, with five entries, index 4 is the start; if index 3
        // measures 150 it is skipped, and if index 2 measures 250 it is kept and becomes the
        // reference for index 1.
        showLog("searchRouteResult total size: " + locationEntryList.size());
        RespLocation.ResultEntity startEntity = locationEntryList.get(locationEntryList.size() - 1);
        RespLocation.ResultEntity endEntity = locationEntryList.get(0);
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(startEntity.getLatitude(), startEntity.getLongitude()),
                new LatLonPoint(endEntity.getLatitude(), endEntity.getLongitude()));
        List<LatLonPoint> latLonPointList = new ArrayList<>();
        // Lists with one or two entries get no waypoints. A single entry makes the start and end
        // the same point.
        if(locationEntryList.size() > 2)
        {
            double startLongitude = startEntity.getLongitude();
            double startLatitude = startEntity.getLatitude();
            RespLocation.ResultEntity centerEntity;
            for(int i = locationEntryList.size() - 2; i > 0; --i)
            {
                centerEntity = locationEntryList.get(i);
                double distance = Distance.getDistance(startLongitude, startLatitude, centerEntity.getLongitude(), centerEntity.getLatitude());
                if(distance > 200.0)
                {
                    latLonPointList.add(new LatLonPoint(centerEntity.getLatitude(), centerEntity.getLongitude()));
                    startLongitude = centerEntity.getLongitude();
                    startLatitude = centerEntity.getLatitude();
                }
            }
        }
        showLog("searchRouteResult route size: " + latLonPointList.size());
        // The query runs asynchronously, and its result arrives at the listener set in
        // showRouteDriverTrack. mRouteSearch must already be assigned at this point.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                fromAndTo, 0, latLonPointList, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Show Begin or End Location on Amap Based on Latitude and Longitude
     */
    private void showDriverPointMarker(RespLocation.ResultEntity resultEntity, int resId)
    {
        // Each call adds a marker and moves the camera to it, so after several calls the camera
        // rests on the last one.
        double longitude = resultEntity.getLongitude();
        double latitude = resultEntity.getLatitude();
        LatLng coordinate = new LatLng(latitude, longitude);
        MarkerOptions startMarkerOptions = new MarkerOptions()
            .position(coordinate)
            .icon(BitmapDescriptorFactory
            .fromResource(resId));
        mLocationMap.addMarker(startMarkerOptions);
        mLocationMap.moveCamera(CameraUpdateFactory.changeLatLng(coordinate));
    }

    /**
     * Get Destination of Container Yard
     */
    private void showOrderDestination()
    {
        // Import orders (type 1) get their destination later, from the yard request. Every other
        // type uses the order's coordinate array at once. A null array places no end marker and
        // leaves mDestLocation null.
        if(mOrderType == 1)
        {
            getContainerYardInfo();
        }
        else
        {
            mDestLocation = mOrderEntry.getCoordinateArray();
            if (mDestLocation != null)
            {
                // Index 1 holds latitude and index 0 longitude, the same layout that event 3
                // writes.
                LatLng latLng = new LatLng(mDestLocation[1], mDestLocation[0]);
                MarkerOptions endMarkerOptions = new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_end));
                mLocationMap.addMarker(endMarkerOptions);
            }
        }
    }

    /**
     * Draw Driver Trace History Polyline on Amap
     */
    private void showDrawLineDriverTrack(List<RespLocation.ResultEntity> locationEntryList, boolean isOverLay)
    {
        // An empty list draws nothing. With isOverLay set, all points go into one TraceOverlay
        // that zooms to fit them, with no markers. Otherwise the track is drawn as a polyline with
        // a start marker at the first point and the truck at the last, following the same pattern
        // as the E6 drawing.
        showLog("showDrawLineDriverTrack size: " + locationEntryList.size());
        if(!locationEntryList.isEmpty())
        {
            if(isOverLay)
            {
                List<LatLng> latLngList = new ArrayList();
                for(RespLocation.ResultEntity entity : locationEntryList)
                {
                    latLngList.add(new LatLng(entity.getLatitude(), entity.getLongitude()));
                }
                TraceOverlay overlay = new TraceOverlay(mLocationMap);
                overlay.setTraceStatus(2);
                overlay.add(latLngList);
                overlay.zoopToSpan();
            }
            else
            {
                /**
                 * Draw Polyline on Amap
                 */
                double longitude;
                double latitude;
                LatLng coordinate;
                PolylineOptions options = new PolylineOptions();
                options.width(5);

                // The camera first moves to the start point. After the loop, coordinate holds the
                // last point, so the truck marker and the final camera move land there.
                RespLocation.ResultEntity resultEntity = locationEntryList.get(0);
                longitude = resultEntity.getLongitude();
                latitude = resultEntity.getLatitude();
                coordinate = new LatLng(latitude, longitude);
                MarkerOptions startMarkerOptions = new MarkerOptions()
                    .position(coordinate)
                    .icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.amap_start));
                mLocationMap.addMarker(startMarkerOptions);
                mLocationMap.moveCamera(CameraUpdateFactory.changeLatLng(coordinate));

                for(int i = 0; i < locationEntryList.size(); ++i)
                {
                    resultEntity = locationEntryList.get(i);
                    longitude = resultEntity.getLongitude();
                    latitude = resultEntity.getLatitude();
                    coordinate = new LatLng(latitude, longitude);
                    options.add(coordinate);
                }
                mLocationMap.addPolyline(options).setColor(Color.argb(255,215,19,69));

                MarkerOptions endMarkerOptions = new MarkerOptions().position(coordinate).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_user_center_truck));
                mLocationMap.addMarker(endMarkerOptions);
                mLocationMap.moveCamera(CameraUpdateFactory.changeLatLng(coordinate));
            }
        }
    }

    private void showRouteDriverTrack(List<RespLocation.ResultEntity> locationEntryList)
    {
        // A new RouteSearch is created on each call. Its listener must be set before
        // searchRouteResult sends the query, because the result only arrives through that
        // listener.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener()
        {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i)
            {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driverRouteResult, int errorCode)
            {
                // Only error code 1000 with a non-empty path list draws anything, and then only
                // the first path is drawn. A non-null result with an empty path list draws nothing
                // and logs nothing.
                if(errorCode == 1000)
                {
                    if(driverRouteResult != null && driverRouteResult.getPaths() != null)
                    {
                        if(driverRouteResult.getPaths().size() > 0)
                        {
                            mDriveRouteResult = driverRouteResult;
                            final DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                            DriveRouteColorfulOverLay drivingRouteOverlay = new DriveRouteColorfulOverLay(
                                    mLocationMap, drivePath,
                                    mDriveRouteResult.getStartPos(),
                                    mDriveRouteResult.getTargetPos(), null);
                            drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                            drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                            drivingRouteOverlay.removeFromMap();
                            // The route is drawn with the start icon at its origin and the truck
                            // icon at its end, and then zoomed to fit.
                            drivingRouteOverlay.addToMap(R.mipmap.amap_start, R.mipmap.icon_user_center_truck);
                            drivingRouteOverlay.zoomToSpan();
                        }
                    }
                    else
                    {
                        showLog("no driver route result");
                    }
                }
                else
                {
                    showLog("error: " + errorCode);
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i)
            {
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i)
            {
            }
        }
                                       );
        searchRouteResult(locationEntryList);
    }

    private void showLbsLineDriverTrace(List<RespLocation.ResultEntity> locationEntryList)
    {
        // An empty list draws nothing. Otherwise the first entry gets a start marker, and every
        // entry is turned into a TraceLocation that carries only longitude and latitude. The
        // points are then sent to LBSTraceClient under mSequenceLineID, and each callback builds
        // its own TraceOverlay.
        showLog("showLbsLineDriverTrace size: " + locationEntryList.size());
        if(!locationEntryList.isEmpty())
        {
            showDriverPointMarker(locationEntryList.get(0), R.mipmap.amap_start);

            List<TraceLocation> locationList = new ArrayList();
            for(RespLocation.ResultEntity entity : locationEntryList)
            {
                TraceLocation traceLocation = new TraceLocation();
                traceLocation.setLongitude(entity.getLongitude());
                traceLocation.setLatitude(entity.getLatitude());
                locationList.add(traceLocation);
            }

            LBSTraceClient mTraceClient = LBSTraceClient.getInstance(mContext);
            mTraceClient.queryProcessedTrace(mSequenceLineID, locationList, LBSTraceClient.TYPE_AMAP, new TraceListener()
            {
                @Override
                public void onRequestFailed(int lineID, String errorInfo)
                {
                    TraceOverlay overlay = new TraceOverlay(mLocationMap);
                    overlay.setTraceStatus(3);
                }

                @Override
                public void onTraceProcessing(int lineID, int index, List<LatLng> segments)
                {
                    // Each batch of processed segments goes into a new overlay, which zooms to fit
                    // that batch.
                    TraceOverlay overlay = new TraceOverlay(mLocationMap);
                    overlay.setTraceStatus(1);
                    overlay.add(segments);
                    overlay.zoopToSpan();
                }

                @Override
                public void onFinished(int lineID, List<LatLng> segments, int distance, int time)
                {
                    showLog("onFinished list size: " + segments.size() + " distance: " + distance + " time: " + time);
                    // The final overlay carries the distance and time reported for the whole
                    // trace.
                    TraceOverlay overlay = new TraceOverlay(mLocationMap);
                    overlay.setTraceStatus(2);
                    overlay.setDistance(distance);
                    overlay.setWaitTime(time);
                    overlay.zoopToSpan();
                }
            }
                                           );
        }
    }

    /**
     * Interface for receive server response, override and process success and failure information by different event
     * @param event 0: Driver Location Part, 1: Transport Status Part, 2: Order History Part, 3: Container Yard Part
     */
    @Override
    public void onSuccess(int event, RespBase data)
    {
        // Casts data to the response type that belongs to the event number given when the request
        // was sent. Any other event number is ignored.
        switch(event)
        {
        case 0:
            RespLocation respLocation = (RespLocation)data;
            mLocationEntryList = respLocation.getResult();

            // The reverse is done in place, so the server's last entry becomes index 0. For
            // example, [P1, P2, P3] becomes [P3, P2, P1], with the start marker at P3 and the
            // truck at P1. The trace overlay then covers all the points.
            if(!mLocationEntryList.isEmpty())
            {
                Collections.reverse(mLocationEntryList);

                showDriverPointMarker(mLocationEntryList.get(0), R.mipmap.amap_start);
                showDriverPointMarker(mLocationEntryList.get(mLocationEntryList.size()-1), R.mipmap.icon_user_center_truck);
                showDrawLineDriverTrack(mLocationEntryList, true);
            }
            break;

        case 1:
            RespTransHistory respTransHistory = (RespTransHistory)data;
            List<RespTransHistory.ResultEntity> transEntryList = respTransHistory.getResult();
            showLog("onSuccess event: " + event + " size: " + transEntryList.size());
            if(!transEntryList.isEmpty())
            {
                int tranStatus = 0;
                int progressValue = 0;
                String dateTime;
                for(RespTransHistory.ResultEntity resultEntity : transEntryList)
                {
                    tranStatus = resultEntity.getTrans_status();
                    // Every entry is compared with the threshold from before this reply, because
                    // mCurrentTranStatus only changes after the loop. For example, with a
                    // threshold of 0 and statuses 3 then 4, row 0 gets a time and the bar goes to
                    // 15; then row 1 becomes current, row 0 is marked done, and the bar goes to
                    // 45.
                    if(tranStatus > mCurrentTranStatus)
                    {
                        dateTime = resultEntity.getCreated_on();
                        dateTime = Utility.utcTimeFormat(dateTime);
                        // Only the text after the first space is shown, when it is not empty. The
                        // formatted text must contain a space, because element 1 is read.
                        String[] dateTimeArray = dateTime.split(" ");
                        if(!TextUtils.isEmpty(dateTimeArray[1]))
                        {
                            dateTime = dateTimeArray[1];
                        }

                        // Statuses 3, 5 and 11 map to step 0; 4 and 12 map to step 1; 6 maps to
                        // step 1 for type 3 orders and to step 2 otherwise; 7, 8, 9, 13 and 14 map
                        // to step 2. Any other status changes no step and keeps the previous
                        // entry's bar value.
                        switch(tranStatus)
                        {
                        case 3:
                            progressValue = 15;
                            updateProgressView(0, dateTime);
                            break;

                        case 4:
                            progressValue = 45;
                            updateProgressView(1, dateTime);
                            break;

                        case 5:
                            progressValue = 15;
                            updateProgressView(0, dateTime);
                            break;

                        case 6:
                            if(mOrderType == 3)
                            {
                                progressValue = 45;
                                updateProgressView(1, dateTime);
                            }
                            else
                            {
                                progressValue = 75;
                                updateProgressView(2, dateTime);
                            }
                            break;

                        case 7:
                            progressValue = 75;
                            updateProgressView(2, dateTime);
                            break;

                        case 8:
                            progressValue = 75;
                            updateProgressView(2, dateTime);
                            break;

                        case 9:
                            progressValue = 120;
                            updateProgressView(2, dateTime);
                            break;

                        case 11:
                            progressValue = 25;
                            updateProgressView(0, dateTime);
                            break;

                        case 12:
                            progressValue = 50;
                            updateProgressView(1, dateTime);
                            break;

                        case 13:
                        case 14:
                            progressValue = 100;
                            updateProgressView(2, dateTime);
                            break;

                        default:
                            break;
                        }
                        // The bar is set after each entry that passes the threshold, so it ends on
                        // the value of the last such entry.
                        progressBar.setProgress(progressValue);
                    }
                }
                // The last entry's status, not the largest one, becomes the threshold for the next
                // reply.
                mCurrentTranStatus = tranStatus;
            }
            break;

        case 2:
            RespOrderHistory respOrderHistory = (RespOrderHistory)data;
            List<RespOrderHistory.ResultEntity> resultEntityList = respOrderHistory.getResult();
            if(!resultEntityList.isEmpty())
            {
                // The last history entry's time is taken as the transport start. It is formatted,
                // stored in mStartTime, which the fallback request also uses, and then used for an
                // E6 query from that time to now at interval 120.
                RespOrderHistory.ResultEntity resultEntity = resultEntityList.get(resultEntityList.size()-1);
                String dateTime = resultEntity.getCreated_on();
                mStartTime = Utility.utcTimeFormat(dateTime);
                showLog("begin transport mStartTime: " + mStartTime);
                getE6TrackHistoryDetailAndSecond(mTruckNum, mStartTime, E6Utility.getCurrentDateTime(), 120);
            }
            break;

        case 3:
            RespStationInfo respStationInfo = (RespStationInfo)data;
            List<RespStationInfo.ResultEntity> stationList = respStationInfo.getResult();
            if(!stationList.isEmpty())
            {
                // The first station's coordinates are written into mDestLocation in [longitude,
                // latitude] order. Only import orders send this request, and for them
                // mDestLocation is still the two-element array created with the field.
                RespStationInfo.ResultEntity resultEntity = stationList.get(0);
                mDestLocation[0] = resultEntity.getLongitude();
                mDestLocation[1] = resultEntity.getLatitude();
                showLog("onSuccess station coordinate: " + mDestLocation[0] + "," + mDestLocation[1]);

                LatLng latLng = new LatLng(mDestLocation[1], mDestLocation[0]);
                MarkerOptions endMarkerOptions = new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_end));
                mLocationMap.addMarker(endMarkerOptions);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Failed requests are ignored, so the strip, card and map stay as they were.
     */
    @Override
    public void onFailure(int event, int errorCode, String errorMsg)
    {
    }
}
