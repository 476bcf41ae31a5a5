/*
 * Holds the questionnaire answers in memory, with -1 meaning no answer, and persists page-shown
 * flags to the "Config" shared preferences under the same keys the activity reads as intent
 * extras.
 */
package com.garnenix.us.maga.analytic.ui

import unnamed.AppContext
import android.content.SharedPreferences
import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object UserInfoSelectorManager {
    @JvmField
    val REQUEST_CODE = 1001
    @JvmField
    val NO_GENDER = -1
    @JvmField
    val NO_AGE = -1

    /**
     * Set by UserInfoAnalyticActivity: 1 for male, 2 for female, -1 for none.
     */
    @JvmField
    var genderSelection = -1
    /**
     * Age option value chosen (1, 4, 5, 6, 7 or 8), or -1 when none.
     */
    @JvmField
    var ageSelection = -1

    const val SP_KEY_GENDER_IS_SHOW = "is_show_gender"

    const val SP_KEY_AGE_IS_SHOW = "is_show_age"

    val requestCode: Int
        get() {
            return REQUEST_CODE
        }

    fun hasAgeSelection(): Boolean {
        return ageSelection != NO_AGE
    }

    fun hasGenderSelection(): Boolean {
        return genderSelection != NO_GENDER
    }

    val preferences: SharedPreferences
        get() {
            // Fetched anew on each access; mode 0 is private mode.
            val sharedPreferences =
                AppContext.get().getSharedPreferences("Config", 0)
            return sharedPreferences
        }

    /**
     * Writes on an IO coroutine, so the value may not be stored yet when this returns; null or
     * empty keys are dropped.
     */
    fun recordSelected(key: String?, value: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            if (!TextUtils.isEmpty(key)) {
                val edit: SharedPreferences.Editor = preferences.edit()
                edit.putBoolean(key, value).apply()
            }
        }
    }
}
