/*
 * Loads and saves push settings through UserRepository inside viewModelScope coroutines and
 * reports outcomes through LiveData. Each operation first posts a loading flag to status, then
 * either publishes its result and clears the flag, or clears the flag together with the caught
 * error.
 */
package com.garnenix.us.maga.ui.setting.viewmodel

import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import com.garnenix.us.maga.api.UserRepository
import com.garnenix.us.maga.api.entity.SettingJson
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData

class PushSettingViewModel : BaseViewModel() {

    private val userRepository = UserRepository()

    val pushConfig = MutableLiveData<SettingJson>()

    val settingChange = MutableLiveData<Pair<String, Int>>()

    /**
     * The first value is true while a request runs; the second holds the failure, or null on
     * success.
     */
    val status = MutableLiveData<Pair<Boolean, Throwable?>>()


    fun loadPushConfig() {
        status.postValue(Pair(true, null))
        viewModelScope.launch {
            runCatching {
                val config = userRepository.getPushConfig()
                pushConfig.postValue(config)
                status.postValue(Pair(false, null))
            }.onFailure {
                status.postValue(Pair(false, it))
            }
        }
    }

    fun savePushConfig(key: String, value: Int){
        status.postValue(Pair(true, null))
        viewModelScope.launch {
            runCatching {
                userRepository.setPushConfig(key, value)
                // Posted only after setPushConfig returns without throwing, so observers see only
                // changes the repository accepted.
                settingChange.postValue(key to value)
                status.postValue(Pair(false, null))
            }.onFailure {
                status.postValue(Pair(false, it))
            }
        }
    }

    companion object
}
