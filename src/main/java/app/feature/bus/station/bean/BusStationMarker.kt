/*
 * Empty marker type carrying no state or behaviour.
 */
package app.feature.bus.station.bean

class BusStationMarker
