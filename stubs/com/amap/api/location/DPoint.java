// Stand-in for the AMap location SDK (not served here): a latitude/longitude pair.
package com.amap.api.location;

public class DPoint {
    final double mLatitude, mLongitude;

    public DPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }
}
