/*
 * Keeps the app's login session in one object: the saved auth record, the login type and the set
 * of login-state listeners, backed by Prefs under key_xc_auth, key_xc_type and key_xc_new_user.
 * restoreSession picks a path at startup. With a stored login type other than None and a non-zero
 * user id it refreshes the token through fetchNonce, authWithNonce and saveAuthCache; otherwise it
 * runs a guest login whose result goes through updateAuth. getAuth and loginType load lazily from
 * Prefs and stay cached in memory until clearLoginState wipes both. Logout clears local state and
 * then starts a guest login.
 */
package com.garnenix.us.maga.ui.auth

import unnamed.AppContext
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import cn.melbezo.frodo.push.PushBinder
import cn.melbezo.frodo.push.PushTokenManager
import cn.melbezo.frodo.social.sdk.LoginType
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.GooglePlayServiceIdManager
import com.garnenix.us.maga.api.auth.XCAuth
import com.garnenix.us.maga.api.auth.XCAuthRepository
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.delegate.ConfigurationDelegate
import com.garnenix.us.maga.delegate.CrumbDelegate
import com.garnenix.us.maga.ui.member.model.MyCollectOperator
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solvevio.network.ClientErrorException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import unnamed.Analytics
import unnamed.AppCache
import unnamed.DebugLogUtil
import unnamed.DeviceIdManager
import org.greenrobot.eventbus.EventBus
import unnamed.JsonUtil
import unnamed.LoginStateEvent
import unnamed.Logger
import unnamed.Prefs
import unnamed.WifiInfoHelper

object AuthManager {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Coroutines launched here are not tied to any lifecycle; they run until they finish or are
     * cancelled through authRefreshJob or guestLoginJob.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    private val repository: XCAuthRepository = XCAuthRepository()
    /**
     * None here also means "not yet read", so the loginType getter reloads from Prefs whenever
     * this is None.
     */
    private var currentLoginType: LoginType = LoginType.None
    private var authRefreshJob: Job? = null
    /**
     * A non-null value means a guest login is in flight; startGuestLogin uses it to refuse a
     * second run and clears it in its finally block.
     */
    private var guestLoginJob: Job? = null

    interface LoginStateListener {
        fun onLoginStateChange(login: Boolean)
    }

    /**
     * A HashSet, so adding the same listener twice keeps one entry; it is only touched from the
     * synchronized add, remove and notify methods.
     */
    private val loginStateListeners: HashSet<LoginStateListener> = HashSet()

    /**
     * Returns an empty string rather than null when DeviceIdManager has no did.
     */
    @Synchronized
    fun getDeviceKey(): String = DeviceIdManager.getInstance().getDid(AppContext.get()) ?: ""

    fun oaid(): String? = DeviceIdManager.getInstance().getOaid(AppContext.get())

