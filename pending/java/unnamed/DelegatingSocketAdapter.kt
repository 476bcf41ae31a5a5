/*
 * Picks a concrete TLS socket adapter lazily from a factory the first time a matching socket
 * arrives, then forwards TLS setup and protocol lookup to it. The chosen delegate is cached and
 * reused for every later socket, even one the factory would not match.
 */
package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/** An adapter that defers to another adapter, created by the factory for the first matching socket. */
class DelegatingSocketAdapter(
  private val socketAdapterFactory: SocketAdapterFactory
) : TlsSocketAdapter {

  private var delegate: TlsSocketAdapter? = null

  override fun matchesSocket(sslSocket: SSLSocket): Boolean {
    return socketAdapterFactory.matchesSocket(sslSocket)
  }

  override fun configureTls(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    selectDelegate(sslSocket)?.configureTls(sslSocket, hostname, protocols)
  }

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
    selectDelegate(sslSocket)?.getSelectedProtocol(sslSocket)

  /**
   * Synchronized so concurrent callers cannot create two delegates; it returns null until a
   * matching socket is seen, and the forwarding calls above then do nothing.
   */
  @Synchronized
  fun selectDelegate(sslSocket: SSLSocket): TlsSocketAdapter? {
    if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
      delegate = socketAdapterFactory.createAdapter(sslSocket)
    }
    return delegate
  }

  /**
   * Reports support without condition; whether a delegate exists is settled per socket.
   */
  override fun isSupported(): Boolean = true

  interface SocketAdapterFactory {
    fun matchesSocket(sslSocket: SSLSocket): Boolean
    fun createAdapter(sslSocket: SSLSocket): TlsSocketAdapter
  }
}
