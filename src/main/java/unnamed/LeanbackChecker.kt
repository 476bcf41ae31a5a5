/*
 * Reports whether the device declares the Android leanback feature; a null context or package
 * manager gives false.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager

object LeanbackChecker {

    fun hasLeanbackFeature(context: Context?): Boolean{
        if (context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_LEANBACK) == true) {
            return true
        }
        return false
    }
}