    /**
     * Starts from DeviceIdManager's JSON and adds mac, gms_id, install_id and android_id; MAC
     * values starting with "02:00" are left out.
     */
    fun getDeviceInfo(): JSONObject {
        val deviceInfo: JSONObject = DeviceIdManager.getInstance().toJson(AppContext.get())

        val info = WifiInfoHelper.macInfo()
        if (!info.mac.startsWith("02:00")) {
            try {
                deviceInfo.put("mac", info.mac)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        deviceInfo.put("gms_id", GooglePlayServiceIdManager.getGooglePlayServiceId())

        // 安装ID，每次安装时生成，通过此ID可以区分每次安装
        var installId: String? = Prefs.getString("key_install_id", null)
        // An empty stored value is treated like a missing one and replaced, so later calls reuse
        // the same UUID until Prefs is cleared.
        if (installId.isNullOrEmpty()) {
            installId = UUID.randomUUID().toString()
            Prefs.putString("key_install_id", installId)
        }
        deviceInfo.put("install_id", installId)

        try {
            deviceInfo.put("android_id", DeviceIdManager.getInstance().getAndroidId(AppContext.get()))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return deviceInfo
    }

    @JvmStatic
    val deviceId: String
        get() = getDeviceKey()

    @Synchronized
    fun removeLoginStateListener(listener: LoginStateListener) {
        loginStateListeners.remove(listener)
    }

    /**
     * Returns null when the key is missing or empty, and also when parsing throws; the error is
     * printed and swallowed.
     */
    fun <T> readCachedObject(key: String, clazz: Class<T>): T? {
        try {
            val property = Prefs.getString(key, null)
            if (!TextUtils.isEmpty(property)) {
                return JsonUtil.fromJson(property, clazz)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    private var currentAuth: XCAuth? = null

    @JvmStatic
    @Synchronized
    fun getAuth(): XCAuth? {
            // Prefs is read only while nothing is cached, which is on first use or after
            // clearLoginState. A cached record is adopted only if its token is non-empty. aid is
            // rebuilt from the profile id on each load, so an id of 42 gives "42".
            if (null == currentAuth) {
                val cached = readCachedObject("key_xc_auth", XCAuth::class.java)
                if (null != cached) {
                    cached.aid = (cached.profile?.id).toString()
                }
                if (null != cached && !TextUtils.isEmpty(cached.token)) {
                    currentAuth = cached
                } else {
                    Logger.b("AuthManager", cached?.aid.toString())
                }
            }
            return currentAuth
    }

    @Synchronized
    fun restoreSession() {
        Logger.b("AuthManager", "auth  is ${getAuth()?.aid}")
        Logger.b("AuthManager", "loginType  is ${JsonUtil.toJson(loginType)}")

        // 校验成功
        if (loginType != LoginType.None && userId != 0L) {
            startAuthRefresh()
        } else {
            startGuestLogin()
        }
    }

    fun isPhoneBound(): Boolean {
        return isLoggedIn() && profile?.isBindPhone == 1
    }

    fun isEmailLogin(): Boolean {
        return loginType == LoginType.Email
    }


    val isGuest: Boolean
        get() = loginType == LoginType.Guest || loginType == LoginType.None || userId <= 0

    fun isLoggedIn(): Boolean {
        return loginType != LoginType.None && loginType != LoginType.Guest
    }

    fun isLoggedOut(): Boolean {
        return loginType == LoginType.None
    }

    fun hasBoundAccount(): Boolean {
        // True for Phone or Email logins, and also for any login type when MemberProfileManager
        // reports a phone number.
        return loginType == LoginType.Phone || loginType == LoginType.Email || MemberProfileManager.hasPhoneNumber
    }

    fun isPhoneLogin(): Boolean {
        return loginType == LoginType.Phone
    }

    @Synchronized
    fun logout(call: ((Boolean) -> Unit)) {
        // The pending guest login is cancelled and nulled first, so the startGuestLogin call in
        // the finally block below is not stopped by its early return.
        if (guestLoginJob != null) {
            try {
                guestLoginJob?.cancel()
                guestLoginJob = null
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.c("AuthManager", e)
            }
        }

        // Push unbinding and the server logout may fail; failures are only logged, and the finally
        // block clears local state either way.
        scope.launch {
            try {
                PushBinder.unbind(PushBinder.getBinding())

                val logoutResult = doLogoutRequest()

                Logger.b("AuthManager", "logout result is $logoutResult")
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.c("AuthManager", e)
            } finally {
                clearLoginState()

                // “重置”用
                CrumbDelegate.reset()

                MemberProfileManager.updatePhoneNumber(null)

                // The LiveEventBus "logout" post and call(true) run on Main only after the guest
                // login coroutine finishes, whether it succeeded or failed.
                startGuestLogin {
                    scope.launch(Dispatchers.Main) {
                        LiveEventBus.get<String>("EventLoginStateChange").post("logout")

                        call(true)
                    }
                }
            }
        }
    }

    /**
     * Runs on IO and sends the member id from MemberProfileManager as "mid".
     */
    suspend fun fetchNonce(): JSONObject = withContext(Dispatchers.IO) {
        val params = JSONObject()
        params.put("mid", MemberProfileManager.getUserId())

        repository.nonce(params)
    }

    @Synchronized
    fun notifyLoginStateChange() {
        // Listeners run on the caller's thread while the object's lock is held; startGuestLogin
        // calls this from Main.
        for (listener in loginStateListeners) {
            listener.onLoginStateChange(isLoggedIn())
        }
    }

    @Synchronized
    fun startAuthRefresh() {
        // Cancelling the previous job means only the most recent refresh runs to completion.
        authRefreshJob?.cancel()

        authRefreshJob = scope.launch {
            try {
                val tokenResult = refreshToken()

                val tokenSaveResult = saveAuthCache(tokenResult)
                Logger.b("AuthManager", "authRefresh result is $tokenSaveResult")

                AppCache.instance().clear()

                ConfigurationDelegate.refreshConfig()
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.c("AuthManager", e)

                // Only error codes 401 or -6025 end the session. Any other failure is logged and
                // the stored auth is kept. The callback then resets the member profile, notifies
                // listeners and starts a guest login.
                if (e is ClientErrorException && (e.errCode() == 401 || e.errCode() == -6025)) {
                    logout() {
                        MemberProfileManager.clearProfile()
                        MemberProfileManager.init()
                        notifyLoginStateChange()

                        startGuestLogin()
                    }
                    Logger.c("AuthManager", "refresh token failed and toggle dialog:$e")
                }
            }
        }
    }

    /**
     * optString turns a missing nonce into an empty string, which is still passed to
     * authWithNonce.
     */
    suspend fun refreshToken(): JSONObject = withContext(Dispatchers.Default) {
        val nonce = fetchNonce().optString("nonce")
        authWithNonce(nonce)
    }

    fun clearLoginState() {
        currentLoginType = LoginType.None
        currentAuth = null
        // commit is synchronous, so the keys are gone before any later step reads them.
        Prefs.edit().remove("key_xc_new_user").remove("key_xc_auth").remove("key_xc_type").commit()
    }

    fun saveAuth(auth: XCAuth?) {
        if (auth != null) {
            Prefs.edit().putString("key_xc_auth", JsonUtil.toJson(auth)).apply()
        }
    }

    /**
     * Returns false without touching state when the token is empty. Otherwise the whole response
     * is parsed into XCAuth, aid is set from the profile id, and the result of the synchronous
     * commit is returned.
     */
    suspend fun saveAuthCache(json: JSONObject): Boolean = withContext(Dispatchers.Default) {
        val token = json.optString("token")
        if (TextUtils.isEmpty(token)) {
            Logger.c("AuthManager", "auto failed token is empty")
            return@withContext false
        }

        currentAuth = JsonUtil.fromJson(json.toString(), XCAuth::class.java)
        currentAuth?.also {
            val id = it.profile?.id
            it.aid = id.toString()
        }
        currentAuth!!.token = token
        return@withContext Prefs.edit().putString("key_xc_auth", JsonUtil.toJson(currentAuth)).commit()
    }

    /**
     * A null argument leaves that field unchanged; nothing is stored when getAuth returns null.
     */
    fun updateCredentials(token: String?, pwd: String?) {
        if (token != null) {
            getAuth()?.token = token
        }

        if (pwd != null) {
            getAuth()?.profile?.password = pwd
        }

        getAuth()?.also {
            Prefs.edit().putString("key_xc_auth", JsonUtil.toJson(it)).apply()
        }
    }

    suspend fun doLogoutRequest(): JSONObject = withContext(Dispatchers.Default) {
        repository.logout(JSONObject())
    }

    /**
     * The in-memory auth and type are set before validation, so they stay set even when the check
     * below throws. A missing profile gives userId -1, which fails the check just like a null
     * token.
     */
    suspend fun updateAuth(loginType: LoginType, auth: XCAuth): Boolean = withContext(Dispatchers.Default) {
        currentAuth = auth
        currentLoginType = loginType

        Logger.b("AuthManager", "loginType = $loginType")
        Logger.b("AuthManager", "auth = ${auth.profile?.id}")
        Logger.b("AuthManager", "auth profile" + auth.profile?.id)

        val profile = auth.profile
        val userId = profile?.id ?: -1L
        auth.aid = "$userId"

        Analytics.setUserId(userId.toString())

        if (userId < 1 || null == auth.token) throw EmptyResultException("mid is null")

        if (null != profile) {
            MemberProfileManager.saveMember(profile)

            Logger.c("AuthManager", "pipeline initPushTokenByAuthUpdate")
            PushTokenManager.getInstance().initPushTokenByAuthUpdate()
        }

        // updateDid ignores a null or empty did, so an auth without one keeps the device's
        // existing did.
        updateDid(currentAuth!!.did)

        MyCollectOperator.getInstance().notifyFoldersChanged()
        ConfigurationDelegate.refreshConfig()

        // 初始化未读消息信息
        val activity = MainActivity.currentActivityRef()?.get()
        // Chat sessions load only when a MainActivity reference is alive; otherwise this step is
        // skipped.
        val scope2 = activity?.lifecycleScope
        scope2?.let { ChatMessage.loadSessions(it) }


        // key_xc_new_user is true when the member loaded back from MemberProfileManager has isreg
        // equal to 0.
        return@withContext Prefs.edit()
            .putBoolean("key_xc_new_user", MemberProfileManager.loadMember()?.isreg == 0)
            .putString("key_xc_auth", JsonUtil.toJson(currentAuth))
            .putInt("key_xc_type", loginType.type)
            .commit()
    }

    fun updateDid(did: String?) {
        if (did == null || did.isEmpty()) {
            Logger.b("AuthManager", "forceUpdate Did:" + did)
            return
        }

        Logger.b("AuthManager", "forceUpdate Did:" + did)
        DeviceIdManager.getInstance().setDid(AppContext.get(), did)
    }

    @get:Synchronized
    val loginType: LoginType
        get() {
            // Because None triggers the reload, a logged-out state reads Prefs on every access.
            if (currentLoginType == LoginType.None) {
                val cached = Prefs.getInt("key_xc_type", LoginType.None.type)
                currentLoginType = LoginType.fromType(cached)
            }
            return currentLoginType
        }

    /**
     * 0 when there is no auth or the auth has no profile id.
     */
    val userId: Long
        get() {
            val auth = getAuth()
            return auth?.profile?.id ?: 0L
        }

    val profile: Member?
        get() {
            val id = getAuth()
            return id?.profile
        }

    @Synchronized
    fun addLoginStateListener(listener: LoginStateListener) {
        loginStateListeners.add(listener)
    }

    /**
     * The key is the SHA-256 hex of password, nonce and user id joined as strings. For example,
     * password "p", nonce "n" and id 7 hash "pn7". If building the params throws, the request is
     * still sent with whatever was added.
     */
    suspend fun authWithNonce(nonce: String): JSONObject {
        val params = JSONObject()
        try {
            val rd = Random(System.currentTimeMillis())
            for (i in 0..5) {
                rd.nextInt(9)
            }
            val password: String? = currentAuth?.profile?.password
            val shaStr = ActivityUtils.sha256Hex(password + nonce + MemberProfileManager.getUserId())

            params.put("nonce", nonce)
            params.put("key", shaStr)
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.c("AuthManager", DebugLogUtil.stackTraceOf(e))
        }
        return repository.auth(params)
    }

    // 仅用于游客登录, 不要乱调用
    @Synchronized
    fun startGuestLogin(call: (() -> Unit)? = null) {
        // When a guest login is already running this returns at once, and the given callback is
        // never invoked.
        if (null != guestLoginJob) return

        guestLoginJob = scope.launch {
            try {
                val authRet = repository.guestLogin()

                // Registered users keep the server's loginMode; everyone else is stored as Guest.
                val type = if (authRet.isRegUser()) authRet.loginMode else LoginType.Guest
                Logger.b("AuthManager", "guestLogin login type is $type")

                val result = updateAuth(type, authRet)

                Analytics.setUserId(authRet.profile?.id?.toString())

                Logger.b("AuthManager", "guestLogin result is $result")

                withContext(Dispatchers.Main) {
                    // Listeners are told only about registered users, while LoginStateEvent is
                    // posted after every successful guest login.
                    if (authRet.isRegUser()) {
                        notifyLoginStateChange()
                    }
                }
                EventBus.getDefault().post(LoginStateEvent())

                AppCache.instance().clear()
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.c("AuthManager", e)
            } finally {
                // Cleared before the callback runs, so the callback can start another guest login.
                guestLoginJob = null
                call?.invoke()
            }
        }
    }
}
