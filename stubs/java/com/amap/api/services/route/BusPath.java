// Stand-in for the AMap SDK's com.amap.api.services.route.BusPath (the SDK plans routes on its maker's
// servers): one way of a stand-in bus route, as its steps.
package com.amap.api.services.route;

import java.util.List;

public class BusPath {
    private final List<BusStep> steps;

    BusPath(List<BusStep> steps) {
        this.steps = steps;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
