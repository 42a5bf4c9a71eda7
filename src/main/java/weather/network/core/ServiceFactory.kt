package weather.network.core

import app.common.CookieHolder
import com.app.main.App
import com.dj.bus.shuntong.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's one backend client. Every type shares the same service (there is one backend), built
 * once on first use; the base URL is the api_base_url setting.
 */
class ServiceFactory(type: Int) {

    /**
     * type is ignored: every instance returns the one shared service.
     */
    fun create(): ApiService = service

    companion object {
        /**
         * lazy is synchronized, so concurrent first calls build a single client. If building
         * throws, the next access tries again.
         */
        private val service: ApiService by lazy {
            val client = OkHttpClient.Builder()
                .cookieJar(CookieHolder.cookieJar)
                .build()
            // The app context must exist by the first call. Retrofit rejects a base URL whose path
            // does not end in '/'.
            Retrofit.Builder()
                .baseUrl(App.getContext().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
        }
    }
}
