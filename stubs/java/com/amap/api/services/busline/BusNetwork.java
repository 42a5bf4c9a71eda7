// Not an AMap SDK class: the data behind the stand-in for the SDK's bus searches (the SDK answers them from
// its maker's servers). Reads the bus network shipped in stubs/resources/amap/bus-network.json once, links
// stations and lines both ways, and holds the helpers the stand-in searches share (city matching, paging,
// distances, answering on the main thread).
package com.amap.api.services.busline;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BusNetwork {
    private static final String FILE = "/amap/bus-network.json";
    private static List<City> cities;

    private BusNetwork() {
    }

    /** One city of the file: its stations and the lines through them. */
    public static final class City {
        final String name;
        final String cityCode;
        final String adCode;
        final List<BusStationItem> stations = new ArrayList<>();
        final List<BusLineItem> lines = new ArrayList<>();

        City(String name, String cityCode, String adCode) {
            this.name = name;
            this.cityCode = cityCode;
            this.adCode = adCode;
        }

        public List<BusLineItem> getLines() {
            return lines;
        }
    }

    /** The city named by its name ("北京市" or "北京"), city code ("010") or adcode ("110000"); null if unknown. */
    public static City city(String city) {
        if (city == null) return null;
        for (City c : load()) {
            if (city.equals(c.cityCode) || city.equals(c.adCode) || bare(city).equals(bare(c.name))) return c;
        }
        return null;
    }

    /** Delivers a search answer on the main thread, after the caller's current work, as the SDK does. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Distance in metres, good enough within a city. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double k = Math.cos(Math.toRadians((a.getLatitude() + b.getLatitude()) / 2));
        double dx = Math.toRadians(b.getLongitude() - a.getLongitude()) * k;
        double dy = Math.toRadians(b.getLatitude() - a.getLatitude());
        return 6371000 * Math.sqrt(dx * dx + dy * dy);
    }

    static <T> List<T> page(List<T> all, int pageNumber, int pageSize) {
        int from = Math.min(all.size(), pageNumber * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static int pageCount(int total, int pageSize) {
        return (total + pageSize - 1) / pageSize;
    }

    private static String bare(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static synchronized List<City> load() {
        if (cities != null) return cities;
        FileData data;
        try (Reader in = new InputStreamReader(BusNetwork.class.getResourceAsStream(FILE), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, FileData.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + FILE, e);
        }
        List<City> list = new ArrayList<>();
        for (CityData c : data.cities) {
            City city = new City(c.name, c.cityCode, c.adCode);
            Map<String, BusStationItem> byId = new HashMap<>();
            for (StationData s : c.stations) {
                BusStationItem station = new BusStationItem();
                station.busStationId = s.id;
                station.busStationName = s.name;
                station.cityCode = c.cityCode;
                station.latLonPoint = new LatLonPoint(s.lat, s.lon);
                byId.put(s.id, station);
                city.stations.add(station);
            }
            for (LineData l : c.lines) {
                BusLineItem line = new BusLineItem();
                line.busLineId = l.id;
                line.busLineName = l.name;
                line.originatingStation = l.originatingStation;
                line.terminalStation = l.terminalStation;
                line.cityCode = c.cityCode;
                for (String id : l.stations) {
                    BusStationItem station = byId.get(id);
                    line.busStations.add(station);
                    line.directionsCoordinates.add(station.latLonPoint);
                    station.busLineItems.add(line);
                }
                city.lines.add(line);
            }
            list.add(city);
        }
        cities = list;
        return cities;
    }

    // The file's shape, as Gson reads it.
    private static class FileData {
        List<CityData> cities;
    }

    private static class CityData {
        String name;
        String cityCode;
        String adCode;
        List<StationData> stations;
        List<LineData> lines;
    }

    private static class StationData {
        String id;
        String name;
        double lat;
        double lon;
    }

    private static class LineData {
        String id;
        String name;
        String originatingStation;
        String terminalStation;
        List<String> stations;
    }
}
