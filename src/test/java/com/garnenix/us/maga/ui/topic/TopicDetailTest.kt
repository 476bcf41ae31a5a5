/*
 * Checks the discovery tab, topic pages and the browser's back button, as a guest and logged in.
 * Topic pages are opened by deep link with the topic's id, and counts are read from addition_view
 * as the number, a space and the topic's word for its members. text and string read a view's text
 * and a resource string of the top screen, so UI words are checked in the app's own language.
 */
package com.garnenix.us.maga.ui.topic

import android.widget.ImageView
import android.widget.TextView
import com.garnenix.us.maga.start.PhoneTest
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.search.SearchActivity
import com.garnenix.us.maga.ui.webview.BrowserActivity
import com.xunzhijishu.ciyuanmao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The discovery tab (its topic cards and search), a topic's page (opened by its link) and the browser's back. */
class TopicDetailTest : PhoneTest() {
    private fun text(id: String) = (phone.findById(id) as TextView).text.toString()
    private fun string(id: Int) = phone.top!!.getString(id)

    @Test
    fun aGuestsTopicFollowIsRefusedAndSaysSo() {
        phone.step("tap tab_topic")
        // A guest's follow is refused; the toast is read after going back, as the latest toast
        // stays recorded.
        phone.step("tap tv_follow")
        phone.step("back")
        assertEquals("请先登录或注册", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun searchFromTheDiscoveryBarFindsPostsAndClearsItsHistory() {
        phone.step("tap tab_topic")
        // The search bar is tapped by its hint text.
        phone.step("tap " + string(R.string.discover_search_hint))
        assertTrue(phone.top is SearchActivity)
        phone.step("type search_text 番")
        phone.step("tap " + string(R.string.common_search))
        assertNotNull(phone.screen(), phone.findByText("补完了一部老番，结局真的好哭。"))
        phone.step("tap clear_input_button")
        // Clearing the input shows the search history, whose clear button must be drawn.
        assertNotNull((phone.findById("clear_history_button") as ImageView).drawable)
        phone.step("tap clear_history_button")
        // After clearing, no history entry is left.
        assertNull(phone.screen(), phone.findById("history_text"))
    }

    @Test
    fun theBrowsersBackShowsAndCloses() {
        phone.step("open ciyuanmao://webpage?url=$serverAddress/")
        // The back button must have its icon, and tapping it leaves the browser.
        assertNotNull((phone.findById("back") as ImageView).drawable)
        phone.step("tap back")
        assertTrue(phone.top !is BrowserActivity)
    }

    @Test
    fun aTopicShowsItsHeaderHotPostsAndSortAndAsksAGuestToLogInToJoin() {
        phone.step("open ciyuanmao://topicdetail?id=2001")
        phone.settle(1000)
        // Topic 2001 shows 2 members, its brief, a hot post, the newest tab, and hot as its sort.
        assertEquals(phone.screen(), "2 追番人", text("addition_view"))
        assertEquals("分享你最近在追的番剧", text("expand_content_view"))
        assertNotNull(phone.findByText("这季的新番大家都在追哪部？我先来："))
        assertNotNull(phone.findByText(string(R.string.topic_tab_new)))
        assertEquals(string(R.string.topic_sort_hot), text("post_sort"))
        phone.step("tap join")
        // Joining as a guest leads to the login screen.
        assertTrue(phone.top is LoginMultiPlatformActivity)
    }

    @Test
    fun aMemberJoinsATopicAndTheServerKeepsIt() {
        logIn("13800000001")
        phone.step("open ciyuanmao://topicdetail?id=2003")
        phone.step("tap join")
        assertEquals(string(R.string.follow_success), ShadowToast.getTextOfLatestToast())
        // Joining topic 2003 makes the count 2; reopening reads the same count and the joined
        // label back, so the join was kept, not only drawn.
        assertEquals(phone.screen(), "2 玩家", text("addition_view"))
        phone.step("back")
        phone.step("open ciyuanmao://topicdetail?id=2003")
        assertEquals(phone.screen(), "2 玩家", text("addition_view"))
        assertEquals(string(R.string.topic_detail_btn_joined), text("join"))
    }

    @Test
    fun anOwnersEditShowsOnTheTopicPage() {
        logIn("13800000002")
        // 13800000002 edits topic 2002's brief and its word for members, then submits.
        for (step in listOf("open ciyuanmao://topicdetail?id=2002", "tap goto_topic_edit", "type brief_input 画什么都可以", "type atts_title_input 画手", "tap submit"))
            phone.step(step)
        assertEquals(phone.screen(), "画什么都可以", text("expand_content_view"))
        // Only the suffix is checked, since the count before the word is not fixed here.
        assertTrue(text("addition_view").endsWith(" 画手"))
    }
}
