// Stand-in for the Baidu location SDK (not served): a device fix (plain WGS84, no bd09ll conversion).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final double mLatitude, mLongitude;

    BDLocation(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
