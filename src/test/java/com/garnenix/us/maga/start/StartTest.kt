/*
 * Checks both consent answers on the splash screen, each on a new instance with its own server,
 * pointed hosts and a launched Phone; tearDown stops the server. Agreeing must reach MainActivity
 * with a post from the server and keep it on top through tab taps, and refusing must leave no
 * activity on top. No preferences are carried between tests, and this Phone is built without the
 * server.
 */
package com.garnenix.us.maga.start

import com.garnenix.us.maga.App
import com.garnenix.us.maga.MainActivity
import com.xunzhijishu.ciyuanmao.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The start, as StartApp joins it: privacy consent on the splash, then the home feed from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class StartTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private val server = StandInServer()
    private lateinit var phone: Phone

    @Before
    fun setUp() {
        StartApp.pointHostsAt("127.0.0.1:${server.start(0)}")
        App.setPrivacyState(-1) // read again from the preferences, which each test starts without
        phone = Phone(RuntimeEnvironment.getApplication())
        phone.launch()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun agreeingOpensTheHomeFeedWithTheServersPosts() {
        assertNotNull("privacy consent shown", phone.findById("btn_agree"))
        phone.step("tap btn_agree")
        // Gives the feed time to load from the server.
        phone.settle(2000)
        assertTrue(phone.top is MainActivity)
        // If the post is missing, the failure message is the printed screen.
        assertNotNull(phone.screen(), phone.findByText("新画的角色练习，求点评～"))
        for (tab in listOf("tab_topic", "tab_home")) phone.step("tap $tab")
        assertTrue(phone.top is MainActivity)
    }

    @Test
    fun decliningFinishes() {
        phone.step("tap btn_refuse")
        assertEquals(null, phone.top)
    }
}
