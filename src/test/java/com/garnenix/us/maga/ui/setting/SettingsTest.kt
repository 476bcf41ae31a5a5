/*
 * Checks settings screens reached from the Me tab: push switches and mute that must keep their
 * state, the beta update through to the installer, the block list and the youth-mode night lock.
 * reopen leaves a screen and opens it again, so a kept value must come back from storage, not from
 * the old view. The night lock test moves the default time zone and always puts it back.
 */
package com.garnenix.us.maga.ui.setting

import android.content.Intent
import android.widget.TextView
import cn.melbezo.frodo.youngmode.YouthProtectionActivity
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.start.PhoneTest
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The settings screens, opened from the Me tab's setting button. */
class SettingsTest : PhoneTest() {
    /**
     * Reads whether the view is selected; fails if the id is not on screen.
     */
    private fun selected(id: String) = phone.findById(id)!!.isSelected

    private fun openSettings() {
        phone.step("tap tab_profile")
        phone.step("tap setting_button")
        assertTrue(phone.top is SettingActivity)
    }

    private fun reopen(row: String) {
        phone.step("back")
        phone.step("tap $row")
        // The settle lets the reopened screen load its values.
        phone.settle(1000)
    }

    @Test
    fun aPushSwitchTurnedOffStaysOffAsTheServerKeepsIt() {
        openSettings()
        phone.step("tap layout_push")
        phone.settle(1000)
        // The recommend switch starts on; once turned off it must still be off after reopening,
        // and the comment switch stays on.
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
        // Tapping the finished download's notification must open the system installer.
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, phone.systemScreen?.action)
    }

    @Test
    fun aBlockedMemberShowsInTheBlockListAndIsUnblocked() {
        logIn("13800000001")
        // Blocks member 1002 from the chat's menu, confirms, and leaves the chat before opening
        // settings.
        for (step in listOf("open ciyuanmao://chat?mid=1002", "tap more", "tap 拉黑", "tap 确定", "back")) phone.step(step)
        openSettings()
        phone.step("tap layout_privacy")
        phone.step("tap block_user_list")
        phone.settle(1000)
        // The block list row offers unblock; after it the blocked member's name is gone.
        assertEquals("取消拉黑", (phone.findById("unblock") as TextView).text.toString())
        phone.step("tap unblock")
        phone.settle(1000)
        assertNull(phone.findByText("画画的小猫"))
    }

    @Test
    fun theNightLockShowsOnceAndItsCodeLeavesIt() {
        val zone = TimeZone.getDefault()
        // A time zone where it is 23:00 now, in the night of youth mode (22:00-06:00).
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((23 - ZonedDateTime.now(ZoneOffset.UTC).hour + 12) % 24 - 12)))
        try {
            openSettings()
            // Turning youth mode on asks for a code and its confirmation; at night the lock screen
            // then opens.
            for (step in listOf("tap layout_youth_mode", "tap action_button", "type code_input_view 1234", "type code_input_view 1234"))
                phone.step(step)
            assertTrue(phone.screen(), phone.top is YouthProtectionActivity)
            // The same code on the lock screen leaves it, turns youth mode off and returns to the
            // main screen.
            for (step in listOf("tap action_button", "type code_input_view 1234")) phone.step(step)
            assertTrue(phone.screen(), phone.top is MainActivity)
            assertEquals("青少年模式已关闭", ShadowToast.getTextOfLatestToast())
        } finally {
            // Restored even when an assertion fails, so later tests run in the usual zone.
            TimeZone.setDefault(zone)
        }
    }
}
