/*
 * Scans each network interface that is up and not loopback, taking the first non-loopback IPv4
 * address it meets and the MAC of the interface named wlan0.
 */
package unnamed

import android.os.Build
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The device's network addresses (IPv4 address and Wi-Fi MAC) and serial number, for the device
 * report.
 */
object NetworkInfoProvider {

    class NetworkInfo(val ip: String?, val mac: String?)

    fun getNetworkInfo(): NetworkInfo {
        var ip: String? = null
        var mac: String? = null
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces != null && interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                if (networkInterface.isLoopback || !networkInterface.isUp) continue
                // Only the first interface with such an address supplies ip; later interfaces
                // cannot replace it.
                if (ip == null) {
                    ip = networkInterface.inetAddresses.toList()
                        .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }?.hostAddress
                }
                if (networkInterface.name == "wlan0") {
                    // Each byte becomes two lowercase hex digits, so bytes 0x0a and 0xff give
                    // "0a:ff"; a wlan0 with no hardware address sets mac to null.
                    mac = networkInterface.hardwareAddress?.joinToString(":") { "%02x".format(it) }
                }
            }
        } catch (e: Exception) {
            // Any failure ends the scan but keeps whatever was found before it.
            e.printStackTrace()
        }
        return NetworkInfo(ip, mac)
    }

    /**
     * Build.UNKNOWN when the app may not read it.
     */
    fun getSerial(): String = try {
        Build.getSerial()
    } catch (e: SecurityException) {
        Build.UNKNOWN
    }
}
