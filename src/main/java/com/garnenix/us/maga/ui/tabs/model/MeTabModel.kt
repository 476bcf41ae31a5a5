/*
 * Wraps UserRepository's profile request in a coroutine tied to the model's lifetime and reports
 * through two callbacks.
 */
package com.garnenix.us.maga.ui.tabs.model

import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import com.garnenix.us.maga.api.UserRepository
import com.garnenix.us.maga.api.entity.MyProfileData
import kotlinx.coroutines.launch

/**
 * Model of the "me" tab: loads the signed-in member's own profile.
 */
class MeTabModel : BaseViewModel() {

    private val userRepository = UserRepository()

    /**
     * call gets the profile; any failure of the request goes to error instead.
     */
    fun fetchMyProfile(call: (MyProfileData?) -> Unit, error: (Throwable) -> Unit) {
        // viewModelScope cancels the request when the model is cleared.
        viewModelScope.launch {
            try {
                // An exception thrown by call itself is also caught and handed to error.
                call(userRepository.loadPersonalInfo())
            } catch (e: Throwable) {
                e.printStackTrace()
                error(e)
            }
        }
    }
}
