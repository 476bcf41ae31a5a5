/*
 * Every callback carries the LoginType, so one listener can serve several sign-in types and tell
 * their outcomes apart.
 */
package unnamed

import cn.melbezo.frodo.social.sdk.LoginType
import com.garnenix.us.maga.api.auth.XCAuth

/**
 * Told how an account request of LoginViewModel goes: loading starts or ends, the server answered
 * with an account, or the request failed.
 */
interface AuthAction {
    fun setLoading(loading: Boolean, loginType: LoginType)

    fun onSuccess(auth: XCAuth, loginType: LoginType)

    fun onError(throwable: Throwable, loginType: LoginType)
}
