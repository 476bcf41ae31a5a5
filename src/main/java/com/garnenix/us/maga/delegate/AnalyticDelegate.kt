/*
 * Sets up event statistics and follows the app moving between foreground and background, opening
 * and closing analytics sessions. init registers a lifecycle tracker with the device key on an IO
 * coroutine, installs EventUploader as StatDispatcher's uploader, configures StatConfig and
 * registers ForegroundTracker. EventUploader splits each batch: marked entries trigger a separate
 * protobuf POST, and the rest go through AnalyticsReporter, whose outcome alone reaches the
 * RemoteResult. ForegroundTracker counts started activities to detect foreground and background,
 * and pairs each resume that opens a session with a close on a later stop. Counters, timestamps
 * and flags are fields of the object, so they are shared by all tracker instances and read by
 * callers of sessionActive and isFirstSession.
 */
package com.garnenix.us.maga.delegate

import android.app.Activity
import android.app.Application
import unnamed.AppContext
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.analytic.StatService
import com.garnenix.us.maga.analytic.ui.UserInfoAnalyticActivity
import com.garnenix.us.maga.api.HttpEngine
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.push.pushalert.PushAwardRecorder
import com.garnenix.us.maga.ui.push.request.ActivityRequestPush
import com.garnenix.us.maga.ui.share.ShareRepository
import com.solvevio.network.receiver.NetworkMonitor
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import proto.`Stat$EventStatAction` as EventStatAction
import proto.`Stat$EventStatSt` as EventStatSt
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.AppDurationReporter
import unnamed.AppOpenCloseReporter
import unnamed.AppLifecycle
import unnamed.BadgeManager
import unnamed.DebugLogUtil
import unnamed.EventTracker
import unnamed.Logger
import unnamed.NetworkMonitor2
import unnamed.NotificationCanceller
import unnamed.StatConfig
import unnamed.StatDispatcher
import unnamed.StringUtils
import unnamed.ActivityLifecycleTracker
import unnamed.DeviceStateUtils
import unnamed.VideoProviderFactory
import unnamed.RemoteResult
import unnamed.Uploader
import unnamed.AnalyticsReporter
import unnamed.SessionIdGenerator
import unnamed.SessionTracker
import unnamed.PendingTaskQueue
import unnamed.WarmupHelper
import unnamed.BackgroundTracker
import unnamed.AppPrefs

object AnalyticDelegate {

    private const val TAG = "AnalyticDelegate"

    /**
     * Counted activities between onActivityStarted and onActivityStopped; the step from 0 to 1
     * marks entering the foreground and the step from 1 to 0 marks leaving it.
     */
    private var startedActivityCount = 0
    /**
     * Wall-clock times go into the open and close reports as timestamps, while the elapsedRealtime
     * pair gives gaps and durations that do not shift if the user changes the clock. Both stop
     * values stay 0 until the first session closes.
     */
    private var stopTimeMillis = 0L
    private var resumeTimeMillis = 0L
    private var stopElapsedRealtime = 0L
    private var resumeElapsedRealtime = 0L
    /**
     * True while no session is open: it starts true, onActivityResumed sets it false when opening
     * a session, and onActivityStopped sets it back to true when closing one.
     */
    var sessionActive = true
        private set
    /**
     * Recomputed on each session open; true only when no session has opened before in this
     * process.
     */
    var isFirstSession = true
    /**
     * Starts true, turns false on any counted start and true again when the count returns to 0; it
     * is one of the signals that let a stop close the session.
     */
    private var inBackground = true
    /**
     * Generated once, when the object is first touched, and kept for the life of the process.
     */
    val sessionId: String = SessionIdGenerator.generate()
    private val scope = CoroutineScope(Dispatchers.IO)

    private val reporter by lazy { AnalyticsReporter() }

    private val uploadClient by lazy { EventUploader() }


    /**
     * Only ever cleared, after the first onActivityCreated, so onActivityTaskLoad runs at most
     * once per process however many trackers are registered.
     */
    private var activityTaskPending: Boolean = true
    private val pendingEvents = CopyOnWriteArrayList<JSONObject>()

    private val shareRepository: ShareRepository = ShareRepository()

