/*
 * Reads the hardware address of the interface named wlan0 and formats it. An exception, a missing
 * interface or an empty address all give the fixed fallback.
 */
package unnamed

import java.net.NetworkInterface

/**
 * The device's Wi-Fi MAC address as the system lets the app read it ("02:00:00:00:00:00" when it
 * is hidden).
 */
object WifiInfoHelper {
    class MacInfo(val mac: String)

    fun macInfo(): MacInfo {
        val mac = try {
            NetworkInterface.getNetworkInterfaces()?.toList()
                ?.firstOrNull { it.name.equals("wlan0", ignoreCase = true) }
                ?.hardwareAddress
                ?.joinToString(":") { String.format("%02x", it) }
        } catch (e: Exception) {
            null
        }
        return MacInfo(if (mac.isNullOrEmpty()) "02:00:00:00:00:00" else mac)
    }
}
