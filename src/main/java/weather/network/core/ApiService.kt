package weather.network.core

import com.ahrw.umuox.FeedbackRequest
import com.app.data.model.WeatherResponse
import com.data.bean.ConfigData
import com.data.bean.ConfigRequest
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** Wildcards suppressed: Retrofit rejects Map<String, ?> parameters. */
@JvmSuppressWildcards
interface ApiService {

    /** Weather for the posted form field `city`. */
    @FormUrlEncoded
    @POST("api/weather")
    suspend fun getWeather(
        @HeaderMap headers: Map<String, Any>,
        @FieldMap params: Map<String, Any>
    ): ApiResponse<WeatherResponse>

    /** Stores the feedback; data is the server's message. */
    @POST("api/feedback")
    suspend fun postFeedback(@Body bean: FeedbackRequest): ApiResponse<String>

    /** One config entry by configKey. */
    @POST("api/config")
    suspend fun getConfig(@Body bean: ConfigRequest): ApiResponse<ConfigData>
}
