/*
 * Drives the app through a simulated phone to check the login screens and the account screens.
 * Each test issues text steps such as "open", "tap", "type", "code" and "back" to `phone`,
 * sometimes after `logIn` with a seeded number. It then asserts on views, the top activity, the
 * latest toast or `server`. `phone.screen()` is passed as the assertion message, so a failure
 * prints what was on screen. `server.lastCode` lets a test type a code that is certain to differ
 * from the one sent.
 */
package com.garnenix.us.maga.ui.auth

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.start.PhoneTest
import com.garnenix.us.maga.ui.auth.account.LoginDeviceManagerActivity
import com.garnenix.us.maga.ui.auth.account.SetPasswordActivity
import com.garnenix.us.maga.ui.member.EditProfileActivity
import com.garnenix.us.maga.ui.webview.BrowserActivity
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import unnamed.LicenceLinks

/** The login screens, and the account screens of 13800000001: Account & safety, login devices, set password, edit profile; change phone of 13800000004, a new password of 13800000002. */
class AccountTest : PhoneTest() {

    /**
     * Reads the text of the view with this id; the cast throws if that view is missing or is not a
     * TextView.
     */
    private fun text(id: String) = (phone.findById(id) as TextView).text.toString()

    @Test
    fun accountLoginShowsItsWordsAndTheRegionPickerItsNoResult() {
        phone.step("open ciyuanmao://mycomment")
        phone.step("tap login_by_phone")
        assertEquals("密码登录", text("switch_login_type_button"))
        assertEquals("登录", text("login_button"))
        phone.step("tap switch_login_type_button")
        assertEquals("忘记密码", text("forget_password_button"))
        // Taps whichever region code the picker currently shows, so the test holds whichever
        // region is the default.
        phone.step(if (phone.findByText("+86") != null) "tap +86" else "tap +1")
        phone.step("type search 火星")
        assertNotNull(phone.screen(), phone.findByText("没有找到结果"))
    }

    @Test
    fun theLoginScreensHeaderSaysWhichLoginItIs() {
        phone.step("tap tab_message")
        assertNotNull(phone.screen(), phone.findByText("账号登录"))
    }

    /** The page that the browser on top shows: the last part of its address, without the query. */
    private fun shownPage() = phone.top!!.intent.getStringExtra("url")!!.substringAfterLast('/').substringBefore('?')

    @Test
    fun theAgreementBesideThePhoneLoginsBoxOpensTheUserAgreement() {
        phone.step("tap tab_message")
        phone.step("tap tv_agreement")
        assertTrue(phone.screen(), phone.top is BrowserActivity)
        // Only the last path segment is compared, so extra path or query on the browser's address
        // does not matter.
        assertEquals(LicenceLinks.termsOfUseUrl.substringAfterLast('/'), shownPage())
    }

    @Test
    fun bindPhonesAgreementLinksOpenTheUserAgreementAndThePrivacyPolicy() {
        phone.step("open ciyuanmao://mycomment")
        // Logs in by email and password, which is a different route from the phone-code logins
        // below.
        for (step in listOf("tap login_by_email", "type phone_input hoshino@example.com", "tap switch_login_type_button",
            "type password_view 123456", "tap login_button")) phone.step(step)
        // Pops each screen the login left open until the main activity is on top again.
        while (phone.top !is MainActivity) phone.step("back")
        // The notice is dismissed only if it appears.
        phone.findByText("我知道了")?.let { phone.step("tap 我知道了") }
        for (step in listOf("tap tab_profile", "tap setting_button", "tap 账号与安全", "tap phone_item")) phone.step(step)
        val agreement = phone.findById("tv_privacy") as TextView
        val pages = listOf("《用户协议》", "《隐私协议》").map { title ->
            val text = agreement.text as Spanned
            // Calls the clickable span that covers the title's first character directly on the
            // TextView, so each link is followed without finding its position on screen.
            text.getSpans(text.indexOf(title), text.indexOf(title) + 1, ClickableSpan::class.java).first().onClick(agreement)
            // Lets the browser start before `shownPage` reads the top activity's intent.
            phone.settle()
            // Going back after reading the page leaves the bind-phone screen on top for the next
            // title.
            shownPage().also { phone.step("back") }
        }
        assertEquals(listOf(LicenceLinks.termsOfUseUrl, LicenceLinks.privacyPolicyUrl).map { it.substringAfterLast('/') }, pages)
    }

    @Test
    fun aWrongCodeOnAccountLoginShowsTheScreensHint() {
        phone.step("open ciyuanmao://mycomment")
        phone.step("tap login_by_phone")
        phone.step("type phone_input 13800000002")
        phone.step("tap Get code")
        // Picks a code that cannot match: "4321" if the server sent "1234", otherwise "1234".
        phone.step("type sms_view ${if (server.lastCode("13800000002") == "1234") "4321" else "1234"}")
        phone.step("tap login_button")
        assertEquals(phone.screen(), View.VISIBLE, phone.findById("error_hint")!!.visibility)
    }

