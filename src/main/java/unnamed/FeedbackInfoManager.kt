/*
 * Gathers device, memory, disk, network and CPU facts into a shared string map, turns that map
 * into JSON reports, and builds a signed key-and-timestamp payload. collectDeviceInfo, called
 * directly or through collectInBackground on the IO executor, clears the maps and then refills
 * them. buildNetworkReport and buildDeviceReport only read the maps, so a report built before
 * collection finishes has missing or false fields. All map access in this object goes through one
 * lock. Kotlin's synchronized is reentrant, so the nested locking in clearCaches inside
 * collectDeviceInfo, and buildDeviceReport inside buildNetworkReport, does not deadlock.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.arch.core.executor.ArchTaskExecutor
import android.app.ActivityManager
import unnamed.AppContext
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.util.Base64
import com.solvevio.network.receiver.NetworkMonitor
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * FeedbackInfoManager.kt
 * 
 * 反馈日志信息管理器。负责收集和管理应用日志信息。
 * 提供设备信息、网络状态、系统信息等诊断数据的收集与组装。
 */
object FeedbackInfoManager {

    /**
     * Single monitor guarding all three HashMaps, which are not thread-safe on their own; any new
     * code touching the maps should hold it too.
     */
    private val lock = Any()

    /**
     * Values are stored only as text, so booleans live as "true" or "false" and the report
     * builders turn them back into JSON booleans by comparing with "true".
     */
    private val deviceInfoMap = HashMap<String, String>()
    /**
     * Keyed by domain; each entry becomes one object with domin and result keys in the network
     * report's dnsTestResults array.
     */
    private val dnsTestResults = HashMap<String, String>()
    /**
     * Same layout as dnsTestResults, emitted as pingTestResults.
     */
    private val pingTestResults = HashMap<String, String>()

    // ==================== Public API ====================

