package com.garnenix.us.maga.start

import com.garnenix.us.maga.App
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.ui.auth.AuthManager
import com.xunzhijishu.ciyuanmao.server.StandInServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A test of the app's jobs as the start (StartApp) joins it: the server stand-in, then the app
 * launched on the phone and the privacy consent agreed to, which opens the home feed. Robolectric
 * gives each test a new application with empty files, which the consent sets up again
 * (App.initialize), while the app's singletons live on through a class's tests as in one process;
 * so the server is one for the class, and each test ends by logging out and leaving the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
abstract class PhoneTest {
    protected val server: StandInServer get() = shared
    /** The server's address, as the app reaches it. */
    protected val serverAddress: String get() = "http://127.0.0.1:${server.start(0)}"
    protected lateinit var phone: Phone

    @Before
    fun launch() {
        StartApp.pointHostsAt("127.0.0.1:${server.start(0)}")
        App.setPrivacyState(-1) // read again from the preferences, which each test starts without
        App.getInitialized().set(false) // set up again for this test's application on the consent
        phone = Phone(RuntimeEnvironment.getApplication(), server)
        phone.launch()
        phone.step("tap btn_agree")
        phone.settle(1500)
    }

    /** Logs out (the next test starts as a guest) and leaves the app, whose process lives on. */
    @After
    fun close() {
        if (AuthManager.isLoggedIn()) {
            AuthManager.logout {}
            phone.settle(1000)
        }
        phone.close()
    }

    companion object {
        val shared = StandInServer()
    }

    /** Logs in with a seed account's password (123456) from a page that asks for a login, then returns to the tabs. */
    protected fun logIn(account: String) {
        for (step in listOf(
            "open ciyuanmao://mycomment", "tap login_by_phone", "tap +1", "type search 中国", "tap 中国 +86",
            "type phone_input $account", "tap switch_login_type_button", "type password_view 123456", "tap login_button"
        )) phone.step(step)
        phone.settle(1000)
        while (phone.top !is MainActivity) phone.step("back")
        phone.findByText("我知道了")?.let { phone.step("tap 我知道了") }
    }
}
