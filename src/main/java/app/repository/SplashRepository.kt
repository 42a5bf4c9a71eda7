/*
 * Accepts a WeatherApi argument; with no val or body, it is never stored.
 */
package app.repository

import weather.feedback.client.WeatherApi

class SplashRepository(splashWGRemoteDataSource: WeatherApi)
