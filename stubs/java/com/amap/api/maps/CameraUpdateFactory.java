// Stand-in for the AMap SDK's com.amap.api.maps.CameraUpdateFactory (the SDK's map is drawn by its native
// renderer): makes the camera moves the app asks for.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
