// Stand-in for the AMap location SDK (not served here): a device fix plus what Geocoder said about it.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    int mErrorCode;
    String mErrorInfo = "success";
    String mCountry, mProvince, mCity, mCityCode, mDistrict, mAdCode, mAddress, mPoiName;

    AMapLocation(Location location) {
        super(location);
    }

    // District and city codes are read from the Address extras "adcode" and "citycode".
    void setAddress(Address a) {
        mCountry = a.getCountryName();
        mProvince = a.getAdminArea();
        mCity = a.getLocality();
        mDistrict = a.getSubLocality();
        mAddress = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
        mPoiName = a.getFeatureName();
        if (a.getExtras() != null) {
            mAdCode = a.getExtras().getString("adcode");
            mCityCode = a.getExtras().getString("citycode");
        }
    }

    // 0 for a fix; 12 when the location permission is missing.
    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getLocationDetail() {
        return mErrorInfo;
    }

    // 1 for a GPS fix, 5 for a network one.
    public int getLocationType() {
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 5;
    }

    public int getSatellites() {
        return getExtras() == null ? 0 : getExtras().getInt("satellites");
    }

    public String getCountry() {
        return mCountry;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getAdCode() {
        return mAdCode;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getPoiName() {
        return mPoiName;
    }
}
