/*
 * Filters the shared city list to the cities flagged hot, keeping file order.
 */
package core.util.common

import com.busdata.entity.CityInfo
import common.util.helper.CityRepository

object HotCityRepo {
    fun getHotCities(): List<CityInfo> = CityRepository.cities.filter { it.hot }
}
