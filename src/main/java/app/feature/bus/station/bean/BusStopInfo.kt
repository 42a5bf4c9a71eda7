/*
 * Stop and line details with first and last times; every field nullable.
 */
package app.feature.bus.station.bean

class BusStopInfo(
    val stopName: String? = null,
    val stopCode: String? = null,
    val lineNumber: String? = null,
    val firstTime: String? = null,
    val lastTime: String? = null,
    val note: String? = null
)
