// Stand-in for the AMap SDK's com.amap.api.services.route.RouteSearch (the SDK plans routes on its maker's
// servers): plans bus routes over the stand-in's bus-network file. Every line of the query's city that has
// a station within walking reach of the start and, further along the line, one within reach of the end
// gives a ride on that line from the station nearest the start to the station nearest the end. Rides that
// board and leave at the same two stations are one path of one step, in which each of their lines may be taken.
// The answer comes later on the main thread; an unknown city answers null with an invalid-parameter code.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusNetwork;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RouteSearch {
    /** How far a rider walks to or from a station, in metres. */
    private static final double WALK_METRES = 1000;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    /** The mode and night flag are taken and not used: the stand-in has one way to ride and no timetable. */
    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final String city;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public String getCity() {
            return city;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        OnRouteSearchListener to = listener;
        BusNetwork.City city = BusNetwork.city(query.getCity());
        if (city == null) {
            BusNetwork.post(() -> to.onBusRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER));
            return;
        }
        Map<String, List<RouteBusLineItem>> steps = new LinkedHashMap<>();
        for (BusLineItem line : city.getLines()) {
            int departure = nearest(line, query.getFromAndTo().getFrom());
            int arrival = nearest(line, query.getFromAndTo().getTo());
            if (departure >= 0 && arrival > departure) {
                List<BusStationItem> stations = line.getBusStations();
                List<BusStationItem> pass = new ArrayList<>(stations.subList(departure + 1, arrival));
                String ends = stations.get(departure).getBusStationId() + ">" + stations.get(arrival).getBusStationId();
                steps.computeIfAbsent(ends, k -> new ArrayList<>()).add(new RouteBusLineItem(line, pass));
            }
        }
        List<BusPath> paths = new ArrayList<>();
        for (List<RouteBusLineItem> rides : steps.values()) {
            paths.add(new BusPath(Collections.singletonList(new BusStep(rides))));
        }
        BusRouteResult result = new BusRouteResult(paths);
        BusNetwork.post(() -> to.onBusRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }

    /** Index of the line's station nearest the point, or -1 when none is within walking reach. */
    private static int nearest(BusLineItem line, LatLonPoint point) {
        int best = -1;
        double bestMetres = WALK_METRES;
        List<BusStationItem> stations = line.getBusStations();
        for (int i = 0; i < stations.size(); i++) {
            double metres = BusNetwork.distance(stations.get(i).getLatLonPoint(), point);
            if (metres <= bestMetres) {
                best = i;
                bestMetres = metres;
            }
        }
        return best;
    }
}
