/*
 * Reports whether the device is excluded by checking its manufacturer and its exact SDK level, and
 * logs the inputs and the result.
 */
package unnamed

import android.os.Build
import java.util.Locale

object CronetBlacklistChecker {
    val android_o_sdk = 26;
    public fun isBlacklisted(): Boolean {
        var manufacturerName = "" + Build.MANUFACTURER;
        var osVer = android.os.Build.VERSION.SDK_INT;
        Logger.log("CronetBlackList", "manufactuner : " + manufacturerName + " osVer " + osVer);
        val manufacturer = manufacturerName.lowercase(Locale.getDefault())
        // Only API 26 matches, so a Samsung device on 27 returns false; the substring check also
        // matches names that merely contain "samsung".
        if(manufacturer.contains("samsung") && osVer == android_o_sdk){
            Logger.log("CronetBlackList", "return true");
            return true;
        }
        Logger.log("CronetBlackList", "return false");
        return  false;
    }
}
