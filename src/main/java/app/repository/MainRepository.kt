/*
 * Takes a WeatherApi argument; without val or a body, nothing keeps it.
 */
package app.repository

import weather.feedback.client.WeatherApi

class MainRepository(mainDatasource: WeatherApi)
