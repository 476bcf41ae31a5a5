/*
 * Enforces a daily youth-mode usage limit and a night curfew, and shows a periodic hint dialog
 * about youth mode. Usage seconds, the last-session time, the dialog counter and the last dialog
 * time are stored in shared preferences. The in-memory sessionStartMillis marks when the current
 * foreground session began. The lifecycle listener drives everything: on start it rolls the day
 * over and launches coroutine timers, and on stop it saves elapsed seconds and cancels those
 * timers. Limits apply only when a protection code is set, and initAndCheck must run once to
 * register the listener.
 */
package cn.melbezo.frodo.youngmode

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.MemberProfileManager
import com.xunzhijishu.ciyuanmao.R
import java.lang.ref.WeakReference
import java.util.Date
import unnamed.AppContext
import unnamed.AppLifecycle
import kotlinx.coroutines.Job
import unnamed.LifecycleListener
import unnamed.TimeUtils
import unnamed.YouthHintDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ProtectionManager {
    private const val PROTECTION_CODE_KEY = "key_protection_code"
    private const val DIALOG_DANGER_KEY = "key_dialog_danger"
    private const val DIALOG_SHOW_COUNT_KEY = "key_dialog_show_count"
    private const val DIALOG_TODAY_USE_KEY = "key_dialog_today_use"

    private const val DIALOG_TODAY_LAST_TIME_KEY = "key_dialog_today_last_time"


    private var dialogShowing = false
    /**
     * Weak so this singleton does not keep a dismissed dialog alive; a non-null referent also
     * blocks a second hint in maybeShowHint.
     */
    private var dialogRef: WeakReference<YouthHintDialog>? = null

    private const val ONE_HOUR_SECONDS: Int = 60 * 60

    /**
     * Each timer is replaced rather than stacked: the start methods cancel the previous job before
     * assigning a new one.
     */
    private var oneHourJob: Job? = null
    private var morningWaitJob: Job? = null
    private var nightWaitJob: Job? = null
    private const val NOT_FOUND_CODE = 404

    /**
     * Zero until the first resetUsage or resetUsageIfNewDay; elapsed time is measured from here
     * and added to the stored seconds.
     */
    private var sessionStartMillis: Long = 0

    private val lifecycleListener = object : LifecycleListener {
        // Rolling the day over first means the one-hour timer reads an already-reset stored count.
        override fun start() {
            resetUsageIfNewDay()
            startOneHourCountDown()
            startCountDowns()
        }

        // Usage is saved before the timers are cancelled, so background time is never counted.
        override fun stop() {
            updateTodayUsage()
            cancelOneHourJob()
            cancelNightJobs()
        }
    }

    private fun getPreferences(): SharedPreferences {
        return ActivityUtils.getSharedPreferences(MagaSharedPreferences.Config)
    }

    fun getProtectionCode(): String {
        return getPreferences().getString(PROTECTION_CODE_KEY, "") ?: ""
    }

    /**
     * Saving a code restarts the count at zero seconds from now.
     */
    fun setProtectionCode(code: String) {
        getPreferences().edit().putString(PROTECTION_CODE_KEY, code).apply()
        // 清除计时
        resetUsage()
    }

    fun hasProtectionCode(): Boolean {
        return getProtectionCode().isNotEmpty()
    }

    private fun getTodayUseSeconds(): Int {
        return getPreferences().getInt(DIALOG_TODAY_USE_KEY, 0)
    }

    private fun setTodayUseSeconds(seconds: Int) {
        getPreferences().edit().putInt(DIALOG_TODAY_USE_KEY, seconds).apply()
    }


    /**
     * Due when the dialog has never been shown (stored 0) or was last shown on an earlier day.
     */
    fun isDialogDue(): Boolean {
        val lastTime = getPreferences().getLong(DIALOG_DANGER_KEY, 0)
        return if (lastTime == 0L) true else !DateUtils.isToday(lastTime)
    }

    private fun saveDangerTime() {
        getPreferences().edit().putLong(DIALOG_DANGER_KEY, System.currentTimeMillis()).apply()
    }

    private fun getDialog(): YouthHintDialog? {
        return dialogRef?.get()
    }

    /**
     * The counter starts at 1 when absent, so the first call returns 1 and stores 2, the second
     * returns 2, and so on.
     */
    private fun getAndIncrementDialogShowCount(onlyGet: Boolean): Int {
        val preferences = getPreferences()
        val key = DIALOG_SHOW_COUNT_KEY
        val saved = preferences.getInt(key, 1)
        if (!onlyGet) {
            getPreferences().edit().putInt(key, saved + 1).apply()
        }
        return saved
    }

    /**
     * Milliseconds until 06:00 of the next day, e.g. at 10:00 it returns 30h - 10h = 20h. Before
     * 06:00 it returns 0, so the waiting job checks at once and, being inside the night window,
     * opens the activity.
     */
    private fun getTimeUntilMorning(): Long {
        val current = System.currentTimeMillis() - TimeUtils.getTodayStartMillis()
        val dayStart = (6 * 60 * 60 * 1000).toLong()
        return if (current >= 6 * ONE_HOUR_SECONDS * 1000) {
            (24 * ONE_HOUR_SECONDS * 1000 + dayStart) - current
        } else {
            0
        }
    }

    /**
     * Milliseconds until 22:00 today; after 22:00 it returns 0, so the check runs immediately.
     */
    private fun getTimeUntilNightStart(): Long {
        val current = System.currentTimeMillis() - TimeUtils.getTodayStartMillis()
        val nightStart = (22 * ONE_HOUR_SECONDS * 1000).toLong()
        return if (current <= nightStart) {
            nightStart - current
        } else {
            0
        }
    }

    /**
     * At 04:00 this gives 2h until 06:00; at 10:00 it gives 30h - 10h = 20h until 06:00 the next
     * day.
     */
    fun getTimeUntilNextWindow(): Long {
        val current = System.currentTimeMillis() - TimeUtils.getTodayStartMillis()
        val dayStart = (6 * ONE_HOUR_SECONDS * 1000).toLong()
        return if (current < dayStart) {
            (6 * ONE_HOUR_SECONDS * 1000).toLong() - current
        } else {
            (24 * ONE_HOUR_SECONDS * 1000 + 6 * ONE_HOUR_SECONDS * 1000).toLong() - current
        }
    }

    /**
     * Stored seconds only, not the running session. For example, 1500 used seconds give (3600 -
     * 1500) * 1000 = 2,100,000 ms. Anything over 3600 gives 0.
     */
    private fun getOneHourRemainingMillis(): Long {
        return (1000 * (if (getTodayUseSeconds() > ONE_HOUR_SECONDS) 0 else ONE_HOUR_SECONDS - getTodayUseSeconds())).toLong()
    }

    /**
     * Also used as the session start, so getTodayUsedSeconds counts from this moment.
     */
    fun resetUsage() {
        sessionStartMillis = System.currentTimeMillis()
        setTodayLastTime(sessionStartMillis)
        setTodayUseSeconds(0)
    }

    /**
     * Live total: the saved seconds plus whole seconds elapsed in the current session.
     */
    fun getTodayUsedSeconds(): Int {
        return getTodayUseSeconds() + ((System.currentTimeMillis() - sessionStartMillis) / 1000).toInt()
    }

    private fun updateTodayUsage() {
        if (!hasProtectionCode()) return
        // If the session began on an earlier day, the stored total is set to 0 instead of adding
        // the elapsed time.
        val todayUseSeconds = if (DateUtils.isToday(sessionStartMillis)) {
            val appendSeconds = ((System.currentTimeMillis() - sessionStartMillis) / 1000).toInt()
            getTodayUseSeconds() + appendSeconds
        } else {
            0
        }
        setTodayUseSeconds(todayUseSeconds)
    }

    /**
     * Zeroes the stored seconds only when the last recorded session was not today, then starts a
     * new session now.
     */
    private fun resetUsageIfNewDay() {

        if (!hasProtectionCode()) return

        val todayLastTime = getTodayLastTime()

        if (!DateUtils.isToday(todayLastTime)) {
            setTodayUseSeconds(0)
        }

        sessionStartMillis = System.currentTimeMillis()

        setTodayLastTime(sessionStartMillis)
    }

    private fun setTodayLastTime(time: Long) {
        getPreferences().edit().putLong(DIALOG_TODAY_LAST_TIME_KEY, time).apply()
    }

    private fun getTodayLastTime(): Long {
        return getPreferences().getLong(DIALOG_TODAY_LAST_TIME_KEY, 0)
    }

    /**
     * Jobs that are already finished or cancelled are left alone.
     */
    private fun cancelJob(job: Job) {

        if (!job.isCancelled && !job.isCompleted) {
            job.cancel()
        }
    }

    private fun cancelOneHourJob() {
        oneHourJob?.let { cancelJob(it) }
        oneHourJob = null
    }

    private fun cancelNightJobs() {
        nightWaitJob?.let { cancelJob(it) }
        nightWaitJob = null

        morningWaitJob?.let { cancelJob(it) }
        morningWaitJob = null
    }

    private fun registerLifecycleListener() {
        AppLifecycle.addListener(lifecycleListener)
    }


    /**
     * The counter is incremented on every call that passes the first check. The first call shows
     * nothing, the second always shows the hint, and later calls show it at most once per calendar
     * day.
     */
    fun maybeShowHint(context: Context) {
        // A dialog still referenced is treated as showing.
        if (dialogRef?.get() != null) return
        val saved = getAndIncrementDialogShowCount(false)

        if (saved == 1) {
            return
        }

        if (saved == 2) {
            showYouthHintDialog(context)
            return
        }

        if (isDialogDue()) {
            showYouthHintDialog(context)
        }
    }

    /**
     * Uses the live total, so the current session counts even before it is saved. At 3600 seconds
     * or more it opens the code screen with type 6.
     */
    fun promptCodeIfOverLimit(context: Context) {
        if (!hasProtectionCode()) return
        val todayUseSeconds = getTodayUsedSeconds()
        if (todayUseSeconds < ONE_HOUR_SECONDS) return
        YouthProtectionCodeActivity.launch(context, 6)
    }

    /**
     * Uses the local hour from the deprecated Date getter; the window covers 22:00 through 05:59.
     */
    private fun openActivityIfNight(context: Context) {
        if (!hasProtectionCode()) return
        val now = System.currentTimeMillis()
        val date = Date(now)
        if (date.hours >= 22 || date.hours < 6) {
            YouthProtectionActivity.startWithType(context, 4)
        }
    }

    /**
     * Click handlers are bound for every button whatever their visibility. Only registered members
     * get the two variants: with a code set, the close-mode buttons show; without one, the
     * open-mode buttons show. Unregistered users keep the layout's defaults.
     */
    private fun showYouthHintDialog(context: Context) {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.view_youth_hint, null, false)

        if (!MemberProfileManager.isUnregistered) {
            if (hasProtectionCode()) {
                contentView.findViewById<TextView>(R.id.content)!!.setText("\u4e3a\u5475\u62a4\u9752\u5c11\u5e74\u5065\u5eb7\u6210\u957f\uff0c\u6b21\u5143\u951a\u63a8\u51fa\u9752\u5c11\u5e74\u6a21\u5f0f\uff0c\u8be5\u6a21\u5f0f\u4ec5\u63d0\u4f9b\u9752\u5c11\u5e74\u7cbe\u9009\u5185\u5bb9\u3002")
                contentView.findViewById<TextView>(R.id.btn_youth_protection_open)!!.visibility = View.GONE
                contentView.findViewById<TextView>(R.id.close)!!.visibility = View.GONE
                contentView.findViewById<TextView>(R.id.btn_youth_protection_close)!!.visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.not_close)!!.visibility = View.VISIBLE
            } else {
                contentView.findViewById<TextView>(R.id.content)!!.setText("\u4e3a\u5475\u62a4\u9752\u5c11\u5e74\u5065\u5eb7\u6210\u957f\uff0c\u6b21\u5143\u951a\u63a8\u51fa\u9752\u5c11\u5e74\u6a21\u5f0f\uff0c\u8be5\u6a21\u5f0f\u4ec5\u63d0\u4f9b\u9752\u5c11\u5e74\u7cbe\u9009\u5185\u5bb9\u3002")
                contentView.findViewById<TextView>(R.id.btn_youth_protection_open)!!.visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.close)!!.visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.btn_youth_protection_close)!!.visibility = View.GONE
                contentView.findViewById<TextView>(R.id.not_close)!!.visibility = View.GONE
            }
        }

        contentView.findViewById<View>(R.id.btn_youth_protection_open)!!.setOnClickListener { view: View -> onYouthOpenClick(view) }
        contentView.findViewById<View>(R.id.close)!!.setOnClickListener { view: View -> onDialogCloseClick(view) }

        contentView.findViewById<View>(R.id.btn_youth_protection_close)!!.setOnClickListener { view: View -> onYouthCloseClick(view) }
        contentView.findViewById<View>(R.id.not_close)!!.setOnClickListener { view: View -> onNotCloseClick(view) }

        contentView.findViewById<View>(R.id.container)!!.setOnClickListener { view: View -> onContainerClick(view) }


        contentView.findViewById<View>(R.id.young_close_btn)!!.setOnClickListener { view: View -> onYoungCloseClick(view) }


        // Not cancelable, so only the buttons dismiss it.
        val builder: YouthHintDialog.Builder =
            YouthHintDialog.Builder(context).setCancelable(false)
        val dialog: YouthHintDialog = builder.create()
        // The dismiss listener clears dialogRef, which lets maybeShowHint show another hint later.
        dialog.setOnDismissListener(::onDialogDismiss)
        dialog.setOnShowListener { di: DialogInterface? -> onDialogShow(dialog, di) }

        builder.show(contentView)
    }


    /**
     * Two independent jobs cover both edges of the night window. Each waits and then rechecks the
     * hour, so a timer that fires outside 22:00 to 06:00 opens nothing.
     */
    private fun startCountDowns() {
        cancelNightJobs()
        nightWaitJob = MainScope().launch {
            delay(getTimeUntilNightStart())
            openActivityIfNight(AppContext.get())
        }
        morningWaitJob = MainScope().launch {
            delay(getTimeUntilMorning())
            openActivityIfNight(AppContext.get())
        }
    }

    fun startOneHourCountDown() {
        cancelOneHourJob()
        oneHourJob = MainScope().launch {
            // The extra 2 seconds make the live total reach the hour by the time
            // promptCodeIfOverLimit recomputes it.
            delay(getOneHourRemainingMillis() + 2 * 1000)
            promptCodeIfOverLimit(AppContext.get())
        }
    }

    /**
     * Showing stamps today's date, so isDialogDue is false until tomorrow.
     */
    private fun onDialogShow(lk: YouthHintDialog, di: DialogInterface?) {
        saveDangerTime()
        dialogRef = WeakReference(lk)
        dialogShowing = true
    }

    private fun onDialogDismiss(dialog: DialogInterface) {
        dialogRef = null
    }

    fun openYouthActivity(context: Context) {
        YouthProtectionActivity.start(context)
    }

    fun openYouthHome(context: Context) {
        YouthProtectionActivity.startWithType(context, 0)
    }



    /**
     * Calling this more than once would register the listener again.
     */
    fun initAndCheck() {
        registerLifecycleListener()

        // When the app is already in the foreground, start is called directly here rather than
        // waiting for the next foreground event.
        if (AppLifecycle.getForegroundState() == true) {
            lifecycleListener.start()
        }
    }

    private fun onYouthOpenClick(view: View) {
        YouthProtectionActivity.start(view.context)
        getDialog()?.dismiss()
    }

    private fun onDialogCloseClick(view: View) {
        getDialog()?.dismiss()
    }

    private fun onYouthCloseClick(view: View) {
        YouthProtectionActivity.start(view.context)
        getDialog()?.dismiss()
    }

    private fun onNotCloseClick(view: View) {
        getDialog()?.dismiss()
    }

    private fun onContainerClick(view: View) {
        getDialog()?.dismiss()
    }

    private fun onYoungCloseClick(view: View) {
        getDialog()?.dismiss()
    }
}
