package com.garnenix.us.maga

import com.garnenix.us.maga.start.PhoneTest
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.member.MemberPostCommentActivity
import com.garnenix.us.maga.ui.publish.PublishActivity
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The shell: the bottom bar and its tabs, the Me tab logged out, links from other apps and shares
 * into the app. One launch runs the jobs in turn (the app's singletons outlive a test, so a second
 * launch in the same JVM starts from a stale state).
 */
class MainActivityTest : PhoneTest() {

    /** What the server printed (a line for each call) while these steps ran. */
    private fun serverCalls(vararg steps: String): String {
        val seen = ByteArrayOutputStream()
        val out = System.out
        System.setOut(PrintStream(seen, true))
        try {
            steps.forEach(phone::step)
            phone.settle(1000)
        } finally {
            System.setOut(out)
        }
        return seen.toString()
    }

    private fun dismissHint() {
        phone.findByText("我知道了")?.let { phone.step("tap 我知道了") }
    }

    @Test
    fun shellJobs() {
        // The bottom bar shows each tab's word and tells the selected one apart.
        for (word in listOf("首页", "发现", "发布", "消息", "我的")) assertTrue(word, phone.findByText(word) != null)
        assertTrue(phone.findByText("首页")!!.isSelected)
        phone.step("tap tab_topic")
        assertTrue(phone.findByText("发现")!!.isSelected)
        assertFalse(phone.findByText("首页")!!.isSelected)

        // Tapping Home again fetches the feed again.
        phone.step("tap tab_home")
        assertTrue("refetch", serverCalls("tap tab_home").contains("server /index/recommend "))

        // Not interested reaches the server, and the post leaves the feed.
        val calls = serverCalls("tap iv_post_operate", "tap 不感兴趣")
        assertTrue(calls, calls.contains("server /post/notlike ret=1"))
        assertNull(phone.findByText("新画的角色练习，求点评～"))

        // The Me tab, logged out, offers a login.
        phone.step("tap tab_profile")
        phone.step("tap footer_login_button")
        assertTrue("login from the Me tab", phone.top is LoginMultiPlatformActivity)
        phone.step("back")

        // Tab links switch the visible MainActivity's tabs.
        phone.step("open ciyuanmao://gotomaintab?tab=discovery")
        assertTrue(phone.top is MainActivity)
        assertTrue("gotomaintab", phone.findById("tab_topic")!!.isSelected)
        phone.step("open ciyuanmao://notificationtab")
        assertTrue("notificationtab", phone.findById("tab_message")!!.isSelected)
        dismissHint()

        // A login that a link asks for goes on to the link's page.
        for (step in listOf(
            "open ciyuanmao://mycomment", "tap login_by_phone", "tap +1", "type search 中国", "tap 中国 +86",
            "type phone_input 13800000001", "tap switch_login_type_button", "type password_view 123456", "tap login_button"
        )) phone.step(step)
        phone.settle(1000)
        assertTrue("mycomment after login", phone.top is MemberPostCommentActivity)
        phone.step("back")
        dismissHint()

        // A share from another app opens the publisher once, over one MainActivity.
        phone.step("tap tab_home")
        phone.step("back")
        phone.step("back")
        assertNull("app left", phone.top)
        phone.step("share 看看这个 https://example.com/a")
        phone.settle(1000)
        assertTrue("publisher", phone.top is PublishActivity)
        phone.step("tap 取消")
        phone.step("back")
        assertTrue(phone.top is MainActivity)
        phone.step("back")
        phone.step("back")
        assertNull("one MainActivity", phone.top)
    }
}
