/*
 * Holds a station's name, id and stop list, empty by default.
 */
package app.feature.bus.station.bean

class BusStation(
    val busStationName: String? = null,
    val busStationId: String? = null,
    val busList: MutableList<BusStopInfo> = mutableListOf()
)
