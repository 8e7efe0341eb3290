/*
 * Submits feedback through FeedbackApi inside AppConfig.execute and publishes the Boolean result
 * in resultLiveData.
 */
package com.dalreria.reader.ui.my.feedback

import androidx.lifecycle.MutableLiveData

import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.common.ui.base.BaseViewModel

import app.api2.FeedbackApi

/**
 * 反馈ViewModel
 */
class FeedbackViewModel : BaseViewModel() {
    val resultLiveData = MutableLiveData<Boolean>()
    private val api: FeedbackApi by lazy { FeedbackApi() }

    fun submitFeedback(content: String, contact: String?) {
        AppConfig.execute {
            val result = api.submitFeedback(content, contact)

            // postValue may be called from any thread, so this works whatever thread
            // AppConfig.execute runs the block on.
            resultLiveData.postValue(result)
        }
    }
}
