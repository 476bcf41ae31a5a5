package com.garnenix.us.maga.ui.auth

import android.widget.TextView
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.start.PhoneTest
import com.garnenix.us.maga.ui.auth.account.LoginDeviceManagerActivity
import com.garnenix.us.maga.ui.auth.account.SetPasswordActivity
import com.garnenix.us.maga.ui.member.EditProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The account screens of 13800000001: its login, Account & safety with login devices and set password, its profile. */
class AccountTest : PhoneTest() {

    private fun text(id: String) = (phone.findById(id) as TextView).text.toString()

    @Test
    fun loginAccountSafetyAndProfile() {
        phone.step("tap tab_profile") // as a guest first: the page's settings button
        phone.step("open ciyuanmao://mycomment")
        phone.step("tap login_by_phone")
        assertEquals("密码登录", text("switch_login_type_button"))
        assertEquals("登录", text("login_button"))
        phone.step("tap +1")
        phone.step("type search 火星")
        assertNotNull(phone.screen(), phone.findByText("没有找到结果"))
        phone.step("back")
        for (step in listOf("type search 中国", "tap 中国 +86", "type phone_input 13800000001", "tap switch_login_type_button")) phone.step(step)
        assertEquals("忘记密码", text("forget_password_button"))
        phone.step("type password_view 123456")
        phone.step("tap login_button")
        phone.settle(1000)
        while (phone.top !is MainActivity) phone.step("back")
        phone.findByText("我知道了")?.let { phone.step("tap 我知道了") }

        phone.step("tap tab_profile")
        phone.step("tap setting_button")
        phone.step("tap 账号与安全")
        for (word in listOf("手机号", "设置密码", "登录设备管理", "注销账号")) assertNotNull(phone.screen(), phone.findByText(word))
        phone.step("tap login_devices_item")
        assertTrue(phone.screen(), phone.top is LoginDeviceManagerActivity)
        phone.step("back")

        // A wrong code on the set-password screen is reported, and the screen stays.
        phone.step("tap set_password_item")
        phone.step("tap btn_login")
        phone.step("type verify_code_view 000000")
        phone.settle(800)
        assertTrue(phone.top is SetPasswordActivity)
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())

        phone.step("open ciyuanmao://to_edit_profile")
        assertTrue(phone.top is EditProfileActivity)
        assertTrue(text("title_text").endsWith("编辑资料"))
        assertEquals("保存", text("save"))
    }
}