    /** 清空所有收集到的日志数据 */
    fun clearCaches(): Boolean = synchronized(lock) {
        // When an exception is thrown, it is printed and false is returned, and the maps may be
        // left partly cleared.
        return@synchronized try {
            deviceInfoMap.clear()
            dnsTestResults.clear()
            pingTestResults.clear()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 在后台线程收集日志信息（设备、网络、CPU等）
     */
    @SuppressLint("RestrictedApi")
    fun collectInBackground(): Boolean {
        // Returns true as soon as the task is queued, not when collection is done, so a report
        // built right after this call may still lack fields.
        ArchTaskExecutor.getIOThreadExecutor().execute {
            collectDeviceInfo()
        }
        return true
    }

    /** 收集设备信息到内部缓存（同步执行） */
    @JvmStatic
    fun collectDeviceInfo() {
        // Clearing and refilling happen under one hold of the lock, so a builder on another thread
        // sees either the previous full set or the new one, never a half-filled map.
        synchronized(lock) {
            clearCaches()
            val context = AppContext.get()
            collectMemoryAndDisk(context)
            // Only dnsAddress and networkType from the network query are kept; the IP and
            // connection state are discarded.
            collectNetworkInfo()
            collectCpuInfo()
            syncLock()
        }
    }

    /**
     * 快速查询当前网络状态（IP、类型、DNS）
     * @return 包含网络信息的对象，无法获取的字段为 "unknown"
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun queryNetworkStatus(): NetworkStatus {
        // Any of these left null become "unknown" at the end, for example when there is no active
        // network or the connected type is neither Wi-Fi nor mobile.
        var connectionState: String? = null
        var ip: String? = null
        var dnsServers: String? = null
        var netType: String? = null

        val appContext = AppContext.get().applicationContext
        val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo

        // activeNetworkInfo is null when there is no default network, and then all four result
        // fields fall back to "unknown".
        if (activeNetwork != null) {
            if (activeNetwork.state == NetworkInfo.State.CONNECTED) {
                when (activeNetwork.type) {
                    ConnectivityManager.TYPE_WIFI -> {
                        netType = "wifi"
                        val wm = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        val wifiInfo = wm.connectionInfo
                        val dhcp = wm.dhcpInfo
                        // IP and DNS are filled only when both connectionInfo and dhcpInfo exist;
                        // otherwise they stay "unknown" while the type is still "wifi".
                        if (wifiInfo != null && dhcp != null) {
                            ip = formatIpAddress(wifiInfo.ipAddress)
                            dnsServers = "${formatIpAddress(dhcp.dns1)}, ${formatIpAddress(dhcp.dns2)}"
                        }
                    }
                    ConnectivityManager.TYPE_MOBILE -> {
                        netType = NetworkMonitor.getNetworkTypeName()
                        try {
                            // Walks every interface and every address; ip ends up as the last
                            // non-loopback IPv4 address seen across all of them.
                            val interfaces = NetworkInterface.getNetworkInterfaces()
                            while (interfaces.hasMoreElements()) {
                                val iface = interfaces.nextElement()
                                val addresses = iface.inetAddresses
                                while (addresses.hasMoreElements()) {
                                    val addr = addresses.nextElement()
                                    if (!addr.isLoopbackAddress && addr is Inet4Address) {
                                        ip = addr.hostAddress
                                    }
                                }
                            }
                        } catch (e: SocketException) {
                            e.printStackTrace()
                        }
                    }
                }
                // This is set after the type branch, so any connected network counts as
                // "connected", even one whose type matched neither case.
                connectionState = "connected"
            } else {
                // A network that is present but not connected reports type "none", which is
                // distinct from the "unknown" used when there is no network info at all.
                netType = "none"
                connectionState = "unconnected"
            }
        }

        return NetworkStatus().apply {
            this.connectionState = connectionState ?: "unknown"
            this.ipAddress = ip ?: "unknown"
            this.networkType = netType ?: "unknown"
            this.dnsAddress = dnsServers ?: "unknown"
        }
    }

    // ==================== Data Collection ====================

    private fun collectCpuInfo() {
        val context = AppContext.get()
        // The CPU text is stored as one-line Base64 of its UTF-8 bytes; when it is null or empty
        // the cpuInfo key stays absent and is later left out of the JSON.
        val rawCpu = DeviceUtils.cpuInfo()

        if (!TextUtils.isEmpty(rawCpu)) {
            val encoded = Base64.encodeToString(rawCpu!!.toByteArray(), Base64.NO_WRAP)
            deviceInfoMap["cpuInfo"] = encoded
        }
        deviceInfoMap["productModel"] = Build.MODEL
        deviceInfoMap["hasBlueTooth"] = "true"

        // The value stored matches the hasLightSensor result: "true" when that call
        // returns true.
        if (DeviceUtils.hasLightSensor(context)) {
            deviceInfoMap["hasLightSensorManager"] = "true"
        } else {
            deviceInfoMap["hasLightSensorManager"] = "false"
        }
    }

    private fun collectMemoryAndDisk(context: Context) {
        val activityManager = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val memInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)
        // Both figures are bytes: totalMem is the device total and availMem is what the system
        // reports as currently available.
        val totalMemory = memInfo.totalMem
        val remainMemory = memInfo.availMem

        val dataDir = Environment.getDataDirectory()
        val statFs = StatFs(dataDir.path)
        // Counts are widened to Long before multiplying so large partitions do not overflow Int;
        // for example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000, beyond Int.MAX_VALUE.
        val totalBlocks = statFs.blockCount.toLong()
        val availBlocks = statFs.availableBlocks.toLong()
        val blockSize = statFs.blockSize.toLong()
        val totalDisk = totalBlocks * blockSize
        val remainDisk = availBlocks * blockSize

        // Joins the supported ABIs with ";" and no trailing separator, so [arm64-v8a, armeabi-v7a]
        // becomes "arm64-v8a;armeabi-v7a"; an empty array gives "".
        val abis = StringBuilder()
        val supportedAbis = Build.SUPPORTED_ABIS
        for (i in supportedAbis.indices) {
            abis.append(supportedAbis[i])
            if (i != supportedAbis.size - 1) abis.append(";")
        }

        // deviceModel holds Build.BRAND, while productModel, set in collectCpuInfo, holds
        // Build.MODEL.
        deviceInfoMap["deviceModel"] = Build.BRAND
        deviceInfoMap["osVersion"] = Build.VERSION.RELEASE
        deviceInfoMap["memory"] = totalMemory.toString()
        deviceInfoMap["disk"] = totalDisk.toString()
        deviceInfoMap["cpuType"] = abis.toString()
        deviceInfoMap["remainMemory"] = remainMemory.toString()
        deviceInfoMap["remainDisk"] = remainDisk.toString()
        deviceInfoMap["hasRoot"] = if (RootDetector.isRooted()) "true" else "false"
        deviceInfoMap["isEmulator"] = if (DeviceUtils.isEmulator(context)) "true" else "false"
    }

    private fun collectNetworkInfo() {
        val status = queryNetworkStatus()
        // With no network these are stored as the literal "unknown", which buildNetworkReport
        // turns into the one-element array ["unknown"].
        status.dnsAddress?.let { deviceInfoMap["dnsAddress"] = it }
        status.networkType?.let { deviceInfoMap["networkType"] = it }
    }

    /** 仅在锁内同步一次，不做其他处理 */
    fun syncLock() {
        // Acquires and releases the lock with an empty body; when called from collectDeviceInfo
        // the lock is already held, so it returns at once.
        synchronized(lock) {
        }
    }

    // ==================== Report Builders ====================

    /**
     * 构建完整网络诊断报告 JSON
     * @return 包含 deviceInfo、networkInfo、abInfo、customInfo、logInfo 的 JSON 对象，失败返回 null
     */
    fun buildNetworkReport(): JSONObject? = synchronized(lock) {
        // Any exception while building is printed and the whole report becomes null, rather than a
        // partial object.
        try {
            val root = JSONObject()

            // deviceInfo
            val deviceJson = buildDeviceReport()
            // deviceJson comes from buildDeviceReport, which re-enters the same lock; if it
            // returned null, root.put drops the deviceInfo key.
            val networkJson = JSONObject()
            val dnsList = JSONArray()
            deviceInfoMap["dnsAddress"]?.replace(" ", "")?.split(",")?.forEach { dnsList.put(it) }
            networkJson.put("dnsAddress", dnsList)

            val dnsResults = JSONArray()
            // HashMap iteration order is unspecified, so the order of result objects can differ
            // between runs.
            dnsTestResults.forEach { (domain, result) ->
                dnsResults.put(JSONObject().apply {
                    put("domin", domain)
                    put("result", result)
                })
            }
            networkJson.put("dnsTestResults", dnsResults)
            // org.json's put with a null value removes the key, so a missing networkType is left
            // out of the JSON instead of being written as null.
            networkJson.put("networkType", deviceInfoMap["networkType"])

            val pingResults = JSONArray()
            pingTestResults.forEach { (domain, result) ->
                pingResults.put(JSONObject().apply {
                    put("domin", domain)
                    put("result", result)
                })
            }
            networkJson.put("pingTestResults", pingResults)

            val abJson = JSONObject()
            val customJson = JSONObject().apply {
                // An absent key, or any text other than "true", yields false; absent string fields
                // such as productModel or cpuInfo are left out of the object.
                put("isHard", "true" == deviceInfoMap["isHard"])
                put("isOboe", "true" == deviceInfoMap["isOboe"])
                put("productModel", deviceInfoMap["productModel"])
                put("hasBlueTooth", "true" == deviceInfoMap["hasBlueTooth"])
                put("cpuInfo", deviceInfoMap["cpuInfo"])
                put("hasLightSensorManager", "true" == deviceInfoMap["hasLightSensorManager"])
            }
            val logJson = JSONObject().apply {
                put("url", deviceInfoMap["url"])
            }

            // The five section names are fixed; abInfo is an empty object here.
            root.put("deviceInfo", deviceJson)
            root.put("networkInfo", networkJson)
            root.put("abInfo", abJson)
            root.put("customInfo", customJson)
            root.put("logInfo", logJson)
            root
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 构建设备信息 JSON
     */
    fun buildDeviceReport(): JSONObject? = synchronized(lock) {
        // Uses the same rules as the network report: null values drop their key and text flags
        // become booleans; memory and disk are byte counts kept as decimal strings.
        try {
            JSONObject().apply {
                put("deviceModel", deviceInfoMap["deviceModel"])
                put("osVersion", deviceInfoMap["osVersion"])
                put("memory", deviceInfoMap["memory"])
                put("disk", deviceInfoMap["disk"])
                put("cpuType", deviceInfoMap["cpuType"])
                put("remainMemory", deviceInfoMap["remainMemory"])
                put("remainDisk", deviceInfoMap["remainDisk"])
                put("hasRoot", "true" == deviceInfoMap["hasRoot"])
                put("isEmulator", "true" == deviceInfoMap["isEmulator"])
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // ==================== Signature & Encryption ====================

    private fun formatIpAddress(address: Int): String {
        return ((address and 0xFF).toString() + "." +
                (address shr 8 and 0xFF) + "." +
                (address shr 16 and 0xFF) + "." +
                (address shr 24 and 0xFF))
    }

    /**
     * Because this returns false, getAppKey and getAppSecret each return their release value.
     */
    private fun isDebugMode(): Boolean {
        return false
    }

    private fun getAppKey(): String {
        val release = "YOUR_APP_KEY"
        val debug = "YOUR_DEBUG_APP_KEY"
        return if (isDebugMode()) debug else release
    }

    private fun getAppSecret(): String {
        val release = "YOUR_APP_SECRET"
        val debug = "YOUR_DEBUG_APP_SECRET"
        return if (isDebugMode()) debug else release
    }

    /**
     * 使用 HMAC-SHA1 进行签名
     * @param data 待签名数据
     * @param key 密钥
     * @return Base64 编码的签名，失败返回 null
     */
    private fun hmacSha1(data: String, key: String): ByteArray? {
        // Key bytes are UTF-8; the data is Base64-encoded first and the MAC is computed over that
        // text, then the 20-byte HMAC-SHA1 result is Base64-encoded again into 28 ASCII
        // characters.
        try {
            val signingKey = SecretKeySpec(key.toByteArray(), "HmacSHA1")
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(signingKey)
            val rawHmac = mac.doFinal(Base64.encodeToString(data.toByteArray(),
                Base64.NO_WRAP).toByteArray())
            return Base64.encode(rawHmac, Base64.NO_WRAP)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            Logger.error("FeedBackManager", "signatureEncoded, error message: ${e.message}")
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
            Logger.error("FeedBackManager", "signatureEncoded, error message: ${e.message}")
        }
        // Reached only after a caught algorithm or key failure; buildSignedPayload treats null as
        // no signature.
        return null
    }

    /**
     * 构建带签名的 JSON 字符串
     */
    fun buildSignedPayload(): String {
        val json = JSONObject()
        // Seconds since the epoch truncated to Int; for example, 1,700,000,000,123 ms becomes
        // 1700000000, and that same value is both signed and sent.
        val timestamp = (System.currentTimeMillis() / 1000).toInt()
        val appKey = getAppKey()
        val appSecret = getAppSecret()
        // The signed text is the app key with the decimal timestamp appended, so key K and
        // 1700000000 give "K1700000000".
        val rawData = appKey + timestamp
        val signatureBytes = hmacSha1(rawData, appSecret)

        // If signing failed, the result is "{}" with no key or timestamp either.
        if (signatureBytes != null) {
            try {
                // The Base64 bytes are ASCII, so decoding them with the default UTF-8 charset
                // yields the same text.
                val base64Sig = String(signatureBytes)
                json.put("appKey", appKey)
                json.put("timestamp", timestamp)
                json.put("signature", base64Sig)
            } catch (e: JSONException) {
                e.printStackTrace()
                Logger.error("FeedBackManager", "startSignature, error message: ${e.message}")
            }
        }
        return json.toString()
    }
}
