// Stand-in for the AMap SDK's com.amap.api.services.route.BusStep (the SDK plans routes on its maker's
// servers): one ride of a stand-in bus route, on any of its lines; getBusLine gives the first.
package com.amap.api.services.route;

import java.util.List;

public class BusStep {
    private final List<RouteBusLineItem> busLines;

    BusStep(List<RouteBusLineItem> busLines) {
        this.busLines = busLines;
    }

    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }

    public RouteBusLineItem getBusLine() {
        return busLines.get(0);
    }
}
