/*
 * Picks the ABI list by the process's own bitness, since a 64-bit process cannot load 32-bit
 * native libraries.
 */
package unnamed

import android.os.Build
import android.os.Process

/**
 * The ABI this process runs as: the device's first 64-bit ABI in a 64-bit process, else its first
 * 32-bit ABI; empty when the device lists none.
 */
object AbiProvider {
    fun getCurrentAbi(): String {
        val abis = if (Process.is64Bit()) Build.SUPPORTED_64_BIT_ABIS else Build.SUPPORTED_32_BIT_ABIS
        return abis.firstOrNull() ?: ""
    }
}