    @Test
    fun theTextedCodeLogsInFromTheMessagesTab() {
        phone.step("tap tab_message")
        phone.step("type et_phone_number 13800000002")
        phone.step("tap cb_agreement")
        phone.step("tap btn_login")
        phone.step("code 13800000002 verify_code_view")
        // Gives the login time to finish before `AuthManager.userId` is read.
        phone.settle(1000)
        // The login must leave the signed-in id at 1002.
        assertEquals(phone.screen(), 1002L, AuthManager.userId)
    }

    @Test
    fun accountAndSafetyShowsItsRowsAndTheCloseAccountExplanationAndRemovesAnotherDevice() {
        logIn("13800000001")
        phone.step("tap tab_profile")
        phone.step("tap setting_button")
        phone.step("tap 账号与安全")
        for (word in listOf("手机号", "设置密码", "登录设备管理", "注销账号")) assertNotNull(phone.screen(), phone.findByText(word))
        // The help row must open a page whose text begins with the close-account heading.
        phone.step("tap help_item")
        assertTrue(phone.screen().contains("page \"注销账号 注销账号后"))
        phone.step("back")
        phone.step("tap login_devices_item")
        assertTrue(phone.screen(), phone.top is LoginDeviceManagerActivity)
        // The device list shows only after the account is checked again with a texted code.
        phone.step("tap btn_login")
        phone.step("code 13800000001 verify_code_view")
        // The seed's other device
        assertNotNull(phone.screen(), phone.findByText("Redmi K60")) // the seed's other device
        phone.step("tap tv_remove_device")
        // Removal takes effect only after the dialog's confirm button is tapped.
        phone.step("tap 移除")
        assertNull(phone.screen(), phone.findByText("Redmi K60"))
    }

    @Test
    fun changePhoneTextsTheNewNumberAndAccountAndSafetyShowsIt() {
        logIn("13800000004")
        phone.step("tap tab_profile")
        phone.step("tap setting_button")
        phone.step("tap 账号与安全")
        phone.step("tap phone_item")
        // A confirm dialog comes before the new number can be typed.
        phone.step("tap 确定")
        phone.step("type new_phone 13900000004")
        phone.step("tap 获取验证码")
        phone.step("code 13900000004 code")
        phone.step("tap 确定")
        // The new number is shown masked, with its first three and last four digits kept.
        assertTrue(phone.screen().contains("手机号已更换为139****0004"))
        // Back on the main screen the profile tab is still selected, so `setting_button` can be
        // tapped without reselecting it.
        while (phone.top !is MainActivity) phone.step("back")
        phone.step("tap setting_button")
        phone.step("tap 账号与安全")
        assertNotNull(phone.screen(), phone.findByText("139****0004"))
    }

    @Test
    fun aWrongSetPasswordCodeIsReportedAndTheScreenStays() {
        logIn("13800000001")
        phone.step("tap tab_profile")
        phone.step("tap setting_button")
        phone.step("tap 账号与安全")
        phone.step("tap set_password_item")
        phone.step("tap btn_login")
        // Same trick as the login test: "1111" if the server sent "0000", otherwise "0000".
        phone.step("type verify_code_view ${if (server.lastCode("13800000001") == "0000") "1111" else "0000"}")
        phone.settle(800)
        // A wrong code must keep the set-password screen on top rather than closing it.
        assertTrue(phone.top is SetPasswordActivity)
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPickedAvatarIsCroppedUploadedAndSaved() {
        logIn("13800000001")
        phone.step("open ciyuanmao://to_edit_profile")
        phone.step("tap edit_profile_avatar")
        // Grants the permission prompt that the avatar picker asks for first.
        phone.step("tap 去允许")
        val bytes = javaClass.getResourceAsStream("/picture.png")!!.readBytes()
        val picture = File.createTempFile("avatar", ".png").apply { writeBytes(bytes) }
        phone.step("pick $picture") // the picker
        phone.step("pick $picture") // the crop screen, into the app's upload folder
        // The cropped file must hold exactly the picture's bytes, even though it is named
        // `1001.jpg` under `upload` in the app's external files folder.
        assertArrayEquals(bytes, File(phone.top!!.getExternalFilesDir(null), "upload/1001.jpg").readBytes())
        phone.step("tap save")
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editProfileShowsItsTitleAndSave() {
        logIn("13800000001")
        phone.step("open ciyuanmao://to_edit_profile")
        assertTrue(phone.top is EditProfileActivity)
        // `endsWith` allows text in front of the title.
        assertTrue(text("title_text").endsWith("编辑资料"))
        assertEquals("保存", text("save"))
    }

    @Test
    fun aNewPasswordIsSetWithTheTextedCode() {
        logIn("13800000002")
        // Full flow: verify with the texted code, then type the same password twice and confirm.
        for (step in listOf("tap tab_profile", "tap setting_button", "tap 账号与安全", "tap set_password_item", "tap btn_login",
            "code 13800000002 verify_code_view", "type et_password abc12345", "type et_confirm_password abc12345", "tap btn_confirm"))
            phone.step(step)
        assertEquals(phone.screen(), "修改成功", ShadowToast.getTextOfLatestToast())
    }
}
