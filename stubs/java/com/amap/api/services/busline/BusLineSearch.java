// Stand-in for the AMap SDK's com.amap.api.services.busline.BusLineSearch (the SDK asks its maker's
// servers): searches the stand-in's bus-network file. BY_LINE_NAME finds the lines whose name contains the
// keyword, one page of them; BY_LINE_ID the line with exactly that id. The answer comes later on the main
// thread; an unknown city or a missing keyword answers null with an invalid-parameter code.
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class BusLineSearch {
    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }

    private final BusLineQuery query;
    private OnBusLineSearchListener listener;

    public BusLineSearch(Context context, BusLineQuery query) {
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
        this.listener = listener;
    }

    public void searchBusLineAsyn() {
        OnBusLineSearchListener to = listener;
        BusNetwork.City city = BusNetwork.city(query.getCity());
        String keyword = query.getQueryString();
        if (city == null || keyword == null || keyword.isEmpty()) {
            BusNetwork.post(() -> to.onBusLineSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER));
            return;
        }
        List<BusLineItem> found = new ArrayList<>();
        for (BusLineItem line : city.lines) {
            if (query.getCategory() == BusLineQuery.SearchType.BY_LINE_ID
                    ? line.busLineId.equals(keyword) : line.busLineName.contains(keyword)) {
                found.add(line);
            }
        }
        BusLineResult result = new BusLineResult(query, BusNetwork.pageCount(found.size(), query.getPageSize()),
                BusNetwork.page(found, query.getPageNumber(), query.getPageSize()));
        BusNetwork.post(() -> to.onBusLineSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }
}
