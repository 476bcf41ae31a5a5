/*
 * Forwards authentication and account requests to a service interface built by HttpEngine,
 * returning typed results from suspend functions. Most methods run their service call inside the
 * inherited apiCall block. The exceptions are nonce, logout and auth, which call the service
 * directly and return its JSONObject. Several methods add the current device info to the caller's
 * JSONObject before sending it. The service proxy is built lazily on first use, and the overridden
 * isFilterErrorToast reports whatever callers have set in isFilterErrorMsg.
 */
package com.garnenix.us.maga.api.auth

import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.ui.auth.AuthManager
import com.solvevio.network.EmptyData
import org.json.JSONObject
import unnamed.DebugLogUtil
import unnamed.JsonUtil
import unnamed.LoginDeviceList

class XCAuthRepository : BaseRepository() {

    /**
     * Built on first access through getService and then reused. Kotlin's default lazy mode is
     * synchronized, so concurrent first calls still share one proxy per repository instance.
     */
    val service: XCAuthService by lazy {
        getService(XCAuthService::class.java)
    }

    /**
     * Starts false and is returned unchanged by isFilterErrorToast, so a caller sets it before a
     * request to change what that override reports.
     */
    var isFilterErrorMsg = false

    override fun isFilterErrorToast(): Boolean {
        return isFilterErrorMsg
    }

    /**
     * Generic so the lazy service property can obtain the XCAuthService proxy; it adds nothing
     * beyond HttpEngine.create.
     */
    private fun <S> getService(serviceClass: Class<S>): S {
        return HttpEngine.create(serviceClass)
    }

    /**
     * Unlike most methods here, nonce, logout and auth skip apiCall and return the service's
     * JSONObject as is, so this class does not wrap their results or exceptions.
     */
    suspend fun nonce(params: JSONObject): JSONObject {
        return service.nonce(params)
    }

    suspend fun logout(params: JSONObject): JSONObject {
        return service.logout(params)
    }

    suspend fun auth(params: JSONObject): JSONObject {
        return  service.auth(params)
    }

    /**
     * Builds a new JSONObject holding only device_info, so guest login needs no input from the
     * caller.
     */
    suspend fun guestLogin(): XCAuth {
        return apiCall {
            val params = JSONObject()
            params.put("device_info", AuthManager.getDeviceInfo())
            service.guestLogin(params)
        }
    }


    /**
     * Writes device_info into the caller's own params object, replacing any value already under
     * that key. It then logs the full request, and logs the response serialized by JsonUtil before
     * returning it from the apiCall block.
     */
    suspend fun loginAliOneKey(params: JSONObject): XCAuth {
        return apiCall {
            params.put("device_info", AuthManager.getDeviceInfo())
            DebugLogUtil.i("XCAuthRepository","loginAliOneKey params json = $params")
            val logininfo = service.loginAliOneKey(params)
            DebugLogUtil.i("XCAuthRepository","loginAliOneKey response = ${JsonUtil.toJson(logininfo)}")
            return@apiCall logininfo
        }
    }


    /**
     * Passes params unchanged. None of the login-by-code or password login methods add
     * device_info, so the request carries only what the caller supplied.
     */
    suspend fun phoneLogin(params: JSONObject): XCAuth {
        return apiCall {
            val loginInfo = service.loginByCode(params)
            loginInfo
        }
    }

    suspend fun emailLogin(params: JSONObject): XCAuth {
        return apiCall {
            val loginInfo = service.loginByEmailCode(params)
            loginInfo
        }
    }
    suspend fun phoneLoginPassword(params: JSONObject): XCAuth {
        return apiCall {
            val loginInfo = service.loginByPhonePassword(params)
            loginInfo
        }
    }
    suspend fun emailLoginPassword(params: JSONObject): XCAuth {
        return apiCall {
            val loginInfo = service.loginByEmailPassword(params)
            loginInfo
        }
    }

    /**
     * Each send-code method below follows the same pattern: device_info is put into the caller's
     * params, mutating that object, and the service result is typed as XCAuth.
     */
    suspend fun sendEmailLoginSMSCode(params: JSONObject): XCAuth {
        return apiCall {
            params.put("device_info", AuthManager.getDeviceInfo())
            service.getEmailLoginCode(params)
        }
    }
    suspend fun sendEmailPWDSMSCodeLogin(params: JSONObject): XCAuth {
        return apiCall {
            params.put("device_info", AuthManager.getDeviceInfo())
            service.getEmailPWCodeLogin(params)
        }
    }
    suspend fun sendEmailPWDSMSCodeNoLogin(params: JSONObject): XCAuth {
        return apiCall {
            params.put("device_info", AuthManager.getDeviceInfo())
            service.getEmailPWCodeNoLogin(params)
        }
    }

