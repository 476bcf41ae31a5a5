/*
 * Records timing and network details of one OkHttp call into the stat info that VideoStatRegistry
 * keeps for the call's URL. Every callback first runs the base EventListener behaviour and
 * forwards to an optional delegate. It then usually stores System.currentTimeMillis twice: once as
 * a property under a p_ key and once as a logged event. Failure callbacks record the error text,
 * DNS and connect callbacks record addresses, and header callbacks record headers, the status code
 * and the size. Nothing is recorded when the registry holds no stat info for the URL.
 */
package unnamed

import java.io.IOException
import java.io.InterruptedIOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray

class MetricsEventListener(call: Call) : EventListener() {

    /**
     * Created once per listener; when the registry has no service this is null, and every callback
     * skips forwarding.
     */
    private val delegate: EventListener? = VideoStatRegistry.getService()?.createHttpEventWrapper(call)
    /**
     * The key for every stat lookup, taken once from the original request URL at construction.
     */
    private val tag: String = call.request().url.toString()

    /**
     * Looks up the stat info on every use rather than caching it, and silently skips when either
     * the stat info or the value is null.
     */
    private infix fun String.putEvent(value: Any?) {
        VideoStatRegistry.getStatInfo(tag)?.also { if (value != null) it.logEvent(this,value) }
    }

    private infix fun String.putProperty(value: Any?) {
        VideoStatRegistry.getStatInfo(tag)?.also { if (value != null) it.putParams(this, value) }
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        delegate?.secureConnectEnd(call, handshake)
        // The property and the event share one timestamp, so they match exactly.
        System.currentTimeMillis().also {
            "p_secure_end" putProperty it
            "secureConnectEnd" putEvent it
        }
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        delegate?.secureConnectStart(call)
        System.currentTimeMillis().also {
            "p_secure_start" putProperty it
            "secureConnectStart" putEvent it
        }
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)
        delegate?.callEnd(call)

        System.currentTimeMillis().also {
            "p_call_end" putProperty it
            "callEnd" putEvent it
        }
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        delegate?.callFailed(call, ioe)

