/*
 * Keeps the signed-in member's profile in memory and mirrors the Member record as JSON in the
 * Usage preferences under key_xc_profile. Two sources feed it: setProfile stores MyProfileData
 * and, when that carries memberInfo, replaces cachedMember, while loadMember otherwise reads the
 * stored JSON lazily. Most getters go through loadMember. Phone, password and privacy values read
 * myProfile. saveMember writes through to preferences, and clearProfile drops both the cache and
 * the stored copy but leaves myProfile set.
 */
package com.garnenix.us.maga

import android.content.SharedPreferences
import android.text.TextUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.MyProfileData
import com.garnenix.us.maga.ui.auth.AuthManager
import unnamed.Logger
import unnamed.JsonUtil

object MemberProfileManager {
    @JvmField
    var myProfile: MyProfileData? = null

    @JvmField
    var cachedMember: Member? = null

    @JvmStatic
    fun getUserId(): Long {
        // Falls back from the stored member's id to the auth profile id, then to 0; isUnregistered
        // treats ids at or below 0 as no user.
        return loadMember()?.id ?: AuthManager.getAuth()?.profile?.id ?: 0
    }

    @JvmStatic
    fun getUserName(): String {
        val userName = loadMember()?.name
        // A null or empty name both yield an empty string.
        return if (TextUtils.isEmpty(userName)) "" else userName!!
    }

    val displayPhone: String
        get() = maskPhone(getPhoneNumber() ?: "")

    // Hides the middle digits of a phone number longer than 7 characters
    fun maskPhone(phoneNum: String): String {
        var phone = phoneNum
        if (!TextUtils.isEmpty(phone) && phone.length > 7) {
            // For example, "13812345678" becomes "138" + "****" + "5678", because the first three
            // characters are kept and everything from index 7 onward is appended.
            phone =
                phone.substring(0, 3) + "****" + phone.substring(7)
        }
        return phone
    }

    @JvmStatic
    fun isPhoneBound(): Boolean {
            // Only isBindPhone equal to 1 counts, so a missing member gives false.
            return if (isUnregistered) false else loadMember()?.isBindPhone == 1
        }

    @JvmStatic
    val isUnregistered: Boolean
        get() {
            val unRegistered = false
            val member = loadMember()
            // With no member this returns false; with a member, a non-positive id or isreg 0 marks
            // it unregistered.
            return if (member != null) getUserId() <= 0 || member.isreg == 0 else unRegistered
        }

    fun clearProfile() {
        cachedMember = null
        Logger.d("MamaUsage", "clearProfile")
        getUsagePrefs().edit().remove("key_xc_profile").apply()
    }

    fun getPhoneNumber(): String? {
        // Precedence is the account phone, then the profile's member phone, then the stored
        // member's phone.
        return when {
            myProfile?.accountInfo?.phoneNumber != null -> myProfile?.accountInfo?.phoneNumber
            myProfile?.memberInfo?.phone != null -> myProfile?.memberInfo?.phone
            loadMember()?.phone != null -> loadMember()?.phone
            else -> null
        }
    }

    fun getCountryCode(): Int {
        return 86
    }

    val hasPhoneNumber: Boolean
        get() {
            val accountInfo = myProfile?.accountInfo
            return accountInfo?.phoneNumber?.isNotEmpty() ?: false
        }

    // Only a stored member with a valid id is cached
    @Synchronized
    fun loadMember(): Member? {
        // A stored member with id at or below 0 is left uncached, so each call reads and parses
        // preferences again.
        if (cachedMember == null) {
            val member = loadFromPrefs("key_xc_profile", Member::class.java)
            if (member != null && member.id > 0) {
                cachedMember = member
                Logger.d("MamaUsage", "loadMember id=${member.id}")
            } else {
                Logger.d("MamaUsage", JsonUtil.toJson(cachedMember))
            }
        }
        return cachedMember
    }

    /**
     * A missing or empty string, and any exception thrown while reading or parsing, all yield
     * null.
     */
    fun <T : Any> loadFromPrefs(key: String, cls: Class<T>): T? = try {
        getUsagePrefs().getString(key, null)
            .let {
                if (!TextUtils.isEmpty(it)) {
                    JsonUtil.fromJson(it!!, cls)
                } else {
                    null
                }
            }
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }

    fun saveMember(member: Member) {
        cachedMember = member
        Logger.d("MamaUsage", "saveMember id=${member.id}")
        getUsagePrefs().edit().putString("key_xc_profile", JsonUtil.toJson(cachedMember))
            .apply()
    }

    fun getUsagePrefs(): SharedPreferences {
        return ActivityUtils.getSharedPreferences(MagaSharedPreferences.Usage)
    }

    fun updatePhoneNumber(num: String?) {
        if (myProfile?.accountInfo != null) {
            myProfile?.accountInfo?.phoneNumber = num
        }
    }

    fun updateChatPrivacy(type: Int) {
        if (myProfile != null) {
            myProfile?.chatPrivacy = type
        }
    }

    val hasPassword: Boolean
        get() = myProfile?.accountInfo?.hasPwd == 1

    fun savePassword(password: String?) {
        // Only an already cached member is changed and persisted; this does not call loadMember to
        // read one from preferences first.
        if (cachedMember != null) {
            cachedMember?.password = password
        }
        if (cachedMember != null) {
            saveMember(cachedMember!!)
        }
    }

    fun isCurrentUser(mid: Long?): Boolean {
        // Because getUserId never returns null, a null mid is never the current user.
        return mid == getUserId()
    }

    fun setAllowHttps(allowHttps: Boolean) {
        getUsagePrefs().edit()
            .putBoolean("key_allow_Https", allowHttps).apply()
    }

    val isHttpsAllowed: Boolean
        get() = getUsagePrefs().getBoolean("key_allow_Https", false)

    val hasUnknownGender: Boolean
        get() {
            val member: Member? = loadMember()
            // Any gender value other than 1 or 2 counts as unknown.
            return if (member == null) false else member.gender != 1 && member.gender != 2
        }

    fun init() {
    }

    fun setProfile(profileData: MyProfileData?) {
        myProfile = profileData
        // The member info replaces the cache only in memory and is not written to preferences
        // here.
        if (myProfile != null && myProfile!!.memberInfo != null) {
            cachedMember = myProfile!!.memberInfo
        }
    }
}
