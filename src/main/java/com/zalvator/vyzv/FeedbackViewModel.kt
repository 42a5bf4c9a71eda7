/*
 * Sends a feedback request through the repository on the IO dispatcher inside the base view
 * model's launch. It publishes the returned string in result only on Result.Success; any other
 * outcome changes nothing.
 */
package com.zalvator.vyzv

import androidx.lifecycle.MutableLiveData
import app.repository.FeedbackRepository
import com.ahrw.umuox.FeedbackRequest
import com.app.data.Result
import com.dj.bus.shuntong.vm.base.YZBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(val repository: FeedbackRepository) : YZBaseViewModel() {
    val result = MutableLiveData<String>()
    fun submitFeedback(bean: FeedbackRequest) = launch {
        when (val response = withContext(Dispatchers.IO) {
            repository.feedback(bean)
        }) {
            is Result.Success -> {
                result.value = response.data
            }
            else -> {}
        }
    }
}
