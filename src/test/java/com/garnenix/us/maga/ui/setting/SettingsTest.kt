package com.garnenix.us.maga.ui.setting

import android.content.Intent
import android.widget.TextView
import com.garnenix.us.maga.start.PhoneTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The settings screens, opened from the Me tab's setting button. One launch walks their jobs in
 * turn (a second launch in the same JVM finds the first one's app state).
 */
class SettingsTest : PhoneTest() {
    private fun selected(id: String) = phone.findById(id)!!.isSelected

    private fun reopen(row: String) {
        phone.step("back")
        phone.step("tap $row")
        phone.settle(1000)
    }

    @Test
    fun settingsJobs() {
        phone.step("tap tab_profile")
        phone.step("tap setting_button")
        assertTrue(phone.top is SettingActivity)

        // push: a switch turned off is off again when the screen reads the server's settings anew
        phone.step("tap layout_push")
        phone.settle(1000)
        assertTrue(selected("recommend_switch"))
        phone.step("tap recommend_switch")
        assertFalse(selected("recommend_switch"))
        reopen("layout_push")
        assertFalse(selected("recommend_switch"))
        assertTrue(selected("comment_switch"))

        // player: mute stays on
        phone.step("back")
        phone.step("tap layout_play")
        assertFalse(selected("c"))
        phone.step("tap c")
        reopen("layout_play")
        assertTrue(selected("c"))
        phone.step("back")

        // update: with the beta switch on, 检查更新 finds the server's beta; its APK downloads and the
        // notification hands it to the installer
        phone.step("tap c")
        phone.step("tap layout_check_update")
        phone.settle(1000)
        phone.step("tap 马上升级")
        phone.settle(2000)
        phone.step("notification 点击安装")
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, phone.systemScreen?.action)
        phone.step("back")

        // block list: logged in (the login page comes back to the settings), a member blocked in a
        // chat shows there and is unblocked
        for (step in listOf(
            "open ciyuanmao://mycomment", "tap login_by_phone", "tap +1", "type search 中国", "tap 中国 +86",
            "type phone_input 13800000001", "tap switch_login_type_button", "type password_view 123456", "tap login_button",
            "open ciyuanmao://chat?mid=1002", "tap more", "tap 拉黑", "tap 确定", "back",
            "tap layout_privacy", "tap block_user_list"
        )) phone.step(step)
        phone.settle(1000)
        assertEquals("取消拉黑", (phone.findById("unblock") as TextView).text.toString())
        phone.step("tap unblock")
        phone.settle(1000)
        assertNull(phone.findByText("画画的小猫"))
    }
}
