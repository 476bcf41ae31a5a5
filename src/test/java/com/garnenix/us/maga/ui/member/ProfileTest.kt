package com.garnenix.us.maga.ui.member

import com.garnenix.us.maga.start.PhoneTest
import com.garnenix.us.maga.ui.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/**
 * The Me tab built logged in and a member's profile (MemberActivity): header buttons, the three
 * tabs, the counts and another member's menu. One launch runs the jobs in turn (the app's
 * singletons outlive a test).
 */
class ProfileTest : PhoneTest() {

    @Test
    fun profileJobs() {
        logIn("13800000001")
        phone.step("tap tab_profile")

        // The three tabs show the member's posts, reviews and liked posts (those of 画画的小猫).
        assertNotNull(phone.screen(), phone.findByText("补完了一部老番，结局真的好哭。"))
        phone.step("tap 评论")
        assertNotNull(phone.screen(), phone.findByText("恭喜通关！"))
        phone.step("tap 赞过的帖子")
        assertNotNull(phone.screen(), phone.findByText("画画的小猫"))

        // The counts open the following and the fans.
        phone.step("tap member_follows_text")
        assertTrue(phone.top is MemberListActivity)
        assertNotNull(phone.screen(), phone.findByText("星野"))
        phone.step("back")
        phone.step("tap member_fans_text")
        assertNotNull(phone.screen(), phone.findByText("游戏控阿杰"))
        phone.step("back")

        // Own profile: settings and edit.
        phone.step("tap setting_button")
        assertTrue("settings", phone.top is SettingActivity)
        phone.step("back")
        phone.step("tap member_edit_button")
        assertTrue("edit", phone.top is EditProfileActivity)
        phone.step("back")

        // Another member's menu blocks them.
        phone.step("open ciyuanmao://user?id=1002")
        phone.step("tap setting_button")
        phone.step("tap 拉黑")
        phone.step("tap 确定")
        phone.settle(1000)
        assertEquals("已拉黑", ShadowToast.getTextOfLatestToast())
    }
}
