// Stand-in for the AMap SDK's com.amap.api.maps.model.Polyline (the SDK's map is drawn by its native
// renderer): a line the stand-in AMap recorded.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public float getWidth() {
        return options.getWidth();
    }
}
