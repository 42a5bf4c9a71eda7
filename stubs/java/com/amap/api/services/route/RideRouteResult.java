// Stand-in for the AMap SDK's com.amap.api.services.route.RideRouteResult (the SDK plans routes on its
// maker's servers). The app only names it in its route listener; the stand-in plans bus routes only.
package com.amap.api.services.route;

public class RideRouteResult {
}
