/*
 * Drives password reset: it requests an SMS code, can exchange that code for an OTP, and submits
 * the new password with either one. Each request runs in viewModelScope against one
 * XCAuthRepository and reports its outcome through a LiveData field. Failures are logged and
 * passed to ErrorDispatch. resetPassword takes the SMS code for type 0 and the OTP from getOtp for
 * type 1.
 */
package com.garnenix.us.maga.ui.auth.account.viewmode

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.api.ErrorDispatch
import com.garnenix.us.maga.api.auth.XCAuthRepository
import com.garnenix.us.maga.ui.auth.AuthManager
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import unnamed.DebugLogUtil
import unnamed.Logger
import unnamed.PhoneUtils
import unnamed.ToastUtils

class PasswordViewModel : ViewModel() {
    private val repository = XCAuthRepository()
    val resetResult = MutableLiveData<Boolean>()
    val verifyCodeResult = MutableLiveData<Boolean>()
    val otpResult = MutableLiveData<String>()
    /**
     * Set before the request starts and cleared on both success and failure, so extra calls made
     * while a code request is in flight return at once.
     */
    private var isSendingCode = false

    fun getOtp(verifyCode: String?) {
        viewModelScope.launch {
            try {
                val param = JSONObject()
                param.put("code", verifyCode)
                val response = repository.getResetPwdOpt(param)
                // getString throws if the response has no otp key, which lands in the catch block;
                // an empty OTP is dropped, so otpResult only receives non-empty strings.
                val otp = response.getString("otp")
                if (!TextUtils.isEmpty(otp)) {
                    otpResult.postValue(otp)
                }
            } catch (e: Throwable) {
                Logger.error(ResourceUtils.getTag(this), "error = ${DebugLogUtil.describe(e)}")
                ErrorDispatch.dispatch(e)
            }
        }
    }

    fun getVerifyCode(phone: String?, regionCode: String?) {
        if (isSendingCode) {
            return
        }
        isSendingCode = true
        viewModelScope.launch {
            try {
                // the region code is taken from the saved profile, not from the argument
                val jsonObject = JSONObject().apply {
                    put("phone", phone)
                    put("region_code", MemberProfileManager.getCountryCode())
                }
                repository.getVerifyCodePassword(jsonObject)
                isSendingCode = false
                verifyCodeResult.value = true
            } catch (e: Throwable) {
                Logger.error(ResourceUtils.getTag(this), "error = ${DebugLogUtil.describe(e)}")
                ErrorDispatch.dispatch(e)
                isSendingCode = false
                verifyCodeResult.value = false
            }
        }
    }

    fun resetPassword(type: Int, phone: String?, verifyCode: String?, otp: String?, password: String?, regionCode: String?, refreshToken: Boolean) {
        // Encrypted once; the same value is sent as pw and is the fallback stored credential
        // below.
        val newPassword = ActivityUtils.encryptPassword(password)

        val json = JSONObject()
        try {
            json.put("phone", phone)
            json.put("verify_type", type)
            // Any type other than 0 or 1 sends no code field at all.
            when (type) {
                0 -> {
                    json.put("code", verifyCode)
                }
                1 -> {
                    json.put("code", otp)
                }
            }
            json.put("region_code", PhoneUtils.parseRegionCode(regionCode))
            json.put("pw", newPassword)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        viewModelScope.launch {
            try {
                val result = repository.resetPassword(json)

                // Stored credentials change only when refreshToken is set; resetResult is set true
                // either way.
                if (refreshToken) {
                    // optString yields an empty string for a missing key, so a response such as
                    // {"token":"t"} stores the locally encrypted newPassword.
                    var newPw = result.optString("pw")
                    if (TextUtils.isEmpty(newPw)) {
                        newPw = newPassword
                    }
                    // The token has no fallback; a missing token is passed on as an empty string.
                    val newToken = result.optString("token")
                    AuthManager.updateCredentials(
                        token = newToken,
                        pwd = newPw
                    )
                    MemberProfileManager.savePassword(newPw)
                    ToastUtils.show("修改成功")
                }
                resetResult.value = true
            } catch (e: Throwable) {
                Logger.error(ResourceUtils.getTag(this), "error = ${DebugLogUtil.describe(e)}")
                ErrorDispatch.dispatch(e)
                resetResult.value = false
            }
        }


    }
}
