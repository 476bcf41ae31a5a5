/*
 * Times the phases of one OkHttp call and stores each result in the stat record of the request's
 * URL. That record is looked up in VideoStatRegistry by the URL on every write. Each start
 * callback stamps a wall-clock time into its own field, and the matching end callback writes the
 * difference under an insight_ key; ttfb and total are both measured from callStart. If the
 * registry holds no record for the URL at write time, the value is dropped.
 */
package unnamed

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Protocol
import okhttp3.Response

/**
 * Follows the network events of one video request and writes the time each phase took (in
 * milliseconds) and the address connected to into the record of the video's address.
 */
class HttpEventWrapper(call: Call) : EventListener() {

    /**
     * The full URL is taken once at construction and is the key of every write, so it must match
     * the key the stat record was registered under.
     */
    private val tag: String = call.request().url.toString()
    private var callStart = 0L
    private var dnsStart = 0L
    private var connectStart = 0L
    private var secureStart = 0L

    private fun put(key: String, value: Any?) {
        VideoStatRegistry.getStatInfo(tag)?.putParams(key, value)
    }

    private fun now() = System.currentTimeMillis()

    override fun callStart(call: Call) {
        callStart = now()
    }

    override fun dnsStart(call: Call, domainName: String) {
        dnsStart = now()
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        put("insight_dns_ms", now() - dnsStart)
        // The resolved addresses are stored as one comma-joined string, and an address without a
        // host string adds an empty entry.
        put("insight_dns_ips", inetAddressList.joinToString(",") { it.hostAddress.orEmpty() })
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        connectStart = now()
        put("insight_connect_ip", inetSocketAddress.address?.hostAddress)
    }

    override fun secureConnectStart(call: Call) {
        secureStart = now()
    }

    override fun secureConnectEnd(call: Call, handshake: okhttp3.Handshake?) {
        put("insight_tls_ms", now() - secureStart)
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        put("insight_connect_ms", now() - connectStart)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        put("insight_protocol", connection.protocol().toString())
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        put("insight_ttfb_ms", now() - callStart)
    }

    override fun callEnd(call: Call) {
        put("insight_total_ms", now() - callStart)
    }

    override fun callFailed(call: Call, ioe: IOException) {
        // A failed call still gets a total time, plus the exception's text under insight_error.
        put("insight_total_ms", now() - callStart)
        put("insight_error", ioe.toString())
    }
}
