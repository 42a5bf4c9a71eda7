// Stand-in for the AMap SDK's com.amap.api.maps.model.Marker (the SDK's map is drawn by its native
// renderer): a marker the stand-in AMap recorded.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }
}
