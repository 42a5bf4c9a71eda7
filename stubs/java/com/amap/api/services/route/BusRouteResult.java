// Stand-in for the AMap SDK's com.amap.api.services.route.BusRouteResult (the SDK plans routes on its
// maker's servers): the paths a stand-in bus route search found.
package com.amap.api.services.route;

import java.util.List;

public class BusRouteResult {
    private final List<BusPath> paths;

    BusRouteResult(List<BusPath> paths) {
        this.paths = paths;
    }

    public List<BusPath> getPaths() {
        return paths;
    }
}
