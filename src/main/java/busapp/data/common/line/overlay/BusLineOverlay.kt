/*
 * Draws a bus line from a search result onto the map: a marker for each station, a polyline
 * through its direction coordinates, and a camera move framing those coordinates. The methods do
 * not depend on one another. Each call adds new map objects, so calling one twice draws twice.
 * Every map call goes through the nullable map.
 */
package busapp.data.common.line.overlay

import android.content.Context
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.busline.BusLineItem
import com.amap.api.services.core.LatLonPoint

/**
 * Draws one bus line on the map: a marker per station, the route as a line, and the camera fitted to
 * the route. A null map draws nothing.
 */
class BusLineOverlay(
    private val context: Context,
    private val aMap: AMap?,
    private val busLineItem: BusLineItem
) {

    fun addStationMarkers() {
        for (station in busLineItem.busStations) {
            aMap?.addMarker(
                MarkerOptions().position(station.latLonPoint.toLatLng()).title(station.busStationName)
            )
        }
    }

    fun addBusLineMarker() {
        aMap?.addPolyline(
            PolylineOptions().addAll(busLineItem.directionsCoordinates.map { it.toLatLng() })
                .color(LINE_COLOR).width(LINE_WIDTH)
        )
    }

    fun zoomToFit() {
        val points = busLineItem.directionsCoordinates
        // No points means no bounds to frame, so the camera stays where it is.
        if (points.isEmpty()) return
        val bounds = LatLngBounds.Builder()
        points.forEach { bounds.include(it.toLatLng()) }
        // Padding is converted from dp to pixels. For example, 40 dp on a density-3 screen gives
        // 120 px around the route.
        val padding = (PADDING_DP * context.resources.displayMetrics.density).toInt()
        aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), padding))
    }

    /**
     * Converts the search API's point type to the map's LatLng.
     */
    private fun LatLonPoint.toLatLng() = LatLng(latitude, longitude)

    companion object {
        private val LINE_COLOR = Color.parseColor("#3A7DFF")
        private const val LINE_WIDTH = 18f
        private const val PADDING_DP = 40
    }
}
