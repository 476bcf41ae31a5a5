/*
 * Configures TLS only on Conscrypt sockets: it turns on session tickets, sets the ALPN protocol
 * names built from the protocol list, and reads back the negotiated protocol. Other sockets are
 * left unchanged and report a null protocol.
 */
package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import org.conscrypt.Conscrypt

class ConscryptSocketAdapter : TlsSocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket) = Conscrypt.isConscrypt(sslSocket)

    override fun getSelectedProtocol(sslSocket: SSLSocket) =
        if (matchesSocket(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket) else null

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (matchesSocket(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            Conscrypt.setApplicationProtocols(
                sslSocket, Platform.alpnProtocolNames(protocols).toTypedArray()
            )
        }
    }

    override fun isSupported(): Boolean = PlatformInfo.isSupported()

    companion object {
        // Matches only when PlatformInfo reports support and the socket is a Conscrypt socket;
        // every createAdapter call returns a new adapter.
        val factory = object : SocketAdapterFactory {
            override fun matchesSocket(sslSocket: SSLSocket) =
                PlatformInfo.isSupported() && Conscrypt.isConscrypt(sslSocket)

            override fun createAdapter(sslSocket: SSLSocket) = ConscryptSocketAdapter()
        }
    }
}
