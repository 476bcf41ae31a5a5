/*
 * Inflates each XML file in the layout folder into a fresh FrameLayout of a themed activity and
 * records a line for every failure, so one run reports all broken layouts at once.
 */
package com.garnenix.us.maga

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.xunzhijishu.ciyuanmao.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppStartup
import unnamed.EmojiProvider

/** Every layout of src/main/res inflates in an activity with the app's theme (custom views too). */
@RunWith(RobolectricTestRunner::class)
class LayoutsInflateTest {
    @Test
    fun everyLayoutInflates() {
        // What App.initialize sets up for the views: images and emoji.
        AppStartup.initImage()
        EmojiProvider.init(Dispatchers.Unconfined)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        activity.setTheme(R.style.AppTheme)
        val inflater = LayoutInflater.from(activity)
        // The path is relative to the working directory; listFiles returns null when the folder is
        // missing, and the !! then fails the test. Sorting keeps the failure report in file order.
        val failures = File("../src/main/res/layout").listFiles()!!.sorted().mapNotNull { file ->
            val name = file.nameWithoutExtension
            val id = activity.resources.getIdentifier(name, "layout", activity.packageName)
            try {
                // A merge layout can only be inflated attached to a parent, so attach is true
                // exactly when the file text contains <merge.
                inflater.inflate(id, FrameLayout(activity), file.readText().contains("<merge"))
                null
            } catch (e: Throwable) {
                "$name: ${generateSequence(e) { it.cause }.last()}"
            }
        }
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }
}
