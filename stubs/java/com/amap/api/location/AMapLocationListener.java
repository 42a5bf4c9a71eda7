// Stand-in for the AMap SDK's com.amap.api.location.AMapLocationListener (the SDK locates through the
// device and its maker's servers): receives the stand-in client's fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
