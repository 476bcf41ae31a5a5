/*
 * Shows a dialog that asks the user to turn on push notifications, and picks which kind of prompt
 * to show. showForActivity returns early when the activity is finishing, or when notifications are
 * already on and openType is 0. On Android 13 and later it can hand off to the system permission
 * request. Otherwise it shows an award dialog or this view inside a CommonDialog. ensureRegistered
 * installs a lifecycle tracker that records the resumed activity, and showOnCurrentActivity needs
 * that tracker in place. Showing the view logs an expose event, and tapping allow logs a click
 * event.
 */
package unnamed

import android.app.Activity
import android.app.Application
import unnamed.AppContext
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.app.NotificationManagerCompat
import com.garnenix.us.maga.ActivityUtils.RefreshActions
import com.garnenix.us.maga.api.entity.NotifyOpenPop
import com.garnenix.us.maga.ui.push.pushalert.PushAwardDialog
import com.garnenix.us.maga.ui.setting.PushSettingsActivity
import com.xunzhijishu.ciyuanmao.R
import java.lang.ref.WeakReference

class PushAlertView(context: Context) : RelativeLayout(context) {
    var dialog: CommonDialog? = null
    var scene: String? = ""
    var binding: PushAlertBinding? = null

    init {
        // Passing this as the root attaches the inflated layout to the view before it is bound.
        binding = PushAlertBinding.bind(inflate(context, R.layout.layout_push_alert_dialog, this))
    }

    /**
     * The three action views share one listener that routes by view id. Each show call sets the
     * listeners again, so the listener always uses the latest notifyPop.
     */
    fun bindClickListeners(notifyPop: NotifyOpenPop) {
        val clickListener: View.OnClickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.dialog_allow -> {
                    // When openType is 1, the in-app settings screen opens. Any other value opens
                    // the system notification settings.
                    if (notifyPop.openType == 1) {
                        context?.let { ctx ->
                            // Skip launching when the settings screen is already present
                            if (!ActivityStackUtils.isActivityOnTop(ctx, PushSettingsActivity::class.java) &&
                                !ActivityStackUtils.isActivityInStack(ctx, PushSettingsActivity::class.java)) {
                                Intent(ctx, PushSettingsActivity::class.java).let { intent ->
                                    ignoreIntent(intent)
                                    // If no Activity is found for ctx, the code adds
                                    // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting
                                    // an activity from a non-Activity context.
                                    if (RefreshActions.findActivity(ctx) == null) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    }
                                    ctx.startActivity(intent, null)
                                }
                            }
                        }
                    }
                    else
                        NotificationSettings.open(context)

                    // Both allow paths dismiss the dialog and log a click. A null scene is logged
                    // as an empty string.
                    dialog?.dismiss()
                    val extends = mutableMapOf<String, Any>(
                        "scene" to scene.orEmpty()
                    )
                    EventTracker.trackCustom("click", "pushpopup", "openpushdialog", null, null, extends)
                }

                R.id.dialog_close, R.id.dialog_no_allow -> dialog?.dismiss()
            }
        }

        binding?.primaryAction?.setOnClickListener(clickListener)
        binding?.secondaryAction?.setOnClickListener(clickListener)
        binding?.tertiaryAction?.setOnClickListener(clickListener)
    }

    fun show(notifyPop: NotifyOpenPop, scene: String?) {
        this.scene = scene
        // The dialog is built once per view and reused on later show calls. It is built
        // non-cancelable.
        dialog = dialog ?: CommonDialog.DialogBuilder(getContext())
            .setContentView(this)
            .setCancelable(false)
            .build()

        bindClickListeners(notifyPop)
        binding?.titleText?.text = notifyPop.title
        binding?.descText?.text = notifyPop.desc
        // The !! cannot fail, because dialog was assigned just above.
        dialog!!.show()
        val extends = mutableMapOf<String, Any>(
            "scene" to scene.orEmpty()
        )
        EventTracker.trackCustom("expose", "pushpopup", "openpushdialog", null, null, extends)
    }

    companion object {
        private var currentActivity: WeakReference<Activity>? = null
        private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

        /**
         * Registration happens only once, and later calls do nothing. A non-Application context
         * would throw at the cast.
         */
        fun ensureRegistered(application: Context?) {
            if (lifecycleCallbacks == null && application != null) {
                lifecycleCallbacks = ActivityTracker()
                (application as Application).registerActivityLifecycleCallbacks(lifecycleCallbacks!!)
            }
        }

        fun showForActivity(activity: Activity, notifyPop: NotifyOpenPop, scene: String?) {
            if (activity.isFinishing) return

            // Despite its name, this holds whether notifications are enabled. Only openType 0 is
            // skipped when they are enabled.
            val context = NotificationManagerCompat.from(AppContext.get()).areNotificationsEnabled()
            if (context && notifyPop.openType == 0) return

            // API 33 is Android 13, the first version with a runtime notification permission.
            val shouldShowPermission = Build.VERSION.SDK_INT >= 33
            // The checks run in order: the system permission request comes first, then the award
            // dialog, then the plain alert.
            if (notifyPop.isShowSystemPermissionAlert() && shouldShowPermission) {
                PushPermissionPrompt.instance.request(activity, scene)
                return
            }

            if (notifyPop.isShowPushAwardAlert()) {
                PushAwardDialog(activity).show(notifyPop, scene)
                return
            }

            showPopup(PushAlertView(activity), notifyPop, scene)
        }

        fun showOnCurrentActivity(notifyPop: NotifyOpenPop, scene: String?) {
            // Nothing happens if the tracker was never registered or no activity is currently
            // resumed.
            currentActivity?.get()?.let { activity ->
                showForActivity(activity, notifyPop, scene)
            }
        }

        private fun showPopup(alert: PushAlertView, notifyPop: NotifyOpenPop, scene: String?) {
            alert.show(notifyPop, scene)
        }

        private fun ignoreIntent(intent: Intent) { }

        // Keeps a weak reference to the activity currently in the foreground
        private class ActivityTracker : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {
                // After a pause, showOnCurrentActivity does nothing until the next resume.
                currentActivity?.clear()
            }
            override fun onActivityResumed(activity: Activity) {
                // The new activity replaces the tracked one. A WeakReference is used so the
                // tracker does not keep the activity alive.
                currentActivity?.clear()
                currentActivity = WeakReference(activity)
            }
            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
        }
    }
}
