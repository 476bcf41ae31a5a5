package com.garnenix.us.maga.start

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * The host's part of the start: what a phone does around the app under Robolectric. It launches
 * activities that the app starts, finishes those that finish (handing results back), lets time
 * pass on the main looper while the app's background work runs, and reads or touches the screen.
 */
class Phone(private val app: Application) {
    private class Entry(val controller: ActivityController<out Activity>, val requestCode: Int)

    private val stack = ArrayList<Entry>()
    private var lastToast: Toast? = null

    val top: Activity? get() = stack.lastOrNull()?.controller?.get()

    /** Starts the launcher activity of the manifest, as the home screen does. */
    fun launch() {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1)
        settle(1000)
    }

    /** Opens a link (ciyuanmao://...) as another app would. */
    fun open(uri: String) {
        start(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.packageName), -1)
    }

    private fun start(intent: Intent, requestCode: Int) {
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?: throw IllegalStateException("no activity for $intent")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<out Activity>
        val previous = stack.lastOrNull()?.controller
        val controller = Robolectric.buildActivity(cls, intent)
        stack.add(Entry(controller, requestCode))
        previous?.pause()
        controller.setup()
        previous?.stop()
    }

    /** Lets [ms] of time pass: the main looper runs what falls due, background threads run for real. */
    fun settle(ms: Long = 600) {
        var left = ms
        while (left > 0) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            left -= 20
            followActivities()
        }
    }

    private fun followActivities() {
        var changed = true
        while (changed) {
            changed = false
            val started = shadowOf(app).nextStartedActivity
            if (started != null) {
                val forResult = top?.let { shadowOf(it).nextStartedActivityForResult }
                start(started, forResult?.takeIf { it.intent.filterEquals(started) }?.requestCode ?: -1)
                changed = true
            }
            val finishing = stack.lastOrNull { it.controller.get().isFinishing }
            if (finishing != null) {
                finish(finishing)
                changed = true
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun finish(entry: Entry) {
        val index = stack.indexOf(entry)
        val wasTop = index == stack.size - 1
        val activity = entry.controller.get()
        stack.removeAt(index)
        val below = stack.lastOrNull()?.controller
        if (wasTop && below != null) {
            if (entry.requestCode >= 0) {
                val shadow = shadowOf(activity)
                shadowOf(below.get()).callOnActivityResult(entry.requestCode, shadow.resultCode, shadow.resultIntent)
            }
            below.restart().resume()
        }
        entry.controller.pause().stop().destroy()
    }

    fun back() {
        top?.onBackPressed()
    }

    /** Taps the visible view with this id name, else the one showing this text. */
    fun tap(target: String) {
        val view = findById(target) ?: findByText(target)
            ?: throw IllegalArgumentException("nothing to tap: $target")
        var clickable: View? = view
        while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
        (clickable ?: view).performClick()
    }

    fun type(target: String, text: String) {
        val view = findById(target) as? EditText ?: findByText(target) as? EditText
            ?: throw IllegalArgumentException("no text field: $target")
        view.requestFocus()
        view.setText(text)
    }

    fun findById(name: String): View? = visibleViews().firstOrNull { idName(it) == name }

    fun findByText(text: String): View? {
        val views = visibleViews().filterIsInstance<TextView>()
        return views.firstOrNull { it.text?.toString() == text } ?: views.firstOrNull { it.text?.contains(text) == true }
    }

    /** The windows of the top activity: its own, then dialogs and popups above it. */
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val roots = ArrayList(field.get(instance) as List<View>)
        val activity = top ?: return roots
        val own = activity.window.decorView
        fun owner(v: View): Activity? {
            var c = v.context
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }
        return (listOf(own) + roots.filter { it !== own && owner(it) === activity }).filter { it.isShown }
    }

    fun visibleViews(): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (!v.isShown) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        windows().reversed().forEach(::walk)
        return out
    }

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID || v.id ushr 24 == 0) null
        else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    /** The current screen: the activity, then each visible view with an id or a text. */
    fun screen(): String {
        val sb = StringBuilder("== ${top?.javaClass?.name ?: "(no activity)"}\n")
        fun walk(v: View, depth: Int) {
            if (!v.isShown) return
            val id = idName(v)
            val text = (v as? TextView)?.let { t ->
                t.text?.toString()?.takeIf { it.isNotBlank() } ?: t.hint?.let { "hint: $it" }
            }
            var next = depth
            if (id != null || text != null) {
                sb.append("  ".repeat(depth)).append(v.javaClass.simpleName)
                if (id != null) sb.append(" #").append(id)
                if (text != null) sb.append(" \"").append(text.replace('\n', ' ')).append('"')
                sb.append('\n')
                next = depth + 1
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), next)
        }
        windows().forEach { walk(it, 1) }
        val toast = ShadowToast.getLatestToast()
        if (toast != null && toast !== lastToast) {
            lastToast = toast
            sb.append("  toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n")
        }
        return sb.toString()
    }

    /** Saves what the top activity's windows show as a PNG. */
    fun png(file: File) {
        val roots = windows()
        val base = roots.firstOrNull() ?: return
        val bitmap = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        for (root in roots) {
            canvas.save()
            canvas.translate((base.width - root.width) / 2f, (base.height - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Runs one step: tap X, type X TEXT, back, open URI, wait MS, png FILE, screen. */
    fun step(step: String) {
        val parts = step.trim().split(Regex("\\s+"), limit = 3)
        when (parts[0]) {
            "tap" -> tap(step.trim().substringAfter(' '))
            "type" -> type(parts[1], parts.getOrElse(2) { "" })
            "back" -> back()
            "open" -> open(parts[1])
            "wait" -> settle(parts[1].toLong())
            "png" -> png(File(parts[1]))
            "screen" -> {}
            else -> throw IllegalArgumentException("unknown step: $step")
        }
        settle()
    }
}
