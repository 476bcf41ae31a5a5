/*
 * Gives Robolectric tests a base that drives the app through a Phone against one StandInServer
 * shared by every test of the class. Before each test, launch writes back the preferences that the
 * previous test's close saved in kept, clears FileProvider's cache, points the hosts at the
 * server, resets privacy and init state, launches, and taps consent if it is shown. After each
 * test, close logs out, closes the phone and saves every preferences file again, so launch and
 * close work only as a pair. The login helpers are built from Phone.step strings.
 */
package com.garnenix.us.maga.start

import androidx.core.content.FileProvider
import com.garnenix.us.maga.App
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.ui.auth.AuthManager
import com.xunzhijishu.ciyuanmao.server.StandInServer
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A test of the app's jobs as the start (StartApp) joins it: the server stand-in, then the app
 * launched on the phone and the privacy consent agreed to, which opens the home feed. Through a
 * class's tests the app's process lives on (its singletons), with one server, as on a phone: each
 * test ends by logging out and leaving the app, the phone keeps the app's preferences for the next
 * launch, and Robolectric's new application is set up again (App.initialize) on that launch.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
abstract class PhoneTest {
    /**
     * Every instance reads the companion's one server; serverAddress calls start(0) each time it
     * is read and builds the address from the port that start returns.
     */
    protected val server: StandInServer get() = shared
    /** The server's address, as the app reaches it. */
    protected val serverAddress: String get() = "http://127.0.0.1:${server.start(0)}"
    protected lateinit var phone: Phone

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun launch() {
        // Writes back what close saved, through the typed put for each value; a value of any other
        // type is skipped, and a Set is stored as strings, so setOf(1, 2) becomes {"1", "2"}. On
        // the first test kept is empty and nothing is written.
        for ((name, values) in kept) {
            val editor = app.getSharedPreferences(name, 0).edit()
            for ((key, value) in values) when (value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
            }
            // commit writes at once, so the values are in place before the app reads them at
            // launch.
            editor.commit()
        }
        // Each test has new folders, and FileProvider keeps those that it first read for the process.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // Runs after the restore, so these host entries replace any that were restored.
        StartApp.pointHostsAt("127.0.0.1:${server.start(0)}")
        App.setPrivacyState(-1) // read again from the preferences
        App.getInitialized().set(false) // set up again for this test's application
        phone = Phone(app, server)
        phone.launch()
        // The tap happens only if the consent button is found, since restored preferences can
        // carry an earlier answer.
        phone.findById("btn_agree")?.let { phone.step("tap btn_agree") }
        phone.settle(1500)
    }

    /** Logs out (the next test starts as a guest) and leaves the app, whose process lives on. */
    @After
    fun close() {
        // Logging out only when logged in keeps the next test starting as a guest; settle lets the
        // logout finish.
        if (AuthManager.isLoggedIn()) {
            AuthManager.logout {}
            phone.settle(1000)
        }
        phone.close()
        // Turns file names into preference names, so "x.xml" becomes "x", and reads each one
        // whole; if the folder is missing, list() is null and kept becomes empty.
        kept = File(app.dataDir, "shared_prefs").list().orEmpty().map { it.removeSuffix(".xml") }
            .associateWith { app.getSharedPreferences(it, 0).all }
    }

    companion object {
        val shared = StandInServer()
        /**
         * Lives in the companion, so it outlasts each test instance and carries preferences from
         * one test to the next.
         */
        private var kept: Map<String, Map<String, *>> = emptyMap()
    }

    /** Opens the login form of a link that asks for a login, in the region 中国 +86, which the form keeps once chosen. */
    protected fun openPhoneLogin() {
        phone.step("open ciyuanmao://mycomment")
        phone.step("tap login_by_phone")
        // Picks the region only when "+86" is not already on screen: tap the current "+1", search,
        // choose.
        if (phone.findByText("+86") == null) for (step in listOf("tap +1", "type search 中国", "tap 中国 +86")) phone.step(step)
    }

    /** Logs in with a seed account's password (123456) from a page that asks for a login, then returns to the tabs. */
    protected fun logIn(account: String) {
        openPhoneLogin()
        for (step in listOf("type phone_input $account", "tap switch_login_type_button", "type password_view 123456", "tap login_button"))
            phone.step(step)
        phone.settle(1000)
        // Steps back until MainActivity is on top again, however deep the login pages went.
        while (phone.top !is MainActivity) phone.step("back")
        // Closes the notice only if it appears.
        phone.findByText("我知道了")?.let { phone.step("tap 我知道了") }
    }

    /** Starts the app again as a new process would (the start's restart). */
    protected fun startAgain() = phone.step("restart")
}
