/*
 * Passes both maps unchanged to WeatherApi.getWeatherInfo and returns its Result<WeatherResponse>;
 * no caching, validation or mapping happens here.
 */
package app.repository

import weather.feedback.client.WeatherApi
import com.app.data.Result
import com.app.data.model.WeatherResponse

class WeatherRepository(val weatherWGRemoteDataSource: WeatherApi) {

    suspend fun getWeatherInfo(
        params: Map<String, Any>, extras: Map<String, Any>
    ): Result<WeatherResponse> {
        return weatherWGRemoteDataSource.getWeatherInfo(params, extras)
    }
}
