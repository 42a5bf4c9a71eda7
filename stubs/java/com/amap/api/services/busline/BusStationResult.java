// Stand-in for the AMap SDK's com.amap.api.services.busline.BusStationResult (the SDK's search services need
// its maker's servers): one page of stations.
package com.amap.api.services.busline;

import java.util.List;

public class BusStationResult {
    private final List<BusStationItem> busStations;

    BusStationResult(List<BusStationItem> busStations) {
        this.busStations = busStations;
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }
}
