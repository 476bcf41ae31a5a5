package com.garnenix.us.maga.start

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import cn.melsania.push.PushMessage
import cn.xiaochuankeji.webview.XCWebView
import com.garnenix.us.maga.App
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.api.pull.PullPushService
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.account.VerificationCodeView
import com.garnenix.us.maga.ui.maga.post.PostDetailActivity
import com.garnenix.us.maga.ui.publish.PublishActivity
import com.liulishuo.okdownload.OkDownloadProvider
import com.xunzhijishu.ciyuanmao.server.StandInServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import unnamed.PushIntentFactory

/**
 * Jobs that stop unless the server answers as the app reads, screen by screen on one launch (the app
 * sets itself up once a process, so a second launch in this class would start half set up).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class ServerAnswersTest {
    private val server = StandInServer()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var phone: Phone
    private var base = ""

    @Before
    fun setUp() {
        val port = server.start(0)
        base = "http://127.0.0.1:$port"
        StartApp.pointHostsAt("127.0.0.1:$port")
        App.setPrivacyState(-1)
        // What the phone gives the downloader: the manifest's provider that starts it, and free space.
        Robolectric.buildContentProvider(OkDownloadProvider::class.java).create()
        ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000)
        phone = Phone(app)
        phone.launch()
        phone.step("tap btn_agree")
        phone.settle(2000)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun jobsThatReadTheServersAnswers() {
        // Home feed: a guest who has not turned push on likes 画画的小猫's post 3001 and is asked to.
        notifications(false)
        phone.step("tap like_button")
        assertNotNull(phone.screen(), phone.findByText("打开推送通知"))
        phone.step("tap dialog_close")

        // Post detail: 举报 offers the server's reasons, and the server keeps the report.
        phone.step("open ciyuanmao://postdetail?id=3001")
        settleUntil { phone.top is PostDetailActivity && phone.findByText("新画的角色练习，求点评～") != null }
        phone.step("tap more_button")
        phone.step("tap 举报")
        assertNotNull(phone.screen(), phone.findByText("抄袭搬运"))
        phone.step("tap 垃圾广告")
        assertTrue(server.reports().toString(), server.reports().any { it.contains("\"obj_id\":3001") && it.contains("\"reason_code\":\"2\"") })
        phone.step("back")

        // Web page: a page of the server is trusted with the JS bridge.
        phone.step("open ciyuanmao://webpage?url=$base/share/post/3001")
        assertTrue(phone.visibleViews().filterIsInstance<XCWebView>().single().isTrusted)
        phone.step("back")

        // Publisher: text with a link of the server, shared into the app, brings the post's picture.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        app.startActivity(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "看看这个帖子 $base/share/post/3004")
            .setPackage(app.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        settleUntil { phone.findById("link_cover") != null }
        assertTrue(phone.top is PublishActivity)
        assertNotNull(phone.screen(), phone.findById("link_cover"))
        phone.step("back")
        phone.step("tap 不保存")

        // Account login: a wrong code gets the screen's own hint.
        phone.step("open ciyuanmao://mycomment")
        phone.step("tap login_by_phone")
        field("phone_input").setText("13800000002")
        phone.step("tap Get code")
        field("sms_view").setText(if (server.lastCode("13800000002") == "1234") "4321" else "1234")
        phone.step("tap login_button")
        assertEquals(phone.screen(), View.VISIBLE, phone.findById("error_hint")!!.visibility)
        phone.step("back")
        phone.step("back")

        // Main login: the code texted to 13800000002, typed into the code boxes, logs in.
        phone.step("tap 登录")
        phone.step("type et_phone_number 13800000002")
        phone.step("tap cb_agreement")
        phone.step("tap btn_login")
        val boxes = phone.findById("verify_code_view") as VerificationCodeView
        for (digit in server.lastCode("13800000002")) boxes.currentView!!.append(digit.toString())
        settleUntil { AuthManager.userId == 1002L }
        assertEquals(phone.screen(), 1002L, AuthManager.userId)

        // Pulled push: the guest's like of 3001, pulled as PullPushWorker.fetchPushData does, opens the post.
        val pulled = HttpEngine.create(PullPushService::class.java).loadPushData(JSONObject().put("pids", JSONArray())).execute().body()!!
        app.startActivity(PushIntentFactory.createPushIntent(PushMessage.fromJson(pulled.getJSONObject("pushdata"), "fcm")))
        settleUntil { phone.top is PostDetailActivity && phone.findByText("新画的角色练习，求点评～") != null }
        assertTrue(phone.screen(), phone.top is PostDetailActivity)
        assertNotNull(phone.screen(), phone.findByText("新画的角色练习，求点评～"))
        phone.step("back")

        // Messages: the row that offers a reward for turning push on; once push is on, its reward's
        // text shows when the app comes back to the front.
        phone.step("tap tab_message")
        notifications(true)
        phone.step("tap btn")
        phone.step("open ciyuanmao://postdetail?id=3002")
        assertEquals("通知已开启，奖励已到账", ShadowToast.getTextOfLatestToast())
    }

    /** Lets time pass until [done] holds, 8 s at most. */
    private fun settleUntil(done: () -> Boolean) {
        for (i in 1..40) if (!done()) phone.settle(200)
    }

    private fun notifications(on: Boolean) = shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(on)

    /** The text field inside the view of this id. */
    private fun field(id: String): EditText {
        val group = phone.findById(id)
        return phone.visibleViews().filterIsInstance<EditText>().first { f -> generateSequence(f as View) { it.parent as? View }.any { it === group } }
    }
}