        // InterruptedIOException and its subclasses, which include socket timeouts, record nothing
        // here.
        if (ioe !is InterruptedIOException) {

            // The exception's toString, its class name plus message, serves as the error text.
            val errorMsg = ioe.toString()
            "p_call_failed" putProperty errorMsg

            System.currentTimeMillis().also {
                "callFailed" putEvent it
                "callFailedError" putEvent errorMsg
            }
        }
    }

    override fun callStart(call: Call) {
        super.callStart(call)
        delegate?.callStart(call)

        System.currentTimeMillis().also {
            "p_call_start" putProperty it
            "callStart" putEvent it
        }
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        delegate?.connectEnd(call, inetSocketAddress, proxy, protocol)

        // The connect end time is stored twice, as p_connect_end and as p_connect_timestamp.
        System.currentTimeMillis().also {
            "p_connect_end" putProperty it
            "p_connect_timestamp" putProperty it

            "connectEnd" putEvent it
        }

        // The address is null for an unresolved socket address, and then no address is recorded.
        inetSocketAddress.address?.also {
            "connectEndAddress" putProperty it.hostAddress
        }

        protocol?.also {
            "connectProtocol" putProperty it.toString()
        }

    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        delegate?.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)

        // Unlike the other callbacks, a connect failure is written only as properties, including
        // the time under connectFailed; no events are logged.
        System.currentTimeMillis().also {
            val errorMsg = ioe.toString()
            "p_connect_failed" putProperty errorMsg
            "p_proxy" putProperty proxy

            "connectFailed" putProperty it

            "connectFailedError" putProperty errorMsg
            "connectProxy" putProperty proxy
        }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        delegate?.connectStart(call, inetSocketAddress, proxy)

        System.currentTimeMillis().also {
            "p_connect_start" putProperty it
            "connectStart" putEvent it
        }
        // The start address is both logged as connect_ip and stored as connectStartAddress.
        inetSocketAddress.address?.also {
            "connect_ip" putEvent it.hostAddress
            "connectStartAddress" putProperty it.hostAddress
        }
    }

    /**
     * Acquire and release times bracket how long the call held the connection.
     */
    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
        delegate?.connectionAcquired(call, connection)
        System.currentTimeMillis().also {
            "connectionAcquired" putEvent it
            "p_connect_acquire" putProperty it
        }
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        delegate?.connectionReleased(call, connection)
        System.currentTimeMillis().also {
            "connectionReleased" putEvent it
            "p_connect_release" putProperty it
        }
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        delegate?.dnsEnd(call, domainName, inetAddressList)

        val dnsEndTimestamp = System.currentTimeMillis()

        "p_dns_end" putProperty dnsEndTimestamp
        "p_dns_timestamp" putProperty dnsEndTimestamp
        "dnsEnd" putEvent dnsEndTimestamp

        // Skipped when no stat info exists. Otherwise all resolved host addresses are gathered in
        // list order into one JSONArray and recorded under three keys.
        VideoStatRegistry.getStatInfo(tag)?.apply {
            val addressesMsg = JSONArray()
            inetAddressList.forEach {
                addressesMsg.put(it.hostAddress)
            }
            "cdn_ips" putEvent addressesMsg

            "cdn_ip" putProperty addressesMsg
            "cdnAddress" putProperty addressesMsg
        }
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        delegate?.dnsStart(call, domainName)
        System.currentTimeMillis().also {
            "p_dns_start" putProperty it
            "dnsStart" putEvent it
        }
    }

    /**
     * Request body events are only forwarded; nothing is recorded.
     */
    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        delegate?.requestBodyEnd(call, byteCount)
    }

    override fun requestBodyStart(call: Call) {
        super.requestBodyStart(call)
        delegate?.requestBodyStart(call)
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        delegate?.requestHeadersEnd(call, request)

        "request_header" putProperty request.headers
            .toString()

        System.currentTimeMillis().also {

            "p_request_end" putProperty it
            "requestEnd" putEvent it
        }
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        delegate?.requestHeadersStart(call)
        System.currentTimeMillis().also {
            "p_request_start" putProperty it
            "requestStart" putEvent it
        }
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        delegate?.responseBodyEnd(call, byteCount)
        // byteCount is the total number of body bytes read, and it is recorded as
        // firstPackageSize.
        System.currentTimeMillis().also {

            "p_response_end" putProperty it
            "firstPackageSize" putEvent byteCount
            "responseEnd" putEvent it
        }
    }

    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)
        delegate?.responseBodyStart(call)
        System.currentTimeMillis().also {
            "p_response_start" putProperty it
            "responseStart" putEvent it
        }
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        delegate?.responseHeadersEnd(call, response)

        // These two values come from OkHttp's own timestamps on the response; the first-package
        // time is taken now.
        val receivedResponseAtMillis = response.receivedResponseAtMillis
        val sentRequestAtMillis = response.sentRequestAtMillis
        val pFirstpackTimestamp = System.currentTimeMillis()
        val videoSize = response.header("Content-Length")

        VideoStatRegistry.getStatInfo(tag)?.apply {

            "receivedResponseAtMillis" putEvent receivedResponseAtMillis
            "sentRequestAtMillis" putEvent sentRequestAtMillis

            "p_firstpack_timestamp" putProperty pFirstpackTimestamp
            "firstPackage" putEvent pFirstpackTimestamp
            // video_size is stored only when a Content-Length header is present, parsed as a Long.
            videoSize?.also { "video_size" putProperty it.toLong() }


            val respCode = response.code
            "resp_code" putProperty respCode
            "respCode" putProperty respCode

            // The full header dump is stored under two keys directly through the stat info's
            // putParams.
            val responseHeader = response.headers.toString()
            putParams("response_header", responseHeader)
            putParams("responseHeaders", responseHeader)
        }
    }

    /**
     * Only forwarded; no metric is kept for the start of the response headers.
     */
    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        delegate?.responseHeadersStart(call)
    }
}
