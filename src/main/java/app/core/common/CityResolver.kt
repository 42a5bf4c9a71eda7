package app.core.common

import common.util.helper.CityRepository

/**
 * Scans the whole list on each call; the first city with a matching cid wins.
 */
object CityResolver {
    /** The city name for a city id (adcode), or null when no city has it. */
    fun getCity(cid: String): String? = CityRepository.cities.find { it.cid == cid }?.city
}
