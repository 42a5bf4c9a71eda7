/*
 * Pairs a weather provider name with its nullable weather data.
 */
package com.app.data.model

class WeatherResponse(val weatherProvider: String?, val mojiData: WeatherData?)
