/*
 * Drives the app's main screens with phone steps and checks which labels appear, which tab is
 * selected and which activity ends on top. serverCalls captures System.out while steps run, and
 * tests search that text for an endpoint and its ret value. Some tests first change device state,
 * such as notifications off, a different time zone or cleared preferences, and then start the app
 * again.
 */
package com.garnenix.us.maga

import android.app.Notification
import android.app.NotificationManager
import com.garnenix.us.maga.start.PhoneTest
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.member.MemberPostCommentActivity
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The shell: the bottom bar and its tabs, the home feed's menus, links from other apps and pushes. */
class MainActivityTest : PhoneTest() {

    /** What the server printed (a line for each call) while these steps ran. */
    private fun serverCalls(vararg steps: String): String {
        val seen = ByteArrayOutputStream()
        val out = System.out
        // Autoflush sends every println into the buffer before it is read.
        System.setOut(PrintStream(seen, true))
        try {
            steps.forEach(phone::step)
            // One more second lets requests issued near the end of the last step print too.
            phone.settle(1000)
        } finally {
            // Restored in finally, so a failing step does not leave later output captured.
            System.setOut(out)
        }
        return seen.toString()
    }

    @Test
    fun bottomBarShowsEachTabAndTheSelectedOne() {
        // Passing the word as the message names the missing label when the assertion fails.
        for (word in listOf("首页", "发现", "发布", "消息", "我的")) assertNotNull(word, phone.findByText(word))
        assertTrue(phone.findByText("首页")!!.isSelected)
        phone.step("tap tab_topic")
        assertTrue(phone.findByText("发现")!!.isSelected)
        assertFalse(phone.findByText("首页")!!.isSelected)
    }

    @Test
    fun tappingHomeAgainFetchesAgain() {
        // The trailing space keeps a longer path with the same prefix from matching.
        assertTrue(serverCalls("tap tab_home").contains("server /index/recommend "))
    }

    @Test
    fun notInterestedReachesTheServerAndTheFeedDropsThePost() {
        val calls = serverCalls("tap iv_post_operate", "tap 不感兴趣")
        // The server line must report ret=1, and the post's text must then be gone from the
        // screen.
        assertTrue(calls, calls.contains("server /post/notlike ret=1"))
        assertNull(phone.findByText("新画的角色练习，求点评～"))
    }

    @Test
    fun aGuestWhoLikesIsAskedToTurnPushOn() {
        // With notifications switched off in the shadow manager, the app sees push as disabled
        // when the like is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        phone.step("tap like_button")
        assertNotNull(phone.screen(), phone.findByText("打开推送通知"))
    }

    @Test
    fun meTabLoggedOutOffersALogin() {
        phone.step("tap tab_profile")
        phone.step("tap footer_login_button")
        assertTrue(phone.top is LoginMultiPlatformActivity)
    }

    @Test
    fun tabLinksSwitchTheVisibleMainActivity() {
        // Opened as a link from another app; MainActivity must stay in front with the matching tab
        // selected.
        phone.step("open ciyuanmao://gotomaintab?tab=discovery")
        assertTrue(phone.top is MainActivity)
        assertTrue(phone.findById("tab_topic")!!.isSelected)
        phone.step("open ciyuanmao://notificationtab")
        assertTrue(phone.findById("tab_message")!!.isSelected)
    }

    @Test
    fun aLinkThatAsksForALoginGoesOnToItsPage() {
        openPhoneLogin()
        // Switches to password login and submits. The test then expects the page the link asked
        // for, not MainActivity, on top.
        for (step in listOf("type phone_input 13800000001", "tap switch_login_type_button", "type password_view 123456", "tap login_button"))
            phone.step(step)
        phone.settle(1000)
        assertTrue(phone.top is MemberPostCommentActivity)
    }

    @Test
    fun aPulledPushOpensItsPost() {
        // The puller works from 07:00 to 23:59 of the phone's time zone: one where it is noon now.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).hour)))
        startAgain()
        phone.close() // a pulled push shows while the app is in the background
        phone.step("work PullPush")
        // The newest post that this guest has not dropped: its text is the notification's.
        val text = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.last()
            .extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        // Tapping by the notification's own text keeps the check independent of which post the
        // server returns.
        phone.step("notification $text")
        assertTrue(phone.top is PostSlideDetailActivity)
        // The post page must show that same text.
        assertNotNull(phone.screen(), phone.findByText(text))
    }

    @Test
    fun homesLoginGuideBarGoesOnceAMemberHasLoggedIn() {
        // A phone on which the bar has not yet shown its three times.
        ActivityUtils.getPreferences(MagaSharedPreferences.LoginGuide).edit().clear().commit()
        // Started again so that the cleared preferences apply from a fresh start.
        startAgain()
        assertNotNull(phone.screen(), phone.findByText("登录后发现更多精彩内容"))
        logIn("13800000004")
        phone.step("tap tab_home")
        assertNull(phone.screen(), phone.findByText("登录后发现更多精彩内容"))
    }

    @Test
    fun theFollowingFeedShowsTheFollowedMembersPostsAfterALogin() {
        openPhoneLogin()
        // The login steps are captured together, so the follow-list request made after login is
        // seen.
        val calls = serverCalls("type phone_input 13800000001", "tap switch_login_type_button", "type password_view 123456", "tap login_button")
        assertTrue(calls, calls.contains("server /attention/follow_list ret=1"))
        // Presses back until the main screen is in front again, whatever the login flow left above
        // it.
        while (phone.top !is MainActivity) phone.step("back")
        phone.step("tap 关注")
        // The empty-feed hint must be absent, which shows the followed members' posts loaded.
        assertNull(phone.screen(), phone.findByText("暂无内容，快去关注更多的人吧！"))
    }
}
