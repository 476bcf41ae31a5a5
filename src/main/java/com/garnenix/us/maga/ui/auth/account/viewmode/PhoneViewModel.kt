/*
 * Binds a phone number to the account: it sends a bind verification code, binds with that code, or
 * does a fast bind with a request body the caller supplies. Each request runs in viewModelScope
 * against an XCAuthRepository, and outcomes reach the screen through LiveData and, for the bind
 * calls, callbacks. Each method routes errors differently: the fast path hands them to the caller,
 * the code bind uses LoginErrorHandler, and the code request shows a toast and publishes null.
 */
package com.garnenix.us.maga.ui.auth.account.viewmode

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnenix.us.maga.api.auth.XCAuthRepository
import com.garnenix.us.maga.ui.auth.account.LoginErrorHandler
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.CodeBindParams
import unnamed.PhoneUtils
import unnamed.ToastUtils

class PhoneViewModel : ViewModel() {
    private var repository = XCAuthRepository()
    val verifyCodeResult = MutableLiveData<CodeBindParams?>()
    val bindResult = MutableLiveData<Boolean>()
    val fastBindResult = MutableLiveData<Boolean>()
    val unbindResult = MutableLiveData<Boolean>()

    private var isSendingCode = false
    private val errorHandler: LoginErrorHandler = LoginErrorHandler()


    /**
     * The outcome is posted to bindResult before succeed or failed is invoked; errors are not
     * logged here.
     */
    fun bindPhoneFast(
        json: JSONObject,
        failed: (Throwable) -> Unit,
        succeed: () -> Unit,
    ) {
        viewModelScope.launch {
            try {
                repository.updateAccountPhoneAliFast(json)
                bindResult.postValue(true)
                succeed.invoke()
            } catch (error: Throwable) {
                bindResult.postValue(false)
                failed.invoke(error)
            }
        }
    }


    fun bindPhoneNumber(
        activity: Activity?,
        phone: String?,
        code: String?,
        regionCode: String?,
        openFrom: String?,
        isNewUser: Boolean,
        bindToPhoneCallback: LoginErrorHandler.ErrorCallback?,
    ) {
        viewModelScope.launch {
            try {
                val jsonObject = org.json.JSONObject()
                jsonObject.put("phone", phone)
                jsonObject.put("code", code)
                jsonObject.put("region_code", PhoneUtils.parseRegionCode(regionCode))
                // The from field is sent only for a non-null, non-empty openFrom.
                if (openFrom?.isNotEmpty() == true) {
                    jsonObject.put("from", openFrom)
                }
                repository.updateAccountPhone(jsonObject)
                bindToPhoneCallback?.onComplete()
                ToastUtils.show("绑定成功")
                bindResult.value = true
            } catch (e: Throwable) {
                // Failures go to LoginErrorHandler with the raw inputs and the callback instead of
                // ErrorDispatch; bindResult is still set false afterwards.
                errorHandler.handleLoginError(activity, e,
                    isNewUser,
                    false,
                    false,
                    phone,
                    code,
                    regionCode,
                    bindToPhoneCallback)
                bindResult.value = false
            }
        }
    }

    /**
     * While isSendingCode is true, further calls return at once; the flag is cleared on both
     * outcomes.
     */
    fun getVerifyCode(phone: String?, regionCode: String?, type: String?) {
        if (isSendingCode) {
            return
        }
        isSendingCode = true
        viewModelScope.launch {
            try {
                val jsonObject = JSONObject().apply {
                    put("phone", phone)
                    put("region_code", PhoneUtils.parseRegionCode(regionCode))
                }
                repository.getVerifyCodeBindPhone(jsonObject)
                isSendingCode = false
                // The success value carries the phone, the region code parsed the same way as in
                // the request, and type, which is only echoed and never sent.
                verifyCodeResult.value = CodeBindParams(
                    phone = phone,
                    regionCode = PhoneUtils.parseRegionCode(regionCode),
                    type = type
                )
            } catch (e: Throwable) {
                e.printStackTrace()
                ToastUtils.show("验证码获取失败")
                isSendingCode = false
                // Observers of verifyCodeResult receive null on failure.
                verifyCodeResult.value = null
            }
        }
    }

}
