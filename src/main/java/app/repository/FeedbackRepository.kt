/*
 * Sends the feedback request through the injected WeatherApi and returns its String Result
 * unchanged.
 */
package app.repository

import weather.feedback.client.WeatherApi
import com.ahrw.umuox.FeedbackRequest
import com.app.data.Result

class FeedbackRepository(val feedbackWGRemoteDataSource: WeatherApi) {

    suspend fun feedback(request: FeedbackRequest): Result<String> {
        return feedbackWGRemoteDataSource.feedback(request)
    }
}
