// Stand-in for the AMap SDK's com.amap.api.maps.CameraUpdate (the SDK's map is drawn by its native
// renderer): a camera move to show the given bounds with the given padding (pixels), kept for tests to read.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public int getPadding() {
        return padding;
    }
}
