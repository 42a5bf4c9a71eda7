package app.core.common

import com.data.model.LocationResult

/**
 * The city of the last successful fix, for this run of the app.
 */
object LocationCache {
    var city: String? = null
        private set

    /**
     * Stores the city whatever the result's state; a null city sets the cache back to null.
     */
    fun saveCityInfo(locationResult: LocationResult) {
        city = locationResult.city
    }
}
