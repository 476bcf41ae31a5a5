/*
 * Builds and reads the intents that carry a push message into the app. fillPushIntent and
 * createPushIntent share one type-based mapping: type 2 gets a post-detail URI from the payload
 * id, and type 900 gets the message's own scheme when SchemeUtil accepts it. Both then tag the
 * intent with from=push, the source type and the parcelable message. handlePushIntent reads those
 * extras back to cancel the notification and dispatch the click. handlePushData parses a JSON
 * pushdata extra into a message and fills the same intent with it.
 */
package unnamed

import android.annotation.SuppressLint
import unnamed.AppContext
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import cn.melsania.push.PushMessage
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.SchemeUtil
import com.garnenix.us.maga.ui.splash.SplashActivity
import org.json.JSONException
import org.json.JSONObject

object PushIntentFactory {
    /**
     * 填充 PushMessage 的 intent
     *
     * @param fillIntent 需要填充的 intent
     * @param pMessage 消息实体
     */
    fun fillPushIntent(fillIntent: Intent, pMessage: PushMessage?): Boolean {
        // A null message returns false and leaves the intent untouched.
        if (pMessage != null) {
            // The payload is parsed from its toString form; only types 2 and 5 read the resulting
            // object.
            val customData: JSONObject = JsonUtil.parseObject(pMessage.payload.toString())
            val pageType: Int = pMessage.type
            when (pageType) {
                2 ->                 //帖子详情
                {
                    // optLong yields 0 when id is absent, so the post URI is then built with 0.
                    val postId = customData.optLong("id")
                    fillIntent.putExtra("from_id", postId)
                    fillIntent.data = Uri.parse(SchemeUtil.buildPostDetailUrl(postId,"push"))
                }
                5 ->
                    customData.optLong("id")
                900 ->
                {
                    val scheme = pMessage.scheme
                    // An unsupported scheme leaves the intent's data as it was.
                    if (SchemeUtil.isSupportedUriString(scheme)) {
                        fillIntent.data = Uri.parse(scheme)
                    }
                }
            }
            // These three extras are written for every non-null message, whatever its type;
            // handlePushIntent later reads from and p_m_extra_data.
            fillIntent.putExtra("from", "push")
            fillIntent.putExtra("source", pMessage.type)
            fillIntent.putExtra("p_m_extra_data", pMessage)
            return true
        }
        return false
    }

    @SuppressLint("WrongConstant")
    fun createPushIntent(pMessage: PushMessage?): Intent? {
        if (pMessage != null) {
            val customData: JSONObject = JsonUtil.parseObject(pMessage.payload.toString())
            val newIntent = Intent(AppContext.get(), SplashActivity::class.java)
            // Assignment replaces all flags with this fixed value rather than adding to existing
            // ones.
            newIntent.flags = 0x34000000
            val pageType: Int = pMessage.type
            when (pageType) {
                2 ->                 //帖子详情
                {
                    val postId = customData.optLong("id")
                    newIntent.putExtra("from_id", postId)
                    newIntent.data = Uri.parse(SchemeUtil.buildPostDetailUrl(postId,"push"))
                }
                5 ->
                    customData.optLong("id")
                900 ->
                {
                    val scheme = pMessage.scheme
                    if (SchemeUtil.isSupportedUriString(scheme)) {
                        newIntent.data = Uri.parse(scheme)
                    }
                }
            }
            newIntent.putExtra("from", "push")
            newIntent.putExtra("source", pMessage.type)
            newIntent.putExtra("p_m_extra_data", pMessage)
            return newIntent
        }
        return null
    }

    fun handlePushIntent(intent: Intent): Boolean {
        // Below Android 12 (S) this returns false without reading the intent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false
        }
        return try {
            // Despite its name, bundle holds the from string extra; only the value push goes
            // further.
            val bundle = intent.getStringExtra("from")
            if (bundle != null && bundle == "push") {
                Logger.log(ResourceUtils.tagOf(this),
                    "handleIntentReportAndSrc call")
                AppLaunchSource.setSource(intent)
                Logger.log(ResourceUtils.tagOf(this),
                    "handleIntentReportAndSrc CrumbManager set src")
                // Without the parcelable message or its notifyId, the source is still set and true
                // is returned.
                val messageValue =
                    intent.getParcelableExtra<PushMessage>("p_m_extra_data")
                messageValue?.notifyId?.run {
                    // The converted id both cancels the shown notification and is passed, with the
                    // message, to NotificationClickHandler.
                    val messageId  = toInt()
                    PushManager.getInstance().cancelNotify(messageId)
                    val clickHandler = NotificationClickHandler
                    clickHandler.handleNotifyId(messageId)
                    clickHandler.handleMessage(messageValue)

                    Logger.log(ResourceUtils.tagOf(PushIntentFactory),
                        "handleIntentReportAndSrc cancel push notify")
                }
                return true
            }
            false
        } catch (e: Throwable) {
            // Any throwable is logged with its message and turned into false, not rethrown.
            Logger.log(ResourceUtils.tagOf(this),
                "handleIntentReportAndSrc crash :" + e.message)
            false
        }
    }

    /**
     * Only a non-null intent with a non-empty pushdata string is parsed; any other case returns
     * false.
     */
    fun handlePushData(intent: Intent?): Boolean {
        if (intent != null) {
            val extras = intent.extras
            if (extras != null && extras.containsKey("pushdata")) {
                val jsonStr = extras.getString("pushdata")
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        // The JSON becomes a message with source fcm and is filled back into the
                        // same intent, so the caller keeps using it.
                        val message = PushMessage.fromJson(JSONObject(jsonStr), "fcm")
                        return fillPushIntent(intent, message)
                    } catch (e: JSONException) {
                        // A JSONException prints its stack trace and falls through to false.
                        e.printStackTrace()
                    }
                }
            }
        }
        return false
    }
}
