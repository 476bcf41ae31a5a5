/*
 * Builds an InsightDevice snapshot from the app version, the display metrics and configuration,
 * the default locale and time zone, and Build constants. create reads everything afresh on each
 * call, so the result follows rotation, locale or font scale changes; densityName only turns the
 * raw dpi into a bucket name.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.entity.InsightDevice
import java.util.Locale
import java.util.TimeZone

/**
 * Describes this device and app build for the insight reports.
 */
object InsightDeviceFactory {

    /**
     * The version of the insight reports' format.
     */
    private const val SDK_VERSION = "1.0.0"

    fun create(context: Context): InsightDevice {
        val version = AppVersionProvider.getVersionInfo(context)
        val metrics = context.resources.displayMetrics
        val configuration = context.resources.configuration
        // Ordering the sides by length makes resolution independent of orientation: 1080 by 2400
        // in portrait and 2400 by 1080 in landscape both give "2400x1080".
        val longSide = maxOf(metrics.widthPixels, metrics.heightPixels)
        val shortSide = minOf(metrics.widthPixels, metrics.heightPixels)
        // app_name and cpu_abi fall back to empty strings; font_scale is a truncated percentage,
        // so 1.5 gives 150; wide_color_gamut and screen_hdr are 0 below API 26, where those
        // configuration checks don't exist.
        return InsightDevice(
            app_name = FrodoInsight.appIdRef.get().orEmpty(),
            version_name = version.first,
            appVersionCode = version.second.toLong(),
            sdk_version = SDK_VERSION,
            time_zone = TimeZone.getDefault().id,
            os = "Android",
            os_api = Build.VERSION.SDK_INT,
            resolution = "${longSide}x$shortSide",
            language = Locale.getDefault().language,
            dpi = densityName(metrics.densityDpi),
            cpu_abi = Build.SUPPORTED_ABIS.firstOrNull().orEmpty(),
            rom_version = Build.DISPLAY,
            manufacturer = Build.MANUFACTURER,
            brand = Build.BRAND,
            model = Build.MODEL,
            density_dpi = metrics.densityDpi,
            font_scale = (configuration.fontScale * 100).toInt(),
            keyboard = configuration.keyboard,
            wide_color_gamut = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && configuration.isScreenWideColorGamut) 1 else 0,
            screen_hdr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && configuration.isScreenHdr) 1 else 0
        )
    }

    /**
     * Each name covers densities up to and including its constant (120, 160, 240, 320, 480), so
     * 240 is "hdpi", 280 falls into "xhdpi" and anything above 480 is "xxxhdpi".
     */
    private fun densityName(densityDpi: Int): String = when {
        densityDpi <= DisplayMetrics.DENSITY_LOW -> "ldpi"
        densityDpi <= DisplayMetrics.DENSITY_MEDIUM -> "mdpi"
        densityDpi <= DisplayMetrics.DENSITY_HIGH -> "hdpi"
        densityDpi <= DisplayMetrics.DENSITY_XHIGH -> "xhdpi"
        densityDpi <= DisplayMetrics.DENSITY_XXHIGH -> "xxhdpi"
        else -> "xxxhdpi"
    }
}
