package com.garnenix.us.maga.ui.media

import com.garnenix.us.maga.start.PhoneTest
import com.xunzhijishu.ciyuanmao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The media viewer, opened from a post's picture in the home feed. */
class MediaActivityTest : PhoneTest() {
    @Test
    fun downloadSavesThePicture() {
        phone.step("tap image_grid/0")
        assertTrue(phone.top is MediaActivity)
        phone.step("tap download")
        phone.step("tap 去允许")
        phone.settle(2000)
        assertEquals(phone.top!!.getString(R.string.hint_save_media_gallery), ShadowToast.getTextOfLatestToast())
    }
}
