/*
 * Loads weather through the repository on the main thread. It puts either the response data or the
 * exception into one LiveData, so observers must check the type of the value.
 */
package com.zalvator.vyzv

import androidx.lifecycle.MutableLiveData
import app.repository.WeatherRepository
import com.app.data.Result
import com.dj.bus.shuntong.vm.base.YZBaseViewModel

class HomeViewModel(val repository: WeatherRepository) : YZBaseViewModel() {
    /** A WeatherResponse on success, the Exception on failure. */
    val weatherLiveData = MutableLiveData<Any?>()

    fun fetchWeather(headers: Map<String, Any>, body: Map<String, Any>) = launch {
        // getWeatherInfo suspends; setting value directly is allowed because the coroutine runs on
        // Dispatchers.Main.
        when (val result = repository.getWeatherInfo(headers, body)) {
            is Result.Success -> weatherLiveData.value = result.data
            is Result.Error -> weatherLiveData.value = result.exception
        }
    }
}
