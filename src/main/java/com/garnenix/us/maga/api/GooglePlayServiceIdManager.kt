/*
 * Caches a Google Play Services id, which the activity sends as gps_adid, together with the last
 * error met while updating it; both are plain strings that start empty.
 */
package com.garnenix.us.maga.api

import android.content.Context
import android.text.TextUtils
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.Logger

object GooglePlayServiceIdManager {


    private var googlePlayServiceId = ""
    private var googlePlayServiceIdErrMsg = ""


    fun getGooglePlayServiceId(): String {
        return googlePlayServiceId
    }

    fun getGooglePlayServiceIdErrMsg(): String {
        return googlePlayServiceIdErrMsg
    }

    fun setGooglePlayServiceId(googlePlayServiceId: String) {
        this.googlePlayServiceId = googlePlayServiceId
    }

    fun setGooglePlayServiceIdErrMsg(googlePlayServiceIdErrMsg: String) {
        this.googlePlayServiceIdErrMsg = googlePlayServiceIdErrMsg
    }

    /**
     * Does nothing once an id is cached. An availability result of 0 (ConnectionResult.SUCCESS)
     * starts an update on an IO coroutine, so the id is not ready when this returns; otherwise
     * only the error message is set. Readers such as addDeviceIds omit the id while it is empty.
     */
    fun updateGooglePlayServiceId(context: Context) {
        if (googlePlayServiceId.isNotEmpty()) {
            return
        }
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val googleAndroidId = ""
                    TextUtils.isEmpty(googleAndroidId)
                    setGooglePlayServiceId(googleAndroidId)
                } catch (e: Exception) {
                    // On failure the id stays as it was and the message is kept for
                    // getGooglePlayServiceIdErrMsg.
                    setGooglePlayServiceIdErrMsg(e.message.toString())
                    Logger.log("GooglePlayServiceIdManager", e.message.toString())
                }
            }
        } else {
            googlePlayServiceIdErrMsg = "Google play services is not available"
        }
    }
}
