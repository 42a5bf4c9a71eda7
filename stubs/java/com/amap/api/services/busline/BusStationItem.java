// Stand-in for the AMap SDK's com.amap.api.services.busline.BusStationItem (the SDK's search services need
// its maker's servers): a station from the stand-in's bus-network file with the lines that serve it.
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class BusStationItem {
    String busStationId;
    String busStationName;
    String cityCode;
    LatLonPoint latLonPoint;
    List<BusLineItem> busLineItems = new ArrayList<>();

    BusStationItem() {
    }

    public String getBusStationId() {
        return busStationId;
    }

    public String getBusStationName() {
        return busStationName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public List<BusLineItem> getBusLineItems() {
        return busLineItems;
    }
}
