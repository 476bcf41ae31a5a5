/*
 * Holds upgrade settings mapped by Gson. @Keep stops shrinking from renaming the fields that Gson
 * reads by reflection, and the getters normalise missing or invalid values.
 */
package com.garnenix.us.maga.upgrade.bean

import android.text.TextUtils
import androidx.annotation.Keep
import unnamed.Logger
import com.google.gson.annotations.SerializedName

@Keep
class ForceUpgradeInfo {

    @SerializedName("current_version")
    private var currentSerVersion: String? = null

    @SerializedName("show_alert")
    var isNewAlert: Boolean = false
        private set

    @SerializedName("redpoint_status")
    private val redDotStyle = REDDOT_CLICK_CLEAN

    @SerializedName("alert_delta")
    private var showAlertDelay = DELAY_TIME_SECOND.toLong()

    @SerializedName("show_force_alert")
    var isShowForceAlert: Boolean = false
        private set

    @SerializedName("show_redpoint")
    var isShowRedDot: Boolean = false
        private set

    @SerializedName("update_title")
    var updateTitle: String? = null
        private set

    @SerializedName("update_text")
    var updateText: String? = null
        private set

    val newServerVersion: String
        get() {
            // A null or empty current_version yields an empty string, never null.
            return if (TextUtils.isEmpty(currentSerVersion)) {
                ""
            } else {
                currentSerVersion!!
            }
        }

    val showAlertDelaySeconds: Long
        get() {
            // A zero or negative alert_delta is replaced by 30 and stored, so 0 or -5 both return
            // 30, while 10 stays 10.
            if (this.showAlertDelay <= 0) {
                this.showAlertDelay = 30
            }
            Logger.debug("ForceUpdateInfo", "------:" + this.showAlertDelay)
            return this.showAlertDelay
        }

    val isClickNotClearRedDot: Boolean
        get() {
            // True only when redpoint_status is 2; the default is 1.
            return this.redDotStyle == REDDOT_CLICK_STAY
        }

    companion object {
        const val IS_NEED_FORCE_UPDATE_CANT_CLOSE = 2
        const val FORCE_UPDATE_TYPE_CAN_CLOSE = 1
        const val REDDOT_CLICK_STAY = 2 //用户点击之后依然保留红点
        const val REDDOT_CLICK_CLEAN = 1 // 用户点击之后红点标志也没有
        const val DELAY_TIME_SECOND = 30
    }

}
