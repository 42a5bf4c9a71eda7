package com.busdata.entity

/**
 * One city of assets/cities.json; [isLocation] marks the located city (see CityRepository.getAllCities).
 */
data class CityInfo(
    var city: String = "",
    var province: String? = null,
    var district: String = "",
    var cid: String = "",
    var letter: String = "",
    var hot: Boolean = false,
    var isLocation: Boolean = false
)
