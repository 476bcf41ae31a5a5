package com.garnenix.us.maga.ui.setting

import android.content.Intent
import android.widget.TextView
import com.garnenix.us.maga.start.PhoneTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The settings screens, opened from the Me tab's setting button. */
class SettingsTest : PhoneTest() {
    private fun selected(id: String) = phone.findById(id)!!.isSelected

    private fun openSettings() {
        phone.step("tap tab_profile")
        phone.step("tap setting_button")
        assertTrue(phone.top is SettingActivity)
    }

    private fun reopen(row: String) {
        phone.step("back")
        phone.step("tap $row")
        phone.settle(1000)
    }

    @Test
    fun aPushSwitchTurnedOffStaysOffAsTheServerKeepsIt() {
        openSettings()
        phone.step("tap layout_push")
        phone.settle(1000)
        assertTrue(selected("recommend_switch"))
        phone.step("tap recommend_switch")
        assertFalse(selected("recommend_switch"))
        reopen("layout_push")
        assertFalse(selected("recommend_switch"))
        assertTrue(selected("comment_switch"))
    }

    @Test
    fun muteTurnedOnStaysOn() {
        openSettings()
        phone.step("tap layout_play")
        assertFalse(selected("c"))
        phone.step("tap c")
        reopen("layout_play")
        assertTrue(selected("c"))
    }

    @Test
    fun theBetaUpdateDownloadsAndGoesToTheInstaller() {
        openSettings()
        phone.step("tap c") // 体验新版本: the server's beta is offered
        phone.step("tap layout_check_update")
        phone.settle(1000)
        phone.step("tap 马上升级")
        phone.settle(2000)
        phone.step("notification 点击安装")
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, phone.systemScreen?.action)
    }

    @Test
    fun aBlockedMemberShowsInTheBlockListAndIsUnblocked() {
        logIn("13800000001")
        for (step in listOf("open ciyuanmao://chat?mid=1002", "tap more", "tap 拉黑", "tap 确定", "back")) phone.step(step)
        openSettings()
        phone.step("tap layout_privacy")
        phone.step("tap block_user_list")
        phone.settle(1000)
        assertEquals("取消拉黑", (phone.findById("unblock") as TextView).text.toString())
        phone.step("tap unblock")
        phone.settle(1000)
        assertNull(phone.findByText("画画的小猫"))
    }
}
