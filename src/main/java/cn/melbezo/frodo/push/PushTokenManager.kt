/*
 * Compares the member id from MemberProfileManager with the binding stored by PushBinder and
 * writes the new id only when they differ; getInstance always returns one shared instance.
 */
package cn.melbezo.frodo.push

import com.garnenix.us.maga.MemberProfileManager

/**
 * Keeps the device's push binding on the signed-in account.
 */
class PushTokenManager private constructor() {

    /**
     * After the session changed, binds push to the account now signed in.
     */
    fun initPushTokenByAuthUpdate() {
        val mid = MemberProfileManager.getUserId()
        // An id of 0 or below never replaces the binding, and an equal id skips the write; for
        // example, member 42 with a stored binding of 0 leads to bind(42).
        if (mid > 0 && PushBinder.getBinding() != mid) {
            PushBinder.bind(mid)
        }
    }

    companion object {
        private val instance = PushTokenManager()

        @JvmStatic
        fun getInstance(): PushTokenManager = instance
    }
}
