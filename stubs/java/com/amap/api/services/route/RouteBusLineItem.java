// Stand-in for the AMap SDK's com.amap.api.services.route.RouteBusLineItem (the SDK plans routes on its
// maker's servers): the line ridden in one step of a stand-in bus route, with the stations passed strictly
// between boarding and leaving.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;

import java.util.List;

public class RouteBusLineItem extends BusLineItem {
    private final List<BusStationItem> passStations;

    RouteBusLineItem(BusLineItem line, List<BusStationItem> passStations) {
        super(line);
        this.passStations = passStations;
    }

    public List<BusStationItem> getPassStations() {
        return passStations;
    }
}
