// Stand-in for the AMap SDK's com.amap.api.services.busline.BusLineItem (the SDK's search services need its
// maker's servers): one direction of a bus line from the stand-in's bus-network file, with its stations in
// order and its route points from start to end.
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class BusLineItem {
    String busLineId;
    String busLineName;
    String originatingStation;
    String terminalStation;
    String cityCode;
    List<LatLonPoint> directionsCoordinates = new ArrayList<>();
    List<BusStationItem> busStations = new ArrayList<>();

    BusLineItem() {
    }

    protected BusLineItem(BusLineItem line) {
        busLineId = line.busLineId;
        busLineName = line.busLineName;
        originatingStation = line.originatingStation;
        terminalStation = line.terminalStation;
        cityCode = line.cityCode;
        directionsCoordinates = line.directionsCoordinates;
        busStations = line.busStations;
    }

    public String getBusLineId() {
        return busLineId;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public String getOriginatingStation() {
        return originatingStation;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    public String getCityCode() {
        return cityCode;
    }

    public List<LatLonPoint> getDirectionsCoordinates() {
        return directionsCoordinates;
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }
}
