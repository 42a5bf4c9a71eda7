package app.feature.bus.station.bean

/**
 * Fields are mutable, so equals and hashCode change whenever the fields change.
 */
data class BusStationData(
    var busStationName: String? = null,
    var BusStationId: String? = null,
    var mutableList: MutableList<BusStopInfo> = mutableListOf()
) {
    /**
     * The output shows all three fields, under the fixed label below rather than the class name.
     */
    override fun toString(): String {
        return "TSYKFNDJNJ(busStationName=$busStationName, BusStationId=$BusStationId, mutableList=$mutableList)"
    }
}
