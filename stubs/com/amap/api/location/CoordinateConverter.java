// Stand-in for the AMap location SDK (not served here): straight-line distance in metres.
package com.amap.api.location;

import android.location.Location;

public class CoordinateConverter {
    public static float calculateLineDistance(DPoint start, DPoint end) {
        float[] result = new float[1];
        Location.distanceBetween(start.mLatitude, start.mLongitude, end.mLatitude, end.mLongitude, result);
        return result[0];
    }
}
