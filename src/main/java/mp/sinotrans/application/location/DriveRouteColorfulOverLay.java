package mp.sinotrans.application.location;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层: 路线折线(可按路况着色)、起终点及途经点、节点标记
 */
public class DriveRouteColorfulOverLay {
    private AMap mAMap;
    private DrivePath mDrivePath;
    private LatLng mStartPoint;
    private LatLng mEndPoint;
    private List<LatLonPoint> mThroughPoints;
    private boolean mNodeIconVisible = true;
    private boolean mIsColorfulline = true;
    private List<Marker> mMarkerList = new ArrayList<>();
    private List<Polyline> mPolylineList = new ArrayList<>();
    private LatLngBounds.Builder mBoundsBuilder = new LatLngBounds.Builder();

    public DriveRouteColorfulOverLay(AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end,
                                     List<LatLonPoint> throughPoints) {
        mAMap = aMap;
        mDrivePath = drivePath;
        mStartPoint = toLatLng(start);
        mEndPoint = toLatLng(end);
        mThroughPoints = throughPoints;
    }

    public void setNodeIconVisibility(boolean visible) {
        mNodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean isColorfulline) {
        mIsColorfulline = isColorfulline;
    }

    public void addToMap(int startIconRes, int endIconRes) {
        PolylineOptions options = new PolylineOptions().width(18).color(Color.argb(255, 0, 125, 101));
        options.add(mStartPoint);
        for (DriveStep step : mDrivePath.getSteps()) {
            List<LatLng> points = toLatLngs(step.getPolyline());
            options.addAll(points);
            if (mNodeIconVisible && !points.isEmpty()) {
                addMarker(new MarkerOptions().position(points.get(0)).title(step.getInstruction())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            }
            if (mIsColorfulline && step.getTMCs() != null) {
                for (TMC tmc : step.getTMCs()) {
                    mPolylineList.add(mAMap.addPolyline(new PolylineOptions().width(18)
                            .color(getStatusColor(tmc.getStatus())).addAll(toLatLngs(tmc.getPolyline()))));
                }
            }
        }
        options.add(mEndPoint);
        if (!mIsColorfulline) {
            mPolylineList.add(mAMap.addPolyline(options));
        }
        for (LatLng point : options.getPoints()) {
            mBoundsBuilder.include(point);
        }
        if (mThroughPoints != null) {
            for (LatLonPoint point : mThroughPoints) {
                addMarker(new MarkerOptions().position(toLatLng(point)).icon(BitmapDescriptorFactory.defaultMarker()));
            }
        }
        addMarker(new MarkerOptions().position(mStartPoint).icon(BitmapDescriptorFactory.fromResource(startIconRes)));
        addMarker(new MarkerOptions().position(mEndPoint).icon(BitmapDescriptorFactory.fromResource(endIconRes)));
    }

    public void removeFromMap() {
        for (Marker marker : mMarkerList) {
            marker.remove();
        }
        for (Polyline polyline : mPolylineList) {
            polyline.remove();
        }
        mMarkerList.clear();
        mPolylineList.clear();
    }

    public void zoomToSpan() {
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mBoundsBuilder.build(), 50));
    }

    private void addMarker(MarkerOptions options) {
        mMarkerList.add(mAMap.addMarker(options));
    }

    private int getStatusColor(String status) {
        if ("畅通".equals(status)) return Color.GREEN;
        if ("缓行".equals(status)) return Color.YELLOW;
        if ("拥堵".equals(status)) return Color.RED;
        if ("严重拥堵".equals(status)) return Color.parseColor("#990033");
        return Color.parseColor("#537edc");
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    private static List<LatLng> toLatLngs(List<LatLonPoint> points) {
        List<LatLng> list = new ArrayList<>();
        for (LatLonPoint point : points) {
            list.add(toLatLng(point));
        }
        return list;
    }
}
