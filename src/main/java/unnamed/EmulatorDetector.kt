/*
 * Built by create and set up by chained calls. detect then runs only the checks turned on, both
 * off by default, and answers true if any enabled check finds an emulator sign.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build

/**
 * Tells whether the app runs on an emulator, from the build properties and, if asked, from the
 * sensors that every phone has and emulators often lack.
 */
class EmulatorDetector private constructor(private val context: Context) {

    /**
     * Both are false until set, so an unconfigured detector's detect always returns false.
     */
    private var checkBuild = false
    private var checkSensor = false

    fun checkBuild(check: Boolean): EmulatorDetector {
        checkBuild = check
        return this
    }

    fun checkSensor(check: Boolean): EmulatorDetector {
        checkSensor = check
        return this
    }

    /**
     * The build check runs first; the sensor lookup happens only when the build check has not
     * already answered true.
     */
    fun detect(): Boolean = (checkBuild && isEmulatorBuild()) || (checkSensor && lacksSensors())

    private fun isEmulatorBuild(): Boolean {
        // Any single match among these build properties counts as an emulator.
        return Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.startsWith("unknown") ||
                Build.MODEL.contains("google_sdk") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK built for x86") ||
                Build.MANUFACTURER.contains("Genymotion") ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                Build.PRODUCT.contains("sdk") ||
                Build.HARDWARE.contains("goldfish") ||
                Build.HARDWARE.contains("ranchu")
    }

    private fun lacksSensors(): Boolean {
        // A missing sensor service counts the same as missing sensors.
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return true
        return manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null ||
                manager.getDefaultSensor(Sensor.TYPE_LIGHT) == null
    }

    companion object {
        /**
         * The application context is kept, so a detector made from an Activity does not hold on to
         * that Activity.
         */
        fun create(context: Context): EmulatorDetector = EmulatorDetector(context.applicationContext)
    }
}
