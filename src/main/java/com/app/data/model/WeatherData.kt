/*
 * Holds a weather reading's condition and city, with every field nullable.
 */
package com.app.data.model

class WeatherData(val condition: Condition?, val city: City?) {
    class Condition(val temp: String?, val condition: String?, val icon: String?)
    class City(val name: String?)
}
