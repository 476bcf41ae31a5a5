package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

internal interface TlsSocketAdapter {
  /**
   * Tells whether this adapter can be used on the current platform.
   */
  fun isSupported(): Boolean

  fun matchesSocket(sslSocket: SSLSocket): Boolean

  fun configureTls(
    sslSocket: SSLSocket,
    hostname: String,
    protocols: List<Protocol>,
  )

  /** Returns the negotiated protocol, or null if no protocol was negotiated. */
  fun getSelectedProtocol(sslSocket: SSLSocket): String?
}
