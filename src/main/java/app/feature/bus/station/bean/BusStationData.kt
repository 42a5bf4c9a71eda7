/*
 * Mutable data-class twin of BusStation, with value equality and copy.
 */
package app.feature.bus.station.bean

data class BusStationData(
    var busStationName: String? = null,
    var busStationId: String? = null,
    var busStopList: MutableList<BusStopInfo> = mutableListOf()
)
