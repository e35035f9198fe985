// Stand-in for the AMap location SDK (device and AMap servers not here): receives fixes on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
