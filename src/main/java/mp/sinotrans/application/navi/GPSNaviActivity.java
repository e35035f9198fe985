package mp.sinotrans.application.navi;

import mp.sinotrans.application.test.ActivityNewLocation;

/**
 * Map that follows the device's GPS position (GPS fixes only).
 */
public class GPSNaviActivity extends ActivityNewLocation {

    @Override
    protected boolean isGpsOnly() {
        return true;
    }
}
