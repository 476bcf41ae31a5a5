/*
 * Tests a post's detail screen and a review's thread by driving the app through `phone` steps.
 * Most tests call `openPost`, which logs in and taps post 3001 in the home feed. They then write
 * reviews or replies, delete a reply, or send a collected picture, and check the screen
 * afterwards. The report test opens the post by deep link without logging in and checks what
 * `server` recorded.
 */
package com.garnenix.us.maga.ui.maga.post

import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.start.PhoneTest
import com.xunzhijishu.ciyuanmao.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.FlowAdapter

/** A post's detail screen (opened from the home feed) and a review's thread. */
class PostDetailTest : PhoneTest() {
    /**
     * Shared start for most tests; the assertion stops a test at once if tapping the feed text did
     * not open the detail screen.
     */
    private fun openPost() {
        logIn("13800000001")
        phone.step("tap 新画的角色练习，求点评～") // post 3001's text in the home feed
        assertTrue(phone.top is PostSlideDetailActivity)
    }

    @Test
    fun aReviewIsWrittenAndShows() {
        openPost()
        phone.step("tap input_bar")
        phone.step("type edit_text 一条新评论")
        phone.step("tap send_btn")
        phone.settle(1000)
        assertNotNull(phone.screen(), phone.findByText("一条新评论"))
    }

    @Test
    fun aReplyToAReviewIsAimedAtItsAuthorAndShows() {
        openPost()
        phone.step("tap reply")
        // The input's hint must be the reply prefix followed by the reviewed author's name.
        assertEquals(phone.top!!.getString(R.string.reply_comment) + "次元旅人", (phone.findById("edit_text") as TextView).hint)
        phone.step("type edit_text 回复一下")
        phone.step("tap send_btn")
        phone.settle(1000)
        // A reply shows in the review as "author: text".
        assertNotNull(phone.screen(), phone.findByText("次元旅人: 回复一下"))
    }

    @Test
    fun aReplyInAReviewsThreadShows() {
        openPost()
        phone.step("tap subreview_content")
        assertTrue(phone.top is CommentDetail)
        phone.step("tap reply_button")
        phone.step("type edit_text 楼中楼回复")
        phone.step("tap send_btn")
        phone.settle(1000)
        assertNotNull(phone.screen(), phone.findByText("楼中楼回复"))
    }

    @Test
    fun aDeletedReplyTakesOnlyItselfOffThePostsReviewCount() {
        openPost()
        // A lambda, so each call reads `review_text` again after the screens in between have
        // changed it.
        val count = { (phone.findById("review_text") as TextView).text.toString() }
        val before = count()
        for (step in listOf("tap subreview_content", "tap reply_button", "type edit_text 要删的回复", "tap send_btn", "wait 1000", "back"))
            phone.step(step)
        // Adding one reply raises the post's count by one, for example "12" becomes "13"; `toInt`
        // throws if the text is not a plain number.
        assertEquals(phone.screen(), "${before.toInt() + 1}", count())
        // The thread is scrolled so that the reply is above the input bar.
        for (step in listOf("wait 500", "tap subreview_content", "swipe up recycler", "longtap 要删的回复", "tap 删除", "tap 确定", "wait 1000", "back")) phone.step(step)
        // After the delete the count must be back to exactly `before`, so the deletion removed
        // only that reply.
        assertEquals(phone.screen(), before, count())
    }

    @Test
    fun aReportOffersTheServersReasonsAndTheServerKeepsIt() {
        phone.step("open ciyuanmao://postdetail?id=3001")
        phone.step("tap more_button")
        phone.step("tap 举报")
        assertNotNull(phone.screen(), phone.findByText("抄袭搬运"))
        phone.step("tap 垃圾广告")
        // Each report is searched as raw text; choosing this reason must send `obj_id` 3001 with
        // `reason_code` "2".
        assertTrue(server.reports().toString(), server.reports().any { it.contains("\"obj_id\":3001") && it.contains("\"reason_code\":\"2\"") })
    }

    @Test
    fun aPickedPictureIsAddedToTheReviewsEmoticonsAndGoesOutInAReview() {
        openPost()
        for (step in listOf("tap input_bar", "tap emogi_selector", "swipe left collect_recycle", "tap select_button")) phone.step(step)
        // Taps the permission prompt only if it is shown.
        phone.findByText("去允许")?.let { phone.step("tap 去允许") }
        val picture = File.createTempFile("pick", ".png")
        picture.writeBytes(javaClass.getResourceAsStream("/picture.png")!!.readBytes())
        phone.step("pick ${picture.path}")
        phone.settle(1000)
        assertNotNull(phone.screen(), phone.findById("img_for_collect_view"))
        // The loading mask must be gone, which shows the upload has finished.
        assertNull(phone.findById("loading_mask"))
        // The input stays open: the collected picture is sent at once, and shows in the review's thread.
        phone.step("tap img_for_collect_view")
        phone.step("tap send_btn")
        phone.settle(1000)
        // Gathers the reviews from every FlowAdapter inside the recycler's ConcatAdapter and takes
        // the first one with images as the review just sent.
        val sent = ((phone.findById("recycler") as RecyclerView).adapter as ConcatAdapter).adapters.filterIsInstance<FlowAdapter>()
            .flatMap { it.list }.filterIsInstance<Review>().first { !it.images.isNullOrEmpty() }
        // Opens that review's thread by deep link, using the post id and the sent review's id.
        phone.step("open ciyuanmao://reviewdetail?id=3001&rid=${sent.id}")
        assertNotNull(phone.screen(), phone.findById("single_image"))
    }
}
