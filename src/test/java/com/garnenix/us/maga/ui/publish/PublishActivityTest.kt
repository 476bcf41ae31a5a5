/*
 * Checks the publisher as member 1001 from the publish tab, with picked pictures and with a new
 * topic, and as reached from another app's shared text. The share tests first back out until no
 * activity is left, so the share starts the app afresh; the last one backs out again to prove only
 * one main screen was stacked.
 */
package com.garnenix.us.maga.ui.publish

import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.start.PhoneTest
import java.io.File
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The publisher: from the tabs' publish button (with a new topic), and from another app's share. */
class PublishActivityTest : PhoneTest() {
    @Test
    fun publishesAPostWithTwoPickedPictures() {
        logIn("13800000001")
        phone.step("tap tab_post")
        assertTrue(phone.top is PublishActivity)
        phone.step("tap pick_image")
        phone.step("tap 去允许")
        val picture = javaClass.getResourceAsStream("/picture.png")!!.readBytes()
        // Two temp files with the same picture bytes, picked together in one step by joining their
        // paths with spaces.
        val pictures = listOf("red.png", "blue.png").map { File.createTempFile("pick", it).apply { writeBytes(picture) }.path }
        phone.step("pick ${pictures.joinToString(" ")}")
        phone.step("type post_content 两张图片的新帖")
        phone.step("tap publish")
        // The post goes out after 今天看了什么番 is tapped; the settle covers the two uploads.
        phone.step("tap 今天看了什么番")
        phone.settle(3000)
        phone.step("tap tab_profile")
        // The new post must appear on the Me tab.
        assertNotNull(phone.screen(), phone.findByText("两张图片的新帖"))
    }

    @Test
    fun sharedTextWithAnOutsideLinkOpensThePublisherWithoutAFailure() {
        // Two backs leave the app, as the other share test asserts.
        phone.step("back")
        phone.step("back")
        phone.step("share 推荐一部番：葬送的芙莉莲 https://example.com/anime/1")
        phone.step("tap 去允许")
        phone.settle(1000)
        assertTrue(phone.top is PublishActivity)
        // The outside link must not make the publisher report a failed conversion.
        assertNotEquals("转换失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTopicIsCreatedWithACroppedCoverAndTakesThePost() {
        logIn("13800000001")
        phone.step("tap tab_post")
        phone.step("type post_content 新话题的第一帖")
        phone.step("tap publish")
        phone.step("tap index_search")
        phone.step("tap search_create")
        phone.step("tap topic_cover_camera")
        phone.step("tap 去允许")
        val bytes = javaClass.getResourceAsStream("/picture.png")!!.readBytes()
        val picture = File.createTempFile("cover", ".png").apply { writeBytes(bytes) }
        phone.step("pick $picture") // the picker
        // The cover goes through the picker and then the crop screen, both answered with the same
        // file.
        phone.step("pick $picture") // the crop screen
        phone.step("type topic_name_edit 芙莉莲同好会")
        phone.step("tap create")
        phone.settle(2000)
        // Creating the topic returns to the main screen, where the new topic is shown.
        assertTrue(phone.screen(), phone.top is MainActivity)
        assertNotNull(phone.screen(), phone.findByText("芙莉莲同好会"))
    }

    @Test
    fun sharedTextWithALinkOpensThePublisherOnceWithTheLinksPicture() {
        phone.step("back")
        phone.step("back")
        assertNull("the app left", phone.top)
        // The link points to the server's own share page of post 3004, so its picture can show as
        // the link's cover.
        phone.step("share 看看这个帖子 $serverAddress/share/post/3004")
        phone.step("tap 去允许")
        phone.settle(2000)
        assertTrue(phone.top is PublishActivity)
        assertNotNull(phone.screen(), phone.findById("link_cover"))
        phone.step("back")
        // Leaving the publisher asks about the draft; not saving it returns to the main screen.
        phone.step("tap 不保存")
        assertTrue(phone.top is MainActivity)
        // The youth-mode hint is dismissed only if it shows.
        phone.findByText("我知道了")?.let { phone.step("tap 我知道了") } // the youth-mode hint
        phone.step("back")
        phone.step("back")
        assertNull("one MainActivity", phone.top)
    }
}
