/*
 * Imitates the device around the app: step parses one command, dispatches it to a touch, typing,
 * link, share, pick, web or work action, and then settle advances the main looper in 20 ms slices.
 * The stack mirrors the back stack, holding a Robolectric controller for each app activity and a
 * bare intent for each system screen. start pushes onto it and finish pops it, replaying pause,
 * stop, restart and resume in device order and delivering results. followActivities runs on every
 * slice and turns what the app started or finished into those calls. Lookups walk windows and
 * visibleViews, and Gallery serves handed-over files as media rows.
 */
package com.garnenix.us.maga.start

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.ExecutionListener
import androidx.work.impl.WorkManagerImpl
import cn.xiaochuankeji.webview.XCWebView
import com.garnenix.us.maga.api.abtest.ABPullPush
import com.garnenix.us.maga.api.abtest.ABTest
import com.xunzhijishu.ciyuanmao.server.StandInServer
import java.io.File
import java.net.URL
import java.net.URLConnection
import java.time.Duration
import java.util.concurrent.CountDownLatch
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

/**
 * The host's part of the start: what a phone does around the app under Robolectric. It installs the
 * manifest's content providers, launches activities that the app starts (a screen of the system,
 * such as a picker, a permission prompt or a browser, is noted and left with back), finishes those
 * that finish (handing results back), grants the manifest's permissions when the app asks for them,
 * lets time pass on the main looper while the app's background work runs, and reads or touches the
 * screen. [server] is the stand-in whose texted and mailed codes the phone's inbox shows.
 */
class Phone(private val app: Application, private val server: StandInServer? = null) {
    /** An activity of the app, or (no controller) a screen of the system that [intent] opened. */
    private class Entry(
        val controller: ActivityController<out Activity>?,
        val requestCode: Int,
        val intent: Intent,
        val caller: Activity?
    )

    /**
     * The bottom entry is the first screen launched and the last one is in front. App activities
     * and system screens share this list, so top and systemScreen read it differently.
     */
    private val stack = ArrayList<Entry>()
    /**
     * The last toast that screen reported, so each toast is printed only once.
     */
    private var lastToast: Toast? = null
    /**
     * Notifications screen has already printed, so a later screen call does not print them again.
     */
    private val shownNotifications = HashSet<Notification>()
    /**
     * The last script screen printed, compared by value, so an identical later script is not shown
     * again.
     */
    private var lastScript: String? = null
    /**
     * Set in launch. A pick or share before the first launch throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var media: Gallery
    /** The page that the visible web view shows: its address, its HTML and what was typed into its fields. */
    private var pageUrl: String? = null
    private var pageHtml = ""
    /**
     * Keyed by input name and cleared whenever page sees a new URL, so typed values never carry
     * over to another page.
     */
    private val pageFields = HashMap<String, String>()

    /**
     * Skips system-screen entries: with a picker on top, top still returns the app activity
     * beneath it. It is null only when the stack holds no app activity.
     */
    val top: Activity? get() = stack.lastOrNull { it.controller != null }?.controller?.get()

    /** The activity that a start comes from: the top one, or under it when that one is finishing (no result reaches it). */
    private val caller: Activity? get() = stack.lastOrNull { it.controller?.get()?.isFinishing == false }?.controller?.get() ?: top

    /** The screen of the system on top, if one is. */
    val systemScreen: Intent? get() = stack.lastOrNull()?.takeIf { it.controller == null }?.intent

