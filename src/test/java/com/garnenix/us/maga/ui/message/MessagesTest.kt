/*
 * Checks the messages tab and the private chat as member 1001 against one shared server, so test
 * order matters. By name the tests run aChat, aLike, aSession, pushTurned, then theNotification,
 * so the chat is used before its session is deleted. noticesFrom13800000002 has another member act
 * through the app's own repositories, then logs 1001 back in and restarts the app at local noon;
 * the tests then run the PullPush work and read the tab or the notification.
 */
package com.garnenix.us.maga.ui.message

import android.app.NotificationManager
import android.widget.TextView
import cn.melbezo.frodo.api.model.ResponseCall
import cn.melbezo.frodo.social.sdk.LoginType
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.auth.XCAuthRepository
import com.garnenix.us.maga.start.PhoneTest
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.member.model.MemberRepository
import com.garnenix.us.maga.ui.post.entity.ReviewCreateResult
import com.garnenix.us.maga.ui.post.model.ReviewRepository
import com.garnenix.us.maga.ui.post.model.PostRepository
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The messages tab (notifications and chat sessions) and the private chat, as 13800000001 (member
 * 1001). The tests run by name: the session is deleted after the chat, and the notices that the last
 * test brings stay out of the tab for the others.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MessagesTest : PhoneTest() {

    /**
     * Counts visible TextViews whose whole text equals the given one, so a message shown twice
     * counts 2.
     */
    private fun texts(text: String) = phone.visibleViews().count { (it as? TextView)?.text?.toString() == text }

    /**
     * 画画的小猫 (13800000002) does [actions] through the app's own calls and signs out; 1001 logs in
     * and the app starts again. The notices come with the pulled push, which works from 07:00 to
     * 23:59 of the phone's time zone: one where it is noon now.
     */
    private fun noticesFrom13800000002(actions: suspend () -> Unit) {
        // runBlocking makes the suspend login and actions finish before 1001 logs back in.
        runBlocking {
            // Password login of 13800000002 with region 86, the password passed through
            // ActivityUtils.encrypt.
            val auth = XCAuthRepository().phoneLoginPassword(JSONObject()
                .put("phone", "13800000002").put("region_code", 86).put("pw", ActivityUtils.encrypt("123456")))
            // Storing this login makes the repository calls in actions run as 13800000002.
            AuthManager.updateAuth(LoginType.Phone, auth)
            actions()
        }
        // The empty callback ignores the logout's result; the settle gives it time before the next
        // login.
        AuthManager.logout { }
        phone.settle(1500)
        logIn("13800000001")
        // The offset is 12 minus the current UTC hour, so the local hour is always 12: at 15:00
        // UTC the offset is -3. It stays within -11 to +12.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).hour)))
        // The app restarts under the new time zone and the new login.
        startAgain()
    }

    @Test
    fun aLikeFromAnotherMemberShowsInNotificationsAndReceivedLikes() {
        noticesFrom13800000002 { PostRepository().postLike("postdetail", 3006) } // a post of 1001
        phone.step("work PullPush")
        phone.step("tap tab_message")
        // The pulled notice puts a badge on the tab.
        assertNotNull(phone.screen(), phone.findById("badge"))
        phone.step("tap 点赞")
        assertTrue(phone.top is LikedMessageListActivity)
        assertNotNull(phone.screen(), phone.findByText("画画的小猫"))
        phone.step("back")
        phone.step("tap 关注")
        assertTrue(phone.top is FollowedMessageListActivity)
        // Only a like was sent, so the follow notices list is empty.
        assertNotNull(phone.screen(), phone.findByText("这里什么都没有"))
    }

    @Test
    fun theNotificationOfANoticeOpensTheFollowersPageOrTheReviewedPost() {
        // 1001 is followed anew, and its post 3002 reviewed.
        noticesFrom13800000002 {
            // Unfollowing first makes the follow new even if the seed already had it.
            MemberRepository().cancelAttMember(1001)
            MemberRepository().attMember(1001)
            ReviewRepository(false).postReview(JSONObject().put("pid", 3002).put("review", "画得真好"), object : ResponseCall<ReviewCreateResult> {
                override fun call(t: ReviewCreateResult) {}
                // A failed review is rethrown so the test fails; a successful result is ignored.
                override fun error(throwable: Throwable) = throw throwable
            })
        }
        phone.close() // a pulled push shows while the app is in the background
        phone.step("work PullPush")
        phone.step("notification 新的关注")
        assertTrue(phone.top is MemberActivity)
        assertNotNull(phone.screen(), phone.findByText("画画的小猫"))
        // Closed again so the second notice also arrives as a notification.
        phone.close()
        phone.step("work PullPush")
        phone.step("notification 收到新的评论")
        assertTrue(phone.top is PostSlideDetailActivity)
    }

    @Test
    fun aChatMessageSentTwiceShowsTwiceStaysAndOneCanBeDeleted() {
        logIn("13800000001")
        phone.step("tap tab_message")
        phone.step("tap list/0")
        assertTrue(phone.top is MagaMessageChatActivity)
        // The same text is sent twice; both copies must show, and still show after the chat is
        // reopened from the list.
        repeat(2) {
            phone.step("type input 第二次见面")
            phone.step("tap send")
            phone.settle(800)
        }
        assertEquals(phone.screen(), 2, texts("第二次见面"))
        phone.step("back")
        phone.step("tap list/0")
        phone.settle(1000)
        assertEquals(phone.screen(), 2, texts("第二次见面"))
        // Deleting one copy by long tap leaves the other.
        phone.step("longtap 第二次见面")
        phone.step("tap 删除")
        phone.settle(800)
        assertEquals(phone.screen(), 1, texts("第二次见面"))
    }

    @Test
    fun pushTurnedOnFromTheMessagesTabGetsItsReward() {
        // Notifications are off: the tab offers to turn them on; the user allows them.
        shadowOf(phone.top!!.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        logIn("13800000001")
        phone.step("tap tab_message")
        phone.step("tap btn")
        phone.settle(1000)
        // The toast confirms both that notifications are on and that the reward arrived.
        assertEquals(phone.screen(), "通知已开启，奖励已到账", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSessionIsDeletedFromTheList() {
        logIn("13800000001")
        phone.step("tap tab_message")
        assertNotNull(phone.screen(), phone.findByText("画画的小猫"))
        // The first session in the list is the chat with 画画的小猫, which must be gone afterwards.
        phone.step("longtap list/0")
        phone.step("tap 删除会话")
        phone.settle(800)
        assertNull(phone.screen(), phone.findByText("画画的小猫"))
    }
}
