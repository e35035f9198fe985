/*
 * Shows one order's station and factory on an AMap map next to the device's own position.
 * onContentCreate sets up the map, reads the order from the intent, outlines a district boundary
 * found by a zipcode keyword and sends two geocoding requests through Retrofit. The asynchronous
 * callbacks fill mStaLocation and mFacLocation and add markers and a circle. The onLocateStation
 * and onLocateFactory handlers pan to those points once they are set. The MapView's lifecycle is
 * driven from the base activity's content hooks and from onSaveInstanceState.
 */
package mp.sinotrans.application.orders;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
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
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;

import java.util.List;

import mp.sinotrans.application.R;
import mp.sinotrans.application.base.ActivityBaseView;
import mp.sinotrans.application.model.RespGeo;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

public class ActivityDriverLocation extends ActivityBaseView implements AMapLocationListener {

    private MapView mMapView;
    private AMap mLocationMap;

    /**
     * Both stay null until the matching geocode callback succeeds, so the locate handlers must
     * check them before moving the camera.
     */
    private LatLng mStaLocation, mFacLocation;
    private Circle mStaCircle, mFacCircle;

    private Marker mStaMarker, mFacMarker;

    private MarkerOptions mStaMarkerOptions, mFacMarkerOptions;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_driver_location;
    }

    @Override
    protected void onCreateContentView() {
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {

        mMapView = (MapView) getViewById(R.id.view_driver_map);
        // The saved state is handed to the map view here, and resume, pause, destroy and save
        // below forward the rest of the lifecycle to it.
        mMapView.onCreate(savedInstanceState);

        mLocationMap = mMapView.getMap();

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(2);
        // The interval is in milliseconds: 60 * 1000 = 60000, one update per minute.
        myLocationStyle.interval(60 * 1000);

        mLocationMap.setMyLocationStyle(myLocationStyle);
        mLocationMap.getUiSettings().setMyLocationButtonEnabled(true);
        mLocationMap.setMyLocationEnabled(true);
        mLocationMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                showLog("onMyLocationChange: " + location.getLongitude() + "," + location.getLatitude());
            }
        });

        // The launching screen must put the order under this key.
        RespOrderInfo.ResultEntity mResultEntity = getIntent().getParcelableExtra("key_order_info_detail");

        // Both option objects are built once with their icons, and the geocode callbacks set
        // position and title on them later.
        mStaMarkerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_station)));
        mFacMarkerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_factory)));

        // Order type 1 takes the boundary and station from the start side and the factory from the
        // end region plus address. Type 2 swaps the sides. Any other type draws nothing and leaves
        // both locations null.
        if (mResultEntity.getOrder_type() == 1) {
            drawDistrictView(String.valueOf(mResultEntity.getS_zipcode()));
            // Status 1 and 2 route each result to the station or factory branch. The two requests
            // run independently and may finish in either order.
            getGeoDataByAddress(mResultEntity.getS_region(), 1);
            getGeoDataByAddress(mResultEntity.getE_region() + mResultEntity.getE_address(), 2);
        } else if (mResultEntity.getOrder_type() == 2) {
            drawDistrictView(String.valueOf(mResultEntity.getE_zipcode()));
            getGeoDataByAddress(mResultEntity.getE_region(), 1);
            getGeoDataByAddress(mResultEntity.getS_region() + mResultEntity.getS_address(), 2);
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
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    // status: 1 = station marker, 2 = factory marker with its surrounding circle
    private void getGeoDataByAddress(String address, final int status) {
        Call<RespGeo> respGeoCall = RtfUtils.instanceGaode().getGaodeLocation(address);
        respGeoCall.enqueue(new ClientCallback<>(this, new ClientCallback.ResponseCallback<RespGeo>() {

            @Override
            public void onSuccess(int event, RespGeo t) {
                RespGeo.ResultBean respGeoResult = t.getResult();
                showLog("getGeoDataByAddress orderAdCode: " + respGeoResult.getAdcode());
                showLog("getGeoDataByAddress orderLocation: " + respGeoResult.getLocation());
                // An empty location means the geocoder gave no point, so only a log line is
                // written and no marker appears.
                if (!TextUtils.isEmpty(respGeoResult.getLocation())) {
                    if(status == 1) {
                        mStaLocation = respGeoResult.getLatLng();
                        mStaMarkerOptions.position(mStaLocation);
                        mStaMarkerOptions.title("场站");
                        mStaMarker = mLocationMap.addMarker(mStaMarkerOptions);
                    }else if(status == 2){
                        mFacLocation = respGeoResult.getLatLng();
                        mFacMarkerOptions.position(mFacLocation);
                        mFacMarkerOptions.title("工厂");
                        mFacMarker = mLocationMap.addMarker(mFacMarkerOptions);

                        // The radius is in meters, so 15000 is a 15 km zone around the factory.
                        // The fill alpha of 85 out of 255 leaves it about one third opaque, and
                        // there is no outline.
                        mFacCircle = mLocationMap.addCircle(new CircleOptions()
                                .center(mFacLocation)
                                .radius(15000)
                                .fillColor(Color.argb(85, 0, 192, 182))
                                .strokeColor(Color.TRANSPARENT)
                                .strokeWidth(0)
                        );
                    }
                } else {
                    showLog("getGeoDataByAddress onResponse location: " + respGeoResult.getLocation());
                }
            }

            @Override
            public void onFailure(int event, int code, String msg) {
                showLog("取得运单工厂地址: " + msg);
            }
        }));
    }

    private void drawDistrictView(String keyWord) {

        DistrictSearch search = new DistrictSearch(mContext);
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(keyWord);
        query.setShowBoundary(true);
        search.setQuery(query);
        search.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult districtResult) {
                showLog("onDistrictSearched: " + districtResult.getPageCount());

                List<DistrictItem> districtItems = districtResult.getDistrict();

                // Only the first matching district is drawn, and an empty result draws nothing.
                if (!districtItems.isEmpty()) {
                    DistrictItem districtItem = districtItems.get(0);
                    String[] polyStr = districtItem.districtBoundary();// 获取边界字符串数组
                    if (polyStr == null || polyStr.length == 0) {
                        return;
                    }
                    PolylineOptions polylineOptions = null;
                    // Each string is one ring of the boundary. Each pass first adds the previous
                    // ring's finished polyline, and the last ring is added after the loop.
                    for (String s : polyStr) {
                        String[] data = s.split(";");
                        if (polylineOptions != null) {
                            polylineOptions.width(6).color(Color.argb(221, 0, 192, 182));
                            mLocationMap.addPolyline(polylineOptions);
                        }
                        polylineOptions = new PolylineOptions();
                        boolean isFirst = true;
                        LatLng firstLatLng = null;
                        for (String latLng : data) {
                            // Points come as "lng,lat", so index 1 is the latitude passed first to
                            // LatLng. For example "116.1,39.9" becomes latitude 39.9 and longitude
                            // 116.1.
                            String[] lats = latLng.split(",");
                            if (isFirst) {
                                isFirst = false;
                                firstLatLng = new LatLng(Double.parseDouble(lats[1]), Double.parseDouble(lats[0]));
                            }
                            polylineOptions.add(new LatLng(Double.parseDouble(lats[1]), Double.parseDouble(lats[0])));
                        }
                        // Repeating the first point closes the ring. For example "1,2;3,4;5,6"
                        // yields four points ending back at (2,1).
                        if (firstLatLng != null) {
                            polylineOptions.add(firstLatLng);
                        }
                    }

                    if (polylineOptions != null) {
                        polylineOptions.width(6).color(Color.argb(221, 0, 192, 182));
                        mLocationMap.addPolyline(polylineOptions);
                    }
                }
            }
        });

        // The boundary appears whenever this callback fires, independent of the geocode requests.
        search.searchDistrictAsyn();// Call back into onDistrictSearched(districtResult) // 异步搜索
    }

    /**
     * The signature fits a layout click handler. A tap before the station is geocoded does
     * nothing.
     */
    public void onLocateStation(View view) {
        if(mStaLocation != null) {
            // changeLatLng only recenters the camera and keeps the current zoom.
            mLocationMap.moveCamera(CameraUpdateFactory.changeLatLng(mStaLocation));
        }
    }

    /**
     * Same as the station handler, but it uses the factory point, which stays null until the
     * status 2 geocode succeeds.
     */
    public void onLocateFactory(View view) {
        if(mFacLocation != null) {
            mLocationMap.moveCamera(CameraUpdateFactory.changeLatLng(mFacLocation));
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(aMapLocation != null) {
            double lon = aMapLocation.getLongitude();
            double lat = aMapLocation.getLatitude();
            LatLng latLng = new LatLng(lat,lon);

            mLocationMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }
}
