/*
 * Singleton that connects the push channel to the app. handleMessage reports an arriving push,
 * saves any member notice it carries, registers its notification id with NotificationCanceller and
 * shows it through PushImageLoader. isFromPush sends a tapped notification's intent to
 * MainActivity, reusing the running instance when one is held and starting a new task otherwise.
 * bindPushId writes the push id and channel to the config preferences, and getPushId reads the id
 * back. Every push event goes through the one pushTracker, which getPushSource exposes as a
 * PushEventReporter.
 */
package unnamed

import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import cn.melsania.push.PushMessage
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.ui.message.entity.Message
import com.xunzhijishu.ciyuanmao.R
import org.json.JSONObject

/**
 * Entry point of the push channel: takes the messages it brings, opens the page of a tapped
 * notification, keeps the push id and reports push events through its stat source.
 */
class PushManager private constructor() {

    /** Stat source of every push event. */
    val pushTracker = PushReportTracker()

    /**
     * The small notification icon is a drawable and the large one a mipmap, both launcher images.
     */
    private val iconConfig = IconConfig(R.drawable.ic_launcher, R.mipmap.ic_launcher)

    fun getPushSource(): PushEventReporter = pushTracker

    fun iconConfig(): IconConfig = iconConfig

    /**
     * True for an intent opened by a tapped push notification; the push then counts as the launch
     * source and its page is opened on MainActivity, so the caller only has to close itself.
     */
    fun isFromPush(intent: Intent?): Boolean {
        // Only intents with the extra from=push qualify. A null intent or any other value returns
        // false and leaves the launch source untouched.
        if (intent == null || intent.getStringExtra("from") != "push") {
            return false
        }
        // The source is recorded before either navigation branch below.
        AppLaunchSource.setSource(intent)
        // The held reference may be null or empty. When it yields an activity, the push's URI is
        // opened on that activity directly.
        val main = MainActivity.instanceRef?.get()
        if (main != null) {
            ActivityUtils.openUri(main, intent.data?.toString())
        } else {
            // With no activity to reuse, MainActivity is started from the application context,
            // which requires FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
            val context = AppContext.get()
            val launchIntent = Intent(context, MainActivity::class.java)
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A push URI, if present, travels as ACTION_VIEW data. Without one, MainActivity
            // starts with no data or action set.
            intent.data?.let {
                launchIntent.data = it
                launchIntent.action = Intent.ACTION_VIEW
            }
            context.startActivity(launchIntent)
        }
        return true
    }

    /**
     * A push that arrived: reports its arrival, keeps its notice and shows its notification.
     */
    fun handleMessage(message: PushMessage, extraTag: String?) {
        // Reported first, with type and image state both 0, so the event is already counted if a
        // later step throws.
        pushTracker.reportNotificationEvent(message, 0, 0, extraTag)
        handleNotice(message.payload)
        NotificationCanceller.onPushMessage(message)
        NotificationCanceller.addId(message.type, message.notifyId)
        PushImageLoader.showPushNotification(message.id, message, message.payload.toString())
    }

    /**
     * A push that carries a notice for the signed-in member (a like, review or follow, under
     * "notice") keeps it for the message tab; Message.messagePersistence leaves any other alone.
     */
    fun handleNotice(payload: JSONObject) {
        // A payload without a "notice" object returns here, so ordinary pushes store nothing.
        val notice = payload.optJSONObject("notice") ?: return
        Message.messagePersistence(JsonUtil.parse(notice, Message::class.java))
    }

    fun cancelNotify(notifyId: Int) {
        // Cancels by id with no tag, so it only matches a notification posted without a tag.
        NotificationManagerCompat.from(AppContext.get()).cancel(notifyId)
    }

    /**
     * Keeps the push id that the channel gave this device.
     */
    fun bindPushId(channel: String, pushId: String?) {
        // Channel and id are committed in one apply. A null pushId removes the stored id, after
        // which getPushId returns null.
        ActivityUtils.getSharedPreferences(MagaSharedPreferences.Config).edit()
            .putString(KEY_PUSH_CHANNEL, channel)
            .putString(KEY_PUSH_ID, pushId)
            .apply()
    }

    /**
     * Icons of the push notifications.
     */
    class IconConfig(private val smallIcon: Int, private val largeIcon: Int) {
        fun smallIconRes(): Int = smallIcon

        fun largeIconRes(): Int = largeIcon
    }

    companion object {
        private const val KEY_PUSH_ID = "key_push_id"
        private const val KEY_PUSH_CHANNEL = "key_push_channel"

        /** User-visible name of the post notification channel. */
        const val postChannelName = "post"

        /**
         * Created once with the companion, so every getInstance call returns this same object.
         */
        private val instance = PushManager()

        @JvmStatic
        fun getInstance(): PushManager = instance

        /**
         * Reads only the id; this class never reads back the channel saved beside it.
         */
        @JvmStatic
        fun getPushId(): String? =
            ActivityUtils.getSharedPreferences(MagaSharedPreferences.Config).getString(KEY_PUSH_ID, null)
    }
}
