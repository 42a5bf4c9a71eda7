/*
 * Parses the city list on first access and derives views of it: sorted by letter, marked with the
 * cached city, or filtered by search text. The shared list itself is never changed. A missing or
 * malformed asset makes that first access fail.
 */
package common.util.helper

import app.core.common.LocationCache
import com.app.main.App
import com.busdata.entity.CityInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The cities of assets/cities.json, read once.
 */
object CityRepository {
    val cities: List<CityInfo> by lazy {
        App.getContext().assets.open("cities.json").bufferedReader().use {
            Gson().fromJson<List<CityInfo>>(it, object : TypeToken<List<CityInfo>>() {}.type)
        }
    }

    /**
     * sortedBy is stable, so cities that share a letter keep their file order.
     */
    fun getCityList(): MutableList<CityInfo> = cities.sortedBy { it.letter }.toMutableList()

    /**
     * copy makes fresh objects, so setting isLocation never touches the shared list.
     */
    fun getAllCities(): List<CityInfo> = cities.map { it.copy(isLocation = it.city == LocationCache.city) }

    /**
     * Matches a substring of either the city or the province; an empty text matches every city.
     */
    fun searchCities(text: String): List<CityInfo> =
        cities.filter { it.city.contains(text) || it.province?.contains(text) == true }
}
