/*
 * Opens the media viewer from the home feed as a guest and checks that a picture loads at its
 * source size, that download saves it to the gallery once the permission is allowed, and that
 * tapping the viewed picture closes the viewer.
 */
package com.garnenix.us.maga.ui.media

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.start.PhoneTest
import com.xunzhijishu.ciyuanmao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The media viewer, opened from post 3003's one picture (640 x 360) in the home feed, or post 3001's two. */
class MediaActivityTest : PhoneTest() {
    @Test
    fun showsThePicture() {
        phone.step("tap single_image")
        assertTrue(phone.top is MediaActivity)
        // single fails unless exactly one such image view is visible.
        val picture = phone.visibleViews().filterIsInstance<SubsamplingScaleImageView>().single()
        assertTrue(picture.isImageLoaded)
        // These are the source picture's width and height, not the view's.
        assertEquals(640 to 360, picture.sWidth to picture.sHeight)
    }

    @Test
    fun downloadSavesThePicture() {
        phone.step("tap single_image")
        phone.step("tap download")
        phone.step("tap 去允许")
        phone.settle(2000)
        assertEquals(phone.top!!.getString(R.string.hint_save_media_gallery), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTapOnTheViewedPictureClosesTheViewer() {
        phone.step("tap image_grid/0")
        // Swipes to post 3001's second picture before tapping it.
        phone.step("swipe left big_image")
        phone.step("tap big_image")
        phone.settle(1500)
        assertTrue(phone.screen(), phone.top is MainActivity)
    }
}
