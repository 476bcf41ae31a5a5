/*
 * The first collect reads Build fields, the display metrics, the default locale and
 * DeviceUtils.isCustomRom into a new JSONObject. The second collect asks DeviceIdManager for the
 * device ids and GooglePlayServiceIdManager for the advertising id. It then calls the callback
 * once, on the calling thread, before it returns.
 */
package unnamed

import android.content.Context
import android.os.Build
import com.garnenix.us.maga.api.GooglePlayServiceIdManager
import org.json.JSONObject
import java.util.Locale

/**
 * Collects what describes the device: its build and screen as JSON, and its advertising ids.
 */
object DeviceInfoCollector {

    fun collect(context: Context): JSONObject {
        val metrics = context.resources.displayMetrics
        return JSONObject().apply {
            put("brand", Build.BRAND)
            put("manufacturer", Build.MANUFACTURER)
            put("model", Build.MODEL)
            put("device", Build.DEVICE)
            put("fingerprint", Build.FINGERPRINT)
            put("os_ver", Build.VERSION.RELEASE)
            put("sdk_int", Build.VERSION.SDK_INT)
            // The list is joined with semicolons; for example, two ABIs become
            // "arm64-v8a;armeabi-v7a".
            put("abis", Build.SUPPORTED_ABIS.joinToString(";"))
            // Width comes before height; for example, "1080x2400".
            put("screen", "${metrics.widthPixels}x${metrics.heightPixels}")
            put("density_dpi", metrics.densityDpi)
            put("locale", Locale.getDefault().toString())
            put("custom_rom", DeviceUtils.isCustomRom())
        }
    }

    /**
     * Hands the ids to callback: errorCode 0 when the device ids (oaid and the anonymous aaid) were
     * stored, -1 when not, and the Google advertising id.
     */
    fun collect(
        context: Context,
        callback: (errorCode: Int, oaid: String?, oaidGaid: String?, anonymousId: String?) -> Unit
    ) {
        val ids = DeviceIdManager.getInstance().fetchOaids(context)
        val gaid = GooglePlayServiceIdManager.getGooglePlayServiceId()
        // A null from fetchOaids gives -1 with only the advertising id. Otherwise entries 0 and 2
        // are passed on, so the array must hold at least three entries.
        if (ids == null) {
            callback(-1, null, gaid, null)
        } else {
            callback(0, ids[0], gaid, ids[2])
        }
    }
}
