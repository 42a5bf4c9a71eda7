// Stand-in for the AMap SDK's com.amap.api.location.AMapLocation (the SDK locates through the device and
// its maker's servers): one fix as the stand-in AMapLocationClient read it from its settings file, or a
// failure (errorCode other than LOCATION_SUCCESS, with errorInfo).
package com.amap.api.location;

public class AMapLocation {
    public static final int LOCATION_SUCCESS = 0;

    int errorCode;
    String errorInfo;
    String province;
    String city;
    String district;
    String cityCode;
    String adCode;

    AMapLocation() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