    fun init(application: Application, onActivityTaskLoad: (() -> Unit)?) {
        try {
            EventTracker.setPriorityPages(listOf("notification"))
            // The device key is read on Dispatchers.IO, and the tracker is created and registered
            // only after that read returns, while the rest of init runs synchronously before it
            // returns.
            scope.launch {
                val dk = AuthManager.getDeviceKey()
                val tracker = ActivityLifecycleTracker()
                tracker.registerCallbacks(application)
                tracker.setDeviceId(dk)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        StatDispatcher.setUploader(EventUploader())

        StatConfig().apply {
            configure(false, 1)
            init(application)
        }
        StatConfig.setParam("c_ver", "1.0.3")

        application.registerActivityLifecycleCallbacks(ForegroundTracker(onActivityTaskLoad))
    }


    /**
     * Uploader given to StatDispatcher; it rewrites the batch body before sending and reports the
     * main send's outcome to the RemoteResult.
     */
    class EventUploader : Uploader {
        /**
         * A null body sends nothing and never calls remoteResult, since all the work sits inside
         * body?.let. Example: a list of three entries with data objects, one of whose log_id
         * contains the marker, causes one protobuf POST, and the body is then sent with the other
         * two.
         */
        override fun upload(body: JSONObject?, remoteResult: RemoteResult?) {
            var builder = EventStatAction.newBuilder()
            val iList = JSONArray();
            val buriedList = JSONArray();
            body?.getJSONArray("list")?.let {
                for (x in 0 until it.length()) {
                    val item = it.get(x) as JSONObject
                    item.optJSONObject("data")?.let {
                        // Entries whose log_id contains "buriedEvent" have the marker stripped and
                        // are kept out of the uploaded list; they go out in the protobuf message
                        // sent to stat/event_action_pb. All others pass through unchanged.
                        // Entries without a "data" object reach neither list, so they are dropped.
                        it.optString("log_id")?.let {
                            if (StringUtils.contains(it, "buriedEvent")) {
                                val replace = StringUtils.replace(it, "buriedEvent", "");
                                item.optJSONObject("data")?.put("log_id", replace)
                                buriedList.put(item)
                                // mid and did are added to the entry itself, beside its data
                                // object, and only for marked entries; a user id of 0 or less, or
                                // an empty device key, leaves that field out.
                                val userId = MemberProfileManager.getUserId();
                                if (userId > 0) {
                                    item.put("mid", userId)
                                }
                                val signedDid = AuthManager.getDeviceKey()
                                if (!TextUtils.isEmpty(signedDid)) {
                                    item.put("did", signedDid)
                                }

                                builder.addList2(buildEventStat(item))
                            } else {
                                iList.put(item);
                            }
                        }
                    }
                }
                // The marked POST is fire-and-forget: both callbacks are empty, so its success or
                // failure never reaches remoteResult, and it is sent only when at least one entry
                // was marked.
                if (buriedList.length() > 0) {
                    HttpEngine.create(StatService::class.java).actionBuried("https://" + HttpEngine.getStatHost() + "/stat/event_action_pb", builder.build().toByteArray())
                        .enqueue(object : Callback<Void> {
                            override fun onResponse(call: Call<Void>, response: Response<Void>) {}
                            override fun onFailure(call: Call<Void>, t: Throwable) {}
                        })
                }
                // The body's list is replaced by the unmarked entries alone; if every entry was
                // marked, the body still goes out with an empty list.
                body?.remove("list")
                body?.put("list", iList);
                // Only this send decides the outcome: success calls remoteResult.onSuccess and
                // failure passes its error to onFailed.
                reporter.send(body, {
                    remoteResult?.onSuccess()
                }, {
                    remoteResult?.onFailed(it)
                })
            }

        }

        override fun isOnline(): Boolean {
            return NetworkMonitor.isConnected()
        }
    }

    /**
     * Lifecycle callbacks that turn activity starts and stops into foreground and background
     * switches and into session open and close reports.
     */
    class ForegroundTracker(private val onActivityTaskLoad: (() -> Unit)?) :
        Application.ActivityLifecycleCallbacks {
        /**
         * Simple name of the most recently started activity, which need not be the one being
         * stopped; onActivityStopped compares it to decide whether to flush.
         */
        var currentActivityName: String? = null
        // The activities counted as started: one started before this tracker was registered (the
        // splash, when agreeing to the privacy consent sets the app up) is not counted on its stop.
        private val startedActivities = HashSet<Activity>()
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // The reflux_report_call flag is cleared on every activity creation, and again
            // whenever a session closes.
            AppPrefs.prefs().edit().putBoolean("reflux_report_call", false).apply()
            if (activityTaskPending) {
                onActivityTaskLoad?.invoke()
                activityTaskPending = false
            }
            // Creating MainActivity signals the foreground at once, with the same two calls that
            // the first counted start makes, before its own onActivityStarted arrives.
            if (activity is MainActivity) {
                AppLifecycle.dispatchForeground(true)
                NetworkMonitor2.getInstance().setActive(false)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            inBackground = false
            startedActivities.add(activity)
            // The count goes from 0 to 1 only on the first counted start, so starting another
            // activity while one is already started skips the foreground work below; errors there
            // are printed so the log and name update still run.
            startedActivityCount++
            if (startedActivityCount == 1) {
                try {
                    AppLifecycle.dispatchForeground(true)
                    NetworkMonitor2.getInstance().setActive(false)
                    WarmupHelper.run()
                    BadgeManager.getInstance().clearBadge()
                    NotificationCanceller.cancelOtherNotifications()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                Logger.log(
                    ResourceUtils.getClassSimpleName(this), " ForegroundHelper enter forground"
                )
            }
            currentActivityName = activity.javaClass.simpleName
            DebugLogUtil.e("onActivityStarted:", activity.javaClass.simpleName)
        }


        /**
         * A session opens on the first resume after init, or after a stop that closed the previous
         * session; later resumes inside the same session skip this block.
         */
        override fun onActivityResumed(activity: Activity) {
            if (sessionActive) {
                sessionActive = false
                isFirstSession = stopTimeMillis == 0L && resumeTimeMillis == 0L
                resumeTimeMillis = System.currentTimeMillis()
                resumeElapsedRealtime = SystemClock.elapsedRealtime()
                // On the first session both stop values are 0, so the reported gap is the
                // elapsedRealtime since boot, for example 120000 ms if the first resume comes two
                // minutes after boot.
                AppOpenCloseReporter.reportOpen(
                    stopTimeMillis,
                    resumeTimeMillis,
                    resumeElapsedRealtime - stopElapsedRealtime
                )
                SessionTracker.instance().trackEvent(activity, "Session_Start")
                AppPrefs.onSessionStart()
                // PendingTaskQueue is flushed on every session open, while queued stats are
                // flushed only when the user is not logged out.
                PendingTaskQueue.instance().flush()
                if (!AuthManager.isLoggedOut()) {
                    StatDispatcher.instance().flush()
                }
            }

            // The push award is claimed on resume of any activity except ActivityRequestPush;
            // checkAndGetAward acts only while an award is pending and clears it once claimed.
            if (activity !is ActivityRequestPush) {
                PushAwardRecorder.checkAndGetAward()
            }

        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            // Activities that onActivityStarted never recorded return here, so the count cannot
            // drop below 0 and they trigger neither a background switch nor a session close.
            if (!startedActivities.remove(activity)) return
            startedActivityCount--
            if (startedActivityCount == 0) {
                // Every counted activity has now stopped, so the app is treated as backgrounded.
                inBackground = true
                AppLifecycle.dispatchForeground(false)
                NetworkMonitor2.getInstance().setActive(true)
                VideoProviderFactory.release()
                Logger.log(
                    ResourceUtils.getClassSimpleName(this),
                    " ForegroundHelper enter backround"
                )

                BackgroundTracker.onBackground()
            }
            // An open session closes on a stop only if the app is reported in the background, the
            // screen is off, or the count has reached 0; otherwise it stays open, for example when
            // another counted activity is still started and neither device check fires.
            if (!sessionActive) {
                val appInBackground = DeviceStateUtils.isAppInBackground()
                val screenOff = DeviceStateUtils.isScreenOff(AppContext.get())
                if (appInBackground || screenOff || inBackground) {
                    sessionActive = true
                    // Close reports use the resume-to-stop span; a resume at elapsedRealtime 10000
                    // and a stop at 70000 report 60000 ms.
                    stopTimeMillis = System.currentTimeMillis()
                    stopElapsedRealtime = SystemClock.elapsedRealtime()
                    AppOpenCloseReporter.reportClose(
                        stopTimeMillis,
                        resumeTimeMillis,
                        stopElapsedRealtime - resumeElapsedRealtime
                    )
                    AppDurationReporter.reportDurationError(
                        resumeTimeMillis,
                        stopTimeMillis,
                        resumeElapsedRealtime,
                        stopElapsedRealtime
                    )
                    // Handler() binds to the calling thread's looper, here the main thread where
                    // lifecycle callbacks run, so flushReports runs there 500 ms later.
                    Handler().postDelayed({ flushReports() }, 500)

                    AppPrefs.prefs().edit().putBoolean("reflux_report_call", false).apply()
                }
            }
            // Runs on every counted stop, whether or not a session closed, unless the latest
            // started activity is UserInfoAnalyticActivity.
            if (currentActivityName != UserInfoAnalyticActivity::class.java.simpleName) {
                StatDispatcher.instance().flush()
            }
        }

        /**
         * Reached only through the delayed post on session close; it flushes StatDispatcher first
         * and then Logger.
         */
        private fun flushReports() {
            StatDispatcher.instance().flush()
            Logger.flush()
        }


        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            DebugLogUtil.e("onActivityDestroyed:", activity.javaClass.simpleName)
        }


        /**
         * Default method that ActivityLifecycleCallbacks gained in API 29, so it is delivered only
         * on those versions; here it only logs.
         */
        override fun onActivityPostCreated(
            activity: Activity,
            savedInstanceState: Bundle?
        ) {
            super.onActivityPostCreated(activity, savedInstanceState)
            DebugLogUtil.e("onActivityPostCreated:", activity.javaClass.simpleName)
        }

    }

    fun buildEventStat(jsonObject: JSONObject): EventStatSt.EventStatStBuilder {
        return EventStatSt.newBuilder()
    }

}
