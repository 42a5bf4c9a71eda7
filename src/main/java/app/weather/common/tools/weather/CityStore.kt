package app.weather.common.tools.weather

import app.core.common.SimpleSharedPreferences

object CityStore {
    fun saveCity(city: String) = SimpleSharedPreferences.put(CITY_KEY, city)
    /**
     * An unset or empty stored value falls back to "北京市", so callers never get null or empty.
     */
    fun getCity(): String =
        SimpleSharedPreferences.get(CITY_KEY)?.takeIf { it.isNotEmpty() } ?: "北京市"

    private const val CITY_KEY = "getCurrenCity"
}
