package com.garnenix.us.maga.api

import cn.melbezo.frodo.api.model.PageResult
import cn.melbezo.frodo.api.model.ResponseCall
import cn.melbezo.frodo.social.sdk.LoginType
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.App
import com.garnenix.us.maga.api.auth.XCAuthRepository
import com.garnenix.us.maga.api.entity.PostDetail
import com.garnenix.us.maga.start.StartApp
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.message.model.MessageRepository
import com.garnenix.us.maga.ui.post.entity.ReviewCreateResult
import com.garnenix.us.maga.ui.post.model.PostRepository
import com.garnenix.us.maga.ui.post.model.ReviewRepository
import com.xunzhijishu.ciyuanmao.server.StandInServer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's repositories against the server stand-in: what one call changes, the next call that
 * reads it shows, parsed by the app's own entity classes.
 */
@RunWith(RobolectricTestRunner::class)
class ServerRoundTripTest {
    private val server = StandInServer()

    @Before
    fun setUp() = runBlocking {
        StartApp.pointHostsAt("127.0.0.1:${server.start(0)}")
        App.agreePrivacy()
        App.initialize(RuntimeEnvironment.getApplication())
        // A seed member logs in with the phone password form of the login page.
        val auth = XCAuthRepository().phoneLoginPassword(JSONObject()
            .put("phone", "13800000002").put("region_code", 86).put("pw", ActivityUtils.encrypt("123456")))
        AuthManager.updateAuth(LoginType.Phone, auth)
        Unit
    }

    @After
    fun tearDown() = server.stop()

    private fun <T> result(block: suspend (ResponseCall<T>) -> Unit): T {
        var value: Result<T>? = null
        runBlocking {
            block(object : ResponseCall<T> {
                override fun call(t: T) { value = Result.success(t) }
                override fun error(throwable: Throwable) { value = Result.failure(throwable) }
            })
        }
        return value!!.getOrThrow()
    }

    private fun detail(pid: Long): PostDetail =
        result { PostRepository().fetchPostDetail(pid, 0, 0, "test", null, it) }

    @Test
    fun aLikeShowsInThePostsDetail() {
        val before = detail(3001).post!!
        runBlocking { PostRepository().postLike("postdetail", 3001) }
        val after = detail(3001).post!!
        assertTrue(after.isLikedState)
        assertEquals(before.likeCount + 1, after.likeCount)
    }

    @Test
    fun aReviewShowsInThePostsReviews() {
        val created: ReviewCreateResult = result {
            ReviewRepository(false).postReview(JSONObject().put("pid", 3001).put("localid", 1).put("review", "往返测试"), it)
        }
        val reviews: PageResult<JSONObject> =
            result { ReviewRepository(false).fetchReviewListV2(JSONObject().put("pid", 3001).put("sort", "new"), it) }
        assertTrue(reviews.list.toString(), reviews.list!!.any { it.toString().contains("往返测试") })
    }

    @Test
    fun aChatMessageShowsInTheSession() = runBlocking {
        val repository = MessageRepository()
        val sent = repository.chatSay(JSONObject().put("type", "chat").put("data", JSONObject()
            .put("session_type", 1).put("session_id", 0).put("localid", 7).put("touser", 1001)
            .put("mtype", 1).put("content", "你好，往返")))
        val messages = repository.fetchMessages(JSONObject().put("session_id", sent.getLong("session_id"))
            .put("session_type", 1).put("fromuser", 1001).put("limit", 20))
        assertTrue(messages!!.messages!!.any { it.content == "你好，往返" })
    }
}
