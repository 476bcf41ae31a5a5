package com.garnenix.us.maga.api.auth

import com.solvevio.network.EmptyData
import com.solvevio.network.ResponseData

import org.json.JSONObject

import unnamed.LoginDeviceList
import unnamed.wn5
import unnamed.x00

/**
 * Every call suspends and sends one JSONObject; the replies come back as a model, a raw
 * JSONObject, ResponseData or EmptyData, depending on the call.
 */
interface XCAuthService {

    @wn5("/verifycode/password")
    suspend fun getVerifyCodePassword(@x00 json: JSONObject): VerifyJson

    /**
     * getEmailPWCodeNoLogin uses this same path, so both calls hit one endpoint.
     */
    @wn5("/account/get_email_login_code")
    suspend fun getEmailLoginCode(@x00 json: JSONObject): XCAuth

    /**
     * changeEmailPasswordNoLogin uses this same path and return type.
     */
    @wn5("/account/login_by_verify_email_code")
    suspend fun loginByEmailCode(@x00 json: JSONObject): XCAuth

    /**
     * Unlike most calls here, the XCAuth reply comes wrapped in ResponseData.
     */
    @wn5("/account/get_did")
    suspend fun getDid(@x00 json: JSONObject): ResponseData<XCAuth>

    /**
     * nonce and auth hand back a raw JSONObject, so callers must read the fields by hand.
     */
    @wn5("/account/nonce")
    suspend fun nonce(@x00 json: JSONObject): JSONObject

    @wn5("/account/auth")
    suspend fun auth(@x00 json: JSONObject): JSONObject

    @wn5("/account/register_guest")
    suspend fun guestLogin(@x00 json: JSONObject): XCAuth

    @wn5("/account/login")
    suspend fun loginByPhonePassword(@x00 json: JSONObject): XCAuth

    @wn5("/verifycode/login")
    suspend fun getLoginCode(@x00 json: JSONObject): XCAuth

    @wn5("/account/get_phone_login_code")
    suspend fun getPhonePWCodeNoLogin(@x00 json: JSONObject): XCAuth

    @wn5("/account/get_phone_pw_code")
    suspend fun getPhonePWCodeLogin(@x00 json: JSONObject): XCAuth

    @wn5("/account/verifycode_login")
    suspend fun loginByCode(@x00 json: JSONObject): XCAuth

    @wn5("/account/get_email_login_code")
    suspend fun getEmailPWCodeNoLogin(@x00 json: JSONObject): XCAuth

    @wn5("/account/get_email_pw_code")
    suspend fun getEmailPWCodeLogin(@x00 json: JSONObject): XCAuth

    @wn5("/account/login_by_email_pw")
    suspend fun loginByEmailPassword(@x00 json: JSONObject): XCAuth

    @wn5("/account/modify_passwd_by_email")
    suspend fun changeEmailPasswordLogin(@x00 json: JSONObject): XCAuth

    @wn5("/account/login_by_verify_email_code")
    suspend fun changeEmailPasswordNoLogin(@x00 json: JSONObject): XCAuth

    /**
     * modifyPassword uses the same path but returns ResponseData<XCAuth>, so the reply can be read
     * either way.
     */
    @wn5("/account/modify_passwd")
    suspend fun changePhonePasswordLogin(@x00 json: JSONObject): XCAuth

    /**
     * bindPhone uses this same path, so binding and the no-login password change share one
     * endpoint.
     */
    @wn5("/account/login_by_verify_code")
    suspend fun changePhonePasswordNoLogin(@x00 json: JSONObject): XCAuth

    @wn5("/account/openlogin")
    suspend fun openLogin(@x00 json: JSONObject): XCAuth

    @wn5("/account/logout")
    suspend fun logout(@x00 json: JSONObject): JSONObject

    @wn5("/account/get_phone_check_code")
    suspend fun getChangePhoneCode(@x00 json: JSONObject): XCAuth

    @wn5("/account/check_by_verify_code")
    suspend fun checkChangePhoneCode(@x00 json: JSONObject): XCAuth

    @wn5("/verifycode/update_phone")
    suspend fun getVerifyCodeBindPhone(@x00 json: JSONObject): VerifyJson

    @wn5("/verifycode/third_reg_with_phone")
    suspend fun getVerifyCodeThirdBindPhone(@x00 json: JSONObject): VerifyJson

    @wn5("/verifycode/remove_login_device")
    suspend fun getVerifyCodeRemoveLoginDevice(@x00 json: JSONObject): VerifyJson

    @wn5("/account/modify_passwd_by_old_pwd")
    suspend fun changePasswordByOld(@x00 json: JSONObject): XCAuth

    @wn5("/account/get_login_device_list")
    suspend fun getLoginDeviceList(@x00 json: JSONObject): LoginDeviceList

    @wn5("/account/update_phone")
    suspend fun updateAccountPhone(@x00 json: JSONObject): JSONObject

    @wn5("/account/get_reset_pwd_otp")
    suspend fun getResetPwdOpt(@x00 json: JSONObject): JSONObject

    @wn5("/account/reset_password")
    suspend fun resetPassword(@x00 json: JSONObject): JSONObject

    /**
     * The reply carries no payload, so only success or failure is known.
     */
    @wn5("/account/remove_login_device")
    suspend fun removeLoginDevice(@x00 json: JSONObject): EmptyData

    @wn5("/account/modify_passwd")
    suspend fun modifyPassword(@x00 json: JSONObject): ResponseData<XCAuth>

    @wn5("/account/update_phone_alifast")
    suspend fun bindPhoneAliFast(@x00 json: JSONObject): JSONObject

    @wn5("/account/login_by_verify_code")
    suspend fun bindPhone(@x00 json: JSONObject): XCAuth

    @wn5("/account/urge_delete_account") // 申请删除账号，快速
    suspend fun quickDeleteAccount(@x00 json: JSONObject): EmptyData

    @wn5("/account/abandon_delete_account")
    suspend fun cancelDeleteAccount(@x00 json: JSONObject): EmptyData

    @wn5("/account/login_alifast")
    suspend fun loginAliOneKey(@x00 json: JSONObject): XCAuth

}
