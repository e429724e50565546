package com.zaltabex.libbasecoreui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * A view model whose coroutines run off the main thread and end with it. Loading, toast and
 * finish requests go to the screen that shows it.
 */
open class BaseViewModel2 : ViewModel(), CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext + Dispatchers.IO

    /** The loading text to show, or null to hide the loading dialog. */
    val loadingData = MutableLiveData<String?>()
    val toastData = MutableLiveData<String>()
    val finishData = MutableLiveData<Boolean>()

    fun showLoading(message: String = "请等待...") {
        loadingData.postValue(message)
    }

    fun hideLoading() {
        loadingData.postValue(null)
    }

    fun showToast(message: String) {
        toastData.postValue(message)
    }

    fun finishActivity() {
        finishData.postValue(true)
    }
}
