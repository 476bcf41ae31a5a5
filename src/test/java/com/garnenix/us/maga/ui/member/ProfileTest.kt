/*
 * Checks the Me tab of member 1001 and another member's page: the posts, reviews and liked-posts
 * tabs, the follow and fan lists, the settings and edit buttons, blocking from the menu, and
 * following. openOwnProfile logs in and opens the Me tab for the tests that start there; the
 * others open a member by deep link.
 */
package com.garnenix.us.maga.ui.member

import android.widget.TextView
import com.garnenix.us.maga.start.PhoneTest
import com.garnenix.us.maga.ui.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The Me tab of 13800000001 (member 1001) and another member's profile (MemberActivity). */
class ProfileTest : PhoneTest() {
    private fun openOwnProfile() {
        logIn("13800000001")
        phone.step("tap tab_profile")
    }

    @Test
    fun theThreeTabsShowPostsReviewsAndLikedPosts() {
        openOwnProfile()
        assertNotNull(phone.screen(), phone.findByText("补完了一部老番，结局真的好哭。"))
        phone.step("tap 评论")
        // Each tab's content is checked after tapping its label, so both the switch and the load
        // are covered.
        assertNotNull(phone.screen(), phone.findByText("恭喜通关！"))
        phone.step("tap 赞过的帖子")
        assertNotNull(phone.screen(), phone.findByText("画画的小猫"))
    }

    @Test
    fun theCountsOpenTheFollowingAndTheFans() {
        openOwnProfile()
        phone.step("tap member_follows_text")
        // The follows count opens the member list, where 画画的小猫 is among those 1001 follows.
        assertTrue(phone.top is MemberListActivity)
        assertNotNull(phone.screen(), phone.findByText("画画的小猫"))
        phone.step("back")
        phone.step("tap member_fans_text")
        assertNotNull(phone.screen(), phone.findByText("游戏控阿杰"))
    }

    @Test
    fun ownProfileOpensSettingsAndEdit() {
        openOwnProfile()
        phone.step("tap setting_button")
        assertTrue(phone.top is SettingActivity)
        phone.step("back")
        phone.step("tap member_edit_button")
        assertTrue(phone.top is EditProfileActivity)
    }

    @Test
    fun anotherMembersMenuBlocksThem() {
        logIn("13800000001")
        phone.step("open ciyuanmao://user?id=1003")
        // On another member's page the setting button opens a menu whose block item asks to
        // confirm.
        phone.step("tap setting_button")
        phone.step("tap 拉黑")
        phone.step("tap 确定")
        phone.settle(1000)
        assertEquals("已拉黑", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun followingAMemberCountsThemAFanAndUnfollowingTakesItBack() {
        logIn("13800000001")
        phone.step("open ciyuanmao://user?id=1004")
        phone.step("tap member_follow_button")
        // Member 1004 starts with one fan: following makes it 2, and a second tap unfollows and
        // brings it back to 1, shown as the count, a space and 粉丝.
        assertEquals(phone.screen(), "2 粉丝", (phone.findById("member_fans_text") as TextView).text.toString())
        phone.step("tap member_follow_button")
        assertEquals(phone.screen(), "1 粉丝", (phone.findById("member_fans_text") as TextView).text.toString())
    }
}
