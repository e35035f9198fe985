package mp.sinotrans.application.test;

import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import mp.sinotrans.application.base.ActivityBaseView;

/**
 * Map that marks the device's position and keeps it in view on every fix.
 */
public class ActivityNewLocation extends ActivityBaseView implements AMapLocationListener {

    private MapView mMapView;
    private AMap mAMap;
    private Marker mMarker;
    private AMapLocationClient mLocationClient;

    /**
     * true: GPS fixes only (device sensors), false: high-accuracy mode.
     */
    protected boolean isGpsOnly() {
        return false;
    }

    @Override
    protected View getContentLayoutView() {
        mMapView = new MapView(this);
        return mMapView;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateContentView() {
        buildCustomToolbar().setTitle(isGpsOnly() ? "GPS导航" : "高德地图").showNavigationMenu(true);
        mAMap = mMapView.getMap();
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(16.0f));

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(isGpsOnly() ? AMapLocationClientOption.AMapLocationMode.Device_Sensors
                : AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(2000);
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (mMarker == null) {
                mMarker = mAMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker()));
            } else {
                mMarker.setPosition(latLng);
            }
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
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
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
