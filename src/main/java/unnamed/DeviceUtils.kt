/*
 * Every answer is worked out again on each call, with nothing cached. The ROM checks read a system
 * property through reflection, a Build field, or the display string. isCustomRom is true when any
 * of the five checks is, and isMainlandRom simply returns that same answer. Lookups that fail, by
 * reflection or on the file system, give null or false instead of throwing.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.text.TextUtils
import java.io.File

/**
 * Facts about the phone: its model, whose ROM it runs (the vendor ROMs of the Chinese market set
 * their own system properties), its CPU, sensors and screen notch.
 */
object DeviceUtils {

    fun getModel(): String = Build.MODEL

    fun isMiui(): Boolean = !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"))

    fun isEmui(): Boolean = !TextUtils.isEmpty(systemProperty("ro.build.version.emui"))

    fun isColorOs(): Boolean = !TextUtils.isEmpty(systemProperty("ro.build.version.opporom"))

    fun isVivo(): Boolean = Build.MANUFACTURER.equals("vivo", ignoreCase = true)

    fun isFlyme(): Boolean = Build.DISPLAY.contains("Flyme", ignoreCase = true)

    /**
     * A vendor ROM rather than stock Android.
     */
    fun isCustomRom(): Boolean = isMiui() || isEmui() || isColorOs() || isVivo() || isFlyme()

    /**
     * A ROM made for the Chinese mainland market, which the vendor ROMs are.
     */
    fun isMainlandRom(): Boolean = isCustomRom()

    /**
     * The text of /proc/cpuinfo, null when it cannot be read.
     */
    fun cpuInfo(): String? = try {
        File("/proc/cpuinfo").readText()
    } catch (e: Exception) {
        null
    }

    fun hasLightSensor(context: Context): Boolean {
        // A missing sensor service, or one that is not a SensorManager, counts as having no light
        // sensor.
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return false
        return manager.getDefaultSensor(Sensor.TYPE_LIGHT) != null
    }

    fun isEmulator(context: Context): Boolean =
        EmulatorDetector.create(context).checkBuild(true).checkSensor(true).detect()

    /**
     * The vendors that cut a notch into the screen before Android had an API for it each report
     * it their own way.
     */
    fun hasNotchScreen(): Boolean {
        // The checks run in order and the first hit wins: the ro.miui.notch property equal to "1",
        // then the com.oppo feature, then HwNotchSizeUtil found and invoked by reflection. Where
        // that class is absent, the lookup throws and the answer is false.
        if (systemProperty("ro.miui.notch") == "1") return true
        val packageManager = AppContext.get().packageManager
        if (packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")) return true
        return try {
            val util = Class.forName("com.huawei.android.util.HwNotchSizeUtil")
            util.getMethod("hasNotchInScreen").invoke(null) as Boolean
        } catch (e: Exception) {
            false
        }
    }

    @SuppressLint("PrivateApi")
    private fun systemProperty(name: String): String? = try {
        val properties = Class.forName("android.os.SystemProperties")
        properties.getMethod("get", String::class.java).invoke(null, name) as String?
    } catch (e: Exception) {
        null
    }
}
