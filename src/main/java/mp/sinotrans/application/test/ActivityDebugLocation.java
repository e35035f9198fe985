/*
 * Lets the user pick a station point and a factory point on an AMap map by long-pressing, and
 * saves each point with UserData as a "longitude,latitude" string next to a shared circle radius.
 * onContentCreate builds the map and two text labels in code, then draws a marker and a circle for
 * each saved point. It starts a location client to centre the camera only when neither point has
 * been saved yet. The long-press dialog replaces one point's marker, moves or creates its circle,
 * and applies an edited radius to both circles; the lifecycle callbacks pass each event on to the
 * MapView and release the location client.
 */
package mp.sinotrans.application.test;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.ActivityBaseView;
import mp.sinotrans.application.base.Utility;

/**
 * The location listener serves only the camera move made when no point is saved, and the
 * long-click listener drives all point and radius edits.
 */
public class ActivityDebugLocation extends ActivityBaseView
        implements AMapLocationListener, AMap.OnMapLongClickListener {
    // 显示地图
    private AMap mLocationMap;
    private MapView mMapView;
    // 地址展示
    private TextView mStaLabel;
    private TextView mFacLabel;
    // 定位服务
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    // 定位标志
    private Circle mStaCircle, mFacCircle;
    private Marker mStaMarker, mFacMarker;
    private MarkerOptions mStaMarkerOptions, mFacMarkerOptions;
    // 定位区域
    private long mLocRegion = 0l;

    /**
     * Left empty because onContentCreate builds the whole layout in code and calls setContentView
     * itself.
     */
    @Override
    protected void onCreateContentView() {
    }

    @Override
    protected void onContentCreate(Bundle bundle) {
        // 标题文字
        mStaLabel = new TextView(mContext);
        mStaLabel.setTextColor(getResources().getColor(R.color.blue_normal_3d));
        mFacLabel = new TextView(mContext);
        mFacLabel.setTextColor(getResources().getColor(R.color.blue_normal_3d));
        // 添加MapView
        mMapView = new MapView(mContext);
        // The MapView must get onCreate with the saved bundle before getMap is called below; the
        // later lifecycle callbacks pass resume, pause, destroy and save-state on to it.
        mMapView.onCreate(bundle);
        // 创建FrameLayout
        FrameLayout frameLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams mapParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayout.addView(mMapView, mapParams);

        // 创建LinearLayout
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(Utility.dip2px(5f), Utility.dip2px(5f),
                Utility.dip2px(5f), Utility.dip2px(5f));
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams staLabelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(mStaLabel, staLabelParams);
        LinearLayout.LayoutParams facLabelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(mFacLabel, facLabelParams);
        // The label column is added after the map, so the FrameLayout draws it on top of the map's
        // upper edge.
        frameLayout.addView(linearLayout, linearParams);
        // 设置ContentView
        setContentView(frameLayout);

        //初始化地图控制器对象
        mLocationMap = mMapView.getMap();
        mLocationMap.setOnMapLongClickListener(this);
        // 地图视野放大倍数
        mLocationMap.moveCamera(CameraUpdateFactory.zoomTo(13.0f));
        // 获取地图实际位置
        mLocationMap.setMyLocationEnabled(true);
        mLocationMap.setMyLocationType(1);

        // 获取已设置值
        String staLocation = UserData.getStaLoc();
        // Each value is a "longitude,latitude" string as written by the long-press handler, and an
        // empty value means that point has not been chosen.
        String facLocation = UserData.getFacLoc();
        // 区域半径
        mLocRegion = UserData.getRegionLoc();
        // 场站和工厂均未设置时，启用定位以移动地图视野
        if (TextUtils.isEmpty(staLocation) && TextUtils.isEmpty(facLocation)) {
            // 初始化定位
            mLocationClient = new AMapLocationClient(mContext);
            // 设置定位回调监听
            mLocationClient.setLocationListener(this);
            // 初始化AMapLocationClientOption对象
            initLocationOption();
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // Each fix goes to onLocationChanged, which only re-centres the camera; the client
            // keeps running until onContentDestroy stops it.
            mLocationClient.startLocation();
        }
        // 依据位置定位标志
        mStaMarkerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(240.0f));
        // Hue 240 (blue) marks the station and hue 0 (red) the factory. A marker is added even
        // when no point was saved, so both marker fields are non-null after creation.
        mFacMarkerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(0.0f));
        // 实际加载的位置坐标值
        if (!TextUtils.isEmpty(staLocation)) {
            // Example "121.5,31.2" splits into lon 121.5 and lat 31.2, and LatLng then takes
            // latitude first. A value with no comma or a non-numeric part throws here.
            String[] locData = staLocation.split(",");
            double lon = Double.valueOf(locData[0]);
            double lat = Double.valueOf(locData[1]);
            mStaLabel.setText("场站 经度: " + lon + " 纬度: " + lat);
            // 定位位置
            LatLng latLng = new LatLng(lat, lon);
            // When both points are saved, the factory block runs second, so the camera ends up
            // centred on the factory.
            mLocationMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            // 定位标志
            mStaMarkerOptions.position(latLng);
            // 区别显示
            mStaCircle = mLocationMap.addCircle(new CircleOptions()
                    .center(latLng)
                    .radius(mLocRegion)
                    .fillColor(Color.argb(50, 1, 1, 1))
                    .strokeColor(Color.TRANSPARENT)
                    .strokeWidth(0));
        }
        // 默认位置标志
        mStaMarker = mLocationMap.addMarker(mStaMarkerOptions);
        // 实际加载的位置坐标值
        if (!TextUtils.isEmpty(facLocation)) {
            // Same "longitude,latitude" parsing as the station value.
            String[] locData = facLocation.split(",");
            double lon = Double.valueOf(locData[0]);
            double lat = Double.valueOf(locData[1]);
            mFacLabel.setText("工厂 经度: " + lon + " 纬度: " + lat);
            // 定位位置
            LatLng latLng = new LatLng(lat, lon);
            mLocationMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            // 定位标志
            mFacMarkerOptions.position(latLng);
            // 区别显示
            mFacCircle = mLocationMap.addCircle(new CircleOptions()
                    .center(latLng)
                    .radius(mLocRegion)
                    .fillColor(Color.argb(50, 1, 1, 1))
                    .strokeColor(Color.TRANSPARENT)
                    .strokeWidth(0));
        }
        // 默认位置标志
        mFacMarker = mLocationMap.addMarker(mFacMarkerOptions);
    }

    /**
     * Must run before setLocationOption in onContentCreate, because it creates the option object.
     * The interval 600 * 1000 gives 600000 ms, one fix every ten minutes, with no address lookup
     * and with cached fixes allowed.
     */
    private void initLocationOption() {
        // 初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息
        mLocationOption.setNeedAddress(false);
        // 设置是否优先返回GPS定位结果
        mLocationOption.setGpsFirst(false);
        // 设置启用缓存
        mLocationOption.setLocationCacheEnable(true);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(600 * 1000);
    }

    @Override
    protected void onContentResume() {
        mMapView.onResume();
    }

    @Override
    protected void onContentPause() {
        mMapView.onPause();
    }

    @Override
    protected void onContentDestroy() {
        mMapView.onDestroy();
        // The client exists only when both points were empty when the screen was created, hence
        // the null check.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();//停止定位
            mLocationClient.onDestroy();//销毁定位客户端
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView writes its state into the same bundle that onContentCreate later passes to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * One dialog does two separate jobs: a list item assigns the pressed point to the station or
     * the factory, and OK saves the radius typed in the text box. Choosing a list item closes the
     * dialog without running OK.
     */
    @Override
    public void onMapLongClick(final LatLng latLng) {
        final double longitude = latLng.longitude;
        final double latitude = latLng.latitude;
        View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_editor, null);
        final EditText editText = (EditText) getViewById(layout, R.id.et_dialog_input);
        // Re-read so the box shows the stored radius, for example "500". Circles created from this
        // dialog also use this value, not the text being edited.
        mLocRegion = UserData.getRegionLoc();
        editText.setText(String.valueOf(mLocRegion));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("选择目的地")
                .setView(layout)
                .setItems(new String[]{"选择场站", "选择工厂"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLog("witch: " + which
                                + " longitude: " + longitude
                                + " latitude: " + latitude);
                        switch (which) {
                            case 0:
                                // 加载并保存
                                UserData.setStaLoc(String.valueOf(longitude)
                                        + "," + String.valueOf(latitude));
                                mStaLabel.setText("场站 经度: " + longitude + " 纬度: " + latitude);
                                // The marker always exists because onContentCreate adds one. It is
                                // replaced by removing it and adding the options again at the new
                                // position.
                                mStaMarker.remove();
                                mStaMarkerOptions.position(latLng);
                                mStaMarker = mLocationMap.addMarker(mStaMarkerOptions);
                                // 添加区域半径
                                if (null == mStaCircle) {
                                    // Created only the first time the station is chosen; later
                                    // choices only move the centre and keep the circle's current
                                    // radius.
                                    mStaCircle = mLocationMap.addCircle(new CircleOptions()
                                            .center(latLng)
                                            .radius(mLocRegion)
                                            .fillColor(Color.argb(50, 1, 1, 1))
                                            .strokeColor(Color.TRANSPARENT)
                                            .strokeWidth(0));
                                } else {
                                    mStaCircle.setCenter(latLng);
                                }
                                break;
                            // Same steps as the station case, applied to the factory label, marker
                            // and circle.
                            case 1:
                                // 加载并保存
                                UserData.setFacLoc(String.valueOf(longitude)
                                        + "," + String.valueOf(latitude));
                                mFacLabel.setText("工厂 经度: " + longitude + " 纬度: " + latitude);
                                // The factory marker is always non-null for the same reason as the
                                // station marker.
                                mFacMarker.remove();
                                mFacMarkerOptions.position(latLng);
                                mFacMarker = mLocationMap.addMarker(mFacMarkerOptions);
                                // 添加区域半径
                                if (null == mFacCircle) {
                                    mFacCircle = mLocationMap.addCircle(new CircleOptions()
                                            .center(latLng)
                                            .radius(mLocRegion)
                                            .fillColor(Color.argb(50, 1, 1, 1))
                                            .strokeColor(Color.TRANSPARENT)
                                            .strokeWidth(0));
                                } else {
                                    mFacCircle.setCenter(latLng);
                                }
                                break;
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: "250" is saved as 250, and every circle that already exists is
                        // resized to 250.0. A circle created later takes the saved value on the
                        // next long press.
                        String region = editText.getText().toString();
                        // The text must be a whole number. Empty or decimal input is
                        // ignored and no circle is resized.
                        long radius;
                        try {
                            radius = Long.parseLong(region);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // Saved before the circles are resized, so the value persists even when
                        // neither circle exists yet.
                        UserData.setRegionLoc(radius);
                        if (mStaCircle != null) {
                            mStaCircle.setRadius(Double.parseDouble(region));
                        }
                        if (mFacCircle != null) {
                            mFacCircle.setRadius(Double.parseDouble(region));
                        }
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 marks a successful fix; null or failed fixes are ignored and the
        // camera stays where it is.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            double lon = aMapLocation.getLongitude();
            double lat = aMapLocation.getLatitude();
            LatLng latLng = new LatLng(lat, lon);
            // changeLatLng moves only the centre and keeps the 13.0 zoom set during creation.
            mLocationMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }
}
