/*
 * Retrofit interface for account and verification-code calls: each suspend method POSTs its
 * JSONObject body to the annotated path, and the Retrofit converter turns the reply into the
 * declared type. Return types differ by call: XCAuth directly, XCAuth wrapped in ResponseData,
 * VerifyJson, LoginDeviceList, EmptyData, or a raw JSONObject with no typed mapping. Several paths
 * are bound to more than one method, so editing one path string leaves its twin unchanged.
 */
package com.garnenix.us.maga.api.auth

import com.solvevio.network.EmptyData
import com.solvevio.network.ResponseData

import org.json.JSONObject

import unnamed.LoginDeviceList
import retrofit2.http.POST
import retrofit2.http.Body

interface XCAuthService {

    /**
     * Paths under /verifycode return VerifyJson, while the /account code requests return XCAuth.
     */
    @POST("/verifycode/password")
    suspend fun getVerifyCodePassword(@Body json: JSONObject): VerifyJson

    /**
     * Same path and return type as getEmailPWCodeNoLogin.
     */
    @POST("/account/get_email_login_code")
    suspend fun getEmailLoginCode(@Body json: JSONObject): XCAuth

    /**
     * Same path and return type as changeEmailPasswordNoLogin.
     */
    @POST("/account/login_by_verify_email_code")
    suspend fun loginByEmailCode(@Body json: JSONObject): XCAuth

    /**
     * Only this call and modifyPassword expect XCAuth inside a ResponseData wrapper.
     */
    @POST("/account/get_did")
    suspend fun getDid(@Body json: JSONObject): ResponseData<XCAuth>

    /**
     * Returns the raw JSONObject, and no typed mapping is applied.
     */
    @POST("/account/nonce")
    suspend fun nonce(@Body json: JSONObject): JSONObject

    @POST("/account/auth")
    suspend fun auth(@Body json: JSONObject): JSONObject

    @POST("/account/register_guest")
    suspend fun guestLogin(@Body json: JSONObject): XCAuth

    @POST("/account/login")
    suspend fun loginByPhonePassword(@Body json: JSONObject): XCAuth

    @POST("/verifycode/login")
    suspend fun getLoginCode(@Body json: JSONObject): XCAuth

    @POST("/account/get_phone_login_code")
    suspend fun getPhonePWCodeNoLogin(@Body json: JSONObject): XCAuth

    @POST("/account/get_phone_pw_code")
    suspend fun getPhonePWCodeLogin(@Body json: JSONObject): XCAuth

    @POST("/account/verifycode_login")
    suspend fun loginByCode(@Body json: JSONObject): XCAuth

    @POST("/account/get_email_login_code")
    suspend fun getEmailPWCodeNoLogin(@Body json: JSONObject): XCAuth

    @POST("/account/get_email_pw_code")
    suspend fun getEmailPWCodeLogin(@Body json: JSONObject): XCAuth

    @POST("/account/login_by_email_pw")
    suspend fun loginByEmailPassword(@Body json: JSONObject): XCAuth

    @POST("/account/modify_passwd_by_email")
    suspend fun changeEmailPasswordLogin(@Body json: JSONObject): XCAuth

    @POST("/account/login_by_verify_email_code")
    suspend fun changeEmailPasswordNoLogin(@Body json: JSONObject): XCAuth

    /**
     * Same path as modifyPassword, which expects a ResponseData-wrapped reply instead of a bare
     * XCAuth.
     */
    @POST("/account/modify_passwd")
    suspend fun changePhonePasswordLogin(@Body json: JSONObject): XCAuth

    /**
     * Same path and return type as bindPhone.
     */
    @POST("/account/login_by_verify_code")
    suspend fun changePhonePasswordNoLogin(@Body json: JSONObject): XCAuth

    @POST("/account/openlogin")
    suspend fun openLogin(@Body json: JSONObject): XCAuth

    @POST("/account/logout")
    suspend fun logout(@Body json: JSONObject): JSONObject

    @POST("/account/get_phone_check_code")
    suspend fun getChangePhoneCode(@Body json: JSONObject): XCAuth

    @POST("/account/check_by_verify_code")
    suspend fun checkChangePhoneCode(@Body json: JSONObject): XCAuth

    @POST("/verifycode/update_phone")
    suspend fun getVerifyCodeBindPhone(@Body json: JSONObject): VerifyJson

    @POST("/verifycode/third_reg_with_phone")
    suspend fun getVerifyCodeThirdBindPhone(@Body json: JSONObject): VerifyJson

    @POST("/verifycode/remove_login_device")
    suspend fun getVerifyCodeRemoveLoginDevice(@Body json: JSONObject): VerifyJson

    @POST("/account/modify_passwd_by_old_pwd")
    suspend fun changePasswordByOld(@Body json: JSONObject): XCAuth

    /**
     * This is the only call whose reply maps to LoginDeviceList.
     */
    @POST("/account/get_login_device_list")
    suspend fun getLoginDeviceList(@Body json: JSONObject): LoginDeviceList

    @POST("/account/update_phone")
    suspend fun updateAccountPhone(@Body json: JSONObject): JSONObject

    /**
     * Like resetPassword, this returns a raw JSONObject with no typed mapping.
     */
    @POST("/account/get_reset_pwd_otp")
    suspend fun getResetPwdOpt(@Body json: JSONObject): JSONObject

    @POST("/account/reset_password")
    suspend fun resetPassword(@Body json: JSONObject): JSONObject

    /**
     * The reply is mapped to EmptyData, as with both account-deletion calls.
     */
    @POST("/account/remove_login_device")
    suspend fun removeLoginDevice(@Body json: JSONObject): EmptyData

    @POST("/account/modify_passwd")
    suspend fun modifyPassword(@Body json: JSONObject): ResponseData<XCAuth>

    @POST("/account/update_phone_alifast")
    suspend fun bindPhoneAliFast(@Body json: JSONObject): JSONObject

    @POST("/account/login_by_verify_code")
    suspend fun bindPhone(@Body json: JSONObject): XCAuth

    /**
     * Requests quick account deletion; cancelDeleteAccount posts to the abandon path to withdraw
     * the request.
     */
    @POST("/account/urge_delete_account") // 申请删除账号，快速
    suspend fun quickDeleteAccount(@Body json: JSONObject): EmptyData

    @POST("/account/abandon_delete_account")
    suspend fun cancelDeleteAccount(@Body json: JSONObject): EmptyData

    @POST("/account/login_alifast")
    suspend fun loginAliOneKey(@Body json: JSONObject): XCAuth

}
