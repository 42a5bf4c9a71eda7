package com.data.model

/**
 * The last location result: state 1 is a fix, 0 a failure; code is the adcode.
 */
class LocationResult {
    var state: Int = 0
    var city: String? = null
    var province: String? = null
    var district: String? = null
    /**
     * The adcode, the same kind of id that CityResolver matches against CityInfo.cid.
     */
    var code: String? = null
}