    suspend fun sendPhonePWDSMSCodeLogin(params: JSONObject): XCAuth {
        return apiCall {
            params.put("device_info", AuthManager.getDeviceInfo())
            service.getPhonePWCodeLogin(params)
        }
    }
    suspend fun sendPhonePWDSMSCodeNoLogin(params: JSONObject): XCAuth {
        return apiCall {
            params.put("device_info", AuthManager.getDeviceInfo())
            service.getPhonePWCodeNoLogin(params)
        }
    }

    suspend fun sendChangePhoneSMSCode(params: JSONObject): XCAuth {
        return apiCall {
            params.put("device_info", AuthManager.getDeviceInfo())
            service.getChangePhoneCode(params)
        }
    }
   suspend fun sendLoginSMSCode(params: JSONObject): XCAuth {
        return apiCall {
            params.put("device_info", AuthManager.getDeviceInfo())
            service.getLoginCode(params)
        }
    }

    suspend fun openLogin(params: JSONObject): XCAuth {
        return apiCall {
            val loginInfo = service.openLogin(params)
            loginInfo
        }
    }

    /**
     * Uses the same apiCall wrapper, but the result is a plain JSONObject, so callers read its
     * fields by key.
     */
    suspend fun resetPassword(params: JSONObject): JSONObject {
        return apiCall {
            service.resetPassword(params)
        }
    }
    suspend fun getResetPwdOpt(params: JSONObject):JSONObject{
        return apiCall {
            service.getResetPwdOpt(params)
        }
    }

    /**
     * Returns EmptyData, so the caller gets no typed response fields back from either of these two
     * account deletion requests.
     */
    suspend fun cancelDeleteAccount(params: JSONObject):EmptyData{
        return apiCall {
            service.cancelDeleteAccount(params)
        }
    }

    suspend fun quickDeleteAccount(params: JSONObject):EmptyData{
        return apiCall {
            service.quickDeleteAccount(params)
        }
    }

    suspend fun authBindPhone(params: JSONObject): XCAuth {
        return apiCall {
            service.bindPhone(params)
        }
    }

    /**
     * The four getVerifyCode methods differ only in the service endpoint. All return VerifyJson
     * through apiCall and add no device_info.
     */
    suspend fun getVerifyCodePassword(params: JSONObject): VerifyJson{
        return apiCall {
            service.getVerifyCodePassword(params)
        }
    }

    suspend fun getVerifyCodeBindPhone(params: JSONObject):VerifyJson{
        return apiCall {
            service.getVerifyCodeBindPhone(params)
        }
    }

    suspend fun getVerifyCodeThirdBindPhone(params: JSONObject):VerifyJson{
        return apiCall {
            service.getVerifyCodeThirdBindPhone(params)
        }
    }

    suspend fun getVerifyCodeRemoveLoginDevice(params: JSONObject):VerifyJson{
        return apiCall {
            service.getVerifyCodeRemoveLoginDevice(params)
        }
    }

    /**
     * Nothing in this class orders these calls: listing devices, requesting a verify code and
     * removing a device are independent requests.
     */
    suspend fun getLoginDeviceList(params: JSONObject):LoginDeviceList{
        return apiCall {
            service.getLoginDeviceList(params)
        }
    }
    suspend fun removeLoginDevice(params: JSONObject):EmptyData{
        return apiCall {
            service.removeLoginDevice(params)
        }
    }

    suspend fun updateAccountPhone(params: JSONObject):JSONObject{
        return apiCall {
            service.updateAccountPhone(params)
        }
    }
    /**
     * Calls the service's bindPhoneAliFast endpoint despite the update name and returns its
     * JSONObject result.
     */
    suspend fun updateAccountPhoneAliFast(params: JSONObject):JSONObject{
        return apiCall {
            service.bindPhoneAliFast(params)
        }
    }


    suspend fun checkByVerifyCode(params: JSONObject):XCAuth{
        return apiCall {
            service.checkChangePhoneCode(params)
        }
    }

    suspend fun changePhoneLoginPasswordLogin(params: JSONObject):XCAuth{
        return apiCall {
            service.changePhonePasswordLogin(params)
        }
    }
    suspend fun changePhoneLoginPasswordNoLogin(params: JSONObject):XCAuth{
        return apiCall {
            service.changePhonePasswordNoLogin(params)
        }
    }
    suspend fun changeEmailLoginPasswordLogin(params: JSONObject):XCAuth{
        return apiCall {
            service.changeEmailPasswordLogin(params)
        }
    }
    suspend fun changeEmailLoginPasswordNoLogin(params: JSONObject):XCAuth{
        return apiCall {
            service.changeEmailPasswordNoLogin(params)
        }
    }
    /**
     * Like the other password change methods, this maps one to one onto a service endpoint, passes
     * params unchanged and returns an XCAuth result.
     */
    suspend fun changePasswordByOld(params: JSONObject):XCAuth{
        return apiCall {
            service.changePasswordByOld(params)
        }
    }


}
