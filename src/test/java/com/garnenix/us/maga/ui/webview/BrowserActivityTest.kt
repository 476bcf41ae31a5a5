/*
 * Opens the in-app browser by deep link and calls its JS bridge: on the test server's page
 * showToast shows the text and getDeviceInfo answers the page with user status; on another host
 * the same call must not show the toast.
 */
package com.garnenix.us.maga.ui.webview

import com.garnenix.us.maga.start.PhoneTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The in-app browser and its JS bridge: the server's own pages are trusted, others are not. */
class BrowserActivityTest : PhoneTest() {
    @Test
    fun aPageOfTheServerGetsTheBridge() {
        phone.step("open ciyuanmao://webpage?url=$serverAddress/share/post/3001")
        assertTrue(phone.top is BrowserActivity)
        phone.step("js showToast {\"text\":\"你好\"}")
        assertEquals("你好", ShadowToast.getTextOfLatestToast())
        phone.step("js getDeviceInfo {}")
        val screen = phone.screen()
        assertTrue(screen, screen.contains("page got: window[\"phone\"]") && screen.contains("userstatus"))
    }

    @Test
    fun aPageOfAnotherHostGetsNoBridge() {
        phone.step("open ciyuanmao://webpage?url=http://pages.example.org/a")
        assertTrue(phone.top is BrowserActivity)
        phone.step("js showToast {\"text\":\"你好\"}")
        // Passes when no toast was shown or when the latest one is not the page's text.
        assertFalse(ShadowToast.shownToastCount() > 0 && ShadowToast.getTextOfLatestToast() == "你好")
    }
}
