/*
 * Stores the chosen city in preferences and reads it back, falling back to 北京市 when it is missing
 * or empty.
 */
package app.weather.common.tools.weather

import core.util.common.PrefsHelper

object CityStore {
    fun saveCity(city: String) = PrefsHelper.put(CITY_KEY, city)
    fun getCity(): String =
        PrefsHelper.getString(CITY_KEY)?.takeIf { it.isNotEmpty() } ?: "北京市"

    private const val CITY_KEY = "getCurrenCity"
}
