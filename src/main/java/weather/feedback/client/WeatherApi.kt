/*
 * Wraps two remote calls, a weather lookup and a feedback submission, and turns each coded service
 * response into a Result. Each call builds its service through ServiceFactory(2).create() and
 * treats only code 200 as success. Weather failures also go to ErrorReporter. getWeatherInfo and
 * feedback run the underlying calls through CoroutineRunner.runSuspend.
 */
package weather.feedback.client

import android.util.Log

import com.app.data.Result
import com.ahrw.umuox.FeedbackRequest
import com.app.data.model.WeatherResponse

import java.io.IOException

import weather.network.core.ServiceFactory
import weather.util.core.ErrorReporter
import weather.util.core.CoroutineRunner

class WeatherApi {

    /**
     * 获取天气逻辑
     */
    suspend fun getWeather(
        headers: Map<String, Any>,
        params: Map<String, Any>
    ): Result<WeatherResponse> {
        val apiResponse =
            ServiceFactory(2).create().getWeather(headers, params)
        // Logs the status code at error level for every response, successful or not.
        Log.e("天气数据","获取数据${apiResponse.code}")
        return when (apiResponse.code) {
            // Only exactly 200 counts as success, so a 201 or 204 falls into the error branch.
            200 -> Result.Success(apiResponse.data)
            else -> {
                // The failure message is reported before the error Result is built.
                ErrorReporter.report(apiResponse.message)
                // The message is appended directly with no separator, for example "Failed to get
                // weatherTimeout".
                Result.Error(IOException("Failed to get weather${apiResponse.message}"))
            }
        }
    }


    /**
     * 通过 CoroutineRunner 执行 getWeather
     */
    suspend fun getWeatherInfo(
        headers: Map<String, Any>,
        map: Map<String, Any>
    ): Result<WeatherResponse> = CoroutineRunner.runSuspend {
        getWeather(headers, map)
    }




    /**
     * 获取反馈逻辑
     */
    suspend fun requestFeedback(bean: FeedbackRequest): Result<String> {
        val apiResponse = ServiceFactory(2).create().postFeedback(bean)
        // This uses the same 200-only rule as getWeather, but failures here are neither logged nor
        // reported.
        return when (apiResponse.code) {
            200 -> Result.Success(apiResponse.data)
            else -> Result.Error(IOException("Failed to get feedback${apiResponse.message}"))
        }
    }


    /**
     * 通过 CoroutineRunner 执行 requestFeedback
     */
    suspend fun feedback(bean: FeedbackRequest): Result<String> = CoroutineRunner.runSuspend {
        requestFeedback(bean)
    }


}
