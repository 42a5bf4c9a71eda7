// Stand-in for the AMap SDK's com.amap.api.services.busline.BusStationSearch (the SDK asks its maker's
// servers): finds, in the stand-in's bus-network file, the stations of the query's city whose name contains
// the keyword, one page of them, each with the lines serving it. The answer comes later on the main thread;
// an unknown city or a missing keyword answers null with an invalid-parameter code.
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class BusStationSearch {
    public interface OnBusStationSearchListener {
        void onBusStationSearched(BusStationResult result, int rCode);
    }

    private final BusStationQuery query;
    private OnBusStationSearchListener listener;

    public BusStationSearch(Context context, BusStationQuery query) {
        this.query = query;
    }

    public void setOnBusStationSearchListener(OnBusStationSearchListener listener) {
        this.listener = listener;
    }

    public void searchBusStationAsyn() {
        OnBusStationSearchListener to = listener;
        BusNetwork.City city = BusNetwork.city(query.getCity());
        String keyword = query.getQueryString();
        if (city == null || keyword == null || keyword.isEmpty()) {
            BusNetwork.post(() -> to.onBusStationSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER));
            return;
        }
        List<BusStationItem> found = new ArrayList<>();
        for (BusStationItem station : city.stations) {
            if (station.busStationName.contains(keyword)) found.add(station);
        }
        BusStationResult result = new BusStationResult(
                BusNetwork.page(found, query.getPageNumber(), query.getPageSize()));
        BusNetwork.post(() -> to.onBusStationSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }
}