    /**
     * Starts the launcher activity of the manifest, as the home screen does, after what the system
     * sets up: the clock at the real time, free disk space and the manifest's content providers.
     */
    fun launch() {
        // Aligns SystemClock's current time with the JVM wall clock, so code that reads either one
        // sees the same moment.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // Registers / with 4,000,000 blocks, of which 2,000,000 are free and available, so a
        // free-space check does not find a full disk.
        ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000)
        // Providers are created before the launcher activity, as the system does, so startup code
        // can query them.
        installProviders()
        media = Robolectric.buildContentProvider(Gallery::class.java).create(MediaStore.AUTHORITY).get()
        // requestCode -1 marks a start that is not for a result. The launch intent must exist, or
        // the !! throws.
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1)
        // Gives startup one second, so activities it starts in turn are taken onto the stack.
        settle(1000)
    }

    private fun installProviders() {
        // orEmpty turns a null providers array into an empty list, so a manifest without providers
        // installs nothing.
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        for (info in providers) {
            // Each provider class is loaded by name and created with its ProviderInfo, which
            // carries its authority.
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
    }

    /** Closes every screen of the app, top first, as leaving the app and clearing it from recents does. */
    fun close() {
        // Pops from the top, so each activity is torn down before the one it was started from.
        while (stack.isNotEmpty()) {
            val entry = stack.removeAt(stack.size - 1)
            // finish is called first so that isFinishing is true during onPause and onDestroy, as
            // on a real exit. An activity already finishing is not finished again.
            entry.controller?.let { if (!it.get().isFinishing) it.get().finish(); it.pause().stop().destroy() }
        }
        // Runs the messages posted during teardown before anything else starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Ends the app and starts it again as a new process, its data kept: ABPullPush reads the
     * experiments, which the first start fetches, once a process, so the puller is scheduled from
     * the next start on.
     */
    fun restart() {
        // The first start's fetch of the experiments has answered.
        for (i in 1..100) if (ABTest.getABFromName("maga_recpush_pull_push", ABPullPush::class.java)?.pull != 1) settle(100)
        // Static fields outlive close and launch in one JVM, so both cached fields are set back to
        // -1 by reflection to imitate a fresh process.
        for (name in listOf("cachedEnable", "cachedPull"))
            ABPullPush::class.java.getDeclaredField(name).apply { isAccessible = true }.setInt(null, -1)
        // Only the activities are rebuilt; the app's files and preferences on disk stay as they
        // are.
        close()
        launch()
        // Adds one more second after the second that launch already settles.
        settle(1000)
    }

    /** Opens a link (ciyuanmao://...) as another app would. */
    fun open(uri: String) {
        // Limited to the app's package, so only its own activities resolve; a match outside the
        // app would become a system screen in start.
        start(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.packageName), -1)
    }

    /** Shares into the app as another app's share sheet does: text, or files (FILE...) when they exist. */
    fun share(args: String) {
        // Every whitespace-separated word is tried as a path. Example: "a.jpg b.jpg", where both
        // files exist, sends two streams, while "hello world" with no such files is sent as text.
        val files = args.split(Regex("\\s+")).map(::File)
        val intent = if (files.all { it.isFile }) {
            val uris = files.map(::handOver)
            // The MIME type comes from the first uri alone, so a mixed share is labelled with the
            // first file's type.
            val type = app.contentResolver.getType(uris[0])
            // One file is sent as ACTION_SEND with a single stream; several are sent as
            // ACTION_SEND_MULTIPLE with a list.
            if (uris.size == 1) Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uris[0])
            else Intent(Intent.ACTION_SEND_MULTIPLE).setType(type).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
        } else {
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, args)
        }
        // The read grant lets the receiving activity open the content uris.
        start(intent.setPackage(app.packageName).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), -1)
    }

    /** A file of the run as the phone's gallery hands it over to an app: a content uri of the media store. */
    private fun handOver(file: File): Uri = media.add(file)

    /**
     * The system's picker, on top, returns these files as it does for a pick or get-content intent;
     * its crop screen writes the picked picture to the output that the app names.
     */
    fun pick(paths: List<String>) {
        // Only an entry without a controller can answer; with an app activity on top, the pick
        // throws.
        val entry = stack.lastOrNull()?.takeIf { it.controller == null }
            ?: throw IllegalStateException("no picker is open")
        // For a crop, the first path's bytes are written into the app's EXTRA_OUTPUT uri before
        // the result returns. The !! makes a crop intent without an output throw.
        if (entry.intent.action == "com.android.camera.action.CROP") {
            val output = entry.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
            app.contentResolver.openOutputStream(output)!!.use { File(paths[0]).inputStream().copyTo(it) }
        }
        // Every path is copied into Gallery, even for a crop, so the result data always carries
        // uris.
        val uris = paths.map { handOver(File(it)) }
        val data = Intent().setData(uris[0]).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Several picks also go into ClipData, with the first uri repeated as its first item; a
        // single pick sets only data.
        if (uris.size > 1) {
            data.clipData = android.content.ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(android.content.ClipData.Item(it)) } }
        }
        // Delivers RESULT_OK to the caller recorded on the entry when it started.
        finish(entry, Activity.RESULT_OK, data)
    }

    /**
     * Handles one started intent in one of three ways. A runtime permission request is answered at
     * once and leaves no entry. An intent that resolves outside the app, or not at all, becomes a
     * system screen. An app activity gets a controller and is set up.
     */
    private fun start(intent: Intent, requestCode: Int) {
        if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
            val below = stack.lastOrNull()?.controller
            // The activity below pauses while the prompt is up and resumes after the answer, as a
            // real permission dialog affects its lifecycle.
            below?.pause()
            // top!! throws if no app activity is on the stack.
            answerPermissions(top!!, requestCode, intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES") ?: emptyArray())
            below?.resume()
            return
        }
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        val previous = stack.lastOrNull()?.controller
        if (info == null || info.packageName != app.packageName) {
            // caller is read before add, so it names the activity that made this start.
            stack.add(Entry(null, requestCode, intent, caller))
            // The app activity below stops as if the system screen covered it.
            previous?.pause()?.stop()
            return
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<out Activity>
        // The original intent is passed on, so getIntent in the new activity sees the same extras.
        val controller = Robolectric.buildActivity(cls, intent)
        stack.add(Entry(controller, requestCode, intent, caller))
        previous?.pause()
        // Follows a real start: the previous activity pauses, setup runs create, start,
        // postCreate, resume and visible, and only then does the previous one stop.
        controller.setup()
        previous?.stop()
    }

    /**
     * Lets [ms] of time pass: the main looper runs what falls due, background threads run for real,
     * and a screen that changed is drawn again, frame by frame.
     */
    fun settle(ms: Long = 600) {
        // Example: 600 ms gives 30 slices of 20 ms. A value that is not a multiple of 20 rounds
        // up, so 50 runs three slices.
        var left = ms
        while (left > 0) {
            // The real sleep lets background threads progress in step with the looper's advanced
            // clock.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            left -= 20
            // Starts and finishes are taken up on every slice, so a chain of screens unfolds
            // within one settle.
            followActivities()
            // Only dirty windows are drawn, which runs pending invalidations' onDraw code as a
            // real frame would.
            if (windows().any { it.isDirty }) draw()
        }
    }

    /**
     * Loops until one pass changes nothing, because starting or finishing an activity can itself
     * start or finish another.
     */
    private fun followActivities() {
        var changed = true
        while (changed) {
            changed = false
            // nextStartedActivity removes the intent from the shadow's queue, so each start is
            // handled once.
            val started = shadowOf(app).nextStartedActivity
            if (started != null) {
                val forResult = top?.let { shadowOf(it).nextStartedActivityForResult }
                // A start counts as for-result only when the top activity's last for-result intent
                // is filterEquals to it; its request code is then kept, otherwise -1 is used.
                // Example: startActivityForResult(pick, 7) pushes an entry with 7, so the pick's
                // result returns through onActivityResult with 7.
                start(started, forResult?.takeIf { it.intent.filterEquals(started) }?.requestCode ?: -1)
                changed = true
            }
            // The topmost finishing activity is taken first; its shadow keeps what it passed to
            // setResult.
            val finishing = stack.lastOrNull { it.controller?.get()?.isFinishing == true }
            if (finishing != null) {
                val shadow = shadowOf(finishing.controller!!.get())
                finish(finishing, shadow.resultCode, shadow.resultIntent)
                changed = true
            }
            // Runs messages posted by these lifecycle calls before the next check.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * The system's permission prompt (the activity under it pauses meanwhile), answered by a user who
     * allows what the app asks for: what the manifest names is granted, the rest denied, as the
     * system does.
     */
    private fun answerPermissions(activity: Activity, requestCode: Int, asked: Array<String>) {
        // Only permissions listed in the manifest are granted; everything else is reported as
        // denied.
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        val granted = asked.filter { it in declared }
        shadowOf(app).grantPermissions(*granted.toTypedArray())
        // On Android 13 and later this permission is the app's notification switch.
        if (Manifest.permission.POST_NOTIFICATIONS in granted) {
            // Also turns on NotificationManager's switch, so areNotificationsEnabled becomes true.
            shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        }
        // Results follow the order asked. Example: CAMERA from the manifest plus one unlisted
        // permission gives GRANTED, DENIED.
        val results = asked.map { if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        activity.onRequestPermissionsResult(requestCode, asked, results.toIntArray())
    }

    /**
     * Removes the entry wherever it sits. Only when it was on top does the entry below receive the
     * result and come back to the front; removal from the middle leaves the front unchanged.
     */
    private fun finish(entry: Entry, resultCode: Int, data: Intent?) {
        val index = stack.indexOf(entry)
        val wasTop = index == stack.size - 1
        stack.removeAt(index)
        val below = stack.lastOrNull()
        if (wasTop && below?.controller != null) {
            // A result is delivered only for a for-result start (request code 0 or more) whose
            // caller is exactly the activity now in front.
            if (entry.requestCode >= 0 && entry.caller === below.controller.get()) {
                shadowOf(below.controller.get()).callOnActivityResult(entry.requestCode, resultCode, data)
            }
            // restart runs onRestart and onStart, and resume then brings the activity to the
            // front, as when returning from another screen.
            below.controller.restart().resume()
        }
        // Runs after the one below has resumed, matching Android's order. A system screen has no
        // controller, so nothing is torn down for it.
        entry.controller?.pause()?.stop()?.destroy()
    }

    /**
     * Back: the window on top takes it (a dialog or popup closes), else the top activity; a screen
     * of the system closes, giving its caller nothing.
     */
    fun back() {
        val entry = stack.lastOrNull() ?: return
        // Windows after the first belong to the top activity's dialogs and popups; the last one is
        // in front.
        val above = windows().drop(1).lastOrNull()
        when {
            // A system screen closes with RESULT_CANCELED and no data.
            entry.controller == null -> finish(entry, Activity.RESULT_CANCELED, null)
            // Sends down and then up, since a dialog acts on back at key up.
            above != null -> for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
                above.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
            }
            else -> top?.onBackPressed()
        }
    }

    /**
     * Taps the visible view with this id name, else the one showing this text. A view with a click
     * listener is clicked; an item of a list is clicked in its list; any other view gets the touch
     * at its middle, as a finger gives it, and what does not take that touch passes the tap on to
     * the view that takes clicks around it.
     */
    fun tap(target: String) {
        // When no view matches, the target is tried as a web form button; if that also fails, the
        // lookup's error is thrown.
        val view = runCatching { find(target) }.getOrElse { if (submit(target)) return else throw it }
        // The ancestor whose parent is an AbsListView is the list row that holds the view.
        val list = ancestors(view).firstOrNull { it.parent is AbsListView }
        // A row is clicked through its list, so the item click listener gets its position and id.
        // A clickable view inside the row skips this and is clicked itself.
        if (!view.isClickable && list != null) {
            val listView = list.parent as AbsListView
            val position = listView.getPositionForView(list)
            listView.performItemClick(list, position, listView.getItemIdAtPosition(position))
            return
        }
        // A view without a click listener gets a real touch, so touch handlers and gesture
        // detectors run. When the window does not take the touch, the tap falls through to
        // performClick.
        if ((!view.isClickable || !view.hasOnClickListeners()) && touch(view, 0)) return
        // The nearest clickable ancestor, or the view itself, gets performClick.
        val clickable = ancestors(view).firstOrNull { it.isClickable }
        (clickable ?: view).performClick()
    }

    /** Holds a finger on the view until its long press fires. */
    fun longTap(target: String) {
        val view = find(target)
        // Holds for 800 ms, past the default long-press timeout. If the touch is not taken,
        // performLongClick goes to the nearest long-clickable ancestor.
        if (!touch(view, 800)) (ancestors(view).firstOrNull { it.isLongClickable } ?: view).performLongClick()
    }

    /**
     * A finger down at the middle of [view] and up after [holdMs], through its window as the screen
     * gives touches; true when the window took them.
     */
    private fun touch(view: View, holdMs: Long): Boolean {
        // A view that is off the window or has zero size gets no touch, and the result is false.
        val (x, y) = middle(view) ?: return false
        val root = view.rootView
        val down = SystemClock.uptimeMillis()
        // Dispatched to the root view in window coordinates, so parents can intercept it as on a
        // device.
        val taken = root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        if (!taken) return false
        // Holding lets time run, so posted long-press checks fire; a hold of 0 lifts the finger at
        // once.
        if (holdMs > 0) settle(holdMs)
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        return true
    }

    /** Swipes a finger across [target] (a pager, a list, a page): left, right, up or down. */
    fun swipe(direction: String, target: String) {
        // A view on a page out of view (of a pager) swipes the nearest view around it that is in view.
        val view = ancestors(find(target)).firstOrNull { middle(it) != null } ?: throw IllegalStateException("not on the screen: $target")
        // The !! holds because the ancestor was chosen for having a middle.
        val (x, y) = middle(view)!!
        // Travel is 40% of the view's size along the axis. Example: a 1000-pixel-wide pager swiped
        // left gives dx -400, so the finger moves from x+200 to x-200. An unknown direction word
        // moves nothing.
        val dx = view.width * 0.4f * when (direction) { "left" -> -1; "right" -> 1; else -> 0 }
        val dy = view.height * 0.4f * when (direction) { "up" -> -1; "down" -> 1; else -> 0 }
        val root = view.rootView
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x - dx / 2, y - dy / 2, 0))
        // Ten moves with 10 ms of looper time each, so velocity trackers see a steady motion over
        // 100 ms.
        for (i in 1..10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                x - dx / 2 + dx * i / 10, y - dy / 2 + dy * i / 10, 0))
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx / 2, y + dy / 2, 0))
    }

    /** The middle of [view] in its window, when it lies on the window. */
    private fun middle(view: View): Pair<Float, Float>? {
        val at = IntArray(2)
        // Window coordinates, the same space in which touches are dispatched to the root.
        view.getLocationInWindow(at)
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val root = view.rootView
        // Example: a view at y 2400 that is 100 high, in a 2340-high window, has its middle at y
        // 2450, off the window, so the result is null.
        return if (view.width > 0 && view.height > 0 && x in 0f..root.width.toFloat() && y in 0f..root.height.toFloat()) x to y else null
    }

    /**
     * Starts with the view, then each parent while the parent is a View, ending at the view root.
     */
    private fun ancestors(view: View): Sequence<View> = generateSequence(view) { it.parent as? View }

    /** Types [text] key by key into the field named by id (or the first field inside that view), by its hint or text. */
    fun type(target: String, text: String) {
        // When no field matches, a web page input with that name takes the text instead, which
        // screen shows later. If the page has no such input, the lookup's error is thrown.
        val field = runCatching { textField(target) }.getOrElse {
            if (page()?.second?.contains("name=\"$target\"") != true) throw it
            pageFields[target] = text
            return
        }
        // What it holds is deleted first: each box of a code view, from the last back.
        val boxes = (findById(target) as? ViewGroup)?.let { group ->
            visibleViews().filterIsInstance<EditText>().filter { box -> ancestors(box).any { it === group } }
        } ?: listOf(field)
        // Each edit box inside the id's view is emptied, the last one first; a plain field just
        // clears itself.
        boxes.reversed().forEach { it.setText("") }
        field.requestFocus()
        for (c in text) {
            // Focus is read again for each character, so a code view that moves focus to the next
            // box after each digit gets one digit per box.
            val focused = field.rootView.findFocus() as? EditText ?: field
            // Inserts at the cursor; a negative selection, as when none is set, is clamped to 0.
            focused.text.insert(focused.selectionStart.coerceAtLeast(0), c.toString())
        }
    }

    /**
     * Search order: the view with that id if it is an EditText, the first EditText inside it, a
     * field whose hint equals the target, and then a field showing that text.
     */
    private fun textField(target: String): EditText {
        val view = findById(target)
        val inside = (view as? ViewGroup)?.let { group ->
            visibleViews().filterIsInstance<EditText>().firstOrNull { field -> ancestors(field).any { it === group } }
        }
        return view as? EditText ?: inside
            ?: visibleViews().filterIsInstance<EditText>().firstOrNull { it.hint?.toString() == target }
            ?: findByText(target) as? EditText
            ?: throw IllegalArgumentException("no text field: $target")
    }

    /** The phone's inbox: types the last code that the server texted or mailed to [account]. */
    fun typeCode(account: String, target: String) {
        // Throws when there is no server or no code was sent to that account.
        val code = server?.lastCode(account) ?: throw IllegalStateException("no code was sent to $account")
        type(target, code)
    }

    /**
     * The visible web view's page as a browser engine loads it: a page of the server (127.0.0.1) is
     * fetched with the headers that the app gave and its title handed to the app; others (and a
     * page that does not load) stay blank.
     */
    private fun page(): Pair<XCWebView, String>? {
        // Null when no XCWebView is shown or it has loaded nothing.
        val web = visibleViews().filterIsInstance<XCWebView>().firstOrNull() ?: return null
        val url = shadowOf(web).lastLoadedUrl ?: return null
        // Fetches once per URL; later calls reuse pageHtml and keep the typed fields.
        if (url != pageUrl) {
            pageUrl = url
            pageFields.clear()
            pageHtml = if (!url.startsWith("http://127.0.0.1")) "" else runCatching {
                URL(url).openConnection().run {
                    // The extra headers that the app passed to loadUrl are sent along.
                    shadowOf(web).lastAdditionalHttpHeaders?.forEach(::setRequestProperty)
                    getInputStream().use { String(it.readBytes()) }
                }
            }.getOrDefault("")
            // Example: <title>Bind phone</title> hands "Bind phone" to the chrome client's
            // onReceivedTitle.
            Regex("<title>(.*?)</title>").find(pageHtml)?.let { shadowOf(web).webChromeClient?.onReceivedTitle(web, it.groupValues[1]) }
        }
        return web to pageHtml
    }

    /** Submits the page's form by its button's text, as a browser does: its fields to the form's address (GET). */
    private fun submit(button: String): Boolean {
        val (web, html) = page() ?: return false
        // Uses the first form's action. Without an action, or without a button with exactly that
        // text, nothing is submitted and tap reports its own error.
        val action = Regex("<form[^>]*action=\"([^\"]*)\"").find(html)?.groupValues?.get(1)
        if (action == null || !html.contains("<button>$button</button>")) return false
        // Each named input becomes name=value, with a typed value taking precedence over the
        // markup's value attribute. Example: inputs code and token (value abc), with 1234 typed
        // into code, give code=1234&token=abc.
        val fields = Regex("<input[^>]*name=\"([^\"]+)\"(?:[^>]*value=\"([^\"]*)\")?").findAll(html)
            .joinToString("&") { "${it.groupValues[1]}=${Uri.encode(pageFields[it.groupValues[1]] ?: it.groupValues[2])}" }
        // The action is resolved against the page URL, and any query it had is dropped before the
        // fields are appended.
        web.loadUrl(URL(URL(pageUrl), action).toString().substringBefore('?') + "?" + fields)
        // Fetches the new page at once, so its title is handed over and its fields reset.
        page()
        return true
    }

    /** A page's script calls the visible web view's bridge: NAME with JSON as its data. */
    fun js(name: String, json: String) {
        val web = visibleViews().filterIsInstance<XCWebView>().firstOrNull() ?: throw IllegalStateException("no web view")
        val bridge = shadowOf(web).getJavascriptInterface(XCWebView.BRIDGE_NAME)
        // The bridge's call method is invoked by reflection with the JSON wrapped as data and
        // phone as the callback; a blank JSON becomes null.
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
        call.invoke(bridge, name, "{\"data\":${json.ifBlank { "null" }},\"callback\":\"phone\"}")
    }

    /** Taps the posted notification whose title or text holds [text]. */
    fun tapNotification(text: String) {
        val manager = app.getSystemService(NotificationManager::class.java)
        // Picks the first posted notification whose title or text contains the words; its content
        // intent is then sent, as a tap sends it.
        val notification = shadowOf(manager).allNotifications.firstOrNull { n ->
            listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).any { n.extras.getCharSequence(it)?.contains(text) == true }
        } ?: throw IllegalArgumentException("no notification: $text")
        notification.contentIntent.send()
    }

    /** Runs the app's scheduled work of this unique name or tag now, as the system does when it falls due. */
    fun work(name: String) {
        val manager = WorkManager.getInstance(app)
        // Looks the name up both as unique work and as a tag; duplicates found by both lookups are
        // dropped by id.
        val infos = manager.getWorkInfosForUniqueWork(name).get() + manager.getWorkInfosByTag(name).get()
        // Only enqueued work runs; work that is running or finished is ignored.
        val due = infos.filter { it.state == WorkInfo.State.ENQUEUED }.distinctBy { it.id }
        if (due.isEmpty()) throw IllegalStateException("no work enqueued: $name")
        // The workers run on WorkManager's threads: the step ends when each has run.
        val impl = WorkManagerImpl.getInstance(app)
        val left = CountDownLatch(due.size)
        // The latch counts down once for each execution that ends, whatever its outcome.
        val listener = ExecutionListener { _, _ -> left.countDown() }
        impl.processor.addExecutionListener(listener)
        // Starts each due worker by id now, without waiting for its scheduled time.
        due.forEach { impl.startWork(it.id.toString()) }
        // Waits at most 300 slices of 100 ms, about 30 s, settling the looper meanwhile. A worker
        // that takes longer leaves the step without an error.
        for (i in 1..300) if (left.count > 0) settle(100)
        // The listener is removed so later runs count only their own workers.
        impl.processor.removeExecutionListener(listener)
    }

    /** The view with this id name or text; ID/N is the N-th child (from 0) of the view with that id. */
    private fun find(target: String): View {
        // Example: list/2 is the third child of the view with id list. The plain id lookup and the
        // text lookup come after it.
        val child = Regex("(.+)/(\\d+)").matchEntire(target)?.let { m ->
            (findById(m.groupValues[1]) as? ViewGroup)?.getChildAt(m.groupValues[2].toInt())
        }
        // Throws when nothing matches, which lets tap try a web button instead.
        return child ?: findById(target) ?: findByText(target) ?: throw IllegalArgumentException("nothing to tap: $target")
    }

    /** The shown view with that id name; of several, one that lies on the screen first (the page of a pager in view). */
    fun findById(name: String): View? =
        visibleViews().filter { idName(it) == name }.let { views -> views.firstOrNull { middle(it) != null } ?: views.firstOrNull() }

    fun findByText(text: String): View? {
        val views = visibleViews().filterIsInstance<TextView>()
        // An exact text match wins over a partial one, so searching Follow finds a view showing
        // Follow before one showing Following.
        return views.firstOrNull { it.text?.toString() == text } ?: views.firstOrNull { it.text?.contains(text) == true }
    }

    /** The windows of the top activity: its own, then dialogs and popups above it; none under a screen of the system. */
    fun windows(): List<View> {
        // With a system screen on top the app shows nothing, so every lookup fails until that
        // screen closes.
        if (systemScreen != null) return emptyList()
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        // WindowManagerGlobal's private mViews list holds the root view of every added window and
        // is read by reflection.
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val roots = ArrayList(field.get(instance) as List<View>)
        // With no app activity, every window is returned unfiltered.
        val activity = top ?: return roots
        val own = activity.window.decorView
        // Unwraps ContextWrapper layers until an Activity is reached, since dialogs and popups can
        // carry wrapped contexts.
        fun owner(v: View): Activity? {
            var c = v.context
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }
        // The activity's own decor view comes first, then its dialogs and popups in the order they
        // were added; hidden windows are dropped.
        return (listOf(own) + roots.filter { it !== own && owner(it) === activity }).filter { it.isShown }
    }

    /**
     * Walks depth-first over the windows in reverse order, so the frontmost dialog's views come
     * first and win the firstOrNull searches. A hidden view's subtree is skipped.
     */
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

    /**
     * A view without an id, or with an id whose top byte is 0 (such as one from
     * View.generateViewId), has no name; a failed lookup also gives null.
     */
    private fun idName(v: View): String? =
        if (v.id == View.NO_ID || v.id ushr 24 == 0) null
        else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    /**
     * The current screen: the activity (or the screen of the system), then each visible view with
     * an id or a text (and whether it is checked or selected); then what is new: a toast, a notification, what the bridge answered a page.
     */
    fun screen(): String {
        // Read first, so a new page's title reaches the app before the views are walked.
        val html = page()?.second
        val sb = StringBuilder("== ${systemScreen?.let { "(system) $it" } ?: top?.javaClass?.name ?: "(no activity)"}\n")
        fun walk(v: View, depth: Int) {
            if (!v.isShown) return
            val id = idName(v)
            val text = (v as? TextView)?.let { t ->
                t.text?.toString()?.takeIf { it.isNotBlank() } ?: t.hint?.let { "hint: $it" }
            }
            // Only views with an id or text get a line and indent their children; other views pass
            // their depth on, so wrappers add no indent.
            var next = depth
            if (id != null || text != null) {
                sb.append("  ".repeat(depth)).append(v.javaClass.simpleName)
                if (id != null) sb.append(" #").append(id)
                // Newlines become spaces, so each view stays on one line.
                if (text != null) sb.append(" \"").append(text.replace('\n', ' ')).append('"')
                if ((v as? Checkable)?.isChecked == true) sb.append(" [checked]")
                if (v.isSelected) sb.append(" [selected]")
                sb.append('\n')
                next = depth + 1
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), next)
        }
        windows().forEach { walk(it, 1) }
        val toast = ShadowToast.getLatestToast()
        // Compared by identity with the last toast reported.
        if (toast != null && toast !== lastToast) {
            lastToast = toast
            sb.append("  toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n")
        }
        for (n in shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications) {
            if (shownNotifications.add(n)) {
                sb.append("  notification \"").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append("\" \"").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append("\"\n")
            }
        }
        // The last JavaScript the app evaluated in the page, printed when it differs from the last
        // one printed.
        val script = visibleViews().filterIsInstance<XCWebView>().firstOrNull()?.let { shadowOf(it).lastEvaluatedJavascript }
        if (script != null && script != lastScript) {
            lastScript = script
            sb.append("  page got: ").append(script).append('\n')
        }
        if (!html.isNullOrEmpty()) {
            // Example: <form><input name="code"><button>OK</button></form>, with 1234 typed,
            // prints page "[code: 1234] [OK]". Titles, scripts, styles and hidden inputs are
            // dropped.
            val text = html.replace(Regex("(?s)<(title|script|style)>.*?</\\1>|<input type=\"hidden\"[^>]*>"), "")
                .replace(Regex("<input name=\"([^\"]+)\"[^>]*>")) { "[${it.groupValues[1]}: ${pageFields[it.groupValues[1]].orEmpty()}]" }
                .replace(Regex("<button>(.*?)</button>"), "[$1]").replace(Regex("<[^>]+>"), " ").replace(Regex("\\s+"), " ")
            sb.append("  page \"").append(text.trim()).append("\"\n")
        }
        return sb.toString()
    }

    /** Saves what the top activity's windows show as a PNG. */
    fun png(file: File) {
        // Nothing is written when the top activity has no window.
        val bitmap = draw() ?: return
        // absoluteFile gives a bare file name a parent directory to create.
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Draws the windows of the top activity, as the screen draws each frame. */
    private fun draw(): Bitmap? {
        val roots = windows()
        val base = roots.firstOrNull() ?: return null
        // At least 1 by 1, because createBitmap rejects a zero size before layout.
        val bitmap = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        for (root in roots) {
            canvas.save()
            // Each window is centred on the activity's window. Example: an 800×600 dialog on
            // 1080×2340 is drawn at (140, 870).
            canvas.translate((base.width - root.width) / 2f, (base.height - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }

    /**
     * Runs one step: tap X, longtap X, swipe left|right|up|down X, type X TEXT, code ACCOUNT X,
     * back, open URI, share TEXT-or-FILES, pick FILE..., js NAME JSON, notification TEXT, work NAME,
     * restart, wait MS, png FILE, screen.
     */
    fun step(step: String) {
        // Example: "type phone_input 13800000001" splits into type, phone_input and 13800000001;
        // the limit of 3 keeps any spaces inside the text.
        val parts = step.trim().split(Regex("\\s+"), limit = 3)
        // Everything after the first space, so tap, share and pick keep multi-word targets.
        val rest = step.trim().substringAfter(' ')
        when (parts[0]) {
            "tap" -> tap(rest)
            "longtap" -> longTap(rest)
            "swipe" -> swipe(parts[1], parts[2])
            "type" -> type(parts[1], parts.getOrElse(2) { "" })
            "code" -> typeCode(parts[1], parts[2])
            "back" -> back()
            "open" -> open(parts[1])
            "share" -> share(rest)
            "pick" -> pick(rest.split(Regex("\\s+")))
            "js" -> js(parts[1], parts.getOrElse(2) { "" })
            "notification" -> tapNotification(rest)
            "restart" -> restart()
            "work" -> work(parts[1])
            "wait" -> settle(parts[1].toLong())
            "png" -> png(File(parts[1]))
            "screen" -> {}
            else -> throw IllegalArgumentException("unknown step: $step")
        }
        // Every step ends with 600 ms of settling, so its effects have played out before the next
        // step or assertion.
        settle()
    }
}

/**
 * The phone's media store, as far as the system's picker and share sheet use it: the files that a
 * run hands over, kept in the phone's pictures folder, each a content://media uri whose row gives
 * its path, name, size, type and picture size.
 */
class Gallery : ContentProvider() {
    /**
     * An id is the file's position plus one, so ids start at 1 and no slot is reused. Adding the
     * same name twice gives two ids that point to one overwritten copy.
     */
    private val files = ArrayList<File>()

    fun add(file: File): Uri {
        val video = type(file.name).startsWith("video/")
        // Videos go to Movies and everything else to Pictures, chosen by the guessed type.
        val dir = Environment.getExternalStoragePublicDirectory(if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES)
        val copy = File(dir, file.name).also { it.parentFile?.mkdirs(); file.copyTo(it, overwrite = true) }
        files.add(copy)
        val base = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Example: the third file added gets images/media/3, or video/media/3 if it is a video.
        return ContentUris.withAppendedId(base, files.size.toLong())
    }

    /**
     * An unknown id throws IndexOutOfBoundsException.
     */
    private fun file(uri: Uri): File = files[ContentUris.parseId(uri).toInt() - 1]

    /**
     * When the JDK cannot guess a type, .mp4 is taken as video/mp4 and anything else as
     * octet-stream.
     */
    private fun type(name: String): String =
        URLConnection.guessContentTypeFromName(name) ?: if (name.endsWith(".mp4")) "video/mp4" else "application/octet-stream"

    override fun onCreate() = true

    override fun getType(uri: Uri): String = type(file(uri).name)

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // A table with no file's id (the thumbnails that an image loader asks for first) has no rows here.
        if (uri.lastPathSegment?.toLongOrNull() == null) return MatrixCursor(projection ?: arrayOf())
        val file = file(uri)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Decodes only the bounds. For a video or any other non-picture file, the width and height
        // come out as -1.
        file.inputStream().use { BitmapFactory.decodeStream(it, null, bounds) }
        val row = mapOf(
            MediaStore.MediaColumns._ID to ContentUris.parseId(uri), MediaStore.MediaColumns.DATA to file.path,
            MediaStore.MediaColumns.DISPLAY_NAME to file.name, MediaStore.MediaColumns.SIZE to file.length(),
            MediaStore.MediaColumns.MIME_TYPE to type(file.name), MediaStore.MediaColumns.WIDTH to bounds.outWidth,
            MediaStore.MediaColumns.HEIGHT to bounds.outHeight, MediaStore.Video.VideoColumns.DURATION to 0
        )
        // Without a projection, every column in the map is returned; a requested column that is
        // not in the map yields null.
        val columns = projection?.toList() ?: row.keys.toList()
        return MatrixCursor(columns.toTypedArray()).apply { addRow(columns.map { row[it] }) }
    }

    /**
     * Always read-only, whatever mode is asked for.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    /**
     * Writes are not supported: insert gives null, and delete and update report 0 rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
