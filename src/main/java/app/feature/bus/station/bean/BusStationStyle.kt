/*
 * Wraps one integer style type code, fixed at construction.
 */
package app.feature.bus.station.bean

class BusStationStyle(val type: Int)
