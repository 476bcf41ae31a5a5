package com.garnenix.us.maga.ui.message

import android.widget.TextView
import cn.melbezo.frodo.social.sdk.LoginType
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.auth.XCAuthRepository
import com.garnenix.us.maga.start.PhoneTest
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.post.model.PostRepository
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The messages tab (notifications and chat sessions) and the private chat, as 13800000001 (member 1001). */
class MessagesTest : PhoneTest() {

    private fun texts(text: String) = phone.visibleViews().count { (it as? TextView)?.text?.toString() == text }

    @Test
    fun noticesAndChats() {
        // Notices: 画画的小猫 (13800000002) likes a post of 1001 through the app's own calls, then signs out.
        runBlocking {
            val auth = XCAuthRepository().phoneLoginPassword(JSONObject()
                .put("phone", "13800000002").put("region_code", 86).put("pw", ActivityUtils.encrypt("123456")))
            AuthManager.updateAuth(LoginType.Phone, auth)
            PostRepository().postLike("postdetail", 3006)
        }
        AuthManager.logout { }
        phone.settle(1500)
        logIn("13800000001")
        phone.step("tap tab_message")
        phone.settle(1000)
        assertNotNull(phone.screen(), phone.findById("badge"))
        phone.step("tap 点赞") // received likes
        assertTrue(phone.top is LikedMessageListActivity)
        assertNotNull(phone.screen(), phone.findByText("画画的小猫"))
        phone.step("back")
        phone.step("tap 关注") // new followers: none
        assertTrue(phone.top is FollowedMessageListActivity)
        assertNotNull(phone.screen(), phone.findByText("这里什么都没有"))
        phone.step("back")

        // The private chat with 画画的小猫 (a seed session): a message sent twice shows twice and stays
        // when the chat is opened again; one deleted goes; then the session is deleted from the list.
        phone.step("tap list/0")
        assertTrue(phone.top is MagaMessageChatActivity)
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
        phone.step("longtap 第二次见面")
        phone.step("tap 删除")
        phone.settle(800)
        assertEquals(phone.screen(), 1, texts("第二次见面"))
        phone.step("back")
        phone.step("longtap list/0")
        phone.step("tap 删除会话")
        phone.settle(800)
        assertNull(phone.screen(), phone.findByText("画画的小猫"))
    }
}
